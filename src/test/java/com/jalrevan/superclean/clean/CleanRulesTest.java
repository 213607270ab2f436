/*
 * Tests the classification rules of the cleaner. CleanFileScanner groups files by suffix, folder
 * and size, SizeFormatter turns byte counts into text, JunkScanner sorts junk into named groups
 * and categories, and CommonTreeAdapter links tree nodes and spreads checks. Files are written
 * with CleanTestUtil.file, either into a per-test TemporaryFolder or onto the Robolectric external
 * storage. Junk scans are awaited through a ScanFinishedEvent on the default EventBus. Group and
 * category names are compared as resolved strings, so the expected maps read like what the user
 * sees.
 */
package com.jalrevan.superclean.clean;

import static com.jalrevan.superclean.clean.CleanTestUtil.file;
import static com.jalrevan.superclean.clean.CleanTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.widget.ListView;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.clean.core.ui.adapter.CommonTreeAdapter;
import app.clean.core.ui.tree.node.TreeNode;
import app.junk.JunkScanner;
import app.junk.SizeFormatter;
import app.junk.core.JunkCategory;
import app.junk.core.JunkGroup;
import app.junk.core.ScanFinishedEvent;

@RunWith(RobolectricTestRunner.class)
public class CleanRulesTest {
    /**
     * A fresh directory for each test, removed afterwards, so a scan of its root sees only the
     * files that test wrote.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects file names in the group's object order, so list equality also fixes the order.
     */
    private static List<String> names(CleanObjectGroup group) {
        List<String> names = new ArrayList<>();
        for (CleanObject object : group.getObjectList()) {
            names.add(object.fileName);
        }
        return names;
    }

    @Test
    public void filesAreGroupedBySuffixFolderAndSize() throws Exception {
        File root = tmp.getRoot();
        // An upper-case suffix still counts: setup.APK lands in the apk group, and its suffix is
        // later read back as ".apk".
        file(root, "Download/setup.APK", 10);
        // A file in DownloadOld is a document but not a download, so the download folder must
        // match as a whole name, not as a prefix.
        file(root, "DownloadOld/report.pdf", 20);
        file(root, "Music/song.mp3", 30);
        // No video is expected from inside a hidden folder, and the unknown .xyz suffix lands in
        // none of the checked groups.
        file(root, "Movies/.hidden/clip.mp4", 40);
        file(root, "misc/notes.xyz", 50);
        // The file is sized to exactly BIG_FILE_SIZE without writing data, and it must count as
        // big, so the threshold is inclusive.
        try (RandomAccessFile big = new RandomAccessFile(file(root, "backup.bin", 0), "rw")) {
            big.setLength(CleanFileScanner.BIG_FILE_SIZE);
        }

        Map<String, CleanObjectGroup> groups = CleanFileScanner.getInstance().scan(root);
        assertEquals(List.of("setup.APK"), names(groups.get(CleanFileScanner.GROUP_APK)));
        assertEquals(List.of("setup.APK"), names(groups.get(CleanFileScanner.GROUP_DOWNLOAD)));
        assertEquals(List.of("report.pdf"), names(groups.get(CleanFileScanner.GROUP_DOCUMENT)));
        assertEquals(List.of("song.mp3"), names(groups.get(CleanFileScanner.GROUP_AUDIO)));
        // The video group is present even when empty; names would fail on a null group.
        assertEquals(List.of(), names(groups.get(CleanFileScanner.GROUP_VIDEO)));
        assertEquals(List.of("backup.bin"), names(groups.get(CleanFileScanner.GROUP_BIG_FILE)));
        // one object in both of its groups
        CleanObject apk = groups.get(CleanFileScanner.GROUP_APK).getObjectList().get(0);
        assertSame(apk, groups.get(CleanFileScanner.GROUP_DOWNLOAD).getObjectList().get(0));
        // An object keeps every group it joined, here apk before download, and the two groups hold
        // the same instance.
        assertEquals(List.of("apk", "download"), apk.lstBelongGroup);
        assertEquals(".apk", apk.suffix);
        assertEquals("apk", apk.fileTypeName);
        // The singleton keeps the groups of its last scan, and lookup by name returns those same
        // objects.
        assertSame(groups.get(CleanFileScanner.GROUP_AUDIO), CleanFileScanner.getInstance().getGroup("audio"));
    }

    @Test
    public void sizesAreFormattedWithTheirUnit() {
        // Below 1024 bytes there is no decimal. From 1024 the value carries one decimal and a
        // unit, so 1536 × 1024 bytes is 1.5 MB.
        assertEquals("0B", SizeFormatter.format(0));
        assertEquals("1023B", SizeFormatter.format(1023));
        assertEquals("1.0KB", SizeFormatter.format(1024));
        assertEquals("1.5MB", SizeFormatter.format(1536 * 1024));
        // formatSize returns the number and the unit apart: 5 × 1024³ bytes gives "5.0" and "GB".
        assertEquals(List.of("5.0", "GB"), List.of(SizeFormatter.formatSize(5L * 1024 * 1024 * 1024)));
        CleanObjectGroup group = new CleanObjectGroup("image");
        for (long size : new long[]{1024, 512}) {
            CleanObject object = new CleanObject();
            object.fileSizeBytes = size;
            group.addObject(object);
        }
        // The group total is 1024 + 512 = 1536 bytes, which formats as "1.5KB".
        assertEquals("1.5KB", group.getFriendlyTotalSize());
    }

