package com.oblavo.charging.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose RadioButtons may also sit inside child layouts, such as one row layout per
 * button. Checking one of them unchecks all the others.
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets every nested button to checked only when its id matches, then lets RadioGroup update
     * direct buttons and the checked id. An id of -1 clears them all.
     */
    @Override
    public void check(int id) {
        setNestedChecked(this, id);
        super.check(id);
    }

    private void setNestedChecked(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof RadioButton) {
                if (parent != this) {
                    ((RadioButton) view).setChecked(id != View.NO_ID && view.getId() == id);
                }
            } else if (view instanceof ViewGroup) {
                setNestedChecked((ViewGroup) view, id);
            }
        }
    }
}
