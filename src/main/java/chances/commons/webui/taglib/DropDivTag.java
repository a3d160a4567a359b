/*
 * Drop-down div tag that supplies the name "dropdiv" to TemplateTagSupport. It exposes its
 * attributes and the request's context path through getters. After the end tag it clears the
 * per-use fields, so a reused instance starts again from the defaults.
 */
package chances.commons.webui.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class DropDivTag extends TemplateTagSupport {

	private static final long serialVersionUID = -4547392060737568493L;

	private String key;
	private String value;
	private String name;
	private String title;
	private String alias="";
	private String zindex = "1000";
	private String size;
	private String readonly = "";
	private String height;
	
	/***
	 * 是否显示清空按钮，默认显示
	 */
	private boolean showClearIcon = true;

	@Override
	public String getVarName() {
		return "dropdiv";
	}

	public int doStartTag() throws JspException {
		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		int result = super.doEndTag();
		// clean runs after super.doEndTag, so the end handling still sees this use's values.
		clean();
		return result;
	}

	/**
	 * Restores title, name, value, alias, zindex ("1000") and showClearIcon (true), and also
	 * clears size. The key, readonly and height fields keep whatever was last set.
	 */
	public void clean() {
		title = null;
		name = null;
		value = null;
		alias="";
		zindex = "1000";
		size = null;
		showClearIcon=true;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}
	
	public String getAlias() {
		return alias;
	}
	
	public String getZindex() {
		return zindex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public String getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setZindex(String zindex) {
		this.zindex = zindex;
	}
	
	public void setSize(String size) {
		this.size = size;
	}

	public void setTitle(String title) { 
		this.title = title;
	}

	/**
	 * Read from the current request on each call.
	 */
	public String getContextPath() {
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		return request.getContextPath();
	}

	public boolean isShowClearIcon() {
		return showClearIcon;
	}

	public void setShowClearIcon(boolean showClearIcon) {
		this.showClearIcon = showClearIcon;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}
}
