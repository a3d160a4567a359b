package chances.commons.spring.hibernate3;

import chances.commons.hibernate.PageBean;
import chances.commons.hibernate.callback.CountCallback;
import chances.commons.hibernate.callback.ExistEntityCallback;
import chances.commons.hibernate.callback.QueryBySizeCallback;
import chances.commons.hibernate.callback.QueryEntityByAttrCallback;
import chances.commons.hibernate.callback.QueryEntityByIdsCallback;
import chances.commons.hibernate.callback.QueryEntityNotInIdsCallback;
import chances.commons.hibernate.callback.QueryPageCallback;
import chances.commons.tl.DataFilter;
import chances.commons.tl.DataFilterThread;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Filter;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * 提供额外的通用DAO操作。
 * 
 */
public class HibernateHelper extends HibernateTemplate {
	private static final Log log = LogFactory.getLog(HibernateHelper.class);
	
	/**
	 * Create a new HibernateHelper instance.
	 */
	public HibernateHelper() {
		super();
	}

	/**
	 * 
	 * @param sessionFactory
	 * @param allowCreate
	 */
	public HibernateHelper(SessionFactory sessionFactory, boolean allowCreate) {
		super(sessionFactory, allowCreate);
	}

	/**
	 * Create a new HibernateHelper instance.
	 * 
	 * @param sessionFactory
	 */
	public HibernateHelper(SessionFactory sessionFactory) {
		super(sessionFactory);
	}

	/**
	 * Every session this template obtains gets the data filters for the current thread enabled, so
	 * all queries through the helper are filtered.
	 */
	@Override
	protected Session getSession() {
		Session session = super.getSession();
		// When the thread value is null, no filters are enabled. Otherwise it is read as a map
		// whose values are DataFilter; the keys are ignored.
		if(null != DataFilterThread.get()){
			configFilter(session, (Map) DataFilterThread.get());
		}
		return session;
	}

	@SuppressWarnings("unchecked")
	private void configFilter(Session session, Map<String, DataFilter> filters){
		// A filter that cannot be enabled or given a parameter is logged and skipped, and the
		// remaining filters are still applied.
		for(DataFilter filter : filters.values()){
			try {
				Filter hibernateFilter = session.enableFilter(filter.getFilterName());
				for(Map.Entry<String, Object> entry : filter.getParams().entrySet()){
					hibernateFilter.setParameter(entry.getKey(), entry.getValue());
				}
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 根据id查找，这里的id是任意的IdentifierProperty
	 * 
	 * @param clazz
	 * @param keys
	 * @return
	 */
	public List<?> findByInIds(Class<?> clazz, Serializable[] keys) {
		return executeFind(new QueryEntityByIdsCallback(clazz, keys));
	}
	
	/**
	 * 查找id不在给定列表中的实体，这里的id是任意的IdentifierProperty
	 * 
	 * @param clazz
	 * @param keys
	 * @return
	 */
	public List<?> findByNotInIds(Class<?> clazz, Serializable[] keys) {
		return executeFind(new QueryEntityNotInIdsCallback(clazz, keys));
	}
	
	/**
	 * 查找是否存在，or方式。
	 * 
	 * @param clazz
	 * @param attrs
	 * @param values
	 * @return
	 */
	public boolean existWithOr(Class<?> clazz, String[] attrs, Object[] values) {
		// The "or" mode passes when any attribute/value pair matches, and "and" only when all of
		// them do. attrs and values are paired by index.
		return (Boolean) execute(new ExistEntityCallback(clazz, attrs, values, "or"));
	}

	/**
	 * 查找是否存在 and的方式。
	 * 
	 * @param clazz
	 * @param attrs
	 * @param values
	 * @return
	 */
	public boolean existWithAnd(Class<?> clazz, String[] attrs, Object[] values) {
		return (Boolean) execute(new ExistEntityCallback(clazz, attrs, values, "and"));
	}
	
	/**
	 * 是否存在。使用默认的and的方式。
	 * 
	 * @param clazz
	 * @param attr
	 * @param value
	 * @return
	 */
	public boolean exist(Class<?> clazz, String attr, Object value) {
		// Wraps the single attribute and value in one-element arrays and reuses the "and" mode.
		return (Boolean) execute(new ExistEntityCallback(clazz, new String[]{attr}, new Object[]{value}, "and"));
	}
	
	/**
	 * 根据属性查找，返回第一个匹配的对象。
	 * 
	 * @param entityClass
	 * @param attributeName
	 * @param attributeValue
	 * @return 第一个匹配的对象，如果找不到，返回null
	 */
	public Object findByAttribute(final Class<?> entityClass, final String attributeName, final Object attributeValue) {
		return super.execute(new QueryEntityByAttrCallback(entityClass, attributeName, attributeValue));
	}

	/**
	 * 分页查找。
	 * 
	 * @param queryString
	 * @param params
	 * @param pageBean
	 * @return
	 */
	public List<?> findWithPage(String queryString, Object[] params, final PageBean pageBean) {
		return super.executeFind(new QueryPageCallback(queryString, params, pageBean));
	}
	
	/**
	 * 查找固定大小的结果，用于返回LIMIT SIZE的Size大小。
	 * 
	 * @param queryStr
	 * @param params
	 * @param begin
	 * @param size
	 * @return
	 */
	public List<?> findWithSize(String queryStr, Object[] params, int begin, int size) {
		return super.executeFind(new QueryBySizeCallback(queryStr, params, begin, size));
	}
	
	/**
	 * 计算Query返回的结果有多少。
	 * 
	 * @param hql
	 * @param params
	 * @return
	 */
	public int count(String hql, Object[] params) {
		// The callback result is read as a Long and narrowed to int.
		return ((Long) execute(new CountCallback(hql, params))).intValue();
	}

	/**
	 * 根据查询语句查找，返回第一个结果，如果没找到，返回null。
	 * 
	 * @param hql
	 * @param objects
	 * @return
	 */
	public Object getSingle(String hql, Object[] objects) {
		// Runs the full query and keeps only the first element.
		List<?> result = super.find(hql, objects);
		return result.size()>0?result.get(0):null;
	}

}
