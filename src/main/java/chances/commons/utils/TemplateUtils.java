/*
 * Keeps one FreeMarker Configuration per template folder. getInstance reads the folder from the
 * WebUI configuration on every call and reuses the cached instance for that folder. merge then
 * renders one template with a single-entry model. TemplateTagSupport calls merge and passes the
 * tag itself as the bean.
 */
package chances.commons.utils;

import chances.commons.webui.resource.WebUIConstant;
import chances.commons.webui.resource.WebUIResourceBundle;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.PageContext;

/**
 * Renders FreeMarker templates (name + ".ftl") from the class path folder that the WebUI
 * configuration names under template.dir.
 */
public class TemplateUtils {

	private static final Map<String, TemplateUtils> instances = new HashMap<String, TemplateUtils>();

	private final Configuration configuration = new Configuration();

	private TemplateUtils(String templateDir) {
		// Templates are looked up under templateDir through this class's resource lookup and read
		// as UTF-8.
		configuration.setTemplateLoader(new ClassTemplateLoader(TemplateUtils.class, templateDir));
		configuration.setDefaultEncoding("UTF-8");
	}

	/**
	 * Synchronized because concurrent requests read and fill the shared HashMap cache.
	 */
	public static synchronized TemplateUtils getInstance(PageContext pageContext) {
		String dir = new WebUIResourceBundle(pageContext).getMessage(WebUIConstant.TEMPLATE_LOCATION);
		TemplateUtils result = instances.get(dir);
		if (result == null) {
			result = new TemplateUtils(dir);
			instances.put(dir, result);
		}
		return result;
	}

	/**
	 * Renders the template with the bean under varName.
	 */
	public void merge(String templateName, String varName, Object bean, Writer writer)
			throws IOException, TemplateException {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put(varName, bean);
		// The ".ftl" suffix is added here, so callers pass bare names such as "webui/PanelTag".
		configuration.getTemplate(templateName + ".ftl").process(model, writer);
	}
}
