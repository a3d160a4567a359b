/*
 * Tag that writes the display label of one enumeration value. It takes the LookuperRepository bean
 * from the Spring web context and asks it for the label of value under code. The body is always
 * skipped, and nothing is written when code is null or empty.
 */
package chances.commons.webui.taglib.lookuper;

import chances.commons.enums.model.LookuperRepository;
import chances.commons.spring.SpringWebUtils;
import chances.commons.webui.taglib.TagUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

public class EnumLookupTag extends TagSupport {

    private static final long serialVersionUID = -1385927816626463136L;
    private String code;
    private String value;

    @Override
    public int doStartTag() throws JspException {
        if (StringUtils.isNotEmpty(code)) {
            LookuperRepository lookup = (LookuperRepository) SpringWebUtils.getBeansByClass(pageContext
                    .getServletContext(), LookuperRepository.class);
            String name = lookup.getEnumLabel(code, value);
            // When the repository has no label, the raw value is written instead, so the page
            // still shows something for an unknown value.
            if (name != null) {
                TagUtils.getInstance().write(pageContext, name);
            } else {
                TagUtils.getInstance().write(pageContext, value);
            }
        }
        return SKIP_BODY;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
