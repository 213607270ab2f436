/*
 * Shows a styled dialog describing one ApkEntity and forwards its two buttons to listeners. The
 * entity is fixed at construction and read only in onCreate, so later changes to it don't reach
 * the views once the dialog has been created. Listeners can be set before or after show, because
 * each click reads the field at click time. With no listener a click does nothing, and neither
 * button closes the dialog by itself.
 */
package app.clean.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevan.superclean.model.ApkEntity;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.SizeFormatter;

/**
 * 安装包详情: 图标、名称、版本、大小和路径。确认按钮对已安装的包是"卸载", 否则是"安装"。
 */
public class ApkConfirmDialog extends Dialog {

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    private final ApkEntity entity;
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;

    public ApkConfirmDialog(Activity activity, ApkEntity entity) {
        super(activity, R.style.MyDialog);
        this.entity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below can be looked up only after setContentView, since findViewById searches
        // the inflated layout. The size goes through SizeFormatter before it fills the apk_size
        // format.
        setContentView(R.layout.dialog_apk_confirm);
        ((ImageView) findViewById(R.id.iv_apk_icon)).setImageDrawable(entity.getApkIcon());
        ((TextView) findViewById(R.id.tv_apk_name)).setText(entity.getApkName());
        ((TextView) findViewById(R.id.tv_apk_version)).setText(getContext().getString(R.string.apk_version, entity.getVersionName()));
        ((TextView) findViewById(R.id.tv_apk_size)).setText(getContext().getString(R.string.apk_size, SizeFormatter.format(entity.getApkSize())));
        ((TextView) findViewById(R.id.tv_apk_path)).setText(entity.getApkPath());
        TextView confirm = findViewById(R.id.tv_dialog_confirm);
        confirm.setText(entity.isInstall() ? R.string.uninstall : R.string.install);
        confirm.setOnClickListener(v -> {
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

    /**
     * Sets the cancel-button listener; null is allowed and makes that button a no-op.
     */
    public void setNoOnclickListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setYesOnclickListener(ConfirmListener listener) {
        confirmListener = listener;
    }
}
