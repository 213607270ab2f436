/*
 * Shows an introduction screen for notification cleaning. When the start button is tapped, it
 * opens NotificationCleanActivity if this app already has notification-listener access; otherwise
 * it asks the user to grant that access in system settings. initViews reads the isFromPopup extra.
 * That flag is reported when the page starts and again in onDestroy, and it is passed on to the
 * clean screen. Both bound views send their clicks to onClick: the close icon only finishes, and
 * the start button runs the access check.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.widget.RippledTextView;
import com.jalrevan.superclean.wifi.wifibl.R;

import cleaner.app.core.presenter.CleanPresenter;
import cleaner.app.core.presenter.contract.CleanContract;
import app.clean.core.util.ToastUtils;

public class NCIntroActivity extends BaseMvpActivity<CleanPresenter> implements CleanContract.CleanView {

    private static final String TAG = "NCIntroActivity";
    @BindView(R.id.nc_intro_bottom_start_btn)
    public RippledTextView nc_intro_bottom_start_btn;
    /**
     * Secure settings key whose value lists the enabled notification listeners as flattened
     * component names joined by ':'.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    private boolean isFromPopup = false;

    @Override
    public void initViews() {
        // This flag is forwarded to NotificationCleanActivity and reported when the page starts and
        // ends.
        isFromPopup = getIntent().getBooleanExtra("isFromPopup", false);
        UMEventCollecter.getInstance().page_start(TAG, isFromPopup);
        getWindow().setStatusBarColor(getResources().getColor(R.color.c_35465d));

        nc_intro_bottom_start_btn.startRipple();
    }

    /**
     * Returns true when any listed listener belongs to this app's package. For example, the value
     * "p.one/.L:p.two/.M" with package "p.two" matches on the second entry. A null or empty
     * setting gives false.
     */
    private boolean isNotifiEnabled() {
        String pkgName = mContext.getPackageName();
        final String flat = Settings.Secure.getString(mContext.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // An entry that cannot be parsed gives null and is skipped, so the scan goes on to
                // the remaining entries.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void onNotificationClick() {
        if (isNotifiEnabled()) {
            Intent intent = new Intent(mContext, NotificationCleanActivity.class);
            intent.putExtra("isFromPopup", isFromPopup);
            mContext.startActivity(intent);
            // Finishing here means back from the clean screen does not return to this intro.
            finish();
        } else {
            // Without access, a dialog explains why it is needed. OK tries to open the
            // notification-listener settings, and Cancel only dismisses the dialog.
            AlertDialog.Builder notifyBuilder = new AlertDialog.Builder(mContext).setTitle(getString(R.string.tt_tip))
                    .setMessage(getString(R.string.request_notification_permission))
                    .setPositiveButton(getString(R.string.string_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(
                                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // If no activity handles the settings action, an explicit Settings
                                // component with a fragment extra is tried next. A failure there
                                // is only logged. In both outcomes, the unsupported toast and the
                                // first stack trace follow.
                                try {
                                    Intent intent = new Intent();
                                    String pkgName = "com.android.settings";
                                    String className = "com.android.settings.Settings$NotificationAccessSettingsActivity";
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ComponentName comp = new ComponentName(pkgName, className);
                                    intent.setComponent(comp);
                                    intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                                    startActivity(intent);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                ToastUtils.show(getString(R.string.system_does_not_support));
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null);
            notifyBuilder.show();
        }
    }

    /**
     * Both the start button and the close icon reach this method through the bindings.
     */
    @OnClick({R.id.nc_intro_bottom_start_btn, R.id.nc_intro_iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nc_intro_iv_close:
                finish();
                break;
            case R.id.nc_intro_bottom_start_btn:
                onNotificationClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Page end is reported before super.onDestroy, with the same isFromPopup flag used for
        // page start.
        UMEventCollecter.getInstance().page_end(TAG, null, isFromPopup);
        super.onDestroy();
    }

    @Override
    public CleanPresenter createPresenter() {
        return new CleanPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_intro;
    }
}
