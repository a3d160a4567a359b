/*
 * Tests the data source repository against the DataTestSupport items, whose rows come back here as
 * apple, banana and cherry. resolver builds a ParamsValueResolver from name/value pairs, segment
 * builds date ranges, and names reduces result rows to their names so that expected lists compare
 * directly.
 */
package chances.commons.datasource;

import static org.junit.Assert.*;

import chances.commons.hibernate.PageBean;
import chances.commons.test.DataTestSupport;
import chances.commons.test.model.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataSourceRepositoryTest extends DataTestSupport {

	/** Picks the params that have a value in the map, as an application's resolver would. */
	static ParamsValueResolver resolver(final Object... nameValues) {
		return new ParamsValueResolver() {
			public List<EntityParam> getParamValues(List<EntityParam> params) {
				Map<Object, Object> values = new HashMap<Object, Object>();
				// Arguments are read as name/value pairs, so resolver("name", "an") maps "name" to
				// "an"; an odd count fails when it reads past the last name.
				for (int i = 0; i < nameValues.length; i += 2) {
					values.put(nameValues[i], nameValues[i + 1]);
				}
				List<EntityParam> result = new ArrayList<EntityParam>();
				for (EntityParam p : params) {
					// Params without a value are dropped, so resolver() with no pairs filters
					// nothing.
					if (values.containsKey(p.getName())) {
						p.setValue(values.get(p.getName()));
						result.add(p);
					}
				}
				return result;
			}
		};
	}

	static TimeSegment segment(Date begin, Date end) {
		TimeSegment t = new TimeSegment();
		t.setBeginDate(begin);
		t.setEndDate(end);
		return t;
	}

	private List<String> names(List<?> rows) {
		List<String> result = new ArrayList<String>();
		for (Object row : rows) {
			result.add(((Item) row).getName());
		}
		return result;
	}

	/**
	 * Suppresses warnings for the deprecated Date constructor used below.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void queriesANamedDataSourceWithResolvedParams() {
		DataSourceRepository repository = (DataSourceRepository) context.getBean("dataSourceRepository");
		// A data source name that is not registered gives null.
		assertNull(repository.getDataSource("unknown"));

		PageBean page = new PageBean();
		page.setPageSize(2);
		// Page size 2 on page 1 returns the first two rows, and the query sets the record count to
		// all three.
		assertEquals(Arrays.asList("apple", "banana"), names(repository.getResultSet("items", page, resolver())));
		assertEquals(3, page.getIntegerRecordCount());
		// Begin 1 is 0-based, so at most three rows from the second row on are banana and cherry.
		assertEquals(Arrays.asList("banana", "cherry"), names(repository.getResultSet("items", 1, 3, resolver())));

		// "an" is matched with like, and only banana contains it.
		assertEquals(Arrays.asList("banana"), names(repository.getResultSet("items", null, resolver("name", "an"))));
		assertEquals(1, repository.count("items", resolver("amount", "7")));
		// The deprecated constructor counts years from 1900 and months from 0, so each variable
		// name matches the day it builds.
		Date jan1 = new Date(120, 0, 1), feb1 = new Date(120, 1, 1), feb15 = new Date(120, 1, 15);
		assertEquals(Arrays.asList("apple", "banana"),
				names(repository.getResultSet("items", null, resolver("created", segment(jan1, feb15)))));
		// Only the begin bound applies here, which keeps banana and cherry.
		assertEquals(Arrays.asList("banana", "cherry"),
				names(repository.getResultSet("items", null, resolver("created", segment(feb1, null)))));
		// The date bound and the name filter combine: rows before feb1 that contain "p" leave only
		// apple.
		assertEquals(Arrays.asList("apple"),
				names(repository.getResultSet("items", null, resolver("created", segment(null, feb1), "name", "p"))));
		// With both bounds null the date param adds no condition, so only the name filter applies.
		assertEquals(Arrays.asList("banana"),
				names(repository.getResultSet("items", null, resolver("created", segment(null, null), "name", "an"))));
	}

	@Test
	public void makesADataSourceFromHibernateMetadata() {
		DataSourceRepository repository = (DataSourceRepository) context.getBean("dataSourceRepository");
		// Item gets the alias aItem; String attributes get like and numbers get =, and component
		// attributes appear under dotted names such as place.city.
		EntityBeanDataSource ds = repository.createEntityDateSource(Item.class, "name", null);
		assertEquals("aItem", ds.getAliasName());
		Map<String, String> exprs = new HashMap<String, String>();
		for (EntityParam p : ds.getParams()) {
			exprs.put(p.getAttribute() + ":" + p.getType().getSimpleName(), p.getExpr());
		}
		assertEquals("like", exprs.get("name:String"));
		assertEquals("=", exprs.get("amount:Integer"));
		assertEquals("like", exprs.get("place.city:String"));
		assertEquals("=", exprs.get("place.zip:Integer"));
		// owner "n" matches apple and cherry through like.
		assertEquals(Arrays.asList("apple", "cherry"), names(repository.getResultSet(ds, null, resolver("owner", "n"))));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void dateParamsTakeOneSlotPerBound() {
		EntityParam date = new EntityParam();
		date.setType(Date.class);
		EntityParam name = new EntityParam();
		name.setType(String.class);
		name.setExpr("like");
		name.setValue("x");
		List<EntityParam> params = Arrays.asList(date, name);
		EntityBeanDataSource ds = new EntityBeanDataSource();
		Date d1 = new Date(100, 0, 1), d2 = new Date(100, 0, 2);

		date.setValue(segment(d1, d2));
		// A date param with both bounds takes two query slots, so together with the name param the
		// size is 3.
		assertEquals(3, ds.getParamSize(params));
		// Values follow the param order, with the date bounds first, and the like value is wrapped
		// as "%x%".
		assertArrayEquals(new Object[] { d1, d2, "%x%" }, ds.getParamValues(params));
		date.setValue(segment(null, d2));
		assertArrayEquals(new Object[] { d2, "%x%" }, ds.getParamValues(params));
		date.setValue(segment(null, null));
		// A segment with no bounds takes no slot at all.
		assertEquals(1, ds.getParamSize(params));
		assertArrayEquals(new Object[] { "%x%" }, ds.getParamValues(params));
	}
}
