/*
 * Base Application that tracks every registered activity's visible and resumed flags in a map,
 * from which it derives a foreground flag and the start and stop of the app. The map is created in
 * onCreate and filled through BaseActivityHelper's lifecycle hooks. Subclasses supply the metadata
 * object, startup tasks, ad instances and adapters. applyEcpms turns eCPM values from the configs
 * into interstitial priorities, then refreshes a lazily created InterstitialAdsMediator.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.app.Application;

import com.mimetra.ad.adapter.AdFactory;
import com.mimetra.ad.adapter.AdapterCallbacks;
import com.mimetra.ad.adapter.AdapterProvider;
import com.mimetra.ad.adapter.BannerAdapter;
import com.mimetra.ad.adapter.FullAdapter;
import com.mimetra.ad.adapter.InterstitialAdapter;
import com.mimetra.ad.adapter.RewardedAdapter;
import com.mimetra.ad.adapter.SimpleAdapter;
import com.mimetra.ad.adapter.VersionedAdapter;
import com.mimetra.ad.adapter.listener.LifecycleListener;
import com.mimetra.ad.mediation.AdInstance;
import com.mimetra.ad.mediation.InterstitialAdsMediator;
import com.mimetra.appmeta.promo.provider.AdConfigProvider;
import com.mimetra.util.AppLog;
import com.mimetra.util.MiscUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseApplication extends Application {

    private Activity currentActivity = null;
    /**
     * Created in onCreate, so every activity method below needs onCreate to have run. Keys are
     * activity instances.
     */
    private Map<Activity, ActivityState> activityStates;
    /**
     * Written by the foreground and background transitions and by refreshForegroundState.
     */
    boolean foreground;
    private InterstitialAdsMediator interstitialMediator;
    /**
     * Guards initTasks so that it runs only once per application instance.
     */
    private boolean initialized = false;

    /**
     * Create the concrete AppMetaData instance of the app.
     */
    protected abstract AppMetaDataBase createAppMetaData();

    /**
     * return the array of all Runnable objects, which must implements the start up task running by StartupTask
     *
     * @param activity
     * @return 定义的runable 类队列
     */
    public abstract Runnable[] getStartupTasks(Activity activity);

    protected abstract void initTasks();

    protected abstract AdInstance[] getInterstitialAdInstances();

    protected abstract AdInstance[] getBannerAdInstances();

    protected abstract AdInstance[] getRewardedAdInstances();

    protected abstract AdInstance[] getDefaultAdInstances();

    public abstract AdConfigProvider getAdConfigProvider();

    public abstract AdapterProvider getAdapterProvider();

    public abstract InterstitialAdapter getVideoAdapter();

    public abstract FullAdapter getRewardedAdapter();

    /**
     * Both branches throw, so a subclass that uses Ogury must override this method.
     * isOguryAvailable calls it and therefore throws unless it is overridden.
     */
    public RewardedAdapter getOguryAdapter() {
        AppMetaDataBase metaData = AppMetaDataHandler.getAppMetaData(this);
        if (!metaData.isOguryEnabled) {
            throw new IllegalStateException("mIsOguryEnable is false in AppMetaData, you should not call this method.");
        } else {
            throw new IllegalStateException("mIsOguryEnable is true in AppMetaData, you should override the " +
                    "'getOguryAdapter()' method in your concrete Application Class.");
        }
    }

    /**
     * This and the optional adapter getters below return null unless they are overridden, so
     * callers must treat null as "not provided".
     */
    public BannerAdapter getBannerAdapter() {
        return null;
    }

    public VersionedAdapter getVersionedAdapter() {
        return null;
    }

    public AdFactory getAdFactory() {
        return null;
    }

    public SimpleAdapter getSimpleAdapter() {
        return null;
    }

    public AdapterCallbacks getChartboostAdapter() {
        return null;
    }

    public AdapterCallbacks getPollfishAdapter() {
        return null;
    }

    public abstract LifecycleListener getLifecycleListener();

    protected abstract void initFromConfig();

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Compares by identity, and is false while no activity has been resumed.
     */
    public boolean isCurrentActivity(Activity act) {
        return currentActivity != null && currentActivity == act;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before initFromConfig, so the subclass's config setup can already rely on the map.
        activityStates = new HashMap<>();
        initFromConfig();
        if (AppLog.debugEnabled) {
            AppLog.info("BaseApplication", "BaseApplication.onCreate()");
        }
        // onCreate runs once per process start, so this counts process launches.
        MiscUtil.incrementHardOpenCount(this);
    }

    public boolean hasVisibleActivity() {
        for (ActivityState state : activityStates.values()) {
            if (state.visible)
                return true;
        }
        return false;
    }

    private boolean hasResumedActivity() {
        for (ActivityState state : activityStates.values()) {
            if (state.resumed)
                return true;
        }
        return false;
    }

    /**
     * onApplicationStart fires only for a fresh creation when no activity is tracked yet. put
     * replaces any existing entry for the same activity with fresh flags.
     */
    public void registerActivity(Activity activity, boolean created) {
        if (created) {
            if (activityStates.isEmpty()) {
                onApplicationStart();
            }
        }
        activityStates.put(activity, new ActivityState());
    }

    public void markActivityVisible(Activity activity) {
        // A state created by registerActivity starts with both flags true, so an activity
        // registered before its start already counts as visible here.
        if (!hasVisibleActivity() && !hasResumedActivity()) {
            onApplicationForeground();
        }
        // The activity must already be registered, otherwise get returns null and this line
        // throws.
        activityStates.get(activity).visible = true;
    }

    public void setActivityResumed(Activity activity, boolean resumed) {
        activityStates.get(activity).resumed = resumed;
    }

    public void unmarkActivityVisible(Activity activity, boolean finishing) {
        activityStates.get(activity).visible = false;
        // The app counts as backgrounded only when a non-finishing activity stops and no tracked
        // activity is still visible or resumed.
        if (!finishing && !hasVisibleActivity() && !hasResumedActivity()) {
            onApplicationBackground();
        }
    }

    public void unregisterActivity(Activity activity, boolean finishing) {
        activityStates.remove(activity);
        // onApplicationStop fires only when a finishing activity removes the last entry. A destroy
        // without finishing, such as a configuration change, never stops the app.
        if (finishing && activityStates.isEmpty()) {
            onApplicationStop();
        }
    }

    private void onApplicationStart() {
        if (AppLog.debugEnabled) {
            AppLog.info("BaseApplication", "onApplicationStart");
        }
    }

    // 应用程序转入后台的处理逻辑
    private void onApplicationBackground() {
        if (AppLog.debugEnabled) {
            AppLog.info("BaseApplication", "onApplicationBackground");
        }
        foreground = false;
    }

    private void onApplicationForeground() {
        if (AppLog.debugEnabled) {
            AppLog.info("BaseApplication", "onApplicationForeground");
        }
        foreground = true;
    }

    private void onApplicationStop() {
        AppLog.info("BaseApplication", "onApplicationStop");
    }

    public boolean refreshForegroundState() {
        // Only the visible flags are considered here. Resumed states are ignored, unlike in the
        // transition checks above.
        foreground = hasVisibleActivity();
        AppLog.info("BaseApplication", "isApplicationRunInForeground(), [" + foreground + "]");
        return foreground;
    }

    /**
     * AppMetaDataHandler calls this after the local config is applied, so initTasks sees config
     * values. Later calls do nothing.
     */
    public final void ensureStartupTasks() {
        if (!initialized) {
            initTasks();
            initialized = true;
        }
    }

    public final InterstitialAdsMediator getInterstitialMediator() {
        // Created lazily on first use. applyEcpms also creates it when it is still missing.
        if (interstitialMediator == null) {
            interstitialMediator = createInterstitialMediator();
        }
        return interstitialMediator;
    }

    private InterstitialAdsMediator createInterstitialMediator() {
        if (AppLog.debugEnabled) AppLog.logInfo("BaseApplication", "createInterstitialAdsMediator");
        // The mediator gets the banner, rewarded and default instances. Interstitial instances are
        // not passed in; they are adjusted through their priorities in applyEcpms.
        return new InterstitialAdsMediator(getBannerAdInstances(), getRewardedAdInstances(),
                getDefaultAdInstances(), false);
    }

    /**
     * Each interstitial instance whose tag appears in the map gets that eCPM as its priority. For
     * example, with {"a":120} and instances a and b, a gets priority 120 and b keeps its old
     * value. The mediator is then told about the change and its tasks are rebuilt.
     */
    public synchronized void applyEcpms(Map<String, Integer> ecpms, String debugTag) {
        if (ecpms != null) {
            boolean isDebug = AppLog.fileEnabled;
            // get AdInstances of the App
            AdInstance[] adInstances = getInterstitialAdInstances();

            // Array for collect all sorted AdInstances for logging info.
            ArrayList<AdInstance> sortAdInstances = isDebug ? new ArrayList<AdInstance>() : null;
            //  Get eCPM for each AdNetworkDefinition
            for (AdInstance adInstance : adInstances) {
                // Null instances and tags missing from the map are skipped rather than reset.
                if (adInstance != null && ecpms.get(adInstance.instanceTag) != null) {
                    //  apply to AdInstances
                    adInstance.setPriority(ecpms.get(adInstance.instanceTag));

                    if (isDebug)
                        sortAdInstances.add(adInstance);
                }
            }
            // The mediator must exist before it can be notified, so it is created here if no
            // caller has needed it yet.
            if (interstitialMediator == null)
                interstitialMediator = createInterstitialMediator();

            // Notify the mediator that the AdInstance definitions have changed.
            interstitialMediator.applyDefinitionChanges(debugTag);

            // Rebuild the tasks from the default AdInstances.
            interstitialMediator.createTasks(getDefaultAdInstances(),
                    "BaseApplication." + debugTag);

            // Only the updated instances are collected and logged, sorted by the mediator's order.
            if (isDebug) {
                String logString = "AppMetaData - Apply Ecpms [" + debugTag + "] to AdInstanceDefinitions finished. ";
                InterstitialAdsMediator.sortAdInstances(sortAdInstances);
                for (AdInstance adInstance : sortAdInstances) {
                    logString += (adInstance.instanceTag + ":" + adInstance.priority + ", ");
                }
                AppLog.info("BaseApplication", logString);
            }
        }
    }

    public final boolean isOguryAvailable() {
        // The getter is called twice. With the base getOguryAdapter this throws instead of
        // returning false.
        return getOguryAdapter() != null && getOguryAdapter().isReady();
    }

    public final boolean isAdapterReady() {
        return getVideoAdapter() != null && getVideoAdapter().isReady();
    }

    public final boolean isAdsAvailable() {
        return getRewardedAdapter() != null && getRewardedAdapter().isReady();
    }

    /**
     * Both flags start true, so a newly registered activity is counted as visible and resumed
     * until a lifecycle hook changes it.
     */
    private class ActivityState {
        boolean visible = true, resumed = true;
    }
}
