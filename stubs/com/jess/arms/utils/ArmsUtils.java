// Stand-in for MVPArms' ArmsUtils: only the members this app calls.
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

public final class ArmsUtils {

    private ArmsUtils() {
    }

    /**
     * Starts from the activity on top; with none, from the app context in a new task.
     */
    public static void startActivity(Intent intent) {
        Activity top = ActivityUtils.getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }

    /**
     * Shows the text briefly.
     */
    public static void snackbarText(String text) {
        ToastUtils.showShort(text);
    }
}
