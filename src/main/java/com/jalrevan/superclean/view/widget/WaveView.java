/*
 * Draws a rounded, clipped panel with a background color and two overlapping, phase-opposed wave
 * fills built from quadratic Bézier curves. The wave baseline sits at the view height divided by
 * sizeType, and the size type also selects one of three color sets. onMeasure fixes the drawing
 * size, amplitude and clip bounds that onDraw relies on. startAnimation moves waveOffset from 0 to
 * one wavelength over and over, and each update calls invalidate(), so the waves slide sideways.
 */
package com.jalrevan.superclean.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.junk.common.utils.ScreenUtils;

public class WaveView extends View {

    /**
     * Converted to pixels on each measure to give waveAmplitude.
     */
    private int amplitudeDp = 10;
    private int waveLengthDp = 300;

    /**
     * Color sets keyed by size type 2, 3 and 5; setColorByType copies one set into the active
     * colors below.
     */
    private int bgColor2 = Color.parseColor("#E2FAFF");
    private int bgColor3 = Color.parseColor("#FFF1D3");
    private int bgColor5 = Color.parseColor("#FFEDE7");

    private int lineColor2 = Color.parseColor("#5928AFFE");
    private int lineColor3 = Color.parseColor("#59FFB720");
    private int lineColor5 = Color.parseColor("#59FF661E");
    private int waveColor2 = Color.parseColor("#9928AFFE");
    private int waveColor3 = Color.parseColor("#99FFB720");
    private int waveColor5 = Color.parseColor("#99FF661E");

    /**
     * Active colors read by onDraw; any type other than 2, 3 or 5 leaves them unchanged.
     */
    private int backgroundColor = Color.parseColor("#FFEDE7");
    private int lineColor = Color.parseColor("#59FF661E");
    private int waveColor = Color.parseColor("#99FF661E");
    private int waveAmplitude;  // 波的振幅
    private int waveLength;     // 波的宽度（一个波）
    private int waveOffset;     // 波的偏移
    private int waveHeight;     // 视图的高度
    private int waveWidth;      // 视图的宽度
    private int defaultHeight;  // 视图默认高度
    /**
     * Divisor for the wave baseline: a height of 600 with type 3 puts the baseline at 200. A value
     * of 0 would throw ArithmeticException in drawWaves.
     */
    public int sizeType = 3;

    private Paint wavePaint = new Paint();  // 画笔
    private Paint backupPaint = new Paint();
    private Path wavePath;                  // 构建波形的路径
    private Path clipPath;  // 用于裁剪视图的路径
    private Paint borderPaint;  // 边框
    private RectF bounds;       // 裁剪路径的范围
    private ValueAnimator animator; // 动画


    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setAntiAlias(true); // 抗锯齿
        backupPaint.setAntiAlias(true); // 抗锯齿
        wavePaint.setDither(true); // 抖动
        backupPaint.setDither(true); // 抖动
        wavePaint.setStyle(Paint.Style.FILL);   // 填充
        backupPaint.setStyle(Paint.Style.FILL);   // 填充
        backupPaint.setColor(Color.BLACK);

