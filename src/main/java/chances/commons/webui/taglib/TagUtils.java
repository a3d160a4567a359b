/*
 * Shared single-instance helpers for JSP tags: looking up messages through a resolver class named
 * in the WebUI configuration, storing page attributes and writing output, with failures turned
 * into JspException.
 */
package chances.commons.webui.taglib;

import chances.commons.webui.reslover.MessageResolver;
import chances.commons.webui.resource.WebUIConstant;
import chances.commons.webui.resource.WebUIResourceBundle;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class TagUtils {

	private static final TagUtils instance = new TagUtils();

	public static TagUtils getInstance() {
		return instance;
	}

	/**
	 * The text for the key through the message resolver the WebUI configuration names.
	 */
	public String getString(String key, PageContext pageContext) throws JspException {
		// The class name is read and a resolver is created on every call through its public
		// no-argument constructor; a missing key, an unknown class or a wrong type all end as
		// JspException.
		String className = new WebUIResourceBundle(pageContext).getMessage(WebUIConstant.MESSAGE_RESOLVER);
		try {
			MessageResolver resolver = (MessageResolver) Class.forName(className).newInstance();
			return resolver.getMessage(key, pageContext);
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	public void setAttribute(PageContext pageContext, String name, Object value) {
		// The two-argument setAttribute stores the value in page scope.
		pageContext.setAttribute(name, value);
	}

	public void write(PageContext pageContext, String text) throws JspException {
		try {
			pageContext.getOut().print(text);
		} catch (IOException e) {
			throw new JspException(e);
		}
	}
}
