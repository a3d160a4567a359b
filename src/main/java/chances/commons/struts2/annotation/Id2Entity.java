package chances.commons.struts2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 根据Request转成的对应ID的实体。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id2Entity {

	/**
	 * ID的字符串，可以映射到Request的参数。
	 * 
	 * @return
	 */
	String id();
	
	/**
	 * 导出标记，默认为false。
	 * 
	 * @return
	 */
	boolean export() default false;

}
