/*
 * Asks the user to confirm deleting a number of installer files and passes the answer to
 * listeners. The count is formatted into the delete_apk_confirm string when the dialog is created,
 * so it must be known before show. Neither button dismisses the dialog; each only calls its
 * listener if one is set, so that listener has to close it.
 */
package app.clean.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * 删除安装包前的确认: "确定删除 N 个安装包?"
 */
public class DeleteConfirmDialog extends Dialog {

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    private final int count;
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;

    public DeleteConfirmDialog(Activity activity, int count) {
        super(activity, R.style.MyDialog);
        this.count = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count fills the format argument as given, so 0 or a negative number is shown
        // unchanged.
        setContentView(R.layout.dialog_delete_apk);
        ((TextView) findViewById(R.id.tv_delete_content)).setText(getContext().getString(R.string.delete_apk_confirm, count));
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }

    public void setNoOnclickListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setYesOnclickListener(ConfirmListener listener) {
        confirmListener = listener;
    }
}
