/*
 * Holds the app's ad and behaviour settings as public fields, starting from constructor defaults
 * and then overwritten by applyJsonString. AppMetaDataHandler calls applyJsonString with the
 * "app.meta" object, first from the local asset config and then from the cached or just-loaded
 * remote config. Each key is read with the field's current value as its fallback, so a later
 * config changes only the keys it carries. Two type keys are required and abort the apply when
 * they are absent, and second-based values are scaled to milliseconds.
 * passTimeGapSinceFirstAppOpenToShowAd uses the loaded timeGapShowAd to hold ads back until enough
 * time has passed since the first recorded app open.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.content.Context;

import com.mimetra.util.AppLog;
import com.mimetra.util.MiscUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于存储应用需要获取和配置的数据 。数据的获取方式来自{@link AppMetaDataHandler#applyJsonConfig}
 */
public abstract class AppMetaDataBase {

    public boolean isPaused;
    public boolean isAdsDisabled;
    public boolean isLoading;
    public boolean isCdrDrtOa;
    public boolean isBannerAdEnabled;
    public boolean isHouseBannerEnabled;
    public boolean isInterstitialAdEnabled;
    public boolean isHouseInterstitialEnabled;
    public boolean isOfferwallEnabled;
    public boolean isNativeAdEnabled;

    protected boolean disableRemoteConfig;
    protected boolean isInadtEnabled;
    protected int timeGapShowAd;
    public int interstitialAdInterval;
    public int daemonTaskType;
    public int adShowCount;

    private final int defaultTimeoutSec = 300;
    /**
     * Caches a positive result of passTimeGapSinceFirstAppOpenToShowAd, so once the gap has passed
     * the time check is skipped for the life of this object.
     */
    private boolean timeGapPassed;

    public boolean isWhiteApp;
    public boolean isPopupAdEnabled;
    public boolean isSplashAdEnabled;
    public boolean isExitAdEnabled;
    public boolean isIconAdEnabled;
    public boolean isMoreAppsEnabled;
    public boolean isRewardedAdEnabled;
    public boolean isCrossPromoEnabled;
    public boolean isRateDialogEnabled;
    public boolean isPushEnabled;
    public boolean isOguryEnabled;
    public boolean isCdrDrt;
    public boolean isHouseBubble2ndEnabled;
    public boolean isVideoAdEnabled;
    public boolean isUnityVideoAdEnabled;
    public boolean isAwdInstEnabled;
    public int hsNativeAdType ;
    int mdVersion ;
    public int interstitialAdType;
    public boolean debugLogEnabled;
    public boolean fileLogEnabled;
    public boolean isAppodealEnabled;
    public boolean isHeyzapEnabled;
    public boolean isAdapterProviderEnabled;
    public boolean isSimpleAdapterEnabled;
    public boolean isAmazon;
    public boolean isTestRemoteConfig;
    public boolean waitAdInterstitial;
    public boolean isChartboostEnabled;
    public boolean isFbAdEnabled;
    public boolean isPollfishEnabled;
    public boolean flagU, flagV, flagW, flagS, flagX, flagY, flagA, flagZ, flagB, flagC;
    public int counterI;

    /**
     * These defaults stay in force for any key that no config supplies. mdVersion starts at 100,
     * so a remote config is applied only if its md_version is above 100, or above whatever version
     * a previous config set.
     */
    public AppMetaDataBase() {
        super();
        timeGapPassed = false;
        isPaused = false;
        disableRemoteConfig = false;
        isAdsDisabled = false;
        isLoading = false;
        isWhiteApp = false;
        isCdrDrt = false;
        isCdrDrtOa = false;
        isBannerAdEnabled = true;
        isHouseBannerEnabled = true;
        isInterstitialAdEnabled = true;
        isHouseInterstitialEnabled = true;
        hsNativeAdType = 0;
        interstitialAdType = 0;
        isInadtEnabled = false;
        isHouseBubble2ndEnabled = false;
        isVideoAdEnabled = false;
        isUnityVideoAdEnabled = false;
        isNativeAdEnabled = true;
        isRewardedAdEnabled = false;
        isOguryEnabled = false;
        isOfferwallEnabled = false;
        isPopupAdEnabled = false;
        isSplashAdEnabled = false;
        isExitAdEnabled = false;
        isIconAdEnabled = false;
        isMoreAppsEnabled = false;
        isCrossPromoEnabled = true;
        isRateDialogEnabled = true;
        isPushEnabled = false;
        isAwdInstEnabled = false;
        timeGapShowAd = 0;
        interstitialAdInterval = 300000; // 5 mins
        daemonTaskType = 0;
        mdVersion = 100;
        adShowCount = 0;
    }

