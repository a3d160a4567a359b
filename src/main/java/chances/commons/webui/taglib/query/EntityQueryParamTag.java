/*
 * Nested tag that describes one query parameter as an EntityParam and hands it to the nearest
 * enclosing BaseEntityTag when the tag ends. The attribute setters write directly into an
 * EntityParam created in setPageContext, so they only work after the page context has been set.
 * doEndTag evaluates value as a JSTL expression, converts the result to the parameter's type and
 * stores it. Without a value, the parameter is added with no value set.
 */
package chances.commons.webui.taglib.query;

import chances.commons.datasource.EntityParam;

import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.taglibs.standard.lang.jstl.Evaluator;
import org.hibernate.type.Type;
import org.hibernate.type.TypeFactory;

public class EntityQueryParamTag extends TagSupport {
    private static final long serialVersionUID = 1L;
    private Object value;
    private EntityParam entityParam;

    @Override
    public void setPageContext(PageContext pageContext) {
        // Each page context gets a new EntityParam, so a reused instance does not change the
        // object already placed in an earlier parent's list.
        entityParam = new EntityParam();
        super.setPageContext(pageContext);
    }

    public EntityParam getEntityParam() {
        return entityParam;
    }

    public String getDefaultValue() {
        return entityParam.getDefaultValue();
    }

    public void setDefaultValue(String defaultValue) {
        entityParam.setDefaultValue(defaultValue);
    }

    @Override
    public void release() {
        super.release();
    }

    public String getName() {
        return entityParam.getName();
    }

    public void setName(String name) {
        entityParam.setName(name);
    }

    public void setType(String type) throws JspException {
        try {
            // type must be a fully qualified class name; its name is later looked up as a
            // Hibernate basic type.
            entityParam.setType(Class.forName(type));
        } catch (ClassNotFoundException e) {
            throw new JspException(e);
        }
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int doEndTag() throws JspException {
        BaseEntityTag tag = (BaseEntityTag) findAncestorWithClass(this, BaseEntityTag.class);
        if (tag == null) {
            return EVAL_PAGE;
        }
        // The type attribute must have been set, because getType() is dereferenced here.
        Type type = TypeFactory.basic(entityParam.getType().getName());
        Evaluator evaluator = new Evaluator();
        if (value != null) {
            value = evaluator.evaluate("value", value.toString(), String.class, this, pageContext);
            try {
                Class returnedClass = type.getReturnedClass();
                Object objValue = null;
                // Dates are parsed with the two listed patterns, date only or date and time. Every
                // other class goes through ConvertUtils.
                if (returnedClass.equals(Date.class)) {
                    objValue = DateUtils.parseDate(value.toString(), new String[] { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" });
                } else {
                    objValue = ConvertUtils.convert(value.toString(), returnedClass);
                }
                entityParam.setValue(objValue);
                tag.params.add(entityParam);
            } catch (Exception e) {
                // If parsing or conversion fails, the failure is wrapped in a JspException and the
                // parameter is not added.
                throw new JspException(e);
            }
        } else {
            tag.params.add(entityParam);
        }
        release();
        return EVAL_PAGE;
    }

    public void setExpr(String expr) {
        entityParam.setExpr(expr);
    }

    public void setAttribute(String attribute) {
        entityParam.setAttribute(attribute);
    }
}
