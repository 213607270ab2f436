/*
 * Adds tab titles on top of the parent pager adapter's pages, so a TabLayout bound to the
 * ViewPager labels tab i with titles.get(i). The title list needs an entry for every page, or
 * getPageTitle throws IndexOutOfBoundsException.
 */
package com.jalrevan.superclean.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * TabLayout 与 ViewPager 共用的页面适配器: 第 i 页是 fragments[i], 标题是 titles[i]。
 * 与主页适配器一样保留 setUserVisibleHint, 各页靠它判断自己是否可见。
 */
public class TabLayoutFragmentAdapter extends MainFragmentPagerAdapter {
    private final List<String> titles;

    public TabLayoutFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
