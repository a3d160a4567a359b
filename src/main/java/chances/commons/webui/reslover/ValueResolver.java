/*
 * Turns a binding string into a value using the current JSP page context.
 */
package chances.commons.webui.reslover;

import javax.servlet.jsp.PageContext;

/**
 * 用于告诉h:value控件如何取值
 */
public interface ValueResolver {

	public Object getValue(String binding, PageContext pageContext);

}
