/*
 * Shows the audio card of the clean list and opens the audio cleaner when tapped. Binding and
 * GroupChanged events both go through setItems, which shows the group's total size and fills the
 * grid with a copy of the group's first five objects. A tap on the root or the clean button starts
 * AudioCleanerActivity for a result, so the holder's context must be an Activity.
 */
package com.jalrevan.superclean.view.adapter.clean.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.jalrevan.superclean.view.activity.clean.AudioCleanerActivity;
import com.jalrevan.superclean.view.adapter.clean.itemrecyclerview.CleanItemMainAdapter;
import com.jalrevan.superclean.view.widget.MainRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CleanListVh_Audio extends BaseCleanListViewHolder {
    private static final String TAG = CleanListVh_Audio.class.getSimpleName();

    private final int maxSubItems = 5;

    private LinearLayout llRoot;

    private final TextView tvMainSize;

    private MainRecyclerView rclSubObjects;

    private TextView delSizeView;
    private LottieAnimationView cleanDoneAnimView;
    private FrameLayout flCleanDoneFrame;
    private TextView cleanedItemSizeView;
    private long cleanSize = 0;
    public CleanListVh_Audio(Context context, View view) {
        super(context, view);

        adapter = new CleanItemMainAdapter(context, new ArrayList<>(), maxSubItems);

        llRoot = view.findViewById(R.id.root);
        llRoot.setOnClickListener(this);

        view.findViewById(R.id.item_notify_clean).setOnClickListener(this);

        tvMainSize = view.findViewById(R.id.item_main_size);

        ImageView ivIcon = view.findViewById(R.id.item_main_icon);
        ivIcon.setImageResource(R.drawable.icon_mark_nusic);

        rclSubObjects = view.findViewById(R.id.item_main_rv);
        rclSubObjects.setLayoutManager(new GridLayoutManager(context, 5));
        rclSubObjects.setAdapter(adapter);

        TextView tvTitle = view.findViewById(R.id.item_main_title);
        tvTitle.setText(this.context.getString(R.string.string_audios));

        TextView itemLastTime = view.findViewById(R.id.item_last_time);
        itemLastTime.setVisibility(View.VISIBLE);
        delSizeView = view.findViewById(R.id.del_size);
        cleanDoneAnimView = view.findViewById(R.id.clean_done_anim);
        flCleanDoneFrame = view.findViewById(R.id.clean_done_frame);
        cleanedItemSizeView = view.findViewById(R.id.cleaned_item_size);
    }

    /**
     * Reads the group from the item field, which bindItem sets before onBindItem runs, so this
     * must not be called before the first bind. With reset true, the adapter is emptied before the
     * new list is set.
     */
    private void setItems(boolean reset) {
        if (reset) {
            adapter.removeAll();
        } else {
            if (adapter.getItems().size() == 4) {
                return;
            }
        }

        CleanObjectGroup group = item.getCleanObjectGroup();

        tvMainSize.setText(group.getFriendlyTotalSize());

        List<CleanObject> objects = group.getObjectList();
        // Copies at most maxSubItems objects into a new list, so the adapter never holds the
        // group's own list. A group of nine objects gives a list of objects 0 to 4.
        List<CleanObject> cloneList = new ArrayList<CleanObject>();
        for (int i = 0; i < objects.size(); i++) {
            CleanObject object = objects.get(i);
            if (i >= maxSubItems) break;
            cloneList.add(object);
        }
        adapter.setItems(cloneList);
    }

    @Override
    public void onBindItem(AbsCleanItem item) {
        // Every bind rebuilds the preview, so a rebound or recycled holder shows only this group.
        setItems(true);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because CleanListAdapter builds this holder, for code 14, with its
        // Activity.
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, AudioCleanerActivity.class);
        intent.putExtra("from_source", 1);
        intent.putExtra("allow_recovery", true);
        // The same code 14 is sent both as an extra and as the request code, so the cleaner screen
        // and the result handler see one value.
        intent.putExtra("extra_request_code", 14);
        activity.startActivityForResult(intent, 14);
        Log.d(TAG, "CleanPage open Audios Clean...");
    }

    /**
     * The base class calls this only when a GroupChanged event names this item's group, ignoring
     * case. The preview is then rebuilt from the group's current objects.
     */
    @Override
    public void onCleanGroupDataListChanged(String group) {
        setItems(true);
    }
}
