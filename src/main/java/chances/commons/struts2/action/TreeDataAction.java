/*
 * Struts 2 action base for asynchronous tree-node requests, holding an operation string and a
 * hasChildren flag exposed through bean accessors.
 */
package chances.commons.struts2.action;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;

/**
 * 树节点用于异步请求的Action的基类
 * 
 *
 */
public class TreeDataAction extends ActionSupport implements Action {
	private static final long serialVersionUID = -7008512913476942752L;

	/**
	 * 节点状态
	 */
	protected String operation;

	/**
	 * 是否有子节点
	 */
	protected boolean hasChildren;
	
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * The is-prefixed getter exposes the boolean to Struts 2 as property hasChildren.
	 */
	public boolean isHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
	
}
