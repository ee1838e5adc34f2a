/*
 * Describes one configured interstitial ad slot: its network, tag, ad unit id, enabled flag, a
 * mutable priority and a show counter. createFromTag maps a tag, ignoring case, to a fixed
 * definition. It returns null when the tag is unknown or when that network's gate on the
 * application or its metadata is off. The priority places the instance in one of the tiers that
 * InterstitialAdsMediator uses to group instances into tasks. getAdInterface builds the concrete
 * ad through InterstitialAdFactory on first use and caches it, so later lookups for this
 * definition reuse one object.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;

import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.util.AppLog;

/**
 * Container for an ad instance.
 */
public class AdInstance {
	
	/**
	 * Returns a new array on each call, listing the ten tag constants declared at the bottom of
	 * the class, which are the tags createFromTag can resolve.
	 */
	public static String[] getAllInstanceTags() {
		return new String[] {
				INSTANCE_TAG_ADMOB_1,
				INSTANCE_TAG_ADMOB_2,
				INSTANCE_TAG_ADMOB_3,
				INSTANCE_TAG_FAN_1,
				INSTANCE_TAG_FAN_2,
				INSTANCE_TAG_FAN_3,
				INSTANCE_TAG_APPODEAL_1,
				INSTANCE_TAG_OGURY_1,
				INSTANCE_TAG_HEYZAP_1,
				INSTANCE_TAG_UNITY_VA_1
		};
	}
	
	/**
	 * Compared ignoring case against the NETWORK_ constants by InterstitialAdFactory to choose
	 * which adapter builds the ad.
	 */
	public String network;
	
	/**
	 * instance tag --
	 * 
	 * format: <network-name>_<number>
	 * network-name is the name of an ad network, in lowercase, e.g.: admob.
	 */
	public String instanceTag;
	
	/**
	 * A user-friendly name of this instance definition. For debug purpose.
	 */
	public String displayName;
	
	/**
	 * createFromTag sets this to an empty string; the factory takes the real id from AdConfig by
	 * tag instead of reading this field.
	 */
	public String adUnitId;
	
	/**
	 * Other parameters required by different ad networks. 
	 */
	public String extraParam;
	
	/**
	 * Of the definitions built by createFromTag, only APPODEAL_1 starts with this set to true.
	 */
	public boolean enabled;
	
	/**
	 * the user-defined "fixed" priority
	 */
	public volatile int priority;
	
	/**
	 * Show counter, used as a tie-breaker when sorting instances of equal priority.
	 */
	public int showCount;
	
	/**
	 * Guarded by this instance's lock in getAdInterface.
	 */
	private InterstitialAd2 adInterface;
	
	
	/**
	 * Gets the InterstitialAd2 instance.
	 * The ad instance is cached once it is create, to ensure only one copy 
	 * is created for each AdInstance definition.
	 */
	public synchronized InterstitialAd2 getAdInterface(Activity activity) {
		// Because the method is synchronized, two threads cannot both create the ad; if the
		// factory returns null, the field stays null and the factory is called again next time.
		if (adInterface == null) {
			adInterface = InterstitialAdFactory.createInterstitialAd(activity, this);
		}
		
		return adInterface;
	}
	
