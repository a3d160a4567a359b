/*
 * Turns one tree node into a line of browser script, as the body of an enclosing tree tag that
 * runs once per node. A root node becomes a WebFXTree and any other node a WebFXTreeItem, held in
 * a variable named node_ plus the node's key and type. A non-root item is then added to its
 * parent's variable. A selected node adds its select() call to the enclosing TreeTag's
 * selectedScript buffer, which TreeTag writes after the tree itself. Attributes are reset after
 * each node, so a reused instance starts from empty strings.
 */
package chances.commons.webui.taglib.tree;

import chances.commons.webui.tree.TreeNode;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class TreeNodeTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;

    private Object node;

    private String title = "";

    private String type = "";

    private String name = "";

    private String value = "";

    private String checked = "";

    private String action = "";

    private String icon = "";

    private String openIcon = "";

    private String cascade = "";

    private String selected = "";

    private String disable = "";

    /**
     * The script goes straight to the current writer. Inside a TreeTag body that writer is the
     * tag's buffered body, which TreeTag collects into its own script block.
     */
    public int doEndTag() throws JspException {
        TreeNode treeNode = (TreeNode) node;
        StringBuffer buffer = new StringBuffer();
        // Type is lower-cased before it is written, so "Dept" and "dept" reach the script alike;
        // the variable name uses treeNode.getType(), not this attribute.
        type = type.toLowerCase();
        // Only the exact string "true" survives; "TRUE", "yes" or "1" all become "", so the script
        // gets a plain true-or-empty flag.
        if (!checked.equals("true")) checked = "";
        if (treeNode.isRoot()) {
            // With key 12 and type "org", the variable is node_12org. TreeTag.doEndTag builds the
            // same name from the root to write the tree, so both sides must keep this
            // key-plus-type scheme.
            buffer.append("var node_").append(treeNode.getKey()).append(treeNode.getType()).append(" = new WebFXTree(");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(title)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(action)).append("\",");
            buffer.append("\"\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(icon)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(openIcon)).append("\"");
            buffer.append(");\r\n");
        }
        else {
            TreeNode pNode = (TreeNode) treeNode.getParent();
            buffer.append("var node_").append(treeNode.getKey()).append(treeNode.getType()).append(" = new WebFXTreeItem(");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(title)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(type)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(name)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(value)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(checked)).append("\",");
			buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(action)).append("\",");
            buffer.append("\"\",");
			buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(icon)).append("\",");
			buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(openIcon)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(cascade)).append("\",");
            buffer.append("\"").append(StringEscapeUtils.escapeJavaScript(disable)).append("\"");
            buffer.append(");\r\n");
            // The parent's variable must already hold its object in the emitted script when this
            // line runs. With parent key 1 type "org" and child key 5 type "dept", this writes
            // node_1org.add(node_5dept);
            buffer.append("node_").append(pNode.getKey()).append(pNode.getType()).append(".add(node_").append(treeNode.getKey()).append(treeNode.getType()).append(");\r\n");
        }
        // Selection needs an enclosing TreeTag, because the select() call goes into that tag's
        // shared buffer rather than this node's output.
        if (selected.equals("true")) {
            TreeTag treeTag = (TreeTag) findAncestorWithClass(this, TreeTag.class);
            StringBuffer select = treeTag.getSelectedScript();
            select.append("node_").append(treeNode.getKey()).append(treeNode.getType());
            select.append(".select();");
        }
        JspWriter writer = pageContext.getOut();
        try {
            writer.print(buffer.toString());
        }
        catch (IOException e) {
            throw new JspException(e);
        }
        // Runs at the end of every node, so a title or icon from one node does not carry over when
        // the container reuses this instance for the next.
        release();
        return EVAL_PAGE;
    }

    public void release() {
        title = "";
        type = "";
        name = "";
        value = "";
        checked = "";
        action = "";
        icon = "";
        openIcon = "";
        cascade = "";
        selected = "";
        disable = "";
        super.release();
    }

    public String getChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public Object getNode() {
        return node;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getAction() {
        return action;
    }

    public String getDisable() {
        return disable;
    }

    public String getOpenIcon() {
        return openIcon;
    }

    public String getIcon() {
        return icon;
    }

    public String getCascade() {
        return cascade;
    }

    public String getSelected() {
        return selected;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNode(Object node) {
        this.node = node;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAction(String action) {
        this.action = action;
    }

	/**
	 * A path starting with "/" gets the web application's context path in front, so "/img/a.gif"
	 * under "/app" becomes "/app/img/a.gif"; relative paths are kept as given. pageContext must
	 * already be set when this setter runs.
	 */
	public void setIcon(String icon) {
		if(icon.startsWith("/")){
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			icon = request.getContextPath() + icon;
		}
		this.icon = icon;
	}

	public void setOpenIcon(String openIcon) {
		if(openIcon.startsWith("/")){
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			openIcon = request.getContextPath() + openIcon;
		}
		this.openIcon = openIcon;
	}

    public void setCascade(String cascade) {
        this.cascade = cascade;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

}
