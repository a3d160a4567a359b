/*
 * Dispatches application events synchronously, on the caller's thread, through one shared
 * instance. Each published event goes, in registration order, to every listener whose isSupport
 * accepts it. An exception from a listener propagates to the caller of publishEvent and skips the
 * remaining listeners.
 */
package chances.commons.event;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 业务事件的通用出版者
 */
public class GenericEventPublisher implements AppEventPublisher {

	private static final Log logger = LogFactory
			.getLog(GenericEventPublisher.class);

	private static GenericEventPublisher instance;

	private List<AppEventListener> listeners;

	public static GenericEventPublisher getInstance() {
		if (null == instance) {
			instance = new GenericEventPublisher();

		}
		return instance;
	}

	/**
	 * publishEvent方法(发信)
	 * 
	 * @param event
	 */
	public void publishEvent(AppEvent event) {

		logger.info("Publish event:" + event.getClass().getName());

		if (getListeners().size() == 0) {
			logger.warn("Not found any event listener.");
			return;
		}

		// 派送信件
		for (AppEventListener listener : getListeners()) {

			if (listener.isSupport(event)) {
				logger.info("Dispatch event to listener:"
						+ listener.getClass().getName());
				listener.onAppEvent(event);
			}

		}

	}

	/**
	 * registerListener方法(注册监听者)
	 * 
	 * @param listener
	 */
	public void registerListener(AppEventListener listener) {

		// Duplicates are judged by the listeners' equals, so registering the same listener twice
		// keeps one entry.
		if (!getListeners().contains(listener)) {
			getListeners().add(listener);
		}
	}

	public List<AppEventListener> getListeners() {

		// Created on first use, so passing null to setListeners resets to an empty list.
		if (null == listeners) {
			listeners = new ArrayList<AppEventListener>();
		}
		return listeners;
	}

	/**
	 * setListeners方法(设置监听者)
	 * 
	 * @param listeners
	 */
	public void setListeners(List<AppEventListener> listeners) {

		this.listeners = listeners;
	}

}
