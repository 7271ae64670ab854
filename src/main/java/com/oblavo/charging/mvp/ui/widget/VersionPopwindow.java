/*
 * A full-screen popup from layout_pop_version, shown centred over an anchor view. The submit
 * button, the close icon and taps on the holder view all close it through dismissPop. A NotifyT
 * listener can be stored. showPop and dismissPop check isShowing first, so repeated calls have no
 * further effect.
 */
package com.oblavo.charging.mvp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblavo.charging.R;
import com.oblavo.charging.app.callback.NotifyT;

public class VersionPopwindow  extends PopupWindow {
    private Context mContext;
    private View holder;
    private Button btn_submit;
    private NotifyT<Integer> notifyT;
    private TextView tv_infos;
    private ImageView iv_close;


    public void setNotifyT(NotifyT<Integer> notifyT) {
        this.notifyT = notifyT;
    }

    public VersionPopwindow(Context context) {
        super(context);
        mContext = context;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_version, null);
        holder = rootView.findViewById(R.id.holder);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        tv_infos = rootView.findViewById(R.id.tv_infos);
        iv_close = rootView.findViewById(R.id.iv_close);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        btn_submit.setOnClickListener(view -> {
            dismissPop();
        });

        iv_close.setOnClickListener(view -> {
            dismissPop();
        });

        // A tap on the holder view closes the popup the same way the two buttons do.
        holder.setOnClickListener(view -> dismissPop());

    }

    /**
     * The popup is placed at the centre with no offset. A second call while it is already open is
     * ignored.
     */
    public void showPop(View anchor) {
        if(!isShowing()){
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Does nothing when the popup is already closed, so all three click handlers can call it
     * without checking.
     */
    public void dismissPop() {
        if (isShowing()) {
            dismiss();
        }
    }
}
