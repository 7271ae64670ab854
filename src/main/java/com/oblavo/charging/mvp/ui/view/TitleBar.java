package com.oblavo.charging.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblavo.charging.R;

/**
 * Horizontal screen header: an icon on the left, a centred title and a text label on the right.
 */
public class TitleBar extends FrameLayout {

    private Context mContext;
    private ImageView titleLeft;
    private TextView titleText;
    private TextView titleRight;

    public TitleBar(@NonNull Context context) {
        super(context);
        init();
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar, this);

        titleLeft = findViewById(R.id.title_left);
        titleText = findViewById(R.id.title_text);
        titleRight = findViewById(R.id.title_right);
    }

    public void setTitle(String title) {
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Shows the back arrow on the left. Tapping it finishes the given activity.
     */
    public void setBackAble(Activity activity) {
        setLeftIcon(R.mipmap.ic_back);
        setLeftOnclickListener(v -> activity.finish());
    }

    /**
     * The left icon stays hidden until an icon is set.
     */
    public void setLeftIcon(int resId) {
        titleLeft.setImageResource(resId);
        titleLeft.setVisibility(View.VISIBLE);
    }

    public void setLeftOnclickListener(View.OnClickListener listener) {
        titleLeft.setOnClickListener(listener);
    }

    public void setRightOnclickListener(View.OnClickListener listener) {
        titleRight.setOnClickListener(listener);
    }

    /**
     * An empty or null label hides the right side, so it takes no taps.
     */
    public void setRightLabel(String label) {
        titleRight.setText(TextUtils.isEmpty(label) ? "" : label);
        titleRight.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

}
