/*
 * Holds the parsed promo apps in static state and chooses which one to show. applyPromoJson
 * replaces the app list and rebuilds the cached interstitial candidates, so it must run before the
 * getters return anything; until then they return null. getValidPromoApps filters the list by
 * enabled flag, API level, install and award state, show count and interstitial policy.
 * pickPromoApp chooses among the survivors using per-way call counts and in-memory show counters.
 * promoWayCounts and showCounters are plain static maps, never written to preferences.
 */
package com.mimetra.b.promo;

import android.content.res.AssetManager;

import com.mimetra.ad.AdConfig;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.util.AppLog;
import com.mimetra.util.MiscUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * handler to do the promo apps loading work, preparation
 *
 */
public class PromoAppLoader {
	/**
	 * Full parsed list from the last applyPromoJson; null until then.
	 */
	private static ArrayList<PromoApp> localPromoApps;
	/**
	 * Cached interstitial candidates; getInterstitialCandidates removes installed apps from this
	 * list in place.
	 */
	private static ArrayList<PromoApp> interstitialApps;

	/**
	 * Call count per promo way, read by isSpecialCount to send every third or fifth call of a way
	 * down the random path.
	 */
	private static HashMap<Integer, Integer> promoWayCounts = new HashMap<Integer, Integer>();

    public static void applyPromoJson(final BaseApplication application, JSONObject houseAds, String reqJsonStr, boolean skipAssetCheck) {
        // Replaces the list and then rebuilds the interstitial cache from it; show counters keyed
        // by package name are kept across reloads.
        localPromoApps = ConfigLoader.parsePromoApps(houseAds);

        // Reset interstitial candidates from the new promo apps
        loadInterstitialApps(application);

		if (AppLog.debugEnabled) {
			AppLog.info("PromoAppLoader", "apply JsonString [" + reqJsonStr + "] to PromoApps (house ads ) of AppMetaData SUCCESS! ");
		}

        // Check and log potentially missing images or banners
        if (!skipAssetCheck && localPromoApps != null) {
            try {
                final AssetManager am = application.getAssets();
                // Both the image and the banner must be listed directly under
                // LocalConfigLoader.imagesDir. Only enabled apps are checked.
                final List<String> imageArray = Arrays.asList(am.list(LocalConfigLoader.imagesDir));
                for (final PromoApp ppApp : localPromoApps) {
                    // A disabled app with missing assets is not reported; a missing image or
                    // banner for an enabled app logs the error ten times.
                    if (ppApp.enabled && (!imageArray.contains(ppApp.imageAsset) || !imageArray.contains(ppApp.bannerAsset))) {
                        for (int ii = 0; ii < 10; ii++) {
                            AppLog.error("PromoAppLoader", "---!!!!!!@@@@@@!!!!!!---" + ppApp.imageAsset + " or " + ppApp.bannerAsset + " does NOT exist in asset folder. ---!!!!!!@@@@@@!!!!!!---");
                        }
                    }
                }
            } catch (final IOException e) {
                // A failure to list the assets folder ends the check but leaves the loaded list in
                // place.
                e.printStackTrace();
                AppLog.warn("PromoAppLoader", e.getLocalizedMessage());
            }
        }
    }

    /**
	 * @param promoWayId
	 */
	public static void incrementPromoWayCount(int promoWayId) {
		// Starts at 1 for a way never seen; the increment makes a new Integer value, hence the put
		// back into the map.
		Integer promoWayCount = promoWayCounts.get(promoWayId);
		if (promoWayCount != null) {
			promoWayCount ++;
		} else {
			promoWayCount = 1;
		}
		promoWayCounts.put(promoWayId, promoWayCount);
		if (AppLog.debugEnabled) AppLog.debug("PromoAppLoader", "current count for " + promoWayId + " is " + promoWayCount);
	}
	
	
	
	/**
	 * check if the current count of currentPromoWay is multiple of currentMultiple
	 * @param currentPromoWay
	 * @param currentMultiple
	 * @return
	 */
	private static boolean isSpecialCount(int currentPromoWay, int currentMultiple) {
		boolean isSpecial = false;
		int count = 0;
		// A way with no recorded count is never special, although 0 would divide evenly. Example:
		// count 10 with multiple 5 gives true, 11 gives false.
		Integer promoWayCount = promoWayCounts.get(currentPromoWay);
		if (promoWayCount != null) {
			count = promoWayCount;
			isSpecial = (count % currentMultiple == 0);
			
		}
		if (AppLog.debugEnabled) AppLog.info("PromoAppLoader", "isSpecialForThisPromoWay, promoWay -  " + currentPromoWay +
				", count is " + count + ", isSpecial - " + isSpecial);
		return isSpecial;
	}
	

