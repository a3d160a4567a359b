/*
 * Declares a data source that lists rows by page or by begin/end range and counts them, taking
 * filter values from a resolver.
 */
package chances.commons.datasource;

import chances.commons.hibernate.PageBean;

import java.io.Serializable;
import java.util.List;

public interface EntityDataSource  extends Cloneable,Serializable  {
	
	public List getResultSet(final PageBean page,ParamsValueResolver paramsValueResolver);
	public List getResultSet(final int begin,final int end,ParamsValueResolver paramsValueResolver);
	public int count(ParamsValueResolver paramsValueResolver);
}
