package chances.commons.struts2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 相应动作后提示信息的处理。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionMessage {
	/**
	 * 特定的结果
	 * 
	 * @return
	 */
	String result();

	/**
	 * 国际化字符串key
	 * 
	 * @return
	 */
	String key();
}
