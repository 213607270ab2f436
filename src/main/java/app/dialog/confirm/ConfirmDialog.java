/*
 * Builds a confirmation dialog with a message, a description, a left cancel button, a right
 * confirm button and a close icon, and sends every click through one onClick to a ConfirmListener
 * and to optional yes/no listeners. setListener also registers the show and dismiss callbacks. If
 * the timer flag is set before showing, onShow starts a two-second countdown that keeps the right
 * button disabled, and onDismiss cancels it. show displays the dialog only when NetworkUtils
 * reports an available network.
 */
package app.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.core.util.NetworkUtils;

import java.util.Locale;

/**
 * The dialog is its own click, show and dismiss listener, so the timer and all callbacks are
 * handled in this one object.
 */
public class ConfirmDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {


    /**
     * Kept for reading the timer format string in initTimer and for the network check in show.
     */
    private Context context;

    private ImageView iconView;
    private TextView contentText;
    private TextView descText;
    private TextView leftBtnText;
    private LinearLayout rightBtnLayout;
    private TextView rightBtnText;
    private TextView rightTimer;

    private long timerTotalMs;
    private long timerTickMs;
    private boolean timerEnabled;
    private CountDownTimer countDownTimer;

    private ConfirmListener listener;
    private YesOnclickListener yesOnclickListener;
    private NoOnclickListener noOnclickListener;

    /**
     * INVISIBLE rather than GONE keeps the left button's space in the layout.
     */
    public void hideLeftBtn(){
        if(leftBtnText != null){
            leftBtnText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * setContentView must run before initViews so findViewById finds the views, and the four
     * setters must come after initViews because they write into those views.
     */
    public ConfirmDialog(Context context, String content, String desc, String leftBtn, String rightBtn) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_delete_confirm_dialog);
        this.context = context;
        initViews();
        setContentText(content);
        setDescText(desc);
        setLeftBtnText(leftBtn);
        setRightBtnText(rightBtn);
    }

    /**
     * Type 1 is the usage-access prompt of the app manager, the only type in use.
     */
    public ConfirmDialog(Context context, int type) {
        // Forwards string resources to the five-argument constructor; the type argument is not
        // read here.
        this(context, context.getString(R.string.usage_access_title), context.getString(R.string.usage_access_content),
                context.getString(R.string.dialog_cancel), context.getString(R.string.usage_access_go));
    }

    private void initViews() {
        // The close icon is wired at construction, but the two buttons only get this click
        // listener from the listener setters.
        findViewById(R.id.iv_close).setOnClickListener(this);
        iconView = findViewById(R.id.iv_icon);
        contentText = findViewById(R.id.app_clean_confirm_dialog_content_text);
        descText = findViewById(R.id.app_clean_confirm_dialog_desc);
        leftBtnText = findViewById(R.id.app_clean_confirm_dialog_left_btn_text);
        rightBtnLayout = findViewById(R.id.app_clean_confirm_dialog_right_btn_layout);
        rightBtnText = findViewById(R.id.app_clean_confirm_dialog_right_btn_text);
        rightTimer = findViewById(R.id.app_clean_confirm_dialog_right_timer);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setTimerEnabled(boolean enabled) {
        timerEnabled = enabled;
    }

    @Override
    public void dismiss() {
        // Any Throwable from the platform dismiss is swallowed, so a caller never sees an
        // exception from dismissing.
        try {
            super.dismiss();
        } catch (Throwable t) {
        }
    }

    public void setDescText(String text) {
        descText.setText(text);
    }


    public void setLeftBtnText(String text) {
        leftBtnText.setText(text);
    }


    public void setRightBtnText(String text) {
        rightBtnText.setText(text);
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    public void setIconResource(int res) {
        if (iconView != null) {
            iconView.setImageResource(res);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only this setter registers onShow and onDismiss, so the countdown and the onDismiss callback
     * run only when it was called before show.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
        leftBtnText.setOnClickListener(this);
        rightBtnLayout.setOnClickListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public void setYesOnclickListener(YesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
        rightBtnLayout.setOnClickListener(this);
    }

    public void setNoOnclickListener(NoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
        leftBtnText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For each button the ConfirmListener is called first and then the matching yes/no
        // listener, and both fire if both are set; the close icon counts as cancel, the same as
        // the left button.
        if (id == R.id.app_clean_confirm_dialog_right_btn_layout) {
            if (listener != null) {
                listener.onConfirm();
            }
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            }
        } else if (id == R.id.app_clean_confirm_dialog_left_btn_text) {
            if (listener != null) {
                listener.onCancel();
            }
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        } else if (id == R.id.iv_close) {
            if (listener != null) {
                listener.onCancel();
            }
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown so onFinish cannot change the button after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A fresh timer is built on every show, so a dialog shown again restarts the full two
        // seconds.
        if (isTimerEnabled()) {
            initTimer();
            startCountDown();
        }
    }

    @Override
    public void show() {
        // With no network the dialog stays hidden, and because nothing is shown, onShow and the
        // countdown never run.
        if(NetworkUtils.isAvailable(context)){
            super.show();
        }
    }

    public void initTimer() {
        timerTotalMs = 2000;
        timerTickMs = 100;
        // This runs in onShow, after any setOnClickListener calls made before show. Those calls
        // make the layout clickable, so setClickable(false) has to come after them to hold the
        // button disabled until onFinish.
        rightBtnLayout.setBackgroundResource(R.drawable.dialog_btn_delete_disabled);
        rightBtnLayout.setClickable(false);

        final String timerFormat = context.getString(R.string.wa_clean_dialog_timer_text);

        countDownTimer = new CountDownTimer(timerTotalMs, timerTickMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The displayed number is rounded up to whole seconds: at 1900 ms left, 1900/1000
                // is 1 and 2 is shown; at 900 ms left, 0 + 1 shows 1.
                int seconds = (int) (millisUntilFinished / 1000);
                rightTimer.setText(String.format(Locale.US, timerFormat, seconds + 1));
            }

            @Override
            public void onFinish() {
                rightTimer.setVisibility(View.GONE);
                rightBtnLayout.setBackgroundResource(R.drawable.selector_default_solid_btn);
                rightBtnLayout.setClickable(true);
            }
        };
    }

    public void startCountDown() {
        // Does nothing if initTimer has not built a timer yet.
        if (rightTimer != null && countDownTimer != null) {
            rightTimer.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }

    public interface YesOnclickListener {
        void onYesClick();
    }

    public interface NoOnclickListener {
        void onNoClick();
    }

    /**
     * onConfirm comes from the right button, onCancel from the left button or the close icon, and
     * onDismiss from any dismissal once setListener has registered it.
     */
    public interface ConfirmListener {

        void onDismiss();

        void onConfirm();

        void onCancel();

    }

}
