/*
 * Builds the application context once, shares it through static fields, and before each test
 * deletes every stored Item and saves three fresh ones, so subclasses start from the same rows.
 */
package chances.commons.test;

import chances.commons.spring.hibernate3.DaoSupport;
import chances.commons.test.model.Item;

import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContextEvent;

import org.junit.Before;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Test helper: one root web context over H2 (test-context.xml), started as web.xml would start it,
 * reseeded with three items before each test.
 */
public abstract class DataTestSupport {
	protected static MockServletContext servletContext;
	protected static WebApplicationContext context;
	protected DaoSupport dao;
	protected List<Item> items;

	/**
	 * The Date constructor taking year, month and day is deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Before
	public void seed() {
		// Null only on the first run in this class loader; later tests reuse this context.
		if (context == null) {
			servletContext = new MockServletContext();
			servletContext.addInitParameter("contextConfigLocation", "classpath:test-context.xml");
			// The next line finds the context only if this listener registered it on the servlet
			// context.
			new chances.commons.spring.ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
			context = WebApplicationContextUtils.getWebApplicationContext(servletContext);
		}
		dao = (DaoSupport) context.getBean("daoSupport");
		// Without this, rows from earlier tests would pile up.
		dao.batchDeleteObject(dao.loadAll(Item.class));
		items = Arrays.asList(new Item("apple", "ann", 5, new java.util.Date(120, 0, 10)),
				new Item("banana", "bob", 7, new java.util.Date(120, 1, 10)),
				new Item("cherry", "ann", 9, new java.util.Date(120, 2, 10)));
		dao.batchSaveOrUpdate(items);
	}
}
