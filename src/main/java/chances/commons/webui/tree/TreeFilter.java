package chances.commons.webui.tree;

public interface TreeFilter {

	/**
	 * -1 leaves the node out; any other value keeps it.
	 */
	public int check(TreeNode node);
}
