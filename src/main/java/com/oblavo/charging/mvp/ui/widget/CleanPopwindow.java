/*
 * A full-screen popup that shows the window_clean layout and takes focus so it can intercept
 * input. Its root view takes focus and a key listener consumes every key event and logs each one.
 */
package com.oblavo.charging.mvp.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oblavo.charging.R;

public class CleanPopwindow extends PopupWindow {
    private Context mContext;

    public CleanPopwindow(Context context) {
        super(context);
        mContext = context;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.window_clean, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // Swallow every key event while the window is shown
        rootView.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Returning true tells the view system the event was handled, so the event is not
            // passed on to later handlers.
            Log.e("~~~~~", "~~~~~~~");
            return true;
        });
    }
}
