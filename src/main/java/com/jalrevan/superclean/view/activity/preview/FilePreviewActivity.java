/*
 * Shows a swipeable preview of one CleanObjectGroup and lets the user mark files. openFilesPreview
 * keeps the group in the static previewGroup and puts the start index, the first selection and the
 * video flag in the intent. initViews takes the group back, builds the pager and publishes the
 * selection as the result at once. Every check-box toggle rewrites the sorted result, so leaving
 * by any path returns the latest selection. onDestroy lets go of the static group when this screen
 * finishes.
 */
package com.jalrevan.superclean.view.activity.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.view.adapter.preview.FilePreviewFragmentStatePagerAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages through the files of a group, one preview page per file, starting at the tapped one. The
 * check box at the top selects the current file; the selected indexes (positions in the group)
 * go back to the caller as the result (EXTRA_SELECTED_INDEXES).
 */
public class FilePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers match onActivityResult against this code; only starts from an Activity use it.
     */
    public static final int REQUEST_CODE_PREVIEW = 0x501;
    public static final String EXTRA_CURRENT_INDEX = "current_index";
    public static final String EXTRA_SELECTED_INDEXES = "selected_indexes";
    public static final String EXTRA_DETAIL_FOR_VIDEO = "detail_for_video";

    /**
     * The group travels in memory: its objects hold bitmaps and drawables.
     */
    private static CleanObjectGroup previewGroup;

    /**
     * This screen's own reference, so onDestroy can tell whether a later open has replaced
     * previewGroup.
     */
    private CleanObjectGroup group;
    /**
     * Group positions of the marked files, kept sorted by publishSelection.
     */
    private ArrayList<Integer> selectedIndexes;
    private FilePreviewFragmentStatePagerAdapter adapter;

    private FrameLayout back;
    private TextView title;
    private TextView tvIndex;
    private ImageView ivCheck;
    private ViewPager viewPager;

    /**
     * Opens the preview of group at currentIndex. From an Activity it is started for a result
     * (REQUEST_CODE_PREVIEW) carrying the selected indexes.
     */
    public static void openFilesPreview(Context context, CleanObjectGroup group, int currentIndex,
                                        ArrayList<Integer> selectedIndexes, boolean isDetailForVideo) {
        // Must be set before the start, because initViews reads it instead of an intent extra.
        previewGroup = group;
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putIntegerArrayListExtra(EXTRA_SELECTED_INDEXES, selectedIndexes);
        intent.putExtra(EXTRA_DETAIL_FOR_VIDEO, isDetailForVideo);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else {
            // A non-activity context cannot get a result back and needs a new task to start an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // the pages are built from the group in memory, so saved pages are not restored
        super.onCreate(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    @Override
    public void initViews() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tvIndex = findViewById(R.id.tv_index);
        ivCheck = findViewById(R.id.iv_check);
        viewPager = findViewById(R.id.view_pager);
        back.setOnClickListener(this);
        ivCheck.setOnClickListener(this);

        group = previewGroup;
        // A null group, as after the process is recreated and the static field starts empty, or a
        // group with no files closes the screen at once.
        if (group == null || group.getObjectCount() <= 0) {
            finish();
            return;
        }
        Intent intent = getIntent();
        selectedIndexes = intent.getIntegerArrayListExtra(EXTRA_SELECTED_INDEXES);
        // A missing list becomes an empty one, so contains, remove and add below never meet null.
        if (selectedIndexes == null) {
            selectedIndexes = new ArrayList<>();
        }
        if (intent.getBooleanExtra(EXTRA_DETAIL_FOR_VIDEO, false)) {
            findViewById(R.id.preview_root).setBackgroundColor(ContextCompat.getColor(this, R.color.files_preview_media_bg));
        }
        // The start index is clamped into the group: with 5 files an index of 9 becomes min(9, 4)
        // = 4, and -1 becomes 0.
        int currentIndex = Math.max(0, Math.min(intent.getIntExtra(EXTRA_CURRENT_INDEX, 0), group.getObjectCount() - 1));

        adapter = new FilePreviewFragmentStatePagerAdapter(getSupportFragmentManager(), group);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
                // The adapter is also told which page is now shown.
                adapter.refreshFragmentViewData(position);
            }
        });
        // false skips the scroll animation. When the index is already 0 no page change is
        // reported, so the page info is shown directly below.
        viewPager.setCurrentItem(currentIndex, false);
        showPageInfo(currentIndex);
        // A result is set at once, so leaving without a toggle returns the incoming selection,
        // sorted.
        publishSelection();
    }

    private void showPageInfo(int position) {
        // position must lie inside the group; both callers pass pager positions or the clamped
        // index.
        CleanObject object = group.getObjectList().get(position);
        title.setText(object.fileName);
        // For position 2 in a group of 7 the arguments are 3 and 7.
        tvIndex.setText(getString(R.string.preview_index, position + 1, group.getObjectCount()));
        ivCheck.setImageResource(selectedIndexes.contains(position) ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
    }

    private void publishSelection() {
        // Sorting keeps the result in group order whatever order the toggles came in: taps on 3
        // then 1 give [1, 3].
        Collections.sort(selectedIndexes);
        Intent data = new Intent();
        data.putIntegerArrayListExtra(EXTRA_SELECTED_INDEXES, selectedIndexes);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.iv_check) {
            // Boxed on purpose: remove(Integer) removes that value, while remove(int) would remove
            // by list index.
            Integer position = viewPager.getCurrentItem();
            // remove returns false when the position was not marked, so the same tap either
            // unmarks or marks it.
            if (!selectedIndexes.remove(position)) {
                selectedIndexes.add(position);
            }
            showPageInfo(position);
            publishSelection();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared only when this screen really ends and still owns the group, so a preview opened
        // later keeps its own group.
        if (isFinishing() && previewGroup == group) {
            previewGroup = null;
        }
        super.onDestroy();
    }
}
