/*
 * Shows a two-part widget: two cards that share one background colour, each with its own text
 * label. Each constructor runs init, which inflates the view_battery layout into this view. init
 * then binds the four child views through Butter Knife and applies colour and text. The colour and
 * text come from XML attributes when present, otherwise from the field defaults. The setters
 * change colour or text afterwards and repaint the child views at once.
 */
package com.oblavo.charging.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.charging.R;

public class BatteryView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind(this) in init, so these are null until the layout has been
     * inflated.
     */
    @BindView(R.id.leftText)
    TextView leftText;
    @BindView(R.id.rightText)
    TextView rightText;
    @BindView(R.id.leftCard)
    CardView leftCard;
    @BindView(R.id.rightCard)
    CardView rightCard;
    private Context mContext;

    private int backgroundColor = Color.parseColor("#666666");
    /**
     * Only the one-argument constructor keeps this "0". When attrs exist, init overwrites it with
     * the attribute value, which may be null.
     */
    private String leftTextValue = "0";
    private String rightTextValue = "";

    public BatteryView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public BatteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BatteryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The order matters: inflate first, then bind, then apply values. The bound views do not exist
     * before inflation, and colour and text are pushed into them afterwards.
     */
    private void init(AttributeSet attrs) {
        this.mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.view_battery,this);
        ButterKnife.bind(this);

        // The one-argument constructor passes null, which keeps the field defaults. Those defaults
        // are a grey background, "0" on the left and an empty right label.
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.BatteryView);
            backgroundColor = typedArray.getColor(R.styleable.BatteryView_bvBackgroundColor, Color.parseColor("#666666"));
            // getString returns null when the attribute is absent. So an XML-declared view without
            // bvLeftText shows an empty left label, not "0".
            leftTextValue = typedArray.getString(R.styleable.BatteryView_bvLeftText);
            rightTextValue = typedArray.getString(R.styleable.BatteryView_bvRightText);
            // Recycled at once, because the values have already been copied into fields.
            typedArray.recycle();
        }

        leftCard.setCardBackgroundColor(backgroundColor);
        rightCard.setCardBackgroundColor(backgroundColor);
        // TextUtils.isEmpty treats null like "", so a missing value shows as a blank label rather
        // than failing.
        leftText.setText(TextUtils.isEmpty(leftTextValue) ? "" : leftTextValue);
        rightText.setText(TextUtils.isEmpty(rightTextValue) ? "" : rightTextValue);

    }

    /**
     * One colour always applies to both cards.
     */
    public void setCardBackground(int background) {
        this.backgroundColor = background;
        leftCard.setCardBackgroundColor(backgroundColor);
        rightCard.setCardBackgroundColor(backgroundColor);
    }

    /**
     * A null or empty value clears the left label.
     */
    public void setLeftText(String value) {
        this.leftTextValue = value;
        leftText.setText(TextUtils.isEmpty(leftTextValue) ? "" : leftTextValue);
    }

    public void setRightText(String value) {
        this.rightTextValue = value;
        rightText.setText(TextUtils.isEmpty(rightTextValue) ? "" : rightTextValue);
    }


}