        // Half the screen width in pixels, e.g. 540 on a 1080 px screen; it is also the width used
        // when the width spec is unspecified.
        waveLength = getResources().getDisplayMetrics().widthPixels / 2;    // 将屏幕宽度2等分
        wavePath = new Path();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.BLACK);
        clipPath = new Path();
        defaultHeight = ScreenUtils.dp2px(context, 235);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size itself comes from super; waveWidth and waveHeight are this class's own
        // resolution of the same specs, used only for drawing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量大小
        waveWidth = resolveSize(widthMeasureSpec, waveLength);
        waveHeight = resolveSize(heightMeasureSpec, defaultHeight);
        waveAmplitude = ScreenUtils.dp2px(getContext(), amplitudeDp);
        // Rebuilt on every measure; onDraw clips to these bounds.
        bounds = new RectF(0, 0, waveWidth, waveHeight);
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 裁剪视图，在边框内绘制
        clipPath.reset();
        // Corner radius of 100 px on both axes.
        clipPath.addRoundRect(bounds, 100, 100, Path.Direction.CW);
        // The clip limits both the background fill and the waves to the rounded shape.
        canvas.clipPath(clipPath);
        canvas.drawColor(backgroundColor);
        // 绘制波浪线
        drawWaves(canvas);
    }

    /**
     * 绘制波浪线
     */
    private void drawWaves(Canvas canvas) {
        wavePath.reset();
        wavePaint.setColor(waveColor);
        // Starts one wavelength left of the origin, shifted right by the offset. The loop adds one
        // full period per step, arching up first. With a width of 1080 and a wavelength of 540, i
        // takes -540, 0, 540 and 1080, giving four periods that span 2160 px, enough to cover the
        // view at any offset.
        wavePath.moveTo(-waveLength + waveOffset, waveHeight/sizeType); // 起始点
        // 左右移动
        for (int i = -waveLength; i < getWidth() + waveLength; i += waveLength) {
            // 在一个周期内，根据控制点和终点绘制两段二阶贝塞尔曲线
            // 第一段波形趋势
            wavePath.rQuadTo(waveLength / 4, -waveAmplitude, waveLength / 2, 0);
            // 第二段波形趋势
            wavePath.rQuadTo(waveLength / 4, waveAmplitude, waveLength / 2, 0);
        }

        // The path drops to the bottom-right corner, runs to the bottom-left, and closes back to
        // the start, so the area under the wave is filled.
        wavePath.lineTo(waveWidth, waveHeight);
        wavePath.lineTo(0, waveHeight);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);



        wavePath.reset();
        wavePaint.setColor(lineColor);
        // Second layer in the line color with the opposite phase (dipping first), drawn over the
        // first fill.
        wavePath.moveTo(-waveLength + waveOffset, waveHeight/sizeType); // 起始点
        // 左右移动
        for (int i = -waveLength; i < getWidth() + waveLength; i += waveLength) {
            // 在一个周期内，根据控制点和终点绘制两段二阶贝塞尔曲线
            // 第一段波形趋势
            wavePath.rQuadTo(waveLength / 4, waveAmplitude, waveLength / 2, 0);
            // 第二段波形趋势
            wavePath.rQuadTo(waveLength / 4, -waveAmplitude, waveLength / 2, 0);
        }

        wavePath.lineTo(waveWidth, waveHeight);
        wavePath.lineTo(0, waveHeight);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }

    public void setSizeHeight(int sizeHeight) {
        // Redraws nothing itself; the new baseline and colors appear on the next draw, such as the
        // next animation frame.
        sizeType = sizeHeight;
        setColorByType(sizeHeight);
    }

    /**
     * The parameter shadows the field, so this only picks colors and leaves the baseline divisor
     * alone.
     */
    public void setColorByType(int sizeType){
        if(sizeType == 2){
            backgroundColor = bgColor2;
            lineColor = lineColor2;
            waveColor = waveColor2;
        }else if(sizeType == 3){
            backgroundColor = bgColor3;
            lineColor = lineColor3;
            waveColor = waveColor3;
        }else if(sizeType == 5){
            backgroundColor = bgColor5;
            lineColor = lineColor5;
            waveColor = waveColor5;
        }
    }

    public void startAnimation() {
        // Shifting by exactly one wavelength repeats the same shape, so the linear restart is
        // seamless. Each call stops the previous animator and builds a new one.
        stopAnimation();
        // Each cycle sweeps the offset across one wavelength in 3000 ms, e.g. 540 px every 3 s,
        // which is 180 px/s.
        animator = ValueAnimator.ofInt(0, waveLength);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveOffset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation(){
        if (animator != null){
            // Stops the animation and drops its frame listener; the animator reference is kept and
            // getValueAnimator still returns it.
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }

    public ValueAnimator getValueAnimator(){
        return animator;
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animation and also removes non-update listeners, so no callbacks reach a
        // detached view.
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }

    /**
     * Static and taking (spec, size), so the calls in onMeasure bind here rather than to
     * View.resolveSize(size, spec). EXACTLY uses the spec size, AT_MOST caps the default, so
     * AT_MOST 400 with a default of 540 gives 400, and UNSPECIFIED uses the default.
     */
    public static int resolveSize(int measureSpec, int size) {
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        int result = size;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, value);
                break;
            case MeasureSpec.EXACTLY:
                result = value;
                break;
        }
        return result;
    }
}
