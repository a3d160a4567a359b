package chances.commons.webui.tree;

/**
 * A node collected by TreeTag with its level in the rendered tree.
 */
public class TreeTagNode {

	private TreeNode node;

	private int level;

	private boolean leaf;

	private boolean expand;

	public TreeNode getNode() {
		return node;
	}

	public void setNode(TreeNode node) {
		this.node = node;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
