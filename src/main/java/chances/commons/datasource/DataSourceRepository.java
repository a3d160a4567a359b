/*
 * Loads named EntityBeanDataSource beans from Spring XML resources and runs the HQL they build
 * through the DaoSupport's Hibernate helper, as a full list, a page, a begin/end slice or a count.
 * Each query method starts with " from <class> <alias>". When a resolver is given, it lets the
 * resolver supply the parameter list, appends the where clause, and converts that same list into
 * positional values. Other methods build data sources from Hibernate class metadata, making one
 * filter parameter per simple property and per bean property of component or association types.
 */
package chances.commons.datasource;

import chances.commons.hibernate.PageBean;
import chances.commons.spring.config.FileReloadRepository;
import chances.commons.spring.hibernate3.DaoSupport;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.core.io.Resource;

public class DataSourceRepository implements FileReloadRepository{
	private final static Log log = LogFactory.getLog(DataSourceRepository.class);
		
	private Resource[] resources;
	
	private DaoSupport daoSupport;

	/**
	 * Maps bean name to EntityBeanDataSource; putAll in reload lets a later resource replace a
	 * same-named bean.
	 */
	private Map  beans = new HashMap();
	/**
	 * Primitive type name to wrapper class, filled on first use by isJavaBasicType.
	 */
	private Map<String, Class> basicTypes = new HashMap<String, Class>();
	PropertyUtilsBean propertyUtilsBean= new PropertyUtilsBean();
	
	
	public synchronized void reload(Resource resource) {
		if(resource!=null){
			String path = "";
			try {
				path = resource.getURL().toString();
			} catch (IOException e) {
				log.error(e.getMessage());
			}
			ApplicationContext appContext = new FileSystemXmlApplicationContext(path);
			// Only beans of type EntityBeanDataSource are kept, keyed by bean name; the context is
			// not kept.
			beans.putAll(appContext.getBeansOfType(EntityBeanDataSource.class));
		}
		
	}
	
	public synchronized EntityBeanDataSource getDataSource(String datasource){
		// Resources are read only while the map is empty, so after the first load new definitions
		// come in only through reload. An unknown name yields null.
		if(beans.isEmpty()&&resources!=null){
			for(int i=0;i<resources.length;i++){
				reload(resources[i]);
			}
		}
		return (EntityBeanDataSource)beans.get(datasource);
	}
	
	public List getResultSet(String datasource,PageBean page,ParamsValueResolver paramsValues){
		EntityBeanDataSource ds = getDataSource(datasource);
		return getResultSet(ds,page,paramsValues);
	}
	
	public List getResultSet(EntityBeanDataSource ds,PageBean page,ParamsValueResolver paramsValues){
		// Without a resolver no where clause is written, and since the order by is appended by
		// getConditionString, the rows are also unordered.
		Object[] paramValues = new Object[]{};
		//构造HQL语句
		StringBuffer buffer = new StringBuffer(" from ");
		ds.getFromString(buffer);
		if(paramsValues!=null){
			// getConditionString and getParamValues walk the same list, so each placeholder lines
			// up with its value.
			List aParams = paramsValues.getParamValues(ds.params);
			ds.getConditionString(buffer,aParams);
			paramValues = ds.getParamValues(aParams);
		}
		if(null == page){
			return daoSupport.getHibernateHelper().find(buffer.toString(), paramValues);
		}else {
			return daoSupport.getHibernateHelper().findWithPage(buffer.toString(), paramValues, page);
		}
	}
	
	public List getResultSet(String datasource,int begin,int end,ParamsValueResolver paramsValues){
		EntityBeanDataSource ds = getDataSource(datasource);
		return getResultSet(ds, begin, end, paramsValues);
	}
	
