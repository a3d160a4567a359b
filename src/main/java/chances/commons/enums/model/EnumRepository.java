package chances.commons.enums.model;

/**
 * 枚举类型的数据字典的接口定义
 */
public interface EnumRepository {
	
	/**
	 * 根据enumCode，获得枚举值
	 * @param enumCode	枚举的code值
	 * @param value 枚举的value值
	 */
	public String getEnumName(String enumCode, String value);
	
	/**
	 * 获取一个枚举中的所有定义项
	 * @param enumCode	枚举的code值
	 */
	public LabelValueBean[] getLabelValue(String enumCode);
	
	/**
	 * 获得系统中所有枚举的代码
	 */
	public String[] getAllEnumCode();
}
