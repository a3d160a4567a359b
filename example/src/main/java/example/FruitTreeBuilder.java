/*
 * Builds the fruit tree from the database. findRootNodes makes one node per distinct kind, keyed
 * by the kind parsed as a number, and findNodeChildren turns that key back into the kind string to
 * load that kind's fruits ordered by name. buildTreeNode hangs both levels under an expanded root,
 * so a whole tree costs one query for the kinds plus one query per kind.
 */
package example;

import chances.commons.spring.hibernate3.DaoSupport;
import chances.commons.webui.taglib.tree.TreeTag;
import chances.commons.webui.tree.TreeBuilder;
import chances.commons.webui.tree.TreeNode;
import example.model.Fruit;

import java.util.List;
import java.util.Map;

/** Fruits under their kinds: kind nodes (key = kind) hold fruit nodes (key = id). */
public class FruitTreeBuilder implements TreeBuilder {
	private DaoSupport daoSupport;

	public TreeNode buildTreeNode(Map params) {
		TreeNode root = new TreeNode(0L, "Fruits", "root");
		root.setNodeStatus(TreeTag.EXPAND);
		for (TreeNode kind : findRootNodes(params)) {
			root.add(kind);
			for (TreeNode fruit : findNodeChildren(kind.getKey(), "kind")) {
				kind.add(fruit);
			}
		}
		return root;
	}

	public TreeNode[] findRootNodes(Map params) {
		List<?> kinds = daoSupport.find("select distinct kind from Fruit order by kind", null);
		TreeNode[] result = new TreeNode[kinds.size()];
		for (int i = 0; i < result.length; i++) {
			// Long.valueOf needs a numeric kind such as "1"; a non-numeric kind throws
			// NumberFormatException.
			result[i] = new TreeNode(Long.valueOf((String) kinds.get(i)), "kind " + kinds.get(i), "kind");
		}
		return result;
	}

	public TreeNode[] findNodeChildren(Long key, String type) {
		List<?> fruits = daoSupport.find("from Fruit where kind = ? order by name", new Object[] { key.toString() });
		TreeNode[] result = new TreeNode[fruits.size()];
		for (int i = 0; i < result.length; i++) {
			Fruit fruit = (Fruit) fruits.get(i);
			result[i] = new TreeNode(fruit.getId(), fruit.getName(), "fruit");
		}
		return result;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
}
