/*
 * Collects query parameters from the tag body, then at the end tag gets the HqlLookuperRepository
 * bean from Spring, runs the query and stores the result. doStartTag empties params first because
 * a container may reuse a tag instance. The body is included so that nested param tags add their
 * values, in order, before doEndTag reads them.
 */
package chances.commons.webui.taglib.lookuper;

import chances.commons.enums.model.HqlLookuperRepository;
import chances.commons.enums.model.LabelValueBean;
import chances.commons.spring.SpringWebUtils;
import chances.commons.webui.taglib.TagUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Runs the HQL with the params of its nested HqlEnumParamTags and exposes the LabelValueBean[]
 * under var, as EnumListTag does.
 */
public class HqlEnumListTag extends TagSupport {
    private static final long serialVersionUID = 1L;
    private String hql;
    private String labelField;
    private String valueField;
    private String var;
    /**
     * Package-private so that nested tags in this package can append values; their order is the
     * order in which they reach the query.
     */
    List<Object> params = new ArrayList<Object>();

    @Override
    public int doStartTag() throws JspException {
        params.clear();
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException {
        HqlLookuperRepository lookup = (HqlLookuperRepository) SpringWebUtils.getBeansByClass(
                pageContext.getServletContext(), HqlLookuperRepository.class);
        LabelValueBean[] beans = lookup.getLabelValue(hql, params, labelField, valueField);
        // The result is stored under var in request scope and again in page scope, so lookups in
        // either scope find it.
        pageContext.getRequest().setAttribute(var, beans);
        TagUtils.getInstance().setAttribute(pageContext, var, beans);
        return EVAL_PAGE;
    }

    public void setHql(String hql) {
        this.hql = hql;
    }

    public void setLabelField(String labelField) {
        this.labelField = labelField;
    }

    public void setValueField(String valueField) {
        this.valueField = valueField;
    }

    public void setVar(String var) {
        this.var = var;
    }
}
