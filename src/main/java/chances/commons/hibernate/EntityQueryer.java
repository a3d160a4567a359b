/*
 * Declares loading one entity by class and identifier, plus list queries driven either by HQL with
 * parameters or by a data source, each limited by a PageBean.
 */
package chances.commons.hibernate;

import chances.commons.datasource.EntityDataSource;
import chances.commons.datasource.ParamsValueResolver;

import java.io.Serializable;
import java.util.List;

public interface EntityQueryer {

  public Object load(Class clazz, Serializable id);

  public List query(String hql, Object[] params, PageBean pageBean);

  public List query(EntityDataSource entityDataSource,
      ParamsValueResolver paramsValueResolver, PageBean pageBean);

}
