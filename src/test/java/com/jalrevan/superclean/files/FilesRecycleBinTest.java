/*
 * Robolectric tests of the recycle bin. Photos enter the bin through ImageCleanerActivity's real
 * delete flow, then ImageRecycleActivity and CleanFileRubbishManager are checked for restore,
 * permanent delete, the empty state, rebuilding after recreate, name clashes on restore and
 * expiry. A Recorder registered on the default EventBus for each test collects RecoveryEvent and
 * PhysicalDeleteEvent. Those events also tell the tests that the background work is finished. The
 * bin type passed around is 1 for the image bin and 2 for the video bin, as the titles asserted
 * for each show.
 */
package com.jalrevan.superclean.files;

import static com.jalrevan.superclean.files.FilesTestSupport.confirmLatestDialog;
import static com.jalrevan.superclean.files.FilesTestSupport.createFile;
import static com.jalrevan.superclean.files.FilesTestSupport.idle;
import static com.jalrevan.superclean.files.FilesTestSupport.list;
import static com.jalrevan.superclean.files.FilesTestSupport.names;
import static com.jalrevan.superclean.files.FilesTestSupport.row;
import static com.jalrevan.superclean.files.FilesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.clean.CleanTabTest;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.db.TbFileRubbishEntity;
import com.jalrevan.superclean.model.clean.utils.CleanFileRubbishManager;
import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.view.activity.MainActivity;
import com.jalrevan.superclean.view.activity.clean.ImageCleanerActivity;
import com.jalrevan.superclean.view.activity.clean.ImageRecycleActivity;
import com.jalrevan.superclean.view.adapter.clean.CleanListAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.cleaner.core.ui.list.clean.item.CleanObjectItem;
import app.common.core.data.clean.event.FileEvent;
import app.common.core.data.clean.event.PhysicalDeleteEvent;
import app.common.core.data.clean.event.RecoveryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesRecycleBinTest {

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list that its
     * own Recorder fills.
     */
    private final List<FileEvent> events = new ArrayList<>();
    private final Object recorder = new Recorder();

    public class Recorder {
        @Subscribe
        public void onRecovery(RecoveryEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onDelete(PhysicalDeleteEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        // The bus is a process-wide singleton. Registering per test and unregistering in tearDown
        // keeps recorders from earlier tests from collecting this test's events.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * Every call goes through the manager's getInstance with the application context.
     */
    private static CleanFileRubbishManager manager() {
        return CleanFileRubbishManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The rubbish_type extra chooses which bin the activity shows: 1 for images, 2 for videos in
     * these tests.
     */
    private static Activity openBin(int rubbishType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageRecycleActivity.class)
                .putExtra("rubbish_type", rubbishType);
        return Robolectric.buildActivity(ImageRecycleActivity.class, intent).setup().get();
    }

    /** Moves the image cleaner's selected photo into the bin, as a user does from the clean tab. */
    private File binPhoto(String name) throws Exception {
        // 120 bytes, which the bin's delete button later reports as "120B".
        File photo = createFile("DCIM/Camera/" + name, 120, System.currentTimeMillis());
        // Scans first so the image cleaner lists the new photo.
        CleanFileScanner.getInstance().scan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCleanerActivity.class)
                .putExtra("from_source", 1).putExtra("allow_recovery", true).putExtra("extra_request_code", 13);
        Activity cleaner = Robolectric.buildActivity(ImageCleanerActivity.class, intent).setup().get();
        RecyclerView rv = list(cleaner);
        // names() starts at adapter position 1, so adding 1 to its zero-based index maps back to
        // the row's adapter position. Position 0 is the group header.
        row(rv, names(rv).indexOf(name) + 1).findViewById(R.id.item_layout_video_iv_check).performClick();
        cleaner.findViewById(R.id.clean_btn).performClick();
        idle();
        // Deletion only goes ahead after the confirm dialog. The wait then polls until the rebuilt
        // list no longer names the photo, which marks the end of the background move.
        confirmLatestDialog();
        waitFor(() -> !names(list(cleaner)).contains(name));
        return photo;
    }

    @Test
    public void photoMovedToTheBinIsRestoredToItsPlace() throws Exception {
        File photo = binPhoto("IMG_1.jpg");
        assertFalse(photo.exists());
        // Once the photo is in the bin, the scanner's image group is empty.
        assertEquals(0, CleanFileScanner.getInstance().getGroup(CleanFileScanner.GROUP_IMAGE).getObjectCount());
        List<TbFileRubbishEntity> records = manager().queryTbFileRubbish(1);
        assertEquals(1, records.size());
        // The record's filePath is the copy inside the bin, which exists while the original does
        // not. The record's group is image.
        assertTrue(new File(records.get(0).filePath).exists());
        assertEquals("image", records.get(0).belongGroupList);

        Activity bin = openBin(1);
        RecyclerView rv = list(bin);
        assertEquals(Arrays.asList("IMG_1.jpg"), names(rv));
        assertEquals("图片回收站", ((TextView) bin.findViewById(R.id.title)).getText().toString());
        // Row 1 is the first file row under the group header.
        row(rv, 1).findViewById(R.id.item_layout_video_iv_check).performClick();
        bin.findViewById(R.id.tv_recovery).performClick();
        // Recovery runs in the background. The RecoveryEvent is the sign that it has finished.
        waitFor(() -> !events.isEmpty());

        assertTrue(photo.exists());
        assertEquals(0, manager().queryTbFileRubbish(1).size());
        // The event carries the restored original path, not the bin copy's path, along with the
        // group the file came from.
        RecoveryEvent event = (RecoveryEvent) events.get(0);
        assertEquals(photo.getAbsolutePath(), event.filePath);
        assertEquals("image", event.belongGroup);
        // With the bin emptied, the menu and sort controls hide and the empty view shows.
        assertEquals(View.GONE, bin.findViewById(R.id.ll_recycle_menu).getVisibility());
        assertEquals(View.GONE, bin.findViewById(R.id.sort).getVisibility());
        assertTrue(FilesTestSupport.isShown((android.view.ViewGroup) bin.getWindow().getDecorView(), R.id.fragment_base_empty_view));
    }

    @Test
    public void aRestoredPhotoComesBackToTheCleanTab() throws Exception {
        binPhoto("IMG_5.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads the clean tab's adapter from the main activity's clean fragment, then waits until
        // the tab has filled its list.
        CleanListAdapter tab = (CleanListAdapter) ((RecyclerView) CleanTabTest.findCleanFragment(main).getView()
                .findViewById(R.id.rlv)).getAdapter();
        waitFor(() -> tab.getItemCount() > 0);
        // The test reads the image group at list index 2, which is empty after the move.
        assertEquals(0, tab.getList().get(2).getCleanObjectGroup().getObjectCount());

        Activity bin = openBin(1);
        row(list(bin), 1).findViewById(R.id.item_layout_video_iv_check).performClick();
        bin.findViewById(R.id.tv_recovery).performClick();
        // The restore reaches the already open tab without rebuilding it, bringing the group's
        // count back to 1.
        waitFor(() -> tab.getList().get(2).getCleanObjectGroup().getObjectCount() == 1);
    }

    @Test
    public void deletingForeverRemovesTheFileAndItsRecord() throws Exception {
        binPhoto("IMG_2.jpg");
        // Keeps the bin copy's path, since that is the file a permanent delete removes.
        File inBin = new File(manager().queryTbFileRubbish(1).get(0).filePath);
        Activity bin = openBin(1);
        RecyclerView rv = list(bin);
        // Row 0 is the group header, and its check selects every file in the group, so the button
        // shows the photo's 120 B.
        row(rv, 0).findViewById(R.id.item_layout_base_group_iv_check).performClick();
        assertEquals("删除 120B", ((TextView) bin.findViewById(R.id.clean_btn)).getText().toString());
        bin.findViewById(R.id.clean_btn).performClick();
        idle();
        confirmLatestDialog();
        waitFor(() -> !events.isEmpty());

        assertFalse(inBin.exists());
        assertTrue(manager().queryTbFileRubbish(1).isEmpty());
        assertTrue(events.get(0) instanceof PhysicalDeleteEvent);
        // The delete event names the bin copy's path, not the photo's original location.
        assertEquals(inBin.getAbsolutePath(), events.get(0).filePath);
        assertEquals(View.GONE, bin.findViewById(R.id.ll_recycle_menu).getVisibility());
    }

    @Test
    public void emptyVideoBinShowsTheTipsAndNoMenu() {
        // Nothing is put in the video bin, so it opens empty with its own title, empty text and
        // tip.
        Activity bin = openBin(2);
        list(bin);
        assertEquals("视频回收站", ((TextView) bin.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, bin.findViewById(R.id.ll_recycle_menu).getVisibility());
        assertEquals(View.GONE, bin.findViewById(R.id.sort).getVisibility());
        assertEquals("回收站里没有视频", ((TextView) bin.findViewById(R.id.fragment_base_empty_tv)).getText().toString());
        assertEquals(View.VISIBLE, bin.findViewById(R.id.ll_tip).getVisibility());
        // restoring with nothing selected does nothing
        bin.findViewById(R.id.tv_recovery).performClick();
        // Idling runs anything a tap might have posted, so the empty events list really shows that
        // nothing was sent.
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void binPageIsRebuiltAfterAConfigurationChange() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageRecycleActivity.class).putExtra("rubbish_type", 2);
        ActivityController<ImageRecycleActivity> bin = Robolectric.buildActivity(ImageRecycleActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity. The page is then taken as the last fragment
        // in the manager, because the fragment list may hold more than the one page.
        bin.recreate();
        idle();
        List<Fragment> pages = bin.get().getSupportFragmentManager().getFragments();
        View shown = pages.get(pages.size() - 1).getView();
        assertEquals("回收站里没有视频", ((TextView) shown.findViewById(R.id.fragment_base_empty_tv)).getText().toString());
    }

    @Test
    public void restoreTakesAFreeNameAndExpiredRecordsAreDeletedWithTheirFiles() throws Exception {
        File photo = binPhoto("IMG_3.jpg");
        // Recreates a file at the photo's original path, so restoring it must pick a different
        // name.
        assertTrue(photo.createNewFile());
        List<TbFileRubbishEntity> records = manager().queryTbFileRubbish(1);
        // An item holding only the bin copy's path is enough for recovery to find its record.
        CleanObjectItem item = new CleanObjectItem();
        item.cleanObject = new CleanObject();
        item.cleanObject.filePath = records.get(0).filePath;
        final boolean[] done = {false};
        // Recovery is asynchronous. onFinish sets the flag that waitFor polls, and onError is left
        // empty.
        manager().recovery(1, Collections.singletonList(item), new CleanFileRubbishManager.OnProcessListener() {
            @Override
            public void onError(String strError) {
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // The clash is resolved by inserting " (1)" before the suffix, and the item's filePath is
        // updated in place to the new name.
        assertEquals(new File(photo.getParentFile(), "IMG_3 (1).jpg").getAbsolutePath(), item.cleanObject.filePath);
        assertTrue(new File(item.cleanObject.filePath).exists());

        File old = binPhoto("IMG_4.jpg");
        String oldInBin = manager().queryTbFileRubbish(1).get(0).filePath;
        // Opens the manager's own database file directly. A flags value of 0 is
        // SQLiteDatabase.OPEN_READWRITE, which the update needs.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("clean_file_rubbish.db").getPath(), null, 0);
        ContentValues values = new ContentValues();
        // Backdates the record by HOLD_TIME_MS plus one second, so it is just past the hold time.
        values.put("recycle_time", System.currentTimeMillis() - CleanFileRubbishManager.HOLD_TIME_MS - 1000);
        // Exactly one row should match the bin copy's path.
        assertEquals(1, db.update("tb_file_rubbish", values, "file_path = ?", new String[]{oldInBin}));
        db.close();
        // Merely querying removes the expired record and deletes its bin file. The original was
        // never restored, so it is gone as well.
        assertTrue(manager().queryTbFileRubbish(1).isEmpty());
        assertFalse(new File(oldInBin).exists());
        assertFalse(old.exists());
    }
}
