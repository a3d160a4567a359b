/*
 * Base for HQL-driven callbacks: keeps the query text and its parameters in protected fields that
 * subclasses pass on when the callback runs.
 */
package chances.commons.hibernate.callback;

import org.springframework.orm.hibernate3.HibernateCallback;

public abstract class QueryByHqlCallback implements HibernateCallback {
  
  protected String hql;
  protected Object[] params;
  
  public QueryByHqlCallback(String hql, Object[] params) {
    this.hql = hql;
    this.params = params;
  }

}
