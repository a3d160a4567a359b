/*
 * Public DAO facade over HibernateDaoSupport. Every operation fetches the HibernateHelper template
 * and delegates to it, covering save, delete, their batch forms, loadAll and HQL queries with
 * positional parameters.
 */
package chances.commons.spring.hibernate3;

import java.util.Collection;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class DaoSupport extends HibernateDaoSupport{
	
	public void saveOrUpdate(Object obj) {
		getHibernateHelper().saveOrUpdate(obj);
	}
	
	public void deleteObject(Object obj) {
		getHibernateHelper().delete(obj);
	}
	
	public void batchDeleteObject(Collection<?> entities) {
		getHibernateHelper().deleteAll(entities);
	}
	
	public void batchSaveOrUpdate(Collection<?> entities) {
		getHibernateHelper().saveOrUpdateAll(entities);
	}
	
	public List loadAll(Class entityClass){
		return getHibernateHelper().loadAll(entityClass);
	}
	
	/**
	 * Returns the first row of the HQL result, or null when the result is empty.
	 */
	public Object getSingle(String hql, Object[] params) {
		return getHibernateHelper().getSingle(hql, params);
	}
	
	public List find(String hql, Object[] params) {
		return getHibernateHelper().find(hql, params);
	}

	@Override
	protected HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
		return new HibernateHelper(sessionFactory);
	}
	
	public HibernateHelper getHibernateHelper() {
		// Throws IllegalStateException when the template was injected as a plain
		// HibernateTemplate, or when none exists yet because getHibernateTemplate returned null.
		if (getHibernateTemplate() instanceof HibernateHelper) {
			return (HibernateHelper) getHibernateTemplate();
		} else {
			throw new IllegalStateException();
		}
	}
	
}
