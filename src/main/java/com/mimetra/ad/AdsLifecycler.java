/*
 * Forwards activity lifecycle events to the ad adapters held by BaseApplication, calling each
 * adapter only when its flag in the activity's app metadata is on. init is throttled to once every
 * two minutes across the process. It starts the adapters from getOguryAdapter and getSimpleAdapter
 * at most once each, guarded by static flags. The per-event methods pass the activity straight
 * through, but they differ in coverage: onStop, onDestroy and onBackPressed reach only the
 * provider and the rewarded adapter. getInstance creates one instance lazily, but the throttle
 * time and once-only flags are static and shared regardless.
 */
package com.mimetra.ad;

import android.app.Activity;

import com.mimetra.ad.adapter.AdapterProvider;
import com.mimetra.ad.adapter.FullAdapter;
import com.mimetra.ad.adapter.InterstitialAdapter;
import com.mimetra.ad.adapter.RewardedAdapter;
import com.mimetra.ad.adapter.SimpleAdapter;
import com.mimetra.ad.adapter.listener.BaseLifecycleListener;
import com.mimetra.ad.adapter.listener.LifecycleListener;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.util.AppLog;

public class AdsLifecycler {

    /**
     * The constructor is private, so getInstance is the only way to obtain this.
     */
    private static AdsLifecycler instance = null;

    /**
     * Process-wide guards that keep the adapter's onStart and the simple adapter's onCreate to one
     * run each, even though init repeats every two minutes.
     */
    private static boolean oguryInitialized = false;
    private static boolean simpleAdapterInitialized = false;

    /**
     * 0 means never, so the first init always passes isIntervalElapsed.
     */
    private static long lastInitTime = 0;

    /**
     *  Only allows instance by inside method.
     */
    private AdsLifecycler() {
    }

    public static AdsLifecycler getInstance() {
        if (instance == null) {
            instance = new AdsLifecycler();
        }

        return instance;
    }

    private BaseApplication getBaseApplication(Activity activity) {
        return (BaseApplication) activity.getApplication();
    }

    private InterstitialAdapter getVideoAdapterOf(Activity activity) {
        return getBaseApplication(activity).getVideoAdapter();
    }

    private AdapterProvider getAdapterProvider(Activity activity) {
        return getBaseApplication(activity).getAdapterProvider();
    }

    private RewardedAdapter getOguryAdapter(Activity activity) {
        return getBaseApplication(activity).getOguryAdapter();
    }

    private SimpleAdapter getSimpleAdapter(Activity activity) {
        return getBaseApplication(activity).getSimpleAdapter();
    }

    public void init(Activity activity) {
        if (!isIntervalElapsed()) {
            if (AppLog.debugEnabled) {
                AppLog.info("AdsLifecycler", "Will NOT init AdsLifecycle since time interval does not meet.");
            }

            return;
        }

        // Stamped before any adapter work, so if a later step throws, the next attempt still has
        // to wait two minutes.
        lastInitTime = System.currentTimeMillis();
        BaseApplication app = (BaseApplication) activity.getApplication();

        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            getAdapterProvider(activity).init(activity);
        }

        // Both the metadata flag and isOguryAvailable() must hold. Otherwise the guard flag stays
        // false and a later init can still start the adapter.
        if (appMetaData.isOguryEnabled && app.isOguryAvailable()) {
            RewardedAdapter combinedAdapter = getOguryAdapter(activity);

            if (!oguryInitialized) {
                combinedAdapter.onStart(activity);
                oguryInitialized = true;
            }
        }

        if (appMetaData.isSimpleAdapterEnabled) {
            SimpleAdapter simpleAdapter = getSimpleAdapter(activity);

            if (!simpleAdapterInitialized) {
                simpleAdapter.onCreate(activity);
                simpleAdapterInitialized = true;
            }
        }

