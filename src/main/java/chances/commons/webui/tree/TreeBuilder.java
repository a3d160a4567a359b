package chances.commons.webui.tree;

import java.util.Map;

/**
 * 由应用实现的树数据来源
 */
public interface TreeBuilder {

	/**
	 * The root of a whole tree, built from the given parameters.
	 */
	public TreeNode buildTreeNode(Map params);

	/**
	 * The top nodes of a tree that loads its children on demand.
	 */
	public TreeNode[] findRootNodes(Map params);

	public TreeNode[] findNodeChildren(Long key, String type);
}
