/*
 * Checked exception that TreeNode.traverseDepthFirst throws when a descendant is not a TreeNode.
 */
package chances.commons.webui.tree.exception;

public class FindNodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public FindNodeException(String message) {
		super(message);
	}
}
