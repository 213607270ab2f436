// Stand-in for the outside popup library (com.wylib.pop): the plain popup screen its popups share, a
// title, one line of detail and a close button, built in code (the library's own layouts are absent).
package com.wylib.pop.mkok.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PopActivity extends Activity {

    /** The popup's event (PopupEvent name) as the app passes it. */
    public static final String EXTRA_EVENT = "popup_event";
    public static final String EXTRA_FROM_POPUP = "isFromPopup";

    protected TextView titleView;
    protected TextView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(this);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        detailView = new TextView(this);
        detailView.setTextColor(Color.DKGRAY);
        detailView.setPadding(0, padding / 2, 0, padding / 2);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(titleView);
        root.addView(detailView);
        root.addView(close);
        setContentView(root);
    }
}
