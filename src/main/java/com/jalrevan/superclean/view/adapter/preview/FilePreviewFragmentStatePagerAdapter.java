/*
 * Supplies a ViewPager with one preview fragment per file in a CleanObjectGroup, choosing the
 * fragment class from the file's lower-cased suffix. Fragments are cached by position in a map.
 * getItem fills the map and destroyItem drops entries from it. refreshFragmentViewData walks it to
 * tell the current page it is shown and every other cached page it is hidden. removeIndex clears
 * the cache and calls notifyDataSetChanged; because getItemPosition always answers POSITION_NONE,
 * the pager then rebuilds every page through getItem.
 */
package com.jalrevan.superclean.view.adapter.preview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.view.fragment.preview.ApkFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.AudioFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.BaseFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.ImageFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.TbsFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.VideoFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.ZipFilePreviewFragment;

import lib.clean.core.file.FileSuffixes;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件预览分页适配器
 */
public class FilePreviewFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Source of the page count and the items. getCount and getItem read it live, so changes to it
     * show only after notifyDataSetChanged.
     */
    private CleanObjectGroup group;
    /**
     * Cache from position to fragment. It holds a page from getItem until destroyItem drops it or
     * removeIndex clears the map.
     */
    private Map<Integer, BaseFilePreviewFragment> mapFragment;

    public FilePreviewFragmentStatePagerAdapter(@NonNull FragmentManager fm, CleanObjectGroup group) {
        // With this behaviour only the current page's fragment reaches the resumed state; the
        // other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.group = group;
        mapFragment = new HashMap<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Dropping the map entry after the superclass removes the page keeps
        // refreshFragmentViewData from calling a destroyed fragment.
        super.destroyItem(container, position, object);
        if (mapFragment.containsKey(position)) {
            mapFragment.remove(position);
        }
    }

    @Override
    public int getCount() {
        return group.getObjectCount();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A cached non-null fragment is returned as is; a null value falls through and is replaced
        // with a new fragment.
        if (mapFragment.containsKey(position)) {
            Fragment fragment = mapFragment.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        // position must be within the group's object list and suffix must be non-null, or these
        // lines throw.
        CleanObject item = group.getObjectList().get(position);
        BaseFilePreviewFragment fragment;
        String suffix = item.suffix;
        // Lower-casing makes ".JPG" and ".jpg" match the same group. The checks below run in
        // order, so a suffix listed in baseSuffixes gets the base fragment even if a later group
        // also lists it.
        suffix = suffix.toLowerCase();
        //其他
        if (FileSuffixes.SuffixGroups.baseSuffixes.contains(suffix)) {
            fragment = new BaseFilePreviewFragment(item, position);
            //视频
        } else if (FileSuffixes.SuffixGroups.videoSuffixes.contains(suffix)) {
            fragment = new VideoFilePreviewFragment(item, position);
            //音频
        } else if (FileSuffixes.SuffixGroups.audioSuffixes.contains(suffix)) {
            fragment = new AudioFilePreviewFragment(item, position);
            //文档
        } else if (FileSuffixes.SuffixGroups.documentSuffixes.contains(suffix)) {
            //pdf
            if (suffix.equalsIgnoreCase(".pdf")) {
                // PDF and the other documents both get the TBS fragment; within the document group
                // only .zip gets a different class.
                fragment = new TbsFilePreviewFragment(item, position);
                //zip
            } else if (suffix.equalsIgnoreCase(".zip")) {
                fragment = new ZipFilePreviewFragment(item, position);
                //其他文档
            } else {
                fragment = new TbsFilePreviewFragment(item, position);
            }
            //图片
        } else if (FileSuffixes.SuffixGroups.imageSuffixes.contains(suffix)) {
            fragment = new ImageFilePreviewFragment(item, position);
            //apk
        } else if (".apk".equals(suffix)) {
            // .apk is checked only after every group misses, and any suffix still unmatched falls
            // back to the base fragment.
            fragment = new ApkFilePreviewFragment(item, position);
        } else {
            fragment = new BaseFilePreviewFragment(item, position);
        }
        mapFragment.put(position, fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Answering POSITION_NONE for every page makes the pager discard and recreate all pages on
        // each notifyDataSetChanged, so a page never keeps a fragment built for another position.
        return POSITION_NONE;
    }

    /**
     * Example: with cached positions 2, 3 and 4 and current 3, page 3 gets onShow while pages 2
     * and 4 get onHide. Pages that are not cached are not touched.
     */
    public void refreshFragmentViewData(int current) {
        for (int index : mapFragment.keySet()) {
            if (index == current) {
                mapFragment.get(index).onShow();
            } else {
                mapFragment.get(index).onHide();
            }
        }
    }

    public void removeIndex(int index) {
        // Clearing the cache first stops getItem from handing back fragments built for the old
        // positions.
        mapFragment.clear();
        notifyDataSetChanged();
    }
}
