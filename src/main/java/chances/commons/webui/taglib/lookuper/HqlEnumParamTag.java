/*
 * Nested tag that converts its value to the Java class of the named Hibernate basic type and
 * appends the result to the params list of the enclosing HqlEnumListTag. Outside such a parent it
 * does nothing.
 */
package chances.commons.webui.taglib.lookuper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.ConvertUtils;
import org.hibernate.type.Type;
import org.hibernate.type.TypeFactory;

public class HqlEnumParamTag extends TagSupport {
    private static final long serialVersionUID = -8795147200345918972L;
    private String type;
    private Object value;
    @Override
    public void release() {
        super.release();
        type = null;
        value = null;
    }
    @Override
    public int doStartTag() throws JspException {
        HqlEnumListTag parentTag = (HqlEnumListTag)findAncestorWithClass(this, HqlEnumListTag.class);
        if(parentTag == null){
            return EVAL_PAGE;
        }
        Type type = TypeFactory.basic(this.type);
        // value must be set, because toString() is called on it. For example, a type whose
        // returned class is Integer turns "42" into the Integer 42.
        Object obj = ConvertUtils.convert(value.toString(),type.getReturnedClass());
        parentTag.params.add(obj);
        // Both attributes are cleared after use, so a reused instance starts empty.
        release();
        return EVAL_PAGE;
    }
    
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
}
