/*
 * Static conversion helpers for JSP pages. Each numeric converter parses the value's toString. On
 * any failure it logs the exception and returns null instead of throwing.
 */
package chances.commons.webui.taglib;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Functions {
	private static final Log log = LogFactory.getLog(Functions.class);

	/**
	 * 转换成整数
	 * 
	 * @param value
	 * @return
	 */
	public static Integer toInteger(Object value) {
		Integer result = null;
		try {
			// A null value throws NullPointerException inside the try, so it too ends as a logged
			// error and null. For example, "12" gives 12 and "1.5" gives null.
			result = Integer.parseInt(value.toString());
		} catch (Exception e) {
			log.error("对象转换错误:" + e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * 转换成长整数
	 * 
	 * @param value
	 * @return
	 */
	public static Long toLong(Object value) {
		Long result = null;
		try {
			result = Long.parseLong(value.toString());
		} catch (Exception e) {
			log.error("对象转换错误:" + e.getMessage(), e);
		}
		return result;
	}
	

	/**
	 * 转换成浮点数
	 * 
	 * @param value
	 * @return
	 */
	public static Double toDouble(Object value) {
		Double result = null;
		try {
			// Accepts any text that Double.parseDouble does; for example, "1e3" gives 1000.0.
			result = Double.parseDouble(value.toString());
		} catch (Exception e) {
			log.error("对象转换错误:" + e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * 转换成字符串
	 * 
	 * @param value
	 * @return
	 */
	public static String toString(Object value) {
		return "" + value.toString();
	}
}
