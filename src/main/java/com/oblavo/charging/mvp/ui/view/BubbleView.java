package com.oblavo.charging.mvp.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * Charging bubbles: a few translucent circles rise from the bottom edge and fade out near the top.
 */
public class BubbleView extends View {

    /**
     * One entry per bubble: horizontal position as a share of the width, radius in dp, start
     * offset within the cycle and how many times it rises per cycle.
     */
    private static final float[] BUBBLE_X = {0.2f, 0.35f, 0.5f, 0.65f, 0.8f, 0.42f, 0.58f};
    private static final float[] BUBBLE_RADIUS = {6f, 10f, 8f, 12f, 5f, 7f, 9f};
    private static final float[] BUBBLE_OFFSET = {0f, 0.3f, 0.6f, 0.15f, 0.45f, 0.75f, 0.9f};
    private static final int[] BUBBLE_SPEED = {2, 1, 2, 1, 3, 2, 1};

    /**
     * One cycle of the animator, in ms. The slowest bubble rises once per cycle.
     */
    private static final long CYCLE_DURATION = 6000;

    private Paint paint;
    private float density;
    private float progress = 0f;
    private ValueAnimator animator;

    public BubbleView(Context context) {
        super(context);
        init();
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * The loop runs only while attached, so a removed view keeps no animator alive.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(CYCLE_DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        for (int i = 0; i < BUBBLE_X.length; i++) {
            float radius = BUBBLE_RADIUS[i] * density;
            // rise goes 0 to 1 from the bottom edge to just above the top edge.
            float rise = (progress * BUBBLE_SPEED[i] + BUBBLE_OFFSET[i]) % 1f;
            float cy = height + radius - rise * (height + 2 * radius);
            float cx = BUBBLE_X[i] * width;
            // Starts at about half opacity and fades to nothing at the top.
            paint.setAlpha((int) (130 * (1f - rise)));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

}
