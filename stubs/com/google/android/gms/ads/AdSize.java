/* Stand-in for the AdMob SDK (not rebuilt here): no ad network is reachable, so nothing ever fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class AdSize {
    /** The smart banner: full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }

    /** Width in dp (-1: full width). */
    public int getWidth() {
        return width;
    }

    /** Height in pixels. */
    public int getHeightInPixels(Context context) {
        // Plain dp conversion, so the smart banner is 50 dp here; the real SDK sizes it by screen
        // height.
        return toPx(context, height);
    }

    /** Width in pixels. */
    public int getWidthInPixels(Context context) {
        return width == -1 ? context.getResources().getDisplayMetrics().widthPixels : toPx(context, width);
    }

    public boolean isFullWidth() {
        return width == -1;
    }

    private static int toPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
