/*
 * Draws a spinner: a faint ring with a 100-degree arc that rotates while the animator from
 * startLoading runs. onMeasure sets the diameter to the smaller measured side, and onDraw paints
 * the ring and the arc in a square at the top-left. Each animator frame turns the arc by writing
 * startAngle and invalidating the view. The arc color comes from the barColor attribute or
 * setBarColor, and the ring color from setViewColor.
 */
package com.galrotia.meihaowmsj.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.galrotia.meihaowmsj.R;

public class LoadingView extends View {

    /**
     * The smaller of the measured width and height; for example, a 100×60 view gives 60.
     */
    public float diameter = 0.0f;
    /**
     * Pulls the ring 5 px inside the square, so the 8 px stroke, centred on the path, extends 4 px
     * to each side and stays within the bounds.
     */
    public float strokeInset = 0.0f;
    public Paint trackPaint;
    public Paint progressPaint;
    public int barColor;
    public float startAngle = 0.0f;
    public RectF arcRect = new RectF();
    /**
     * Replaced on each startLoading; stopLoading acts on the current one.
     */
    public ValueAnimator animator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // Opaque white unless the layout sets barColor.
        barColor = a.getColor(R.styleable.LoadingView_barColor, Color.WHITE);
        a.recycle();
        initPaints();
    }

    private void startAnimation(float from, float to, long duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // getRepeatCount and getRepeatMode are overridable; Animation.RESTART and REVERSE are
        // mapped to the ValueAnimator constants, and any other value keeps the animator's default.
        animator.setRepeatCount(getRepeatCount());
        if (Animation.RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (Animation.REVERSE == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAngle(animation);
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void updateAngle(ValueAnimator animator) {
        // The animated value 0..1 maps to 0..360 degrees, so 0.25 puts the start of the arc at 90;
        // at 500 ms per run, that is one full turn every half second.
        startAngle = (float) animator.getAnimatedValue() * 360;
        invalidate();

    }

    public int getStopCount() {
        return 0;
    }

    public int getRepeatCount() {
        return ValueAnimator.INFINITE;
    }

    public int getRepeatMode() {
        return Animation.RESTART;
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(barColor);
        progressPaint.setStrokeWidth(8);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        // White at alpha 100 of 255, so the ring shows faintly behind the arc.
        trackPaint.setColor(Color.argb(100, 255, 255, 255));
        trackPaint.setStrokeWidth(8);
    }

    /**
     * Stops the current animator first, so the old and the new animator do not both drive
     * startAngle.
     */
    public void startLoading() {
        stopLoading();
        startAnimation(0, 1, 500);
    }

    public void stopLoading() {
        // Does nothing until startLoading has created an animator.
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            if (getStopCount() == 0) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(this.diameter / 2.0f, this.diameter / 2.0f,
                this.diameter / 2.0f - this.strokeInset, this.trackPaint);
        // Rebuilt on each draw from the current diameter; for example, diameter 60 gives the rect
        // (5, 5, 55, 55) and a ring of radius 25 centred at (30, 30).
        arcRect = new RectF(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset);
        canvas.drawArc(arcRect, this.startAngle, 100, false,
                this.progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > getMeasuredHeight()){
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        strokeInset = 5;
    }

    /**
     * Changes only the paint; the barColor field keeps the value read from the attributes.
     */
    public void setBarColor(int barColor){
        progressPaint.setColor(barColor);
        postInvalidate();
    }

    public void setViewColor(int ringColor){
        trackPaint.setColor(ringColor);
        postInvalidate();
    }

}
