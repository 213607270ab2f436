/*
 * Base dialog fragment that inflates and binds a layout, then styles its window from overridable
 * size, dim, gravity, animation and outside-touch hooks when it starts. Dialogs are shown through
 * setDialogFragment, which keeps two static maps keyed by the FragmentManager's hash code: one
 * holds the dialog currently shown for each manager, the other a FIFO queue of dialogs waiting
 * behind it. onDismiss clears the current entry and shows the next queued dialog, so dialogs
 * requested while one is open appear one after another.
 */
package com.jalrevan.superclean.base.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Used as the fragment tag, so setDialogFragment adds at most one dialog of a given class to a
     * manager at a time.
     */
    public final String simpleName = this.getClass().getSimpleName();
    /**
     * Maps a manager's hash code to the dialogs waiting for that manager; entries are added when a
     * dialog is queued and polled one at a time in onDismiss.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> dialogLinkedListHashMap = new HashMap<>();
    /**
     * Maps a manager's hash code to the dialog currently shown through setDialogFragment; the
     * entry is removed again in onDismiss.
     */
    private static HashMap<Integer, BaseDialogFragment> dialogHashMap = new HashMap<>();
    /**
     * Key into both maps, taken from the manager on each setDialogFragment call.
     */
    private int hashCode;

    /**
     * 设置布局文件
     *
     * @return 布局
     */
    public abstract int getLayoutId();

    /**
     * 设置显示对话框的宽度
     *
     * @return 宽度
     */
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置显示对话框的高度
     *
     * @return 高度
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置对话框的背景蒙版系数
     *
     * @return 系数
     */
    public float getDimAmount() {
        return 0.6f;
    }


    // 初始化 View
    public void initView(View v) {
    }


    // 初始化 data
    public void initData() {
    }

    /**
     * 获取 对话框的重心参数，默认是居中
     *
     * @return 重心参数
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 点击外部取消对话框
     *
     * @return true 表示点击外部可以取消对话框，false 表示点击外部不能取消对话框
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }


    /**
     * 获取动画效果
     *
     * @return 动画效果
     */
    public int getAnimationsResid() {
        return 0;
    }


    /**
     * 设置对话框的窗口属性
     */
    private void setDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout supply the visible
                // shape; the size, dim and gravity hooks then override the window attributes.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.width = getWidth();
                windowParams.height = getHeight();
                windowParams.dimAmount = getDimAmount();
                windowParams.gravity = getGravity();
                window.setAttributes(windowParams);
                // Zero, the default, means no custom animation, so the window keeps its own.
                if (getAnimationsResid() > 0) {
                    window.setWindowAnimations(getAnimationsResid());
                }
            }
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    // 是否设置按键监听事件
    public boolean isSetOnKeyListener() {
        return false;
    }


    @Override
    public void dismiss() {
        // Allowing state loss means a dismiss after the host has saved its state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Window features must be requested before content is added, so this comes before
        // inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        if (view != null) {
            ButterKnife.bind(this, view);
            initView(view);
            initData();
        }
        // 是否支持 按键监听事件
        if (isSetOnKeyListener()) {
            getDialog().setOnKeyListener(new BackKeyListener());
        }
        return view;
    }


    public class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the back key's down event, so when isSetOnKeyListener
            // returns true the back key never reaches the dialog's default handling.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The current entry is cleared first, then the next queued dialog is shown with queue
        // false, which shows it at once and makes it the new current entry. Example: with A
        // showing and B and C queued, dismissing A shows B and dismissing B shows C.
        dialogHashMap.remove(hashCode);
        LinkedList<BaseDialogFragment> fragmentLinkedList = dialogLinkedListHashMap.get(hashCode);
        if (fragmentLinkedList != null && !fragmentLinkedList.isEmpty()) {
            BaseDialogFragment baseDialogFragment = fragmentLinkedList.poll();
            if (baseDialogFragment != null)
                baseDialogFragment.setDialogFragment(getFragmentManager(), false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, after super.onStart has shown the dialog, so the hooks are read
        // again each time.
        setDialogWindow();
    }

    public BaseDialogFragment setDialogFragment(FragmentManager manager) {
        // By default the dialog queues behind any dialog already shown for the same manager.
        return setDialogFragment(manager, true);
    }


    // Shows this dialog, or queues it behind the dialog already showing for the same manager
    public BaseDialogFragment setDialogFragment(FragmentManager manager, boolean queue) {

        BaseDialogFragment lastDialog = null;

        try {

            hashCode = manager.hashCode();

            // Flushes pending commits so findFragmentByTag also sees dialogs added moments
            // earlier; without it, two quick calls could both add the same class.
            manager.executePendingTransactions();

            Fragment lastFragment = manager.findFragmentByTag(simpleName);
            // An already-added dialog of the same class wins: that instance is returned, and this
            // one is neither shown nor queued.
            if (lastFragment != null && lastFragment.isAdded()) {
                return (BaseDialogFragment) lastFragment;
            }

            boolean setNow = true;

            if (queue) {

                lastDialog = dialogHashMap.get(hashCode);
                // This dialog is queued only while the current dialog for this manager is still
                // added; a stale entry lets it show at once and replace that entry.
                if (lastDialog != null && lastDialog.isAdded()) {
                    setNow = false;
                    LinkedList<BaseDialogFragment> fragmentLinkedList = dialogLinkedListHashMap.get(hashCode);
                    if (fragmentLinkedList == null) {
                        fragmentLinkedList = new LinkedList<>();
                        dialogLinkedListHashMap.put(hashCode, fragmentLinkedList);
                    }
                    //start enqueue
                    fragmentLinkedList.add(this);
                }
            }

            if (setNow) {

                FragmentTransaction fragmentTransaction = manager.beginTransaction();

                fragmentTransaction.add(this, simpleName);

                // The commit allows state loss so that showing after the host has saved its state
                // does not throw; the dialog then becomes this manager's current entry.
                fragmentTransaction.commitAllowingStateLoss();

                dialogHashMap.put(hashCode, this);
            }


            return this;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastDialog;
    }

}
