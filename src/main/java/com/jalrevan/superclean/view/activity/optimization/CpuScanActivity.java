/*
 * Runs the CPU cooler scan screen. initViews reads a temperature, starts the fan and the two scan
 * animations, and schedules MSG_SHOW_AD for three seconds later. The handler then calls showAd,
 * which makes either TimeoutTask or an ad callback call jumpToResult; jumpToResult records the
 * cooling and replaces this screen with the result screen. isAnimFinish gates the back key and is
 * shared by initViews, the ad callbacks and TimeoutTask. onDestroy removes the pending message and
 * the timeout, so neither fires after the screen is gone.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.power.ZBatteryManager;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.widget.AlphaImageAnimView;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RotationView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.common.handler.CallbackHandler;
import app.clean.core.util.StatusBarUtils;

import cleaner.app.core.presenter.CleanPresenter;
import cleaner.app.core.presenter.contract.CleanContract;
import cleaner.app.core.util.HandlerUtil;
import cleaner.app.core.util.RandomUtil;

/**
 * CPU cooler scan. The fan turns while the CPU temperature is read (the battery temperature that
 * ZBatteryManager last heard, or a typical 30..50 ℃ when no battery broadcast came yet); after the
 * scan interstitial 300 is requested, then CpuCoolResultNewActivity shows how many degrees the
 * cooling took off.
 */
public class CpuScanActivity extends BaseMvpActivity<CleanPresenter> implements CleanContract.CleanView {

    private static final String TAG = "CpuScanActivity";
    /**
     * Message id for the delayed step that ends the scan phase and asks for the interstitial.
     */
    private static final int MSG_SHOW_AD = 1;
    /**
     * How long the scan animations run before showAd is reached.
     */
    private static final long SCAN_DURATION_MS = 3000;

