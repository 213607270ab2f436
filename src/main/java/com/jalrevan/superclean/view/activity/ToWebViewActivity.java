/*
 * Opens a URL taken from the launching intent in a WebView, with a back button and an optional
 * title; start builds that intent.
 */
package com.jalrevan.superclean.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

/** Shows a web page under a title bar. */
public class ToWebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_TITLE = "showTitle";

    public static void start(Context context, String url, String title, boolean showTitle) {
        Intent intent = new Intent(context, ToWebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so an
        // application context can call start too.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews() {
        TextView title = findViewById(R.id.web_title);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Without the extra the title shows, since the default is true.
        title.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing URL leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
