/*
 * Opens the tools page, FunctionFragment, from the mine page's rl_af row. It checks the grid's
 * size, the screen and extra each tool starts, the wallpaper tool's storage-permission path, the
 * footer and both ways back. setUp follows the user's path, main activity then nav item then rl_af
 * row, and idles after each step so that each fragment transaction has run. tap clicks one grid
 * cell and returns the next started intent, so every tap uses up one recorded intent.
 */
package com.jalrevan.superclean.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.wallpaper.ResetWallpaperService;
import com.jalrevan.superclean.view.activity.MainActivity;
import com.jalrevan.superclean.view.activity.clean.ImageRecycleActivity;
import com.jalrevan.superclean.view.activity.optimization.AppManagerActivity;
import com.jalrevan.superclean.view.activity.optimization.CpuScanActivity;
import com.jalrevan.superclean.view.activity.optimization.NCIntroActivity;
import com.jalrevan.superclean.view.activity.optimization.NotificationBoostActivity;
import com.jalrevan.superclean.view.activity.optimization.SavePowerActivity;
import com.jalrevan.superclean.view.fragment.MyFragment;
import com.jalrevan.superclean.view.fragment.func.FunctionFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tools page, opened from the mine page's "all tools" row. */
@RunWith(RobolectricTestRunner.class)
public class MineToolsPageTest {

    private MainActivity activity;
    private FunctionFragment tools;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reopenClicks();
        // An empty config is parsed before the main activity is built, so every test sees the same
        // settings.
        ConfigHelper.getInstance().parse("{}", null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.main_bottom_nav_video).performClick();
        idle();
        MineTestSupport.find(activity, MyFragment.class).getView().findViewById(R.id.rl_af).performClick();
        idle();
        tools = MineTestSupport.find(activity, FunctionFragment.class);
        assertNotNull("the all-tools row opens the tools page", tools);
        grid = tools.getView().findViewById(R.id.rv_func);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a cell's label. The cell must be laid out or the view holder is null.
     */
    private String name(int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_func_name)).getText().toString();
    }

    private Intent tap(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsEveryToolAndEachTapStartsItsScreen() {
        // ten tools and the install-date footer
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.string_app_uninstall), name(0));
        assertEquals(activity.getString(R.string.mobile_wallpaper), name(9));

        // Each row gives the screen expected for grid positions 0 to 8, the int extra's name or
        // null, and its value. Position 9, the wallpaper, is tested separately and position 10 is
        // the footer.
        Object[][] expected = {
                {AppManagerActivity.class, "tab", 0}, {AppManagerActivity.class, "tab", 1},
                {AppManagerActivity.class, "tab", 2}, {NotificationBoostActivity.class, null, 0},
                {CpuScanActivity.class, null, 0}, {SavePowerActivity.class, null, 0},
                {NCIntroActivity.class, null, 0}, {ImageRecycleActivity.class, "rubbish_type", 1},
                {ImageRecycleActivity.class, "rubbish_type", 2}};
        for (int i = 0; i < expected.length; i++) {
            Intent started = tap(i);
            assertEquals(name(i), ((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
            if (expected[i][1] != null) {
                // getIntExtra defaults to -1, so a missing extra fails here. The tool's name is
                // the failure message.
                assertEquals(name(i), expected[i][2], started.getIntExtra((String) expected[i][1], -1));
            }
        }
    }

    @Test
    public void wallpaperWithStoragePermissionOpensTheChooser() {
        // With storage already granted, the tap goes straight to the live-wallpaper chooser for
        // ResetWallpaperService.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent chooser = tap(9);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, ResetWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void wallpaperStorageDeniedShowsToast() {
        // Without the grant, the tap first records a permission request. A denied answer then
        // starts nothing and shows the picture_jurisdiction toast.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(9).getAction());
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.picture_jurisdiction), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperStorageGrantedFromTheRequestOpensTheChooser() {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(9).getAction());
        // The permission is granted on the application as well as reported as granted in the
        // result, and then the chooser opens.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private void answerPermission(int result) {
        // Delivers the result straight to the fragment tagged "PermissionRequester", in place of
        // the system dialog. This throws if no request fragment was added.
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("PermissionRequester");
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{result});
        idle();
    }

    @Test
    public void footerAndBackPopsThePage() {
        // Position 10 is the footer, whose install-date text must not be empty.
        TextView footer = grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_app_install_date);
        assertTrue(footer.getText().length() > 0);
        tools.getView().findViewById(R.id.iv_back).performClick();
        idle();
        assertFalse(tools.isAdded());
        assertTrue(MineTestSupport.find(activity, MyFragment.class).isVisible());

        // the system back key pops it too, and leaves the main screen open
        MineTestSupport.find(activity, MyFragment.class).getView().findViewById(R.id.rl_af).performClick();
        idle();
        FunctionFragment again = MineTestSupport.find(activity, FunctionFragment.class);
        // The system back key pops the reopened tools page without finishing the main activity.
        activity.onBackPressed();
        idle();
        assertFalse(again.isAdded());
        assertFalse(activity.isFinishing());
    }
}
