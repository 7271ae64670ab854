/*
 * A modal consent dialog whose text holds two tappable titles. Each title opens WebActivity on a
 * bundled HTML asset. Agree stores the int 1 under "private_agreements" through SPUtils, closes
 * the dialog and then runs the optional NotifyVoid. Cancel ends the whole process with
 * System.exit(0). Outside taps and the back key are both ignored, so the two buttons are the only
 * way out.
 */
package com.oblavo.charging.mvp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.jess.arms.utils.ArmsUtils;
import com.oblavo.charging.R;
import com.oblavo.charging.app.callback.NotifyVoid;
import com.oblavo.charging.mvp.ui.activity.WebActivity;

/**
 * 用户协议
 */
public class PrivateAgreementDialog extends Dialog {
    private WebView webview;
    private TextView tvContent;

    public void setOkNotify(NotifyVoid okNotify) {
        this.okNotify = okNotify;
    }

    private NotifyVoid okNotify;
    public PrivateAgreementDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_private_agreement, null);
        setContentView(view);
        tvContent = view.findViewById(R.id.tvContent);
        // Clickable spans are laid over fixed character ranges of the literal below. If the text
        // changes, the start indexes and lengths must change with it.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String helloStr = "You can read terms of 《Terms of Service》and《Privacy Policy》for more information。If you agree,Please click”agree”to accept our service。";
        sb.append(helloStr);
        // The first 《 starts the span. Its length of 18 is 1 for 《, 16 for "Terms of Service" and
        // 1 for 》.
        int staticStart1 = helloStr.indexOf("《");
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ArmsUtils.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "Terms of Service")
                        .putExtra("url", "file:///android_asset/html/network.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.text_blue));
                ds.setUnderlineText(false);
            }
        }, staticStart1, staticStart1 + 18, 0);
        // lastIndexOf finds the second 《. Its length of 16 is 1 + 14 for "Privacy Policy" + 1.
        int staticStart2 = helloStr.lastIndexOf("《");
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ArmsUtils.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "Privacy Policy")
                        .putExtra("url", "file:///android_asset/html/privacy.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.text_blue));
                ds.setUnderlineText(false);
            }
        }, staticStart2, staticStart2 + 16, 0);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick handlers.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(sb, TextView.BufferType.SPANNABLE);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnOk = view.findViewById(R.id.btnOK);
        btnCancel.setOnClickListener(v -> System.exit(0));
        // The dialog is dismissed before the notify runs, so the listener can show new UI over a
        // closed dialog.
        btnOk.setOnClickListener(v -> {
            SPUtils.getInstance().put("private_agreements", 1);
            dismiss();
            if (okNotify != null) {
                okNotify.notifyVoid();
            }
        });
        // Together with the onKeyDown override, this leaves the two buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Consumes the back key so the dialog cannot be cancelled with it. Every other key goes to the
     * default Dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