	public List getResultSet(EntityBeanDataSource ds,int begin,int end,ParamsValueResolver paramsValues){
		Object[] paramValues = new Object[]{};
		//构造HQL语句
		StringBuffer buffer = new StringBuffer(" from ");
		ds.getFromString(buffer);
		if(paramsValues!=null){
			List aParams = paramsValues.getParamValues(ds.params);
			ds.getConditionString(buffer,aParams);
			paramValues = ds.getParamValues(aParams);
		}
		// For example, begin 20 and end 30 pass a start of 20 and a size of 10.
		int length = end -begin;
		return daoSupport.getHibernateHelper().findWithSize(buffer.toString(), paramValues,begin,length );
	}
	
	public int count(String datasource,ParamsValueResolver paramsValues){
		EntityBeanDataSource ds = getDataSource(datasource);
		return count(ds, paramsValues);
	}
	
	public int count(EntityBeanDataSource ds,ParamsValueResolver paramsValues){
		Object[] paramValues = new Object[]{};
		//构造HQL语句
		StringBuffer buffer = new StringBuffer(" from ");
		ds.getFromString(buffer);
		if(paramsValues!=null){
			List aParams = paramsValues.getParamValues(ds.params);
			ds.getConditionString(buffer,aParams);
			paramValues = ds.getParamValues(aParams);
		}
		// The same from and where text is passed here, including any order by from
		// getConditionString.
		return daoSupport.getHibernateHelper().count(buffer.toString(), paramValues);
	}
	
	/**
	 * 默认是根据限定条件来排除不适合建立在hibernate元数据上的字段。并为基础字段何component等字段
	 * 生成  EntityParam实体，同时配置了orderStrings排序
	 *
	 * @param clazz
	 * @param orderId
	 * @param where
	 * @return 
	 */
	public EntityBeanDataSource createEntityDateSource(Class clazz,String orderId,String where){
		// getClassMetadata turns a HibernateException into an IllegalArgumentException.
		ClassMetadata metaData = getClassMetadata(clazz);
		return createEntityDataSource(metaData,orderId,where,null);
	}
	
	/**
	 * 根据限定条件，并不排除性为基础字段何component等字段生成  EntityParam实体，默认将同时配置了order String 用于排序
	 *
	 * @param metaData
	 * @param orderId
	 * @param condition
	 * @param alias
	 * @return 
	 */
	private EntityBeanDataSource createEntityDataSource(ClassMetadata metaData,String orderId,String condition,String alias){
		EntityBeanDataSource result = new EntityBeanDataSource();
		result.setCondition(condition);
		result.setBeanClass(metaData.getMappedClass(EntityMode.POJO));
		//设置名称
		if(StringUtils.isNotEmpty(alias)){
			result.setAliasName(alias);
		}else {
			// For a class named User the alias is "aUser"; it prefixes every attribute in the
			// where and order by clauses.
			result.setAliasName("a"+result.getBeanClass().getSimpleName());
		}
		String[] names = metaData.getPropertyNames();
		for(int i = 0;i<names.length;i++){
			String name = names[i];
			Type type = metaData.getPropertyType(name);
			/**
			 * 如果类型为Java 基本类型
			 */
			if(isBaseType(type)){
				EntityParam entityParam = createEntityParam(name, type);
				result.getParams().add(entityParam);
			}else{
				/**
				 * 如果为hibernate的组件或关联
				 */
				if(type.isComponentType()|type.isAssociationType()){
					List<EntityParam> aParams = createComponentParam(name, type.getReturnedClass());
					result.getParams().addAll(aParams);
				}else if(type.isEntityType()){
					//什么也不做
				}
			}
		}
		// A null orderId leaves no order by clause.
		if(null != orderId){
			result.setOrderFields(orderId);
		}
		return result;
	}
	
	/**
	 * 将hibernate类型装换为EntityParam实体
	 *
	 * @param name
	 * @param type
	 * @return 
	 */
	private EntityParam createEntityParam(String name,Type type){
		return createEntityParam(name, type.getReturnedClass());
	}
	
