// Stand-in for MVPArms' ThirdViewUtil: only the members this app calls.
package com.jess.arms.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ThirdViewUtil {

    private ThirdViewUtil() {
    }

    /**
     * There is no auto-layout here, so no view is swapped in and normal inflation runs.
     */
    public static View convertAutoView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
