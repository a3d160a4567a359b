/*
 * Hibernate callback that hands its HQL and params to HibernateQuerySupport, which sets the first
 * result to begin (0-based) and the maximum to size; begin 1 with size 3 returns the second
 * through fourth rows.
 */
package chances.commons.hibernate.callback;

import chances.commons.hibernate.HibernateQuerySupport;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Runs the HQL for at most size rows, starting at row begin.
 */
public class QueryBySizeCallback extends QueryByHqlCallback {

  protected int begin;
  protected int size;

  public QueryBySizeCallback(String hql, Object[] params, int begin, int size) {
    super(hql, params);
    this.begin = begin;
    this.size = size;
  }

  public Object doInHibernate(Session session) throws HibernateException, SQLException {
    return HibernateQuerySupport.getInstance().query(hql, params, begin, size, session);
  }

}