    public static class ScanListener {
        final AtomicInteger finished = new AtomicInteger();

        @Subscribe
        public void onScanFinished(ScanFinishedEvent event) {
            finished.set(event.getTaskId());
        }
    }

    /**
     * The listener is registered before the scan starts, so the finish event cannot be missed. The
     * wait ends only when the event carries this scan's task id, which ignores earlier scans. The
     * result maps each group name to a set of "category:count" strings, so category order does not
     * matter.
     */
    private Map<String, Set<String>> scanJunk() throws InterruptedException {
        ScanListener listener = new ScanListener();
        EventBus.getDefault().register(listener);
        JunkScanner scanner = JunkScanner.getInstance(app);
        int taskId = scanner.scanJunk();
        waitFor(() -> listener.finished.get() == taskId);
        // Unregistering stops listeners from piling up across the two scans of one test.
        EventBus.getDefault().unregister(listener);
        Map<String, Set<String>> result = new LinkedHashMap<>();
        for (JunkGroup group : scanner.getGroups()) {
            Set<String> categories = new HashSet<>();
            for (JunkCategory category : group.getCategories()) {
                categories.add(app.getString(category.getNameResId()) + ":" + category.getItems().size());
            }
            result.put(app.getString(group.getNameResId()), categories);
        }
        return result;
    }

    @Test
    public void junkIsClassifiedIntoGroups() throws Exception {
        // Junk scans read the device's external storage, not the temporary folder.
        File root = Environment.getExternalStorageDirectory();
        file(root, "a/crash.log", 1);
        file(root, "a/b.tmp", 1);
        file(root, "Android/data/com.tencent.tmgp.sgame/cache/x", 1);
        file(root, "Android/data/com.tencent.mm/cache/x", 1);
        file(root, "Android/data/com.samsung.android.app/cache/x", 1);
        file(root, "Android/data/com.example.foo/cache/x", 1);
        // The only file in this app's cache is empty, so it adds no item; the other-app category
        // counts just com.example.foo.
        file(root, "Android/data/com.example.empty/cache/.keep", 0);
        // A cache folder outside Android/data falls into the uncategorized category.
        file(root, "tools/cache/x", 1);

        Map<String, Set<String>> expected = new LinkedHashMap<>();
        expected.put(app.getString(R.string.log_temp), Set.of(app.getString(R.string.log_file) + ":1",
                app.getString(R.string.temp_file) + ":1"));
        expected.put(app.getString(R.string.app_junk), Set.of(app.getString(R.string.game) + ":1",
                app.getString(R.string.tencent) + ":1", app.getString(R.string.sumsang) + ":1",
                app.getString(R.string.other_app) + ":1"));
        expected.put(app.getString(R.string.other_junk), Set.of(app.getString(R.string.uncategorized) + ":1"));
        assertEquals(expected, scanJunk());
        // a second scan starts afresh
        assertEquals(expected, scanJunk());
    }

    @Test
    public void userFilesWhoseNamesEndInLogAreNotJunk() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Neither "catalog" nor "travel.blog" has a ".log" suffix; only crash.log may count as a
        // log file.
        file(root, "Documents/catalog", 1);
        file(root, "travel.blog", 1);
        file(root, "a/crash.log", 1);
        assertEquals(Set.of(app.getString(R.string.log_file) + ":1"), scanJunk().get(app.getString(R.string.log_temp)));
    }

    @Test
    public void treeLinksChildrenByParentIdAndSpreadsChecks() {
        // children before their parent, as the junk scan lists them
        List<TreeNode> nodes = new ArrayList<>();
        // Each row is an id, a parent id and a name. Parent "0" is no node's id, so "top" and
        // "other" are roots.
        for (String[] row : new String[][]{{"2", "1", "a"}, {"3", "1", "b"}, {"1", "0", "top"}, {"9", "0", "other"}}) {
            TreeNode node = new TreeNode(row[0], row[1], row[2], 0, null, 10);
            node.setCheckable(true);
            nodes.add(node);
        }
        ListView listView = new ListView(app);
        CommonTreeAdapter adapter = new CommonTreeAdapter(listView, app, nodes, 2, R.drawable.checkbox_checked,
                R.drawable.checkbox_unchecked);
        listView.setAdapter(adapter);
        // Nodes start expanded, so the children follow their parent, and "other" comes last. The
        // adapter also sets each child's parent, and checkable nodes start checked.
        assertEquals(List.of("top", "a", "b", "other"), visible(adapter));
        assertSame(nodes.get(2), nodes.get(0).getParent());
        assertTrue(nodes.get(0).isChecked());

        // unchecking a child unchecks its parent; checking the parent checks all children
        adapter.getView(1, null, listView).findViewById(R.id.tree_item_check).performClick();
        assertFalse(nodes.get(0).isChecked());
        assertFalse(nodes.get(2).isChecked());
        assertTrue(nodes.get(1).isChecked());
        adapter.getView(0, null, listView).findViewById(R.id.tree_item_check).performClick();
        assertTrue(nodes.get(0).isChecked());
        assertTrue(nodes.get(2).isChecked());

        // a tap on a parent closes it
        listView.performItemClick(null, 0, 0);
        assertEquals(List.of("top", "other"), visible(adapter));
    }

    /**
     * Names of the rows the adapter currently shows, so collapsed children are absent.
     */
    private static List<String> visible(CommonTreeAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }
}
