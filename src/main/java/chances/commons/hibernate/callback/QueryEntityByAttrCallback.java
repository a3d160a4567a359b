/*
 * Callback that forwards its entity class and one attribute name and value to
 * HibernateQuerySupport.findEntityByAttribute, together with the session Spring supplies.
 */
package chances.commons.hibernate.callback;

import chances.commons.hibernate.HibernateQuerySupport;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class QueryEntityByAttrCallback extends QueryEntityCallback {
  
  protected String attrName;
  protected Object attrValue;
  
  public QueryEntityByAttrCallback(Class<?> clazz, String attrName, Object attrValue) {
    super(clazz);
    this.attrName = attrName;
    this.attrValue = attrValue;
  }

  /**
   * The result of findEntityByAttribute goes unchanged to whatever runs the callback.
   */
  public Object doInHibernate(Session session) throws HibernateException, SQLException {
    return HibernateQuerySupport.getInstance().findEntityByAttribute(clazz, attrName, attrValue, session);
  }

}
