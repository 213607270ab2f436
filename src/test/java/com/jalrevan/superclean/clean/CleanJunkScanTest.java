/*
 * Runs the junk cleaner end to end over files written into Robolectric's external storage:
 * RubbishCleanScanActivity scans and builds a tree of junk groups and categories, the clean button
 * deletes the checked rows and starts RubbishCleaningScanActivity with the cleaned size, and that
 * screen shows the result text. A second test unchecks one row and checks that its files stay. The
 * list screen test only feeds in apps as JSON. Each scan screen is kept in a field and destroyed
 * after the test, because an open one would react to later tests' scans.
 */
package com.jalrevan.superclean.clean;

import static com.jalrevan.superclean.clean.CleanTestUtil.file;
import static com.jalrevan.superclean.clean.CleanTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.CountEntity;
import com.jalrevan.superclean.view.activity.clean.RubbishCleanListActivity;
import com.jalrevan.superclean.view.activity.clean.RubbishCleanScanActivity;
import com.jalrevan.superclean.view.activity.clean.RubbishCleaningScanActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.clean.core.ui.tree.node.TreeNode;

@RunWith(RobolectricTestRunner.class)
public class CleanJunkScanTest {

    /**
     * The controller of the running scan screen, or null when a test opens none; closeScan reads
     * it.
     */
    private ActivityController<RubbishCleanScanActivity> scan;

    private RubbishCleanScanActivity startScan() {
        // allSize is passed in as an extra at the start of the scan, set here to 1000.
        scan = Robolectric.buildActivity(RubbishCleanScanActivity.class, new Intent().putExtra("allSize", 1000L)).setup();
        return scan.get();
    }

    /** A scan screen left open would answer the scans of later tests (it starts a junk scan on each app count). */
    @After
    public void closeScan() {
        // Only tests that call startScan set the field, so the others skip the destroy.
        if (scan != null) {
            scan.destroy();
        }
    }

    @Test
    public void junkScanFindsJunkAndCleaningDeletesItAndShowsTheResult() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A .log file, a .tmp file and a cache file under a known app's data folder are junk; the
        // photo under DCIM is not.
        File log = file(root, "app/debug.log", 3000);
        File tmp = file(root, "x/y.tmp", 2000);
        File cache = file(root, "Android/data/com.tencent.mm/cache/c.dat", 5000);
        File keep = file(root, "DCIM/photo.jpg", 100);

        RubbishCleanScanActivity activity = startScan();
        View bottom = activity.findViewById(R.id.layout_bottom);
        // The bottom bar becomes visible only when the scan is done, so the tree is complete after
        // this wait.
        waitFor(() -> bottom.getVisibility() == View.VISIBLE);

        // one row per junk group and category, plus the memory rows
        Set<String> names = new HashSet<>();
        // The tree lists every node, group and category alike, which is why group names and
        // category names both appear.
        for (TreeNode node : activity.mTreeData) {
            names.add(node.getName());
        }
        assertTrue(names.containsAll(List.of(activity.getString(R.string.log_temp), activity.getString(R.string.log_file),
                activity.getString(R.string.temp_file), activity.getString(R.string.app_junk),
                activity.getString(R.string.tencent), "内存缓存")));
        // ids are unique and each category sits under its own group
        Set<String> ids = new HashSet<>();
        for (TreeNode node : activity.mTreeData) {
            // add returns false on a repeat, so any duplicate id fails here.
            assertTrue(ids.add(node.getId()));
            if (node.getName().equals(activity.getString(R.string.tencent))) {
                assertEquals(activity.getString(R.string.app_junk), node.getParent().getName());
            } else if (node.getName().equals(activity.getString(R.string.temp_file))) {
                assertEquals(activity.getString(R.string.log_temp), node.getParent().getName());
            }
        }

        activity.findViewById(R.id.clean_btn).performClick();
        // The clean step finishes the scan screen once the files are gone, so the checks on disk
        // come after it.
        waitFor(() -> activity.isFinishing());
        assertFalse(log.exists());
        assertFalse(tmp.exists());
        // The whole cache folder is removed, not just the file inside it.
        assertFalse(cache.getParentFile().exists());
        assertTrue(keep.exists());

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(RubbishCleaningScanActivity.class.getName(), result.getComponent().getClassName());
        // 3000 + 2000 + 5000 = 10000, the sizes of the three junk files; the photo is not counted.
        assertEquals(10000L, result.getLongExtra("junk_size", 0));
        RubbishCleaningScanActivity cleaning = Robolectric.buildActivity(RubbishCleaningScanActivity.class, result)
                .setup().get();
        TextView text = cleaning.findViewById(R.id.tv_clean_result);
        waitFor(() -> text.getVisibility() == View.VISIBLE);
        // The cleaned size text from the intent is shown after a prefix and a space.
        assertEquals("已清理 " + result.getStringExtra("rubbish_clean_text_size"), text.getText().toString());
    }

    @Test
    public void anUncheckedJunkRowStaysOnDisk() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File log = file(root, "app/debug.log", 3000);
        File tmp = file(root, "x/setup.tmp", 2000);
        // Both .tmp and .temp files fall under the temporary file category, so unchecking it must
        // spare both.
        File temp = file(root, "x/backup.temp", 1000);
        RubbishCleanScanActivity activity = startScan();
        View bottom = activity.findViewById(R.id.layout_bottom);
        waitFor(() -> bottom.getVisibility() == View.VISIBLE);

        ListView list = activity.mLstTreeView;
        // getView builds a row bound to that node, so clicking its check box unchecks the category
        // in the tree.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TreeNode) list.getAdapter().getItem(i)).getName().equals(activity.getString(R.string.temp_file))) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.tree_item_check).performClick();
            }
        }
        activity.findViewById(R.id.clean_btn).performClick();
        waitFor(() -> activity.isFinishing());
        // The log row stays checked, so its file is deleted while the unchecked rows' files stay.
        assertFalse(log.exists());
        assertTrue(tmp.exists());
        assertTrue(temp.exists());
    }

    @Test
    public void junkListScreenReadsItsApps() {
        AppEntity app = new AppEntity();
        app.setAppName("Notes");
        // The intent carries the apps as a CountEntity in JSON, with an empty first list and a
        // single app.
        String json = new Gson().toJson(new CountEntity(List.of(), List.of(app)));
        RubbishCleanListActivity activity = Robolectric.buildActivity(RubbishCleanListActivity.class,
                new Intent().putExtra("appEntities", json)).setup().get();
        // The screen parses that JSON and shows the junk files title.
        assertEquals(activity.getString(R.string.junk_files),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The back arrow closes the list screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
