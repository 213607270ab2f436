/*
 * Routes launch by the stored consent flag: users who have agreed go straight to MainActivity, and
 * others see AppStatementDialog, whose agree or disagree callback lands in onAgree or onDisAgree.
 */
package com.jalrevan.superclean.view.activity;

import android.content.Intent;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.statistic.AdStatisticsHelper;
import com.jalrevan.superclean.view.dialog.AppStatementDialog;
import com.jalrevan.superclean.wifi.wifibl.R;

/** The launcher: asks for consent to the privacy statement once, then opens the main screen. */
public class SplashActivity extends BaseActivity implements AppStatementDialog.AgreementListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        if (UserData.getIsAgree(this)) {
            goMain();
        } else {
            AppStatementDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public boolean useTransitionAnim() {
        return false;
    }

    @Override
    public void onAgree() {
        // Statistics start here only after a fresh agreement; the already-agreed path in initViews
        // goes to goMain without this call.
        AdStatisticsHelper.init(getApplicationContext(), App.APP_KEY, App.CHANNEL, null);
        goMain();
    }

    @Override
    public void onDisAgree() {
        // Declining closes the launcher without opening the main screen.
        finish();
    }

    @Override
    public void onCreated() {
    }

    private void goMain() {
        // Finishing the splash keeps it off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
