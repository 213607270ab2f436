/*
 * A share dialog with three buttons: two forward to the no and yes listeners, and the third only
 * dismisses. Taps outside the dialog also close it. The two share buttons leave the dialog open
 * unless their listener dismisses it. A missing listener makes its button a no-op.
 */
package app.clean.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * 分享弹窗: "no" 按钮分享给微信好友, "yes" 按钮分享到朋友圈, 取消关闭弹窗。
 */
public class ShareDialog extends Dialog {

    public interface OnNoClickListener {
        void onNoClick();
    }

    public interface OnYesClickListener {
        void onYesClick();
    }

    private OnNoClickListener noOnclickListener;
    private OnYesClickListener yesOnclickListener;

    /**
     * themeResId goes straight to Dialog, so the caller picks the style.
     */
    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Outside taps close the dialog the same way the cancel button does.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.share_wechat).setOnClickListener(v -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
        findViewById(R.id.share_timeline).setOnClickListener(v -> {
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            }
        });
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    public void setNoOnclickListener(OnNoClickListener listener) {
        noOnclickListener = listener;
    }

    public void setYesOnclickListener(OnYesClickListener listener) {
        yesOnclickListener = listener;
    }
}
