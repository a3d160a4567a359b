package chances.commons.webui.tree;

import chances.commons.webui.tree.exception.FindNodeException;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 树节点：key、名称、类型和展开状态；子节点用add加入
 */
public class TreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private Long key;

	private String nodeName;

	private String type;

	private int nodeStatus;

	public TreeNode(Long key, String nodeName, String type) {
		this.key = key;
		this.nodeName = nodeName;
		this.type = type;
	}

	/**
	 * Visits this node and then its descendants, parents before children, each with its level
	 * below this node (this node is 0). Throws when a descendant is not a TreeNode.
	 */
	public void traverseDepthFirst(TreeVisitor visitor) throws FindNodeException {
		for (Enumeration<?> e = preorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (!(node instanceof TreeNode)) {
				throw new FindNodeException("not a TreeNode: " + node);
			}
			TreeNode treeNode = (TreeNode) node;
			visitor.visit(treeNode, treeNode.getLevel() - getLevel());
		}
	}

	public Long getKey() {
		return key;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getType() {
		return type;
	}

	/**
	 * TreeTag.EXPAND or TreeTag.COLLAPSE (the default).
	 */
	public int getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(int nodeStatus) {
		this.nodeStatus = nodeStatus;
	}
}
