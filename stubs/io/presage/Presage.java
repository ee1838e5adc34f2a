/* Stand-in for the Ogury (Presage) SDK (not rebuilt here): no ad network is reachable, so nothing ever fills. */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Presage {
    private static Presage instance;
    private Context context;
    private boolean started;

    public static synchronized Presage getInstance() {
        if (instance == null) {
            instance = new Presage();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void start() {
        started = context != null;
    }

    /**
     * Always posts onAdNotAvailable instead of fetching an ad.
     */
    public void load(final IADHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onAdNotAvailable();
            }
        });
    }

    public boolean canShow() {
        return false;
    }

    /** There is never an ad to show. */
    public void show(IADHandler handler) {
        handler.onAdNotAvailable();
    }
}
