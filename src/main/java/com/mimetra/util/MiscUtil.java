/*
 * Small Android helpers: sending mail through a chooser, checking and launching packages, and
 * choosing a dialog before running a caller's action. Others count cold opens in
 * permanent_settings, reach the BaseApplication and its current activity, and time code paths
 * while debug logging is on. getFirstHardOpenTime caches its value in a static field.
 */
package com.mimetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.view.AdDialog;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.appmeta.promo.model.PromoApp;

import java.util.HashMap;

public class MiscUtil {

	public static void sendEmail(Activity me, String sendTo,
			String emailSubject, String emailContent) {
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { sendTo });
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		if (emailContent != null)
			i.putExtra(android.content.Intent.EXTRA_TEXT, emailContent);
		i.setType("plain/text");
		try {
			me.startActivity(Intent.createChooser(i, me.getString(AppResourceIds.StringIds.send_mail)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(
					me,
					me.getString(AppResourceIds.StringIds.no_email_client),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isPackageInstalled(Context context,
			String targetPackage) {

		// Null or empty names count as not installed without asking the package manager.
		if (targetPackage == null || targetPackage.equalsIgnoreCase(""))
			return false;

		PackageManager pm = context.getPackageManager();
		
		
		
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		
		return true;
		
	}

	/**
	 * The runnable runs only from a dialog button. The plain exit dialog is used when app metadata
	 * asks to wait for an interstitial, a house-ad dialog when a promo app is found, and otherwise
	 * the exit dialog with a rate option.
	 */
	public static void showAdOrDialog(final Activity activity, final Runnable runnable) {
		
		boolean waitAdInterstital = AppMetaDataHandler.getAppMetaDataFromActivity(activity).waitAdInterstitial;
		
		if (waitAdInterstital) {
			
			AlertDialog dialog = DialogUtils.createExitDialog(activity, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					
					runnable.run();
					
				}

			});
			
			dialog.show();
			
		} else {
		
			PromoApp promoApp = PromoAppLoader.getPromoAppForWayFiltered((BaseApplication) activity.getApplication(), 1, true, AdConfig.shouldSuppressHouseAdInterstitial(activity), PromoApp.AdRequestPolicy.Dont_Care);
			
			if (null != promoApp) {
				
				final AdDialog dialog = new AdDialog(2, activity, promoApp, false, runnable);

				// This show is posted to the UI thread, while the other two branches call show on
				// the current thread.
				activity.runOnUiThread(new Runnable(){
					
					public void run(){
						dialog.show();
					}
				});

			} else {
				
				AlertDialog dialog = DialogUtils.createExitDialogWithRate(activity, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						runnable.run();
					}
				
				});
				
				dialog.show();
				
			}
		}
		
	}
	
	private static long firstHardOpenTime = 0;
	
	public static void incrementHardOpenCount(Context context) {
		
		SharedPreferences settings = PreferenceUtil.getPermanentSettings(context);
		// -1 marks a count never written. The first call stores 1 plus the first-open time, and
		// each later call adds one, so 1 becomes 2.
		int hardOpenCount = settings.getInt("app_hard_open_count", -1);
		if (hardOpenCount == -1) {
			
			hardOpenCount = 1;
			settings.edit().putLong("app_first_hard_open_times", System.currentTimeMillis()).apply();
				
		} else {
			
			hardOpenCount++;
		}
		
		settings.edit().putInt("app_hard_open_count", hardOpenCount).apply();
		
	}

	public static long getFirstHardOpenTime(Context context) {
		
		// Zero means not cached. If nothing is stored yet, the read returns 0 and the next call
		// reads again.
		if (firstHardOpenTime == 0) {
			
			firstHardOpenTime = PreferenceUtil.getPermanentSettings(context).getLong("app_first_hard_open_times", 0);
		}
		
		return firstHardOpenTime;
		
	}

	
	public static Activity getRootActivity(Activity activity) {
		
		while (activity.getParent() != null) {
			
			activity = activity.getParent();
		}
		return activity;
		
	}
	
	public static BaseApplication getAppContext(Context mContext) {
		
		BaseApplication mAppMetaData = null;
		try {
			// A failed cast, when the application is not a BaseApplication, is logged and yields
			// null.
			mAppMetaData = (BaseApplication) mContext.getApplicationContext();
					
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("MiscUtil", e.getLocalizedMessage());
		}
		
		return mAppMetaData;
	
	}
	
	public static Activity getCurrentActivity(Context context) {
		
		BaseApplication appContext = getAppContext(context);
		
		return appContext != null ? appContext.getCurrentActivity() : null;
	}

	public static void launchApp(Activity activity, String packageName) {
		
		Intent LaunchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// With no launch intent for the package, the user is sent to its market page instead.
		if (LaunchIntent == null) {
			
			IntentUtil.go2MarketByPackageName(activity, packageName);
		} else {
			
			LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			activity.startActivity(LaunchIntent);
		}
	}
	
	
	
	private static HashMap<String, Long> debugTimes;
	
	public static void startDebugTimer(String pathName) {
		
		if (AppLog.debugEnabled) {
			if (debugTimes == null) {
				
				debugTimes = new HashMap<String, Long>();
				
			}

			long time = System.currentTimeMillis();
			debugTimes.put(pathName, time);
			
		}
		
	}
	
	public static void logDebugTime(String pathName) {
		logDebugTime(pathName, null);
	}
	
	public static void logDebugTime(String pathName, String appendLog) {
		
		if (AppLog.debugEnabled) {
			
			// startDebugTimer must have stored this pathName first, because the stored start time
			// is unboxed here.
			long elapsed = System.currentTimeMillis() - debugTimes.get(pathName);
			
			String log = " -- pass time debug -- " + pathName + " -- " + String.valueOf(elapsed);
			
			if (appendLog != null) log+=", " + appendLog;
			
			AppLog.info("debugTime", log);
			
		}
		
	}
	
}
