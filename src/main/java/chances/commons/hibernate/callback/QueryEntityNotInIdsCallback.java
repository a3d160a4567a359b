/*
 * Reuses the parent's class and key storage but overrides doInHibernate, so running it calls
 * findEnrityNotInByIds instead of findEntityByIds.
 */
package chances.commons.hibernate.callback;

import chances.commons.hibernate.HibernateQuerySupport;

import java.io.Serializable;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class QueryEntityNotInIdsCallback extends QueryEntityByIdsCallback {
  
  public QueryEntityNotInIdsCallback(Class<?> clazz, Serializable[] keys) {
    super(clazz, keys);
  }

  /**
   * Without this override, the inherited findEntityByIds lookup would run.
   */
  @Override
  public Object doInHibernate(Session session) throws HibernateException, SQLException {
    return HibernateQuerySupport.getInstance().findEnrityNotInByIds(clazz, keys, session);
  }

}
