/*
 * Runs a page's loadData on its first onResume only and guards it with a per-instance flag. Later
 * resumes skip it, but a recreated fragment starts with the flag false and loads again.
 */
package com.jalrevan.superclean.view.fragment.clean;

import androidx.fragment.app.Fragment;

/**
 * Base of the file list pages. loadData runs once, when the page first resumes (with tabs: when
 * its tab is first shown).
 */
public abstract class BaseCleanerFragment extends Fragment {

    private boolean dataLoaded;

    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }
}
