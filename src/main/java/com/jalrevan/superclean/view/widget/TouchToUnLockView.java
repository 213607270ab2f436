/*
 * Turns touches on an inner lock button into press, progress, unlock and cancel callbacks for one
 * optional listener. A press that starts inside the button records its time and posts
 * showWaveTask. That task shows the wave view and re-posts itself every 500 ms until a full second
 * has passed, then reports an unlock. Once the finger moves past the slop, the gesture becomes a
 * slide: the rightward horizontal distance from the press point becomes a 0–1 progress against a
 * threshold of one third of the screen width. Lifting past that threshold unlocks, and lifting
 * short of it cancels; any lift or cancel first removes the pending wave task and hides the wave
 * view.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.common.utils.ScreenUtils;

import java.util.Date;

public class TouchToUnLockView extends FrameLayout {
    //手指按在滑动按钮上，手指位置设为该控件原点（0，0）坐标，若不抬手监听滑动及位置，若抬手恢复原位
    public interface OnTouchToUnlockListener {
        //按下解锁
        void onPress();

        //松开手
        void onCancel();

        //解锁成功
        void onUnlock();

        //进度0～1
        void onProgress(float value);
    }

    private static final int STATE_IDLE = 0; //空闲
    private static final int STATE_SLIDING = 1;  //滑动中

    private int state = STATE_IDLE;
    private int touchSlop = 10; //控制滑动精度，这里规定超过10才判断为滑动
    private float downX; //手指按下（X = 0）坐标
    private float downY; //手指按下（Y = 0）坐标
    private int margin = 0;
    /**
     * Rightward horizontal slide distance in pixels, rewritten on each sliding move, compared with
     * slideThreshold on lift, and zeroed when the slide ends.
     */
    private int slideDistance = 0;
    //滑动距离超过该值，解锁成功
    private float slideThreshold = 0f;
    /**
     * Wall-clock milliseconds of the last press inside the button; showWaveTask and the idle lift
     * branch both measure the one-second hold from it.
     */
    private long pressTime = 0;
    /**
     * Set together with the sliding state and cleared on every press; once set, later moves are
     * handled without re-testing the press point.
     */
    private boolean isMoved;

    /**
     * Created with the constructing thread's looper, so showWaveTask runs on that thread.
     */
    private Handler handler = new Handler();
    //按住时显示波纹，按住满1秒后回调解锁
    private Runnable showWaveTask = new Runnable() {
        @Override
        public void run() {
            // The first run comes 500 ms after the press, finds less than 1000 ms elapsed and
            // re-posts itself, so the unlock normally comes on the second run, about a second
            // after the press.
            long curTime = new Date().getTime();
            // Set on every run, including the run that unlocks, so the wave stays visible until
            // the lift hides it.
            waveView.setVisibility(View.VISIBLE);
            if(curTime - pressTime < 1000) {
                handler.postDelayed(this, 500);
            } else if(null != listener) {
                // This branch does not re-post, so the task stops after reporting the unlock.
                listener.onUnlock();
            }
        }
    };

    @Nullable
    private OnTouchToUnlockListener listener;

    //可滑动按钮
    private View lockContainer;
    private WaveView waveView;
    private ShimmerFrameLayout shimmerView;

    public TouchToUnLockView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TouchToUnLockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TouchToUnLockView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the straight-line distance truncated to int, but 0 whenever the end is not to the
     * right of the start, so leftward slides give no progress. The caller passes 0 for both y
     * values, so from x 100 to x 340 the result is 240.
     */
    private int computeDistance(float startX, float startY, float endX, float endY) {
        if(startX >= endX) {
            return 0;
        }

        float deltaX = endX - startX;
        float deltaY = endY - startY;
        return (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    public void reset() {

    }

    public void release() {

    }

    private void initView() {
        // ViewGroups skip their own drawing by default; clearing the flag lets invalidate() redraw
        // this view too.
        setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout's children here, and the returned
        // view is this view.
        View view =  inflater.inflate(R.layout.touch_to_unlock_view, this);
        lockContainer = view.findViewById(R.id.fram_UnLockContainer);
        shimmerView = view.findViewById(R.id.shimmer_view_container);

        float screenW  = ScreenUtils.getScreenWidth(getContext());
        // On a 1080 px wide screen the unlock threshold is 360 px of rightward slide.
        slideThreshold = screenW * 1.0f / 3.0f;
        margin = ScreenUtils.dp2px(getContext(), 22) + 1;

        waveView = view.findViewById(R.id.spreadView);
        // Stays hidden until showWaveTask first runs, 500 ms into a hold.
        waveView.setVisibility(View.GONE);

        shimmerView.startShimmer();
    }

    /**
     * getX/getY include translation and are relative to the container's parent, so the bounds test
     * works in this view's coordinates when that parent is this view; all four edges count as
     * inside.
     */
    private boolean isTouchInContainer(float x, float y) {
        return x >= lockContainer.getX() && x <= (lockContainer.getX() + lockContainer.getWidth()) &&
                y >= lockContainer.getY() && y <= (lockContainer.getY() + lockContainer.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // Masking strips the pointer index bits, so multi-touch variants of an action still match
        // these cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new press clears the previous gesture's flags and point before the hit
                // test.
                isMoved = false;
                downX = x;
                downY = y;
                state = STATE_IDLE;
                if(isTouchInContainer(x, y)) {
                    if(null != listener) {
                        listener.onPress();
                    }

                    pressTime = new Date().getTime();
                    handler.postDelayed(showWaveTask, 500);
                    // Claiming the press keeps the move and up events coming here; presses outside
                    // the button fall through to the default handling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only gestures whose press point lies inside the button are tracked; downX and
                // downY stay fixed for the whole gesture.
                if(isMoved || isTouchInContainer(downX, downY)){
                    int deltaX = (int) (x - downX);
                    int deltaY = (int) (y - downY);
                    // Either axis can start the slide, so a vertical move of 11 px with no
                    // horizontal motion still switches to sliding, even though progress only
                    // counts x.
                    boolean isSlide = Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop;
                    if(state == STATE_IDLE) {
                        if (isSlide) {
                            state = STATE_SLIDING;
                            isMoved = true;
                        }
                    }

                    if(state == STATE_SLIDING) {
                        // Both y values are 0, so only the horizontal component counts.
                        slideDistance =  computeDistance(downX, 0 , x, 0);
                        invalidate();//触发重绘
                        if(null != listener) {
                            // With a 360 px threshold, 180 px gives 0.5 and 500 px is clamped to
                            // 1.
                            float percent = (slideDistance / slideThreshold) > 1 ? 1 : (slideDistance / slideThreshold);
                            listener.onProgress(percent);
                        }
                        return true;
                    } else {
                        // Movement still within the slop is left to the default handling.
                        return super.onTouchEvent(event);//不处理滑动事件
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pending hold task is removed before either branch, so no hold unlock can
                // fire after the finger lifts.
                handler.removeCallbacks(showWaveTask);
                waveView.setVisibility(View.GONE);
                if(state == STATE_SLIDING) {
                    if(null != listener) {
                        // Strictly greater, so a slide ending exactly on the threshold cancels.
                        if(slideDistance > slideThreshold) {
                            listener.onUnlock();
                        } else {
                            listener.onCancel();
                        }
                    }
                    // Returning to idle and clearing the slide distance lets the next gesture
                    // start fresh.
                    state = STATE_IDLE;
                    downX = 0;
                    downY = 0;
                    slideDistance = 0;
                    invalidate();
                    return true;
                } else if(state == STATE_IDLE) {
                    if(null != listener) {
                        // A move, or a press shorter than the one-second hold, cancels; a full hold
                        // without a move has already unlocked in showWaveTask.
                        if(isMoved || new Date().getTime() - pressTime < 1000) {
                            listener.onCancel();
                        }
                    }
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Passing null turns all callbacks off, since every call site checks for null first.
     */
    public void setOnTouchToUnlockListener(OnTouchToUnlockListener listener) {
        this.listener = listener;
    }
}
