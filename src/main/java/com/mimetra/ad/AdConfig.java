/*
 * Holds ad timing and counting state, and reads ad ids from string resources for the rest of the
 * ad code. Interstitial timing, the promo name and the shown-interstitial counter are static
 * fields, so they last only as long as the process. Banner request timestamps and per-package
 * house-ad counts are kept in the "AdConfig" and "HouseAdPref" preference files.
 * shouldShowHouseInterstitial combines the shared counter with the top-priority promo app to
 * decide whether a house interstitial is shown. Each id getter reads a string resource and throws
 * IllegalStateException when the resource still reads FAKE_ID, so an unset id fails at first use.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.util.AppLog;
import com.mimetra.util.PreferenceUtil;

public class AdConfig {

    private static long lastInitTime = -1;
    /**
     * Written by setLastRequestTime, and set to 0 by resetAll.
     */
    private static long lastRequestTime = -1;
    /**
     * Kept in memory only, so it is null after resetAll and in a fresh process.
     */
    private static String promoAppName = null;

    /**
     * It is -1 until the first recordInterstitialShown and 0 after resetAll.
     */
    private static long lastShowInterstitialTime = -1;
    /**
     * shouldShowHouseInterstitial reads this for its every-third and every-fourth rules. Within
     * this class, only incrementShowInterstitialCount advances it.
     */
    private static int  showInterstitialCount = 0;

    /**
     * Resets in-memory state only. Banner timestamps and house-ad counts stored in preferences are
     * kept.
     */
    public static void resetAll(Activity activity) {
        lastInitTime = 0;
        lastRequestTime = 0;
        setPromoAppName(activity, null);
        lastShowInterstitialTime = 0;
        resetShowInterstitialCount(activity);
    }

    /**
     * The key includes the banner tag, so each banner keeps its own timestamp in the "AdConfig"
     * prefs, where isFbBannerRequestAllowed reads it.
     */
    public static void recordFbBannerRequest(Context context, String bannerAdUnitId) {
        saveTimestamp(context, "last_req_fb_banner_time_" + bannerAdUnitId, System.currentTimeMillis());
    }

    /**
     * Minimum gap, in milliseconds, between banner requests for the same unit id.
     */
    private static final long DEFAULT_REQUEST_FACEBOOK_BANNER_AD_INTERVAL = 30000; // 30 secs

    public static long getFbBannerRequestTime(Context context, String bannerAdUnitId) {
        // Returns -1 when nothing has been recorded for this unit id.
        return getTimestamp(context, "last_req_fb_banner_time_" + bannerAdUnitId, -1);
    }

    public static boolean isFbBannerRequestAllowed(Context context, String bannerAdUnitId) {
        long now = System.currentTimeMillis();
        long timeInterval = DEFAULT_REQUEST_FACEBOOK_BANNER_AD_INTERVAL;
        long passTime = now - getFbBannerRequestTime(context, bannerAdUnitId);
        // Example: a request recorded at 1,000,000 ms and checked at 1,025,000 gives 25,000 <
        // 30,000, so the result is false; checked at 1,030,000 it is true. With no record,
        // passTime is now + 1, so the first request always passes.
        boolean pass = passTime >= timeInterval;

        AppLog.info("AdConfig","time passed since last request Facebook banner ad ["
                + passTime +"]" + ", default-interval [" + timeInterval + "], passed [" + pass + "]");

        return pass;
    }

    public synchronized static void setLastRequestTime(Context context) {
        lastRequestTime = System.currentTimeMillis();
    }

    public synchronized static void recordInterstitialShown(Context context, String tag) {
        lastShowInterstitialTime = System.currentTimeMillis();

        if (AppLog.debugEnabled) {
            AppLog.info("AdConfig", "set last_show_intst_time:" + System.currentTimeMillis() + ", tag - " + tag);
        }
    }

    public synchronized static long getLastInterstitialShownTime(Context context) {
        return lastShowInterstitialTime;
    }

    public synchronized static void setPromoAppName(Context context, String packageName) {
        promoAppName = packageName;
    }

    public synchronized static String getPromoAppName(Context context) {
        return promoAppName;
    }

    public static int getShowInterstitialCount(Context context) {
        return showInterstitialCount;
    }

    public static void incrementShowInterstitialCount(Context context) {
        showInterstitialCount++;
    }

    public static void resetShowInterstitialCount(Context context) {
        showInterstitialCount = 0;
    }

    public static boolean shouldShowHouseInterstitial(BaseApplication activity, String tag) {
        boolean toShowHouseInterstitial;
        boolean isShowInterstitialHouseAdIfShowedTooMuch = false;

        PromoApp promoApp;

        // A tag equal to HouseAd, ignoring case, never produces another house interstitial. The
        // tag must not be null, because equalsIgnoreCase is called on it.
        if (tag.equalsIgnoreCase(AdType.HouseAd.toString())) {
            toShowHouseInterstitial = false;
            promoApp = null;
        } else  {
            toShowHouseInterstitial = false;

            isShowInterstitialHouseAdIfShowedTooMuch = shouldSuppressHouseAdInterstitial(activity);
            // Null when no promo app is available, which leaves the result false.
            promoApp = PromoAppLoader.getTopPriorityPromoAppForInterstitial(activity);

            if (promoApp != null) {
                // Example with a count of 6: priority 2 shows; priority 7 shows because 6 % 3 ==
                // 0; priority 12 does not because 6 % 4 == 2; priority 16 or more never shows. At
                // a count of 0, every tier up to 15 shows.
                if (promoApp.priority <= 3) {
                    toShowHouseInterstitial = true;
                } else if (promoApp.priority <= 9) {
                    // Show House Ad every three times
                    int mod = 3;
                    // This method only reads the count; incrementShowInterstitialCount is what
                    // moves it on.
                    if (getShowInterstitialCount(activity) % mod == 0) {
                        toShowHouseInterstitial = true;
                    }
                } else if (promoApp.priority <= 15) {
                    // Show House Ad every four times
                    int mod = 4;
                    if (getShowInterstitialCount(activity) % mod == 0) {
                        toShowHouseInterstitial = true;
                    }
                }
            }
        }

        if (AppLog.debugEnabled) {
            String appName = promoApp != null ? promoApp.name : null;
            AppLog.info("AdConfig", "toShowHouseInterstitial(), showInterstitialCount [" + getShowInterstitialCount(activity) + "], "
                    + "promoApp [" + appName + "], promoAppPriority ["
                    + (promoApp != null ? promoApp.priority : -1) + "], toShowHouseAd [" + toShowHouseInterstitial
                    + "], isShowInterstitialHouseAdIfShowedTooMuch ["
                    + isShowInterstitialHouseAdIfShowedTooMuch + "]");
        }

        return toShowHouseInterstitial;
    }

    public static String getAdmobInterstitial1Id(Context context) {
        // Like every id getter below, a resource equal to FAKE_ID in any letter case throws
        // IllegalStateException instead of being returned.
        String adIntstId = context.getString(AppResourceIds.StringIds.ad_interstitial_admob_1_id);

        if (adIntstId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_interstitial_admob_1_id has NOT been setup.");
        }

        return adIntstId;
    }

    public static String getAdmobInterstitial2Id(Context context) {
        String adIntstId = context.getString(AppResourceIds.StringIds.ad_interstitial_admob_2_id);

        if (adIntstId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_interstitial_admob_2_id has NOT been setup.");
        }

        return adIntstId;
    }

    public static String getAdmobInterstitial3Id(Context context) {
        String adIntstId = context.getString(AppResourceIds.StringIds.ad_interstitial_admob_3_id);

        if (adIntstId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_interstitial_admob_3_id has NOT been setup.");
        }

        return adIntstId;
    }

    public static void incrementHouseAdCount(Context context, String packageName) {
        // Counts are keyed by package name in the HouseAdPref file. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences sp = PreferenceUtil.getSettings(context, "HouseAdPref");
        int cnt = sp.getInt(packageName, 0);

        sp.edit().putInt(packageName, cnt + 1).apply();
    }

    public static int getHouseAdCount(Context context, String packageName, int def) {
        SharedPreferences sp = PreferenceUtil.getSettings(context, "HouseAdPref");
        return sp.getInt(packageName, def);
    }

    public static boolean isHouseAdCountExceeded(Context context, String packageName) {
        int def = 0;
        // A package with no stored count reads as 0.
        int cnt = getHouseAdCount(context, packageName, def);
        int batch = 50;
        // The test is strictly above 50: a count of 50 is not exceeded, while 51 is.
        boolean exceed = cnt > batch;

        if (AppLog.debugEnabled) {
            AppLog.info("AdConfig", "Package - " + packageName + ", ShowHouseAdCount - " + cnt
                    + ", threshold - " + batch + ", exceed - " + exceed);
        }

        return exceed;
    }

    public static boolean shouldSuppressHouseAdInterstitial(Context context) {
        boolean suppress = false;

        return suppress;
    }

    public static void saveTimestamp(Context context, String key, long timestamp) {
        // apply() makes the value visible to getTimestamp immediately and persists it
        // asynchronously.
        getPrefs(context).edit().putLong(key, timestamp).apply();
    }

    public static long getTimestamp(Context context, String key, long def) {
        return getPrefs(context).getLong(key, def);
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceUtil.getSettings(context, "AdConfig");
    }

    public static String getFbBannerId(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_facebook_ad_banner_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_facebook_ad_banner_id has NOT been setup.");
        }

        return adId;
    }

    public static String getFbInterstitial1Id(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_interstitial_fan_1_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_interstitial_fan_1_id has NOT been setup.");
        }

        return adId;
    }

    public static String getFbInterstitial2Id(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_interstitial_fan_2_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_interstitial_fan_2_id has NOT been setup.");
        }

        return adId;
    }

    public static String getFbInterstitial3Id(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_interstitial_fan_3_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_interstitial_fan_3_id has NOT been setup.");
        }

        return adId;
    }

    public static String getPollfishApiKey(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_pollfish_api_key_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_pollfish_api_key_id has NOT been setup.");
        }

        return adId;
    }

    public static String getUnityAdsGameId(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_unityads_game_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_unityads_game_id has NOT been setup.");
        }

        return adId;
    }

    public static String getAppodealAppKey(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_appodeal_app_key);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_appodeal_app_key has NOT been setup.");
        }

        return adId;
    }

    public static String getHeyzapPublisherId(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_heyzap_publisher_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_heyzap_publisher_id has NOT been setup.");
        }

        return adId;
    }

    public static String getOgurySdkKey(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_ogury_presage_key);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_ogury_presage_key has NOT been setup.");
        }

        return adId;
    }

    public static String getChartboostAppId(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_chartboost_app_id);

        if (adId.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("R.string.ad_chartboost_app_id has NOT been setup.");
        }

        return adId;
    }

    public static String getChartboostAppSignature(Context context) {
        String adId = context.getString(AppResourceIds.StringIds.ad_chartboost_app_signature);

        // Unlike the id getters, the signature is checked against FAKE_SIGNATURE.
        if (adId.equalsIgnoreCase("FAKE_SIGNATURE")) {
            throw new IllegalStateException("R.string.ad_chartboost_app_signature has NOT been setup.");
        }

        return adId;
    }
}
