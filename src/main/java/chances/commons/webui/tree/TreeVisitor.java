package chances.commons.webui.tree;

public interface TreeVisitor {

	/**
	 * Called once per node; level counts from the node the traversal started at (0).
	 */
	public void visit(TreeNode node, int level);
}