    /**
     * Called by AppMetaDataHandler.initAppMetaData right after createAppMetaData and before any
     * JSON is applied, so subclass fields set here can still be overwritten by the configs.
     */
    public abstract void init(Context ctx);

    /**
     * Apply the JSONObject jsonObject to AppMetaData
     * @param ctx
     * @param jsonObject
     * @param isRemoteConfig
     * @param debugTag
     */
    synchronized void applyJsonString(Context ctx, JSONObject jsonObject, boolean isRemoteConfig, String debugTag) {
        // Reads run in order and each assignment happens at once, so if a read throws, the fields
        // above it keep their new values and the ones below keep their old values.
        try {

            // With throwOnError false, a missing or non-boolean key is logged and the current
            // field value is kept.
            isWhiteApp = readBooleanOrDefault(jsonObject, "is_white_app", this.isWhiteApp, false);
            isCdrDrt = readBooleanOrDefault(jsonObject, "is_cdr_drt", this.isCdrDrt, false);
            isCdrDrtOa = readBooleanOrDefault(jsonObject, "is_cdr_drt_oa", this.isCdrDrtOa, false);

                /*
                 * 以下是关于我们一方广告的配置
                 */
            isBannerAdEnabled = readBooleanOrDefault(jsonObject, "is_ad_bnr_enb", this.isBannerAdEnabled, false);
            isHouseBannerEnabled = readBooleanOrDefault(jsonObject, "is_house_ad_bnr_enb", this.isHouseBannerEnabled, false);
            isInterstitialAdEnabled = readBooleanOrDefault(jsonObject, "is_ad_intst_enb", this.isInterstitialAdEnabled, false);
            isHouseInterstitialEnabled = readBooleanOrDefault(jsonObject, "is_house_ad_intst_enb", this.isHouseInterstitialEnabled, false);
            // throwOnError is true for this key and the next one, so a missing or non-numeric
            // hs_nativ_ad_type or intst_ad_type_swt throws and skips every later key, including
            // daemon_task_type and md_version.
            hsNativeAdType = readIntOrDefault(jsonObject, "hs_nativ_ad_type", 1, this.hsNativeAdType, true);
            interstitialAdType = readIntOrDefault(jsonObject, "intst_ad_type_swt", 1, this.interstitialAdType, true);
            isInadtEnabled = readBooleanOrDefault(jsonObject, "is_atsh_inadt", this.isInadtEnabled, false);
            isHouseBubble2ndEnabled = readBooleanOrDefault(jsonObject, "is_house_ad_bbl_2nd_enb", this.isHouseBubble2ndEnabled, false);
            isVideoAdEnabled = readBooleanOrDefault(jsonObject, "is_video_ad_enb", this.isVideoAdEnabled, false);
            isUnityVideoAdEnabled = readBooleanOrDefault(jsonObject, "is_untity_vd_ad_enb", this.isUnityVideoAdEnabled, false);
            isNativeAdEnabled = readBooleanOrDefault(jsonObject, "is_native_ad_enb", this.isNativeAdEnabled, false);
            isAwdInstEnabled = readBooleanOrDefault(jsonObject, "is_awd_inst_enb", this.isAwdInstEnabled, false);

            // The JSON value is taken in seconds and multiplied by 1000. For example, 30 becomes
            // 30000 ms. Values above 2147483 overflow int and wrap.
            timeGapShowAd = readIntOrDefault(jsonObject, "timegap_showad", 1000, this.timeGapShowAd, false);
            // The same seconds-to-milliseconds scaling applies here, so the constructor default of
            // 300000 corresponds to a JSON value of 300.
            interstitialAdInterval = readIntOrDefault(jsonObject, "intst_ad_intvl", 1000, this.interstitialAdInterval, false);

                /*
                 * 守护进程的配置
                 */
            daemonTaskType = readIntOrDefault(jsonObject, "daemon_task_type", 1, this.daemonTaskType, false);

            // Save the daemonTaskType to shared prefs
            AppMetaDataHandler.saveDaemonTaskType(ctx,daemonTaskType);
            // Read last so that the handler's next version check compares against the version of
            // the config that fully applied.
            mdVersion = readIntOrDefault(jsonObject, "md_version", 1, this.mdVersion, false);

        } catch (Exception e) {
            // Any failure, including a required-key JSONException or an error while saving
            // preferences, ends up here.
            if(AppLog.fileEnabled) AppLog.warn("AppMetaDataBase", "apply JsonString [" +
                    debugTag + "]  to AppMetaData object error! "
                    + e.getLocalizedMessage());
            AppLog.error("AppMetaDataBase", e.getMessage());

                // A failing local asset config is fatal and surfaces through initAppMetaData as a
                // RuntimeException. A failing remote config is only logged, which leaves the
                // earlier values in place apart from any fields already overwritten.
                if(!isRemoteConfig) {
                    throw new RuntimeException("apply JsonString [" +
                                                debugTag + "]  to AppMetaData object error! "
                                                + e.getLocalizedMessage(), e);
                }
            return;
        }

        // The success summary is written only when file logging is on.
        if (AppLog.fileEnabled) {
            AppLog.info("AppMetaDataBase", "apply JsonString [" +
                    debugTag + "] to AppMetaData object SUCCESS! ");
            AppLog.info("AppMetaDataBase", "debug info:\n" +
                    "is_white_app [" + isWhiteApp + "], is_cdr_drt [" + isCdrDrt +
                    "], is_cdr_drt_oa [" + isCdrDrtOa + "], is_ad_bnr_enb [" +
                    isBannerAdEnabled + "], is_house_ad_bnr_enb [" + isHouseBannerEnabled +
                    "],\nis_ad_intst_enb [" + isInterstitialAdEnabled + "], is_house_ad_intst_enb [" +
                    isHouseInterstitialEnabled + "], hs_nativ_ad_type [" + hsNativeAdType +
                    "], intst_ad_type_swt [" + interstitialAdType + "], \n" +
                    "is_atsh_inadt [" + isInadtEnabled + "], is_house_ad_bbl_2nd_enb ["
                    + isHouseBubble2ndEnabled + "], is_video_ad_enb [" +
                    isVideoAdEnabled + "], is_untity_vd_ad_enb [" +
                    isUnityVideoAdEnabled + "], \nis_native_ad_enb [" +
                    isNativeAdEnabled + "], is_awd_inst_enb [" + isAwdInstEnabled +
                    "], timegap_showad [" + timeGapShowAd + "], intst_ad_intvl [" +
                    interstitialAdInterval + "], \ndaemon_task_type [" +
                    daemonTaskType + "], md_version [" +
                    mdVersion + "], ");
        }
    }

