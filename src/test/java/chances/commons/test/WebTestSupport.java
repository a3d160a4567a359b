package chances.commons.test;

import chances.commons.event.AppEvent;
import chances.commons.event.AppEventListener;
import chances.commons.webui.tree.TreeBuilder;
import chances.commons.webui.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** Test helper: a request, response and page context in the root web context, and the application beans of test-context.xml. */
public abstract class WebTestSupport extends DataTestSupport {
	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;
	protected MockPageContext pageContext;

	@Before
	public void newRequest() {
		request = new MockHttpServletRequest(servletContext);
		response = new MockHttpServletResponse();
		pageContext = new MockPageContext(servletContext, request, response);
	}

	/** Runs a tag as a JSP page does, with the given text as its body; returns the page output. */
	protected String render(Tag tag, String body) throws Exception {
		tag.setPageContext(pageContext);
		int start = tag.doStartTag();
		if (tag instanceof BodyTag && start == BodyTag.EVAL_BODY_BUFFERED) {
			((BodyTag) tag).setBodyContent(body(body));
			((BodyTag) tag).doInitBody();
			((BodyTag) tag).doAfterBody();
		} else if (start != Tag.SKIP_BODY) {
			pageContext.getOut().print(body);
		}
		tag.doEndTag();
		return response.getContentAsString();
	}

	/** Body content of one pass of a body evaluation. */
	protected MockBodyContent body(String text) {
		return new MockBodyContent(text, response) {
			public void clear() {
			}
		};
	}

	/** A tree: org 1 with dept 2 ("A&B", child 4) and dept 3. */
	public static class Tree implements TreeBuilder {
		public TreeNode buildTreeNode(Map params) {
			TreeNode root = new TreeNode(1L, "root", "org");
			TreeNode a = new TreeNode(2L, "A&B", "dept");
			root.add(a);
			root.add(new TreeNode(3L, "C", "dept"));
			a.add(new TreeNode(4L, "D", "dept"));
			return root;
		}

		public TreeNode[] findRootNodes(Map params) {
			return new TreeNode[] { buildTreeNode(params) };
		}

		public TreeNode[] findNodeChildren(Long key, String type) {
			TreeNode found = null;
			for (java.util.Enumeration<?> e = buildTreeNode(null).preorderEnumeration(); e.hasMoreElements();) {
				TreeNode node = (TreeNode) e.nextElement();
				if (node.getKey().equals(key)) {
					found = node;
				}
			}
			List<TreeNode> result = new ArrayList<TreeNode>();
			for (int i = 0; found != null && i < found.getChildCount(); i++) {
				result.add((TreeNode) found.getChildAt(i));
			}
			return result.toArray(new TreeNode[0]);
		}
	}

	/** Records the events of the type it supports. */
	public static class Listener implements AppEventListener {
		public final List<AppEvent> events = new ArrayList<AppEvent>();
		private Class<?> supported = AppEvent.class;

		public void setSupported(Class<?> supported) {
			this.supported = supported;
		}

		public void onAppEvent(AppEvent event) {
			events.add(event);
		}

		public boolean isSupport(AppEvent event) {
			return supported.isInstance(event);
		}
	}

}
