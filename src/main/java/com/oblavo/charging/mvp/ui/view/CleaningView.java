package com.oblavo.charging.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblavo.charging.R;
import com.oblavo.charging.app.callback.NotifyT;

/**
 * Full-screen cleaning overlay. It shows the size still being cleaned, then the released total
 * with a close button.
 */
public class CleaningView extends FrameLayout {

    private Context mContext;
    private View sizeLayout;
    private TextView sizeText;
    private TextView labelText;
    private Button closeButton;
    private NotifyT<Integer> closeNotify;

    /**
     * Both values are megabyte figures as text, for example "3.50".
     */
    private String sizeValue = "0";
    private String overValue = "0";
    private boolean over = false;

    public CleaningView(@NonNull Context context) {
        super(context);
        init();
    }

    public CleaningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleaningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.view_cleaning, this);

        sizeLayout = findViewById(R.id.cleaning_size_layout);
        sizeText = findViewById(R.id.cleaning_size);
        labelText = findViewById(R.id.cleaning_label);
        closeButton = findViewById(R.id.cleaning_close);

        // The view does not hide itself; the notify decides what closing means.
        closeButton.setOnClickListener(v -> {
            if (closeNotify != null) {
                closeNotify.notify(0);
            }
        });

        cleanStart();
    }

    /**
     * Back to the cleaning state: size figure and "cleaning" label, no close button.
     */
    public void cleanStart() {
        over = false;
        sizeLayout.setVisibility(View.VISIBLE);
        labelText.setText(R.string.cleaning_now);
        closeButton.setVisibility(View.GONE);
    }

    public void setSizeValue(String mb) {
        this.sizeValue = TextUtils.isEmpty(mb) ? "0" : mb;
        sizeText.setText(sizeValue);
    }

    /**
     * The total shown after cleanOver. Set after cleanOver, it updates the shown text at once.
     */
    public void setOverValue(String mb) {
        this.overValue = TextUtils.isEmpty(mb) ? "0" : mb;
        if (over) {
            labelText.setText(mContext.getString(R.string.clean_released_total, overValue));
        }
    }

    /**
     * Swaps the size figure for the released total and shows the close button.
     */
    public void cleanOver() {
        over = true;
        sizeLayout.setVisibility(View.GONE);
        labelText.setText(mContext.getString(R.string.clean_released_total, overValue));
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * The close button calls it with 0.
     */
    public void setCloseNotify(NotifyT<Integer> closeNotify) {
        this.closeNotify = closeNotify;
    }

}
