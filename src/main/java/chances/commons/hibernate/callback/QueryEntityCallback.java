/*
 * Base for entity-class callbacks; keeps the target class in a protected field that subclasses
 * read.
 */
package chances.commons.hibernate.callback;

import org.springframework.orm.hibernate3.HibernateCallback;

public abstract class QueryEntityCallback implements HibernateCallback {
  
  protected Class<?> clazz;
  
  public QueryEntityCallback(Class<?> clazz) {
    this.clazz = clazz;
  }

}
