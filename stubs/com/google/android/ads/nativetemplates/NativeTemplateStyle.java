// Stand-in for the native templates' NativeTemplateStyle: only the members this app calls.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    private ColorDrawable mMainBackgroundColor;

    public static class Builder {

        private final NativeTemplateStyle mStyle = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable color) {
            mStyle.mMainBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return mStyle;
        }
    }
}
