package chances.commons.webui.taglib;

import chances.commons.utils.TemplateUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Buffers the body, then at the end tag renders template webui/&lt;tag class simple name&gt; with
 * this tag under getVarName(); the template reads the body as "body".
 */
public abstract class TemplateTagSupport extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	private String body;

	public abstract String getVarName();

	public int doStartTag() throws JspException {
		body = null;
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		if (bodyContent != null) {
			body = bodyContent.getString();
		}
		try {
			TemplateUtils.getInstance(pageContext).merge("webui/" + getClass().getSimpleName(),
					getVarName(), this, pageContext.getOut());
		} catch (Exception e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	public String getBody() {
		return body;
	}
}