	public synchronized static PromoApp getTopPriorityPromoApp(final BaseApplication application,
															   boolean enabledOnly, boolean checkShowCount, PromoApp.AdRequestPolicy adRequestPolicy) {
		PromoApp promoApp = null;
		ArrayList<PromoApp> candidates = getValidPromoApps(application, enabledOnly, checkShowCount, adRequestPolicy, false);
		if (candidates != null && candidates.size() > 0) {
			// Sorts the fresh list built by getValidPromoApps and takes its head, so the stored
			// list order is untouched.
			Collections.sort(candidates, new PromoApp.ByNameComparator());
			promoApp = candidates.get(0);
		} else {
			AppLog.debug("PromoAppLoader", "getTopPriorityPromoAppData - there's no valid promo apps.");
		}
		
		return promoApp;
	}



    /**
     * collect the promo apps that are valid to be promoted
     * @param application
     * @param enabledOnly
     * @param checkShowCount
     * @param adRequestPolicy
     * @param includeAll
     * @return
     */
	public synchronized static ArrayList<PromoApp> getValidPromoApps(BaseApplication application,
                                                                     boolean enabledOnly, boolean checkShowCount, PromoApp.AdRequestPolicy adRequestPolicy, boolean includeAll) {
		ArrayList<PromoApp> usefulApps = null;
		// Returns null, not an empty list, when nothing is loaded; callers check both null and
		// size.
		if ((localPromoApps != null) && (localPromoApps.size() != 0)) {
			usefulApps = new ArrayList<PromoApp>();
			Iterator<PromoApp> localIterator = localPromoApps.iterator();
			while (localIterator.hasNext()) {
				PromoApp promoApp = localIterator.next();
				if (promoApp == null) {
					continue;
				}
				boolean promoValid = false;
				boolean exceeded = false;

                // Disabled apps pass only when enabledOnly is false; the API level gate applies
                // even with includeAll.
                if ((!enabledOnly || promoApp.enabled) && ApplicationMetaInfo.isSdkAtLeast(promoApp.minApiLevel)) {
                    if (!includeAll) {
                        // Apps already on the device or already awarded are dropped before the
                        // show count and policy checks.
                        if (!MiscUtil.isPackageInstalled(application, promoApp.packageName)
                                && !PromoAppInstallationTracker.isAwarded(application, promoApp.packageName,
                                promoApp.name)) {
                            if (checkShowCount) {
                                exceeded = AdConfig.isHouseAdCountExceeded(application, promoApp.packageName);
                            } else {
                                exceeded = false;
                            }

                            // Dont_Care accepts any app, Check_True only apps with canInterstitial
                            // set, Check_False only those without it; an exceeded show count
                            // rejects regardless of policy.
                            if (!exceeded && (adRequestPolicy == PromoApp.AdRequestPolicy.Dont_Care
                                    || ((adRequestPolicy == PromoApp.AdRequestPolicy.Check_True
                                    && promoApp.canInterstitial) || ((adRequestPolicy ==
                                    PromoApp.AdRequestPolicy.Check_False && !promoApp.canInterstitial))))) {
                                promoValid = true;
                            }
                        }
                    } else {
                        // Only check api version
                        promoValid = true;
                        if (AppLog.debugEnabled) {
                            AppLog.info("PromoAppLoader", "check app promo. " + promoApp.name + " is valid for promo. Because forMoreGamesList is TRUE. ");
                        }
                    }
                }

                // The log recomputes installed and awarded states, so with debug on each app costs
                // extra package and preference lookups.
                if (AppLog.debugEnabled) {
                    AppLog.info("PromoAppLoader", "check app promo. getValidatedPromoAppsFromLocalAppConfig(), check app promo, " +
                            "\napp - " + promoApp.name
                            + ", enable [" + promoApp.enabled
                            + "], priority [" + promoApp.priority
                            + "], " +
                            "\nforMoreGamesList [" + includeAll
                            + "], can_interstitial [" + promoApp.canInterstitial
                            + "], installed [" + MiscUtil.isPackageInstalled(application, promoApp.packageName)
                            + "], awardInstalledBefore [" + PromoAppInstallationTracker.isAwarded(application, promoApp.packageName,
                            promoApp.name)
                            + "], " +
                            "\nsupport api level [" + promoApp.minApiLevel + ", " + ApplicationMetaInfo.isSdkAtLeast(promoApp.minApiLevel)
                            + "], exceed Show Count [" + exceeded
                            + "], valid to be promoted [" + promoValid
                            + "]");
                }

				if (promoValid) {
					usefulApps.add(promoApp);
					if (AppLog.debugEnabled) {
						AppLog.info("PromoAppLoader", "check app promo. " + promoApp.name + " is valid for promo.");
					}
				} else {
					if (AppLog.debugEnabled) {
						AppLog.info("PromoAppLoader", "check app promo. " + promoApp.name + " is NOT valid for promo.");
					}
				}
			}
		}
		
		return usefulApps;
	}
	
