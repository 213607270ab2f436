/*
 * Shows the support contact screen: the back icon closes it, and the QQ line is built from a
 * string resource that takes the feedback QQ value from ConfigHelper as its argument.
 */
package com.jalrevan.superclean.view.activity.mine;

import android.widget.TextView;

import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * 联系客服: 显示配置里的客服QQ。
 */
public class CustomerServiceActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_feedback_qq)).setText(getString(R.string.customer_service_qq, ConfigHelper.getInstance().getFeedbackQQ()));
    }
}
