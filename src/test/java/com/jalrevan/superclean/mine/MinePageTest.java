/*
 * Opens MainActivity, taps the main_bottom_nav_video item to reach MyFragment, and checks the
 * page's texts, the rows that start the settings and customer-service screens, the share dialog,
 * and the hiding of rows under an empty config. setUp reopens the click debounce before anything
 * is clicked. mine() finds the fragment again on every call and asserts that it is visible, so
 * each click goes to the page actually shown. Here setUp parses no config, and the rows are
 * visible. rowsHideWithoutTheirSettings parses "{}" and then builds a second activity to see them
 * gone.
 */
package com.jalrevan.superclean.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.activity.MainActivity;
import com.jalrevan.superclean.view.activity.SettingActivity;
import com.jalrevan.superclean.view.activity.mine.CustomerServiceActivity;
import com.jalrevan.superclean.view.fragment.MyFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine page as a user reaches it: the last tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reopenClicks();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.main_bottom_nav_video).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View mine() {
        MyFragment fragment = MineTestSupport.find(activity, MyFragment.class);
        assertNotNull("the video slot shows the mine page", fragment);
        assertTrue(fragment.isVisible());
        return fragment.getView();
    }

    private void click(int id) {
        mine().findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsRowsAndTexts() {
        View page = mine();
        assertEquals(activity.getString(R.string.app_name), ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // At start the count text is net_opt_times formatted with 0.
        assertEquals(activity.getString(R.string.net_opt_times, 0L), ((TextView) page.findViewById(R.id.tv_size)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_day)).getText().length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_customer_service).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_share).getVisibility());
    }

    @Test
    public void opensSettings() {
        click(R.id.rl_set);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real SettingActivity so that its version text can
        // be checked.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertTrue(((TextView) setting.findViewById(R.id.tv_version)).getText().toString().startsWith("版本"));
    }

    @Test
    public void opensCustomerServiceWithTheFeedbackId() {
        click(R.id.rl_customer_service);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), next.getComponent().getClassName());
        // The customer-service screen is built from the captured intent, and its feedback text
        // must contain "10000".
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, next).setup().get();
        assertTrue(((TextView) service.findViewById(R.id.tv_feedback_qq)).getText().toString().contains("10000"));
    }

    @Test
    public void shareWithoutWeChatShowsItsToast() {
        click(R.id.rl_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The share_wechat target is not installed in the test's package manager, so tapping it
        // only shows a toast.
        dialog.findViewById(R.id.share_wechat).performClick();
        idle();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsHideWithoutTheirSettings() {
        ConfigHelper.getInstance().parse("{}", null);
        // The config is read when a page is built, so a new activity is needed after parsing.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View page = MineTestSupport.find(other, MyFragment.class).getView();
        assertEquals(View.GONE, page.findViewById(R.id.rl_customer_service).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_share).getVisibility());
    }
}
