/*
 * Robolectric tests of the first-start flow and the main screen. They cover the consent dialog on
 * SplashActivity, the page set of MainActivity, switching with the bottom navigation, the
 * privacy-mode window flag, and how the clean tab handles the storage permission. The helpers idle
 * the main looper after each action because dialogs, fragment transactions and click handlers post
 * their work instead of running it at once. State is written through UserData, SpUtils and
 * ConfigHelper before an activity is built, since the activities read it while they start.
 */
package com.jalrevan.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.activity.MainActivity;
import com.jalrevan.superclean.view.activity.SplashActivity;
import com.jalrevan.superclean.view.dialog.AppStatementDialog;
import com.jalrevan.superclean.view.fragment.MainFragment;
import com.jalrevan.superclean.view.fragment.clean.CleanFragment;
import com.jalrevan.superclean.view.fragment.home.HomeFragment;
import com.jalrevan.superclean.view.fragment.news.NewsFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.junk.common.utils.ScreenUtils;
import common.permissions.rx.PermissionRequester;
import lib.common.base.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs every task on the main looper that is due now; delayed posts whose time has not come
     * stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first because the dialog fragment is added by a posted transaction; returns null when
     * the splash added no dialog, which laterStartSkipsTheDialog relies on.
     */
    private static AppStatementDialog consentDialog(SplashActivity activity) {
        idle();
        return (AppStatementDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(AppStatementDialog.class.getSimpleName());
    }

    /**
     * Stores consent before MainActivity is built, then returns its MainFragment or fails the
     * test.
     */
    private static MainFragment startMain() {
        UserData.setIsAgree(App.getContext(), true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainFragment main = controller.get().findFragment(MainFragment.class);
        assertNotNull(main);
        return main;
    }

    @Test
    public void firstStartShowsConsentAndAgreeOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStatementDialog dialog = consentDialog(splash);
        assertNotNull(dialog);
        // The splash has to stay open while the dialog waits for an answer.
        assertFalse(splash.isFinishing());

        // The click goes through the dialog's own view; the test then expects the handler to have
        // stored consent, started MainActivity and finished the splash.
        dialog.getDialog().findViewById(R.id.btn_agree).performClick();
        idle();

        assertTrue(UserData.getIsAgree(splash));
        // getNextStartedActivity removes the intent it returns, so it can be read only once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the exact intent the splash started passes on any extras it carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        MainFragment mainFragment = main.findFragment(MainFragment.class);
        // The assertions expect HomeFragment first and CleanFragment second in the child fragment
        // list.
        List<Fragment> pages = mainFragment.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof HomeFragment);
        assertTrue(pages.get(1) instanceof CleanFragment);
        // the news tab needs af_page_enable, which the shipped settings leave off; the mine page comes last
        assertEquals(3, mainFragment.mViewPager.getAdapter().getCount());
        assertEquals(View.GONE, mainFragment.mainBottomNavNewsLayout.getVisibility());
    }

    @Test
    public void newsTabShowsTheFeedWhenTheSettingsTurnItOn() {
        // Parsed before startMain, so MainFragment sees af_page_enable while it builds its pages
        // and adds the news page, making four.
        ConfigHelper.getInstance().parse("{\"af_page_enable\":true}", null);
        MainFragment main = startMain();
        assertEquals(4, main.mViewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.mainBottomNavNewsLayout.getVisibility());

        // With news enabled, its bottom button selects page index 2.
        main.getView().findViewById(R.id.main_bottom_nav_news).performClick();
        idle();
        assertEquals(2, main.mViewPager.getCurrentItem());
        assertEquals(View.GONE, main.newsNotiCountTv.getVisibility());
        NewsFragment news = (NewsFragment) main.getChildFragmentManager().getFragments().get(2);
        // the feed service serves no items, so the page says so
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.news_empty).getVisibility());
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        consentDialog(splash).getDialog().findViewById(R.id.btn_disagree).performClick();
        idle();

        assertTrue(splash.isFinishing());
        assertFalse(UserData.getIsAgree(splash));
        // A null here shows that no activity was started at all, not even MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsTheDialog() {
        // Stored before the splash exists, because the splash decides at startup whether to show
        // the dialog.
        UserData.setIsAgree(App.getContext(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(consentDialog(splash));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyModeKeepsScreensOutOfCaptures() {
        // Masking with FLAG_SECURE tests that one bit and ignores the other window flags set at
        // startup.
        int flags = Robolectric.buildActivity(SplashActivity.class).setup().get().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_SECURE);
        // The second activity, built after this write, is the one expected to carry the flag.
        SpUtils.getInstance().putBoolean(ScreenUtils.KEY_PRIVACY_MODE, true);
        flags = Robolectric.buildActivity(SplashActivity.class).setup().get().getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void bottomNavigationSwitchesPages() {
        MainFragment main = startMain();
        // The home button selects page 1 and the wifi button page 0; homeTipTv is expected gone
        // once page 1 shows.
        main.getView().findViewById(R.id.main_bottom_nav_home).performClick();
        idle();
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertEquals(View.GONE, main.homeTipTv.getVisibility());

        main.getView().findViewById(R.id.main_bottom_nav_wifi).performClick();
        idle();
        assertEquals(0, main.mViewPager.getCurrentItem());
        // The RadioGroup reports the clicked button's id as checked.
        assertEquals(R.id.main_bottom_nav_wifi, main.mBottomNavigation.getCheckedRadioButtonId());
    }

    @Test
    public void cleanTabAsksForStorageAndRemembersRefusal() {
        MainFragment main = startMain();
        // Checking the button directly fires the group's listener as a tap would, and opening page
        // 1 is expected to request storage permission.
        main.mBottomNavigation.check(R.id.main_bottom_nav_home);
        idle();

        android.app.Activity activity = main.getActivity();
        // Robolectric records the request instead of showing a system prompt, so the first
        // requested permission can be read back.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request runs through a fragment added under this tag, so the result is delivered to
        // it by hand, as the system would after the user refuses.
        PermissionRequester.RequestFragment request = (PermissionRequester.RequestFragment)
                main.getActivity().getSupportFragmentManager().findFragmentByTag("PermissionRequester");
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(UserData.isRejectStoragePermission(activity));
    }

    @Test
    public void cleanTabShowsSettingsDialogWhenStoragePromptIsBlocked() {
        MainFragment main = startMain();
        // The refusal flag together with the marker key, "permission_requested_" plus the
        // permission name, makes the tab skip the request entirely.
        UserData.setRejectStoragePermission(App.getContext(), true);
        lib.common.base.util.SpUtils.getInstance().putBoolean(
                "permission_requested_" + Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        main.mBottomNavigation.check(R.id.main_bottom_nav_home);
        idle();

        // No request was made; instead the permission_storage_tip toast and a showing alert dialog
        // are expected.
        assertNull(shadowOf(main.getActivity()).getLastRequestedPermission());
        assertEquals(main.getString(R.string.permission_storage_tip), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
