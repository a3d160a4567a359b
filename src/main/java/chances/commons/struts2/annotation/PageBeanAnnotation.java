package chances.commons.struts2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在方法上加此注解，可完成PageBean的注入
 * <p>
 * 本注解加在Action类的搜索方法(如findPage)上，用于在Interceptor中添加PageBean的pageSize<p/>
 * 注解及其中的pageSize属性通过PageBeanInterceptor的拦截生效
 * </p>
 *  
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)

public @interface PageBeanAnnotation {
	
	/**
	 * 输入要设置的分页大小
	 * 
	 */
	int pageSize();
}
