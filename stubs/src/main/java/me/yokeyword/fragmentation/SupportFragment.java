// Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: the members the app calls,
// working on androidx fragments.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    private boolean lazyInitDone;
    private Bundle savedState;
    private FragmentAnimator fragmentAnimator;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        // Called here straight from onViewCreated, without waiting, unlike Fragmentation, which
        // calls it once the fragment's enter animation has ended.
        onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchLazyInit();
    }

    /** onLazyInitView runs once, the first time the fragment is resumed, visible to the user and not hidden. */
    private void dispatchLazyInit() {
        if (!lazyInitDone && isResumed() && getUserVisibleHint() && !isHidden() && getView() != null
                && (getParentFragment() == null || getParentFragment().getUserVisibleHint())) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Nothing in this stub ever calls this empty method, and there is no startForResult; in
     * Fragmentation it receives the result that a fragment started for a result sets before it
     * closes.
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** Shows the fragment over this one in the same container, on the back stack. */
    public void start(SupportFragment toFragment) {
        FragmentManager manager = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (fragmentAnimator != null) {
            transaction.setCustomAnimations(fragmentAnimator.getEnter(), fragmentAnimator.getExit(),
                    fragmentAnimator.getEnter(), fragmentAnimator.getExit());
        }
        View view = getView();
        int containerId = view != null && view.getParent() instanceof View ? ((View) view.getParent()).getId() : getId();
        transaction.add(containerId, toFragment, toFragment.getClass().getName())
                .hide(this)
                .addToBackStack(toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Takes this fragment's manager one step back. */
    public void pop() {
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /** Looks in this fragment's own manager, then in each parent's, up to the activity's. */
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        T found = findIn(getChildFragmentManager(), fragmentClass);
        Fragment parent = getParentFragment();
        while (found == null && parent != null) {
            found = findIn(parent.getChildFragmentManager(), fragmentClass);
            parent = parent.getParentFragment();
        }
        if (found == null && getActivity() != null) {
            found = findIn(getActivity().getSupportFragmentManager(), fragmentClass);
        }
        return found;
    }

    static <T extends Fragment> T findIn(FragmentManager manager, Class<T> fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }
}
