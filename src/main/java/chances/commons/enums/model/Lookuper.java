package chances.commons.enums.model;

/**
 * 数据字典的抽象下拉框接口
 */
public interface Lookuper {

	/**
	 * 获得动态下拉框
	 * 
	 * @return 值
	 */
	public LabelValueBean[] list();

	/**
	 * 根据key获得名字
	 * 
	 * @param name
	 * @return 名字
	 */
	public LabelValueBean lookup(String name);
}