	/**
	 * 
	 * @param name  字段名称
	 * @param type  字段类型
	 * @return
	 */
	private EntityParam createEntityParam(String name,Class type){
		EntityParam entityParam = new EntityParam();
		entityParam.setAttribute(name);
		entityParam.setName(name);
		entityParam.setType(type);
		// A "like" parameter has its value wrapped in % signs by getParamValues; every other type
		// compares with "=".
		if(type.equals(String.class)){
			entityParam.setExpr("like");
		}else {
			entityParam.setExpr("=");
		}
		return entityParam;
	}
	
	/**
	 * 为组件的各属性生成EntityParam实体
	 *
	 * @param prefix
	 * @param returnedClass
	 * @return 
	 */
	private List<EntityParam> createComponentParam(String prefix, Class returnedClass) {
		EntityParam entityParam; 
		List<EntityParam> result = new ArrayList<EntityParam>();
		
		// The descriptors include the "class" property; its type is java.lang.Class, which neither
		// type test accepts, so it is dropped.
		PropertyDescriptor[] descs = propertyUtilsBean.getPropertyDescriptors(returnedClass);
		for(PropertyDescriptor propertyDescriptor:descs){
			Class type = propertyDescriptor.getPropertyType();
			String name = propertyDescriptor.getName();
			if(StringUtils.isNotEmpty(prefix)){
				name = prefix + "." + name;
			}
			entityParam = null;
			if(isBaseType(type)){
				entityParam = createEntityParam(name, type);
			}else if(isJavaBasicType(type)){
				entityParam = createEntityParam(name, basicTypes.get(type.getName()));
			}
			if(null != entityParam)
				result.add(entityParam);
		}
		return result;
	}
	
	private boolean isJavaBasicType(Class type){
		if(basicTypes.size()<= 0){
			initBasicTypes();
		}
		return null != basicTypes.get(type.getName());
	}
	
	public void initBasicTypes(){
		basicTypes.put("int", Integer.class);
		basicTypes.put("float", Float.class);
		basicTypes.put("double", Double.class);
		basicTypes.put("long", Long.class);
		basicTypes.put("boolean", Boolean.class);
	}
	
	public boolean isBaseType(Class clazz){
		String name = clazz.getName();
		// This test must come before the java.lang prefix test, because "java.lang.Class" also
		// starts with "java.lang".
		if(name.startsWith("java.lang.Class")){
			return false;
		}
		if(name.startsWith("java.lang")|
				clazz.equals(Date.class)|
				clazz.equals(Calendar.class)){
			return true;
		}
		return false;
	}
	
	public boolean isBaseType(Type type){
		Class clazz = type.getReturnedClass();
		return isBaseType(clazz);
	}
	
	private ClassMetadata getClassMetadata(Class clazz){
		try {
			return daoSupport.getSessionFactory().getClassMetadata(clazz);
		} catch (HibernateException e) {
			log.error(e.getMessage(),e);
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	
	/**
	 * 启用默认的排除类型，不排序
	 *
	 * @param entityName
	 * @return 
	 */
	public EntityBeanDataSource createEntityDateSource(String entityName){
		// Unlike the Class overload, a HibernateException from this lookup is not converted.
		ClassMetadata metaData = daoSupport.getSessionFactory().getClassMetadata(entityName);
		return createEntityDataSource(metaData,null,null,null);
	}
	
	/**
	 * 启用默认的排除类型，根据orderFields 进行排序
	 *
	 * @param entityName
	 * @param orderFields
	 * @return 
	 */
	public EntityBeanDataSource createEntityDateSource(String entityName,String orderFields){
		ClassMetadata metaData = daoSupport.getSessionFactory().getClassMetadata(entityName);
		return createEntityDataSource(metaData,orderFields,null,null);
	}
	
	
	
	public EntityBeanDataSource createEntityBeanDataSource(String entityName,String order,String condition,String alias){
		ClassMetadata metaData = daoSupport.getSessionFactory().getClassMetadata(entityName);
		return createEntityDataSource(metaData,order,condition,alias);
	}
	
	public Resource[] getResources() {
		return resources;
	}
	
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
}
