/*
 * Drives MainActivity under Robolectric and checks its clean tab. It covers the storage summary,
 * the order and content of the group rows built from files on storage, and the image row that
 * opens the image cleaner. It also covers the reload on RefreshCleanFragmentEvent and the junk
 * card that opens the junk scan. A second test checks that rows stay registered on EventBus while
 * shown, close files after previewing documents, drop previews removed from their adapter, and
 * unregister when the activity is destroyed. The list is filled off the main thread, so each test
 * polls with CleanTestUtil.waitFor and then idles the main looper before reading views.
 */
package com.jalrevan.superclean.clean;

import static com.jalrevan.superclean.clean.CleanTestUtil.file;
import static com.jalrevan.superclean.clean.CleanTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.model.events.RefreshCleanFragmentEvent;
import com.jalrevan.superclean.view.activity.MainActivity;
import com.jalrevan.superclean.view.activity.clean.ImageCleanerActivity;
import com.jalrevan.superclean.view.activity.clean.RubbishCleanScanActivity;
import com.jalrevan.superclean.view.adapter.clean.CleanListAdapter;
import com.jalrevan.superclean.view.adapter.clean.itemrecyclerview.CleanItemMainAdapter;
import com.jalrevan.superclean.view.fragment.clean.CleanFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanTabTest {

    // tall enough that every row of the tab is laid out
    @Config(qualifiers = "w360dp-h2400dp")
    @Test
    public void cleanTabListsTheGroupsOfTheFilesOnStorage() throws Exception {
        // One file each for images, videos and documents in Download, plus one with an unknown
        // suffix.
        File root = Environment.getExternalStorageDirectory();
        file(root, "DCIM/Camera/a.jpg", 2048);
        file(root, "Movies/b.mp4", 4096);
        file(root, "Download/c.pdf", 1024);
        file(root, "notes.xyz", 10);
        // 64 GB, 16 GB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 * 1024 * 1024, 4 * 1024 * 1024, 4 * 1024 * 1024);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clean tab is a child fragment, found by searching one level down.
        CleanFragment fragment = findCleanFragment(activity);
        RecyclerView rlv = fragment.getView().findViewById(R.id.rlv);
        CleanListAdapter adapter = (CleanListAdapter) rlv.getAdapter();
        // The adapter fills asynchronously. After it has items, idling lets the RecyclerView bind
        // the rows read below.
        waitFor(() -> adapter.getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        // ShadowStatFs uses 4096-byte blocks, so 16,777,216 blocks are 64 GiB and 4,194,304 free
        // blocks are 16 GiB. The used 48 GiB shows as "48.0" and "GB".
        assertEquals("48.0", ((TextView) fragment.getView().findViewById(R.id.used_size)).getText().toString());
        assertEquals("GB", ((TextView) fragment.getView().findViewById(R.id.uses_unit)).getText().toString());
        List<Integer> types = new ArrayList<>();
        for (AbsCleanItem item : adapter.getList()) {
            types.add(item.getItemType());
        }
        // Item types in adapter order. The index used below picks a row by position, so a new row
        // type shifts every index.
        assertEquals(List.of(2, 12, 13, 23, 14, 15, 16, 17, 18), types);
        assertEquals(List.of("b.mp4"), names(adapter.getList().get(1)));
        assertEquals(List.of("a.jpg"), names(adapter.getList().get(2)));
        assertEquals(List.of("c.pdf"), names(adapter.getList().get(5)));
        // c.pdf shows in two rows, as the scanner puts one object into every group it matches.
        assertEquals(List.of("c.pdf"), names(adapter.getList().get(7)));

        // the image row shows its file and opens the image cleaner
        RecyclerView.ViewHolder image = rlv.findViewHolderForAdapterPosition(2);
        // The image row sums its one 2048-byte file as "2.0KB".
        assertEquals("2.0KB", ((TextView) image.itemView.findViewById(R.id.item_main_size)).getText().toString());
        RecyclerView grid = image.itemView.findViewById(R.id.item_main_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        image.itemView.findViewById(R.id.item_notify_clean).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCleanerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code matches the image row's item type, 13, and is also passed as an extra.
        assertEquals(13, started.requestCode);
        assertEquals(13, started.intent.getIntExtra("extra_request_code", 0));
        assertTrue(started.intent.getBooleanExtra("allow_recovery", false));
        assertEquals(1, started.intent.getIntExtra("from_source", 0));

        // the storage grant reloads the tab
        file(root, "DCIM/d.png", 100);
        EventBus.getDefault().post(new RefreshCleanFragmentEvent());
        waitFor(() -> adapter.getItemCount() > 0 && names(adapter.getList().get(2)).size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) rlv.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.item_main_rv)).getAdapter().getItemCount());

        // the junk card opens the junk scan with the used size
        rlv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_clean).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(RubbishCleanScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan receives the used size in bytes: 48 × 1024³ = 51,539,607,552.
        assertEquals(48L * 1024 * 1024 * 1024, scan.getLongExtra("allSize", 0));
    }

    // the documents row decodes its files for the preview; closing the screen takes every row off the bus
    @Config(qualifiers = "w360dp-h2400dp")
    @Test
    public void cleanTabRowsCloseTheirFilesDropRemovedPreviewsAndLeaveTheBusWithTheScreen() throws Exception {
        // Three documents in Download. The first, 1024 bytes, is the one whose descriptors are
        // checked below.
        File pdf = file(Environment.getExternalStorageDirectory(), "Download/e.pdf", 1024);
        file(Environment.getExternalStorageDirectory(), "Download/f.pdf", 10);
        file(Environment.getExternalStorageDirectory(), "Download/g.pdf", 10);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rlv = findCleanFragment(controller.get()).getView().findViewById(R.id.rlv);
        waitFor(() -> rlv.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        // The holders are kept now because after destroy they can no longer be looked up from the
        // list.
        for (int i = 0; i < rlv.getChildCount(); i++) {
            holders.add(rlv.getChildViewHolder(rlv.getChildAt(i)));
        }
        assertTrue(EventBus.getDefault().isRegistered(holders.get(holders.size() - 1)));
        // /proc/self/fd lists the process's open descriptors. None may resolve to e.pdf, so
        // decoding the preview must close the file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(pdf.getCanonicalPath(), fd.getCanonicalPath());
        }
        // The row at position 7 shows all three pdfs. Removing by index and then by item must each
        // drop one child from the grid, from 3 to 2 to 1.
        RecyclerView grid = rlv.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.item_main_rv);
        CleanItemMainAdapter previews = (CleanItemMainAdapter) grid.getAdapter();
        previews.remove(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        previews.remove(previews.getItems().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());

        // After the full lifecycle down to destroy, no saved row holder may stay registered on the
        // bus.
        controller.pause().stop().destroy();
        for (RecyclerView.ViewHolder holder : holders) {
            assertFalse(EventBus.getDefault().isRegistered(holder));
        }
    }

    /**
     * Walks the child fragments of each top-level fragment and fails with an AssertionError if no
     * clean tab is there.
     */
    public static CleanFragment findCleanFragment(MainActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof CleanFragment) {
                    return (CleanFragment) child;
                }
            }
        }
        throw new AssertionError("no clean tab");
    }

    private static List<String> names(AbsCleanItem item) {
        List<String> names = new ArrayList<>();
        for (CleanObject object : item.getCleanObjectGroup().getObjectList()) {
            names.add(object.fileName);
        }
        return names;
    }
}
