/*
 * Robolectric tests of the consent dialog on first start. One test follows the first clickable
 * link in the statement text into ToWebViewActivity and checks the page's title and the URL loaded
 * into its WebView. The other clicks agree and checks what the start chain has stored afterwards.
 * The dialog is looked up by its fragment tag after idling, because the splash adds it through a
 * posted transaction.
 */
package com.jalrevan.superclean.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.popup.PopupManager;
import com.jalrevan.superclean.view.activity.SplashActivity;
import com.jalrevan.superclean.view.activity.ToWebViewActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.common.base.util.SpUtils;

/** The consent dialog of the first start: its agreement link opens the web page, and agreeing starts statistics. */
@RunWith(RobolectricTestRunner.class)
public class BgStartTest {

    /**
     * Returns the dialog fragment's own content view, so buttons and text are searched inside the
     * dialog and not in the splash layout.
     */
    private View consentDialog(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("AppStatementDialog");
        assertNotNull(dialog);
        return dialog.getView();
    }

    @Test
    public void agreementLinkOpensTheWebPageWithItsUrl() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView detail = consentDialog(splash).findViewById(R.id.tv_detail);
        // The detail text is a Spanned holding ClickableSpan links; the title assertion below
        // shows that the first one is the user-agreement link.
        ClickableSpan[] links = ((Spanned) detail.getText()).getSpans(0, detail.getText().length(), ClickableSpan.class);

        // Calling onClick directly avoids having to find where the span sits on screen; the span
        // starts the web activity from the splash.
        links[0].onClick(detail);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Built from the started intent, so the page gets whatever title and address that intent
        // carries.
        ToWebViewActivity web = Robolectric.buildActivity(ToWebViewActivity.class, intent).setup().get();

        assertEquals(splash.getString(R.string.to_wd_user_agreement),
                ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl instead of loading
        // it.
        assertEquals("https://privacy.example/user.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void agreeingRunsTheStatisticsChainThroughItsStandIns() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        consentDialog(splash).findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // EventLog answered: the install date is kept, and the install is not attributed, so
        // neither ads nor popups are turned on.
        assertNotEquals(-1L, SpUtils.getInstance().getLong("sp_key_install_date_total", -1));
        assertFalse(ConfigHelper.getInstance().isAscribeDevice());
        assertFalse(UserData.isReyunAscribeSuccess());
        assertFalse(PopupManager.getInstance().isPopupEnable());
    }
}
