/*
 * Exercises the document, image and download cleaner screens built on CleanFileScanner. setUp
 * writes three files with set sizes and ages, rescans, and registers a Recorder that collects the
 * names in GroupChanged events. Tests open a screen, check rows in FileCleanerRecyclerViewAdapter,
 * press the clean button, confirm the dialog and wait for the delete. They then check files on
 * disk, the scanner's group counts, the recorded changes and the activity result. FilesTestSupport
 * supplies the helpers that find lists, rows and dialogs and idle the looper.
 */
package com.jalrevan.superclean.files;

import static com.jalrevan.superclean.files.FilesTestSupport.confirmLatestDialog;
import static com.jalrevan.superclean.files.FilesTestSupport.createFile;
import static com.jalrevan.superclean.files.FilesTestSupport.findInRoots;
import static com.jalrevan.superclean.files.FilesTestSupport.idle;
import static com.jalrevan.superclean.files.FilesTestSupport.list;
import static com.jalrevan.superclean.files.FilesTestSupport.names;
import static com.jalrevan.superclean.files.FilesTestSupport.row;
import static com.jalrevan.superclean.files.FilesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.view.activity.clean.DocCleanerActivity;
import com.jalrevan.superclean.view.activity.clean.DownLoadCleanerActivity;
import com.jalrevan.superclean.view.fragment.clean.FileCleanerFragment;
import com.jalrevan.superclean.view.activity.clean.ImageCleanerActivity;
import com.jalrevan.superclean.view.widget.clean.StickyGridLayoutManager;
import com.jalrevan.superclean.view.adapter.clean.filecleaner.FileCleanerRecyclerViewAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.cleaner.core.ui.list.clean.item.CleanItem;
import app.shared.core.event.CleanEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesCleanerTest {

    /**
     * Milliseconds per day, used to give the files distinct last-modified times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final List<String> changedGroups = new ArrayList<>();
    private final Object recorder = new Recorder();
    private File report;
    private File notes;
    private File plan;

    /**
     * An inner, public class so EventBus can call it and the handler can reach changedGroups.
     */
    public class Recorder {
        @Subscribe
        public void onGroupChanged(CleanEvent.GroupEvents.GroupChanged event) {
            changedGroups.add(event.groupName);
        }
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(recorder);
        long now = System.currentTimeMillis();
        // Sizes 300, 200 and 100 go with ages 3, 2 and 1 days, so size and age rank the files
        // alike. plan.docx lies in Download and is also a document.
        report = createFile("Documents/report.pdf", 300, now - 3 * DAY);
        notes = createFile("Documents/notes.txt", 100, now - DAY);
        plan = createFile("Download/plan.docx", 200, now - 2 * DAY);
        CleanFileScanner.getInstance().scan();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * Request code 17 must come back in the result intent.
     */
    private Activity openDocCleaner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocCleanerActivity.class)
                .putExtra("from_source", 1).putExtra("allow_recovery", true).putExtra("extra_request_code", 17);
        return Robolectric.buildActivity(DocCleanerActivity.class, intent).setup().get();
    }

    private static String button(Activity activity) {
        return ((TextView) activity.findViewById(R.id.clean_btn)).getText().toString();
    }

    /**
     * Reads the check state of the group header at adapter position 0. The tests show 1 for all
     * rows checked, 2 for some and 3 for none.
     */
    private static int headerState(RecyclerView rv) {
        return ((CleanItem) ((FileCleanerRecyclerViewAdapter) rv.getAdapter()).getAdapterData().get(0)).getCheckState();
    }

    @Test
    public void docCleanerListsTheScannedFilesAndDeletesTheSelectedOnes() throws Exception {
        Activity activity = openDocCleaner();
        RecyclerView rv = list(activity);
        // Row 0 is the group header, and rows 1 to 3 are the files.
        assertEquals(Arrays.asList("report.pdf", "plan.docx", "notes.txt"), names(rv));
        assertEquals("文档 (3)", ((TextView) row(rv, 0).findViewById(R.id.item_layout_base_group_tv_name)).getText().toString());

        // Rows 1 and 3 are report.pdf and notes.txt, 300 + 100 = 400 bytes.
        row(rv, 1).findViewById(R.id.item_layout_video_iv_check).performClick();
        row(rv, 3).findViewById(R.id.item_layout_video_iv_check).performClick();
        assertEquals("删除 400B", button(activity));
        activity.findViewById(R.id.clean_btn).performClick();
        idle();
        confirmLatestDialog();
        // Only the header and plan.docx remain.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        assertFalse(report.exists());
        assertFalse(notes.exists());
        assertTrue(plan.exists());
        assertEquals(Arrays.asList("plan.docx"), names(list(activity)));
        // plan.docx is left in both groups it belonged to, so each count is 1.
        assertEquals(1, CleanFileScanner.getInstance().getGroup(CleanFileScanner.GROUP_DOCUMENT).getObjectCount());
        assertEquals(1, CleanFileScanner.getInstance().getGroup(CleanFileScanner.GROUP_DOWNLOAD).getObjectCount());
        assertTrue(changedGroups.contains(CleanFileScanner.GROUP_DOCUMENT));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(17, shadowOf(activity).getResultIntent().getIntExtra("extra_request_code", 0));
        // The result carries the 400 bytes deleted.
        assertEquals(400L, shadowOf(activity).getResultIntent().getLongExtra("cleaned_size", 0));
        // With nothing selected after the delete, the button is disabled.
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
    }

    @Test
    public void leavingRightAfterADeleteStillUpdatesTheGroupsAndTheResult() throws Exception {
        Activity activity = openDocCleaner();
        RecyclerView rv = list(activity);
        row(rv, 1).findViewById(R.id.item_layout_video_iv_check).performClick();
        activity.findViewById(R.id.clean_btn).performClick();
        idle();
        // The dialog's confirm button is pressed without idling, so finish() follows at once, and
        // the delete and result must still complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_clean_confirm_dialog_right_btn_layout).performClick();
        activity.finish();
        waitFor(() -> changedGroups.contains(CleanFileScanner.GROUP_DOCUMENT));

        assertFalse(report.exists());
        // Only report.pdf is gone, leaving 2 of the 3 documents.
        assertEquals(2, CleanFileScanner.getInstance().getGroup(CleanFileScanner.GROUP_DOCUMENT).getObjectCount());
        assertEquals(300L, shadowOf(activity).getResultIntent().getLongExtra("cleaned_size", 0));
    }

    // 24 pictures on a phone screen: the pinned header's copy goes while the list lays out after the delete
    @Config(qualifiers = "w360dp-h640dp")
    @Test
    public void deletingWithThePinnedHeaderSelectAllCompletes() throws Exception {
        // Each picture is one second older than the last, so 24 rows follow the header.
        for (int i = 0; i < 24; i++) {
            createFile("Pictures/q" + i + ".png", 10, System.currentTimeMillis() - i * 1000L);
        }
        CleanFileScanner.getInstance().scan();
        Activity activity = Robolectric.buildActivity(ImageCleanerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageCleanerActivity.class)).setup().visible().get();
        idle();
        RecyclerView rv = activity.findViewById(R.id.fragment_base_rv);
        // Scrolling to the end pins a copy of the header as the last child of the root.
        rv.scrollToPosition(24);
        idle();
        ViewGroup root = activity.findViewById(R.id.fragment_base_root);
        // The pinned copy's check selects all 24 pictures. Unchecking rows 24 and 23 leaves 22 to
        // delete.
        root.getChildAt(root.getChildCount() - 1).findViewById(R.id.item_layout_base_group_iv_check).performClick();
        idle();
        row(rv, 24).findViewById(R.id.item_layout_video_iv_check).performClick();
        row(rv, 23).findViewById(R.id.item_layout_video_iv_check).performClick();
        activity.findViewById(R.id.clean_btn).performClick();
        idle();
        confirmLatestDialog();
        // After the delete the two kept pictures and the header remain.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        idle();
        assertEquals(2, CleanFileScanner.getInstance().getGroup(CleanFileScanner.GROUP_IMAGE).getObjectCount());
    }

    @Test
    public void sortPopupOrdersBySizeNewestOldestAndName() {
        Activity activity = openDocCleaner();
        RecyclerView rv = list(activity);
        // Size and age rank the files alike, so each option gives one of two orders. The expected
        // lists pair with these options by index.
        int[] options = {R.id.tv_sort_option2, R.id.tv_sort_option3, R.id.tv_sort_option4, R.id.tv_sort_option1};
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("notes.txt", "plan.docx", "report.pdf"),
                Arrays.asList("report.pdf", "plan.docx", "notes.txt"),
                Arrays.asList("notes.txt", "plan.docx", "report.pdf"),
                Arrays.asList("report.pdf", "plan.docx", "notes.txt"));
        for (int i = 0; i < options.length; i++) {
            activity.findViewById(R.id.sort).performClick();
            idle();
            findInRoots(activity, options[i]).performClick();
            idle();
            assertEquals(expected.get(i), names(list(activity)));
            View option = findInRoots(activity, R.id.tv_sort_option1);
            // Each choice must close the popup, whether its view is removed or just hidden.
            assertTrue("popup closes", option == null || !option.isShown());
        }
    }

    @Test
    public void headerCheckBoxIsTriStateAndTheButtonShowsTheSelectedSize() {
        Activity activity = openDocCleaner();
        RecyclerView rv = list(activity);
        // The header check selects all three files, 300 + 200 + 100 = 600 bytes.
        row(rv, 0).findViewById(R.id.item_layout_base_group_iv_check).performClick();
        rv = list(activity);
        assertEquals(1, headerState(rv));
        assertEquals("删除 600B", button(activity));

        // Row 2 is plan.docx. Unchecking its 200 bytes leaves 400 and a partly checked header.
        row(rv, 2).findViewById(R.id.item_layout_video_iv_check).performClick();
        assertEquals(2, headerState(rv));
        assertEquals("删除 400B", button(activity));

        // a partly checked header clears every row
        row(list(activity), 0).findViewById(R.id.item_layout_base_group_iv_check).performClick();
        rv = list(activity);
        assertEquals(3, headerState(rv));
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
        assertEquals("删除 0B", button(activity));

        // Checking all three rows by hand brings the header back to all checked.
        for (int i = 1; i <= 3; i++) {
            row(rv, i).findViewById(R.id.item_layout_video_iv_check).performClick();
        }
        assertEquals(1, headerState(rv));
        row(rv, 3).findViewById(R.id.item_layout_video_iv_check).performClick();
        // Two clicks leave row 3 checked again, so the state and the 600 bytes are unchanged.
        row(rv, 3).findViewById(R.id.item_layout_video_iv_check).performClick();
        assertEquals(1, headerState(rv));
        assertEquals("删除 600B", button(activity));
    }

    @Test
    public void imageCleanerPinsTheHeaderWhileScrollingAndSwitchesToAGrid() throws Exception {
        for (int i = 0; i < 12; i++) {
            createFile("Pictures/p" + i + ".png", 10 + i, System.currentTimeMillis());
        }
        CleanFileScanner.getInstance().scan();
        Activity activity = Robolectric.buildActivity(ImageCleanerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageCleanerActivity.class)).setup().get();
        RecyclerView rv = list(activity);
        ViewGroup root = activity.findViewById(R.id.fragment_base_root);
        // The list is measured and laid out by hand at 1080 × 500 so scrollBy has rows to move.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 500);
        int children = root.getChildCount();
        // Scrolling past the header adds a pinned copy to the root, and scrolling back removes it.
        rv.scrollBy(0, 300);
        assertEquals(children + 1, root.getChildCount());
        View pinned = root.getChildAt(children);
        assertEquals("图片 (12)", ((TextView) pinned.findViewById(R.id.item_layout_base_group_tv_name)).getText().toString());
        rv.scrollBy(0, -300);
        idle();
        assertEquals(children, root.getChildCount());

        activity.findViewById(R.id.list_style).performClick();
        rv = list(activity);
        assertTrue(rv.getLayoutManager() instanceof StickyGridLayoutManager);
        // In grid mode the header spans all 4 columns, so rows 1 to 4 share the first line and
        // have the same top.
        assertEquals(4, ((StickyGridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertTrue(row(rv, 1).getId() == R.id.item_layout_base_grid_root);
        assertEquals(row(rv, 1).getTop(), row(rv, 4).getTop());
        // Toggling again goes back to list rows.
        activity.findViewById(R.id.list_style).performClick();
        assertEquals(R.id.item_layout_video_root, row(list(activity), 1).getId());
    }

    @Test
    public void downloadCleanerHasATabPerKindAndDeletingInOneTabEmptiesTheOther() throws Exception {
        // A video in Download joins both the download and the video groups.
        File clip = createFile("Download/clip.mp4", 50, System.currentTimeMillis());
        CleanFileScanner.getInstance().scan();
        Activity activity = Robolectric.buildActivity(DownLoadCleanerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownLoadCleanerActivity.class)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(Arrays.asList("全部", "视频", "其他"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switches to the second tab without animation, and idling creates its fragment.
        pager.setCurrentItem(1, false);
        idle();
        RecyclerView videos = (RecyclerView) ((FileCleanerFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(1)).getView().findViewById(R.id.fragment_base_rv);
        // Pager fragments are not measured here, so the list is laid out by hand.
        layout(videos);
        row(videos, 0).findViewById(R.id.item_layout_base_group_iv_check).performClick();
        assertEquals("删除 50B", button(activity));
        activity.findViewById(R.id.clean_btn).performClick();
        idle();
        confirmLatestDialog();
        // The wait needs the file gone and the video tab down to a single item.
        waitFor(() -> !clip.exists() && videos.getAdapter().getItemCount() == 1);

        RecyclerView all = (RecyclerView) ((FileCleanerFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(0)).getView().findViewById(R.id.fragment_base_rv);
        layout(all);
        // The first tab no longer lists the deleted video, so a delete in one tab updates the
        // other.
        assertEquals(Arrays.asList("plan.docx"), names(all));
        assertTrue(changedGroups.containsAll(Arrays.asList(CleanFileScanner.GROUP_DOWNLOAD, CleanFileScanner.GROUP_VIDEO)));
        assertEquals(0, CleanFileScanner.getInstance().getGroup(CleanFileScanner.GROUP_VIDEO).getObjectCount());
    }

    @Test
    public void removingOneRowByPathKeepsTheOtherRowsSelectedAndClosesEveryFile() throws Exception {
        Activity activity = openDocCleaner();
        RecyclerView rv = list(activity);
        // Listing the rows must leave no descriptor open on report.pdf.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals(report.getCanonicalPath()));
        }
        // Rows 1 and 2 are report.pdf and plan.docx.
        row(rv, 1).findViewById(R.id.item_layout_video_iv_check).performClick();
        row(rv, 2).findViewById(R.id.item_layout_video_iv_check).performClick();
        ((FileCleanerRecyclerViewAdapter) rv.getAdapter()).removeObjectByFilePath(notes.getPath());
        // Removing the unchecked notes.txt leaves only checked rows, so the header reads all
        // checked.
        assertEquals(1, headerState(list(activity)));
        ((FileCleanerRecyclerViewAdapter) rv.getAdapter()).removeObjectByFilePath(plan.getPath());
        // Removing plan.docx leaves report.pdf selected, 300 bytes.
        assertEquals("删除 300B", button(activity));

        activity.findViewById(R.id.clean_btn).performClick();
        idle();
        confirmLatestDialog();
        waitFor(() -> !report.exists());
    }

    /**
     * A 4000-pixel height lays out every row of these short lists.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }
}
