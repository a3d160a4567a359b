/*
 * At web application start, finds every bean of type AppEventListener in the Spring root web
 * application context and registers each with the shared GenericEventPublisher. That context must
 * already be stored in the servlet context when this listener runs; shutdown does nothing.
 */
package chances.commons.event;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 事件监听者注册 应用启动时将Spring容器中的所有AppEventListener注册到GenericEventPublisher
 */
public class AppEventListenerRegister implements ServletContextListener {

	public void contextDestroyed(ServletContextEvent contextEvent) {
	}

	public void contextInitialized(ServletContextEvent contextEvent) {

		WebApplicationContext appContext = WebApplicationContextUtils
				.getWebApplicationContext(contextEvent
						.getServletContext());

		String[] beans = appContext
				.getBeanNamesForType(AppEventListener.class);
		
		for (int i = 0; i < beans.length; i++) {
			AppEventListener listener = (AppEventListener) appContext
					.getBean(beans[i]);

			GenericEventPublisher.getInstance().registerListener(listener);
		}
		
	}

}
