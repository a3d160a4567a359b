/*
 * Extends Spring's web context listener so that, after the root context is created, it is also
 * stored as the static bean factory that ApplicationContextUtils.getBean reads.
 */
package chances.commons.spring;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Exposes the loaded web application context through ApplicationContextUtils.
 */
public class ContextLoaderListener extends org.springframework.web.context.ContextLoaderListener {

  @Override
  public void contextInitialized(ServletContextEvent contextEvent) {
    // This must run first, because the context looked up on the next line exists only after the
    // parent has loaded it.
    super.contextInitialized(contextEvent);
    final WebApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(contextEvent.getServletContext());
    ApplicationContextUtils.setBeanFactory(applicationContext);
  }

}
