/*
 * Holds a data source's filter parameters and turns them into the positional values an HQL query
 * binds. getParamSize counts slots: one per parameter, except that a Date parameter holds a
 * TimeSegment and takes one slot for each bound it has. getParamValues fills an array of that size
 * in list order, matching the placeholders EntityBeanDataSource writes for the same list.
 */
package chances.commons.datasource;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.ConstructorUtils;

public abstract class EntityAbstractDataSource {
	protected List<EntityParam> params = new ArrayList<EntityParam>();
	protected List fetchModes = new ArrayList();

	public List getFetchModes() {
		return fetchModes;
	}

	public void setFetchModes(List fetchModes) {
		this.fetchModes = fetchModes;
	}

	public List<EntityParam> getParams() {
		return params;
	}
	
	public void setParams(List<EntityParam> params) {
		this.params = params;
	}

	public Object[] getParamValues(List<EntityParam> params) {
		Object[] result = new Object[getParamSize(params)];
		int i = 0;
		for(Iterator<EntityParam> iter = params.iterator();iter.hasNext();){
			EntityParam element = iter.next();
			if(Date.class.equals(element.getType())){
				TimeSegment timeSegment = (TimeSegment)element.getValue();
				// Both bounds fill two slots, the begin then the end, for a "between ? and ?". A
				// single bound fills one slot.
				if(timeSegment.getBeginDate()!=null&&timeSegment.getEndDate()!=null){
					result[i] = timeSegment.getBeginDate();
					result[++i] = timeSegment.getEndDate();
				}else if(timeSegment.getBeginDate()!=null){
					result[i] = timeSegment.getBeginDate();
				}else if(timeSegment.getEndDate()!=null){
					result[i] = timeSegment.getEndDate();
				}else {
					// Neither bound: getParamSize counted no slot for it.
					continue;
				}
			}else if("like".equals(element.getExpr())){
				// For example, "abc" becomes "%abc%".
				result[i] = "%"+element.getValue()+"%";
			}else {
				try {
					// Converts the value by calling a one-argument constructor of the parameter
					// type, for example Integer with "5". A value it cannot convert is refused.
					result[i] = ConstructorUtils.invokeConstructor(element.getType(), element.getValue());
				} catch (NoSuchMethodException e) {
					// Each reflection failure in the conversion is reported as an
					// IllegalArgumentException.
					throw new IllegalArgumentException(e);
				} catch (IllegalAccessException e) {
					throw new IllegalArgumentException(e);
				} catch (InvocationTargetException e) {
					throw new IllegalArgumentException(e);
				} catch (InstantiationException e) {
					throw new IllegalArgumentException(e);
				}
			}
			i++;
		}
		return result;
	}
	
	public int getParamSize(List<EntityParam> params){
		int result = 0;
		for(Iterator<EntityParam> iter = params.iterator();iter.hasNext();){
			EntityParam element = iter.next();
			
			if(Date.class.equals(element.getType())){
				TimeSegment timeSegment = (TimeSegment)element.getValue();
				if(timeSegment.getBeginDate()!=null){
					result++;
				}
				if(timeSegment.getEndDate()!=null){
					result++;
				}
			}else {
				result++;
			}
		}
		return result;
	}
}
