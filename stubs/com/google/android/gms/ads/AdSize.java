// Stand-in for Google Mobile Ads' AdSize: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The width keeps the 320x50 banner shape, within the documented bounds: at least 50 dp, at most 90 dp
     * and at most 15% of the screen height in the current orientation.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = Math.round(width * 50f / 320f);
        height = Math.min(height, Math.min(90, Math.round(metrics.heightPixels / metrics.density * 0.15f)));
        return new AdSize(width, Math.max(50, height));
    }

    public int getHeight() {
        return height;
    }
}
