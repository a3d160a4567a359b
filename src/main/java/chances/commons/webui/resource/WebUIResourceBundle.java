package chances.commons.webui.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;

/**
 * The WebUI configuration: the bundle named by the context init-param WEBUI_CONFIG, else the
 * webui.properties that ships with the library.
 */
public class WebUIResourceBundle {

	private ResourceBundle bundle;

	public WebUIResourceBundle(PageContext pageContext) {
		String name = pageContext.getServletContext().getInitParameter(WebUIConstant.WEBUI_CONFIG);
		bundle = ResourceBundle.getBundle(StringUtils.isEmpty(name) ? "webui" : name);
	}

	/**
	 * Returns null for a key the bundle does not hold.
	 */
	public String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
