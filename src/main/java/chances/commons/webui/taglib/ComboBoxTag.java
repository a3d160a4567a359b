/*
 * Select-box tag that supplies the name "combobox" to TemplateTagSupport. At start it converts
 * list, using the listLable and listValue property names, into LabelValueBean options through
 * GroupTagHelper. It exposes name, value and the options through getters.
 */
package chances.commons.webui.taglib;

import chances.commons.enums.model.LabelValueBean;

import javax.servlet.jsp.JspException;

/**
 * 自定义selectTag
 * 
 */
public class ComboBoxTag extends TemplateTagSupport {

	private static final long serialVersionUID = 1756397605887818222L;
	private String name;
	private Object list;
	private String listLable;
	private String listValue;
	private String value;

	/**
	 * Starts as an empty array, so getOptions is not null before doStartTag runs.
	 */
	private LabelValueBean[] options = new LabelValueBean[0];

	@Override
	public String getVarName() {
		return "combobox";
	}

	@Override
	public int doStartTag() throws JspException {
		// Options are rebuilt on every start, so a reused instance never keeps the previous list.
		options = GroupTagHelper.toLabelValueBean(pageContext, list, listLable,
				listValue);
		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		return super.doEndTag();
	}

	public Object getList() {
		return list;
	}

	public void setList(Object list) {
		this.list = list;
	}

	public String getListValue() {
		return listValue;
	}

	public void setListValue(String listValue) {
		this.listValue = listValue;
	}

	public String getListLable() {
		return listLable;
	}

	public void setListLable(String listLable) {
		this.listLable = listLable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public LabelValueBean[] getOptions() {
		return options;
	}

	public void setOptions(LabelValueBean[] options) {
		this.options = options;
	}
}
