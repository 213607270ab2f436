/*
 * Runs a network speed test screen in three stages: delay, then download, then upload, followed by
 * an ad and a result fragment. The view model's delayTime and downloadSpeed LiveData drive the
 * chain. A positive delay starts the download test, and a positive download speed plays the dial
 * animation. The end of that animation starts the upload stage, and the end of the upload
 * animation requests an ad and then shows the result. isStartTest gates every callback, so a stop
 * or a network drop halts the chain, while isAnimFinish marks when back presses and the header
 * work again.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.NativeAdPreloadEvent;
import com.jalrevan.superclean.model.events.PureAdEvent;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.model.wifi.WifiSpeedViewModel;
import com.jalrevan.superclean.model.wifi.WifiViewModel;
import com.jalrevan.superclean.view.fragment.wifi.CommonCleanResultFragment;
import com.jalrevan.superclean.view.widget.CircleProgressView;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.view.widget.wifi.WifiSpeedLayout;
import com.jalrevan.superclean.wifi.wifibl.R;

import lib.app.core.ad.AdScene;
import core.common.app.util.SpeedFormatter;
import app.clean.core.util.StatusBarUtils;
import cleaner.app.core.util.HandlerUtil;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class WifiSpeedTestActivity extends BaseActivity {
    private static final String TAG = "WifiSpeedTestActivity";
    private WifiSpeedViewModel wifiSpeedViewModel;
    @BindView(R.id.tv_cur_speed)
    public TextView mTvCurSpeed;
    @BindView(R.id.tv_delay_v)
    public TextView mTvDelay;
    @BindView(R.id.tv_download_v)
    public TextView mTvDownload;
    @BindView(R.id.tv_upload_v)
    public TextView mTvUpload;
    @BindView(R.id.tv_speed_testing)
    public TextView mTvSpeedTesting;
    @BindView(R.id.lay_testing)
    public ViewGroup mTestingLay;
    @BindView(R.id.lay_root)
    public ViewGroup mRootLay;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.btn_operate)
    public TextView mBtnOperate;
    @BindView(R.id.lottie_delay)
    public LottieAnimationView mLottieDelay;
    @BindView(R.id.lottie_download)
    public LottieAnimationView mLottieDownload;
    @BindView(R.id.lottie_upload)
    public LottieAnimationView mLottieUpload;
    private static final AdScene adScene = AdScene.NATIVE_NET_SPEED_TEST;
    @BindView(R.id.speed_layout)
    public WifiSpeedLayout mWifiSpeedLayout;
    /**
     * True from startTest until stopTest; each test observer and the upload stage check it, so
     * values or animation ends arriving after a stop are dropped.
     */
    private boolean isStartTest;
    /**
     * Last value delivered by the view model, kept so showResult can build the result subtitle
     * from it.
     */
    private long downloadSpeed;
    private boolean isAdFinish;
    /**
     * Previous network state, null until the first emission, which lets NetworkStateObserver
     * ignore the state it sees on registration.
     */
    private NetworkInfo.DetailedState lastNetworkState;
    private Observer<Long> delayTimeObserver;
    private Observer<Long> downloadSpeedObserver;
    /**
     * False from startTest until stopTest, TimeoutTask or an ad callback ends the run; while
     * false, back presses are ignored and the header stays hidden.
     */
    private boolean isAnimFinish = true;
    /**
     * Set only when the 212 ad requested from TimeoutTask shows, so that finish does not request
     * the exit ad again.
     */
    private boolean hasExitAdShow = false;
    // Shows the result when the ad does not end the animation in time
    private Runnable TimeoutTask = new Runnable() {
        @Override
        public void run() {
            mHeaderView.setVisibility(View.VISIBLE);
            isAnimFinish = true;
            WifiSpeedTestActivity.this.showResult();
            ConfigHelper.getInstance().requestAdShow(WifiSpeedTestActivity.this, 212, null, false, new ConfigHelper.BaseOnAdCallback() {
                @Override
                public void onAdShow() {
                    hasExitAdShow = true;
                }
            });
        }
    };


    public static void launch(Context context) {
        Intent intent = new Intent(context, WifiSpeedTestActivity.class);
        context.startActivity(intent);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity, such as an application or service context.
     */
    public static void launchInNewTask(Context context) {
        Intent intent = new Intent(context, WifiSpeedTestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    private void onPostInit() {
    }

    @Override
    public void finish() {
        // Unless TimeoutTask already showed the 212 ad, leaving the screen triggers it: an
        // INTERACTION config is handed to EventBus subscribers as a PureAdEvent, and any other or
        // missing config is requested directly.
        if (!hasExitAdShow) {
            CloudConfig.AdCfg adCfg = ConfigHelper.getInstance().getAdCfg(212);
            if (adCfg != null && TextUtils.equals("INTERACTION", adCfg.getAd_type())) {
                EventBus.getDefault().post(new PureAdEvent(adCfg, false));
            } else {
                ConfigHelper.getInstance().requestAdShow(this, 212, null, false, null);
            }
        }
        super.finish();
    }

    @Override
    public void initViews() {
        ConfigHelper.getInstance().preloadInteractionAd(this,false);
        UMEventCollecter.getInstance().page_start("WifiSpeedTestActivity",false);
        StatusBarUtils.setTranslucentStatus(WifiSpeedTestActivity.this, true);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setHeaderPadding(this, mHeaderView);
        if (getResources().getBoolean(R.bool.speed_test_light_mode)) {
            StatusBarUtils.setLightMode(this);
        } else {
            StatusBarUtils.setDarkMode(this);
        }
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });
        wifiSpeedViewModel = new ViewModelProvider(this).get(WifiSpeedViewModel.class);
        // A positive delay in ms is shown and moves the test on to the download stage; zero or
        // negative counts as a failed probe, shows a toast and stops with the button enabled for a
        // retry.
        delayTimeObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long delay) {
                if (isStartTest) {
                    if (delay > 0) {
                        mTvDelay.setText(delay + "ms");
                        startDownloadTest();
                    } else {
                        Toast.makeText(WifiSpeedTestActivity.this, "网络不稳定，建议重新测速", Toast.LENGTH_SHORT).show();
                        stopTest(true);
                    }
                }
            }
        };
        downloadSpeedObserver = new DownloadSpeedObserver();
        // Observed for the whole activity lifetime, unlike the two test observers, which startTest
        // and stopTest attach and detach on each run.
        new ViewModelProvider(this).get(WifiViewModel.class)
                .wifiDetailedState.observe(this, new NetworkStateObserver());
        onPostInit();
        preloadNativeAd();
        // The test starts on entry, so the header is hidden from the first frame until the run
        // ends.
        startTest();
    }

    /**
     * A disconnect during or after a test stops it with the operate button disabled; a later
     * CONNECTED state while idle calls stopTest(true) to enable the button again. Neither branch
     * runs for the first state, while lastNetworkState is still null.
     */
    public class NetworkStateObserver implements Observer<NetworkInfo.DetailedState> {

        @Override
        public void onChanged(NetworkInfo.DetailedState detailedState) {
            if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                if (lastNetworkState != null) {
                    Toast.makeText(WifiSpeedTestActivity.this, "网络变化，停止测速", Toast.LENGTH_SHORT).show();
                    stopTest(false);
                }
            } else if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                if (!isStartTest && lastNetworkState != null) {
                    stopTest(true);
                }
            }
            lastNetworkState = detailedState;
        }
    }

    /**
     * Handles the download result: a positive speed is formatted into both labels and animated on
     * the dial, and zero or negative shows a toast and stops with the button enabled.
     */
    public class DownloadSpeedObserver implements Observer<Long> {

        @Override
        public void onChanged(Long speed) {
            if (isStartTest) {
                downloadSpeed = speed;
                if (speed > 0) {
                    mLottieDownload.setVisibility(View.INVISIBLE);
                    mLottieDownload.cancelAnimation();
                    String speedStr = SpeedFormatter.formatSpeed(speed);
                    mTvDownload.setText(speedStr);
                    mTvCurSpeed.setText(speedStr);
                    // The dial gets a wobble around the real value: offset_kb is 512 to 1023, so
                    // with speed 5000000 and offset_kb 600 the offset is 614400 and the sequence
                    // is 5000000, 5614400, 4385600, 5000000.
                    Random random = new Random();
                    int offset_kb = 512 + random.nextInt(512);
                    long offset = offset_kb * 1024;
                    ArrayList<Long> datas = new ArrayList<>();
                    datas.add(speed);
                    datas.add(speed + offset);
                    datas.add(speed - offset);
                    datas.add(speed);
                    // The callback captures this speed so that the end of the animation can feed
                    // it to startUploadTest.
                    mWifiSpeedLayout.startSpeedAnim(datas, new DownloadSpeedAnimCallback(speed));
                } else {
                    Toast.makeText(WifiSpeedTestActivity.this, "网络不稳定，建议重新测速", Toast.LENGTH_SHORT).show();
                    stopTest(true);
                }
            }
        }

        public class DownloadSpeedAnimCallback implements CircleProgressView.OnAnimListener {
            private final Long downloadSpeedValue;

            public DownloadSpeedAnimCallback(Long downloadSpeed) {
                this.downloadSpeedValue = downloadSpeed;
            }

            @Override
            public void onAnimEnd() {
                startUploadTest(downloadSpeedValue);
            }

            @Override
            public void onProgress(float progress) {
            }
        }
    }

    /**
     * Observers are attached before isStartTest is set, so any value LiveData hands over on
     * registration while isStartTest is still false is ignored; testDelay then runs with the flag
     * true.
     */
    private void startTest() {
        mHeaderView.setVisibility(View.INVISIBLE);
        isAnimFinish = false;
        wifiSpeedViewModel.delayTime.observe(this, delayTimeObserver);
        wifiSpeedViewModel.downloadSpeed.observe(this, downloadSpeedObserver);
        isStartTest = true;
        mTvDelay.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_delay_testing);
        mTvCurSpeed.setText(null);
        wifiSpeedViewModel.testDelay();
        mBtnOperate.setText(R.string.wifi_speed_test_stop);
        mBtnOperate.setTextColor(ContextCompat.getColor(WifiSpeedTestActivity.this, R.color.c_ffffff));
        mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_continue_btn);
        mBtnOperate.setEnabled(true);
        mLottieDelay.setVisibility(View.VISIBLE);
        mLottieDelay.playAnimation();
    }

    /**
     * enableOperate only decides whether the operate button stays enabled. Fields are reset so a
     * later startTest starts from blank text.
     */
    private void stopTest(boolean enableOperate) {
        // Cancelling the pending TimeoutTask keeps a stopped run from later showing the result or
        // requesting the 212 ad.
        HandlerUtil.cancel(TimeoutTask);
        mHeaderView.setVisibility(View.VISIBLE);
        isAnimFinish = true;
        // Detaching both observers and cancelling in the view model keep late delay or speed
        // values from restarting the stage chain.
        wifiSpeedViewModel.delayTime.removeObserver(delayTimeObserver);
        wifiSpeedViewModel.downloadSpeed.removeObserver(downloadSpeedObserver);
        wifiSpeedViewModel.cancelTest();
        isStartTest = false;
        mTvDelay.setText("--ms");
        mTvDownload.setText("--/S");
        mTvUpload.setText("--/S");
        mTvCurSpeed.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_test_stopped);
        mBtnOperate.setText(R.string.wifi_speed_test_continue);
        mBtnOperate.setTextColor(ContextCompat.getColor(WifiSpeedTestActivity.this, R.color.c_ffffff));
        mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_continue_btn);
        // Passing false leaves the button disabled until NetworkStateObserver sees a reconnect.
        mBtnOperate.setEnabled(enableOperate);
        mWifiSpeedLayout.resetAnim();
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();
        mLottieDownload.setVisibility(View.INVISIBLE);
        mLottieDownload.cancelAnimation();
        mLottieUpload.setVisibility(View.INVISIBLE);
        mLottieUpload.cancelAnimation();
    }

    private void startDownloadTest() {
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();
        mLottieDownload.setVisibility(View.VISIBLE);
        mLottieDownload.playAnimation();
        mTvDownload.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_download_testing);
        // The measured speed comes back through downloadSpeed to DownloadSpeedObserver.
        wifiSpeedViewModel.startDownloadTest();
    }

    // The upload speed is derived from the download speed with random offsets, not measured
    private void startUploadTest(long downSpeed) {
        // The download animation can end after the user has stopped the test, so the stage runs
        // only while isStartTest holds.
        if (isStartTest) {
            mTvSpeedTesting.setText(R.string.wifi_upload_testing);
            mLottieUpload.setVisibility(View.VISIBLE);
            mLottieUpload.playAnimation();
            mTvUpload.setText(null);
            Random random = new Random();
            // offset_kb1 is 512 to 1023 and offset_kb2 is 256 to 511. For example, downSpeed
            // 3000000 gives inputSpeed 999999, and offset_kb1 700 gives offset1 716800, so
            // inputSpeed is kept.
            int offset_kb1 = 512 + random.nextInt(512);
            int offset_kb2 = 256 + random.nextInt(256);
            long inputSpeed = (long) (downSpeed * 0.333333);
            long offset1 = offset_kb1 * 1024L;
            // Raising inputSpeed to at least offset1 keeps inputSpeed - offset1 from going below
            // zero. Because offset2 is at most 523264 and offset1 is at least 524288, inputSpeed -
            // offset2 stays positive too.
            inputSpeed = inputSpeed < offset1 ? offset1 : inputSpeed;
            ArrayList<Long> datas = new ArrayList<>();
            // The sequence starts at 0, so the dial sweeps up from zero before it wobbles and
            // settles on inputSpeed.
            datas.add(0L);
            datas.add(inputSpeed);
            datas.add(inputSpeed + offset1);
            datas.add(inputSpeed - offset1);
            long offset2 = offset_kb2 * 1024L;
            datas.add(inputSpeed + offset2);
            datas.add(inputSpeed - offset2);
            datas.add(inputSpeed);
            String speedStr = SpeedFormatter.formatSpeed(inputSpeed);
            mTvCurSpeed.setText(speedStr);
            mWifiSpeedLayout.startSpeedAnim(datas, new UploadSpeedAnimCallback(speedStr));
        }
    }

    public class UploadSpeedAnimCallback implements CircleProgressView.OnAnimListener {

        private final String uploadText;

        public UploadSpeedAnimCallback(String uploadText) {
            this.uploadText = uploadText;
        }

        @Override
        public void onAnimEnd() {
            // The upload label is filled only when the dial animation ends, then the run moves on
            // to the ad and result step.
            mLottieUpload.setVisibility(View.INVISIBLE);
            mLottieUpload.cancelAnimation();
            mTvUpload.setText(uploadText);
            onUploadComplete();
        }

        @Override
        public void onProgress(float progress) {
        }
    }

    public void onUploadComplete() {
        // Checked again because the animation may finish after a stop.
        if (isStartTest) {
            showAd();
        }
    }

    /**
     * Requests ad 210 and arranges for the result to appear exactly once, whichever comes first:
     * an ad show, an ad finish or TimeoutTask.
     */
    private void showAd() {
        boolean adShow = ConfigHelper.getInstance().requestAdShow(this, 210, null, false, new ConfigHelper.BaseOnAdCallback() {
            @Override
            public void onAdFinish() {
                // Both callbacks cancel the pending timeout; the isAnimFinish check keeps a second
                // callback from loading the result fragment again.
                if (!isAnimFinish) {
                    HandlerUtil.cancel(TimeoutTask);
                    mHeaderView.setVisibility(View.VISIBLE);
                    isAnimFinish = true;
                    showResult();
                }
            }

            @Override
            public void onAdShow() {
                if (!isAnimFinish) {
                    HandlerUtil.cancel(TimeoutTask);
                    mHeaderView.setVisibility(View.VISIBLE);
                    isAnimFinish = true;
                    showResult();
                }
            }
        });

        // If no ad was shown, the result follows at once; otherwise TimeoutTask acts as a 10
        // second fallback in case neither ad callback arrives.
        if (!adShow) {
            HandlerUtil.postDelayed(TimeoutTask, 0);
        } else {
            HandlerUtil.postDelayed(TimeoutTask, 10 * 1000);
        }
    }

    private void preloadNativeAd() {
        EventBus.getDefault().post(new NativeAdPreloadEvent(adScene));
    }

    public void showResult() {
        StatusBarUtils.setDarkMode(this);
        mTestingLay.setVisibility(View.INVISIBLE);
        mRootLay.setBackgroundResource(R.drawable.bg_app_main);
        mHeaderView.setLeftIcon(R.drawable.ic_home_back);
        mHeaderView.setTitleColor(Color.WHITE);
        // The title reuses the formatted text already shown in mTvDownload, while the subtitle
        // reformats the raw downloadSpeed value.
        loadRootFragment(R.id.fl_result,
                CommonCleanResultFragment.getInstance(Html.fromHtml(getString(R.string.wifi_speed_test_result_title, mTvDownload.getText().toString())),
                        getString(R.string.wifi_speed_test_result_subtitle, SpeedFormatter.formatSpeedValue(downloadSpeed)),
                        adScene, false, CommonCleanResultFragment.FROM_SPEED_TEST),
                false, true);
        setFragmentAnimator(new FragmentAnimator(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out));
    }

    @Override
    public void onBackPressedSupport() {
        // Back is swallowed while a run is in progress, matching the hidden header, so the user
        // leaves only through the operate button stop or after the result.
        if (isAnimFinish) {
            super.onBackPressedSupport();
        }
    }

    @OnClick(R.id.btn_operate)
    public void onClick(View view) {
        // The single button toggles between stopping a running test and starting a new one.
        if (isStartTest) {
            stopTest(true);
        } else {
            startTest();
        }
    }

    @Override
    public void onDestroy() {
        UMEventCollecter.getInstance().page_end("WifiSpeedTestActivity",null,false);
        // Removing the queued TimeoutTask keeps it from touching views or requesting an ad after
        // the activity is gone.
        HandlerUtil.cancel(TimeoutTask);
        super.onDestroy();
    }
}
