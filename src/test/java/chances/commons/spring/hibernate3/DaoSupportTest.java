package chances.commons.spring.hibernate3;

import static org.junit.Assert.*;

import chances.commons.hibernate.EntityMetadataSupport;
import chances.commons.hibernate.PageBean;
import chances.commons.test.DataTestSupport;
import chances.commons.test.model.Item;
import chances.commons.tl.DataFilter;
import chances.commons.tl.DataFilterThread;

import java.io.Serializable;
import java.util.List;

import org.hibernate.proxy.HibernateProxy;
import org.junit.After;
import org.junit.Test;

public class DaoSupportTest extends DataTestSupport {

	static class ItemRepository extends BaseRepository {
		HibernateHelper helper() {
			return getHelper();
		}
	}

	@After
	public void clearFilters() {
		DataFilterThread.clear();
	}

	@Test
	public void queriesThroughTheHelper() {
		HibernateHelper h = dao.getHibernateHelper();
		assertEquals(3, dao.find("from Item", null).size());
		assertEquals("banana", ((Item) dao.getSingle("from Item where owner = ?", new Object[] { "bob" })).getName());
		assertNull(dao.getSingle("from Item where owner = ?", new Object[] { "nobody" }));
		assertEquals(2, h.count("from Item where owner = ? order by name", new Object[] { "ann" }));
		assertEquals(2, h.count("SELECT DISTINCT i.owner FROM Item i ORDER BY i.owner", null));

		PageBean page = new PageBean();
		page.setPageSize(2);
		page.setCurrentPage(2);
		List<?> rows = h.findWithPage("from Item order by name", null, page);
		assertEquals(3, page.getIntegerRecordCount());
		assertEquals(1, rows.size());
		assertEquals("cherry", ((Item) rows.get(0)).getName());

		List<?> sized = h.findWithSize("from Item order by name", null, 1, 1);
		assertEquals("banana", ((Item) sized.get(0)).getName());

		assertTrue(h.exist(Item.class, "name", "apple"));
		assertFalse(h.existWithAnd(Item.class, new String[] { "name", "owner" }, new Object[] { "apple", "bob" }));
		assertTrue(h.existWithOr(Item.class, new String[] { "name", "owner" }, new Object[] { "apple", "bob" }));
		assertEquals("cherry", ((Item) h.findByAttribute(Item.class, "amount", 9)).getName());
		assertNull(h.findByAttribute(Item.class, "amount", 100));

		Serializable[] ids = { items.get(0).getId(), items.get(2).getId() };
		assertEquals(2, h.findByInIds(Item.class, ids).size());
		List<?> others = h.findByNotInIds(Item.class, ids);
		assertEquals(1, others.size());
		assertEquals("banana", ((Item) others.get(0)).getName());
	}

	@Test
	public void repositoryWritesThroughItsHelper() {
		ItemRepository repository = new ItemRepository();
		repository.setSessionFactory(dao.getSessionFactory());
		Item item = new Item("date", "dan", 1, null);
		repository.save(item);
		assertTrue(dao.getHibernateHelper().exist(Item.class, "name", "date"));
		item.setName("elder");
		repository.update(item);
		assertTrue(dao.getHibernateHelper().exist(Item.class, "name", "elder"));
		repository.delete(item);
		assertEquals(3, repository.helper().loadAll(Item.class).size());
	}

	@Test
	public void threadDataFiltersApplyToEverySessionUntilCleared() {
		DataFilter filter = new DataFilter("byOwner");
		filter.getParams().put("owner", "ann");
		DataFilterThread.add(filter);
		assertEquals(2, dao.find("from Item", null).size());
		assertEquals(2, dao.getHibernateHelper().count("from Item", null));
		DataFilterThread.clear();
		assertEquals(3, dao.find("from Item", null).size());
	}

	@Test
	public void entityIdentityOfEntityAndLazyProxy() {
		EntityMetadataSupport metadata = (EntityMetadataSupport) context.getBean("entityMetadataSupport");
		Long id = items.get(1).getId();
		assertEquals(id, metadata.getEntityIdentity(items.get(1)));
		Object proxy = dao.getHibernateHelper().load(Item.class, id);
		assertTrue(proxy instanceof HibernateProxy);
		assertEquals(id, metadata.getEntityIdentity(proxy));
	}
}
