// Stand-in for the MNClearEditText library's MClearEditText: a plain EditText.
package com.maning.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Shows no clear icon, unlike the library's MClearEditText.
 */
public class MClearEditText extends EditText {

    public MClearEditText(Context context) {
        super(context);
    }

    public MClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
