/*
 * Holds one row's fixed data plus mutable tree links and list state. The id, pid and display
 * fields are fixed at construction. Parent and children are filled in by whoever builds the tree,
 * while checked, expand and checkable are changed by the list. Level and leaf status are computed
 * from those links on each call, so they follow any relinking.
 */
package app.clean.core.ui.tree.node;

import android.graphics.drawable.Drawable;

import com.jalrevan.superclean.model.TreeItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a tree list: linked to its parent by pid = the parent's id. Rows start checked.
 */
public class TreeNode {
    private final String id;
    private final String pid;
    private final String name;
    private final int iconType;
    private final Drawable icon;
    private final long cacheSize;
    private TreeItemBean itemBean;
    private boolean checkable;
    /**
     * checkable starts false, so a node shows no check box until it is set, even though the node
     * starts checked.
     */
    private boolean checked = true;
    private boolean expand;
    private TreeNode parent;
    /**
     * getChildren returns this list itself and callers add to it; isLeaf reads it directly.
     */
    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(String id, String pid, String name, int iconType, Drawable icon, long cacheSize) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.iconType = iconType;
        this.icon = icon;
        this.cacheSize = cacheSize;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public int getIconType() {
        return iconType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public TreeItemBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(TreeItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 0 for a top row, 1 for its children and so on.
     */
    public int getLevel() {
        // Recurses up the parent chain, so the cost grows with depth; a node two steps below a
        // root returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
