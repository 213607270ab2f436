/*
 * Shows the mine page inside MainFragment's pager: the app name, an optimization count and an
 * install date read from UserData on each resume, and clickable rows. The customer service row
 * appears only when ConfigHelper supplies a feedback QQ, and the share row only when sharing is
 * enabled. All row clicks meet in one onClick that switches on the view id. Sharing goes through
 * one reused ShareDialog, whose two buttons send the same webpage either to a WeChat chat or to
 * the timeline.
 */
package com.jalrevan.superclean.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrevan.superclean.base.ui.BaseMVPFragment;
import com.jalrevan.superclean.model.FunctionItem;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.activity.SettingActivity;
import com.jalrevan.superclean.view.activity.mine.CustomerServiceActivity;
import com.jalrevan.superclean.view.fragment.func.FunctionFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.common.handler.CallbackHandler;
import app.clean.core.dialog.ShareDialog;
import app.clean.core.presenter.FuncListPresenter;
import app.clean.core.presenter.contract.FuncListContract;
import app.clean.core.util.ToastUtils;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 我的主界面
 */
public class MyFragment extends BaseMVPFragment<FuncListPresenter> implements FuncListContract.FuncListView {

    /**
     * App id that both share methods pass to WXAPIFactory.
     */
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    private final CallbackHandler mHandler = new CallbackHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            }
            return false;
        }
    });
    @BindView(R.id.rl_customer_service)
    public RelativeLayout feedbackLayout;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.rl_share)
    public RelativeLayout rl_share;
    @BindView(R.id.tv_size)
    public TextView tvSize;
    @BindView(R.id.tv_day)
    public TextView tvDay;

    /**
     * Created on the first share tap and reused for every later one.
     */
    private ShareDialog shareDialog;


    @Override
    public FuncListPresenter createPresenter() {
        return new FuncListPresenter();
    }

    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initViews(View view) {
        // An empty or null feedback QQ hides the customer service row.
        if (TextUtils.isEmpty(ConfigHelper.getInstance().getFeedbackQQ())) {
            feedbackLayout.setVisibility(View.GONE);
        } else {
            feedbackLayout.setVisibility(View.VISIBLE);
        }

        tv_name.setText(getString(R.string.app_name));
        if (ConfigHelper.getInstance().isShareEnable()) {
            rl_share.setVisibility(View.VISIBLE);
        } else {
            rl_share.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_af, R.id.rl_customer_service, R.id.rl_set, R.id.rl_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_af:
                // The parent is MainFragment because its pager adapter was built with
                // MainFragment's child fragment manager, and FunctionFragment is started through
                // that parent. When the parent is anything else, the click does nothing.
                if (getParentFragment() instanceof MainFragment) {
                    ((MainFragment) getParentFragment()).start(FunctionFragment.newInstance());
                    // The animator is set on this fragment after the start call.
                    setFragmentAnimator(new FragmentAnimator(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out));
                }
                break;

            case R.id.rl_set:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

            case R.id.rl_share:
                showShare();
                break;

            case R.id.rl_customer_service:
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                break;
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void showShare() {
        // Listeners are attached only when the dialog is first built, so both buttons keep these
        // handlers on every later show.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext(), R.style.MyDialog);
            shareDialog.setNoOnclickListener(new ShareDialog.OnNoClickListener() {
                @Override
                public void onNoClick() {
                    // The share URL is read from config on each tap; an empty value falls back to
                    // the fixed app store page URL.
                    String url = ConfigHelper.getInstance().getShareUrl();
                    if (TextUtils.isEmpty(ConfigHelper.getInstance().getShareUrl())) {
                        url = "https://android.myapp.com/myapp/detail.htm?apkName=com.jalrevan.superclean.wifi.wifibl";
                    }
                    // The no button shares to a WeChat chat with no thumbnail, then closes the
                    // dialog.
                    shareWeb(getContext(), url, getString(R.string.setting_share_app), getString(R.string.setting_share_app_context), null);
                    shareDialog.dismiss();
                }
            });
            shareDialog.setYesOnclickListener(new ShareDialog.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    String url = ConfigHelper.getInstance().getShareUrl();
                    if (TextUtils.isEmpty(ConfigHelper.getInstance().getShareUrl())) {
                        url = "https://android.myapp.com/myapp/detail.htm?apkName=com.jalrevan.superclean.wifi.wifibl";
                    }
                    // The yes button shares the same title, text and URL to the WeChat timeline.
                    shareCircle(getContext(), url, getString(R.string.setting_share_app), getString(R.string.setting_share_app_context), null);
                    shareDialog.dismiss();
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Builds a webpage message from url, title and description and sends it to a WeChat chat. If
     * WeChat is not installed, it shows a toast and sends nothing.
     */
    public static void shareWeb(Context context, String url, String title, String description, Bitmap thumbImage) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WECHAT_APPID);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;
        wxMediaMessage.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses this same transaction string.
        req.transaction = "webpage";
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 目标场景, 发送到对话: SendMessageToWX.Req.WXSceneSession,发送到朋友圈: WXSceneTimeline,添加到微信收藏：WXSceneFavorite
        iwxapi.sendReq(req);
    }

    /***
     *点击分享到微信朋友圈
     */
    public static void shareCircle(Context context, String url, String title, String description, Bitmap thumbImage) {
        // Builds the same message as shareWeb; the only difference is the target scene set below.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WECHAT_APPID);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;
        wxMediaMessage.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;// 目标场景, 发送到对话: SendMessageToWX.Req.WXSceneSession,发送到朋友圈: WXSceneTimeline,添加到微信收藏：WXSceneFavorite
        iwxapi.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are refreshed on every resume, so a value that changed while another screen
        // was open shows on return; the install date is turned into text before formatting.
        tvSize.setText(getString(R.string.net_opt_times, UserData.getWifiOptTotal()));
        tvDay.setText(getString(R.string.app_install_date_1, "" + UserData.getInstalledDate()));
    }

    @Override
    public void getFuncListSuccess(List<FunctionItem> items) {

    }
}
