/*
 * Runs the notification-clean flow. initViews loads a native ad, preloads an interstitial and
 * picks a random notification count. Tapping the bottom button clears notifications through
 * NotificationCleanService and plays the cover animation with that count. When the animation ends,
 * showAd requests the interstitial at placement 320. The result screen then opens from the ad
 * callbacks or from TimeoutTask, carrying the count in its text.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.notification.NotificationCleanService;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.widget.NCAnimView;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.util.StatusBarUtils;

import cleaner.app.core.presenter.CleanPresenter;
import cleaner.app.core.presenter.contract.CleanContract;
import cleaner.app.core.util.HandlerUtil;
import cleaner.app.core.util.RandomUtil;

import java.util.Locale;

public class NotificationCleanActivity extends BaseMvpActivity<CleanPresenter> implements CleanContract.CleanView {

    private static final String TAG = "NotificationCleanActivi";
    @BindView(R.id.top)
    public LinearLayout title_layout;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.nc_cover_layout)
    public NCAnimView nc_cover_layout;
    @BindView(R.id.big_ads_img)
    public NativeMediaView big_ads_img;
    /**
     * Chosen once in initViews. The same value drives the cover animation and the result text.
     */
    private int count;
    private boolean adLoaded;

    private boolean isFromPopup = false;
    /**
     * Set false in initViews. The ad callbacks use it so the timeout is cancelled only once.
     */
    private boolean isAnimFinish = true;
    /**
     * Fallback route to the result screen. showAd posts it at once when no interstitial will show,
     * or after ten seconds otherwise.
     */
    private Runnable TimeoutTask = new Runnable() {
        @Override
        public void run() {
            isAnimFinish = true;
            jumpToResult();
        }
    };

    @Override
    public void initViews() {
        isFromPopup = getIntent().getBooleanExtra("isFromPopup", false);
        UMEventCollecter.getInstance().page_start(TAG, isFromPopup);
        isAnimFinish = false;
        ConfigHelper.getInstance().preloadInteractionAd(this, isFromPopup);
        StatusBarUtils.setLightStatusBar(this, false);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.colorWhite));

        tv_title.setText( R.string.string_notification_clean);
        ConfigHelper.getInstance().requestAdShow(this, 321, big_ads_img, isFromPopup, null);
        count = RandomUtil.randomNumber(8f, 1f, 0).intValue();
    }

    private void jumpToResult() {
        // Saves the clear time and sets the cleared flag before opening the result screen.
        UserData.saveLastNotifyClearTime(this, System.currentTimeMillis());
        UserData.setNotifyClear(true);
        Intent intent = new Intent(mContext, CpuCoolResultNewActivity.class);
        intent.putExtra("commontransition_title_text", getString(R.string.string_notification_clean));
        // The count is formatted into the intercepted-notice string with Locale.US; for example, a
        // count of 5 fills the placeholder with "5".
        intent.putExtra("cpuTemp", String.format(Locale.US, getString(R.string.string_intercepted_notice), String.valueOf(count)));
        // Placements 320, 321 and 322 are handed on as the completion, result and exit ad
        // positions.
        intent.putExtra("ad_position_complete", 320);
        intent.putExtra("ad_position_result", 321);
        intent.putExtra("ad_position_exit", 322);
        intent.putExtra("isFromPopup", isFromPopup);
        intent.putExtra("topColor", R.color.c_1f2b40);
        intent.putExtra("function_int", 6);
        startActivity(intent);
        finish();
    }

    private void playCoverAnimation() {
        NCAnimView.AnimEndListener listener = new NCAnimView.AnimEndListener() {
            @Override
            public void onAnimEnd() {
                // The animation can end while the activity is finishing; the ad request is skipped
                // in that case.
                if (!isFinishing()) {
                    showAd();
                }
            }
        };
        // Notifications are cleared before the animation starts, so the clearing does not wait for
        // it to finish.
        NotificationCleanService.clearAll();
        nc_cover_layout.setCount(count);
        nc_cover_layout.setVisibility(View.VISIBLE);
        nc_cover_layout.startAnim(listener, 1);
    }

    private void showAd() {
        // If requestAdShow returns false, the timeout is posted with no delay. Otherwise it is the
        // ten-second backstop behind the ad callbacks.
        boolean interAdShow =
                ConfigHelper.getInstance().requestAdShow(this, 320, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
                    @Override
                    public void onAdFinish() {
                        // Cancelling the timeout keeps it from opening the result a second time
                        // once the ad has taken over.
                        if (!isAnimFinish) {
                            HandlerUtil.cancel(TimeoutTask);
                            isAnimFinish = true;
                        }
                        // The timeout may have opened the result already.
                        if (!isFinishing()) {
                            jumpToResult();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // Once the ad appears, the timeout is dropped. The result opens only when
                        // onAdFinish runs.
                        if (!isAnimFinish) {
                            HandlerUtil.cancel(TimeoutTask);
                            isAnimFinish = true;
                        }
                    }
                });
        if (!interAdShow) {
            HandlerUtil.postDelayed(TimeoutTask, 0);
        } else {
            HandlerUtil.postDelayed(TimeoutTask, 10000);
        }

    }

    @OnClick({R.id.iv_back, R.id.notify_clean_bottom_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.notify_clean_bottom_btn:
                // The status bar switches to the same color that jumpToResult passes as topColor
                // to the result screen.
                StatusBarUtils.setTransparent(this);
                StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.c_1f2b40));
                playCoverAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        UMEventCollecter.getInstance().page_end(TAG, null, isFromPopup);
        // Removing the pending timeout keeps it from opening the result screen after this activity
        // is destroyed.
        HandlerUtil.cancel(TimeoutTask);
        super.onDestroy();
        big_ads_img.removeAllViews();
    }

    @Override
    public CleanPresenter createPresenter() {
        return new CleanPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_clean;
    }
}
