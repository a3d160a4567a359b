package chances.commons.webui.resource;

/**
 * webUI常量
 */
public class WebUIConstant {

	/**
	 * webui配置文件常量
	 */
	public static final String WEBUI_CONFIG = "WEBUI_CONFIG";

	/**
	 * 模板位置常量
	 */
	public static final String TEMPLATE_LOCATION = "template.dir";

	/**
	 * 取值解析器常量
	 */
	public static final String VALUE_RESOLVER = "value.resolver";

	/**
	 * 翻译解析器常量
	 */
	public static final String MESSAGE_RESOLVER = "message.resolver";
}
