/*
 * Immutable pair of display text and value, set only in the constructor and read by
 * option-building tags.
 */
package chances.commons.enums.model;

/**
 * 数据字典的一项：显示名称(label)和值(value)
 */
public class LabelValueBean {

	private String label;

	private String value;

	public LabelValueBean(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
