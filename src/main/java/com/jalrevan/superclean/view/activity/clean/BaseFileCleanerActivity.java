/*
 * Builds one or more FileCleanerFragment pages over a scan group and deletes what the user selects
 * on the current page. initViews creates an "all" page over the shared group and, when a subclass
 * asks, one page per file kind, keeping fragments, tabTitles and tabGroups parallel by page
 * position. The clean button leads through a confirm dialog to doClean, which either hands images
 * and videos to CleanFileRubbishManager or deletes the paths through TaskScheduler. Both routes
 * end in onCleaned, which judges success by whether each path still exists and prunes pages and
 * groups to match. The working flag and the running cleanedSize are shared across these steps, and
 * subclasses supply only the item type, group name and title.
 */
package com.jalrevan.superclean.view.activity.clean;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.model.clean.utils.CleanFileRubbishManager;
import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.view.activity.preview.FilePreviewActivity;
import com.jalrevan.superclean.view.adapter.clean.filecleaner.FileCleanerRecyclerViewAdapter;
import com.jalrevan.superclean.view.adapter.clean.filecleaner.FileCleanerTabViewPagerAdapter;
import com.jalrevan.superclean.view.fragment.clean.FileCleanerFragment;
import com.jalrevan.superclean.view.widget.clean.StickyGridLayoutManager;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.yuyang.stickyheaders.StickyLinearLayoutManager;

import app.clean.core.util.DialogUtils;
import app.clean.core.util.StatusBarUtils;
import app.clean.core.util.ToastUtils;
import app.cleaner.core.ui.list.clean.item.CleanHeaderItem;
import app.cleaner.core.ui.list.clean.item.CleanObjectItem;
import app.common.core.ui.popup.sort.SortPopupWindow;
import app.common.core.util.view.PopupUtils;
import app.dialog.confirm.ConfirmDialog;
import app.junk.SizeFormatter;
import app.shared.core.event.CleanEvent;
import cleaner.app.core.util.HandlerUtil;
import lib.app.core.util.TaskScheduler;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A file cleaner of the clean tab: lists the files of one group of the latest scan
 * (CleanFileScanner) in FileCleanerFragment pages, and deletes the selected files, or moves
 * images and videos into the recycle bin when the caller allows recovery. The group, and every
 * other group the files are in, loses them and GroupChanged tells the clean tab; the result
 * (RESULT_OK with extra_request_code and the cleaned size) goes back to the caller.
 */
