/*
 * Binds the layout views of AppManagerActivity into its public fields and sends clicks on the sort
 * icon, the search icon and the back button to its onClick; unbind undoes all of it. Each required
 * lookup fails with an exception naming the field when the id is not in the layout, so layout ids
 * and activity fields must change together.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalrevan.superclean.wifi.wifibl.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private AppManagerActivity target;

    /**
     * The clickable views are kept here only so unbind can remove their listeners; the back view
     * has no field in the activity.
     */
    private View sortView;
    private View searchIconView;
    private View backView;

    @UiThread
    public AppManagerActivity_ViewBinding(AppManagerActivity target) {
        // Uses the window's decor view as the search root, so every id must be somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppManagerActivity_ViewBinding(final AppManagerActivity target, View source) {
        this.target = target;

        View view;
        target.title_root_view = Utils.findRequiredViewAsType(source, R.id.title_root_view, "field 'title_root_view'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.sort, "field 'sort' and method 'onClick'");
        target.sort = Utils.castView(view, R.id.sort, "field 'sort'", ImageView.class);
        sortView = view;
        // The debouncing listener filters rapid repeat clicks before calling onClick, so one quick
        // double tap cannot, for example, open the search box twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
        target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
        searchIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_appmanager_vp, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppManagerActivity target = this.target;
        // A second call to unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the destroyed views from staying reachable through the
        // activity; any code that runs after unbind must not use them.
        target.title_root_view = null;
        target.tv_title = null;
        target.tabLayout = null;
        target.sort = null;
        target.iv_search = null;
        target.et_search = null;
        target.viewPager = null;

        sortView.setOnClickListener(null);
        sortView = null;
        searchIconView.setOnClickListener(null);
        searchIconView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
