/*
 * Shows the main screen by placing a MainFragment in main_container, then calls
 * ResetWallpaperService.setWallpaper with false.
 */
package com.jalrevan.superclean.view.activity;

import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.wallpaper.ResetWallpaperService;
import com.jalrevan.superclean.view.fragment.MainFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

/** Hosts MainFragment, the tabbed main screen. */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // Adds a MainFragment only when findFragment finds none, so one that is already attached
        // is not duplicated.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.main_container, MainFragment.newInstance());
        }
        ResetWallpaperService.setWallpaper(this, false);
    }
}
