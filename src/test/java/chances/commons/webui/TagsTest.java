/*
 * Renders the web UI JSP tags into a mocked page context and checks their output: inputs, panels,
 * grids, lookup lists, entity data source tags and tree tags. Each test gets a fresh XWork
 * configuration and value stack, torn down afterwards. The stack is stored on the request under
 * the Struts key so tags that read values can find it. Body tags are driven by hand in container
 * order: doStartTag, then setBodyContent and doAfterBody while the tag asks for its body again,
 * then doEndTag. newRequest is called between renderings so each assertion reads one tag's output.
 */
package chances.commons.webui;

import static org.junit.Assert.*;

import chances.commons.datasource.DataSourceParamSessionContext;
import chances.commons.datasource.EntityBeanDataSource;
import chances.commons.enums.model.LabelValueBean;
import chances.commons.test.WebTestSupport;
import chances.commons.webui.taglib.*;
import chances.commons.webui.taglib.lookuper.*;
import chances.commons.webui.taglib.query.EntityDataSourceTag;
import chances.commons.webui.taglib.query.EntityQueryParamTag;
import chances.commons.webui.taglib.tree.*;
import chances.commons.webui.tree.TreeNode;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.XWorkTestCaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.jsp.tagext.Tag;

import org.apache.struts2.ServletActionContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class TagsTest extends WebTestSupport {
	private ConfigurationManager configurationManager;
	private ValueStack stack;

	@Before
	public void startStruts() throws Exception {
		// setUp installs a new ActionContext, and its value stack is the one the tags will read.
		configurationManager = XWorkTestCaseHelper.setUp();
		stack = ActionContext.getContext().getValueStack();
		request.setAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY, stack);
	}

	@After
	public void stopStruts() throws Exception {
		// Tearing down keeps one test's action context from reaching the next.
		XWorkTestCaseHelper.tearDown(configurationManager);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void calendarShowsTheStackValueFormatted() throws Exception {
		// Date(120, 0, 10) is year 1900+120, month 0 (January), day 10, so the tag, which finds
		// the value by its id, prints 2020-01-10.
		stack.push(Collections.singletonMap("birthday", new Date(120, 0, 10)));
		CalendarInputTag calendar = new CalendarInputTag();
		calendar.setId("birthday");
		assertEquals("<input type=\"text\" id=\"birthday\" name=\"birthday\" value=\"2020-01-10\" data-format=\"%Y-%m-%d\" readonly=\"readonly\"/>",
				render(calendar, "").trim());
	}

	@Test
	public void templateTagsRenderTheirProperties() throws Exception {
		// Labels come from each item's name and values from its amount. The option whose value
		// equals "7" is marked selected, and the body follows the generated options.
		ComboBoxTag combo = new ComboBoxTag();
		combo.setName("amount");
		combo.setList(items);
		combo.setListLable("name");
		combo.setListValue("amount");
		combo.setValue("7");
		String html = render(combo, "<option>more</option>");
		assertTrue(html, html.contains("<select name=\"amount\"><option value=\"5\">apple</option><option value=\"7\" selected=\"selected\">banana</option>"));
		assertTrue(html.contains("<option>more</option></select>"));

		newRequest();
		DropDivTag drop = new DropDivTag();
		drop.setName("ownerId");
		drop.setKey("2");
		drop.setValue("Bob");
		html = render(drop, "<ul>choices</ul>");
		assertTrue(html, html.contains("<input type=\"hidden\" name=\"ownerId\" value=\"2\"/><input type=\"text\" value=\"Bob\""));
		assertTrue(html.contains("z-index:1000;\"><ul>choices</ul></div>"));

		newRequest();
		// The stack is put on the fresh request again before the panel renders.
		request.setAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY, stack);
		PanelTag panel = new PanelTag();
		panel.setTitle("Items");
		html = render(panel, "content");
		assertTrue(html, html.contains("style=\"width:100%\"><div class=\"panel-title\">Items</div><div class=\"panel-body\">content</div>"));
		newRequest();
		// With visible set to off, the panel writes only its body, with no frame.
		panel.setVisible("off");
		assertEquals("content", render(panel, "content"));
	}

	@Test
	public void gridPadsTheLastRow() throws Exception {
		// Seven numbers in three columns give rows of 3, 3 and 1, so the last row needs 2 padding
		// cells. Hence 3 rows and 2 &nbsp; below.
		List<Integer> numbers = new ArrayList<Integer>();
		for (int i = 1; i <= 7; i++) {
			numbers.add(i);
		}
		GridTag grid = new GridTag();
		grid.setPageContext(pageContext);
		grid.setItems(numbers);
		grid.setColumn(3);
		grid.setVar("n");
		int result = grid.doStartTag();
		// Each pass supplies a body built from the current value of n, as a container would.
		while (result == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN) {
			grid.setBodyContent(body("[" + pageContext.getAttribute("n") + "]"));
			result = grid.doAfterBody();
		}
		grid.doEndTag();
		String html = response.getContentAsString();
		assertEquals(3, html.split("<tr>").length - 1);
		assertEquals(2, html.split("&nbsp;").length - 1);
		// Each cell is 33% wide (100/3), and the padding follows the cell for 7.
		assertTrue(html, html.contains(">[7]</td><td width=\"33%\" >&nbsp;</td>"));
		assertTrue(html.endsWith("</tr></table>"));

		newRequest();
		assertEquals("<td>x</td>", render(new GridItemTag(), "x"));
		newRequest();
		GridItemTag empty = new GridItemTag();
		empty.setPageContext(pageContext);
		// With no body set, doEndTag alone still writes an empty cell.
		empty.doEndTag();
		assertEquals("<td></td>", response.getContentAsString());
	}

	@Test
	public void functionsConvertOrGiveNull() {
		// Unparsable input gives null rather than an exception, and non-string input such as 6 is
		// converted too.
		assertEquals(Integer.valueOf(5), Functions.toInteger("5"));
		assertNull(Functions.toInteger("x"));
		assertEquals(Long.valueOf(6), Functions.toLong(6));
		assertEquals(Double.valueOf(1.5), Functions.toDouble("1.5"));
		assertEquals("7", Functions.toString(7));
	}

	@Test
	public void dictionaryTagsListAndLabel() throws Exception {
		// The test expects the two entries for code letters to be stored under var as a
		// LabelValueBean array.
		EnumListTag list = new EnumListTag();
		list.setCode("letters");
		list.setVar("letters");
		render(list, "");
		assertEquals(2, ((LabelValueBean[]) pageContext.getAttribute("letters")).length);

		EnumLookupTag lookup = new EnumLookupTag();
		lookup.setCode("letters");
		lookup.setValue("Bb");
		lookup.setPageContext(pageContext);
		// The label for Bb is B, while the unknown Zz is written as given, so the output is BZz.
		lookup.doStartTag();
		lookup.setValue("Zz");
		lookup.doStartTag();
		assertEquals("BZz", response.getContentAsString());

		HqlEnumListTag hql = new HqlEnumListTag();
		hql.setPageContext(pageContext);
		// Each param tag, called in order, binds the next ? with the named type. Owner ann with
		// amount over 6 leaves only cherry.
		hql.setHql("from Item where owner = ? and amount > ?");
		hql.setLabelField("name");
		hql.setValueField("id");
		hql.setVar("fruits");
		hql.doStartTag();
		String[][] params = { { "string", "ann" }, { "integer", "6" } };
		for (String[] param : params) {
			HqlEnumParamTag tag = new HqlEnumParamTag();
			tag.setPageContext(pageContext);
			tag.setParent(hql);
			tag.setType(param[0]);
			tag.setValue(param[1]);
			tag.doStartTag();
		}
		// The query runs at the end tag, after every parameter has been added.
		hql.doEndTag();
		LabelValueBean[] fruits = (LabelValueBean[]) pageContext.getAttribute("fruits");
		assertEquals(1, fruits.length);
		assertEquals("cherry", fruits[0].getLabel());
		// The id used as value field comes back as a string.
		assertEquals(items.get(2).getId().toString(), fruits[0].getValue());
	}

	/**
	 * Adds one equality condition to the parent data source. Only doEndTag is called, and the
	 * value string is converted to the given type.
	 */
	private void param(EntityDataSourceTag parent, String name, String type, String value) throws Exception {
		EntityQueryParamTag tag = new EntityQueryParamTag();
		tag.setPageContext(pageContext);
		tag.setParent(parent);
		tag.setName(name);
		tag.setAttribute(name);
		tag.setType(type);
		tag.setExpr("=");
		tag.setValue(value);
		tag.doEndTag();
	}

	@Test
	public void entityDataSourceTagCollectsTypedParams() throws Exception {
		EntityDataSourceTag tag = new EntityDataSourceTag();
		// The same tag instance is used twice, as a pooled tag would be. The second use adds only
		// amount, and a size of 3 - use (2, then 1) shows that first-use parameters are not
		// carried over.
		for (int use = 1; use <= 2; use++) {
			tag.setPageContext(pageContext);
			tag.setEntity("chances.commons.test.model.Item");
			tag.setVar("ds");
			tag.setScope("request");
			tag.doStartTag();
			param(tag, "amount", "java.lang.Integer", "7");
			if (use == 1) {
				param(tag, "created", "java.util.Date", "2020-01-10");
			}
			tag.doEndTag();
			EntityBeanDataSource ds = (EntityBeanDataSource) request.getAttribute("ds");
			assertEquals("item", ds.getAliasName());
			assertEquals(3 - use, ds.getParams().size());
			// The string "7" has been turned into Integer 7, and it is the first parameter added.
			assertEquals(Integer.valueOf(7), ds.getParams().get(0).getValue());
		}

		// The parameters of the current request are recorded for data source items and table t1,
		// so amount comes back as the request's string array. Table t2 has nothing stored.
		request.setParameter("amount", "7");
		DataSourceParamSessionContext sessionContext = DataSourceParamSessionContext.getInstance();
		sessionContext.addDataSourceParam(pageContext, "items", "t1");
		assertArrayEquals(new String[] { "7" }, (String[]) sessionContext.getDataSourceParam(pageContext, "items", "t1").get("amount"));
		assertNull(sessionContext.getDataSourceParam(pageContext, "items", "t2"));
	}

	/** Runs a tree tag over the built tree, with one treeNode tag a node; returns the keys it was given. */
	private List<Long> tree(TreeTag tree, String root) throws Exception {
		// Each pass finds the current node under the id node in page scope. A TreeNodeTag rendered
		// into its own page context becomes the tree tag's body for that pass.
		List<Long> keys = new ArrayList<Long>();
		tree.setPageContext(pageContext);
		tree.setRoot(pageContext.findAttribute(root));
		tree.setId("node");
		int result = tree.doStartTag();
		while (result != Tag.SKIP_BODY) {
			TreeNode node = (TreeNode) pageContext.getAttribute("node");
			keys.add(node.getKey());
			MockPageContext nodeContext = new MockPageContext(servletContext, request, new MockHttpServletResponse());
			TreeNodeTag nodeTag = new TreeNodeTag();
			nodeTag.setPageContext(nodeContext);
			nodeTag.setParent(tree);
			nodeTag.setNode(node);
			nodeTag.setTitle(node.getNodeName());
			// Only key 3 is marked selected, which the script ends with as node_3dept.select().
			nodeTag.setSelected(node.getKey() == 3L ? "true" : "");
			nodeTag.doEndTag();
			tree.setBodyContent(body(nodeContext.getContentAsString()));
			result = tree.doAfterBody();
		}
		tree.doEndTag();
		return keys;
	}

	@Test
	public void treeTagsWriteTheBuiltTreeAsScript() throws Exception {
		BuildTreeTag build = new BuildTreeTag();
		build.setBeanName("treeBuilder");
		build.setVar("orgs");
		render(build, "");
		// Depth-first order: 4, the child of 2, comes before its sibling 3.
		assertEquals(java.util.Arrays.asList(1L, 2L, 4L, 3L), tree(new TreeTag(), "orgs"));
		String script = response.getContentAsString();
		// The root becomes a WebFXTree and the other nodes WebFXTreeItems named node_ followed by
		// key and type, each added to its parent. The tree is then written and the selected node
		// selected.
		assertTrue(script, script.startsWith("<script>\r\nvar node_1org = new WebFXTree(\"root\","));
		assertTrue(script.contains("var node_2dept = new WebFXTreeItem(\"A&B\","));
		assertTrue(script.contains("node_2dept.add(node_4dept);"));
		assertTrue(script.endsWith("document.write(node_1org);\r\nnode_3dept.select();</script>"));

		TreeTag window = new TreeTag();
		// With these levels the test expects only the root's children 2 and 3, without root 1 or
		// grandchild 4.
		window.setCreateFromLevel(1);
		window.setTraverseLevel(0);
		assertEquals(java.util.Arrays.asList(2L, 3L), tree(window, "orgs"));
		TreeTag serverSide = new TreeTag();
		// With expansion on the server, children are visited only under nodes whose status is
		// EXPAND. An expanded root with a collapsed 2 gives 1, 2 and 3. A collapsed root gives
		// only 1, even though 2 is expanded.
		serverSide.setExpandOnServer(true);
		TreeNode orgs = (TreeNode) pageContext.findAttribute("orgs");
		orgs.setNodeStatus(TreeTag.EXPAND);
		assertEquals(java.util.Arrays.asList(1L, 2L, 3L), tree(serverSide, "orgs"));
		orgs.setNodeStatus(TreeTag.COLLAPSE);
		((TreeNode) orgs.getChildAt(0)).setNodeStatus(TreeTag.EXPAND);
		assertEquals(java.util.Arrays.asList(1L), tree(serverSide, "orgs"));

		build.setBeanName("treeBuilder");
		render(build, "");
		// After a second render, a rootNode attribute is found as well.
		assertNotNull(pageContext.findAttribute("rootNode"));
		newRequest();
		// After newRequest the built tree is no longer found, so it did not outlive the request.
		assertNull(pageContext.findAttribute("orgs"));

		newRequest();
		// The context path /app is put before the source, with slashes escaped as \/ inside the
		// script string. The action gets a javascript: prefix.
		request.setContextPath("/app");
		XmlTreeTag xml = new XmlTreeTag();
		xml.setPageContext(pageContext);
		xml.setSource("/tree?beanName=treeBuilder");
		xml.setAction("pick()");
		xml.doStartTag();
		assertEquals("<script>webFXTreeConfig.usePersistence = false;var tree = new WebFXLoadTree(\"root\",\"\\/app\\/tree?beanName=treeBuilder\",\"javascript:pick()\"); document.write(tree);</script>",
				response.getContentAsString());
	}
}
