/*
 * Renders a tree as one script block by looping its body once per chosen node. doStartTag walks
 * the root depth-first and keeps the nodes inside the level window that also pass the filter,
 * storing them in nodeList. Before each body pass, the next node goes into the page attribute
 * named by id and its level into the attribute named by level. doAfterBody moves each pass's
 * output, usually from a nested TreeNodeTag, into treeBuffer. doEndTag adds document.write of the
 * root variable, then the select() calls that child tags put in selectedScript, and prints it all.
 * It then resets the per-render state.
 */
package chances.commons.webui.taglib.tree;

import chances.commons.webui.tree.BaseTreeVisitor;
import chances.commons.webui.tree.TreeFilter;
import chances.commons.webui.tree.TreeNode;
import chances.commons.webui.tree.TreeTagNode;
import chances.commons.webui.tree.TreeVisitor;
import chances.commons.webui.tree.exception.FindNodeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TreeTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;

    /**
     * Compared with TreeNode.getNodeStatus(); a node whose status equals EXPAND is marked expanded
     * in its TreeTagNode.
     */
    public static final int COLLAPSE = 0;

    public static final int EXPAND = -2;

    private boolean saveToCookie = false;

    private boolean useLine = true;

    private Object root;

    private int nodeId = 0;

    private int indent = 3;

    private String id;

    private String type;

    private String level;

    private int extend = COLLAPSE;

    /**
     * With traverseLevel, forms the window of levels kept; -1 for traverseLevel means no lower
     * limit.
     */
    private int createFromLevel = 0;

    private int traverseLevel = -1;

    private List<TreeTagNode> nodeList = new ArrayList<TreeTagNode>();

    private TreeFilter filter;

    private String cookieName = "ow_tree";

    private int index = 0;

    private boolean expandOnServer = false;

    private String expandScript;

    private String treeName = "";

    private StringBuffer treeBuffer;

    /**
     * Shared with nested TreeNodeTag instances, which append select() calls here through
     * getSelectedScript().
     */
    private StringBuffer selectedScript = new StringBuffer();

    /**
     * Collects the previous pass's output and clears it, so each pass adds only its own node's
     * script. Then it exposes the next node, and returns EVAL_BODY_AGAIN until index reaches the
     * end of nodeList.
     */
    public int doAfterBody() throws JspException {
        if (bodyContent != null) {
            treeBuffer.append(bodyContent.getString());
            bodyContent.clearBody();
        }
        if (nodeList.size() > index) {
            TreeTagNode ttn = nodeList.get(index++);
            TreeNode node = ttn.getNode();
            pageContext.setAttribute(id, node);
            if (level != null) {
                pageContext.setAttribute(level, new Integer(ttn.getLevel()));
            }
            return EVAL_BODY_AGAIN;
        }
        return SKIP_BODY;
    }

    public int doStartTag() throws JspException {
        TreeNode rootNode = (TreeNode) root;
        if (treeBuffer == null) treeBuffer = new StringBuffer();
        treeBuffer.append("<script>\r\n");
        if (rootNode == null) throw new JspException("传入的tree为null，请检查！");
        // Replaces any filter set earlier. It checks each ancestor link from the node up to the
        // root. For root(EXPAND) to a(COLLAPSE) to b: b's parent a is collapsed, so b returns -1.
        // a's parent root is expanded, so a is kept. The root skips the loop and returns 0.
        if (expandOnServer) {
        	// This filter replaces any filter set earlier. It drops every non-root node that has an
        	// ancestor whose status is COLLAPSE.
        	setFilter(new TreeFilter(){
				public int check(TreeNode node) {
					// skip nodes under a collapsed ancestor
					for(TreeNode n = node; !n.isRoot(); n = (TreeNode)n.getParent())
						if(((TreeNode)n.getParent()).getNodeStatus() == COLLAPSE)return -1;
					return 0;
				}});
        }

        TreeVisitor v = new BaseTreeVisitor() {
            public void visit(TreeNode node) {
                // Levels are as counted by currentLevel(). With createFromLevel 1 and
                // traverseLevel 2, levels 1, 2 and 3 are kept and stored as 0, 1 and 2; level 0
                // and level 4 and deeper are skipped.
                if (currentLevel() < createFromLevel || (traverseLevel != -1 && currentLevel() - createFromLevel > traverseLevel)) { return; }
                // A -1 from the filter leaves this node out of nodeList; any other value keeps it.
                if (filter != null && filter.check(node) == -1) return;
                TreeTagNode ttn = new TreeTagNode();
                ttn.setNode(node);
                ttn.setLevel(currentLevel() - createFromLevel);
                ttn.setLeaf(node.isLeaf());
                ttn.setExpand(node.getNodeStatus() == EXPAND);
                nodeList.add(ttn);
            }
        };
        try {
            rootNode.traverseDepthFirst(v);
        }
        catch (FindNodeException e) {
        	throw new JspException(e);
		}
        // Exposes the first node before the body first runs. EVAL_BODY_BUFFERED routes body output
        // into bodyContent, where doAfterBody picks it up. When no node is kept, the body never
        // runs.
        if (nodeList.size() > index) {
            TreeTagNode ttn = nodeList.get(index++);
            TreeNode node = ttn.getNode();
            pageContext.setAttribute(id, node);
            if (level != null) {
                pageContext.setAttribute(level, new Integer(ttn.getLevel()));
            }
            return EVAL_BODY_BUFFERED;
        }
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        TreeNode rootNode = (TreeNode) root;
        JspWriter writer = pageContext.getOut();
        // Uses the root's key and type, matching the variable name TreeNodeTag gives a root node.
        // The select() calls come after, so they run once the tree has been written.
        treeBuffer.append("document.write(node_").append(rootNode.getKey()).append(rootNode.getType()).append(");\r\n");
        treeBuffer.append(selectedScript.toString());
        treeBuffer.append("</script>");
        try {
            writer.print(treeBuffer.toString());
        }
        catch (IOException e) {
            throw new JspException(e);
        }
        // Clears the per-render state (nodeList, index, buffers, level settings, filter) for a
        // reused instance; id, type, treeName, cookieName, useLine, indent and expandOnServer keep
        // their values.
        reset();
        return EVAL_PAGE;
    }

    public String getCookieName() {
        return cookieName;
    }

    public int getCreateFromLevel() {
        return createFromLevel;
    }

    public String getExpandScript() {
        return expandScript;
    }

    public int getExtend() {
        return extend;
    }

    public TreeFilter getFilter() {
        return filter;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public int getNodeId() {
        return nodeId;
    }

    public Object getRoot() {
        return root;
    }

    public int getTraverseLevel() {
        return traverseLevel;
    }

    public StringBuffer getTreeBuffer() {
        return treeBuffer;
    }

    public String getTreeName() {
        return treeName;
    }

    public String getType() {
        return type;
    }

    public boolean isExpandOnServer() {
        return expandOnServer;
    }

    public boolean isSaveToCookie() {
        return saveToCookie;
    }

    public boolean isUseLine() {
        return useLine;
    }

    public void release() {
        super.release();
        reset();
    }

    private void reset() {
        root = null;
        nodeId = 0;
        nodeList = new ArrayList<TreeTagNode>();
        index = 0;
        saveToCookie = true;
        level = null;
        extend = COLLAPSE;
        traverseLevel = -1;
        createFromLevel = 0;
        filter = null;
        treeBuffer = null;
        selectedScript = new StringBuffer();
    }

    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }

    public void setCreateFromLevel(int createFromLevel) {
        this.createFromLevel = createFromLevel;
    }

    public void setExpandOnServer(boolean expandOnServer) {
        this.expandOnServer = expandOnServer;
    }

    public void setExpandScript(String expandScript) {
        this.expandScript = expandScript;
    }

    public void setExtend(int extend) {
        this.extend = extend;
    }

    public void setFilter(TreeFilter filter) {
        this.filter = filter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setRoot(Object root) {
        this.root = root;
    }

    public void setSaveToCookie(boolean saveToCookie) {
        this.saveToCookie = saveToCookie;
    }

    public void setTraverseLevel(int traverseLevel) {
        this.traverseLevel = traverseLevel;
    }

    public void setTreeBuffer(StringBuffer treeBuffer) {
        this.treeBuffer = treeBuffer;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseLine(boolean useLine) {
        this.useLine = useLine;
    }

    public StringBuffer getSelectedScript() {
        return selectedScript;
    }

    public void setSelectedScript(StringBuffer selectedScript) {
        this.selectedScript = selectedScript;
    }

    /**
     * When the current writer is a BodyContent, writes to its enclosing writer instead, so the
     * text skips the buffered body.
     */
    private void writePrevious(PageContext pageContext, String text) throws JspException {
        JspWriter writer = pageContext.getOut();
        if (writer instanceof BodyContent) {
            writer = ((BodyContent) writer).getEnclosingWriter();
        }
        try {
            writer.print(text);
        }
        catch (IOException ex) {
            throw new JspException(ex);
        }
    }

}
