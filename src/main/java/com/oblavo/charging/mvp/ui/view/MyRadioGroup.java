package com.oblavo.charging.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose RadioButtons may also sit inside child layouts, such as one row layout per
 * button. Checking one of them unchecks all the others.
 */
public class MyRadioGroup extends RadioGroup {

    /**
     * Set while this group changes the nested buttons itself, so their listener ignores it.
     */
    private boolean protectFromCheckedChange = false;

    /**
     * Given to every nested button. A tap that checks one of them goes through check(id).
     */
    private final CompoundButton.OnCheckedChangeListener nestedCheckedListener = (buttonView, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        check(buttonView.getId());
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Direct RadioButtons are left to RadioGroup. For a child layout, the buttons inside it are
     * hooked up here; when inflating, a row arrives with its buttons already in it.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!(child instanceof RadioButton) && child instanceof ViewGroup) {
            hookNested((ViewGroup) child);
        }
    }

    private void hookNested(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton button = (RadioButton) view;
                // check(id) finds buttons by id, so each one needs an id.
                if (button.getId() == View.NO_ID) {
                    button.setId(View.generateViewId());
                }
                button.setOnCheckedChangeListener(nestedCheckedListener);
                // A button checked in XML becomes the group's checked one.
                if (button.isChecked()) {
                    check(button.getId());
                }
            } else if (view instanceof ViewGroup) {
                hookNested((ViewGroup) view);
            }
        }
    }

    /**
     * Sets every nested button to checked only when its id matches, then lets RadioGroup update
     * direct buttons and the checked id. An id of -1 clears them all.
     */
    @Override
    public void check(int id) {
        protectFromCheckedChange = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton) && child instanceof ViewGroup) {
                setNestedChecked((ViewGroup) child, id);
            }
        }
        protectFromCheckedChange = false;
        super.check(id);
    }

    private void setNestedChecked(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(id != View.NO_ID && view.getId() == id);
            } else if (view instanceof ViewGroup) {
                setNestedChecked((ViewGroup) view, id);
            }
        }
    }

}
