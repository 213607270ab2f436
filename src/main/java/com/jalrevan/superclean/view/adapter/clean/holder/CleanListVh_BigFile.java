/*
 * Builds the large-files card of the clean list. The constructor sets the folder icon, the title,
 * the click targets and a five-column grid backed by a CleanItemMainAdapter. onBindItem, called
 * through bindItem, writes the group's friendly total size and fills the grid from the start of
 * the group's object list. Root and clean-button clicks are routed to onClick.
 */
package com.jalrevan.superclean.view.adapter.clean.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.view.adapter.clean.itemrecyclerview.CleanItemMainAdapter;
import com.jalrevan.superclean.view.widget.MainRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CleanListVh_BigFile extends BaseCleanListViewHolder {

    /**
     * Matches the five spans of the GridLayoutManager, so the preview fits on a single row.
     */
    private final int maxSubItems = 5;

    private LinearLayout llRoot;

    private final TextView tvMainSize;

    private MainRecyclerView rclSubObjects;
    private TextView delSizeView;
    private LottieAnimationView cleanDoneAnimView;
    private FrameLayout flCleanDoneFrame;
    private TextView cleanedItemSizeView;
    private long cleanSize = 0;
    public CleanListVh_BigFile(Context context, View view) {
        super(context, view);

        adapter = new CleanItemMainAdapter(context, new ArrayList<>(), maxSubItems);

        llRoot = view.findViewById(R.id.root);
        llRoot.setOnClickListener(this);

        view.findViewById(R.id.item_notify_clean).setOnClickListener(this);

        tvMainSize = view.findViewById(R.id.item_main_size);

        ImageView ivIcon = view.findViewById(R.id.item_main_icon);
        ivIcon.setImageResource(R.drawable.icon_mark_folder);
        rclSubObjects = view.findViewById(R.id.item_main_rv);
        rclSubObjects.setLayoutManager(new GridLayoutManager(context, 5));
        rclSubObjects.setAdapter(adapter);

        TextView tvTitle = view.findViewById(R.id.item_main_title);
        tvTitle.setText(this.context.getString(R.string.string_large_files));

        TextView itemLastTime = view.findViewById(R.id.item_last_time);
        itemLastTime.setVisibility(View.VISIBLE);
        delSizeView = view.findViewById(R.id.del_size);
        cleanDoneAnimView = view.findViewById(R.id.clean_done_anim);
        flCleanDoneFrame = view.findViewById(R.id.clean_done_frame);
        cleanedItemSizeView = view.findViewById(R.id.cleaned_item_size);
    }

    @Override
    public void onBindItem(AbsCleanItem item) {
        // Reads the group with no null check, so every item bound here must carry one.
        CleanObjectGroup group = item.getCleanObjectGroup();

        tvMainSize.setText(group.getFriendlyTotalSize());

        // Emptying the adapter first keeps a reused holder from mixing the last group's previews
        // with this one's.
        adapter.removeAll();
        List<CleanObject> objects = group.getObjectList();
        // The break comes before insert, so a group of twelve objects adds exactly five, while a
        // group of three adds all three.
        for (int i = 0; i < objects.size(); i++) {
            CleanObject object = objects.get(i);
            if (i >= maxSubItems) break;

            adapter.insert(object);
            // Called once per inserted object rather than once after the loop.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCleanGroupDataListChanged(String group) {
    }
}
