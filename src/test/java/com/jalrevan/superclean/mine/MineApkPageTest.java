/*
 * Drives the app manager's APK tab (tab 2) against APK files copied onto external storage, and
 * checks the list, the header count and total size, ticking, deleting, and the install or
 * uninstall dialog. Each test writes its files with apk and then calls open. open starts the
 * activity through MineAppManagerTest.start and polls the main looper until no progress dialog is
 * showing and the adapter holds the expected rows. The page, rows and row helpers are only usable
 * after that. Every click goes through click, which idles the main looper so that work posted by
 * the click has run before the next assertion.
 */
package com.jalrevan.superclean.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalrevan.superclean.model.ApkEntity;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.activity.optimization.AppManagerActivity;
import com.jalrevan.superclean.view.adapter.ApkListAdapter;
import com.jalrevan.superclean.view.fragment.func.AppPackListFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import app.junk.SizeFormatter;

/**
 * The APK page of the app manager over APK files the test puts on storage (copies of the app's own
 * compiled resources, which the package manager parses as an archive of this app).
 */
@RunWith(RobolectricTestRunner.class)
public class MineApkPageTest {

    /**
     * Both fields are set by open and stay null until a test calls it.
     */
    private AppManagerActivity activity;
    private AppPackListFragment page;

    @Before
    public void setUp() throws Exception {
        // Clicks are reopened and an empty config is parsed before every test, so each test starts
        // with clicks enabled and the same settings.
        MineTestSupport.reopenClicks();
        ConfigHelper.getInstance().parse("{}", null);
    }

    /**
     * Copies target/resources.ap_ to the storage root under the given name and creates the parent
     * directory first. Every file is a byte-for-byte copy of the same archive, so all files share
     * one length and one package. The size checks rely on this, for example three ticked files
     * count as 3 * size. Files.copy throws if the name already exists, so each name may be used
     * once per test.
     */
    static File apk(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), file.toPath());
        return file;
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then idling, which waits about 5 s at most. The
     * sleep lets the background scans post their answers, which idle alone would not wait for. The
     * loop stops early once no progress dialog shows and at least expected rows are present. The
     * final exact check also fails when there are extra rows.
     */
    private void open(int expected) throws InterruptedException {
        activity = MineAppManagerTest.start(2);
        page = MineTestSupport.find(activity, AppPackListFragment.class);
        // the loading dialogs close when the app list and the APK scan have answered
        for (int i = 0; i < 500 && (loading() || rows().size() < expected); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading());
        assertEquals(expected, rows().size());
    }

    /**
     * Shown dialogs stay in getShownDialogs after they are dismissed, so only a ProgressDialog
     * that still reports isShowing counts as loading.
     */
    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private List<ApkEntity> rows() {
        return ((ApkListAdapter) page.mRecyclerView.getAdapter()).getList();
    }

    /**
     * findViewHolderForAdapterPosition gives null for positions that are not laid out, so this
     * throws for rows off screen.
     */
    private View row(int position) {
        return page.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the clean button and takes the newest dialog as the delete confirmation.
     */
    private Dialog deleteDialog() {
        click(page.fragment_app_apk_clean_btn);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsAndDeletesTheApkFilesOnStorage() throws Exception {
        File first = apk("first.apk");
        File second = apk("second.apk");
        open(2);
        assertEquals(2, activity.viewPager.getCurrentItem());
        // The header is the count "2" joined directly to the count string, and the size is the two
        // file lengths added together and formatted.
        assertEquals("2" + activity.getString(R.string.no_use_apk_count), page.tv_apknum.getText().toString());
        assertEquals(SizeFormatter.format(first.length() + second.length()), page.tv_size.getText().toString());
        // The row's name is the app's own name because the archive is a copy of this app's
        // resources.
        assertEquals(activity.getString(R.string.app_name), rows().get(0).getApkName());

        // The path is kept before deleting because row 0 refers to a different file afterwards.
        String chosen = rows().get(0).getApkPath();
        click(row(0).findViewById(R.id.cb_apk));
        assertEquals(View.VISIBLE, page.fragment_app_apk_clean_btn.getVisibility());
        // The button label includes the formatted size of the one ticked file.
        assertTrue(page.fragment_app_apk_clean_btn.getText().toString().contains(SizeFormatter.format(first.length())));

        Dialog dialog = deleteDialog();
        assertEquals(activity.getString(R.string.delete_apk_confirm, 1), ((TextView) dialog.findViewById(R.id.tv_delete_content)).getText().toString());
        click(dialog.findViewById(R.id.tv_dialog_confirm));
        // Confirming removes the file from storage and its row from the list, and hides the button
        // because nothing is ticked any more.
        assertFalse(new File(chosen).exists());
        assertEquals(1, rows().size());
        assertEquals(View.GONE, page.fragment_app_apk_clean_btn.getVisibility());
    }

    @Test
    public void emptyStorageShowsTheEmptyPanel() throws Exception {
        open(0);
        assertEquals(View.VISIBLE, page.fragment_app_apk_noapk_ll.getVisibility());
        assertEquals(View.GONE, page.layout_top.getVisibility());
    }

    @Test
    public void installedPackageOffersItsUninstall() throws Exception {
        // The archive's package is this app, which is installed, so tapping the row offers an
        // uninstall of activity.getPackageName().
        apk("installed.apk");
        open(1);
        click(row(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView confirm = dialog.findViewById(R.id.tv_dialog_confirm);
        assertEquals(activity.getString(R.string.uninstall), confirm.getText().toString());
        click(confirm);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), uninstall.getData());
    }

    @Test
    public void fileOfAPackageNotInstalledGoesToTheInstallerThroughTheFileProvider() throws Exception {
        apk("other.apk");
        open(1);
        // Marking the entity as not installed switches the same row's dialog to install.
        rows().get(0).setInstall(false);
        click(row(0));
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm);
        assertEquals(activity.getString(R.string.install), confirm.getText().toString());
        click(confirm);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI together with FLAG_GRANT_READ_URI_PERMISSION, which
        // allows it to read the file.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void selectedCountAndSizeFollowTheTicks() throws Exception {
        apk("a.apk");
        apk("b.apk");
        apk("c.apk");
        open(3);
        // All three rows have this same size because every file is a copy of one archive.
        long size = rows().get(0).getApkSize();

        // a tick, then select-all: each file counts once
        click(row(0).findViewById(R.id.cb_apk));
        page.cb_selected.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // One tick followed by select-all must give 3 * size, not 4 * size.
        assertTrue(page.fragment_app_apk_clean_btn.getText().toString().contains(SizeFormatter.format(3 * size)));
        Dialog dialog = deleteDialog();
        assertEquals(activity.getString(R.string.delete_apk_confirm, 3), ((TextView) dialog.findViewById(R.id.tv_delete_content)).getText().toString());
        // Cancel leaves all three files and rows in place.
        click(dialog.findViewById(R.id.tv_dialog_cancel));

        // Unticking select-all clears every tick, which hides the button.
        page.cb_selected.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.fragment_app_apk_clean_btn.getVisibility());

        // after a delete the next choice counts alone
        click(row(0).findViewById(R.id.cb_apk));
        click(deleteDialog().findViewById(R.id.tv_dialog_confirm));
        // Only the ticked file is gone. The new tick on row 0 must then count 1, which proves the
        // earlier selection was not carried over.
        assertEquals(2, rows().size());
        click(row(0).findViewById(R.id.cb_apk));
        dialog = deleteDialog();
        assertEquals(activity.getString(R.string.delete_apk_confirm, 1), ((TextView) dialog.findViewById(R.id.tv_delete_content)).getText().toString());
    }
}
