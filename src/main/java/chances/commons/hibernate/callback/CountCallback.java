/*
 * Spring HibernateCallback that passes the HQL text and parameters kept by QueryByHqlCallback,
 * with the session Spring supplies, to the count method of the shared HibernateQuerySupport
 * instance.
 */
package chances.commons.hibernate.callback;

import chances.commons.hibernate.HibernateQuerySupport;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class CountCallback extends QueryByHqlCallback {

  public CountCallback(String hql, Object[] params) {
    super(hql, params); 
  }
  
  public Object doInHibernate(Session session) throws HibernateException, SQLException {
    return HibernateQuerySupport.getInstance().count(hql, params, session);
  }

}
