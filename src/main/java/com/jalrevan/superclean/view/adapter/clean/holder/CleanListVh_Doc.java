/*
 * Shows the documents group as one card with a title, a file icon, the group's total size and a
 * grid previewing its first objects. Binding and group data changes both clear the grid adapter
 * and refill it from the bound item's group, in list order. Tapping the card or its clean button
 * opens the document cleaner screen for a result.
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
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.view.activity.clean.DocCleanerActivity;
import com.jalrevan.superclean.view.adapter.clean.itemrecyclerview.CleanItemMainAdapter;
import com.jalrevan.superclean.view.widget.MainRecyclerView;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.ArrayList;
import java.util.List;

public class CleanListVh_Doc extends BaseCleanListViewHolder {
    private static final String TAG = CleanListVh_Doc.class.getSimpleName();

    /**
     * Serves as both the grid's column count and the cap on preview entries, so the preview fits
     * in a single row of five.
     */
    private final int spanCount = 5;
    private LinearLayout llRoot;
    private final TextView tvMainSize;
    private MainRecyclerView rclSubObjects;

    private long totalCleanSize = 0;
    private TextView delSizeView;
    private LottieAnimationView cleanDoneAnimView;
    private FrameLayout flCleanDoneFrame;
    private TextView cleanedItemSizeView;

    public CleanListVh_Doc(Context context, View itemView) {
        super(context, itemView);

        this.adapter = new CleanItemMainAdapter(context, new ArrayList<>(), spanCount);

        llRoot = itemView.findViewById(R.id.root);
        // The card and the clean button share this listener, and onClick ignores which view was
        // tapped, so both open the same screen.
        llRoot.setOnClickListener(this);
        itemView.findViewById(R.id.item_notify_clean).setOnClickListener(this);
        tvMainSize = itemView.findViewById(R.id.item_main_size);
        ImageView ivMainIcon = itemView.findViewById(R.id.item_main_icon);
        ivMainIcon.setImageResource(R.drawable.icon_mark_file);
        rclSubObjects = itemView.findViewById(R.id.item_main_rv);
        rclSubObjects.setLayoutManager(new GridLayoutManager(context, spanCount));
        rclSubObjects.setAdapter(adapter);
        TextView tvMainTitle = itemView.findViewById(R.id.item_main_title);
        tvMainTitle.setText(this.context.getString(R.string.string_documents));
        TextView mainLastTime = itemView.findViewById(R.id.item_last_time);
        mainLastTime.setVisibility(View.VISIBLE);
        delSizeView = itemView.findViewById(R.id.del_size);
        cleanDoneAnimView = itemView.findViewById(R.id.clean_done_anim);
        flCleanDoneFrame = itemView.findViewById(R.id.clean_done_frame);
        cleanedItemSizeView = itemView.findViewById(R.id.cleaned_item_size);
    }

    /**
     * Reads the holder's item field, which must already hold an item with a group or the lookup
     * fails. With isClear true the adapter is emptied first, so no entries from an earlier binding
     * stay behind.
     */
    private void setItems(boolean isClear) {
        if (isClear) {
            this.adapter.removeAll();
        } else {
            if (this.adapter.getItems().size() == spanCount - 1) {
                return;
            }
        }
        CleanObjectGroup cleanObjectGroup = item.getCleanObjectGroup();
        tvMainSize.setText(cleanObjectGroup.getFriendlyTotalSize());
        List<CleanObject> objectList = cleanObjectGroup.getObjectList();
        List<CleanObject> data = new ArrayList<>();
        // Copies at most spanCount objects in list order. A group of 12 gives indices 0 to 4,
        // which is five entries; a group of 3 gives all three; an empty group gives an empty grid.
        for (int i = 0; i < objectList.size(); i++) {
            CleanObject cleanObject = objectList.get(i);
            // 限制显示在List中的项的数量
            if (i >= spanCount) {
                break;
            }
            data.add(cleanObject);
        }
        this.adapter.setItems(data);
    }

    @Override
    public void onBindItem(AbsCleanItem item) {
        // The argument is not read; the rebuild uses the holder's item field.
        setItems(true);
    }

    @Override
    public void onCleanGroupDataListChanged(String group) {
        setItems(true);
    }


    @Override
    public void onClick(View v) {
        // The holder's context must be an Activity, or this cast throws before anything is
        // launched.
        Activity activity = (Activity) this.context;
        Intent intent = new Intent(this.context, DocCleanerActivity.class);
        intent.putExtra("from_source", 1);
        intent.putExtra("allow_recovery", true);
        // The code is sent both as an extra and as the request code, so the cleaner can read it
        // and the caller's result callback gets it back.
        int requestCode = 17;
        intent.putExtra("extra_request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        Log.d(TAG, "CleanPage open Docs Clean...");
    }
}
