/*
 * Resolves a message key by evaluating getText('key') against the current page's Struts2
 * ValueStack; for example, "user.name" is evaluated as getText('user.name'). When the key is null
 * or no text is found, the key itself is returned.
 */
package chances.commons.webui.taglib;

import chances.commons.webui.reslover.MessageResolver;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.jsp.PageContext;

public class WebUIMessageReslover implements MessageResolver {

	public String getMessage(String key, PageContext pageContext) {
		if(key!=null){
			ValueStack stack=org.apache.struts2.views.jsp.TagUtils.getStack(pageContext);
			String result=stack.findString("getText('" + key + "')");
			if(result!=null){
				return result;
			}
		}
		return key;
	}

}