	/**
	 * find the promoApp with the specific package name.  {@link PromoApp#packageName}
	 * 
	 * @param application
	 * @param packageName
	 * @return
	 */
	public static PromoApp findPromoAppByPackage(BaseApplication application, String packageName) {
		// Match is case-insensitive on packageName and stops at the first hit; a null name or an
		// empty list yields null.
		PromoApp promoApp = null;
		// get the promoApp when the info has been loaded from config file
		if (packageName != null 
				&& localPromoApps !=null && localPromoApps.size() != 0) {
			Iterator<PromoApp> localIterator = localPromoApps.iterator();
			while (localIterator.hasNext()) {
				PromoApp tmpPvo = localIterator.next();
				if (tmpPvo.packageName.equalsIgnoreCase(packageName)) {
					promoApp = tmpPvo;
					break;
				}
			}
		}
		
		return promoApp;
	}
	
	
	/**
	 * get a promo app to show during the App
	 * @param promoWay
	 * @param usefulApps
	 * @return
	 */

	private synchronized static PromoApp pickPromoApp(int promoWay, ArrayList<PromoApp> usefulApps) {
		PromoApp promoApp = null;
		try {
			if (usefulApps != null && usefulApps.size() > 0) {
				// Sorts the given list in place; the loop then collects the leading run of apps
				// whose priority equals the first app's.
				Collections.sort(usefulApps, new PromoApp.ByNameComparator());
				
				ArrayList<PromoApp> samePriorityList = new ArrayList<PromoApp>();
				int priority = 0;
				boolean getRandomOne = false;
				for (int i=0; i<usefulApps.size(); i++) {
					promoApp = usefulApps.get(i);
					if (i == 0) {
						priority = promoApp.priority;
					} else {
						if (priority != promoApp.priority) {
							break;
						}
					}
					
					samePriorityList.add(promoApp);
				}
				// With three or more tied apps the least shown of them is always chosen and the
				// random path is skipped.
				if (samePriorityList.size() >= 3) { // more 
					if (AppLog.debugEnabled)
						AppLog.info("PromoAppLoader", "getPlanPromoAppDataUltimate - samePriorityApps.size()>=3. Get random app from group of top priority promo app");
					promoApp = selectPromoAppToShow(samePriorityList);
					
					getRandomOne = false;
				} else if (samePriorityList.size() > 1)	{
					if (AppLog.debugEnabled)
						AppLog.info("PromoAppLoader", "getPlanPromoAppDataUltimate - samePriorityApps.size()>1. Get random app from group of top priority promo app");
					getRandomOne = isSpecialCount(promoWay, 5);
					if (!getRandomOne) {
						promoApp = selectPromoAppToShow(samePriorityList);
					}
				} else {
					if (AppLog.debugEnabled)
						AppLog.info("PromoAppLoader", "getPlanPromoAppDataUltimate - samePriorityApps.size()=1. Get the 1st priority promo app");
					// A single top app is shown except on calls whose way count is a multiple of
					// 3.
					getRandomOne = isSpecialCount(promoWay, 3);
					if (!getRandomOne) {
						promoApp = usefulApps.get(0);
					}
				}
				
				int ranMax = 3;
				if (getRandomOne) {
					int randomInt = 0;
					// With only one candidate the random path still returns it.
					if (usefulApps.size() == 1) {
						randomInt = 0;
						promoApp = usefulApps.get(randomInt);
					} else {
						// Removes the top app from the list passed in, which is why
						// getPromoAppForWay hands over a copy. Example: five candidates leave
						// four, ranMax becomes 3, and ways 1 and 3 pick index 0, 1 or 2 at random.
						usefulApps.remove(0); // remove the 1st prior one
						if (usefulApps.size() > 3) {
							ranMax = 3;
						} else {
							ranMax = usefulApps.size();
						}
						
						// Way 2 and any other way take the head of the shortened list, that is the
						// second-ranked app.
						if (promoWay == 3 || promoWay == 1) {
							randomInt  = new Random().nextInt(ranMax);
							promoApp = usefulApps.get(randomInt);
						} else if (promoWay == 2) { // always get the top priority one
							randomInt = 0;
							promoApp = usefulApps.get(randomInt);
						} else {
						    // unknown promo way: log it and show highest priority promo
							AppLog.error("PromoAppLoader", "ERROR!!!!!! Passed-in promo way [] is not correct!!!");
						    randomInt = 0;
                            promoApp = usefulApps.get(randomInt);
						}
					}
					
					if (AppLog.debugEnabled)
						AppLog.info("PromoAppLoader", "getPlanPromoAppDataUltimate - " + usefulApps.size() + " valid promo apps. ToRandom[" + getRandomOne 
								+ "], PromoWay[" + promoWay + "], remove the 1st priority one, then get a random one " 
								+ randomInt + "th [" + promoApp.name + "] to promo");
				}
			} else {
				if (AppLog.debugEnabled)
					AppLog.info("PromoAppLoader", "getPlanPromoAppDataUltimate - there's no valid promo apps.");
				promoApp = null;
			}
		} catch (Exception e) {
			// Any exception during selection is logged and whatever promoApp held at that point is
			// returned, which may be null.
			AppLog.error("PromoAppLoader", "getPlanPromoAppDataUltimate(), error - " + e.getMessage());
			e.printStackTrace();
		}
		return promoApp;
	}
	
	
	
