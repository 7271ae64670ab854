/*
 * init inflates view_charging_fast_anim into this view and finds four children. It then gives each
 * child its own translationX animator, and each animator's path starts and ends at the same
 * offset. The four animators are kept in one array shared with the window callbacks. Attaching
 * starts only the animators not already running, and detaching cancels all four. Because init
 * already starts them, the first attach changes nothing.
 */
package com.oblavo.charging.mvp.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.oblavo.charging.R;

/**
 * Slides four child views back and forth horizontally without end. Each loop starts as soon as the
 * view is constructed, stops when the view leaves its window and starts again when it comes back.
 */
public class ChargingFastAnimView extends FrameLayout {

    private Context mContext;
    private View view1, view2, view3, view4;
    private ObjectAnimator[] animators;

    public ChargingFastAnimView(@NonNull Context context) {
        super(context);
        init();
    }

    public ChargingFastAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChargingFastAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.view_charging_fast_anim,this);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);

        // All offsets scale from 220 dp converted to pixels. For example, at density 2 the
        // distance is 440 px.
        float distance = ConvertUtils.dp2px(220);

        // The first and last keyframes are equal, so each infinite repeat begins where the last
        // pass ended, without a jump. With 440 px, view1 goes from -66 to 374 and back to -66 over
        // 8 seconds.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view1, "translationX",-distance * 0.15f, distance - distance * 0.15f, -distance * 0.15f);
        animator1.setDuration(8000);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.start();

        // The path is not symmetric: -0.4 to +0.8 of the distance. With 440 px that is -176 to 352
        // and back, taking 6 seconds.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view2, "translationX",-distance * 0.4f, distance - distance * 0.2f, -distance * 0.4f);
        animator2.setDuration(6000);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.start();

        // view3 runs right to left, from 176 to -440 px and back at 440 px, in 5 seconds, the
        // shortest period of the four.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view3, "translationX",distance * 0.4f, -distance, distance * 0.4f);
        animator3.setDuration(5000);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.start();

        // view4 mirrors view1, going from 66 to -374 px and back at 440 px, also over 8 seconds.
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(view4, "translationX",distance * 0.15f, -distance + distance * 0.15f, distance * 0.15f);
        animator4.setDuration(8000);
        animator4.setRepeatCount(ValueAnimator.INFINITE);
        animator4.start();

        // Built only after all four have started. The attach and detach callbacks iterate this
        // array and rely on it holding exactly these animators.
        animators = new ObjectAnimator[]{animator1, animator2, animator3, animator4};
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ObjectAnimator animator : animators) {
            // Skipping running animators means the first attach leaves the ones started in init
            // untouched. Otherwise they would restart from their first keyframe.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ObjectAnimator animator : animators) {
            // Cancelling leaves each view at its current offset and clears the started state. The
            // next attach then starts each animator again from its first keyframe.
            animator.cancel();
        }
    }




}
