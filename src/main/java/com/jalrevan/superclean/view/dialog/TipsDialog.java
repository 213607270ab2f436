/*
 * Shows a full-width tip dialog with a title, a message and one action button. showDialog puts the
 * three strings into the fragment arguments, and initView copies them into the fields and then
 * into the bound text views. The close icon only dismisses the dialog. The action button dismisses
 * it and then calls onConfirm on the parent fragment when the dialog is nested, otherwise on the
 * activity. A touch outside does not close it.
 */
package com.jalrevan.superclean.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseDialogFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

public class TipsDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_tips_content)
    public TextView tvTipsContent;

    @BindView(R.id.tv_clean)
    public TextView tvClean;

    /**
     * These hold copies of the argument strings that initView reads.
     */
    private String title;
    private String content;
    private String btnStr;

    /**
     * 显示弹窗
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, String btnStr) {
        TipsDialog tipsDialog = new TipsDialog();
        // The text goes into the arguments bundle rather than fields, so it is still there when
        // the fragment is recreated.
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("content", content);
        arguments.putString("btnStr", btnStr);
        tipsDialog.setArguments(arguments);
        tipsDialog.setDialogFragment(fragmentManager);
    }



    @Override
    public void initView(View view) {
        super.initView(view);
        // Without arguments all three fields stay null and the text views are set to null.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            btnStr = getArguments().getString("btnStr");
        }

        tvTitle.setText(title);
        tvTipsContent.setText(content);
        tvClean.setText(btnStr);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @OnClick({R.id.tv_clean, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_clean:
                // The dialog is dismissed before the host is notified.
                dismiss();

                // The dialog sends the callback to its parent fragment when it has one, otherwise
                // to the activity. That host must implement ConfirmListener or the cast throws
                // ClassCastException.
                if (getParentFragment() == null) {
                    ((ConfirmListener) getActivity()).onConfirm();
                } else {
                    ((ConfirmListener) getParentFragment()).onConfirm();
                }


                break;
        }
    }


    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tips_dialog;
    }


    /**
     * 确认回调接口
     */
    public interface ConfirmListener {
        void onConfirm();

    }
}
