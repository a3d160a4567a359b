/*
 * Returns the filter parameters, with values filled in, to apply to a data source.
 */
package chances.commons.datasource;

import java.util.List;

public interface ParamsValueResolver {
	public List<EntityParam> getParamValues(List<EntityParam> params);
}
