/*
 * Callback that holds an entity class and an array of identifiers, and passes both with the
 * session to HibernateQuerySupport.findEntityByIds when it runs.
 */
package chances.commons.hibernate.callback;

import chances.commons.hibernate.HibernateQuerySupport;

import java.io.Serializable;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class QueryEntityByIdsCallback extends QueryEntityCallback {
  
  /**
   * Protected so that QueryEntityNotInIdsCallback can reuse the same keys for its own lookup.
   */
  protected Serializable[] keys;
  
  public QueryEntityByIdsCallback(Class<?> clazz, Serializable[] keys) {
    super(clazz);
    this.keys = keys;
  }

  public Object doInHibernate(Session session) throws HibernateException, SQLException {
    return HibernateQuerySupport.getInstance().findEntityByIds(clazz, keys, session);
  }

}
