/*
 * Callback that passes an entity class, arrays of attribute names and values, and a type string to
 * HibernateQuerySupport.exist inside the session Spring supplies.
 */
package chances.commons.hibernate.callback;

import chances.commons.hibernate.HibernateQuerySupport;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class ExistEntityCallback extends QueryEntityCallback {
  
  protected String[] attributes;
  protected Object[] values;
  protected String type;
  
  public ExistEntityCallback(Class<?> clazz, String[] attributes, Object[] values, String type) {
    super(clazz);
    this.attributes = attributes;
    this.values = values;
    this.type = type;
  }

  /**
   * The type string is the first argument, ahead of the class, and whatever exist returns goes
   * back unchanged.
   */
  public Object doInHibernate(Session session) throws HibernateException, SQLException {
    return HibernateQuerySupport.getInstance().exist(type, clazz, attributes, values, session);
  }

}
