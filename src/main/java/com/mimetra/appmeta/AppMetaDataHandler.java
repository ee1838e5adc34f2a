package com.mimetra.appmeta;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.ad.mediation.AdInstance;
import com.mimetra.b.promo.ConfigLoader;
import com.mimetra.b.promo.LocalConfigLoader;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.util.AppLog;
import com.mimetra.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责初始化 AppMetaData，并把本地和远程的 json 配置应用到 AppMetaData、AdInstance 的 Ecpm 以及推广应用上。
 */
public class AppMetaDataHandler {

    /**
     * Process-wide instance. The class only touches it inside its synchronized static methods.
     */
    private static  AppMetaDataBase metaData;
    public static synchronized AppMetaDataBase getAppMetaData(BaseApplication app) {
        // Normally initAppMetaData has already run. This fallback initializes lazily and throws
        // IllegalStateException if the local asset config is absent.
        if (metaData == null) {
            AppLog.warn("AppMetaDataHandler", "AppMetaDataSingleton is NULL, it should NOT be!");
            initAppMetaData(app);
        }
        return metaData;
    }
    /**
     * Create the AppMetaData, then apply the local asset config and the cached remote config to it.
     * Throws IllegalStateException if the local asset config does not exist.
     */
    public static synchronized void initAppMetaData (BaseApplication app) {
        AppLog.info("AppMetaDataHandler", "initAppMetaData() - Start");
        // Config keys applied below override whatever init sets for the same fields.
        metaData = app.createAppMetaData();
        metaData.init(app);

        // The returned value is used as the JSON text itself, and null means there is no local
        // asset config.
        String jsonString = LocalConfigLoader.getConfigFilePath(app);
        if (jsonString != null) {
            // The local config goes first. It is always applied, sets the md_version baseline and
            // creates the startup tasks. The cached remote config then applies only if its
            // md_version is higher.
            applyJsonConfig(app,jsonString, "Local-Asset-Config",false);

            // A null result is only logged and skipped by applyJsonConfig.
            String configFileName = ConfigLoader.readLocalConfig((Context) app);
            applyJsonConfig(app, configFileName, "Cached-Remote-Config", true);
            return;
        }
        throw new IllegalStateException("Local Asset AppMetaData Config " +
                "does NOT exist!");
    }

