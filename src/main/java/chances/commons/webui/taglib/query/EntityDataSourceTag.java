/*
 * Tag that builds an EntityBeanDataSource for the entity class named in its attributes and stores
 * it under var in the given scope. doStartTag clears the inherited params list. Nested parameter
 * tags in the body then add EntityParam objects to it. doEndTag copies those objects into the data
 * source in order.
 */
package chances.commons.webui.taglib.query;

import chances.commons.datasource.EntityBeanDataSource;
import chances.commons.datasource.EntityParam;
import chances.commons.hibernate.PageContextUtils;

import java.util.Iterator;

import javax.servlet.jsp.JspException;

public class EntityDataSourceTag extends BaseEntityTag {

    private static final long serialVersionUID = -1216701599382131563L;
    private String entity;
    private String var;
    private String scope;
    private String condition;

    @Override
    public int doStartTag() throws JspException {
        // A pooled instance must not keep the params of its previous use.
        params.clear();
        return EVAL_BODY_AGAIN;
    }

    @Override
    public int doEndTag() throws JspException {
        EntityBeanDataSource datasource = new EntityBeanDataSource();
        try {
            Class clazz = Class.forName(entity);
            datasource.setBeanClass(clazz);
            // The alias is the simple class name in lower case; for example, a class named
            // UserInfo gets the alias userinfo.
            datasource.setAliasName(clazz.getSimpleName().toLowerCase());
            datasource.setCondition(condition);
            Iterator iterator = super.params.iterator();
            while (iterator.hasNext()) {
                // Each element must be an EntityParam, or this cast fails with a
                // ClassCastException.
                EntityParam entityParam = (EntityParam) iterator.next();
                datasource.getParams().add(entityParam);
            }
            PageContextUtils.setAttribute(pageContext,scope, var, datasource);
            return EVAL_PAGE;
        } catch (ClassNotFoundException e) {
            // An unknown entity class name is reported as a JspException.
            throw new JspException(e);
        }

    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }

}
