package chances.commons.hibernate;

import javax.servlet.jsp.PageContext;

public class PageContextUtils {

	/**
	 * scope is "page", "request", "session" or "application"; any other value, or none, means page.
	 */
	public static void setAttribute(PageContext pageContext, String scope, String name, Object value) {
		int s = PageContext.PAGE_SCOPE;
		if ("request".equals(scope)) {
			s = PageContext.REQUEST_SCOPE;
		} else if ("session".equals(scope)) {
			s = PageContext.SESSION_SCOPE;
		} else if ("application".equals(scope)) {
			s = PageContext.APPLICATION_SCOPE;
		}
		pageContext.setAttribute(name, value, s);
	}
}
