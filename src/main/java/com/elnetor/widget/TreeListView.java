/*
 * Shows categories as an indented tree list built from flat records. The constructor styles the
 * list, links the records into TreeNode roots with initNodRoot, then calls initNode to create and
 * attach a TreeAdapter. get and getTa read through that adapter, which exists once the constructor
 * returns.
 */
package com.elnetor.widget;

import tree.CategoryTreeNode;
import tree.TreeNode;

import android.content.Context;
import android.widget.ListView;

import com.sh.yunrich.huishua.R;
import com.elnetor.adapter.TreeAdapter;
import com.elnetor.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 树形结构的ListView
 * 
 */
public class TreeListView extends ListView {

    /**
     * Always refers to this view; the setup calls go through it.
     */
    ListView treelist = null;
    private TreeAdapter adapter = null;

    public TreeListView(Context context, List<CategoryTreeNode> categorys) {
        super(context);
        treelist = this;
        treelist.setFocusable(false);
        treelist.setBackgroundColor(0x00FFFFFF);
        treelist.setFadingEdgeLength(0);
        treelist.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        treelist.setCacheColorHint(0x00FFFFFF);
        treelist.setDivider(getContext().getResources().getDrawable(R.color.layoutstrokecolor));
        treelist.setDividerHeight(DensityUtil.dip2px(context, 0.5f));
        treelist.setFastScrollEnabled(true);
        treelist.setScrollBarStyle(-1);
        List<TreeNode> noderoot = initNodRoot(categorys);

        // Default icons, show-all on, and level 1 for filterByLevel.
        initNode(context, noderoot, true, -1, -1, 1);
    }

    public List<TreeNode> get() {
        return adapter.getSelectedNodes();
    }

    public TreeAdapter getTa() {
        return adapter;
    }

    /**
     * 组装树的根
     */
    public List<TreeNode> initNodRoot(List<CategoryTreeNode> categorys) {
        List<TreeNode> lst = new ArrayList<TreeNode>();
        List<TreeNode> nodeRoot = new ArrayList<TreeNode>();
        // Keying by id means a repeated id keeps only the last record. The string ordering also
        // sets the order of roots and of lst, e.g. "10" before "2".
        Map<String, TreeNode> nodeMap = new TreeMap<String, TreeNode>();
        for (int i = 0; i < categorys.size(); i++) {
            CategoryTreeNode c = categorys.get(i);
            TreeNode t = new TreeNode(c.name, c.value, c.parentId, c.id, c.icon);
            nodeMap.put(t.getId(), t);
        }
        Set<String> keys = nodeMap.keySet();
        Iterator<TreeNode> nodes = nodeMap.values().iterator();
        while (nodes.hasNext()) {
            TreeNode treenode = nodes.next();
            // 父节点不在集合中的即为根节点
            if (!keys.contains(treenode.getParentId())) {
                nodeRoot.add(treenode);
            }
            lst.add(treenode);
        }

        // Each pair i<k is checked once in both directions, so a link is found whichever node
        // comes first. With "1" (parent "0") and "2" (parent "1"), i=0 and k=1 hit the first
        // branch, making "2" a child of "1".
        for (int i = 0; i < lst.size(); i++) {
            TreeNode treenode = lst.get(i);
            for (int k = i + 1; k < lst.size(); k++) {
                TreeNode kid = lst.get(k);
                if (kid.getParentId().equals(treenode.getId())) {
                    treenode.addChild(kid);
                    kid.setParent(treenode);
                } else if (kid.getId().equals(treenode.getParentId())) {
                    kid.addChild(treenode);
                    treenode.setParent(kid);
                }
            }
        }
        return nodeRoot;
    }

    /**
     * 创建适配器，设置展开/收起图片（-1 使用默认图片）和显示级别
     */
    public void initNode(Context context, List<TreeNode> list,
                         boolean strandon, int leaf_folod_close, int leaf_folod_open,
                         int leaf_folod_all) {
        adapter = new TreeAdapter(context, list);
        adapter.setShowAll(true);
        // -1 selects the built-in drawable; any other value is used as a drawable resource id.
        int leaf_close = leaf_folod_close == -1 ? R.drawable.tree_ex
                : leaf_folod_close;
        int leaf_open = leaf_folod_open == -1 ? R.drawable.tree_ec
                : leaf_folod_open;
        adapter.setSelectedPosition(leaf_close, leaf_open);
        adapter.filterByLevel(leaf_folod_all);
        treelist.setAdapter(adapter);
    }
}
