package chances.commons.test;

import chances.commons.spring.hibernate3.DaoSupport;
import chances.commons.test.model.Item;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Test helper: one Spring context over H2 (test-context.xml), reseeded with three items before each test. */
public abstract class DataTestSupport {
	protected static ClassPathXmlApplicationContext context;
	protected DaoSupport dao;
	protected List<Item> items;

	@SuppressWarnings("deprecation")
	@Before
	public void seed() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("test-context.xml");
		}
		dao = (DaoSupport) context.getBean("daoSupport");
		dao.batchDeleteObject(dao.loadAll(Item.class));
		items = Arrays.asList(new Item("apple", "ann", 5, new java.util.Date(120, 0, 10)),
				new Item("banana", "bob", 7, new java.util.Date(120, 1, 10)),
				new Item("cherry", "ann", 9, new java.util.Date(120, 2, 10)));
		dao.batchSaveOrUpdate(items);
	}
}
