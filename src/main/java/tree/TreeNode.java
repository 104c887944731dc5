/*
 * Holds one row of a tree list, with its keys, its JSON text, and its expanded and checked flags,
 * linked to a parent node and a list of children. Level and visibility are worked out by walking
 * up the parent links. A node is therefore indented and hidden under its parent only after
 * setParent has been called. addChild alone fills the parent's child list but sets no link back.
 */
package tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点. value 保存节点的数据 (类别的 JSON 文本), 根节点的 parentId 为 "-1"
 */
public class TreeNode {
	private String name;
	private String value;
	private String parentId;
	private String id;
	private TreeNode parent;
	private List<TreeNode> children = new ArrayList<TreeNode>();
	/**
	 * False until set, so every child of a new node counts as hidden until setExpanded(true) is
	 * called on it.
	 */
	private boolean expanded;
	private boolean checked;

	public TreeNode(String name, String value, String parentId, String id, int icon) {
		this.name = name;
		this.value = value;
		this.parentId = parentId;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/** 节点数据 (类别的 JSON 文本) */
	public String getJson() {
		return value;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public void addChild(TreeNode child) {
		children.add(child);
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public boolean isFolder() {
		return !children.isEmpty();
	}

	/** 根节点为 0 级, 子节点比父节点多一级 */
	public int getLevel() {
		// Counts parent links by recursion, so a child of a child of a root returns 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** 任一上级节点收起时, 该节点隐藏 */
	public boolean isHidden() {
		// Checks every ancestor, not only the direct parent, so a node under a collapsed
		// grandparent stays hidden even when its own parent is expanded.
		for (TreeNode p = parent; p != null; p = p.parent) {
			if (!p.expanded) {
				return true;
			}
		}
		return false;
	}

	/** 根节点始终显示 */
	public boolean isPinned() {
		return parent == null;
	}
}