	private static HashMap<String, PromoShowCount> showCounters;
	
	/**
	 * Creates the map on first use.
	 */
	private static HashMap<String, PromoShowCount> getShowCounters() {
		if (showCounters == null) {
			showCounters = new HashMap<String, PromoShowCount>();
		}
		return showCounters;
	}
	
	
	/**
	 * Only apps that have passed through selectPromoAppToShow have a counter, so shows of other
	 * apps are not counted.
	 */
	public static void recordPromoShown(PromoApp promoApp) {
		showCounters = getShowCounters();
		PromoShowCount promoCounter = showCounters.get(promoApp.packageName);
		if (promoCounter != null) {
			promoCounter.showCount ++;
		}
	}
	
	
	private static PromoApp selectPromoAppToShow(ArrayList<PromoApp> promoApps) {
		showCounters = getShowCounters();
		
		// Shuffling first makes ties random: the scan below keeps the first minimum it meets
		// because it replaces only on a strictly smaller count. Example: counts 2, 0, 0 after the
		// shuffle pick the first 0.
		shuffle(promoApps);
		
		PromoShowCount[] counters = new PromoShowCount[promoApps.size()];
		for (int i=0; i<promoApps.size(); i++) {
			PromoApp promoApp = promoApps.get(i);
			PromoShowCount counter = showCounters.get(promoApp.packageName);
			// New apps start at 0, so a newly tied app is preferred over ones already shown.
			if (counter == null) {
				counter = new PromoShowCount(promoApp.packageName);
				showCounters.put(promoApp.packageName, counter);
			}
			counters[i] = counter;
		}
		
		if (AppLog.debugEnabled) {
			String msg = "promoApps.size() - " + promoApps.size();
			for (PromoShowCount tmp :  counters) {
				msg = msg + ", \nPackage [" + tmp.packageName + "], ShowCount [" + tmp.showCount + "] ;;; ";
			}
			AppLog.info("PromoAppLoader", "selectPromoAppToShow-" + msg);
		}
		
		PromoShowCount promoAppToShow = counters[0];
		for (int i=1; i<counters.length; i++) {
			if (promoAppToShow.showCount > counters[i].showCount) {
				promoAppToShow = counters[i];
			}
		}
		
		PromoApp promoAppWithLowestShowCount = null;
		// Maps the chosen counter back to its app by package name; with duplicate package names
		// the last match wins.
		for (PromoApp promoApp : promoApps) {
			if (promoApp.packageName.equals(promoAppToShow.packageName)) {
				promoAppWithLowestShowCount = promoApp;
			}
		}
		
		if (AppLog.debugEnabled) {
			AppLog.info("PromoAppLoader", "selectPromoAppToShow- promoAppToShow - " + promoAppToShow.packageName);
		}
		
		return promoAppWithLowestShowCount;
	}
	
	
	
