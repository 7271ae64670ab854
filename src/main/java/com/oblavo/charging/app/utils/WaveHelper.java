package com.oblavo.charging.app.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Drives a WaveView: an endless sideways wave and a water level that follows the battery percent.
 */
public class WaveHelper {

    private static final long SHIFT_DURATION = 1000;
    private static final long LEVEL_DURATION = 1000;

    private WaveView mWaveView;
    /**
     * Battery percent, 0 to 100. The water level goes to battery / 100.
     */
    private int battery;
    private ObjectAnimator shiftAnimator;
    private ObjectAnimator levelAnimator;

    public WaveHelper(WaveView waveView, int battery) {
        this.mWaveView = waveView;
        this.battery = battery;
    }

    /**
     * Starts the wave loop and moves the level to the current battery value. Pairs with cancel().
     */
    public void start() {
        cancel();
        // waveShiftRatio and waterLevelRatio are found by name through WaveView's setters.
        shiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(SHIFT_DURATION);
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.start();

        animateLevel();
    }

    public void cancel() {
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
            shiftAnimator = null;
        }
        if (levelAnimator != null) {
            levelAnimator.cancel();
            levelAnimator = null;
        }
    }

    /**
     * Moves the level from where it is now to the new battery value.
     */
    public void setBattery(int battery) {
        this.battery = battery;
        animateLevel();
    }

    private void animateLevel() {
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        // One value only: the animator starts from getWaterLevelRatio().
        levelAnimator = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", battery / 100f);
        levelAnimator.setDuration(LEVEL_DURATION);
        levelAnimator.setInterpolator(new DecelerateInterpolator());
        levelAnimator.start();
    }

}