    /**
     * Apply the json string to AppMetaData, to the Ecpms of AdInstances and to the promo app config.
     *
     * @param app
     * @param jsonString , the json string to apply to AppMetaData-derived objects
     * @param debugTag , the tag for debug to track source of JSON string, along with the logs
     * @param isRemoteConfig , indicate the json string is for local initialize or for remote config
     */
    private static synchronized void applyJsonConfig(BaseApplication app, String jsonString,
                                                     String debugTag, boolean isRemoteConfig) {

        // 禁用远程配置时不应用远程配置数据
        if (metaData.disableRemoteConfig && isRemoteConfig) {
            // Only remote configs are blocked; the local asset config is applied even when
            // disableRemoteConfig is set.
            AppLog.info("AppMetaDataHandler", "AppMetaData mDisableRemoteConfig is TRUE, [" +
                    debugTag + "] ecpm will not be apply to AdInstanceDefinitions!");

            AppLog.error("AppMetaDataHandler", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            AppLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            AppLog.error("AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            AppLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            AppLog.error("AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            AppLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            AppLog.error("AppMetaDataHandler", "+++                                                  mDisableRemoteConfig is TRUE!!!! It should be FALSE!!!                                       +++");
            AppLog.error("AppMetaDataHandler", "+++                                                                                                                                                                                 +++");
            AppLog.error("AppMetaDataHandler", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        } else if (jsonString == null) {
            if (AppLog.fileEnabled) AppLog.info("AppMetaDataHandler", "applyEcpmsToAdInstanceDefinitions() -" +
                    " jsonString[" + debugTag + "] is NULL! Will NOT apply Ecpms!");
        } else {
            try {
                // A malformed string or a missing "app.meta" section throws here, and nothing is
                // applied, including eCPMs and promo config.
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject appJSON = jsonObject.getJSONObject("app.meta");

                // A missing md_version counts as 100, the constructor baseline. Such a remote
                // config is skipped unless the current version is below 100.
                int version = AppMetaDataBase.readIntOrDefault(appJSON,
                        "md_version", 1,
                        100,
                        false);
                /*
                 * 如果是远程配置数据
                 */
                if (isRemoteConfig) {
                    /*
                     * If current metaData.md_version >= version, the remote config is not applied
                     */
                    if (metaData.mdVersion >= version) {
                        // Equal versions are skipped too. With current 105, a remote md_version of
                        // 105 is ignored and 106 is applied.
                        if (AppLog.fileEnabled) AppLog.info("AppMetaDataHandler", "jsonString [" + debugTag +
                                "]'s md_version [" + version + "] <= " +
                                "current md_version ["+ metaData.mdVersion + "] so NO applying for AppMetaData.");
                        return;
                    } else {
                        if (AppLog.fileEnabled) AppLog.info("AppMetaDataHandler","jsonString [" + debugTag +
                                "]'s md_version [" + version + "] > " +
                                "current md_version ["+ metaData.mdVersion + "] so can DO applying for AppMetaData.");
                    }

                } else {
                    /*
                     * If isRemoteConfig is false, we have to do applying anytime.
                     */
                    if (AppLog.fileEnabled) AppLog.info("AppMetaDataHandler","isRemoteConfig is FALSE, " +
                            "jsonString [" + debugTag + "]'s md_version [" + version +
                            "], current md_version ["+ metaData.mdVersion + "] --- applying for AppMetaData.");
                }
                /*
                 * 开始应用 application configs and Ecpms
                 */
                if (!isRemoteConfig) {

                    // 将数据写入 AppMetaData 中实际是写入的子类的Config中
                    metaData.applyJsonString(app, appJSON, isRemoteConfig, debugTag);

                    // 给app 创建任务类 ，创建方式在具体项目中创建
                    app.ensureStartupTasks();

                    // 将 Ecpm 应用到 AdInstance
                    applyEcpmsToAdInstances(app, jsonObject, debugTag);
                    // Startup tasks are created only on the local path, after the app.meta values
                    // are in place, and at most once per application instance.
                    PromoAppLoader.applyPromoJson(app, jsonObject, debugTag, false);
                } else {
                /*
                 * 应用远程的配置数据
                 */
                    metaData.applyJsonString(app, appJSON, isRemoteConfig, debugTag);
                    // A failed remote applyJsonString is only logged, so eCPMs and promo config
                    // are still applied afterwards.
                    applyEcpmsToAdInstances(app, jsonObject, debugTag);
                    PromoAppLoader.applyPromoJson(app, jsonObject, debugTag, true);
                }
            } catch (JSONException e) {
                if (AppLog.fileEnabled) AppLog.warn("AppMetaDataHandler", "apply JsonString [" +
                        debugTag + "]  to AppMetaData object error! "
                        + e.getLocalizedMessage());
                AppLog.error("AppMetaDataHandler", e.getMessage());
            }
        }
    }

    /**
     * Set config get from remote server.
     *
     * @param app
     * @param jsonString , the json string to apply to AppMetaData-derived objects
     */
    public static synchronized void applyRemoteConfig(BaseApplication app, String jsonString) {
        // A just-downloaded config passes the same version gate, so it must carry an md_version
        // above the one currently applied.
        applyJsonConfig(app, jsonString, "Just-Loaded-Remote-Config", true);
    }

    /**
     * Get AppMetaData instance
     *
     * @return The Instance of AppMetaData
     */
    public static synchronized AppMetaDataBase getAppMetaDataFromActivity(Activity act){
        // Throws ClassCastException unless the application class extends BaseApplication.
        return getAppMetaData((BaseApplication)act.getApplication());
    }

    static void saveDaemonTaskType(Context ctx, int value) {
        // apply() writes to disk asynchronously; the value is visible in memory at once.
        getPrefs(ctx).edit().putInt("daemon_task_type", value).apply();
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return PreferenceUtil.getSettings(ctx, "app_metadata_prefs");
    }



    /**
     * Apply Ecpms(Effective Cost Per Mille) to AdInstanceDefinitions by jsonObject.
     *
     *
     * @param app
     * @param jsonObject , json string which read from local config or download remote configure
     * @param debugTag , the tag for debug to track source of JSON string, along with the logs
     */
    private static void applyEcpmsToAdInstances(BaseApplication app, JSONObject jsonObject, String debugTag) {
        // ecpms stays null if the "intst.ads.ecpm" section is missing, and existing priorities are
        // then kept.
        Map<String, Integer>  ecpms = null;
        if (AppLog.debugEnabled) {
            AppLog.info("AppMetaDataHandler", "applyEcpmsToAdInstanceDefinitions, debugTag [" + debugTag + "]");
        }
        try {
            JSONObject jsonEcpm = jsonObject.getJSONObject("intst.ads.ecpm");
            ecpms = new HashMap<String, Integer>();

            String[] allTag = AdInstance.getAllInstanceTags();

            // Only known instance tags are read, so extra keys in the section are ignored. A
            // missing or non-integer tag is skipped without affecting the others.
            for (String tag : allTag) {
                try {
                    int ecpm = jsonEcpm.getInt(tag);
                    ecpms.put(tag, ecpm);
                } catch (JSONException e) {
                    AppLog.error("AppMetaDataHandler", e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("AppMetaDataHandler", "applyEcpmsToAdInstanceDefinitions() - " +
                    "Error occurs when parsing Ecpm from jsonString ["
                    + debugTag + "], error message - " +
                    e.getLocalizedMessage());
        }
        // An empty map also skips applyEcpms, so the mediator's tasks are not rebuilt.
        if (ecpms == null || ecpms.size() == 0) {
            if (AppLog.fileEnabled) AppLog.warn("AppMetaDataHandler", "applyEcpmsToAdInstanceDefinitions() -" +
                    " Parsed Ecpms from jsonString[" + debugTag + "] is NULL or size is 0! Will NOT apply Ecpms!");
        } else {
            app.applyEcpms(ecpms, debugTag);
        }
    }
}