        if (appMetaData.isUnityVideoAdEnabled) {
            FullAdapter unityAdapter = app.getRewardedAdapter();

            // No listeners are set while the rewarded adapter reports a load in progress.
            if (!unityAdapter.isLoading()) {
                LifecycleListener adapterListener = app.getLifecycleListener();

                // When the application supplies no listener, this one with empty callbacks is
                // used. The same object fills both listener arguments of setListeners.
                if (adapterListener == null) {
                    adapterListener = new BaseLifecycleListener() {
                        @Override
                        public void doLoad() {

                        }

                        @Override
                        public void doShow() {

                        }

                        @Override
                        public void doHide() {

                        }
                    };
                }

                // Throws IllegalStateException if the game id resource is unset, which aborts the
                // rest of init.
                String gameId = AdConfig.getUnityAdsGameId(activity);
                unityAdapter.setListeners(activity, gameId, adapterListener, adapterListener);
            }
        }

        // Gated only on isAdapterReady(), unlike onCreate, which also needs isVideoAdEnabled.
        if (app.isAdapterReady()) {
            app.getVideoAdapter().onCreate(activity);
        }
    }

    /**
     * Pause reaches the adapter from getOguryAdapter, but onResume does not resume that adapter.
     */
    public void onPause(Activity activity) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            getAdapterProvider(activity).onPause(activity);
        }

        if (appMetaData.isSimpleAdapterEnabled) {
            getSimpleAdapter(activity).onPause(activity);
        }

        if (appMetaData.isUnityVideoAdEnabled) {
            getBaseApplication(activity).getRewardedAdapter().onPause(activity);
        }

        if (appMetaData.isOguryEnabled) {
            getOguryAdapter(activity).onPause(activity);
        }
    }

    /**
     * Neither the simple adapter nor the adapter from getOguryAdapter receives stop.
     */
    public void onStop(Activity activity) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            getAdapterProvider(activity).onStop(activity);
        }

        if (appMetaData.isUnityVideoAdEnabled) {
            getBaseApplication(activity).getRewardedAdapter().onStop(activity);
        }
    }

    public void onResume(Activity activity) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            getAdapterProvider(activity).onResume(activity);
        }

        if (appMetaData.isSimpleAdapterEnabled) {
            getSimpleAdapter(activity).onResume(activity);
        }

        if (appMetaData.isUnityVideoAdEnabled) {
            getBaseApplication(activity).getRewardedAdapter().onResume(activity);
        }
    }

    public void onDestroy(Activity activity) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            getAdapterProvider(activity).onDestroy(activity);
        }

        if (appMetaData.isUnityVideoAdEnabled) {
            getBaseApplication(activity).getRewardedAdapter().onDestroy(activity);
        }
    }

    public void onBackPressed(Activity activity) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            getAdapterProvider(activity).onBackPressed(activity);
        }

        if (appMetaData.isUnityVideoAdEnabled) {
            getBaseApplication(activity).getRewardedAdapter().onBackPressed(activity);
        }
    }

    /**
     * Does nothing; adapters are started from init and onCreate instead.
     */
    public void onStart(Activity activity) {
    }

    /**
     * Not throttled, so it runs in full on every call, unlike init.
     */
    public void onCreate(Activity activity) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            getAdapterProvider(activity).onPostCreate(activity);
        }

        if (appMetaData.isUnityVideoAdEnabled) {
            getBaseApplication(activity).getRewardedAdapter().onCreate(activity);
        }

        if (appMetaData.isVideoAdEnabled && getBaseApplication(activity).isAdapterReady()) {
            getVideoAdapterOf(activity).onCreate(activity);
        }
    }

    /**
     * When the provider is disabled, no other adapter is consulted and the answer is false.
     */
    public boolean isAdReady(Activity activity) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        if (appMetaData.isAdapterProviderEnabled) {
            return getAdapterProvider(activity).isAdReady(activity);
        } else {
            return false;
        }
    }

    /**
     * 2 min
     */
    private boolean isIntervalElapsed() {
        // The test is strictly greater than 120000 ms: a call exactly 120000 ms after the last
        // init is refused, while one at 120001 ms passes.
        return System.currentTimeMillis() - lastInitTime > 1000 * 60 * 2;
    }

}
