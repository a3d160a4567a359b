/*
 * Callback for a paged HQL query: the PageBean goes with the inherited query text and parameters
 * into HibernateQuerySupport.query, along with the current session.
 */
package chances.commons.hibernate.callback;

import chances.commons.hibernate.HibernateQuerySupport;
import chances.commons.hibernate.PageBean;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class QueryPageCallback extends QueryByHqlCallback {
  
  /**
   * Passed unchanged to query each time the callback runs.
   */
  protected PageBean pageBean;
  
  public QueryPageCallback(String hql, Object[] params, PageBean pageBean) {
    super(hql, params);
    this.pageBean = pageBean;
  }
  
  public Object doInHibernate(Session session) throws HibernateException, SQLException {
    return HibernateQuerySupport.getInstance().query(hql, params, pageBean, session);
  }

}
