/*
 * Shows a tree of TreeNode objects as a flat list. Every node is kept in allNodes in depth-first
 * order, and the shown subset is kept in visibleNodes. Tapping a row's button toggles a non-leaf
 * node and rebuilds visibleNodes from each node's hidden and pinned flags, while filterByLevel
 * instead shows nodes down to a given depth. Checked nodes are collected from the whole tree
 * whether or not they are visible.
 */
package com.elnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

import tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends BaseAdapter {
	private List<TreeNode> visibleNodes = new ArrayList<TreeNode>(); // 可见节点集合
	private List<TreeNode> allNodes = new ArrayList<TreeNode>(); // 全部节点集合
	private Context context;
	private LayoutInflater inflater;
	private TreeAdapter self = this;
	private int groupPosition = -1;
	private int childPosition = -1;
	boolean showAll; // 树形是否显示多选

	/**
	 * At first every node, including all descendants, is visible, because addNode puts each one in
	 * both lists.
	 */
	public TreeAdapter(Context context, List<TreeNode> nodes) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < nodes.size(); i++) {
			addNode((TreeNode) nodes.get(i));
		}

	}

	public List<TreeNode> getVisibleNodes() {
		return visibleNodes;
	}

	public void toggleNode(int position) {
		// position indexes visibleNodes, so it refers to the list as currently shown; leaf nodes
		// are left unchanged.
		TreeNode node = (TreeNode) visibleNodes.get(position);
		if (node != null && !node.isLeaf()) {
			node.setExpanded(!node.isExpanded());
			// The list is rebuilt before notifying, so the next getCount and getView calls see the
			// new set.
			refreshVisibleNodes();
			notifyDataSetChanged();
		}
	}

	public void setSelectedPosition(int groupPosition, int childPosition) {
		this.childPosition = childPosition;
		this.groupPosition = groupPosition;
	}

	/**
	 * Adds the node and then its descendants recursively in pre-order, so a parent always comes
	 * before its children. For example, A with children B and C, where B has child D, gives A, B,
	 * D, C.
	 */
	public void addNode(TreeNode node) {
		visibleNodes.add(node);
		allNodes.add(node);
		if (!node.isLeaf()) {
			for (int i = 0; i < node.getChildren().size(); i++) {
				addNode((TreeNode) node.getChildren().get(i));
			}
		}
	}

	// 设置树形显示多选框
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	// 获取多选后的节点
	public List<TreeNode> getSelectedNodes() {
		List<TreeNode> selectedNodes = new ArrayList<TreeNode>();
		for (int i = 0; i < allNodes.size(); i++) {
			TreeNode node = (TreeNode) allNodes.get(i);
			if (node.isChecked()) {
				selectedNodes.add(node);
			}
		}
		return selectedNodes;
	}

	// 按照等级筛选显示的节点
	public void filterByLevel(int level) {
		visibleNodes.clear(); // 清空原有显示的
		for (int i = 0; i < allNodes.size(); i++) {
			TreeNode node = (TreeNode) allNodes.get(i);
			if (node.getLevel() <= level) { // 不超过level层的显示，超过的不显示
				if (node.getLevel() < level) { // 低于level层的展开，等于level层的收起
					node.setExpanded(true);
				} else {
					node.setExpanded(false);
				}
				visibleNodes.add(node);
			}
		}
	}

	/**
	 * 刷新visibleNodes中的节点：把未隐藏或已固定的节点加入到visibleNodes中
	 */
	public void refreshVisibleNodes() {
		// Order follows allNodes, so parents stay ahead of their children in the shown list.
		visibleNodes.clear(); // 清空原有显示的
		for (int i = 0; i < allNodes.size(); i++) {
			TreeNode node = (TreeNode) allNodes.get(i);
			// 把能显示的节点都放到可见节点集合中
			if (!node.isHidden() || node.isPinned()) {
				visibleNodes.add(node);
			}
		}
	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TreeViewHolder holder;
		if (convertView == null) {// 整个视图缓存
			convertView = inflater.inflate(R.layout.patient_treelistview_item, null);
			holder = new TreeViewHolder(this);
			holder.button = (Button) convertView.findViewById(R.id.But_ivec);
			holder.textView = (TextView) convertView.findViewById(R.id.itemvalue);
			convertView.setTag(holder);
		}

		else {
			holder = (TreeViewHolder) convertView.getTag();
			if (holder == null) {
				System.out.println();
			}
		}

		// A new listener is set on every bind, so a recycled button toggles the position it now
		// shows.
		holder.button.setOnClickListener(new TreeItemClickListener(this,position));
		TreeNode node = visibleNodes.get(position);// node是这个item绑定的数据源

		if (node != null) {
			if (node.isFolder() && node.isFolder()) {
			}
			if ("-1".equals(node.getParentId())) {
			} else {
			}
			holder.textView.setText(node.getName());
			// Indents by 30 pixels per level; for example, a level 2 node gets 60 pixels of left
			// padding.
			convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		}
		return convertView;
	}

}
