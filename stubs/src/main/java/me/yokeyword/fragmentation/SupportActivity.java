// Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: the members the app calls,
// working on androidx fragments.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator fragmentAnimator;

    /** Puts the fragment into the container as the root of this activity's fragments. */
    public void loadRootFragment(int containerId, Fragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, Fragment toFragment, boolean addToBackStack, boolean allowAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (allowAnim && fragmentAnimator != null) {
            transaction.setCustomAnimations(fragmentAnimator.getEnter(), fragmentAnimator.getExit());
        }
        transaction.replace(containerId, toFragment, toFragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(toFragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.findIn(getSupportFragmentManager(), fragmentClass);
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the top fragment while more than the root is stacked; otherwise closes the activity. */
    public void onBackPressedSupport() {
        // Fragments get no chance to handle the back press first in this stub, unlike
        // Fragmentation, where a SupportFragment's onBackPressedSupport can consume it before any
        // pop.
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }
}
