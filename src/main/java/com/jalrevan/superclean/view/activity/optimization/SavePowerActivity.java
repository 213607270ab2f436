/*
 * Shows an animated battery-saving scan screen, then opens CpuCoolResultNewActivity with a
 * power-saving result. initViews starts the scan widgets and queues three delayed messages on
 * mHandler: a toast after 1 s when ads are enabled, either showAd or an immediate TimeoutTask
 * after 3 s, and the closing animation through animHandler after 10 s. TimeoutTask and the ad
 * callbacks share isAnimFinish, which also gates the back key, and jumpToResult ends the activity.
 * onDestroy removes the pending ad message and the timeout.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.widget.AlphaImageAnimView;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RotationView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.common.handler.CallbackHandler;
import app.clean.core.presenter.SavePowerPresenter;
import app.clean.core.presenter.contract.SavePowerContract;
import app.clean.core.helper.StatusChecker;
import app.clean.core.util.StatusBarUtils;

import cleaner.app.core.util.HandlerUtil;
import cleaner.app.core.util.RandomUtil;

import java.util.Locale;

public class SavePowerActivity extends BaseMvpActivity<SavePowerPresenter> implements SavePowerContract.View {

  /**
   * Used as the page name in the start and end analytics events.
   */
  private static final String TAG = "SavePowerActivity";
  /**
   * Message codes for mHandler; initViews sends them after 1 s, 10 s and 3 s respectively.
   */
  private static final int MSG_GO_START = 1;
  private static final int MSG_GO_STOP = 2;
  private static final int MSG_SHOW_AD = 3;

  @BindView(R.id.layout_cpu_scan_smiv)
  public RotationView cpu_scan_smiv;
  @BindView(R.id.layout_cpu_scan_aliv)
  public AlphaImageAnimView cpu_scan_aliv;
  @BindView(R.id.iv_back)
  public ImageView iv_back;
  @BindView(R.id.layout_cpu_fan)
  public ImageView cpu_fan;
  @BindView(R.id.layout_cpu_below_fl)
  public View layout_cpu_below_fl;
  @BindView(R.id.top)
  public LinearLayout title_layout;
  @BindView(R.id.layout_cpu_text_scan)
  public TextView layout_cpu_text_scan;
  @BindView(R.id.tv_title)
  public TextView tv_title;
  @BindView(R.id.cpu_scan_circle_area)
  public View cpu_scan_circle_area;

  @BindView(R.id.layout_cpucooler_pivot)
  public View layout_cpucooler_pivot;

  @BindView(R.id.layout_result)
  public LinearLayout layout_result;

  @BindView(R.id.layout_power)
  public RelativeLayout layout_power;

  @BindView(R.id.big_ads_img)
  public NativeMediaView big_ads_img;


  /**
   * Shared duration of the scale and alpha animators, so the circle grows and fades in step.
   */
  private static final Long animDurationMs = 500L;
  /**
   * Created lazily in playAnimations and reused on later calls, so a repeated 102 message restarts
   * the same animator instead of adding listeners again.
   */
  private ValueAnimator scaleAnimator;
  private ValueAnimator.AnimatorUpdateListener scaleUpdateListener;

  private ValueAnimator alphaAnimator;
  private ValueAnimator.AnimatorUpdateListener alphaUpdateListener;
  private StatusChecker statusChecker = null; //状态检查
  /**
   * False while the scan runs: back presses are ignored, and the ad callbacks cancel the timeout
   * only while it is false. TimeoutTask or an ad callback sets it true.
   */
  private boolean isAnimFinish = true;
  /**
   * Read from the launching intent and passed on to analytics, the ad request and the result
   * screen.
   */
  private boolean isFromPopup = false;
  private boolean hasExitAdShow = false;

  @Override
  public int getLayoutId() {
    return R.layout.activity_battery_save;
  }

  @Override
  public SavePowerPresenter createPresenter() {
    return new SavePowerPresenter();
  }

  @Override
  public void initViews() {
    // Defaults to false when the extra is absent.
    isFromPopup = getIntent().getBooleanExtra("isFromPopup",false);
    UMEventCollecter.getInstance().page_start(TAG, isFromPopup);
    title_layout.setBackgroundColor(getResources().getColor(R.color.color_rubbish_scan_bg));
    tv_title.setText(getString(R.string.name_battery_save));
    iv_back.setVisibility(View.INVISIBLE);

    // Set before the messages are queued, so the back key stays blocked until TimeoutTask or an ad
    // callback sets it true.
    isAnimFinish = false;
    StatusBarUtils.setLightStatusBar(this, false);
    StatusBarUtils.setTitleBarPadding(this, title_layout);
    StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_rubbish_scan_bg));

    cpu_scan_aliv.start();
    cpu_scan_smiv.start();
    // Skips the animation dispatch when the activity is already finishing.
    if (!isFinishing()) {
      dispatchAnimStart(); //初始化动画准备
    }

    //1秒后显示扫描时间过长的提示，3秒后展示广告
    mHandler.sendEmptyMessageDelayed(MSG_GO_START, 1000);
    // Whether this ad opens depends on UserData.isLockSavePower at the time the message arrives;
    // when that is false the result opens without it.
    mHandler.sendEmptyMessageDelayed(MSG_SHOW_AD, 3000);

    //设置停止刷新
    mHandler.sendEmptyMessageDelayed(MSG_GO_STOP, 10000);

    // Clears earlier native ad views before requesting ad slot 333 into this container.
    big_ads_img.removeAllViews();
    ConfigHelper.getInstance().requestAdShow(this, 333, big_ads_img, false, null);
  }

  @Override
  public void onBackPressedSupport() {
    // The back key does nothing until isAnimFinish is true.
    if (isAnimFinish) {
      super.onBackPressedSupport();
    }
  }

  /**
   * 点击事件
   */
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
    // Logs the page end, then removes the queued ad message and cancels TimeoutTask, so neither
    // the 3 s ad step nor a pending timeout runs after destroy.
    UMEventCollecter.getInstance().page_end(TAG, null, isFromPopup);
    mHandler.removeMessages(MSG_SHOW_AD);
    HandlerUtil.cancel(TimeoutTask);
    super.onDestroy();
    big_ads_img.removeAllViews();

  }

  /**
   * 跳转到结果页
   */
  private void jumpToResult() {
    // Locale.US keeps the formatted digits ASCII whatever the device locale; the value is stored
    // in UserData along with the current time.
    String boostNumber = String.format(Locale.US, "%1$s", RandomUtil.randomNumber(30f, 10f,0));
    UserData.saveLastBoostTime(this, System.currentTimeMillis());
    UserData.setBoostNumb(boostNumber);

    // The extras give the result screen its texts, a fixed "30%" value, ad slots 330, 331 and 332,
    // the popup flag and the top colour.
    Intent intent = new Intent(this, CpuCoolResultNewActivity.class);
    intent.putExtra("commontransition_title_text",
        getString(R.string.main_power_save_item_title));
    intent.putExtra("commontransition_context",
        getString(R.string.main_power_save_item_title_sub));
    intent.putExtra("cpuTemp", "30%");
    intent.putExtra("ad_position_complete", 330);
    intent.putExtra("ad_position_result", 331);
    intent.putExtra("ad_position_exit", 332);
    intent.putExtra("isFromPopup", isFromPopup);
    intent.putExtra("topColor", R.color.c_0ddfc4);
    intent.putExtra("function_int", 5);
    startActivity(intent);
    // Finishing right after starting the result means back from the result does not return to this
    // scan.
    finish();
    UserData.saveFinishGuide();
  }

  private void dispatchAnimStart() {
    boolean autoplay = true;
    try {
      // If the check throws, autoplay falls back to true.
      autoplay = statusChecker.shouldAutoPlay();
    } catch (Exception e) {
      autoplay = true;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!autoplay) {
        // Message 102 plays the closing animation at once. animHandler acts only on 102, so
        // sending 101 leaves the animation to the 10 s MSG_GO_STOP.
        animHandler.sendEmptyMessage(102);
        return;
      }
      animHandler.sendEmptyMessage(101);
    } else {
      if (!autoplay) {
        animHandler.sendEmptyMessage(102);
        return;
      }
      animHandler.sendEmptyMessage(101);
    }
  }

  /**
   * Bound to the looper of the thread that creates the activity; it plays the animations only
   * while isAnimFinish is still false.
   */
  private Handler animHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 102) {
        if (!isAnimFinish) {
          playAnimations();
        }
      }
    }
  };

  /**
   * Runs two 500 ms animators together on cpu_scan_circle_area, scaling from 1.0 to 1.5 and fading
   * alpha from 1 to 0, so the circle grows by half while vanishing; when scaling ends the status
   * bar turns white.
   */
  private void playAnimations() {
    if (scaleAnimator == null) {
      scaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
          cpu_scan_circle_area.setScaleX((Float) animation.getAnimatedValue());
          cpu_scan_circle_area.setScaleY((Float) animation.getAnimatedValue());
        }
      };
      scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.5f);
      scaleAnimator.addUpdateListener(scaleUpdateListener);
      scaleAnimator.setDuration(animDurationMs);
      scaleAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          StatusBarUtils.setStatusBarColor(SavePowerActivity.this,
              SavePowerActivity.this.getResources().getColor(R.color.color_white));
        }
      });
    }

    if (alphaAnimator == null) {
      alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
          cpu_scan_circle_area.setAlpha((Float) animation.getAnimatedValue());
        }
      };
      alphaAnimator = ValueAnimator.ofFloat(1.0f, 0f);
      alphaAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
        }
      });
      alphaAnimator.addUpdateListener(alphaUpdateListener);
      alphaAnimator.setDuration(animDurationMs);
    }

    alphaAnimator.start();
    scaleAnimator.start();
  }


  /**
   * Dispatches the three delayed scan messages; each what value is checked separately, and false
   * is returned for all of them.
   */
  private final CallbackHandler mHandler = new CallbackHandler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == MSG_GO_START) {
        if (ConfigHelper.getInstance().isAdEnable()) {
          Toast.makeText(SavePowerActivity.this, getString(R.string.wifi_scan_too_long), Toast.LENGTH_LONG).show();
        }
      }
      // At 10 s, asks animHandler for the closing animation, which it skips if isAnimFinish is
      // already true.
      if(msg.what ==MSG_GO_STOP){
        animHandler.sendEmptyMessage(102);
      }
      if(msg.what == MSG_SHOW_AD){
        if(UserData.isLockSavePower()){
          showAd();
        } else {
          // Posting with zero delay runs TimeoutTask on a later loop pass instead of inside this
          // callback.
          HandlerUtil.postDelayed(TimeoutTask, 0);
        }
      }
      return false;
    }
  });

  /**
   * Marks the scan finished, which unblocks back and keeps later ad callbacks from cancelling
   * anything, then opens the result.
   */
  private Runnable TimeoutTask = new Runnable() {
    @Override
    public void run() {
      isAnimFinish = true;
      jumpToResult();
    }
  };

  private void showAd(){
    // Uses ad slot 330. If requestAdShow returns false, the timeout runs on the next main-loop
    // pass; otherwise it waits 10 s. onAdShow or onAdFinish can cancel it first.
    if (!ConfigHelper.getInstance().requestAdShow(this, 330, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
      @Override
      public void onAdShow() {
        // Whichever of the two ad callbacks or the timeout runs first finds isAnimFinish false;
        // after that the cancel is skipped.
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
    })) {
      HandlerUtil.postDelayed(TimeoutTask, 0);
    } else {
      HandlerUtil.postDelayed(TimeoutTask, 10 * 1000);
    }
  }
}
