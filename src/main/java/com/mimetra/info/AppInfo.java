/*
 * Static app-wide facts: the package name, the launch time, the manifest's app_id, and promo app
 * names looked up by package. The launch time is only as recent as the last recordAppLaunchTime
 * call.
 */
package com.mimetra.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.b.promo.PromoAppLoader;

public class AppInfo {
	/**
	 * Package-private and set only through setPackageName; it is null until then.
	 */
	static String packageName;
	private static long appLaunchTime = 0;

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static void recordAppLaunchTime(Activity activity) {
		// Stored in wall-clock milliseconds; each call overwrites the previous time.
		appLaunchTime = System.currentTimeMillis();
	}

	/**
	 * 0 until recordAppLaunchTime runs.
	 */
	public static long getAppLaunchTime(Activity activity) {
		return appLaunchTime;
	}

	/**
	 * The manifest meta-data app_id as a number, null when it is absent or not a number.
	 */
	public static Integer getAppId(Context context) {
		try {
			// metaData is null when the manifest declares no meta-data at all.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			String appId = metaData == null ? null : metaData.getString("app_id");
			// A non-numeric value such as "12a" makes Integer.valueOf throw NumberFormatException,
			// which the catch below turns into null.
			return appId == null ? null : Integer.valueOf(appId);
		} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The name of the promo app with this package, null when the package is unknown.
	 */
	public static String resolvePromoApp(String pkg) {
		PromoApp app = PromoAppLoader.findPromoAppByPackage(null, pkg);
		return app == null ? null : app.name;
	}
}
