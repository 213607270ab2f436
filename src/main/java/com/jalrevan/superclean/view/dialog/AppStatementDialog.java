/*
 * Shows the app statement as a centered dialog three quarters of the screen wide, with a 0.7 dim,
 * which a touch outside does not close. When its view is created it first notifies the host
 * activity, then builds the statement text and turns the user-agreement and privacy-policy phrases
 * into tappable links that open an in-app web page. Agreeing closes the dialog, saves consent in
 * UserData and calls onAgree. Disagreeing only calls onDisAgree and leaves the dialog open.
 * Callbacks reach the activity only when it implements AgreementListener.
 */
package com.jalrevan.superclean.view.dialog;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jalrevan.superclean.base.ui.BaseDialogFragment;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.view.activity.ToWebViewActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.common.utils.ScreenUtils;

public class AppStatementDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.to_dialog_app_statement;
    }

    @Override
    public float getDimAmount() {
        // 背景黑色透明度
        return 0.7f;
    }

    @Override
    public int getAnimationsResid() {
        // 弹出动画
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getWidth() {
        // The width is truncated to whole pixels; for example, on a 1080 px wide screen 1080 *
        // 0.75 = 810.
        return (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);
    }


    @Override
    public boolean isSetOnKeyListener() {
        return true;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed, then consent is written, then onAgree is called, so the flag is
        // already stored when the host's callback runs.
        if (v.getId() == R.id.btn_agree) {
            dismiss();
            UserData.setIsAgree(getContext(), true);
            if (getActivity() instanceof AgreementListener) {
                ((AgreementListener) getActivity()).onAgree();
            }
        } else if (v.getId() == R.id.btn_disagree) {
            if (getActivity() instanceof AgreementListener) {
                ((AgreementListener) getActivity()).onDisAgree();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host hears onCreated before the buttons and links are set up.
        if (getActivity() instanceof AgreementListener) {
            ((AgreementListener) getActivity()).onCreated();
        }
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);
        TextView tvDetail = view.findViewById(R.id.tv_detail);
        String app_name = getString(R.string.app_name);
        // The app name fills four placeholders in the statement template.
        String content = getString(R.string.to_app_statement_content, app_name, app_name, app_name, app_name);
        String userAgreement = getString(R.string.to_wd_user_agreement);
        // lastIndexOf links the last occurrence of the phrase, so an earlier mention in the prose
        // stays plain text.
        int startIndex1 = content.lastIndexOf(userAgreement);
        // The span end is exclusive; for example, a phrase found at index 40 with length 6 covers
        // indices 40 to 45.
        int endIndex1 = startIndex1 + userAgreement.length();

        String privacyPolicy = getString(R.string.to_wd_privacy_policy);
        int startIndex2 = content.lastIndexOf(privacyPolicy);
        int endIndex2 = startIndex2 + privacyPolicy.length();

        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods
        // below.
        tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The user agreement opens a fixed address, with the phrase itself as the page
                // title.
                openLink("https://privacy.example/user.html", getString(R.string.to_wd_user_agreement));
            }

            // Each link keeps the default span styling except the underline and uses the c_06afc8
            // color.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.c_06afc8));
            }
        }, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    // The privacy address is not built in; it is read at tap time from the
                    // manifest meta-data key PRIVACY_URL.
                    ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                    String urlAddress = applicationInfo.metaData.getString("PRIVACY_URL");
                    openLink(urlAddress, getString(R.string.to_wd_privacy_policy));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.c_06afc8));
            }
        }, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is set only after both spans are attached, so the view receives the finished
        // links.
        tvDetail.setText(sb);
    }

    private void openLink(String url, String title) {
        // Both links go through here and always pass true as the last argument to
        // ToWebViewActivity.start.
        ToWebViewActivity.start(getContext(), url, title, true);
    }

    /**
     * The host activity implements this to learn when the dialog is shown and which button was
     * pressed.
     */
    public interface AgreementListener {
        void onAgree();

        void onDisAgree();

        void onCreated();

    }

    /**
     * Creates an instance without arguments and hands it to the base class to show on the given
     * manager.
     */
    public static void show(FragmentManager fm) {
        new AppStatementDialog().setDialogFragment(fm);
    }
}
