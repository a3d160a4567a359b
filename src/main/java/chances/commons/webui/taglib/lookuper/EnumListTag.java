/*
 * Tag that fetches the label/value pairs for an enumeration code from the LookuperRepository bean
 * in the Spring web context and exposes the array under var. With a null or empty code nothing is
 * looked up or set, and the body is always skipped.
 */
package chances.commons.webui.taglib.lookuper;

import chances.commons.enums.model.LabelValueBean;
import chances.commons.enums.model.LookuperRepository;
import chances.commons.spring.SpringWebUtils;
import chances.commons.webui.taglib.TagUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

public class EnumListTag extends TagSupport {
    private static final long serialVersionUID = -8052733124332827891L;
    private String code;
    private String var;
    @Override
    public int doStartTag() throws JspException {
        if(StringUtils.isNotEmpty(code)){
            LookuperRepository  lookup = (LookuperRepository)SpringWebUtils.getBeansByClass(pageContext.getServletContext(),LookuperRepository.class);
            LabelValueBean[] beans = lookup.getLabelValue(code);
            // The array is both set as a request attribute and passed to TagUtils.setAttribute
            // under the same name.
            pageContext.getRequest().setAttribute(var , beans);
            TagUtils.getInstance().setAttribute(pageContext,var, beans);
        }
        return SKIP_BODY;
    }
    public String getVar() {
        return var;
    }
    public void setVar(String var) {
        this.var = var;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
}
