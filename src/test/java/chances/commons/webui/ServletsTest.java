/*
 * Runs two servlets against the inherited mock servlet context. The XML tree servlet answers one
 * level of the tree built by the treeBuilder bean. The reload servlet makes a lookup file
 * repository, registered in the Spring context, read its files again. The tree test goes through a
 * helper that sends beanName and key and checks the XML content type. The reload test rewrites a
 * temporary file between two lookups.
 */
package chances.commons.webui;

import static org.junit.Assert.*;

import chances.commons.enums.impl.LookupFileRepository;
import chances.commons.test.WebTestSupport;
import chances.commons.webui.servlet.ReloadBeanServlet;
import chances.commons.webui.servlet.XmlTreeDataServlet;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class ServletsTest extends WebTestSupport {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A null key asks for the root level and any other key asks for that node's children. Every
	 * call also checks the content type.
	 */
	private String tree(String key) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		req.setParameter("beanName", "treeBuilder");
		req.setParameter("key", key);
		new XmlTreeDataServlet().service(req, resp);
		assertEquals("text/xml;charset=UTF-8", resp.getContentType());
		return resp.getContentAsString();
	}

	@Test
	public void xmlTreeServletAnswersRootsAndChildren() throws Exception {
		// Without a key only the root comes back, and its action calls onSelectTreeNode with the
		// node's key and type.
		assertEquals("<?xml version=\"1.0\"?><tree><tree text=\"root\" key=\"1\" type=\"org\" "
				+ "action=\"javascript:onSelectTreeNode('1','org')\" /></tree>", tree(null));
		String children = tree("1");
		// Node text is XML-escaped, so A&B appears as A&amp;B. Only direct children are listed: 4
		// sits under 2 and is left out.
		assertTrue(children, children.contains("<tree text=\"A&amp;B\" key=\"2\" type=\"dept\" "));
		assertTrue(children.contains("key=\"3\""));
		assertFalse(children.contains("key=\"4\""));
		// A key that matches no node gives an empty tree element, not an error.
		assertEquals("<?xml version=\"1.0\"?><tree></tree>", tree("bad"));
	}

	/**
	 * Writes a Spring bean file with one TextLookuper bean x. With the source A=1, value 1 of x is
	 * labelled A.
	 */
	private void write(File file, String source) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write("<!DOCTYPE beans PUBLIC \"-//SPRING//DTD BEAN//EN\" \"http://www.springframework.org/dtd/spring-beans.dtd\">"
				+ "<beans><bean id=\"x\" "
				+ "class=\"chances.commons.enums.impl.TextLookuper\"><property name=\"source\" value=\"" + source
				+ "\"/></bean></beans>");
		// Closing flushes the content before the repository reads the file.
		out.close();
	}

	@Test
	public void reloadServletReadsEveryRepositoryFileAgain() throws Exception {
		File file = folder.newFile("lookup.xml");
		write(file, "A=1");
		LookupFileRepository repository = new LookupFileRepository();
		repository.setResources(new Resource[] { new FileSystemResource(file) });
		((ConfigurableApplicationContext) context).getBeanFactory().registerSingleton("reloadable", repository);
		assertEquals("A", repository.getEnumLabel("x", "1"));

		// The file now maps 1 to B, which the lookup below must see after the servlet has run.
		write(file, "B=1");
		ReloadBeanServlet servlet = new ReloadBeanServlet();
		// Init gives the servlet the servlet context before service is called.
		servlet.init(new MockServletConfig(servletContext));
		servlet.service(request, response);
		assertEquals("B", repository.getEnumLabel("x", "1"));
	}
}
