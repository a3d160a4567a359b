/*
 * Counts the FruitSaved events that FruitAction.save publishes; isSupport accepts only FruitSaved,
 * and onAppEvent adds one for each event it is given.
 */
package example;

import chances.commons.event.AppEvent;
import chances.commons.event.AppEventListener;

/** Counts the saved-fruit events it is sent. */
public class FruitListener implements AppEventListener {
	private int saved;

	public static class FruitSaved extends AppEvent {
		private static final long serialVersionUID = 1L;

		public FruitSaved(Object fruit) {
			super(fruit);
		}
	}

	public void onAppEvent(AppEvent event) {
		saved++;
	}

	public boolean isSupport(AppEvent event) {
		return event instanceof FruitSaved;
	}

	public int getSaved() {
		return saved;
	}
}
