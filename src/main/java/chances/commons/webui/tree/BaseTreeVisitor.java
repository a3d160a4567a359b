package chances.commons.webui.tree;

/**
 * A visitor that keeps the level of the node being visited for currentLevel().
 */
public abstract class BaseTreeVisitor implements TreeVisitor {

	private int level;

	public void visit(TreeNode node, int level) {
		this.level = level;
		visit(node);
	}

	public abstract void visit(TreeNode node);

	public int currentLevel() {
		return level;
	}
}