	/** Fisher-Yates shuffle algorithm
	 * @param array
	 */
	private static void shuffle(ArrayList<PromoApp> array) {
	    Random rnd = new Random();
	    // Each position from the end swaps with a random index at or below it, giving every
	    // ordering an equal chance; lists of size 0 or 1 are unchanged.
	    for (int i = array.size() - 1; i > 0; i--) {
	        int index = rnd.nextInt(i + 1);
	        // Simple swap
	        PromoApp temp = array.get(index);
	        array.set(index, array.get(i));
	        array.set(i, temp);
	    }
	}
	
	
	
	/**
	 * Mutable counter per package; showCount rises only through recordPromoShown.
	 */
	private static class PromoShowCount {
		private String packageName;
		private int showCount;
		
		PromoShowCount(String packageName) {
			this.packageName = packageName;
			this.showCount = 0;
		}
	}

    private static synchronized void loadInterstitialApps(BaseApplication context) {
        // Candidates are enabled apps with canInterstitial set; the show count check applies only
        // when AdConfig says to suppress house ad interstitials.
        interstitialApps = getValidPromoApps(context, true,
                AdConfig.shouldSuppressHouseAdInterstitial(context),
				PromoApp.AdRequestPolicy.Check_True, false);
    }

    private static ArrayList<PromoApp> getInterstitialCandidates(BaseApplication context) {
        ArrayList<PromoApp> promoApps;
        // The first call loads the cache. Later calls only drop installed apps from it and do not
        // re-check award state or show counts until applyPromoJson reloads.
        if (interstitialApps == null) {
            loadInterstitialApps(context);
            promoApps = interstitialApps;
        } else {
            promoApps = filterInstalled(context, interstitialApps);
        }
        return promoApps;
    }

    /**
	 * remove the apps that are already installed from the given list
	 * @param context
	 * @param promoApps
	 * @return
	 */
	private static ArrayList<PromoApp> filterInstalled(BaseApplication context, ArrayList<PromoApp> promoApps) {
		// Removes through the iterator, changing the list passed in rather than a copy.
		Iterator<PromoApp> iter = promoApps.iterator();
		while (iter.hasNext()) {
			if (MiscUtil.isPackageInstalled(context, iter.next().packageName)) {
				iter.remove();
			}
		}
		return promoApps;
	}

	public synchronized static PromoApp getTopPriorityPromoAppForInterstitial(BaseApplication application) {
		PromoApp promoApp = null;
		ArrayList<PromoApp> candidates = getInterstitialCandidates(application);
		if (candidates != null && candidates.size() > 0) {
			// Sorts the cached candidate list itself, so its order persists for later calls.
			Collections.sort(candidates, new PromoApp.ByNameComparator());
			promoApp = candidates.get(0);
		} else {
			AppLog.debug("PromoAppLoader", "getTopPriorityPromoAppForInterstitial - there's no valid promo apps.");
		}

		return promoApp;
	}

	/**
	 * get the promoted app for the given promo way from the interstitial candidates
	 * @param promoWay
	 * @return
	 */
	public synchronized static PromoApp getPromoAppForWay(BaseApplication application, int promoWay) {
		ArrayList<PromoApp> candidates = getInterstitialCandidates(application);
		// A copy, as pickPromoApp may remove the top app from the list it is given.
		return pickPromoApp(promoWay, candidates == null ? null : new ArrayList<PromoApp>(candidates));
	}

    public synchronized static PromoApp getPromoAppForWayFiltered(BaseApplication application, int promoWay,
                                                                  boolean filter, boolean rateLimiter, PromoApp.AdRequestPolicy adRequestPolicy) {
        // getValidPromoApps builds a new list each call, so pickPromoApp may shorten it without a
        // copy.
        ArrayList<PromoApp> candidates = getValidPromoApps(application, filter, rateLimiter, adRequestPolicy, false);
        return pickPromoApp(promoWay, candidates);
    }
}