    /**
     * 检测从第一次App点击到当前App点击弹出Ad是否满足了我们App初始设置的时间
     */
    public final boolean passTimeGapSinceFirstAppOpenToShowAd(Activity act) {
        // The gap is measured only while it has not yet passed and a non-zero gap is configured. A
        // gap of 0, which is the constructor default, lets ads show at once.
        if (!timeGapPassed && timeGapShowAd != 0) {
            long current = System.currentTimeMillis();
            long firstOpenTime = MiscUtil.getFirstHardOpenTime(act);
            long passFirstOpenTime =  current - firstOpenTime;
            // For example, with timeGapShowAd 60000 and a first open 50 s ago this gives false. A
            // call 70 s after the first open gives true, and that value is then cached.
            timeGapPassed = (passFirstOpenTime >= timeGapShowAd);
            if (AppLog.debugEnabled) {
                AppLog.info("AppMetaDataBase", "------ {{{ passTimeGapSinceFirstAppOpenToShowAd() " +
                        "}}} -, passFirstOpenTime [" + passFirstOpenTime + "], " +
                        "Defined Time Gap [" + timeGapShowAd + "], " +
                        "pass [" + timeGapPassed + "]");
            }
            return timeGapPassed;
        }
        // Reached when the gap has already passed or no gap is configured.
        return true;
    }

    /**
     * JSONObject.getBoolean throws when the key is missing or the value is neither a Boolean nor
     * the string "true"/"false". The exception is logged, and then either rethrown or replaced by
     * defValue.
     */
    private static  boolean readBooleanOrDefault(  JSONObject json, String name, boolean defValue, boolean throwOnError)  throws JSONException
    {
        boolean value  = defValue;
        try {
            value = json.getBoolean(name);
        } catch (JSONException e) {
            AppLog.error("AppMetaDataBase", e.getLocalizedMessage());
            if (throwOnError) throw e;
        }
        return value;
    }

    /**
     * Package-private because AppMetaDataHandler also uses it to read md_version with a fallback
     * of 100. The multiplier is applied only to a value that parsed successfully, never to
     * defValue.
     */
    static  int readIntOrDefault(  JSONObject json, String name, int multiplier, int defValue, boolean throwOnError)  throws JSONException
    {
        int value  = defValue;
        try {
            // getInt accepts numbers and numeric strings. A fractional value is truncated before
            // it is multiplied.
            value = json.getInt(name) * multiplier;
        } catch (JSONException e) {
            AppLog.error("AppMetaDataBase", e.getLocalizedMessage());
            if (throwOnError) throw e;
        }
        return value;
    }
}
