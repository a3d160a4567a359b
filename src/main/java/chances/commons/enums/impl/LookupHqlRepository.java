/*
 * Turns the rows of an HQL query, in row order, into LabelValueBeans, reading each named property
 * as a string through BeanUtils.
 */
package chances.commons.enums.impl;

import chances.commons.enums.model.HqlLookuperRepository;
import chances.commons.enums.model.LabelValueBean;
import chances.commons.spring.hibernate3.DaoSupport;

import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * HQL语句的数据字典：每行的labelField和valueField属性组成一项
 */
public class LookupHqlRepository implements HqlLookuperRepository {

	private DaoSupport daoSupport;

	public LabelValueBean[] getLabelValue(String hql, List<Object> params, String labelField, String valueField) {
		// A null params list passes a null array, so the query runs without parameters.
		List rows = daoSupport.find(hql, params == null ? null : params.toArray());
		LabelValueBean[] result = new LabelValueBean[rows.size()];
		try {
			for (int i = 0; i < result.length; i++) {
				Object row = rows.get(i);
				result[i] = new LabelValueBean(BeanUtils.getProperty(row, labelField), BeanUtils.getProperty(row, valueField));
			}
		} catch (Exception e) {
			// Any failed property read, such as a missing property, ends the whole lookup as an
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
		return result;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
}
