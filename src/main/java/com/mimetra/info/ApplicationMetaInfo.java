/*
 * Loads app and device metadata into static fields once, then checks that the manifest, the
 * permissions and the linked classes agree with the flags in an AppMetaDataBase. initialize reads
 * the manifest meta-data, the package version, the locale, the SIM country and the time zone, then
 * calls setupAll. setupAll runs the notification, receiver, ad-adapter and version checks in turn.
 * A check that throws leaves metaInfoReady false, so the next initialize call repeats all the
 * work. The check helpers share one pattern: they probe through PackageManager or Class.forName
 * and throw IllegalStateException with a message that starts with the caller's prefix. The
 * store-link and feedback helpers use the loaded versionName and the activity's isAmazon flag.
 */
package com.mimetra.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mimetra.AppResourceIds.StringIds;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.adapter.VersionedAdapter;
import com.mimetra.ad.adapter.VersionedAdapter.AdapterVersion;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.daemon.TaskStateException;
import com.mimetra.daemon.plan.NotifyConfig;
import com.mimetra.daemon.plan.NotifyConfigs;
import com.mimetra.util.AppLog;

import java.util.TimeZone;

public class ApplicationMetaInfo {

	/**
	 * Filled in by initialize in the order they are read, so after a failure part way through, the
	 * earlier fields stay set and the later ones stay null.
	 */
	public static String appId, androidId, versionName, countryCode,
			simCountryIso, languageCode, timeZoneId;

	public static int gmsVersion;

	private static boolean metaLoaded = false;
	/**
	 * Holds the manifest key as text, or an integer manifest value turned into text. It stays null
	 * when isOguryEnabled is off or the key is absent, and checkAdapters throws if it is null
	 * while that flag is on.
	 */
	private static String presageKey = null;
	/**
	 * Stays -1 until initialize reads the package's versionCode.
	 */
	public static int versionCode = -1;
	public static int placeholderCode = -1;

	private static boolean configValid = false;

	/**
	 * Chooses whether checkPermission throws when the permission is granted (FailIfHas) or when it
	 * is not granted (FailIfHasNot).
	 */
	static enum PermissionMode {
		FailIfHas, FailIfHasNot
	}

	/**
	 * Guards initialize against a second run; it is set only after setupAll returns without
	 * throwing.
	 */
	public static boolean metaInfoReady = false;
	/**
	 * Cached by each initialize run from SDK_INT >= 9; hasApi9() returns this field, so it reads
	 * false before initialize has run.
	 */
	private static boolean hasApi9 = false;

	/**
	 * Reads all metadata in one try block. A missing package is only logged and the method returns
	 * normally. Any other exception, including the IllegalStateException and TaskStateException
	 * thrown by the checks in setupAll, is logged and rethrown as TaskStateException.
	 */
	public static void initialize(Activity activity, BaseApplication application, AppMetaDataBase appMeta) {
		if (metaInfoReady) {
			return;
		}
		Context context = application.getApplicationContext();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			hasApi9 = true;
		} else {
			hasApi9 = false;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data entries; the getString call
			// then throws, which ends as a TaskStateException.
			Bundle bundle = ai.metaData;
			appId = bundle.getString("app_id");
			if (appMeta.isOguryEnabled) {
				try {
					presageKey = bundle.getString("presage_key");
					// A numeric manifest value makes getString give null, so the value is read as
					// an int with -1 meaning absent, e.g. 12345 becomes "12345".
					if (presageKey == null) {
						int res = bundle.getInt("presage_key", -1);
						if (res != -1) {
							presageKey = String.valueOf(res);
						}
					}
				} catch (ClassCastException e) {
					// Used if the string read fails with a cast error; the value is read directly
					// as an int, which gives 0 when the key is missing.
					int res = bundle.getInt("presage_key");
					presageKey = String.valueOf(res);
				}
			}

			metaLoaded = true;
			String keyApp = "com.google.android.gms.version";
			// The -1 default marks a missing key.
			gmsVersion = bundle.getInt(keyApp, -1);

			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, PackageManager.GET_META_DATA);
			ApplicationMetaInfo.versionCode = pinfo.versionCode;

			pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, PackageManager.GET_META_DATA);
			ApplicationMetaInfo.versionName = pinfo.versionName;

			countryCode = context.getResources().getConfiguration().locale
					.getCountry();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			simCountryIso = tm.getSimCountryIso();

			languageCode = context.getResources().getConfiguration().locale
					.getLanguage();

			timeZoneId = TimeZone.getDefault().getID();
			// Runs before metaInfoReady is set, so a failed check leaves initialize free to run
			// again.
			setupAll(activity, application, appMeta);
			metaInfoReady = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			AppLog.error("ApplicationMetaInfo", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("ApplicationMetaInfo", e.getMessage());
			throw new TaskStateException(e.getMessage());
		}
	}

	public static boolean isConfigValid(Context context) {
		return configValid;
	}

	/**
	 * The order matters: notification info only logs, while the receiver, adapter and version
	 * checks can throw and stop the checks after them. None of the return values is used here.
	 */
	private static void setupAll(Activity activity, BaseApplication application, AppMetaDataBase appMeta) {
		Context context = application.getApplicationContext();

		checkNotificationInfo(context, appMeta);

		checkReceivers(context);

		checkUnused(context, appMeta);
		checkAdapters(activity, application, appMeta);
		getVersionCode(context);

		boolean deflawTest = ".json".endsWith("test");
		if (!configValid && deflawTest) {
			throw new TaskStateException(
					"ConfigLoader.Remote_App_Config_Postfix is end with 'test', which is not valid.");
		}
	}

	/**
	 * For each ad flag that is on, it requires the SDK class to load, the matching adapter on the
	 * application to be non-null, and for some flags a declared activity. For a flag that is off,
	 * it checks that the class is absent, which in every call here only logs. All of these checks
	 * are skipped when hasApi9 is false.
	 */
	private static void checkAdapters(Activity activity, BaseApplication application, AppMetaDataBase appMeta) {
		if (!hasApi9(application)) {
			return;
		}
		final String packageName;
		Context context = application.getApplicationContext();
		if (appMeta.isChartboostEnabled) {
			packageName = "com.chartboost.sdk.Chartboost";
			String appId = AdConfig.getChartboostAppId(context);
			String appSig = AdConfig.getChartboostAppSignature(context);
			checkClassMissing(context, packageName, "isChartboostEnable is true");
			if (application.getChartboostAdapter() == null) {
				throw new IllegalStateException(
						"Chartboost is enable, but ChartboostAdapter has not been set.");
			}
		} else if (!appMeta.isAppodealEnabled) {
			packageName = "com.chartboost.sdk.Chartboost";
			checkClassPresence(context, packageName, "isChartboostEnable is false", false);
		}
		if (appMeta.isOguryEnabled) {
			String presageKeyString = context
					.getString(StringIds.ad_ogury_presage_key);
			// The comparison ignores case, so "fake_id" also counts as not set.
			if (presageKeyString.equalsIgnoreCase("FAKE_ID")) {
				throw new IllegalStateException(
						"Ogury is enable, but R.string.ad_ogury_presage_key has not been set.");
			}
			if (application.getOguryAdapter() == null) {
				throw new IllegalStateException(
						"Ogury is enable, but OguryAdapter has not been set.");
			}
			// presageKey comes from the manifest read in initialize, so this fails when the
			// resource is set but the manifest key is not.
			if (presageKey == null) {
				throw new IllegalStateException(
						"Ogury is enable, but presage_key has not been set.");
			}

			if (ApplicationMetaInfo.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
			}

		} else {
			String packageName2 = "com.mimetra.ad.adapter.impl.ogury.OguryEventInterstitial";
			checkClassPresence(context, packageName2, "Ogury is false", false);

			// With the flag off, the app must not hold these permissions. FailIfHas throws as soon
			// as one of them is granted.
			final String permission = Manifest.permission.RECEIVE_BOOT_COMPLETED;
			PermissionMode mode = PermissionMode.FailIfHas;
			checkPermission(context, permission, mode, "Ogury is disable");
			final String permission2 = Manifest.permission.SYSTEM_ALERT_WINDOW;
			mode = PermissionMode.FailIfHas;
			checkPermission(context, permission2, mode, "Ogury is disable");

			// The shortcut permissions are checked only on API 19 and above.
			if (ApplicationMetaInfo.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
				String shortcutPermission = "com.android.launcher.permission.INSTALL_SHORTCUT";
				checkPermission(context, shortcutPermission, PermissionMode.FailIfHas,
						"Ogury is disable");
				shortcutPermission = "com.android.launcher.permission.UNINSTALL_SHORTCUT";
				checkPermission(context, shortcutPermission, PermissionMode.FailIfHas,
						"Ogury is disable");
			}
			if (appMeta.isInterstitialAdEnabled) {
				AdConfig.getAdmobInterstitial1Id(context);
				AdConfig.getAdmobInterstitial2Id(context);
				AdConfig.getAdmobInterstitial3Id(context);
			}
		}

		if (appMeta.isFbAdEnabled) {
			AdConfig.getFbBannerId(context);
			// Both checks must pass: the activity must be declared in the manifest and its class
			// must load.
			checkActivityDeclared(context,
					"com.facebook.ads.InterstitialAdActivity",
					"isFbAdEnable is true");
			checkClassMissing(context,
					"com.facebook.ads.InterstitialAdActivity",
					"isFbAdEnable is true");
			if (application.getVideoAdapter() == null) {
				throw new IllegalStateException(
						"FacebookANEnable is enable, but FacebookANAdapter has not been set.");
			}
		}

		if (appMeta.isPollfishEnabled) {
			AdConfig.getPollfishApiKey(context);
			checkClassMissing(context,
					"com.pollfish.main.PollFish", "isPollfishEnable is true");
			if (application.getPollfishAdapter() == null) {
				throw new IllegalStateException(
						"isPollfishEnable is true, PollfishAdapter is NULL.");
			}
		} else {
			checkClassPresence(context, "com.pollfish.main.PollFish",
					"isPollfishEnable is false", false);
		}
		
		if (appMeta.isUnityVideoAdEnabled) {
			AdConfig.getUnityAdsGameId(context);
			checkClassMissing(context,
					"com.unity3d.ads.UnityAds", "isUnityVideoAdsEnable is true");
			if (application.getRewardedAdapter() == null) {
				throw new IllegalStateException(
						"isUnityVideoAdsEnable is true, UnityAdsAdapter is NULL.");
			}
		} else {
			checkClassPresence(context, "com.unity3d.ads.UnityAds",
					"isUnityVideoAdsEnable is false", false);
		}

		if (appMeta.isVideoAdEnabled) {
		}

		if (appMeta.isAppodealEnabled) {
			AdConfig.getAppodealAppKey(context);
			checkClassMissing(context,
					"com.appodeal.ads.Appodeal", "isAppodealEnable is true");
			VersionedAdapter adapter = application.getVersionedAdapter();
			if (adapter == null) {
				throw new IllegalStateException(
						"isAppodealEnable is true, AppodealAdapter is NULL.");
			}
			
			// the activity to declare depends on the Appodeal SDK version
			AdapterVersion version = adapter.getVersion();
			// Adapter versions other than the three listed here skip the activity check.
			if (version == AdapterVersion.V1_10_10) {
				String activityName = "com.appodeal.ads.AdActivity";
				checkActivityDeclared(context, activityName, "isAppodealEnable is true");
			} else if (version == AdapterVersion.V1_12_8
					|| version == AdapterVersion.V1_13_10) {
				String activityName = "com.appodeal.ads.InterstitialActivity";
				checkActivityDeclared(context, activityName, "isAppodealEnable is true");
			}
		} else {
			checkClassPresence(context, "com.appodeal.ads.Appodeal",
					"isAppodealEnable is false", false);
		}
	}

	private static void checkUnused(Context context, AppMetaDataBase appMeta) {
		if (appMeta.isVideoAdEnabled) {
		}
	}

	/**
	 * A daemonTaskType of 0 skips these checks. Configs 1 and 2 are loaded, and a smallIconRes of
	 * -1 or a null title is only logged, never thrown.
	 */
	private static void checkNotificationInfo(Context context, AppMetaDataBase appMeta) {
		if (appMeta.daemonTaskType != 0) {
			NotifyConfig toPlayConfig = NotifyConfigs.loadConfig(
					1, context);
			if (toPlayConfig.smallIconRes == -1 || toPlayConfig.title == null) {
				AppLog.error("ApplicationMetaInfo",
						"To_Play notification info has not been set!");
			}
			NotifyConfig toAwardConfig = NotifyConfigs.loadConfig(
					2, context);
			if (toAwardConfig.smallIconRes == -1 || toAwardConfig.title == null) {
				AppLog.error("ApplicationMetaInfo",
						"To_Award notification info has not been set!");
			}
		}
	}

	/**
	 * Every receiver declared in the manifest must resolve through Class.forName. The first one
	 * that fails throws TaskStateException, which initialize wraps again. A missing package only
	 * logs a warning.
	 */
	private static void checkReceivers(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
			if (pinfo != null && pinfo.receivers != null) {
				for (ActivityInfo info : pinfo.receivers) {
					String name = info.name;
					if (AppLog.debugEnabled) {
						AppLog.debug("ApplicationMetaInfo", "Receiver name - " + name
								+ ", " + info.packageName);
					}
					try {
						Class.forName(name);
					} catch (ClassNotFoundException e) {
						AppLog.error("ApplicationMetaInfo",
								"ClassNotFound - " + e.getMessage());
						e.printStackTrace();
						throw new TaskStateException(e.getMessage());
					}
				}
			} else {
				AppLog.debug("ApplicationMetaInfo",
						"There's no Receiver on this app");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			AppLog.warn("ApplicationMetaInfo", e.getMessage());
		}
	}

	/**
	 * Returns true when the lower-cased manufacturer contains the substring checked below, so the
	 * case of the Build value does not matter. A null manufacturer or model gives false, and the
	 * model has no effect on the result.
	 */
	public static boolean isKindleFire() {
		boolean isOnKindleFire = false;
		final String manufacturer = android.os.Build.MANUFACTURER;
		final String model = android.os.Build.MODEL;
		if (AppLog.debugEnabled) {
			AppLog.info("ApplicationMetaInfo", "android build manufacturer = "
					+ manufacturer + ", model = " + model);
		}
		if (manufacturer != null && model != null) {
			String lowerManufacturer = manufacturer.toLowerCase();
			model.toLowerCase();

			if (lowerManufacturer.indexOf("amazon") != -1) {
				isOnKindleFire = true;
			}
		}
		if (AppLog.debugEnabled) {
			AppLog.info("ApplicationMetaInfo", "isOnKindleFire = "
					+ isOnKindleFire);
		}
		return isOnKindleFire;
	}

	public static String getStoreLinkPrefix(Activity activity) {
		if (AppMetaDataHandler.getAppMetaDataFromActivity(activity).isAmazon) {
			return "http://www.amazon.com/gp/mas/dl/android?p=";
		} else {
			return "market://details?id=";
		}
	}
	
	/**
	 * The isAmazon branch returns the same prefix as getStoreLinkPrefix; only the other branch
	 * gives a web URL instead of a market URI.
	 */
	public static String getStoreUrl(Activity activity) {
		if (AppMetaDataHandler.getAppMetaDataFromActivity(activity).isAmazon) {
			return "http://www.amazon.com/gp/mas/dl/android?p=";
		} else {
			return "https://play.google.com/store/apps/details?id=";
		}
	}

	/**
	 * For example, appName "Foo", versionName "1.2", isAmazon false and a non-matching
	 * manufacturer give "Feedback on Foo - (1.2) - [GGP,OD]". Before initialize runs, the version
	 * part reads "(null)".
	 */
	public static String buildFeedbackSubject(Activity activity, String appName) {
		String prefix = AppMetaDataHandler.getAppMetaDataFromActivity(activity).isAmazon ? "AMZ" : "GGP";
		String suffix = ApplicationMetaInfo.isKindleFire() ? "KF" : "OD";
		String subject = "Feedback on " + appName + " - (" + versionName + ") - ["
				+ prefix + "," + suffix + "]";
		return subject;
	}

	/**
	 * Returns the package versionCode, or 0 when the package is not found. Any other exception is
	 * wrapped in IllegalStateException, and that is the only effect when setupAll calls it.
	 */
	public static int getVersionCode(Context context) {
		int result = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			result = packageInfo.versionCode;
			String code = String.valueOf(result);
			if (code.startsWith("90") || code.startsWith("70")) {

			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	/**
	 * Compares against the running device's SDK_INT, e.g. isSdkAtLeast(19) is false on an API 18
	 * device.
	 */
	public static boolean isSdkAtLeast(int sdkVersion) {
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	/**
	 * The context is ignored; this returns the value cached by initialize.
	 */
	public static boolean hasApi9(Context context) {
		return hasApi9;
	}

	/**
	 * Matches manifest activity names without regard to case. When none matches, it throws e.g.
	 * "isFbAdEnable is true, but the activity [X] has not been set in manifest".
	 */
	private static void checkActivityDeclared(Context context, String name,
			String prefix) {
		boolean alreadyDeclared = false;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			for (ActivityInfo ii : packageInfo.activities) {
				if (ii.name.equalsIgnoreCase(name)) {
					alreadyDeclared = true;
					break;
				}
			}
			if (!alreadyDeclared) {
				String format = "%s, but the activity [%s] has not been set in manifest";
				String msg = String.format(format, prefix, name);
				throw new IllegalStateException(msg);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			AppLog.warn("ApplicationMetaInfo", e.getMessage());
		}
	}

	/**
	 * Throws IllegalStateException when the named class cannot be loaded, e.g. "isPollfishEnable
	 * is true, but can NOT load class - [X].". It returns quietly when the class loads.
	 */
	private static void checkClassMissing(Context context, String name,
			String prefix) {
		try {
			Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			String format = "%s, but can NOT load class - [%s].";
			String msg = String.format(format, prefix, name);
			throw new IllegalStateException(msg);
		}
	}

	/**
	 * A class that cannot be loaded is silent. A class that loads throws only when failIfPresent
	 * is true; every call here passes false, so a loaded class is only logged as an error.
	 */
	private static void checkClassPresence(Context context, String name,
			String prefix, boolean failIfPresent) {
		try {
			Class.forName(name);
			if (failIfPresent) {
				String format = "%s, but CAN load class - [%s].";
				String msg = String.format(format, prefix, name);
				throw new IllegalStateException(msg);
			} else {
				String format = "&&&&&&&&&& --- %s, CAN load class - [%s] --- &&&&&&&&&&";
				String msg = String.format(format, prefix, name);
				AppLog.error("ApplicationMetaInfo", msg);
			}
		} catch (ClassNotFoundException e) {

		}
	}

	/**
	 * Asks PackageManager about this app's own package and throws IllegalStateException only when
	 * the grant state matches the failing case that mode selects.
	 */
	private static void checkPermission(Context context, String permission,
			PermissionMode mode, String prefix) {
		int result = context.getPackageManager().checkPermission(permission,
				context.getPackageName());
		boolean granted = result == PackageManager.PERMISSION_GRANTED ? true : false;
		if (mode == PermissionMode.FailIfHas && granted) {
			String msg = prefix + ", but permission - [" + permission
					+ "] granted.";
			throw new IllegalStateException(msg);
		} else if (mode == PermissionMode.FailIfHasNot && !granted) {
			String msg = prefix + ", but permission - [" + permission
					+ "] NOT granted.";
			throw new IllegalStateException(msg);
		}
	}
}