    @BindView(R.id.top)
    public LinearLayout title_layout;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.layout_cpu_scan_smiv)
    public RotationView cpu_scan_smiv;
    @BindView(R.id.layout_cpu_scan_aliv)
    public AlphaImageAnimView cpu_scan_aliv;
    @BindView(R.id.layout_cpu_fan)
    public ImageView cpu_fan;
    @BindView(R.id.layout_cpu_text_scan)
    public TextView layout_cpu_text_scan;
    @BindView(R.id.big_ads_img)
    public NativeMediaView big_ads_img;

    /**
     * Kept so onDestroy can cancel the endless rotation.
     */
    private ObjectAnimator fanAnimator;
    /**
     * Back is ignored while this is false: from initViews until the timeout or an ad callback.
     */
    private boolean isAnimFinish = true;
    /**
     * Read once from the intent and passed on to analytics, the interstitial request and the
     * result screen.
     */
    private boolean isFromPopup = false;
    /**
     * The temperature shown during the scan; jumpToResult derives the cooled value from it.
     */
    private int cpuTemp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cpu_scan;
    }

    @Override
    public CleanPresenter createPresenter() {
        return new CleanPresenter();
    }

    @Override
    public void initViews() {
        isFromPopup = getIntent().getBooleanExtra("isFromPopup", false);
        UMEventCollecter.getInstance().page_start(TAG, isFromPopup);
        title_layout.setBackgroundColor(getResources().getColor(R.color.color_rubbish_scan_bg));
        tv_title.setText(R.string.cpu_cooler);
        // With the back icon hidden and isAnimFinish cleared, neither the icon nor the back key
        // can leave during the scan.
        iv_back.setVisibility(View.INVISIBLE);
        isAnimFinish = false;
        StatusBarUtils.setTopPadding(this, title_layout);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_rubbish_scan_bg));

        cpuTemp = ZBatteryManager.getInstance().getTemperature();
        // Zero or less counts as no reading and is replaced by a random value, so the text and the
        // later subtraction never work on a non-positive temperature.
        if (cpuTemp <= 0) {
            cpuTemp = RandomUtil.randomNumber(50f, 30f, 0).intValue();
        }
        layout_cpu_text_scan.setText(getString(R.string.cpu_scan_temperature, cpuTemp));

        cpu_scan_aliv.start();
        cpu_scan_smiv.start();
        // A linear 600 ms full turn repeated without end gives a steady fan speed until onDestroy
        // cancels it.
        fanAnimator = ObjectAnimator.ofFloat(cpu_fan, View.ROTATION, 0f, 360f);
        fanAnimator.setDuration(600);
        fanAnimator.setInterpolator(new LinearInterpolator());
        fanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fanAnimator.start();

        // The scan phase ends only through this message; nothing else calls showAd.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_AD, SCAN_DURATION_MS);

        // Any earlier ad views are removed before ad 303 is requested into the container.
        big_ads_img.removeAllViews();
        ConfigHelper.getInstance().requestAdShow(this, 303, big_ads_img, false, null);
    }

    @Override
    public void onBackPressedSupport() {
        // During the scan a back press does nothing, as on the other tool screens.
        if (isAnimFinish) {
            super.onBackPressedSupport();
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        UMEventCollecter.getInstance().page_end(TAG, null, isFromPopup);
        // Both pending steps are dropped so no ad request and no result screen start from a
        // destroyed activity.
        mHandler.removeMessages(MSG_SHOW_AD);
        HandlerUtil.cancel(TimeoutTask);
        if (fanAnimator != null) {
            fanAnimator.cancel();
        }
        super.onDestroy();
        big_ads_img.removeAllViews();
    }

    /**
     * Saves the cooling (its time and the home list's state) and opens the result page with the
     * degrees taken off: 1 to 5, never more than the temperature above 30 ℃ allows.
     */
    private void jumpToResult() {
        // The drop is the random value capped by cpuTemp - 30, with a floor of 1. At 42 ℃ the cap
        // is 12, so a random 3 stays 3 and the result shows 39. At 31 ℃ the cap is 1, giving 30.
        // At 25 ℃ the cap is -5, and the floor lifts it to 1, giving 24.
        int drop = Math.max(1, Math.min(RandomUtil.randomNumber(5f, 1f, 0).intValue(), cpuTemp - 30));
        UserData.saveLastCoolTime(this, System.currentTimeMillis());
        UserData.setCool(true);

        Intent intent = new Intent(this, CpuCoolResultNewActivity.class);
        intent.putExtra("commontransition_title_text", getString(R.string.cpu_cooler));
        intent.putExtra("commontransition_context", getString(R.string.cpu_cool_result_context, cpuTemp - drop));
        // Despite its key, this extra carries the drop, formatted like "3℃", not the temperature.
        intent.putExtra("cpuTemp", drop + "℃");
        intent.putExtra("ad_position_complete", 300);
        intent.putExtra("ad_position_result", 301);
        intent.putExtra("ad_position_exit", 302);
        intent.putExtra("isFromPopup", isFromPopup);
        intent.putExtra("topColor", R.color.c_0ddfc4);
        intent.putExtra("function_int", 2);
        startActivity(intent);
        // Finishing here keeps the scan screen out of the back stack behind the result.
        finish();
    }

    private final CallbackHandler mHandler = new CallbackHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message that lands while the activity is finishing is ignored, so no ad is
            // requested for a closing screen.
            if (msg.what == MSG_SHOW_AD && !isFinishing()) {
                showAd();
            }
            return false;
        }
    });

    private Runnable TimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Re-enables back, since jumpToResult is reached here without an ad callback.
            isAnimFinish = true;
            jumpToResult();
        }
    };

    /**
     * Requests interstitial 300. If it will not show, the result opens at once; if it will, when
     * the ad finishes, or after 10 s at the latest.
     */
    private void showAd() {
        // Interstitial 300 goes into no container; only the returned flag and the callbacks decide
        // what happens next.
        boolean interAdShow = ConfigHelper.getInstance().requestAdShow(this, 300, null, isFromPopup,
                new ConfigHelper.BaseOnAdCallback() {
                    @Override
                    public void onAdShow() {
                        // Once the ad is on screen the timeout is cancelled, so the result waits
                        // for onAdFinish.
                        if (!isAnimFinish) {
                            HandlerUtil.cancel(TimeoutTask);
                            isAnimFinish = true;
                        }
                    }

                    @Override
                    public void onAdFinish() {
                        if (!isAnimFinish) {
                            HandlerUtil.cancel(TimeoutTask);
                            isAnimFinish = true;
                        }
                        // The timeout may have opened the result already.
                        if (!isFinishing()) {
                            jumpToResult();
                        }
                    }
                });
        // When the request reports no interstitial, TimeoutTask runs with no delay; otherwise 10 s
        // is the latest the result can wait.
        if (!interAdShow) {
            HandlerUtil.postDelayed(TimeoutTask, 0);
        } else {
            HandlerUtil.postDelayed(TimeoutTask, 10000);
        }
    }
}
