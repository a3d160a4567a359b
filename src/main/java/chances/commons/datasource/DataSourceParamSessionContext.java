/*
 * Keeps request parameters in the HTTP session, in one map keyed by a data source name plus an
 * optional suffix. addDataSourceParam stores the current request's parameter map under datasource
 * plus alias. getDataSourceParam reads it back under datasource plus tableId, so both calls must
 * pass the same suffix to find each other's entry.
 */
package chances.commons.datasource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.PageContext;

public class DataSourceParamSessionContext {
	private final static String DATA_SOURCE_SESSION_NAME = "data_source_session";
	
	private static DataSourceParamSessionContext instance = new DataSourceParamSessionContext();
	
	public static DataSourceParamSessionContext getInstance(){
		return instance;
	}
	
	public Map getDataSourceParam(PageContext pageContext,String datasource,String tableId){
		Map ds = (Map) pageContext.getSession().getAttribute(DATA_SOURCE_SESSION_NAME);
		if(tableId!=null){
			datasource = datasource + tableId;
		}
		// Returns null when the session has no map yet or no key equals the combined name.
		if(ds!=null){
			Iterator iter = ds.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry element = (Map.Entry)iter.next();
				if(element.getKey().equals(datasource)){
					return (Map) element.getValue();
				}				
			}
		}
		return null;
	}
	
	public void addDataSourceParam(PageContext pageContext,String datasource,String alias){
		Map ds = (Map) pageContext.getSession().getAttribute(DATA_SOURCE_SESSION_NAME);
		if(ds==null){
			ds = new HashMap();
		}
		Map params = pageContext.getRequest().getParameterMap();
		if(alias!=null){
			datasource = datasource + alias;
		}
		ds.put(datasource,params);
		// The attribute is set again each time so that a map created just above is put into the
		// session.
		pageContext.getSession().setAttribute(DATA_SOURCE_SESSION_NAME,ds);
	}
}
