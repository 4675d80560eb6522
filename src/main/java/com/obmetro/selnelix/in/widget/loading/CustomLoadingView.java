/*
 * Draws a spinning loading indicator of two concentric rings, each drawn as two opposed 150-degree
 * arcs. A ValueAnimator sweeps from 0 to 360 every 1.2 seconds, and each frame stores the angle
 * and invalidates, so onDraw rotates the canvas about the center before drawing. onMeasure forces
 * a square view, and onSizeChanged derives the center and both arc rectangles from that size.
 * onDraw depends on those rectangles having been set.
 */
package com.obmetro.selnelix.in.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CustomLoadingView extends View {

    public Paint paint;
    public int centerX;
    public int centerY;
    public int size;
    public float rotation;
    public RectF innerRect;
    public RectF outerRect;
    public int outerColor;
    public int innerColor;
    private ValueAnimator animator;

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerColor = Color.parseColor("#BDBDBD");
        innerColor = Color.parseColor("#E0E0E0");
        rotation = 0;

        // 设置线的粗细
        paint.setStrokeWidth(dpToPx(3));

        // 设置画笔样式是描边模式，非填充模式
        paint.setStyle(Paint.Style.STROKE);

        // 设置圆弧末端形状，Cap.SQUARE 为无圆角，Cap.ROUND 为有圆角
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 通过更新监听调用 setRotateValue 持续旋转
        animator = ValueAnimator.ofFloat(0, 360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotateValue((float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(1200);
        // Repeats forever from 0 to 360 every 1.2 seconds while the view is attached to a window.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void setRotateValue(float value) {
        rotation = value;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator already starts in the constructor, so this guard restarts it only when it
        // is not running, for example after onDetachedFromWindow has cancelled it.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Translating, rotating and translating back turns the canvas about the view center rather
        // than about the top-left origin.
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.translate(-centerX, -centerY);

        paint.setColor(outerColor);
        // The arcs at 195 and 15 each span 150 degrees and end at 345 and 165, leaving two
        // 30-degree gaps opposite each other.
        canvas.drawArc(outerRect, 195, 150, false, paint); // 顶部
        canvas.drawArc(outerRect, 15, 150, false, paint); // 底部

        paint.setColor(innerColor);
        // The inner pair is the outer pair turned by 90 degrees (285 = 195 + 90, 105 = 15 + 90),
        // so the gaps of the two rings do not line up.
        canvas.drawArc(innerRect, 285, 150, false, paint);
        canvas.drawArc(innerRect, 105, 150, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller spec size is used for both sides; a 400 by 300 offer gives a 300 square.
        int min = Math.min(widthSpecSize, heightSpecSize);
        size = min;
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        // The radii are fractions of the measured side: size 300 gives outerRadius 15 and
        // innerRadius 20, so innerRect is the larger rectangle.
        float outerRadius = size / 20.0F;
        float innerRadius = size / 15.0F;

        outerRect = new RectF(
                centerX - outerRadius,
                centerY - outerRadius,
                centerX + outerRadius,
                centerY + outerRadius
        );

        innerRect = new RectF(
                centerX - innerRadius,
                centerY - innerRadius,
                centerX + innerRadius,
                centerY + innerRadius
        );
    }
}
