package chances.commons.enums.model;

/**
 * 数据字典动态下拉框的请求数据库
 */
public interface LookuperRepository {
	/**
	 * 根据enumCode，获得枚举值
	 * 
	 * @return 枚举值
	 */
	public String getEnumLabel(String enumCode, String value);

	/**
	 * 根据enumCode，获得label-value
	 * 
	 * @return LabelValueBean[] 请求值
	 */
	public LabelValueBean[] getLabelValue(String enumCode);

	/**
	 * 获得系统中所有枚举的代码
	 * 
	 * @return 返回
	 */
	public String[] getAllEnumCode();

}
