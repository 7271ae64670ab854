// Stand-in for Google Mobile Ads' AdSize: only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int mWidth;
    private final int mHeight;

    /**
     * Width and height in dp.
     */
    public AdSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * No ad is ever served here, so the height is left at 0.
     */
    public static AdSize getPortraitInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 0);
    }
}
