package com.mimetra.fblogoquiz;

import android.app.Activity;

import com.mimetra.ad.adapter.BannerAdAdapter;
import com.mimetra.ad.adapter.ConsentAdapter;
import com.mimetra.ad.adapter.HouseAdAdapter;
import com.mimetra.ad.adapter.MediationAdapter;
import com.mimetra.ad.adapter.NativeAdAdapter;
import com.mimetra.ad.adapter.PushAdAdapter;
import com.mimetra.ad.adapter.RewardedAdAdapter;
import com.mimetra.ad.adapter.VideoAdAdapter;
import com.mimetra.ad.adapter.impl.banner.BannerProvider;
import com.mimetra.ad.adapter.impl.consent.ConsentProvider;
import com.mimetra.ad.adapter.impl.facebook.FacebookAdProvider;
import com.mimetra.ad.adapter.impl.unity.UnityVideoAdapter;
import com.mimetra.ad.adapter.offer.OfferWallAdapter;
import com.mimetra.ad.config.AdConfig;
import com.mimetra.app.AppConfig;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.app.award.model.AwardSettings;
import com.mimetra.fblogoquiz.helper.LogoAppConfig;
import com.mimetra.fblogoquiz.helper.SoundPlayer;

import java.util.ArrayList;

public class MyApplication extends BaseApplication {

    AppConfig appConfig;
    AdConfig admobConfig;
    AdConfig fan1Config;
    AdConfig fan2Config;
    AdConfig fan3Config;
    AdConfig oguryConfig;
    AdConfig unityConfig;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public AppConfig getAppConfig() {
        // Created once on first request and reused afterwards.
        if (appConfig == null) {
            appConfig = new LogoAppConfig(this);
        }
        return appConfig;
    }

    @Override
    public Runnable[] getStartupTasks(Activity activity) {
        return new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        // Sounds are loaded as a startup task.
                        SoundPlayer.load(MyApplication.this.getApplicationContext());
                    }
                }
        };
    }

    @Override
    protected void initExtraServices() {

    }

    @Override
    protected AdConfig[] getAllAdConfigs() {
        // Entries for disabled networks stay null, since initAdConfigs only creates them when
        // their network is enabled.
        return new AdConfig[]{admobConfig, fan1Config, fan2Config, fan3Config, unityConfig, oguryConfig};
    }

    @Override
    protected void initAdConfigs() {
        // The AdMob config is always created; the others depend on their enable checks.
        admobConfig = AdConfig.create(this, "admob_3").withPriority(9);
        if (isFacebookEnabled()) {
            fan1Config = AdConfig.create(this, "fan_1").withPriority(21);
            fan2Config = AdConfig.create(this, "fan_2").withPriority(12);
            fan3Config = AdConfig.create(this, "fan_3").withPriority(5);
        }
        if (isUnityEnabled()) {
            unityConfig = AdConfig.create(this, "unityva_1").withPriority(33);
        }
        if (isOguryEnabled()) {
            oguryConfig = AdConfig.create(this, "ogury_1").withPriority(91);
        }
    }

    @Override
    protected AdConfig[] getBannerAdConfigs() {
        // Banners come from the AdMob config only.
        return new AdConfig[]{
                admobConfig
        };
    }

    @Override
    protected AdConfig[] getInterstitialAdConfigs() {
        // Interstitials use the three Facebook configs, then Ogury, in that order; AdMob is never
        // among them. If neither network is enabled the result is an empty array, not null. The
        // capacity of 3 is only an initial size.
        ArrayList<AdConfig> arrayList = new ArrayList<>(3);
        if (isFacebookEnabled()) {
            arrayList.add(fan1Config);
            arrayList.add(fan2Config);
            arrayList.add(fan3Config);
        }
        if (isOguryEnabled()) {
            arrayList.add(oguryConfig);
        }
        AdConfig[] configs = new AdConfig[arrayList.size()];
        return arrayList.toArray(configs);
    }

    @Override
    protected AdConfig[] getVideoAdConfigs() {
        // Returns null rather than an empty array when the video adapter is unavailable.
        // unityConfig itself is null when Unity is disabled.
        if (getVideoAdAdapter().isAvailable()) {
            return new AdConfig[]{unityConfig};
        }
        return null;
    }

    @Override
    public PushAdAdapter getPushAdAdapter() {
        return null;
    }

    @Override
    public HouseAdAdapter getHouseAdAdapter() {
        return null;
    }

    @Override
    public NativeAdAdapter getNativeAdAdapter() {
        return FacebookAdProvider.getInstance(this);
    }

    @Override
    public BannerAdAdapter getBannerAdAdapter() {
        return BannerProvider.getInstance();
    }

    @Override
    public MediationAdapter getMediationAdapter() {
        return null;
    }

    @Override
    public RewardedAdAdapter getRewardedAdAdapter() {
        return null;
    }

    @Override
    public VideoAdAdapter getVideoAdAdapter() {
        return UnityVideoAdapter.getInstance();
    }

    @Override
    public ConsentAdapter getConsentAdapter() {
        return ConsentProvider.getInstance();
    }

    @Override
    public OfferWallAdapter getOfferWallAdapter() {
        return null;
    }

    @Override
    public AwardSettings getAwardSettings() {
        AwardSettings awardS = new AwardSettings();
        // This app grants no awards.
        awardS.type = AwardSettings.AwardType.No_Award;
        return awardS;
    }

}
