/*
 * Turns a binding string into message text using the current JSP page context.
 */
package chances.commons.webui.reslover;

import javax.servlet.jsp.PageContext;

/**
 * 用于告诉h:message控件如何取值
 * 
 */
public interface MessageResolver {

	public String getMessage(String binding, PageContext pageContext);

}
