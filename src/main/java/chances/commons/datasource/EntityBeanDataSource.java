/*
 * Writes the HQL text for one mapped class. getFromString appends the class name and alias.
 * getConditionString then appends, on the same buffer, a where clause with one placeholder per
 * slot counted by getParamSize, followed by the fixed condition and the order by. Values must come
 * from getParamValues on the same list so that their positions match.
 */
package chances.commons.datasource;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EntityBeanDataSource extends EntityAbstractDataSource{

	private static final long serialVersionUID = 1305557790243308307L;
	

	private Class beanClass;
	
	private String aliasName;
	
	private String orderFields;
	
	private String condition;

	public Class getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(Class beanClass) {
		this.beanClass = beanClass;
	}

	/**
	 * @param sql
	 * @param params
	 */
	public void getConditionString(StringBuffer sql, List params) {
		// "1=1" lets every following condition begin with " and ".
		sql.append(" where 1=1 ");
		String alias = aliasName;
		for(Iterator iter = params.iterator();iter.hasNext();){
			EntityParam element = (EntityParam)iter.next();
			if(getParamSize(Collections.singletonList(element))==0){
				// A Date parameter with neither bound adds no condition and no slot.
				continue;
			}
			sql.append(" and ");
			// With only an end date on a property named created, this writes "aUser.created <= ?".
			if(element.getType().equals(Date.class)){
				sql.append(alias).append(".").append(element.getAttribute());
				TimeSegment timeSegment = (TimeSegment)element.getValue();
				if(timeSegment.getBeginDate()!=null&&timeSegment.getEndDate()!=null){
					sql.append(" between ? and ? ");
				}else if(timeSegment.getBeginDate()!=null){
					sql.append(" >= ? ");
				}else if(timeSegment.getEndDate()!=null){
					sql.append(" <= ? ");
				}
			}else{
				sql.append(alias).append(".").append(element.getAttribute());
				sql.append(" ");
				sql.append(element.getExpr());
				sql.append(" ? ");
			}
		}
		if(condition!=null){
			sql.append(" and ");
			// The alias is put in front of the condition, so it must begin with a property, e.g.
			// "status = 1" becomes "aUser.status = 1".
			sql.append(alias).append(".").append(getCondition());
		}
		if(orderFields!=null){
			// The alias is added only once, so "id desc" gives "order by aUser.id desc", while any
			// later field in a list gets no alias.
			sql.append(" ").append(" order by ").append(aliasName).append(".").append(orderFields);
		}
	}

	/**
	 * @param sql
	 */
	public void getFromString(StringBuffer sql) {
		sql.append(beanClass.getName()).append(" ").append(aliasName).append(" ");
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getOrderFields() {
		return orderFields;
	}

	public void setOrderFields(String orderFields) {
		this.orderFields = orderFields;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	
	
	
}
