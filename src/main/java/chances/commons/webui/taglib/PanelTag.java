/*
 * Panel container tag that supplies the name "panel" to TemplateTagSupport and collects ButtonItem
 * entries through addButton. When visible is anything other than "on" (in any letter case), the
 * body is output as is and the TemplateTagSupport handling is skipped. Both paths clear state at
 * the end tag.
 */
package chances.commons.webui.taglib;

import chances.commons.webui.taglib.model.ButtonItem;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * 容器标签
 * 
 */
public class PanelTag extends TemplateTagSupport {

	private static final long serialVersionUID = 1L;

	// 标题
	private String title;

	private String width;

	private List<ButtonItem> buttons = new ArrayList<ButtonItem>();

	private String visible = "on";

	private String id;

	private String closeable="false";

	public void addButton(ButtonItem item) {
		buttons.add(item);
	}

	/**
	 * closeable is not reset here and keeps its last value.
	 */
	public void clean() {
		title = null;
		width = null;
		visible = "on";
		id = null;
		buttons.clear();
	}

	public int doEndTag() throws JspException {
		// A hidden panel skips super.doEndTag but is still cleaned, so its buttons do not carry
		// over to the next use.
		if (!visible.toLowerCase().equals("on")) {
			clean();
			return EVAL_PAGE;
		}
		int result = super.doEndTag();
		clean();
		return result;
	}

	public int doStartTag() throws JspException {
		if (!visible.toLowerCase().equals("on")) {
			// EVAL_BODY_INCLUDE passes the body straight to the page output.
			return EVAL_BODY_INCLUDE;
		}
		if (width == null) {
			width = "100%";
		}
		return super.doStartTag();
	}

	public List<ButtonItem> getButtons() {
		return buttons;
	}

	public String getTitle() throws JspException {
		if (title != null)
			return TagUtils.getInstance().getString(title, pageContext);
		return null;
	}

	@Override
	public String getVarName() {
		return "panel";
	}

	public String getVisible() {
		return visible;
	}

	public String getWidth() {
		return width;
	}

	public void release() {
		super.release();
		clean();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getCloseable() {
		return closeable;
	}

	public void setCloseable(String closeable) {
		this.closeable = closeable;
	}
}
