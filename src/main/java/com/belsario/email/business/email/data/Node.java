/*
 * A tree node for choosing recipients by department and person. Each node holds its text, value
 * and child count, a three-state check mark, an expanded flag, a parent link and a child list.
 * getLevel finds the depth by walking up the parent links.
 */
package com.belsario.email.business.email.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件人树的节点：部门或人员。value 为 "1-部门号" 或 "2-用户名"，num 为下级个数（"0" 表示人员）。
 * isChecked：0 未选，1 部分选中，2 全选。
 */
public class Node {

	private String text;
	private String value;
	private String num;
	public int isChecked = 0;
	public boolean isExpanded = false;
	public Node parent = null;
	private List<Node> children = new ArrayList<Node>();

	public Node(String text, String value, String num) {
		this.text = text;
		this.value = value;
		this.num = num;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getNum() {
		return num;
	}

	public void setChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setChildren(List<Node> children) {
		// Replaces the list reference itself, so later addNode calls change the caller's list.
		this.children = children;
	}

	public void addNode(Node node) {
		children.add(node);
	}

	/** 第一级为0 */
	public int getLevel() {
		// A node with no parent is 0, its child is 1 and a grandchild is 2, because each step up
		// adds one.
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
