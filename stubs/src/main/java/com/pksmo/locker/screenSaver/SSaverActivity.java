// Stand-in for the outside screen-saver library (com.pksmo.locker): its lock-screen activity. It shows
// the page of the delegate handed to start() over the keyguard and forwards its lifecycle to it.
package com.pksmo.locker.screenSaver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pksmo.locker.screenSaver.delegate.SSaverActivityDelegate;

public class SSaverActivity extends AppCompatActivity {

    private static SSaverActivityDelegate sDelegate;

    private SSaverActivityDelegate delegate;

    /** Opens the lock-screen activity with the given page. */
    public static void start(Context context, SSaverActivityDelegate delegate) {
        sDelegate = delegate;
        Intent intent = new Intent(context, SSaverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = sDelegate;
        if (delegate == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        delegate.attachActivity(this);
        View contentView = delegate.getContextView();
        setContentView(contentView);
        delegate.initView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // A lock screen is left by sliding it away, not by the back key.
    }
}
