/*
 * Static bitmap helpers: decode from resources or assets, and free the bitmaps held by the image
 * views of a view tree.
 */
package com.mimetra.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Returns null when the asset can not be read.
     */
    public static Bitmap decodeAssetBitmap(Context context, String assetPath) {
        try {
            // The finally block closes the stream even when decoding throws; decodeStream yields
            // null for data it cannot decode.
            InputStream in = context.getAssets().open(assetPath);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // An IOException from opening the stream and one from closing it both end here as
            // null.
            return null;
        }
    }

    /**
     * Frees the bitmaps of the image views under root. Nothing happens when recycle is false or
     * root is null.
     */
    public static void recycleRootView(View root, boolean recycle) {
        if (!recycle || root == null) {
            return;
        }
        if (root instanceof ImageView) {
            Drawable drawable = ((ImageView) root).getDrawable();
            ((ImageView) root).setImageDrawable(null);
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are always visited with recycle true, depth first through every nested
                // group.
                recycleRootView(group.getChildAt(i), true);
            }
        }
    }
}
