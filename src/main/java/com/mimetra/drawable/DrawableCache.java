/*
 * Process-wide cache of drawables keyed by name or path, created by the first getInstance call
 * with the context it gets. Names are loaded either as drawable resources of the app's package or
 * as files opened from the app's assets. Any load failure is rethrown as a RuntimeException.
 */
package com.mimetra.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.mimetra.util.AppLog;

import java.io.InputStream;
import java.util.HashMap;

public class DrawableCache {
    private static DrawableCache instance;
    private final Handler handler = new Handler();
    private HashMap<String, Drawable> cache;
    private Context context;

    private DrawableCache(Context context) {
        this.context = context;
        this.cache = new HashMap<String, Drawable>();
    }

    public static DrawableCache getInstance(Context context) {
        // Later calls ignore their context argument and keep using the first one.
        if (instance == null) instance = new DrawableCache(context);
        return instance;
    }

    public Drawable loadFromResources(String name) {
        try {
            // getIdentifier returns 0 for an unknown name; that is raised as NotFoundException and
            // then wrapped by the catch below.
            int id = context.getResources().getIdentifier(
                    name, "drawable", context.getPackageName());
            if (id == 0) {
                throw new Resources.NotFoundException("Not found resource: " + name);
            }
            return context.getResources().getDrawable(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public Drawable getDrawable(String src, boolean isFromInternet) {
        // Size is checked before adding, so the map holds at most 31 entries. The call after the
        // 31st entry drops the whole map instead of evicting single entries.
        if (cache.size() > 30) {
            AppLog.debug("DrawableCache", "cacheObj size:" + cache.size() + ", clear it.");
            cache.clear();
        }

        Drawable d;

        if (cache.containsKey(src)) {
            d = cache.get(src);
        } else {
            try {
                if (!isFromInternet) {
                    d = loadFromResources(src);
                } else {
                    // When the flag is true, src is treated as an asset path and read through the
                    // AssetManager.
                    InputStream in = context.getAssets().open(src);
                    d = Drawable.createFromStream(in, null);
                    in.close();
                }
                // A null from createFromStream is returned but not cached, so that src is loaded
                // again on the next call.
                if (d != null) cache.put(src, d);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        return (d != null) ? d : (Drawable) null;
    }
}
