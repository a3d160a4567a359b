/*
 * Keeps each thread's DataFilter objects in a ThreadLocal map keyed by filter name. Code on one
 * request thread cannot see filters set on another.
 */
package chances.commons.tl;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于单一线程的数据过滤器
 */
public class DataFilterThread {

	public static ThreadLocal<Object> tl = new ThreadLocal<Object>();

	/**
	 * 获取数据过滤器
	 * @return
	 */
	public static Object get() {
		return tl.get();
	}

	/**
	 * 添加数据过滤器
	 * @param df
	 */
	@SuppressWarnings("unchecked")
	public static void add(DataFilter df) {
		// The map is created on the first add. A filter whose getFilterName matches an existing
		// entry replaces that entry.
		Map<String, DataFilter> filters = (Map<String, DataFilter>) tl.get();
		if (null == filters) {
			filters = new HashMap<String, DataFilter>();
		}
		filters.put(df.getFilterName(), df);
		tl.set(filters);
	}

	/**
	 * 设置一组数据过滤器
	 * @param filters
	 */
	public static void set(Map<String, DataFilter> filters) {
		tl.set(filters);
	}

	/**
	 * 清空所有数据过滤器
	 */
	public static void clear() {
		// An empty map is stored rather than the value being removed, so afterwards get returns an
		// empty map, not null.
		tl.set(new HashMap<String, DataFilter>());
	}

}
