/*
 * Base JSP tag that resolves expressions and message keys through resolver classes named in a
 * resource bundle built from the page context. Each getNameValue or getMessage call reads the
 * class name, creates a new resolver by reflection and passes it the page context. Any failure is
 * printed and yields null.
 */
package chances.commons.webui.taglib;

import chances.commons.webui.reslover.MessageResolver;
import chances.commons.webui.reslover.ValueResolver;
import chances.commons.webui.resource.WebUIConstant;
import chances.commons.webui.resource.WebUIResourceBundle;

import javax.servlet.jsp.tagext.TagSupport;

public class WebUITag extends TagSupport {
    
    private static final long serialVersionUID = -1932012998947850579L;
    private WebUIResourceBundle webUIResourceBundle;

    protected Object getNameValue(String expr){
        String className = getResourceBundle().getMessage(WebUIConstant.VALUE_RESOLVER);
        try {
            ValueResolver valueResolver = (ValueResolver)Class.forName(className).newInstance();
            return valueResolver.getValue(expr,pageContext);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    protected String getMessage(String key){
        String className = getResourceBundle().getMessage(WebUIConstant.MESSAGE_RESOLVER);
        try {
            MessageResolver  messageResolver = (MessageResolver)Class.forName(className).newInstance();
            return messageResolver.getMessage(key,pageContext);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The bundle is built on first use and kept by this tag instance, so it is tied to the page
     * context current at that first call.
     */
    private WebUIResourceBundle getResourceBundle(){
        if(webUIResourceBundle == null){
            webUIResourceBundle = new WebUIResourceBundle(pageContext);
        }
        return webUIResourceBundle;
    }

}
