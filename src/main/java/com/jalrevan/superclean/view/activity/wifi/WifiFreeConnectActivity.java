/*
 * Plays a free Wi-Fi connection animation around an ad; its result screen always reports a failed
 * connection. initViews starts two pulsing rings half a cycle apart and calls showAd, which
 * requests ad 230 and arms TimeoutTask either at once or after 10 s, depending on what the request
 * returns. Either the ad's finish callback or TimeoutTask sets isAdFinish and starts four spinning
 * status icons, and the last icon to stop calls showResult. isAdFinish gates the back button.
 * hasExitAdShow, set only by the ad 232 that TimeoutTask requests, decides whether finish requests
 * that ad again.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.PureAdEvent;
import com.jalrevan.superclean.view.fragment.wifi.CommonCleanResultFragment;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

import lib.app.core.ad.AdScene;
import lib.app.core.presenter.WifiFreeConnectPresenter;
import lib.app.core.presenter.contract.WifiFreeConnectContract;
import cleaner.app.core.util.HandlerUtil;
import app.clean.core.util.StatusBarUtils;
import lib.app.core.util.TaskScheduler;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * WiFi免费连接
 */

public class WifiFreeConnectActivity extends BaseMvpActivity<WifiFreeConnectPresenter> implements WifiFreeConnectContract.IView {
    private static final String TAG = "WifiFreeConnectActivity";
    private static final AdScene AD_NET_OPT = AdScene.NATIVE_NET_OPT;

    private boolean isFromPopup = false;
    /**
     * True once the status animation has started, from onAdFinish or TimeoutTask. Until then back
     * presses are ignored; afterwards a late onAdFinish is skipped.
     */
    private boolean isAdFinish = false;
    public static int launchCount;

