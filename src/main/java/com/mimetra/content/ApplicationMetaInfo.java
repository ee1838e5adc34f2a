/*
 * Static holder for app settings, filled by init from the manifest meta-data bundle, the package
 * info, the current locale, the SIM country and the default time zone. HasInit is set only after
 * every read succeeds. A failed run logs the exception, keeps whatever fields it assigned before
 * the failure, and lets the next init call retry. Until init reads the bundle, the private flags
 * keep their declared defaults: ads enabled, not 7 inch, is_amazon_app false. Other classes read
 * the public fields directly and the private flags through the getters.
 */
package com.mimetra.content;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mimetra.util.AppLog;

import java.util.TimeZone;

public class ApplicationMetaInfo {

	public static String AppId;

	public static boolean IsDebug;

	public static boolean ShowDebugInfo;

	/**
	 * True, if this android is 7 inch.
	 */
	private static boolean Is7Inch = false;

	private static boolean IsAmazonApp = false;

	/**
	 * True if this app will display ads.
	 */
	private static boolean IsAdEnable = true;

	public static String PlatformVersion;
	public static String PlatformSever;
	
	public static String ErrorReportSeverApp_1;
	public static String ErrorReportSeverApp_2;

	public static String DefaultAdUrl;

	public static String AndroidId;

	public static int AppVersionCode;
	public static String AppVersionName;

	public static String CountryLocale;
	public static String CountryTel;

	public static String AppLang;
	public static String AppTimezone;

	public static String AdWhirlKey;
	public static final String TAG_ADWHIRL_KEY = "ADWHIRL_KEY";

	// For Google Play, if it is "market://details?id="
	private static final String STORE_URL_GOOGLE = "market://details?id=";

	// For Amazon Store, if it is "http://www.amazon.com/gp/mas/dl/android?p="
	private static final String STORE_URL_AMAZON = "http://www.amazon.com/gp/mas/dl/android?p=";

	static final String TAG = "ApplicationMetaInfo";

	private static final String TAG_APP_ID = "app_id";
	private static final String TAG_IS_DEBUG = "is_debug";
	private static final String TAG_SHOW_DEBUG_INFO = "show_debug_info";
	private static final String TAG_IS_7_INCH = "is_7_inch";
	private static final String TAG_IS_AMAZON_APP = "is_amazon_app";
	private static final String TAG_IS_AD_ENABLE = "is_ad_enable";
	public static final String TAG_PLATFORM_VERSION = "platform_version";
	public static final String TAG_PLATFORM_SEVER = "platform_sever";
	
	public static final String TAG_ERROR_SEVER_APP_1 = "error_report_sever_app_1";
	public static final String TAG_ERROR_SEVER_APP_2 = "error_report_sever_app_2";
	
	public static final String TAG_DEFAULT_AD_URL = "default_ad_url";

	/**
	 * Public and writable, so setting it back to false makes the next init reread everything.
	 */
	public static boolean HasInit = false;

	/**
	 * Reads the manifest meta-data and device info once.
	 * 
	 * @param ctx
	 */
	public static void init(Context ctx) {
		if (HasInit) {
			return;
		}

		try {
			ApplicationInfo ai;
			ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);

			// If the manifest declares no meta-data, metaData is null and the first getString
			// throws a NullPointerException; the generic catch logs it and HasInit stays false.
			Bundle bundle = ai.metaData;

			AppId = bundle.getString(TAG_APP_ID);
			// Bundle.getBoolean returns false for a missing key, so once the bundle is read, an
			// absent is_ad_enable turns ads off even though IsAdEnable starts as true.
			IsDebug = bundle.getBoolean(TAG_IS_DEBUG);
			ShowDebugInfo = bundle.getBoolean(TAG_SHOW_DEBUG_INFO);
			Is7Inch = bundle.getBoolean(TAG_IS_7_INCH);
			IsAmazonApp = bundle.getBoolean(TAG_IS_AMAZON_APP);
			IsAdEnable = bundle.getBoolean(TAG_IS_AD_ENABLE);

			PlatformVersion = bundle.getString(TAG_PLATFORM_VERSION);
			PlatformSever = bundle.getString(TAG_PLATFORM_SEVER);

			ErrorReportSeverApp_1 = bundle.getString(TAG_ERROR_SEVER_APP_1);
			ErrorReportSeverApp_2 = bundle.getString(TAG_ERROR_SEVER_APP_2);
			
			DefaultAdUrl = bundle.getString(TAG_DEFAULT_AD_URL);

			AndroidId = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			// Version code and name come from the package info rather than from the meta-data
			// bundle.
			AppVersionCode = ctx.getPackageManager().getPackageInfo(
					ctx.getApplicationInfo().packageName,
					PackageManager.GET_META_DATA).versionCode;

			AppVersionName = ctx.getPackageManager().getPackageInfo(
					ctx.getApplicationInfo().packageName,
					PackageManager.GET_META_DATA).versionName;

			// CountryLocale follows the user's locale setting and CountryTel follows the SIM, so
			// the two can differ, and CountryLocale is empty when the locale has no country part.
			CountryLocale = ctx.getResources().getConfiguration().locale
					.getCountry();

			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			CountryTel = tm.getSimCountryIso();

			AppLang = ctx.getResources().getConfiguration().locale
					.getLanguage();

			AppTimezone = TimeZone.getDefault().getID();

			AdWhirlKey = bundle.getString(TAG_ADWHIRL_KEY);

			HasInit = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			AppLog.error(TAG, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error(TAG, e.getMessage());
		}
	}

	public static boolean isAdEnable() {
		return IsAdEnable;
	}

	public static boolean is7Inch() {
		return Is7Inch;
	}

	public static boolean isAmazonApp() {
		return IsAmazonApp;
	}

	/**
	 * Chooses the store link prefix from the is_amazon_app flag; false, including before init has
	 * run, gives STORE_URL_GOOGLE.
	 */
	public static String getMarketLinkPrefix() {
		return IsAmazonApp ? STORE_URL_AMAZON : STORE_URL_GOOGLE;
	}

}
