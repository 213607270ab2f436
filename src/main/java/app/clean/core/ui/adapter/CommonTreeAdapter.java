/*
 * Links the given nodes into a tree once, in the constructor, and shows its expanded part as a
 * flat list. The constructor indexes nodes by id, sets each node's parent and appends it to that
 * parent's children. It then sets initial expansion and builds visibleNodes. Later expand or check
 * changes rebuild or redraw the rows and then call notifyDataSetChanged. Node links are written
 * here, so a node list should back one adapter only.
 */
package app.clean.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.clean.core.ui.tree.node.TreeNode;
import app.junk.SizeFormatter;

/**
 * Shows TreeNodes as an indented tree in a ListView. Children are found by pid = id, wherever they
 * stand in the list; rows whose parent is missing are top rows. Rows above defaultExpandLevel start
 * open, a tap on a row with children opens or closes it, and its check box checks the row with all
 * rows under it.
 */
public class CommonTreeAdapter extends BaseAdapter {

    public interface OnItemCheckedListener {
        void onItemChecked(int position, TreeNode node, boolean isChecked);
    }

    private final Context context;
    private final List<TreeNode> roots = new ArrayList<>();
    /**
     * Rows in display order, rebuilt from roots by refreshVisible; a position passed in by the
     * ListView indexes this list.
     */
    private final List<TreeNode> visibleNodes = new ArrayList<>();
    private final int checkedDrawable;
    private final int uncheckedDrawable;
    private OnItemCheckedListener onItemCheckedListener;

    public CommonTreeAdapter(ListView listView, Context context, List<TreeNode> nodes, int defaultExpandLevel,
                             int checkedDrawable, int uncheckedDrawable) {
        this.context = context;
        this.checkedDrawable = checkedDrawable;
        this.uncheckedDrawable = uncheckedDrawable;
        // With duplicate ids the later node replaces the earlier one in this map, so all children
        // naming that id attach to the later node.
        Map<String, TreeNode> byId = new HashMap<>();
        for (TreeNode node : nodes) {
            byId.put(node.getId(), node);
        }
        for (TreeNode node : nodes) {
            TreeNode parent = byId.get(node.getPid());
            // The parent != node test makes a node whose pid equals its own id a root instead of
            // its own child.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        // This runs after linking because getLevel walks the parent chain. With defaultExpandLevel
        // 1, roots (level 0) start open and their children (level 1) start closed.
        for (TreeNode node : nodes) {
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        refreshVisible();
        // This replaces any item click listener already on the ListView; taps on leaves change
        // nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TreeNode node = visibleNodes.get(position);
            if (!node.isLeaf()) {
                node.setExpand(!node.isExpand());
                refreshVisible();
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
    }

    /**
     * Must run after any expand change and before notifyDataSetChanged, or the count and positions
     * would still describe the old rows.
     */
    private void refreshVisible() {
        visibleNodes.clear();
        for (TreeNode root : roots) {
            addVisible(root);
        }
    }

    private void addVisible(TreeNode node) {
        visibleNodes.add(node);
        if (node.isExpand()) {
            for (TreeNode child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    private void setCheckedDown(TreeNode node, boolean checked) {
        node.setChecked(checked);
        for (TreeNode child : node.getChildren()) {
            setCheckedDown(child, checked);
        }
    }

    /**
     * A parent is checked when all its children are.
     */
    private void updateParents(TreeNode node) {
        // Walks from the direct parent up to the root, so each level is recomputed after the level
        // below it has changed.
        TreeNode parent = node.getParent();
        while (parent != null) {
            boolean all = true;
            for (TreeNode child : parent.getChildren()) {
                all &= child.isChecked();
            }
            parent.setChecked(all);
            parent = parent.getParent();
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public TreeNode getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous node's state, so every view below is set on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rubbish_tree, parent, false);
        }
        final TreeNode node = visibleNodes.get(position);
        // This is 16 dp in pixels. At density 2 it is 32, so a level 1 row gets 64 px of left
        // padding.
        int indent = (int) (16 * context.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent * (node.getLevel() + 1), convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        ImageView icon = convertView.findViewById(R.id.tree_item_icon);
        if (node.getIcon() != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(node.getIcon());
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tree_item_name)).setText(node.getName());
        ((TextView) convertView.findViewById(R.id.tree_item_size)).setText(SizeFormatter.format(node.getCacheSize()));
        ImageView arrow = convertView.findViewById(R.id.tree_item_arrow);
        // INVISIBLE keeps the arrow's space, so leaf names line up with their siblings'.
        arrow.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        arrow.setRotation(node.isExpand() ? 90 : 0);
        ImageView check = convertView.findViewById(R.id.tree_item_check);
        check.setVisibility(node.isCheckable() ? View.VISIBLE : View.GONE);
        check.setImageResource(node.isChecked() ? checkedDrawable : uncheckedDrawable);
        // The listener is set again on each bind, so a recycled check box acts on this row's node
        // and position.
        check.setOnClickListener(v -> {
            boolean checked = !node.isChecked();
            setCheckedDown(node, checked);
            updateParents(node);
            notifyDataSetChanged();
            if (onItemCheckedListener != null) {
                onItemCheckedListener.onItemChecked(position, node, checked);
            }
        });
        return convertView;
    }
}
