/*
 * A full-screen popup from layout_pop_logout, shown centred over an anchor view. The left button
 * reports 0 to the optional NotifyT listener and then closes the popup. The right button and taps
 * on the holder view close it without notifying. showPop and dismissPop check isShowing first, so
 * calling either twice does nothing more.
 */
package com.oblavo.charging.mvp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.oblavo.charging.R;
import com.oblavo.charging.app.callback.NotifyT;

public class LogoutPopwindow extends PopupWindow {
    private Context mContext;
    private View holder;
    private Button btn_left,btn_right;
    private NotifyT<Integer> notifyT;

    /**
     * May be set at any time before a click. If it is left null, the left button only dismisses.
     */
    public void setNotifyT(NotifyT<Integer> notifyT) {
        this.notifyT = notifyT;
    }

    public LogoutPopwindow(Context context) {
        super(context);
        mContext = context;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_logout, null);
        holder = rootView.findViewById(R.id.holder);
        btn_left = rootView.findViewById(R.id.btn_left);
        btn_right = rootView.findViewById(R.id.btn_right);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        // The notification runs before dismissal, so the listener sees the popup still showing.
        btn_left.setOnClickListener(view -> {
            if (notifyT != null) {
                notifyT.notify(0);
            }
            dismissPop();
        });
        btn_right.setOnClickListener(view -> {
            dismissPop();
        });

        holder.setOnClickListener(view -> dismissPop());
    }

    /**
     * A second call while the popup is already open is ignored, so it never shows twice.
     */
    public void showPop(View anchor) {
        if(!isShowing()){
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void dismissPop() {
        if(isShowing())
            dismiss();
    }
}
