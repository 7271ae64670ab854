/*
 * A bottom popup that offers up to two payment channels and reports the chosen channel's type
 * string. showPop fills the rows from a list of PayChannelBean. Each row's type is stored as a tag
 * on its title. The row click handlers set payType and swap the radio icons. Submit reads the tag
 * of the title matching payType, passes it to NotifyT and closes the popup. The close icon and the
 * holder view only dismiss. State lives in payType and the tags, and both persist between shows.
 */
package com.oblavo.charging.mvp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblavo.charging.R;
import com.oblavo.charging.app.callback.NotifyT;
import com.oblavo.charging.mvp.model.entity.account.PayChannelBean;

import java.util.List;

/**
 * 支付方式
 */
public class PayTypePopwindow extends PopupWindow {
    private Context mContext;
    private View holder;
    private LinearLayout layout_alipay, layout_wechat;
    private ImageView radio_alipay, radio_wechat, iv_close, icon1, icon2;
    private TextView money_alipay, money_wechat, title1, title2;
    private Button btn_submit;
    private NotifyT<String> notifyT;
    /**
     * 1 selects the first row and 2 the second. The selection carries over between shows, unless
     * showPop fills no second row.
     */
    private int payType = 1;

    public void setNotifyT(NotifyT<String> notifyT) {
        this.notifyT = notifyT;
    }

    public PayTypePopwindow(Context context) {
        super(context);
        mContext = context;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_pay_type, null);
        holder = rootView.findViewById(R.id.holder);
        layout_alipay = rootView.findViewById(R.id.layout_alipay);
        layout_wechat = rootView.findViewById(R.id.layout_wechat);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        money_alipay = rootView.findViewById(R.id.money_alipay);
        money_wechat = rootView.findViewById(R.id.money_wechat);
        radio_alipay = rootView.findViewById(R.id.radio_alipay);
        radio_wechat = rootView.findViewById(R.id.radio_wechat);
        iv_close = rootView.findViewById(R.id.iv_close);
        icon1 = rootView.findViewById(R.id.icon1);
        icon2 = rootView.findViewById(R.id.icon2);
        title1 = rootView.findViewById(R.id.title1);
        title2 = rootView.findViewById(R.id.title2);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // The radio icons start in step with the initial payType of 1.
        radio_alipay.setImageResource(R.mipmap.ic_checked);
        radio_wechat.setImageResource(R.mipmap.ic_uncheck);

        // Each row handler updates payType and both radio icons together, so the icons and the
        // submitted row always agree.
        layout_alipay.setOnClickListener(view -> {
            payType = 1;
            radio_alipay.setImageResource(R.mipmap.ic_checked);
            radio_wechat.setImageResource(R.mipmap.ic_uncheck);
        });
        layout_wechat.setOnClickListener(view -> {
            payType = 2;
            radio_wechat.setImageResource(R.mipmap.ic_checked);
            radio_alipay.setImageResource(R.mipmap.ic_uncheck);
        });
        // Passes the channel type stored as a tag on the selected row's title. Tags are set only
        // in showPop, so a row it did not fill passes nothing.
        btn_submit.setOnClickListener(view -> {
            TextView textView = 2 == payType ? title2 : title1;
            if (notifyT != null && textView.getTag() != null) {
                String type = textView.getTag().toString();
                notifyT.notify(type);
            }
            dismissPop();
        });

        iv_close.setOnClickListener(view -> {
            dismissPop();
        });

        holder.setOnClickListener(view -> dismissPop());
    }

    /**
     * Precondition: datas must not be null, because size() is called on it directly. Only the
     * first two entries are used and any further entries are ignored. Both rows are hidden and
     * both tags cleared first, so nothing from an earlier show survives. An entry whose type
     * equals "WECHAT_PAY" gets the ic_wechat icon, and any other type gets ic_alipay. The amount
     * is the double appended to the currency sign, so 12.5 shows "￥12.5" and 10 shows "￥10.0".
     * With an empty list both rows stay hidden, and submit notifies nothing because both tags are
     * null.
     */
    public void showPop(View anchor, List<PayChannelBean> datas, double money) {
        layout_alipay.setVisibility(View.GONE);
        layout_wechat.setVisibility(View.GONE);
        title1.setTag(null);
        title2.setTag(null);

        if (datas.size() > 0) {
            layout_alipay.setVisibility(View.VISIBLE);
            icon1.setImageResource(TextUtils.equals("WECHAT_PAY", datas.get(0).getType()) ? R.mipmap.ic_wechat : R.mipmap.ic_alipay);
            title1.setText(datas.get(0).getDesc());
            title1.setTag(datas.get(0).getType());
            money_alipay.setText("￥" + money);
        }
        if (datas.size() > 1) {
            layout_wechat.setVisibility(View.VISIBLE);
            icon2.setImageResource(TextUtils.equals("WECHAT_PAY", datas.get(1).getType()) ? R.mipmap.ic_wechat : R.mipmap.ic_alipay);
            title2.setText(datas.get(1).getDesc());
            title2.setTag(datas.get(1).getType());
            money_wechat.setText("￥" + money);
        } else {
            payType = 1;
            radio_alipay.setImageResource(R.mipmap.ic_checked);
            radio_wechat.setImageResource(R.mipmap.ic_uncheck);
        }
        // If the popup is already open, only its contents are refreshed.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissPop() {
        if (isShowing())
            dismiss();
    }
}
