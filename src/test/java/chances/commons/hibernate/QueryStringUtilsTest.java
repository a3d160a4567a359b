package chances.commons.hibernate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryStringUtilsTest {

	@Test
	public void countHqlDropsTheOrderAndKeepsDistinct() {
		assertEquals("select count(*) from Item i where i.a = ?",
				QueryStringUtils.generateCountHql("from Item i where i.a = ? order by i.b"));
		assertEquals("select count(distinct i.owner ) from Item i",
				QueryStringUtils.generateCountHql("select distinct i.owner from Item i order by i.owner"));
	}
}