	/**
	 * Returns null for a null tag, for an unknown tag, or when the network's gate is off: FAN tags
	 * need appCtx.isAdapterReady(), and the APPODEAL, OGURY, HEYZAP and UNITY tags need their flag
	 * in the app metadata. Because the gate sits inside each else-if condition, a gated-off tag
	 * falls through to the last branch and is logged as not found. Example: "FAN_2" while the
	 * adapter isn't ready returns null.
	 */
	public static AdInstance createFromTag(BaseApplication appCtx, String instanceTag) {
		AdInstance adIns = null;
		
		if (instanceTag != null) {
			AppMetaDataBase appMeta = AppMetaDataHandler.getAppMetaData(appCtx);
			
			if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_ADMOB_1)) {
				adIns = new AdInstance(NETWORK_ADMOB, INSTANCE_TAG_ADMOB_1, "Admob_1", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_ADMOB_2)) {
				adIns = new AdInstance(NETWORK_ADMOB, INSTANCE_TAG_ADMOB_2, "Admob_2", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_ADMOB_3)) {
				adIns = new AdInstance(NETWORK_ADMOB, INSTANCE_TAG_ADMOB_3, "Admob_3", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_FAN_1) && appCtx.isAdapterReady()) {
				adIns = new AdInstance(NETWORK_FAN, INSTANCE_TAG_FAN_1, "Fan_1", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_FAN_2) && appCtx.isAdapterReady()) {
				adIns = new AdInstance(NETWORK_FAN, INSTANCE_TAG_FAN_2, "Fan_2", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_FAN_3) && appCtx.isAdapterReady()) {
				adIns = new AdInstance(NETWORK_FAN, INSTANCE_TAG_FAN_3, "Fan_3", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_APPODEAL_1) && appMeta.isAppodealEnabled) {
				adIns = new AdInstance(NETWORK_APPODEAL, INSTANCE_TAG_APPODEAL_1, "Appodeal_1", "", "", true);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_OGURY_1) && appMeta.isOguryEnabled) {
				adIns = new AdInstance(NETWORK_OGURY, INSTANCE_TAG_OGURY_1, "Ogury_1", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_HEYZAP_1) && appMeta.isHeyzapEnabled) {
				adIns = new AdInstance(NETWORK_HEYZAP, INSTANCE_TAG_HEYZAP_1, "Heyzap_1", "", "", false);
			} else if (instanceTag.equalsIgnoreCase(INSTANCE_TAG_UNITY_VA_1) && appMeta.isUnityVideoAdEnabled) {
				adIns = new AdInstance(NETWORK_UNITY_ADS, INSTANCE_TAG_UNITY_VA_1, "UnityVa_1", "", "", false);
			} else if (AppLog.debugEnabled) {
				String msg = "can NOT find AdInstanceDefinition of instanceTag [" + instanceTag + "], maybe it's "
						+ "wrong or it's disabled (java or json file). Please check!";
				AppLog.error("AdInstanceDefinition", msg);
			}
		}
		
		return adIns;
	}
	
	/**
	 * Tier bounds are inclusive: top 90–100, high 21–30, mid 11–20, low 1–10. A priority of 0,
	 * from 31 to 89, above 100 or negative belongs to no tier.
	 */
	private static final int HIGH_0_PRIORITY = 21;
	
	private static final int MID_PRIORITY = 11;
	private static final int LOW_PRIORITY = 1;
	
	/**
	 * Returns this so it can be chained after the constructor; for example, setPriority(25) makes
	 * isHighTier() true.
	 */
	public AdInstance setPriority(int p) {
		this.priority = p;
		return this;
	}
	
	public boolean isHighTier() {
		return (this.priority >= HIGH_0_PRIORITY) && (this.priority <= 30);
	}
	
	public boolean isMidTier() {
		return (this.priority >= MID_PRIORITY) && (this.priority <= 20);
	}
	
	public boolean isLowTier() {
		return (this.priority >= LOW_PRIORITY) && (this.priority <= 10);
	}
	
	public boolean isTopTier() {
		return (this.priority >= 90) && (this.priority <= 100);
	}
	
	/**
	 * @param network the ad network name, in lowercase
	 * @param instanceTag instance tag
	 * @param displayName user-friendly name
	 */
	public AdInstance(String network, String instanceTag, String displayName, String adUnitId, String extraParam, boolean enabled) {
		this.network = network;
		this.instanceTag = instanceTag;
		this.displayName = displayName;
		this.adUnitId = adUnitId;
		this.extraParam = extraParam;
		this.enabled = enabled;
		
		this.showCount = 0;
	}
	
	/**
	 * Equality rests only on instanceTag, ignoring case; network, priority and counters are not
	 * compared.
	 */
	@Override
	public boolean equals(Object o) {
		AdInstance anotherIns = (AdInstance) o;
		return this.instanceTag.equalsIgnoreCase(anotherIns.instanceTag);
	}
	
	/**
	 * Synchronized so that concurrent increments are not lost; the mediator's comparator reads
	 * showCount to break ties between equal priorities.
	 */
	synchronized void incrementShowCount() {
		showCount++;
	}
	
	public static final String NETWORK_ADMOB = "admob";
	public static final String NETWORK_FAN = "fan";
	public static final String NETWORK_APPODEAL = "appodeal";
	public static final String NETWORK_UNITY_ADS = "unityads";
	public static final String NETWORK_OGURY = "ogury";
	public static final String NETWORK_HEYZAP = "heyzap";
	
	/**
	 * Package-private tags; createFromTag and the factory compare input against them ignoring
	 * case.
	 */
	static final String INSTANCE_TAG_ADMOB_1 = "admob_1";
	static final String INSTANCE_TAG_ADMOB_2 = "admob_2";
	static final String INSTANCE_TAG_ADMOB_3 = "admob_3";
	static final String INSTANCE_TAG_FAN_1 = "fan_1";
	static final String INSTANCE_TAG_FAN_2 = "fan_2";
	static final String INSTANCE_TAG_FAN_3 = "fan_3";
	static final String INSTANCE_TAG_APPODEAL_1 = "appodeal_1";
	static final String INSTANCE_TAG_UNITY_VA_1 = "unityva_1";
	static final String INSTANCE_TAG_OGURY_1 = "ogury_1";
	static final String INSTANCE_TAG_HEYZAP_1 = "heyzap_1";
	
}
