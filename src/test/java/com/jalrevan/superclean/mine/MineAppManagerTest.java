/*
 * Starts AppManagerActivity on a chosen tab over three fake packages registered with Robolectric's
 * package manager. It checks the installed list and its uninstall, search and sort from the title
 * bar, the reset tab's details screen and the usage-access prompt. setUp registers the packages
 * before each test so that the background scan finds them. start is also used by MineApkPageTest,
 * so its polling and its three-tab check apply to both classes. Lists are read back in display
 * order through names.
 */
package com.jalrevan.superclean.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.activity.optimization.AppManagerActivity;
import com.jalrevan.superclean.view.adapter.AppListAdapter;
import com.jalrevan.superclean.view.fragment.func.AppListFragment;
import com.jalrevan.superclean.view.fragment.func.AppResetListFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app manager over the apps installed in Robolectric's package manager. */
@RunWith(RobolectricTestRunner.class)
public class MineAppManagerTest {

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reopenClicks();
        ConfigHelper.getInstance().parse("{}", null);
        // The packages are registered out of name order, so a name sort has something to reorder.
        install("com.example.beta", "Beta");
        install("com.example.alpha", "Alpha");
        install("com.example.gamma", "Gamma");
    }

    /**
     * Builds a minimal PackageInfo with no resources. The app's name therefore comes from
     * nonLocalizedLabel, which is what the tests look for as "Alpha", "Beta" and "Gamma".
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The tab index travels as the "tab" extra. Tabs are added only after the scan has answered on
     * the main looper, so a tab count of 0 means the scan is still running. The loop waits about 5
     * s at most, then the test requires exactly three tabs. One more idle runs whatever the tab
     * setup posted before the activity is returned.
     */
    static AppManagerActivity start(int tab) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppManagerActivity.class).putExtra("tab", tab);
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class, intent).setup().get();
        // the scan runs on a background thread and answers on the main looper
        for (int i = 0; i < 500 && activity.tabLayout.getTabCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, activity.tabLayout.getTabCount());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (AppEntity entity : ((AppListAdapter) list.getAdapter()).getList()) {
            names.add(entity.getAppName());
        }
        return names;
    }

    @Test
    public void listsTheInstalledAppsAndStartsTheUninstall() throws Exception {
        AppManagerActivity activity = start(0);
        assertEquals(0, activity.viewPager.getCurrentItem());
        AppListFragment page = MineTestSupport.find(activity, AppListFragment.class);
        // containsAll is used rather than equality because the list may hold installed packages
        // other than the three.
        assertTrue(names(page.mRecyclerView).containsAll(List.of("Alpha", "Beta", "Gamma")));
        assertTrue(page.tv_apknum.getText().toString().endsWith(activity.getString(R.string.string_otherapps_text1)));

        // The row is looked up by name because this test does not fix the list order.
        int row = names(page.mRecyclerView).indexOf("Beta");
        page.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.beta"), uninstall.getData());
    }

    @Test
    public void searchesAndSortsFromTheTitleBar() throws Exception {
        AppManagerActivity activity = start(0);
        AppListFragment page = MineTestSupport.find(activity, AppListFragment.class);

        activity.findViewById(R.id.iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = activity.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // "mm" occurs only in "Gamma", so exactly one row must remain.
        search.setText("mm");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Gamma"), names(page.mRecyclerView));

        // back closes the search bar and the empty word shows every app again
        activity.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.getVisibility());
        // At least three rows are required, because other installed packages may also appear.
        assertTrue(names(page.mRecyclerView).size() >= 3);

        activity.findViewById(R.id.sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Option 4 must leave the list in String.compareTo order, which is case-sensitive, and
        // picking it closes the popup.
        popup.getContentView().findViewById(R.id.tv_sort_option4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!popup.isShowing());
        List<String> byName = names(page.mRecyclerView);
        List<String> sorted = new ArrayList<>(byName);
        sorted.sort(String::compareTo);
        assertEquals(sorted, byName);
    }

    @Test
    public void resetTabOpensTheAppDetails() throws Exception {
        AppManagerActivity activity = start(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        AppResetListFragment page = MineTestSupport.find(activity, AppResetListFragment.class);
        RecyclerView list = page.mRecyclerView;
        // On the reset tab a row tap opens the system details screen of that row's package instead
        // of an uninstall.
        int row = names(list).indexOf("Alpha");
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), details.getData());
    }

    @Test
    public void usageAccessPromptOpensItsSettings() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Setting usage-stats access to MODE_IGNORED before the activity starts makes it show the
        // prompt.
        context.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppManagerActivity activity = start(0);
        Dialog prompt = null;
        // The prompt is the last shown dialog that has the right button. If none is found, prompt
        // stays null and the isShowing call fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.app_clean_confirm_dialog_right_btn_layout) != null) {
                prompt = dialog;
            }
        }
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.app_clean_confirm_dialog_right_btn_layout).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
