/*
 * Body tag that wraps its evaluated body in a single td cell and prints the cell once, at the end
 * tag.
 */
package chances.commons.webui.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class GridItemTag extends BodyTagSupport {
	private static final long serialVersionUID = -539366717089865101L;
	private String height = "95%";
	private String styleClass = "";

	public int doEndTag() throws JspException {
		StringBuffer html = new StringBuffer();
		html.append("<td>");
		// An empty tag has no body content.
		if (bodyContent != null) {
			html.append(bodyContent.getString());
		}
		html.append("</td>");
		write(pageContext, html.toString());
		// EVAL_PAGE lets the rest of the page continue after the cell.
		return EVAL_PAGE;
	}

	/**
	 * When the current out is a parent tag's BodyContent, the text goes to the writer that
	 * encloses it. The cell is therefore printed outside that parent's buffer rather than into it.
	 */
	private void write(PageContext pageContext, String text)
			throws JspException {
		JspWriter writer = pageContext.getOut();
		if (writer instanceof BodyContent) {
			writer = ((BodyContent) writer).getEnclosingWriter();
		}
		try {

			writer.print(text);
		} catch (IOException e) {
			throw new JspException(e);
		}
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
}
