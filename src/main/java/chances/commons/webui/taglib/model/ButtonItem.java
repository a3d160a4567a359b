/*
 * Bean for one title-bar button: the label to show and the onclick script it runs.
 */
package chances.commons.webui.taglib.model;

/**
 * A button in a panel's title bar.
 */
public class ButtonItem {

	private String label;

	private String onclick;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
}
