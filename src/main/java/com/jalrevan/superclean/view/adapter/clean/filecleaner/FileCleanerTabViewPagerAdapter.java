/*
 * Serves a fixed list of FileCleanerFragment pages and their tab titles to a ViewPager. The page
 * count comes only from the fragment list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page reaches the resumed state.
 */
package com.jalrevan.superclean.view.adapter.clean.filecleaner;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalrevan.superclean.view.fragment.clean.FileCleanerFragment;

import java.util.List;

public class FileCleanerTabViewPagerAdapter extends FragmentStatePagerAdapter {


    private List<FileCleanerFragment> lstFragments;
    private List<String> lstTabTitle;
    private boolean enabled;
    
    public FileCleanerTabViewPagerAdapter(@NonNull FragmentManager fm, List<FileCleanerFragment> fragments,List<String> titleList,boolean enabled) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.lstFragments = fragments;
        this.lstTabTitle = titleList;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        return lstFragments.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, the extra pages get empty tab
        // labels instead of throwing.
        if (position<lstTabTitle.size()){
            return lstTabTitle.get(position);
        }
        return "";
    }

    @NonNull
    @Override
    public FileCleanerFragment getItem(int position) {
        return lstFragments.get(position);
    }

}
