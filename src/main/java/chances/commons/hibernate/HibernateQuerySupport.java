package chances.commons.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The queries behind the Hibernate callbacks, run in the session the callback is given.
 */
public class HibernateQuerySupport {

	private static final HibernateQuerySupport instance = new HibernateQuerySupport();

	public static HibernateQuerySupport getInstance() {
		return instance;
	}

	private Query createQuery(String hql, Object[] params, Session session) {
		Query query = session.createQuery(hql);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				query.setParameter(i, params[i]);
			}
		}
		return query;
	}

	public Long count(String hql, Object[] params, Session session) {
		return ((Number) createQuery(QueryStringUtils.generateCountHql(hql), params, session).uniqueResult()).longValue();
	}

	/**
	 * Sets the record count on the page bean and returns the rows of its current page.
	 */
	public List query(String hql, Object[] params, PageBean pageBean, Session session) {
		pageBean.setRecordCount(count(hql, params, session));
		int first = (pageBean.getCurrentPage() - 1) * pageBean.getPageSize();
		return query(hql, params, first, pageBean.getPageSize(), session);
	}

	/**
	 * Returns at most size rows starting at row begin (0-based).
	 */
	public List query(String hql, Object[] params, int begin, int size, Session session) {
		return createQuery(hql, params, session).setFirstResult(begin).setMaxResults(size).list();
	}

	/**
	 * type "and" needs every attribute/value pair to match, "or" any of them.
	 */
	public Boolean exist(String type, Class<?> clazz, String[] attrs, Object[] values, Session session) {
		StringBuffer hql = new StringBuffer("from ").append(clazz.getName()).append(" where ");
		for (int i = 0; i < attrs.length; i++) {
			if (i > 0) {
				hql.append(" ").append(type).append(" ");
			}
			hql.append(attrs[i]).append(" = ?");
		}
		return count(hql.toString(), values, session) > 0;
	}

	/**
	 * Returns the first entity whose attribute equals the value, or null.
	 */
	public Object findEntityByAttribute(Class<?> clazz, String attrName, Object attrValue, Session session) {
		String hql = "from " + clazz.getName() + " where " + attrName + " = ?";
		List result = query(hql, new Object[] { attrValue }, 0, 1, session);
		return result.isEmpty() ? null : result.get(0);
	}

	public List findEntityByIds(Class<?> clazz, Serializable[] keys, Session session) {
		return findByIds(clazz, keys, "in", session);
	}

	public List findEnrityNotInByIds(Class<?> clazz, Serializable[] keys, Session session) {
		return findByIds(clazz, keys, "not in", session);
	}

	private List findByIds(Class<?> clazz, Serializable[] keys, String op, Session session) {
		String id = session.getSessionFactory().getClassMetadata(clazz).getIdentifierPropertyName();
		String hql = "from " + clazz.getName() + " where " + id + " " + op + " (:keys)";
		return session.createQuery(hql).setParameterList("keys", keys).list();
	}
}