public abstract class BaseFileCleanerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * EXTRA_ALLOW_RECOVERY and EXTRA_REQUEST_CODE are read from the launching intent;
     * EXTRA_REQUEST_CODE and EXTRA_CLEANED_SIZE go back in the result.
     */
    public static final String EXTRA_FROM_SOURCE = "from_source";
    public static final String EXTRA_ALLOW_RECOVERY = "allow_recovery";
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";
    public static final String EXTRA_CLEANED_SIZE = "cleaned_size";

    /**
     * The number of grid columns; a header item spans all of them.
     */
    private static final int GRID_SPAN = 4;

    private FrameLayout back;
    private TextView title;
    private ImageView list_style;
    private ImageView sort;
    private TabLayout tabs;
    private ViewPager viewPager;
    private TextView clean_btn;

    /**
     * This is the scanner's own group when one exists, so removals here change the scan's data;
     * tabGroups holds it at index 0.
     */
    private CleanObjectGroup group;
    /**
     * These are parallel per-page lists: fragments, tabTitles and tabGroups at index i all belong
     * to ViewPager page i, so addTab must append to all three together.
     */
    private final List<FileCleanerFragment> fragments = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();
    private final List<CleanObjectGroup> tabGroups = new ArrayList<>();
    private boolean allowRecovery;
    private int requestCode;
    /**
     * One list-or-grid choice shared by every page.
     */
    private boolean gridStyle;
    /**
     * True while a clean is running; the clean button is ignored until onCleaned or onError clears
     * it.
     */
    private boolean working;
    /**
     * A running total for this visit, so after two cleans of 10 MB and 5 MB the result reports 15
     * MB.
     */
    private long cleanedSize;

    /**
     * Kept so that a second dialog is not opened on top of the first and so that onDestroy can
     * dismiss it.
     */
    private ConfirmDialog dialogDeleteTips;
    private SortPopupWindow fileSortPopupWindow;

    /**
     * The FileCleanerFragment item type: 12 video, 13 image, 14 audio, 15 download, 17 document.
     */
    protected abstract int getItemType();

    /**
     * The group of the clean tab's scan this cleaner lists (CleanFileScanner.GROUP_*).
     */
    protected abstract String getGroupName();

    protected abstract int getTitleResId();

    /**
     * True to add one tab per kind of file (video, image, audio, other) after "all".
     */
    protected boolean hasKindTabs() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // the pages are built from the scan in memory, so saved pages are not restored
        super.onCreate(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_cleaner;
    }

    @Override
    public void initViews() {
        StatusBarUtils.setStatusBarMode(this, false);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        list_style = findViewById(R.id.list_style);
        sort = findViewById(R.id.sort);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        clean_btn = findViewById(R.id.clean_btn);
        back.setOnClickListener(this);
        list_style.setOnClickListener(this);
        sort.setOnClickListener(this);
        clean_btn.setOnClickListener(this);

        title.setText(getTitleResId());
        Intent intent = getIntent();
        allowRecovery = intent.getBooleanExtra(EXTRA_ALLOW_RECOVERY, false);
        // With no extra, the request code falls back to the item type, for example 14 for audio.
        requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, getItemType());
        group = CleanFileScanner.getInstance().getGroup(getGroupName());
        // With no scan data yet, an empty group is used, so the page shows the empty tip and sort
        // stays hidden.
        if (group == null) {
            group = new CleanObjectGroup(getGroupName());
        }
        // the grid suits pictures and videos only
        list_style.setVisibility(getItemType() == 12 || getItemType() == 13 ? View.VISIBLE : View.GONE);
        sort.setVisibility(group.getObjectCount() > 0 ? View.VISIBLE : View.GONE);

        // The "all" page always comes first, at index 0, over the shared group.
        addTab(getString(R.string.files_tab_all), group);
        if (hasKindTabs()) {
            addKindTabs();
        }
        // Keeps every page alive, so selections survive page switches and applyListStyle finds
        // their views: 1 page gives a limit of 1, and 5 pages give 4.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        viewPager.setAdapter(new FileCleanerTabViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, true));
        // The tab strip is only shown and linked to the pager when there are two or more pages.
        if (fragments.size() > 1) {
            tabs.setVisibility(View.VISIBLE);
            tabs.setupWithViewPager(viewPager);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching pages rebinds the button to that page's own selection.
                FileCleanerFragment fragment = fragments.get(position);
                refreshCleanBtnStatus(fragment.getSelectedItemFileSize(), fragment.getSelectedBodyItems());
            }
        });
        // The button starts disabled, labelled with size 0.
        refreshCleanBtnStatus(0, null);
    }

    private void addTab(String tabTitle, CleanObjectGroup tabGroup) {
        // This is the page's future position, captured before the add; the listener updates the
        // button only while that page is the current one, so selection changes on other pages
        // cannot overwrite it.
        final int index = fragments.size();
        FileCleanerFragment fragment = new FileCleanerFragment(new FileCleanerRecyclerViewAdapter.OnItemCheckChangedListener() {
            @Override
            public void onSelectionChanged(long selectedItemsSize, List<CleanObjectItem> selectedItems) {
                if (viewPager.getCurrentItem() == index) {
                    refreshCleanBtnStatus(selectedItemsSize, selectedItems);
                }
            }
        }, getItemType());
        fragment.setCleanObjectGroup(tabGroup);
        fragment.setStrEmptyDataTips(getString(R.string.files_empty_tip));
        // The hold tip matches the clean mode: recycle wording when files go to the bin,
        // delete-forever wording otherwise.
        fragment.setStr15DaysHoldTips(getString(moveToRecycleBin() ? R.string.files_recycle_desc : R.string.files_delete_forever_tip));
        fragments.add(fragment);
        tabTitles.add(tabTitle);
        tabGroups.add(tabGroup);
    }

    /**
     * One tab per kind of file found, when the group holds more than one kind.
     */
    private void addKindTabs() {
        // The null kind collects every file whose type is not video, image or audio, null types
        // included.
        String[] kinds = {"video", "image", "audio", null};
        int[] titles = {R.string.files_tab_video, R.string.files_tab_image, R.string.files_tab_audio, R.string.files_tab_other};
        List<CleanObjectGroup> kindGroups = new ArrayList<>();
        List<String> kindTitles = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) {
            // A separate group under the parent's name, filled from the parent's objects.
            CleanObjectGroup kindGroup = new CleanObjectGroup(group.getGroupName());
            for (CleanObject object : group.getObjectList()) {
                // Case is ignored, so a type of "Video" lands in the video tab.
                if (kinds[i] == null ? !isMediaKind(object.fileTypeName) : kinds[i].equalsIgnoreCase(object.fileTypeName)) {
                    kindGroup.addObject(object);
                }
            }
            if (kindGroup.getObjectCount() > 0) {
                kindGroups.add(kindGroup);
                kindTitles.add(getString(titles[i]));
            }
        }
        // Kind tabs are added only when there are two or more kinds; downloads that are all images
        // would otherwise get an image tab identical to "all".
        if (kindGroups.size() > 1) {
            for (int i = 0; i < kindGroups.size(); i++) {
                addTab(kindTitles.get(i), kindGroups.get(i));
            }
        }
    }

    private static boolean isMediaKind(String fileTypeName) {
        // The constant is the receiver, so a null type gives false.
        return "video".equalsIgnoreCase(fileTypeName) || "image".equalsIgnoreCase(fileTypeName)
                || "audio".equalsIgnoreCase(fileTypeName);
    }

    /**
     * Recycle-bin type of this cleaner's files: 1 images, 2 videos, 0 none.
     */
    private int getRubbishType() {
        // Only images (13) and videos (12) have a bin type; 0 means the files are deleted
        // outright.
        if (getItemType() == 13) {
            return 1;
        }
        if (getItemType() == 12) {
            return 2;
        }
        return 0;
    }

    private boolean moveToRecycleBin() {
        // Both conditions are needed, so a download cleaner (15) deletes even when the caller
        // allows recovery.
        return allowRecovery && getRubbishType() > 0;
    }

    private FileCleanerFragment currentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    private void refreshCleanBtnStatus(long selectedFileSize, List<CleanObjectItem> body) {
        // A null or empty selection disables the button and shows size 0, whatever size was
        // passed.
        boolean any = body != null && body.size() > 0;
        clean_btn.setEnabled(any);
        clean_btn.setText(getString(R.string.files_delete) + " " + SizeFormatter.format(any ? selectedFileSize : 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.sort) {
            showSortPopupWindow();
        } else if (v.getId() == R.id.list_style) {
            // Toggling applies the new style to every page at once.
            gridStyle = !gridStyle;
            for (FileCleanerFragment fragment : fragments) {
                applyListStyle(fragment);
            }
        } else if (v.getId() == R.id.clean_btn) {
            // The selection is copied so the dialog acts on exactly what was selected when the
            // button was pressed; nothing happens while a clean runs or when nothing is selected.
            List<CleanObjectItem> selected = currentFragment().getSelectedBodyItems();
            if (!working && selected != null && selected.size() > 0) {
                showDeleteDialog(new ArrayList<>(selected));
            }
        }
    }

    private void showDeleteDialog(final List<CleanObjectItem> listForDelete) {
        // Returns while a delete dialog is already showing, so a double tap opens only one.
        if (dialogDeleteTips != null && dialogDeleteTips.isShowing()) {
            return;
        }
        int cntSelected = listForDelete.size();
        // The plural form follows the count, and Locale.US fixes the digit format of the number.
        String message = String.format(Locale.US, getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items,
                cntSelected), cntSelected);
        // The description warns about either the bin or permanent deletion, to match what doClean
        // will do.
        String messageDesc = getString(moveToRecycleBin() ? R.string.files_recycle_desc : R.string.string_big_file_delete_des);
        dialogDeleteTips = new ConfirmDialog(this, message, messageDesc,
                getString(R.string.wa_clean_dialog_cancel_text), getString(R.string.wa_clean_dialog_delete_text));
        dialogDeleteTips.setIconResource(R.drawable.ic_dialog_video_clean);
        dialogDeleteTips.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm() {
                DialogUtils.dismiss(dialogDeleteTips);
                doClean(listForDelete);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismiss(dialogDeleteTips);
            }
        });
        DialogUtils.show(dialogDeleteTips);
    }

    /**
     * Moves the files into the recycle bin or deletes them, off the main thread.
     */
    private void doClean(final List<CleanObjectItem> items) {
        // Set before any work starts; each route below clears it, onError directly and success
        // through onCleaned.
        working = true;
        // paths.get(i) belongs to items.get(i); onCleaned relies on this order to match results to
        // items.
        final List<String> paths = new ArrayList<>();
        for (CleanObjectItem item : items) {
            paths.add(item.cleanObject.filePath);
        }
        if (moveToRecycleBin()) {
            // The recycle-bin manager reports back through the listener; on error nothing is
            // removed from the lists and the toast shows its message.
            CleanFileRubbishManager.getInstance(this).moveToRecycleBin(getRubbishType(), items,
                    new CleanFileRubbishManager.OnProcessListener() {
                        @Override
                        public void onError(String strError) {
                            working = false;
                            ToastUtils.show(strError);
                        }

                        @Override
                        public void onFinish() {
                            onCleaned(items, paths);
                        }
                    });
            return;
        }
        // Permanent deletion is handed to TaskScheduler at background priority; a failed delete is
        // not reported here, because onCleaned checks which paths still exist.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Every path is passed to the media scanner, deleted or not, so the media store is
                // updated for all of them.
                MediaScannerConnection.scanFile(getApplicationContext(), paths.toArray(new String[0]), null, null);
                // onCleaned updates views and fragments, so it is posted through HandlerUtil
                // rather than called on the worker thread.
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        onCleaned(items, paths);
                    }
                });
            }
        }, TaskScheduler.ThreadType.NORMAL_THREAD, TaskScheduler.Priority.BACKGROUND);
    }

    /**
     * Takes the files that are gone from their old paths out of every page and every group they
     * were in, tells the clean tab and sets the result.
     */
    private void onCleaned(List<CleanObjectItem> items, List<String> paths) {
        working = false;
        List<CleanObjectItem> removed = new ArrayList<>();
        Set<String> changedGroups = new LinkedHashSet<>();
        // The cleaner's own group is always in the set of groups to announce.
        changedGroups.add(group.getGroupName());
        long size = 0;
        for (int i = 0; i < items.size(); i++) {
            // A file still at its path counts as failed: of 5 files with one that cannot be
            // deleted, 4 are removed and the toast reports 1.
            if (new File(paths.get(i)).exists()) {
                continue;
            }
            CleanObjectItem item = items.get(i);
            CleanObject object = item.cleanObject;
            removed.add(item);
            size += object.fileSizeBytes;
            // Removes the file from every page's group, which includes the shared scan group at
            // index 0.
            for (CleanObjectGroup tabGroup : tabGroups) {
                tabGroup.getObjectList().remove(object);
            }
            // Also removes the file from each other scan group it belongs to and records that
            // group for a GroupChanged event; a group name the scanner no longer has is skipped.
            for (String groupName : object.lstBelongGroup) {
                CleanObjectGroup belongGroup = CleanFileScanner.getInstance().getGroup(groupName);
                if (belongGroup != null) {
                    belongGroup.getObjectList().remove(object);
                    changedGroups.add(groupName);
                }
            }
        }
        // Events and the result are sent only when something was removed, and before the finishing
        // check, so the caller still gets the result while the activity closes.
        if (!removed.isEmpty()) {
            for (String groupName : changedGroups) {
                EventBus.getDefault().post(new CleanEvent.GroupEvents.GroupChanged(groupName));
            }
            cleanedSize += size;
            Intent data = new Intent();
            data.putExtra(EXTRA_REQUEST_CODE, requestCode);
            data.putExtra(EXTRA_CLEANED_SIZE, cleanedSize);
            setResult(RESULT_OK, data);
        }
        // From here on only the screen is updated, which is pointless once the activity is
        // finishing.
        if (isFinishing()) {
            return;
        }
        if (removed.size() < items.size()) {
            ToastUtils.show(getString(R.string.files_delete_failed, items.size() - removed.size()));
        }
        if (removed.isEmpty()) {
            return;
        }
        // Every page drops the removed items, since the same file can appear both in "all" and in
        // a kind page.
        for (FileCleanerFragment fragment : fragments) {
            fragment.syncRemoveSameSelectedItems(removed);
        }
        FileCleanerFragment current = currentFragment();
        refreshCleanBtnStatus(current.getSelectedItemFileSize(), current.getSelectedBodyItems());
        // Sort is hidden once the cleaner's group is empty.
        if (group.getObjectCount() <= 0) {
            sort.setVisibility(View.GONE);
        }
    }

    /**
     * List rows with a sticky header, or a grid of thumbnails with the header across all columns.
     */
    private void applyListStyle(FileCleanerFragment fragment) {
        // Pages whose view has not been created yet are skipped.
        if (fragment.getView() == null) {
            return;
        }
        RecyclerView rv = fragment.getView().findViewById(R.id.fragment_base_rv);
        final FileCleanerRecyclerViewAdapter adapter = (FileCleanerRecyclerViewAdapter) rv.getAdapter();
        if (adapter == null) {
            return;
        }
        // Item view type 2 draws a grid cell and 1 draws a list row; headers keep their own type.
        for (Object item : adapter.getAdapterData()) {
            if (item instanceof CleanObjectItem) {
                ((CleanObjectItem) item).viewType = gridStyle ? 2 : 1;
            }
        }
        if (gridStyle) {
            StickyGridLayoutManager layoutManager = new StickyGridLayoutManager(this, GRID_SPAN, adapter);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers span all 4 columns, so each group title takes a full row, while file
                    // items take one column.
                    return adapter.getAdapterData().get(position) instanceof CleanHeaderItem ? GRID_SPAN : 1;
                }
            });
            rv.setLayoutManager(layoutManager);
        } else {
            rv.setLayoutManager(new StickyLinearLayoutManager(this, adapter));
        }
        // A full rebind, so every item is drawn with its new view type.
        adapter.notifyDataSetChanged();
    }

    private void showSortPopupWindow() {
        // The popup is built once on first use and reused afterwards.
        if (null == fileSortPopupWindow) {
            fileSortPopupWindow = new SortPopupWindow(LayoutInflater.from(this).inflate(R.layout.view_popup_sort_layout, null));
            // The sort codes passed to the pages are 1 for newest, 2 for oldest, 3 for size and 4
            // for name.
            fileSortPopupWindow.setOnSortSelectedListener(new SortPopupWindow.OnSortSelectedListener() {
                @Override
                public void onSortBySize() {
                    switchSortMode(3);
                }

                @Override
                public void onSortNewest() {
                    switchSortMode(1);
                }

                @Override
                public void onSortOldest() {
                    switchSortMode(2);
                }

                @Override
                public void onSortByName() {
                    switchSortMode(4);
                }
            });
        }
        // The popup is anchored under the sort button and shifted by the qb_px_82 and qb_px_12
        // dimensions.
        PopupUtils.showAsDropDown(fileSortPopupWindow, sort,
                -(int) getResources().getDimension(R.dimen.qb_px_82),
                (int) getResources().getDimension(R.dimen.qb_px_12));
    }

    private void switchSortMode(int sortMode) {
        // Every page gets the same order, and then the popup closes.
        for (FileCleanerFragment fragment : fragments) {
            fragment.switchSortMode(sortMode);
        }
        PopupUtils.dismiss(fileSortPopupWindow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the selection made in the preview comes back to the list it was opened from
        if (requestCode == FilePreviewActivity.REQUEST_CODE_PREVIEW && resultCode == RESULT_OK && data != null) {
            // A result without the index list changes nothing.
            ArrayList<Integer> indexes = data.getIntegerArrayListExtra(FilePreviewActivity.EXTRA_SELECTED_INDEXES);
            if (indexes != null) {
                currentFragment().refreshSelectedItems(indexes);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog and popup are dismissed before destruction, so their windows are not left
        // attached to a finished activity.
        DialogUtils.dismiss(dialogDeleteTips);
        PopupUtils.dismiss(fileSortPopupWindow);
        super.onDestroy();
    }
}
