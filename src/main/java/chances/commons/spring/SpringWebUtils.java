/*
 * Static helpers that find the Spring web application context registered in a servlet context and
 * fetch beans from it by name or by type. The request and JSP page overloads both resolve to a
 * servlet context, and the request form reaches it through its session.
 */
package chances.commons.spring;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringWebUtils {
	
	private static ApplicationContext getApplicationContext(ServletContext context){
		return WebApplicationContextUtils.getWebApplicationContext(context);
	}
	
	private static ApplicationContext getApplicationContext(HttpServletRequest request) {
		// getSession() with no argument creates a session if the request has none, so a bean
		// lookup can start a new session.
		return getApplicationContext(request.getSession().getServletContext());
	}
  
	public static Object getBean(ServletContext context, String beanName) {
    return getApplicationContext(context).getBean(beanName);
  }

	public static Object getBean(HttpServletRequest request, String name) {
		return getApplicationContext(request).getBean(name);
	}

	public static Object getBean(PageContext pageContext, String name) {
		return getApplicationContext(pageContext.getServletContext()).getBean(name);
	}
	
	/**
	 * If several beans match the type, the first name returned wins. If none match, the method
	 * returns null rather than throwing.
	 */
	public static Object getBeansByClass(HttpServletRequest request, Class<?> clazz) {
    ApplicationContext applicationContext = getApplicationContext(request);
    String[] beanNames = applicationContext.getBeanNamesForType(clazz);
    if (beanNames.length > 0) {
      return applicationContext.getBean(beanNames[0]);
    }
    return null;
	}
	
  public static Object getBeansByClass(ServletContext context, Class<?> clazz) {
    ApplicationContext applicationContext = getApplicationContext(context);
    String[] beanNames = applicationContext.getBeanNamesForType(clazz);
    if (beanNames.length > 0) {
      return applicationContext.getBean(beanNames[0]);
    }
    return null;
  }

}
