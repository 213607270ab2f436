/*
 * Runs the Wi-Fi optimize screen. It plays one of two animations: spinning status icons, or a
 * finish animation when UserData reports that the shown network needs no optimizing. Both paths
 * end in showAd, which asks ConfigHelper for ad 200 and arms TimeoutTask. The ad callbacks or the
 * timeout then call showResult, which loads a CommonCleanResultFragment and sets isAnimFinish so
 * the back key works again. TimeoutTask also requests ad 202 and records in hasExitAdShow whether
 * it appeared, and finish() reads that flag before requesting another exit ad.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.EventMsg;
import com.jalrevan.superclean.model.events.NativeAdPreloadEvent;
import com.jalrevan.superclean.model.events.PureAdEvent;
import com.jalrevan.superclean.model.events.WifiOptimizeFinishEvent;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.fragment.wifi.CommonCleanResultFragment;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

import lib.app.core.ad.AdScene;
import app.clean.core.presenter.WifiOptimizePresenter;
import app.clean.core.presenter.contract.WifiOptimizeContract;
import app.junk.core.util.NetworkUtils;
import lib.app.core.util.ExitAdTracker;
import lib.common.base.util.SpUtils;
import app.clean.core.util.StatusBarUtils;
import cleaner.app.core.util.HandlerUtil;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class WifiOptimizeActivity extends BaseMvpActivity<WifiOptimizePresenter> implements WifiOptimizeContract.View {
    /**
     * Native ad scene that initViews preloads and showResult hands to the result fragment, so the
     * preload and the display use the same scene.
     */
    private static final AdScene AD_NET_OPT = AdScene.NATIVE_NET_OPT;

    private static final String TAG = "WifiOptimizeActivity";

    /**
     * 优化得分
     */
    public static int optimizeScore = 0;
    /**
     * header view
     */
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    /**
     * 图标
     */
    @BindView(R.id.iv_status_1)
    public ImageView mIvStatus1;
    /**
     * Second spinning icon. Its rotation runs longest and is the only one whose end triggers
     * showAd.
     */
    @BindView(R.id.iv_status_2)
    public ImageView mIvStatus2;
    /**
     * WiFi名称
     */
    @BindView(R.id.tv_wifi_name)
    public TextView mTvWifiName;
    /**
     * 最佳状态
     */
    @BindView(R.id.tv_best_status)
    public TextView mTvBestStatus;
    /**
     * 状态lottie
     */
    @BindView(R.id.lottie_wifi_opt)
    public LottieAnimationView mLottieWifiOpt;

    /**
     * 提示说明
     */
    @BindView(R.id.lay_tips)
    public ViewGroup mTipsLay;

    /**
     * 优化结果
     */
    @BindView(R.id.lay_finish)
    public ViewGroup mFinishLay;

    /**
     * Played only on the no-optimization path; its end starts the fade-in of mTvBestStatus.
     */
    @BindView(R.id.lottie_finish)
    public LottieAnimationView mLottieFinish;

    /**
     * Read from the "isFromPopup" extra and passed to every ad request, ad event and page
     * statistics call in this class.
     */
    private boolean isFromPopup = false;
    /**
     * 动画是否已经结束，未结束点击返回键不生效
     */
    private boolean isAnimFinish = true;

    /**
     * Set from the "is_auto" extra and forwarded in WifiOptimizeFinishEvent when the result is
     * shown.
     */
    private boolean isAutoStart;

    private int splashFrom;
    /**
     * 退出标准广告是否已展示，展示后退出不做插屏广告展示
     */
    private boolean hasExitAdShow = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_optimize;
    }

    @Override
    public WifiOptimizePresenter createPresenter() {
        return new WifiOptimizePresenter();
    }

    /**
     * Reads the launch extras, preloads ads, counts the visit, then picks the animation path.
     */
    @Override
    public void initViews() {
        isFromPopup = getIntent().getBooleanExtra("isFromPopup", false);
        ConfigHelper.getInstance().preloadInteractionAd(this, isFromPopup);
        UMEventCollecter.getInstance().page_start(TAG, isFromPopup);
        // The persisted click counter goes up by one each time this runs, so 3 becomes 4.
        int clickNum = UserData.getClickNum(mContext);
        clickNum++;
        UserData.setClickNum(mContext, clickNum);

        StatusBarUtils.setDarkFont(this, true);
        StatusBarUtils.setPaddingTop(this, mHeaderView);

        isAutoStart = getIntent().getBooleanExtra("is_auto", false);
        // The auto-start flag is only ever written as true here; a launch without it never clears
        // the stored value.
        if (isAutoStart) {
            SpUtils.getInstance().putBoolean("sp_key_has_auto_start_acc", true);
        }

        splashFrom = getIntent().getIntExtra("key_splash_from", 0);

        // The header icon closes the screen through finish(), so it runs the same exit-ad checks
        // as any other exit.
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {

            @Override
            public void onIconClick(View v) {
                super.onIconClick(v);
                finish();
            }
        });

        String wifi = getIntent().getStringExtra("WIFI");
        // An empty or absent WIFI extra falls back to the connected network name from
        // NetworkUtils.
        mTvWifiName.setText(TextUtils.isEmpty(wifi)?NetworkUtils.getInstance(this).getWifiName():wifi);

        //加载广告数据
        setAdScene();
        preloadNativeAd();

        // The path is chosen from the text now in mTvWifiName, and showResult checks that same
        // text again to pick its wording.
        if (!UserData.isNetworkNeedOptimize(this, mTvWifiName.getText().toString())) {
            playFinishAnima();
        } else {
            playStatusAnima();
        }
    }

    private void preloadNativeAd() {
        EventBus.getDefault().post(new NativeAdPreloadEvent(AD_NET_OPT));
    }

    private void playStatusAnima() {
        mLottieWifiOpt.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        mLottieWifiOpt.playAnimation();

        //启动动画
        mHeaderView.setVisibility(View.INVISIBLE);
        // Blocks the back key until showResult or TimeoutTask sets the flag back to true.
        isAnimFinish = false;

        // Each turn lasts 600 ms and repeats repeatCount more times. So 4 repeats give 5 turns
        // (3000 ms) and 8 repeats give 9 turns (5400 ms), and mIvStatus2 finishes last.
        mIvStatus1.startAnimation(getRotateAnimation(4, mIvStatus1, false));
        mIvStatus2.startAnimation(getRotateAnimation(8, mIvStatus2, true));
    }

    /**
     * Builds a linear full turn around the view's centre. When it ends, the icon switches to the
     * selected drawable, and if showAdAfter is set, showAd runs 500 ms later.
     */
    private Animation getRotateAnimation(int repeatCount, ImageView view, boolean showAdAfter) {
        mHeaderView.setVisibility(View.INVISIBLE);
        isAnimFinish = false;

        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(600);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(repeatCount);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setImageResource(R.drawable.ic_fast_items_select);
                if (showAdAfter){
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WifiOptimizeActivity.this.showAd();
                        }
                    }, 500);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return ra;
    }

    /**
     * Hides the scan views, plays mLottieFinish, fades mTvBestStatus in over 250 ms, then calls
     * showAd 500 ms after the fade ends.
     */
    private void playFinishAnima() {
        // Set false so the back key is ignored through the whole finish sequence, not just the
        // scan path.
        isAnimFinish = false;
        mLottieWifiOpt.setVisibility(View.INVISIBLE);
        mTipsLay.setVisibility(View.INVISIBLE);
        mFinishLay.setVisibility(View.VISIBLE);

        mLottieFinish.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mTvBestStatus, View.ALPHA, 0f, 1f).setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        mLottieFinish.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WifiOptimizeActivity.this.showAd();
                            }
                        }, 500);

                    }
                });
                animator.start();
            }
        });

        mLottieFinish.playAnimation();
    }

    private void setAdScene() {
        switch (splashFrom) {
            case 6:
            case 7:
            case 8:
            case 9:
                //广告场景 -- 外部结果页插屏
                AdScene adScene = AdScene.INTERACTION_EXTERNAL_RESULT;
                break;
            default:
                //广告场景 -- 网络优化结果页插屏
                adScene = AdScene.INTERACTION_NET_OPT;
                break;
        }
    }

    /**
     * Shows the result without waiting for ad 200. It then requests ad 202, and if that ad
     * appears, it sets hasExitAdShow so finish() skips its own exit ad.
     */
    private Runnable TimeoutTask = new Runnable() {
        @Override
        public void run() {
            mHeaderView.setVisibility(View.VISIBLE);
            isAnimFinish = true;
            showResult();
            ConfigHelper.getInstance().requestAdShow(WifiOptimizeActivity.this, 202, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
                @Override
                public void onAdShow() {
                    hasExitAdShow = true;
                }
            });
        }
    };

    /**
     * 展示广告，未能展示或超时后显示结果
     */
    private void showAd() {
        // If requestAdShow returns false, TimeoutTask is posted with zero delay so the result
        // appears at once. Otherwise the screen waits up to 10000 ms for onAdShow or onAdFinish
        // before the timeout takes over.
        if (!ConfigHelper.getInstance().requestAdShow(this, 200, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
            @Override
            public void onAdFinish() {
                // The isAnimFinish check keeps showResult from running a second time after
                // TimeoutTask or the other callback has already run it.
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
        })) {
            HandlerUtil.postDelayed(TimeoutTask, 0);
        }else {
            HandlerUtil.postDelayed(TimeoutTask, 10000);
        }
    }

    /**
     * Only launcher that sets WIFI and is_auto. The other two set no extras, so the name falls
     * back to NetworkUtils and is_auto to false.
     */
    public static void startActivity(Activity activity, String wifiName, boolean isAuto) {
        Intent i = new Intent(activity, WifiOptimizeActivity.class);
        i.putExtra("WIFI", wifiName);
        i.putExtra("is_auto", isAuto);
        activity.startActivity(i);
    }

    @Override
    public void finish() {
        // No exit ad if one was already shown from TimeoutTask, on first start, or when
        // ExitAdTracker says one was shown.
        if (!hasExitAdShow && !ConfigHelper.getInstance().isFirstStart() && !ExitAdTracker.INSTANCE.isShown()){
            // An exit ad config for id 202 whose type is INTERACTION is handed over as a
            // PureAdEvent. A missing or other config is requested directly with no callback.
            CloudConfig.AdCfg adCfg = ConfigHelper.getInstance().getAdCfg(202);
            if (adCfg != null && TextUtils.equals("INTERACTION", adCfg.getAd_type())) {
                EventBus.getDefault().post(new PureAdEvent(adCfg, isFromPopup));
            } else {
                ConfigHelper.getInstance().requestAdShow(
                        this,
                        202,
                        null,
                        isFromPopup,
                        null);
            }
        }
        // Cleared on every exit, whichever branch above ran.
        ExitAdTracker.INSTANCE.clear();
        EventBus.getDefault().post(new EventMsg(266));
        super.finish();
    }

    public static void launch(Activity activity, int from) {
        activity.startActivity(new Intent(activity, WifiOptimizeActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
     * application or service context.
     */
    public static void launchInNewTask(Context context) {
        final Intent intent = new Intent(context, WifiOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hides every animation view, picks the title and subtitle, and loads the result fragment into
     * fl_result.
     */
    public void showResult() {
        mLottieWifiOpt.setVisibility(View.INVISIBLE);
        mTipsLay.setVisibility(View.INVISIBLE);
        mFinishLay.setVisibility(View.INVISIBLE);

        String title;
        CharSequence subTitle;
        if (UserData.isNetworkNeedOptimize(this,mTvWifiName.getText().toString())){
            title = getString(R.string.wifi_opt_result_title);
            // nextInt(30) yields 0 to 29, so optimizeScore falls between 20 and 49. For example,
            // 17 gives 37, and the subtitle shows "37%".
            optimizeScore = new Random().nextInt(30) + 20;
            subTitle = Html.fromHtml(getString(R.string.wifi_opt_result_subtitle, optimizeScore + "%"));
            // Total count, last optimize time and last network name are saved only on this branch,
            // not when no optimizing was needed.
            UserData.addWifiOptTotal();
            UserData.saveLastWifiOptTime(this, System.currentTimeMillis());
            UserData.setLastNetName(mTvWifiName.getText().toString());
        }else {
            title = getString(R.string.net_opt_result_title_2);
            subTitle = getString(R.string.net_opt_result_subtitle_2);
        }

        // Repeats what the callbacks and TimeoutTask do, so a direct call also restores the header
        // and the back key.
        mHeaderView.setVisibility(View.VISIBLE);
        isAnimFinish = true;

        loadRootFragment(R.id.fl_result, CommonCleanResultFragment.getInstance(
                title,
                subTitle,
        AD_NET_OPT,
        isFromPopup,
        CommonCleanResultFragment.FROM_WIFI_OPTIMIZE),
        false,
        true);

        setFragmentAnimator(new FragmentAnimator(
                R.anim.anim_acc_result_in,
                R.anim.anim_acc_result_out));

        // Posted on both branches, carrying the auto-start flag.
        EventBus.getDefault().post(new WifiOptimizeFinishEvent(isAutoStart));
    }

    @Override
    public void onBackPressedSupport() {
        // Back is swallowed while isAnimFinish is false, from the start of either animation until
        // the result is shown.
        if (isAnimFinish) {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onDestroy() {
        UMEventCollecter.getInstance().page_end(TAG, null, isFromPopup);
        // Keeps a pending TimeoutTask from calling showResult and requesting ad 202 after the
        // activity is destroyed.
        HandlerUtil.cancel(TimeoutTask);
        super.onDestroy();
    }
}
