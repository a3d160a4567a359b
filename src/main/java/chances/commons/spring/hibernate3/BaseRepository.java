/*
 * Base for repositories built on Spring's HibernateDaoSupport whose template is a HibernateHelper;
 * each protected save, update or delete method fetches that helper and delegates to it.
 */
package chances.commons.spring.hibernate3;

import java.util.Collection;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BaseRepository extends HibernateDaoSupport{
	@SuppressWarnings("unchecked")
	protected void saveOrUpdate(Collection entities){
		getHelper().saveOrUpdateAll(entities);
	}

	/**
	 * HibernateDaoSupport calls this when a session factory is set, so the template it keeps is a
	 * HibernateHelper.
	 */
	protected HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
		return new HibernateHelper(sessionFactory);
	}

	protected HibernateHelper getHelper() {
		// Fails with IllegalStateException if a plain HibernateTemplate was set directly or no
		// template exists yet.
		if (getHibernateTemplate() instanceof HibernateHelper) {
			return (HibernateHelper) getHibernateTemplate();
		} else {
			throw new IllegalStateException();
		}
	}
	protected void save(Object obj) {
		getHelper().save(obj);
	}
	protected void saveAll(Collection coll) {
		// Saves one object per call, unlike saveOrUpdate(Collection), which passes the whole
		// collection in one call.
		for(Object obj : coll) {
			getHelper().save(obj);
		}
	}
	protected void saveOrUpdate(Object obj) {
		getHelper().saveOrUpdate(obj);
	}
	protected void update(Object obj) {
		getHelper().update(obj);
	}
	protected void delete(Object obj) {
		getHelper().delete(obj);
	}
	protected void deleteAll(Collection coll) {
		getHelper().deleteAll(coll);
	}
}
