/*
 * Supplies the application-wide setup for the base application class: the app metadata, the
 * startup tasks and the ad configuration. initTasks creates AdInstance objects from string tags
 * with numeric priorities, gated by isAdapterReady and by metadata flags. The getters then return
 * those same objects grouped as interstitial, banner, default and rewarded lists. Because the
 * getters read the fields that initTasks fills, they hold real instances only after initTasks has
 * run. The startup task array is consumed by MainActivity through StartupTask.run.
 */
package com.mimetra.fblogoquiz;

import android.app.Activity;

import com.mimetra.ad.adapter.AdFactory;
import com.mimetra.ad.adapter.AdapterProvider;
import com.mimetra.ad.adapter.FullAdapter;
import com.mimetra.ad.adapter.InterstitialAdapter;
import com.mimetra.ad.adapter.RewardedAdapter;
import com.mimetra.ad.adapter.impl.admob.AdMobProvider;
import com.mimetra.ad.adapter.impl.facebook.FacebookAdapter;
import com.mimetra.ad.adapter.impl.ogury.OguryAdapter;
import com.mimetra.ad.adapter.impl.resources.UnityAdsAdapter;
import com.mimetra.ad.adapter.listener.LifecycleListener;
import com.mimetra.ad.mediation.AdInstance;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.appmeta.promo.provider.AdConfigProvider;
import com.mimetra.fblogoquiz.util.GameDefaults;
import com.mimetra.fblogoquiz.util.SoundManager;

import java.util.ArrayList;

public class MyApplication extends BaseApplication {

    /**
     * Several getters share these fields, so one object can appear in more than one list;
     * admobConfig, for example, is in both the interstitial and banner lists.
     */
    AdInstance admobConfig;
    AdInstance fan1Config;
    AdInstance fan2Config;
    AdInstance fan3Config;
    AdInstance oguryConfig;
    AdInstance unityConfig;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected AppMetaDataBase createAppMetaData() {
        return new GameDefaults(this);
    }

    @Override
    public Runnable[] getStartupTasks(Activity activity) {
        // Returns a new one-element array on each call. The sound setup uses the application
        // context rather than the activity passed in, so it keeps no reference to that activity.
        return new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        SoundManager.init(MyApplication.this.getApplicationContext());
                    }
                }
        };
    }

    @Override
    protected void initFromConfig() {

    }

    @Override
    protected AdInstance[] getInterstitialAdInstances() {
        // Entries for disabled networks stay null, since initTasks only creates them when
        // their network is enabled.
        return new AdInstance[]{admobConfig, fan1Config, fan2Config, fan3Config, unityConfig, oguryConfig};
    }

    @Override
    protected void initTasks() {
        // admob_3 is created unconditionally and is the only banner instance. The three fan tags
        // depend on isAdapterReady, and the other two depend on their metadata flags.
        admobConfig = AdInstance.createFromTag(this, "admob_3").setPriority(9);
        if (isAdapterReady()) {
            fan1Config = AdInstance.createFromTag(this, "fan_1").setPriority(21);
            fan2Config = AdInstance.createFromTag(this, "fan_2").setPriority(12);
            fan3Config = AdInstance.createFromTag(this, "fan_3").setPriority(5);
        }
        if (AppMetaDataHandler.getAppMetaData(this).isUnityVideoAdEnabled) {
            unityConfig = AdInstance.createFromTag(this, "unityva_1").setPriority(33);
        }
        if (AppMetaDataHandler.getAppMetaData(this).isOguryEnabled) {
            oguryConfig = AdInstance.createFromTag(this, "ogury_1").setPriority(91);
        }
    }

    @Override
    protected AdInstance[] getBannerAdInstances() {
        return new AdInstance[]{
                admobConfig
        };
    }

    @Override
    protected AdInstance[] getDefaultAdInstances() {
        // A list is used because the length varies: 0, 1, 3 or 4 entries, depending on the same
        // two conditions initTasks used to create these fields. For example, with the adapter
        // ready and isOguryEnabled set, the result is fan_1, fan_2, fan_3 and ogury_1 in that
        // order.
        ArrayList<AdInstance> arrayList = new ArrayList<>(3);
        if (isAdapterReady()) {
            arrayList.add(fan1Config);
            arrayList.add(fan2Config);
            arrayList.add(fan3Config);
        }
        if (AppMetaDataHandler.getAppMetaData(this).isOguryEnabled) {
            arrayList.add(oguryConfig);
        }
        AdInstance[] configs = new AdInstance[arrayList.size()];
        return arrayList.toArray(configs);
    }

    @Override
    protected AdInstance[] getRewardedAdInstances() {
        // When ads are unavailable this returns null rather than an empty array. unityConfig
        // itself is null if isUnityVideoAdEnabled was off during initTasks.
        if (isAdsAvailable()) {
            return new AdInstance[]{unityConfig};
        }
        return null;
    }

    @Override
    public InterstitialAdapter getVideoAdapter() {
        return FacebookAdapter.getInstance(this);
    }

    @Override
    public AdFactory getAdFactory() {
        return AdMobProvider.getInstance();
    }

    @Override
    public AdapterProvider getAdapterProvider() {
        return null;
    }

    @Override
    public RewardedAdapter getOguryAdapter() {
        return OguryAdapter.getInstance();
    }

    @Override
    public FullAdapter getRewardedAdapter() {
        return UnityAdsAdapter.getInstance();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public AdConfigProvider getAdConfigProvider() {
        // Builds a new provider on each call, with the award type set to No_Award.
        AdConfigProvider awardS = new AdConfigProvider();
        awardS.awardType = AdConfigProvider.AwardType.No_Award;
        return awardS;
    }

}
