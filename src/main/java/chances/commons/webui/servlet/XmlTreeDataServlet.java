/*
 * Answers tree-widget requests with XML. With no key parameter it asks the TreeBuilder bean named
 * by beanName for the root nodes. Otherwise it asks that bean for the children of the numeric key
 * and type. Each node is written as an empty tree element with text, key, type and a javascript
 * action. The reply is marked uncacheable and sent as UTF-8 XML.
 */
package chances.commons.webui.servlet;

import chances.commons.spring.SpringWebUtils;
import chances.commons.webui.tree.TreeBuilder;
import chances.commons.webui.tree.TreeNode;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 直接返回该节点key的孩子
 * 
 */

public class XmlTreeDataServlet extends HttpServlet {

	private static final long serialVersionUID = 8210526296125868L;

	private Log logger = LogFactory.getLog(XmlTreeDataServlet.class);

	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String beanName = request.getParameter("beanName");
		String keyParam = request.getParameter("key");
		String type = request.getParameter("type");
		// The full parameter map is passed only to findRootNodes; child lookups receive just the
		// key and the type.
		Map params = request.getParameterMap();
		TreeBuilder treeBuilder = (TreeBuilder) SpringWebUtils.getBean(request,
				beanName);
		TreeNode nodes[] = null;
		if (StringUtils.isEmpty(keyParam)) {
			nodes = treeBuilder.findRootNodes(params);
		} else {
			Long key = null;
			// A key that is not numeric is logged and leaves key null. No lookup then runs, and
			// the reply is a bare tree element with no children.
			try {
				key = new Long(Long.parseLong(keyParam));
			} catch (Exception e) {
				if (logger.isErrorEnabled()) {
					logger.error("parse " + keyParam + " to Long error");
				}
			}
			if (StringUtils.isEmpty(type)) {
				// A missing type becomes "", so findNodeChildren never receives null for it.
				type = "";
			}
			if (key != null) {
				nodes = treeBuilder.findNodeChildren(key, type);
			}
		}
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\"?><tree>");
		if (nodes != null) {
			for (TreeNode node : nodes) {
				// 节点名称和类型需转义，避免破坏XML结构
				String nodeName = StringEscapeUtils.escapeXml(String.valueOf(node.getNodeName()));
				// String.valueOf renders a null name or type as the literal text "null".
				String nodeType = StringEscapeUtils.escapeXml(String.valueOf(node.getType()));
				// For example, a node with key 5, name A and type dept becomes <tree text="A"
				// key="5" type="dept" action="javascript:onSelectTreeNode('5','dept')" />.
				xml.append("<tree text=");
				xml.append("\"").append(nodeName).append("\" ");
				xml.append("key=");
				xml.append("\"").append(node.getKey()).append("\" ");
				xml.append("type=");
				xml.append("\"").append(nodeType).append("\" ");
				xml.append("action=");
				xml.append("\"")
						.append("javascript:onSelectTreeNode('")
						.append(node.getKey()).append("','")
						.append(nodeType).append("')").append("\" ");
				xml.append("/>");
			}
		}
		xml.append("</tree>");
		// The three headers stop browsers and proxies from caching the reply, so each expand
		// fetches fresh children.
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");
		response.setContentType("text/xml;charset=UTF-8");
		response.getWriter().print(xml.toString());
	}
}