    /**
     * Set only when the ad requested in TimeoutTask is shown; finish then skips its own request.
     */
    private boolean hasExitAdShow = false;
    private int splashFrom;
    @BindView(R.id.iv_status_1)
    public ImageView mIvStatus1;
    @BindView(R.id.iv_status_2)
    public ImageView mIvStatus2;
    @BindView(R.id.iv_status_3)
    public ImageView mIvStatus3;
    @BindView(R.id.iv_status_4)
    public ImageView mIvStatus4;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.wifi_free_lay_tips)
    public ViewGroup mTipsLay;
    @BindView(R.id.fl_result)
    public FrameLayout fl_result;
    @BindView(R.id.iv_anim_circle_1)
    public ImageView iv_anim_circle_1;
    @BindView(R.id.iv_anim_circle_2)
    public ImageView iv_anim_circle_2;
    @BindView(R.id.rl_wifi_connect_anim)
    public RelativeLayout rl_anim;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, WifiFreeConnectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Spins the four icons for 3, 6, 9 and 12 repeats of a 600 ms turn, that is 4, 7, 10 and 13
     * turns. They stop one by one at 2.4, 4.2, 6.0 and 7.8 s. Only the fourth is flagged as last.
     */
    private void playStatusAnima() {
        mIvStatus1.setImageResource(R.drawable.ic_loading);
        mIvStatus2.setImageResource(R.drawable.ic_loading);
        mIvStatus3.setImageResource(R.drawable.ic_loading);
        mIvStatus4.setImageResource(R.drawable.ic_loading);
        mIvStatus1.startAnimation(getRotateAnimation(3, mIvStatus1, false));
        mIvStatus2.startAnimation(getRotateAnimation(6, mIvStatus2, false));
        mIvStatus3.startAnimation(getRotateAnimation(9, mIvStatus3, false));
        mIvStatus4.startAnimation(getRotateAnimation(12, mIvStatus4, true));
    }

    /**
     * One ring pulse in milliseconds; half of it, 600 ms, is the delay before the second ring
     * starts.
     */
    private final long anim_ms = 1200;
    /**
     * Does what onAdFinish does, but without its isAdFinish check, and then requests ad 232,
     * recording whether it was shown in hasExitAdShow.
     */
    private final Runnable TimeoutTask = new Runnable() {
        @Override
        public void run() {
            playStatusAnima();
            mHeaderView.setVisibility(View.VISIBLE);
            isAdFinish = true;
            ConfigHelper.getInstance().requestAdShow(WifiFreeConnectActivity.this, 232, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
                @Override
                public void onAdShow() {
                    hasExitAdShow = true;
                }
            });

        }
    };

    /**
     * The repeating set scales the first ring from 1.0 to 1.8 about its center while combining a
     * fade-in and a fade-out. The set's anim_ms duration is pushed to each child.
     */
    private void playCircle1Anim() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(anim_ms / 2);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(anim_ms / 2);
        scaleAnimation.setDuration(anim_ms);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(anim_ms);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(alphaAnimation2);
        iv_anim_circle_1.startAnimation(animationSet);
        // Stays hidden until playCircle2Anim runs 600 ms later.
        iv_anim_circle_2.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pulse as playCircle1Anim on the second ring, which it first makes visible again.
     */
    private void playCircle2Anim() {
        iv_anim_circle_2.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(anim_ms / 2);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(anim_ms / 2);
        scaleAnimation.setDuration(anim_ms);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(anim_ms);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(alphaAnimation2);
        iv_anim_circle_2.startAnimation(animationSet);
    }

    /**
     * Builds a linear 360-degree turn about the view's center: 600 ms, played repeatCount extra
     * times. On end, an icon that is not last switches to the selected image. The last keeps the
     * loading image and posts showResult 500 ms later, which for the fourth icon is 8.3 s after
     * playStatusAnima.
     */
    private Animation getRotateAnimation(int repeatCount, final ImageView view, final boolean isLast) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(repeatCount);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isLast) {
                    view.setImageResource(R.drawable.ic_fast_items_select);
                }
                if (isLast) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResult();
                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return rotate;
    }

    /**
     * Shows the failure title and retry tip, hiding the tips and ring layouts before revealing
     * fl_result.
     */
    public void showResult() {
        String main = getString(R.string.free_wifi_connect_failed);
        String sub = getString(R.string.free_wifi_retry_tip);
        mTipsLay.setVisibility(View.INVISIBLE);
        rl_anim.setVisibility(View.INVISIBLE);
        fl_result.setVisibility(View.VISIBLE);
        loadRootFragment(R.id.fl_result, CommonCleanResultFragment.getInstance(main, sub, AD_NET_OPT, isFromPopup, CommonCleanResultFragment.FROM_FREE_CONNECT), true, true);
//设置切换Fragment动画
        setFragmentAnimator(new FragmentAnimator(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out));
    }

    /**
     * Also reached from the header icon. Unless ad 232 was already shown, an INTERACTION config is
     * posted as a PureAdEvent; any other or missing config goes through requestAdShow.
     */
    @Override
    public void finish() {
        if (!hasExitAdShow) {
            CloudConfig.AdCfg adCfg = ConfigHelper.getInstance().getAdCfg(232);
            if (adCfg != null && TextUtils.equals("INTERACTION", adCfg.getAd_type())) {
                EventBus.getDefault().post(new PureAdEvent(adCfg, false));
            } else {
                ConfigHelper.getInstance().requestAdShow(this, 232, null, false, null);
            }
        }
        super.finish();
    }

    @Override
    public WifiFreeConnectPresenter createPresenter() {
        return new WifiFreeConnectPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_free_connect;
    }

    @Override
    public void initViews() {
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setPaddingForHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                super.onIconClick(view);
                finish();
            }
        });
        // The header, and with it the close icon, stays hidden until an ad shows, the ad finishes
        // or the timeout runs.
        mHeaderView.setVisibility(View.INVISIBLE);
        rl_anim.setVisibility(View.VISIBLE);
        mTipsLay.setVisibility(View.VISIBLE);
        playCircle1Anim();
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playCircle2Anim();
            }
        }, anim_ms / 2);
        showAd();
    }

    /**
     * Back presses do nothing until isAdFinish is set.
     */
    @Override
    public void onBackPressedSupport() {
        if (isAdFinish) {
            super.onBackPressedSupport();
        }
    }

    /**
     * Resets the layouts to the animation state, with the result container gone, then requests ad
     * 230.
     */
    public void showAd() {
        mTipsLay.setVisibility(View.VISIBLE);
        rl_anim.setVisibility(View.VISIBLE);
        fl_result.setVisibility(View.GONE);

        boolean adShow = ConfigHelper.getInstance().requestAdShow(this, 230, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
            @Override
            public void onAdFinish() {
                // The timeout may have started the status icons already.
                if (isAdFinish) {
                    return;
                }
                TaskScheduler.cancel(TimeoutTask);
                mHeaderView.setVisibility(View.VISIBLE);
                isAdFinish = true;
                playStatusAnima();
            }

            // Cancels the timeout, so the status animation waits for onAdFinish.
            @Override
            public void onAdShow() {
                TaskScheduler.cancel(TimeoutTask);
                mHeaderView.setVisibility(View.VISIBLE);
            }
        });
        // A false result posts the timeout with no delay, so it drives the status animation. A
        // true result gives it 10 s unless onAdShow or onAdFinish cancels it first.
        if (!adShow) {
            TaskScheduler.postDelayed(TimeoutTask, 0);
        } else {
            TaskScheduler.postDelayed(TimeoutTask, 10000L);
        }
    }
}
