package chances.commons.spring;

import org.springframework.beans.factory.BeanFactory;

public class ApplicationContextUtils {

	// set by ContextLoaderListener once the web context is up
	private static BeanFactory beanFactory;

	protected static void setBeanFactory(BeanFactory factory) {
		beanFactory = factory;
	}

	/**
	 * Throws NullPointerException if called before setBeanFactory has run.
	 */
	public static Object getBean(String name) {
		return beanFactory.getBean(name);
	}

}
