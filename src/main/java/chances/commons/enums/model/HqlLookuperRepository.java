package chances.commons.enums.model;

import java.util.List;

/**
 * 使用Hibernate的Hql语句做数据字典的一个接口
 *
 */
public interface HqlLookuperRepository {

	/**
	 * 根据传入的参数，获取LabelValue的列表
	 * @param hql
	 * @param params
	 * @param labelField
	 * @param valueField 
	 * @return  LabelValueBean 请求值
	 */
	public LabelValueBean[] getLabelValue(String hql, List<Object> params, String labelField, String valueField);
}
