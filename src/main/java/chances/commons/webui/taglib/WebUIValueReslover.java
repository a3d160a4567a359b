/*
 * Resolves an expression against the Struts value stack bound to the given page context and
 * returns whatever the stack finds as a plain Object.
 */
package chances.commons.webui.taglib;

import chances.commons.webui.reslover.ValueResolver;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.jsp.PageContext;

public class WebUIValueReslover implements ValueResolver {

    public Object getValue(String expr, PageContext context) {
        // Struts' TagUtils, not the one in this package
        ValueStack stack = org.apache.struts2.views.jsp.TagUtils.getStack(context);
        return stack.findValue(expr, Object.class);
    }
}
