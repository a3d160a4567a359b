package chances.commons.webui.taglib.tree;

import chances.commons.spring.SpringWebUtils;
import chances.commons.webui.tree.TreeBuilder;
import chances.commons.webui.tree.TreeNode;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Looks up a TreeBuilder bean by beanName, builds a tree from params and publishes its root node
 * under var.
 */
public class BuildTreeTag extends TagSupport {

	private static final long serialVersionUID = -3949905796935333153L;
	private String beanName;
	private String var = "rootNode";
	protected Map<String, String> params = new HashMap<String, String>();

	private void clear() {
		beanName = null;
		var = "rootNode";
		params.clear();
	}

	@Override
	public int doEndTag() throws JspException {
		TreeBuilder treeBuilder = (TreeBuilder)SpringWebUtils.getBean(pageContext, beanName);
		TreeNode treeNode = treeBuilder.buildTreeNode(params);
		// Request scope keeps each request's tree apart from another's built at the same time.
		pageContext.setAttribute(var, treeNode, PageContext.REQUEST_SCOPE);
		// clear() sets var back to its default, so a reused instance without var publishes under
		// "rootNode".
		clear();
		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
		return EVAL_BODY_AGAIN;
	}

	public String getBeanName() {
		return beanName;
	}

	public String getVar() {
		return var;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public void setVar(String var) {
		this.var = var;
	}

}
