/*
 * Runs the start-up sequence in init. It loads ApplicationMetaInfo and stops if there is no
 * internet. It then offers an update, except in the isAmazonApp build, and otherwise may ask for a
 * rating. At most once per 24 hours it queues a check-in and, under its own 24-hour gate, a remote
 * ad fetch on a single-thread executor. The executor lives in the static threadPool field from
 * prepareRes to release, and the timestamps in default preferences gate the network work.
 */
package com.mimetra.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.promotion.AdManager;
import com.mimetra.util.ALog;
import com.mimetra.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupTask {

	final static String TAG = "StartupTask";

	static final String TAG_TIME_LATEST_CHECK_IN = "time_latest_check_in";
	static final String TAG_TIME_LATEST_UPDATE_PROMO = "time_latest_update_promo";

	// check in threshold time, 24 hours -- 24 * 60 * 60 * 1000 * 1
	static final long TIME_THRESHOLD_CHECK_IN = 86400000;

	// update promo threshold time, 24 hours -- 24 * 60 * 60 * 1000 * 1
	static final long TIME_THRESHOLD_UPDATE_PROMO = 86400000;

	/**
	 * Created by prepareRes and nulled by release; it holds a value only during the part of init
	 * between them.
	 */
	static ExecutorService threadPool;

	public static void init(final Context ctx, Activity launchActivity) {
		ALog.d(TAG, "StartupTask begin...");
		try {
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			// init application meta info
			ApplicationMetaInfo.init(ctx);
			
			// ApplicationMetaInfo is loaded before this test; without network, the update and
			// rating prompts are skipped as well.
			if(!NetworkUtil.haveInternet(ctx)) {
				ALog.d(TAG, "Network is not available.");
				return;
			}

			// try to check if need to update
			CheckUpdate cu = new CheckUpdate(ctx);
			boolean requestUpdate = false;
			if(!ApplicationMetaInfo.isAmazonApp()) {
				requestUpdate = cu.askUserUpdateIfNewVersion(launchActivity);
			}
			
			// then consider "request rating"
			if(!requestUpdate) {
				RequestRating.handleRequestRate(-1, pref, launchActivity, ctx.getPackageName());	// use default app rate setting
			}

			// The promo fetch is also skipped here when the check-in interval has not passed,
			// whatever its own timestamp says.
			if (!needToCheckIn(pref)) {
				// if no need, just return!
				return;
			}

			// start real start up process
			prepareRes();

			// check in
			threadPool.execute(new Checkin(ctx));
			
			// check update promotion
			if (needToUpdatePromo(pref)) {
				threadPool.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// get remote ad items
							AdManager.getInstance(ctx).fetchRemoteAd(ApplicationMetaInfo.PlatformSever);
						} catch (Exception e) {
							e.printStackTrace();
							ALog.e(TAG, e.getLocalizedMessage());
						}	
					}
					
				});
				
				// The time is stored when the fetch is queued, not when it succeeds, so a failed
				// fetch is not retried for 24 hours.
				pref.edit().putLong(TAG_TIME_LATEST_UPDATE_PROMO, System.currentTimeMillis()).commit();
			}

			pref.edit()
					.putLong(TAG_TIME_LATEST_CHECK_IN, System.currentTimeMillis())
					.commit();

			// release all resources
			release();

		} catch (Exception e) {
			ALog.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			ALog.d(TAG, "StartupTask end...");
		}
	}

	private static boolean needToCheckIn(SharedPreferences pref) {
		long lastCheckInMark = pref
				.getLong(TAG_TIME_LATEST_CHECK_IN, 0);
		// Example: with nothing stored the mark is 0, so the difference is the whole current time
		// and check-in runs. A check-in 23 hours ago gives 82,800,000 < 86,400,000, so it is
		// skipped.
		long timeDiff = System.currentTimeMillis() - lastCheckInMark;
		ALog.d(TAG, "check in time interval: " + timeDiff);
		if (timeDiff < TIME_THRESHOLD_CHECK_IN) {
			return false;
		} else {
			return true;
		}
	}

	private static boolean needToUpdatePromo(SharedPreferences pref) {
		long lastUpdatePromoMark = pref.getLong(TAG_TIME_LATEST_UPDATE_PROMO, 0);
		long timeDiff = System.currentTimeMillis() - lastUpdatePromoMark;
		ALog.d(TAG, "update promo time interval: " + timeDiff);
		if (timeDiff < TIME_THRESHOLD_UPDATE_PROMO) {
			return false;
		} else {
			return true;
		}
	}

	private static void prepareRes() {
		threadPool = Executors.newSingleThreadExecutor();
	}

	private static void release() {
		if (threadPool != null) {
			threadPool.shutdown();
			threadPool = null;
		}
	}
}
