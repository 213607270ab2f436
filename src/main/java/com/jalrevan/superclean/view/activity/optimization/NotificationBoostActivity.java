/*
 * Runs a memory-boost animation, then offers an interstitial ad before opening the shared result
 * screen. initViews loads a native ad into big_ads_img, preloads the interstitial and starts the
 * rocket view. When the rocket calls rocket_start, the rocket is hidden and the summary text
 * slides into place over two seconds. At the end of the slide, showAd requests the interstitial at
 * placement 310. jumpToResult is then reached from the ad callbacks or from TimeoutTask.
 * isAnimFinish is set false in initViews and blocks the back button until the timeout or an ad
 * callback sets it again.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RocketFlingView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.util.StatusBarUtils;
import app.junk.SizeFormatter;

import cleaner.app.core.presenter.CleanPresenter;
import cleaner.app.core.presenter.contract.CleanContract;
import cleaner.app.core.util.HandlerUtil;
import cleaner.app.core.util.RandomUtil;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationBoostActivity extends BaseMvpActivity<CleanPresenter> implements CleanContract.CleanView, RocketFlingView.CleanCallback {


    private static final String TAG = "NotificationBoostActivi";
    @BindView(R.id.top)
    public LinearLayout title_layout;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.layout_boost_text_ll)
    public RelativeLayout layout_boost_text_ll;
    @BindView(R.id.layout_boost_text_title)
    public TextView layout_boost_text_title;
    @BindView(R.id.layout_boost_text_content)
    public TextView layout_boost_text_content;
    @BindView(R.id.rocket_circle)
    public RocketFlingView rocket_circle;
    @BindView(R.id.scan_state)
    public TextView scan_state;
    @BindView(R.id.big_ads_img)
    public NativeMediaView big_ads_img;
    /**
     * Static, so the title from the last run stays readable through the class after this activity
     * is gone.
     */
    public static String lastBoostTitle = "";

    private ValueAnimator valueAnimator;
    private boolean isOreoBoost = false;
    /**
     * Both positions stay -1 until moveText computes them from the laid-out view positions.
     */
    private float startY = -1;
    private float targetY = -1;
    private long freedRam = 0;
    private int boostAppCount = 9;

    private boolean isFromPopup = false;
    /**
     * onBackPressedSupport ignores back while this is false.
     */
    private boolean isAnimFinish = true;
    private ArrayList<String> appList;

    /**
     * Fallback route to the result screen. showAd posts it either at once or after ten seconds.
     */
    private Runnable TimeoutTask = new Runnable() {
        @Override
        public void run() {
            isAnimFinish = true;
            jumpToResult();
        }
    };

    private void gotoResult() {
        showAd();
    }

    private void jumpToResult() {
        // A random number is formatted with Locale.US so its digits stay ASCII. It is stored as
        // the boost number and shown with a "%" suffix.
        String finalSize = String.format(Locale.US, "%1$s", RandomUtil.randomNumber(30f, 10f, 0));
        UserData.saveLastBoostTime(this, System.currentTimeMillis());
        UserData.setBoostNumb(finalSize);

        Intent intent = new Intent(this,
                CpuCoolResultNewActivity.class);
        intent.putExtra("commontransition_title_text", getString(R.string.junk_memory));
        intent.putExtra("commontransition_context", getString(R.string.boost_freed_ram1));
        intent.putExtra("cpuTemp", finalSize + "%");
        // Placements 310, 311 and 312 are handed on as the completion, result and exit ad
        // positions for the result screen.
        intent.putExtra("ad_position_complete", 310);
        intent.putExtra("ad_position_result", 311);
        intent.putExtra("ad_position_exit", 312);
        intent.putExtra("isFromPopup", isFromPopup);
        intent.putExtra("topColor", R.color.c_0ddfc4);
        intent.putExtra("function_int", 1);
        startActivity(intent);
        finish();
    }

    private void moveText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && boostAppCount > 0) {
            isOreoBoost = true;
        }
        // freedRam is still 0 here, so getBoostTexts takes its app-count branch and shows the
        // freshly drawn random count.
        String[] texts = getBoostTexts(getApplicationContext(), freedRam, RandomUtil.randomNumber(8f, 1f, 0).intValue());
        lastBoostTitle = texts[0];
        layout_boost_text_title.setText(texts[0]);
        layout_boost_text_content.setText(texts[1]);

        // Worked example: with big_ads_img at y 800 and the text block at y 1100, startY is 400
        // and targetY is (1100 - 800) / 30 = 10. The update listener halves each value, so the
        // block moves from y 200 to y 5.
        startY = big_ads_img.getY() / 2;
        targetY = (layout_boost_text_ll.getY() - big_ads_img.getY()) / 30f;

        // The null check means the animator is built and started once per activity, even if
        // rocket_start fires again.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(startY, targetY);
            valueAnimator.setDuration(2000);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layout_boost_text_ll.setY((float) animation.getAnimatedValue() / 2);
                }
            });

            // Both a cancel and a normal end continue to the ad step.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    gotoResult();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    gotoResult();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * requestAdShow reports whether the interstitial will show. If it will not, TimeoutTask is
     * posted with no delay. If it will, TimeoutTask becomes a ten-second backstop in case the ad
     * callbacks never arrive.
     */
    private void showAd() {
        boolean interAdShow =
                ConfigHelper.getInstance().requestAdShow(this, 310, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
                    @Override
                    public void onAdFinish() {
                        // Cancelling the pending timeout here keeps it from opening the result a
                        // second time after the ad has taken over.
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
                        // Once the ad appears, the timeout is dropped and back is allowed again.
                        // The result opens only when onAdFinish runs.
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

    /**
     * Builds the [value, caption] pair for the summary and returns null for a null context. When
     * freedRam > 0, it is multiplied by 1024 before SizeFormatter formats it. When the app count
     * is positive, the number goes into text[0]; the plural caption is formatted with 0 and then
     * has every "0" removed, so the caption carries no number. Otherwise both strings are fixed
     * resources.
     */
    public String[] getBoostTexts(Context context, long freedRam, int boostAppCount) {
        if (context == null) {
            return null;
        }
        String[] text = new String[2];
        if (freedRam > 0) {
            text[0] = SizeFormatter.format(freedRam * 1024);
            text[1] = String.format(Locale.US, context.getString(R.string.boost_freed_ram), "").replace(":", "");
        } else if (boostAppCount > 0) {
            text[0] = "" + boostAppCount;
            text[1] = String.format(Locale.US, context.getResources().getQuantityString(R.plurals.x_apps_boosted, 0), 0).replace("0", "");
        } else {
            text[0] = context.getString(R.string.string_optimized);
            text[1] = context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
        }
        return text;
    }

    /**
     * Variant that shows freedRam as a percentage and puts the app count into the plural caption
     * instead of into text[0].
     */
    public String[] getBoostTextsAlt(Context context, long freedRam, int boostAppCount) {
        if (context == null) {
            return null;
        }
        String[] text = new String[2];
        if (freedRam > 0) {
            text[0] = freedRam + "%";
            text[1] = String.format(Locale.US, context.getString(R.string.boost_freed_ram), "").replace(":", "");
        } else if (boostAppCount > 0) {
            text[0] = context.getString(R.string.string_optimized);
            text[1] = String.format(Locale.US, context.getResources().getQuantityString(R.plurals.x_apps_boosted, 0), boostAppCount);
        } else {
            text[0] = context.getString(R.string.string_optimized);
            text[1] = context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
        }
        return text;
    }


    @Override
    public void initViews() {
        isFromPopup = getIntent().getBooleanExtra("isFromPopup", false);
        ConfigHelper.getInstance().preloadInteractionAd(this, isFromPopup);
        UMEventCollecter.getInstance().page_start(TAG, isFromPopup);
        big_ads_img.removeAllViews();
        // Clears big_ads_img first so no earlier view remains, then fills it with the native ad
        // for placement 313.
        ConfigHelper.getInstance().requestAdShow(this, 313, big_ads_img, false, null);
        title_layout.setBackgroundColor(getResources().getColor(R.color.color_rubbish_scan_bg));
        StatusBarUtils.setTopPadding(this, title_layout);
        StatusBarUtils.setLightStatusBar(this, false);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_rubbish_scan_bg));

        tv_title.setText(R.string.junk_memory);
        iv_back.setVisibility(View.INVISIBLE);
        // Back is blocked from here until the timeout or an ad callback runs.
        isAnimFinish = false;

        rocket_circle.setProgressStateView(scan_state);
        rocket_circle.setCleanCallback(this);
        // The rocket gets a random value and 20000; it reports back through the CleanCallback
        // registered just above.
        rocket_circle.startRocket(RandomUtil.randomNumber(1300000f, 888000f, 0).longValue(), 20000);
    }

    @Override
    public void onBackPressedSupport() {
        if (isAnimFinish)
            super.onBackPressedSupport();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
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
        return R.layout.boost_from_notification;
    }

    @Override
    public void rocket_start() {
        // The callback can arrive while the activity is finishing; the animation and ad step are
        // skipped then.
        if (!isFinishing()) {
            rocket_circle.setVisibility(View.INVISIBLE);
            moveText();
        }
    }
}
