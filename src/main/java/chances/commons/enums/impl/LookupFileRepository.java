/*
 * Serves Lookuper beans defined in Spring XML files as a dictionary keyed by bean name. On the
 * first getLookuper call, while the map is still empty, each configured resource is loaded into
 * its own FileSystemXmlApplicationContext, with the injecting context as parent. Every Lookuper
 * bean found is merged into one map. The label and list methods resolve a code through getLookuper
 * and delegate to the Lookuper found, and access to the map goes through synchronized methods.
 */
package chances.commons.enums.impl;

import chances.commons.enums.model.LabelValueBean;
import chances.commons.enums.model.Lookuper;
import chances.commons.enums.model.LookuperRepository;
import chances.commons.spring.config.FileReloadRepository;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.core.io.Resource;

/**
 * 由Lookuper组成的的数据字典
 */
public class LookupFileRepository implements FileReloadRepository,
		LookuperRepository, ApplicationContextAware {

	private static final Log log = LogFactory
			.getLog(LookupFileRepository.class);

	private Resource[] resources;

	/**
	 * Maps bean name to Lookuper; when two files define the same name, the one loaded later
	 * replaces the earlier.
	 */
	private Map beans = new HashMap();

	/**
	 * Parent of each file's context, so beans in the XML files can refer to beans of the main
	 * application context.
	 */
	private ApplicationContext parent;

	public synchronized void reload(Resource resource) {

		String path ="";
		try {
			 path = resource.getURL().toString();
		} catch (IOException e) {
			log.error(e.getMessage());
		}

		ApplicationContext	appContext = new FileSystemXmlApplicationContext(
					new String[] { path }, parent);

		beans.putAll(appContext.getBeansOfType(Lookuper.class));
	}

	/**
	 * Loading is lazy and happens only while the map is empty, so a key that is merely absent does
	 * not trigger a reload.
	 */
	public synchronized Lookuper getLookuper(String key) {

		if (beans.isEmpty()) {
			for (int i = 0; i < resources.length; i++) {
				reload(resources[i]);
			}
		}

		return (Lookuper) beans.get(key);
	}

	/**
	 * Reads only what has been loaded; before the first getLookuper call the array is empty.
	 */
	public synchronized String[] getAllEnumCode() {
		String[] result = new String[0];
		for (Iterator iter = beans.entrySet().iterator(); iter.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();
			result = (String[]) ArrayUtils.add(result, element.getKey());
		}
		return result;
	}

	public String getEnumLabel(String enumCode, String enumValue) {
		Lookuper lookup = getLookuper(enumCode);
		LabelValueBean data = lookup.lookup(enumValue);
		if (data != null) {
			return data.getLabel();
		}
		return null;
	}

	public LabelValueBean[] getLabelValue(String code) {
		Lookuper lookup = getLookuper(code);
		if (lookup != null) {
			return lookup.list();
		}
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.parent = applicationContext;
	}

}
