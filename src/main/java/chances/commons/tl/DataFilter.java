package chances.commons.tl;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据过滤器：Hibernate filter的名称及其参数
 */
public class DataFilter {

	private String filterName;

	private Map<String, Object> params = new HashMap<String, Object>();

	public DataFilter(String filterName) {
		this.filterName = filterName;
	}

	public String getFilterName() {
		return filterName;
	}

	/**
	 * The filter's parameters by name; put values into the returned map.
	 */
	public Map<String, Object> getParams() {
		return params;
	}
}
