/*
 * Runs work on the main thread and builds configured scheduled executors.
 */
package com.mimetra.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	
    /**
     * With an activity, the runnable runs at once if already on the UI thread. Without one, it is
     * always queued on the main looper.
     */
    public static void runOnUiThread(Activity activity, Runnable runnable) {
    	
			if (activity != null) {
				
				activity.runOnUiThread(runnable);
			} else {
				
				mainHandler.post(runnable);
				
			}
    	
	}

	public static synchronized ScheduledThreadPoolExecutor createScheduledExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, boolean allowCoreTimeoutDown) {
        ScheduledThreadPoolExecutor result = new ScheduledThreadPoolExecutor(corePoolSize);
        result.setMaximumPoolSize(maxPoolSize);
    	// -1 keeps the executor's default keep-alive. Allowing core threads to time out needs a
    	// positive keep-alive, or allowCoreThreadTimeOut throws IllegalArgumentException.
    	if (keepAliveTime != -1) result.setKeepAliveTime(keepAliveTime, unit);
    	result.allowCoreThreadTimeOut(allowCoreTimeoutDown);

        return result;
    }

}
