/*
 * Runs one interstitial ad waterfall. requestAd walks the cached, re-sorted list of ad instances
 * with priority above zero, starting from the first entry or a given one. It stops at the first ad
 * that can request, attaches a MediationAdListener and requests that ad on the UI thread. The
 * listener drives the chain: a load failure or no fill moves to the next instance, but no sooner
 * than 2.5 seconds after the last request, and the walk restarts from the top after the last
 * instance only when restartLoop is set. An optional 10-second timeout task moves past stuck ads
 * the same way, and all these callbacks share the activity of the latest request and
 * lastRequestTime.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.util.AppLog;
import com.mimetra.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class MediationTask {
	public String taskName;
	
	/**
	 * Set by every requestAd call; the listeners, the timeout task and onAdShown reuse it, so they
	 * act on the activity of the most recent request.
	 */
	private Activity activity;
	/**
	 * Passed unchanged to every request.
	 */
	private InterstitialAd2.AutoShowMode adConfig;
	/**
	 * When true, onAdRequested schedules an AdLoadTimeoutTask 10 seconds after each request.
	 */
	private boolean scheduleTimeout;
	/**
	 * For AdMob tasks, a disabled ad is skipped unless it is the last of the list, and a shown ad
	 * destroys every ad of the task.
	 */
	private boolean isAdmob;
	/**
	 * When true, a failure of the last instance restarts the walk from the first one; otherwise
	 * the chain stops there.
	 */
	private boolean restartLoop;
	/**
	 * Cap on ads that are loading plus loaded at once; the constructor overwrites this default.
	 */
	int maxConcurrentAds = 1;
	/**
	 * Stays -1 until the first onAdRequested; with -1 the elapsed time in the failure handlers is
	 * the whole clock value plus one, far above 2500 ms, so the next step is posted without delay.
	 */
	private long lastRequestTime = -1;

	/**
	 * Every instance given to the constructor, including those with priority 0.
	 */
	private ArrayList<AdInstance> adInstances;
	/**
	 * Lazily built subset of adInstances with priority above 0; replaced by the sorted list
	 * whenever a caller asks for an update.
	 */
	private ArrayList<AdInstance> adjustedAdInstances;
	private InterstitialAdsMediator mediator;
	
	MediationTask(InterstitialAdsMediator mediator, String name, ArrayList<AdInstance> adInstances, InterstitialAd2.AutoShowMode mode, boolean enableTimeout, boolean restartLoop, int maxConncurrentAds, boolean isAdmob) {
		this.mediator = mediator;
		this.taskName = "{" + name + "}";
		this.adInstances = adInstances;
		this.adConfig = mode;
		this.scheduleTimeout = enableTimeout;
		this.restartLoop = restartLoop;
		this.maxConcurrentAds = maxConncurrentAds;
		this.isAdmob = isAdmob;
	}	
	
	private synchronized ArrayList<AdInstance> getAdInstances() {
		return adInstances;
	}

	/**
	 * Builds the subset on first use only, and later calls reuse it until
	 * updateAdjustedAdInstances rebuilds it. With updateByECPM the cached list is replaced by the
	 * result of sortAdInstances, so callers passing false see the order of the last sort.
	 */
	synchronized ArrayList<AdInstance> getAdjustedAdInstances(boolean updateByECPM) {
		if (adjustedAdInstances == null)
		{
			updateAdjustedAdInstances();
		}
		if (updateByECPM)
			adjustedAdInstances = InterstitialAdsMediator.sortAdInstances(adjustedAdInstances);
		return adjustedAdInstances;
	}

	/**
	 * Rebuilds the list in constructor-list order without sorting. For example, priorities 3, 0, 1
	 * keep the first and third instances, and the instance with priority 0 is only logged, and
	 * only when debugging is on.
	 */
	synchronized void updateAdjustedAdInstances() {
		adjustedAdInstances = new ArrayList<>();
		
		String adsWithZeroEcpm = null;
		if (AppLog.debugEnabled) {
			adsWithZeroEcpm = "adInstance with ecpm is 0: ";
		}
		
		for (AdInstance adInstance : getAdInstances()) {
			if (adInstance.priority > 0)
				adjustedAdInstances.add(adInstance);
			else if (AppLog.debugEnabled) {
				adsWithZeroEcpm += adInstance.instanceTag + ",";
			}
		}
		
		if (AppLog.debugEnabled) {
			AppLog.info("MediationTask", "updateAdjustedAdInstances - " + adsWithZeroEcpm);
		}
	}
	
	/**
	 * start to find ad to show
	 */
	synchronized void startRequest(Activity activity) {
		// A null start makes requestAd begin at the head of the sorted list.
		requestAd(activity, null);
	}

	/**
	 * Request ad from ad waterfall, can start from the first one of ad 
	 * waterfall or a ad
	 * @param activity
	 * @param startFrom if it null, will start from the first ad of ad waterfall. 
	 * 		if it's not null, will start from a certain ad.
	 */
	private synchronized void requestAd(final Activity activity, final AdInstance startFrom) {
		// Stored before the UI-thread work runs, so the callbacks of the coming request use this
		// activity.
		this.activity = activity;
		
		// The walk and the request run on the UI thread; this method returns before they happen.
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				boolean printLog = AppLog.fileEnabled;
				
				// Re-sorted on every touch, so the head of the waterfall can change between
				// requests.
				ArrayList<AdInstance> adjustedAdList = getAdjustedAdInstances(true);
				if (adjustedAdList.size() <= 0) {
					if (printLog)
						AppLog.info("MediationTask", taskName + "------------ touch ------------ getAdjustedAdInstances size is 0! Can NOT request ad in this touch......");
					return;
				}
				
				// Stops here when offline, or when loading plus loaded ads already reach
				// maxConcurrentAds.
				boolean canRequest = canRequestNewAd(activity, adjustedAdList);
				if (!canRequest) {
					if (printLog)
						AppLog.info("MediationTask", taskName + "------------ touch ------------ Can NOT request ad in this touch......");
					return;
				}
				
				AdInstance curAdInstance = null;
				if (startFrom == null) {
					if (printLog) {
						AppLog.info("MediationTask", taskName + "------------ touch ------------ Request ad from First Ad......");
						InterstitialAdsMediator.printAdInstanceSet(activity, adjustedAdList, taskName);
					}

					curAdInstance = adjustedAdList.get(0);
				}
				else {
					if (printLog)
						AppLog.info("MediationTask", taskName + "------------ touch ------------ Request ad from Ad [" + startFrom.instanceTag + "]");
					
					curAdInstance = startFrom;
				}

				InterstitialAd2 nextAd = null;
				boolean hasNextAd = false;
				String printInfo = null;
				
				nextAd = curAdInstance.getAdInterface(MediationTask.this.activity);
				if (printLog)
					printInfo = "Task " + taskName + ", TO GET AD, Start from [" + curAdInstance.instanceTag + "], AdStatus [" + nextAd.getStatus() 
						+ "].. go through [";

				boolean isTheLastOne = false;
				isTheLastOne = isLastAdInstance(curAdInstance, adjustedAdList);

				// An ad qualifies when it exists and can request, but in an AdMob task a disabled
				// ad is passed over unless it is the last entry. For example, with [A disabled, B]
				// the walk skips A and requests B, while a disabled B at the end would still be
				// tried.
				if (nextAd != null 
						&& !(isAdmob && !nextAd.isEnabled() && !isTheLastOne) 
						&& nextAd.canRequest()) {
					if (printLog)
						printInfo += curAdInstance.instanceTag + "], AdStatus [" + nextAd.getStatus() + "],";
					
					hasNextAd = true;
				}
				else {
					// Walks forward from the rejected instance. getNextAdInstance returns null
					// past the end, and at once if the start instance is not in the list, which
					// ends the loop with no ad.
					while (!hasNextAd) {
						curAdInstance = getNextAdInstance(adjustedAdList, curAdInstance);
						if (curAdInstance == null)
							break;
						isTheLastOne = isLastAdInstance(curAdInstance, adjustedAdList);

						nextAd = curAdInstance.getAdInterface(MediationTask.this.activity);
						if (printLog)
							printInfo += curAdInstance.instanceTag + "], AdStatus [" + nextAd.getStatus() + "],";
						if (nextAd != null && !(isAdmob && !nextAd.isEnabled() && !isTheLastOne) && nextAd.canRequest()) {
							hasNextAd = true;
						}
					}
				}
				
				if (hasNextAd) {
					if (printLog)
						AppLog.info("MediationTask", printInfo + ". Get next ad [" + nextAd.getPlacementName() + "] to work, isTheLastAdInTask [" + isTheLastOne + "]");
					// A fresh listener bound to this instance lets the failure callbacks continue
					// from its position.
					nextAd.setListener(new MediationAdListener(MediationTask.this, curAdInstance));
					nextAd.request(MediationTask.this.activity, adConfig);
				}
				else {
					if (printLog)
						AppLog.info("MediationTask", printInfo + "], going to the end of the waterfall, NO ads can request new ad");
				}
			}});
	}
	
	/**
	 * get the next ad behind to certain ad
	 */
	private AdInstance getNextAdInstance(ArrayList<AdInstance> adInstances, AdInstance current) {
		// Compares by identity. For [A, B, C], B gives C, while C, or an instance not in the list,
		// gives null.
		Iterator<AdInstance> iterator = adInstances.iterator();
		while (iterator.hasNext()) {
			AdInstance adInstance = iterator.next();
			if (adInstance == current) {
				break;
			}
		}
		return iterator.hasNext()?iterator.next():null;
	}

	/**
	 * check whether given ad is the last one of this adInstances
	 */
	private boolean isLastAdInstance(AdInstance givenAd, ArrayList<AdInstance> adInstances) {
		// A null list means the freshly re-sorted one, so the last position is judged against the
		// current order.
		if (adInstances == null)
			adInstances = getAdjustedAdInstances(true);
		if (adInstances != null && adInstances.size() > 0) {
			return (givenAd == adInstances.get(adInstances.size() - 1));
		}
		else {
			if (AppLog.debugEnabled) {
				AppLog.info("MediationTask", "isTheLastOne - ads is NULL, or size = 0");
			}
			// With an empty list nothing is last, so the failure handlers take the other path;
			// there they find no next instance and nothing is requested.
			return false;
		}
	}

	/**
	 * Counts over the cached order without re-sorting, since order does not change a count.
	 */
	synchronized int countLoadedAds(Activity activity) {
		int count = 0;
		for (AdInstance adInstance : getAdjustedAdInstances(false)) {
			if (adInstance.getAdInterface(activity).isLoaded())
				count++;
		}
		return count;
	}
	
	/**
	 * Returns the first loaded instance in the order of the last sort, or null when none is
	 * loaded.
	 */
	synchronized AdInstance getFirstLoadedAd(Activity activity) {
		for (AdInstance adInstance : getAdjustedAdInstances(false)) {
			if (adInstance.getAdInterface(activity).isLoaded())
				return adInstance;
		}
		
		return null;
	}

	synchronized int countLoadingAds(Activity activity) {
		int count = 0;
		for (AdInstance adInstance : getAdjustedAdInstances(false)) {
			if (adInstance.getAdInterface(activity).isLoading())
				count++;
		}
		return count;
	}


	/**
	 * Check whether this task can request a new ad: the network is connected and
	 * fewer than maxConcurrentAds ads are loading or loaded.
	 */
	private synchronized boolean canRequestNewAd(Activity activity, ArrayList<AdInstance> adInstances) {
		boolean printLog = AppLog.fileEnabled;
		
		// Without a network the check ends here, so the statuses below are not refreshed.
		if (!NetworkUtil.isNetworkConnected(activity)) {
			if (printLog)
				AppLog.info("MediationTask", taskName + "---------- canAdChainRequestNewAd ---------- NO internet, do NOTHING ---------------");
			return false;
		}
		
		String s = null;
		if (printLog) {
			s = "---------- canAdChainRequestNewAd() -- " + taskName;
		}
		int loadingCount = 0;
		int loadedCount = 0;
		for (AdInstance adInstance : adInstances) {
			InterstitialAd2 ad = adInstance.getAdInterface(activity);
			if (printLog) {
				s += " [" + adInstance.instanceTag + "](" + ad.getStatus();
			}
			// Every ad of the list refreshes its status during the check, whether or not a request follows.
			ad.refreshStatus();

			// An ad counts as loading when either its flag or its status says so; an ad reporting
			// both loading and loaded adds to both counts.
			if (ad.isLoading() || ad.getStatus() == InterstitialAd2.AdStatus.Loading) {
				loadingCount += 1;
				if (printLog)
					s += ", LOADING";
			}

			if (ad.isLoaded()) {
				loadedCount ++;
				if (printLog)
					s += ", LOADED";
			}
			
			if (printLog)
				s += "), ";
		}

		// With maxConcurrentAds 1, one loading ad gives 1 < 1, which is false; with 2, one loaded
		// ad gives 1 < 2, which is true.
		boolean canRequest = (loadingCount + loadedCount < maxConcurrentAds);
		if (printLog)
			AppLog.info("MediationTask", s + "Loading-" + loadingCount + ", Loaded-" + loadedCount + ". To Request-" + canRequest);
		
		return canRequest;
	}

	/**
	 * For AdMob tasks, destroys the ads of this task once an ad has been shown.
	 */
	private synchronized void onAdShown() {
		if (AppLog.fileEnabled)
			AppLog.info("MediationTask", "onAdShown, mIsAdmob - " + isAdmob);
		// Destroys every ad of the task, the shown one included, through the activity of the last
		// request.
		if (isAdmob) {
			for (AdInstance adInstance : getAdjustedAdInstances(false)) {
				InterstitialAd2 ad = adInstance.getAdInterface(activity);
				if (ad != null)
					ad.destroy();
			}
		}
	}

	/**
	 * Bound to one instance per request; its failure callbacks resume the waterfall right after
	 * that instance.
	 */
	private class MediationAdListener implements MediatorAdListener {
		MediationTask task;
		AdInstance adInstance;
		MediationAdListener(MediationTask task, AdInstance adInstance) {
			this.task = task;
			this.adInstance = adInstance;
		}
		
		@Override
		public MediationTask getAdTask() {
			return task;
		}

		@Override
		public void onAdClicked(InterstitialAd2 ad) {
		}

		/**
		 * Waits until at least 2.5 seconds have passed since the last request, then
		 * requests the next ad of the waterfall or restarts it.
		 */
		@Override
		public void onAdLoadFailed(final InterstitialAd2 ad, String error) {
			// Example: a failure 1000 ms after the request waits 1500 ms, while a failure 3000 ms
			// after it is posted at once.
			long timespanSinceLastRequest = System.currentTimeMillis()-lastRequestTime;
			
			Runnable findTheNextRunnable = new Runnable() {
				@Override
				public void run() 
				{
					// The list is re-sorted here, so whether this instance is last is judged on
					// the order at run time.
					boolean isTheLastOne = isLastAdInstance(adInstance, null);
					if (isTheLastOne) {
						if (restartLoop) {
							if (AppLog.fileEnabled) {
								AppLog.info("MediationTask", "onAdFailedToLoad, {" + taskName + "__" + ad.getPlacementName() + "}, it's the LAST one in the Mediation Ads. Touch the loop to restart loading ad.");
							}
							startRequest(task.activity);
						}
						else {
							if (AppLog.fileEnabled) {
								AppLog.info("MediationTask", "onAdFailedToLoad, {" + taskName + "__" + ad.getPlacementName() + "}, it's the LAST one in the Mediation Ads. Stop loading ad.");
							}
						}
					}
					else {
						if (AppLog.fileEnabled) {
							AppLog.info("MediationTask", "onAdFailedToLoad, {" + taskName + "__" + ad.getPlacementName() + "}, find the next one in this ad-chain to work.");
						}
						ArrayList<AdInstance> adjustedAdList = task.getAdjustedAdInstances(true);
						// requestAd still checks the network and the concurrency cap before asking
						// the next ad.
						requestAd(task.activity, task.getNextAdInstance(adjustedAdList, adInstance));
					}
				}
			}; 
			if (AppLog.fileEnabled)
				AppLog.info("MediationTask", "onAdFailedToLoad() -----------------{" + taskName + "__" + ad.getPlacementName() + "} ----------- pass last request time - " + timespanSinceLastRequest
					+ ", ----------- wait time - " + (2500L - timespanSinceLastRequest));
			
			// The next step runs on the main thread, whichever thread delivers this callback.
			Handler handler = new Handler(Looper.getMainLooper());
			if (timespanSinceLastRequest < 2500L) { 
				handler.postDelayed(findTheNextRunnable, 2500L - timespanSinceLastRequest);
			}
			else {
				handler.post(findTheNextRunnable);
			}
		}
		
		/**
		 * Waits until at least 2.5 seconds have passed since the last request, then
		 * requests the next ad of the waterfall or restarts it.
		 */
		@Override
		public void onAdFailedNoFill(final InterstitialAd2 ad, String error) {
			// Follows the same steps as onAdLoadFailed, so the two paths must be changed together.
			long timespanSinceLastRequest = System.currentTimeMillis()-lastRequestTime;

			Runnable findTheNextRunnable = new Runnable() {
				@Override
				public void run() {
					boolean isTheLastOne = isLastAdInstance(adInstance, null);
					if (isTheLastOne) {
						if (restartLoop) {
							if (AppLog.fileEnabled)
								AppLog.info("MediationTask", "onAdFailedNoFill, {" + taskName + "__" + ad.getPlacementName() + "}, it's the LAST one in the Mediation Ads. Touch the loop to restart loading ad.");
							startRequest(task.activity);
						}
						else {
							if (AppLog.fileEnabled)
								AppLog.info("MediationTask", "onAdFailedNoFill, {" + taskName + "__" + ad.getPlacementName() + "}, it's the LAST one in the Mediation Ads. Stop loading ad.");
						}
					}
					else {
						if (AppLog.fileEnabled)
							AppLog.info("MediationTask", "onAdFailedNoFill, {" + taskName + "__" + ad.getPlacementName() + "}, find the next one in the Mediation Ads.");
						ArrayList<AdInstance> adjustedAdList = task.getAdjustedAdInstances(true);
						requestAd(task.activity, task.getNextAdInstance(adjustedAdList, adInstance));
					}
				}
			};
			if (AppLog.fileEnabled)
				AppLog.info("MediationTask", "onAdFailedNoFill() -----------------{" + taskName + "__" + ad.getPlacementName() + "} ----------- pass last request time - " + timespanSinceLastRequest
					+ ", ----------- wait time - " + (2500L - timespanSinceLastRequest));
			
			// The next step runs on the main thread, whichever thread delivers this callback.
			Handler handler = new Handler(Looper.getMainLooper());
			if (timespanSinceLastRequest < 2500L) { 
				handler.postDelayed(findTheNextRunnable, 2500L - timespanSinceLastRequest);
			}
			else {
				handler.post(findTheNextRunnable);
			}
		}

		@Override
		public void onAdRequested(InterstitialAd2 ad) {
			// Start point for the 2.5-second spacing in the failure handlers.
			lastRequestTime = System.currentTimeMillis();

			if (scheduleTimeout) {
				// The shared executor runs the check off the UI thread about 10 seconds later.
				InterstitialAdManager.getExecutor().schedule(new AdLoadTimeoutTask(this.adInstance, ad), 10, TimeUnit.SECONDS);
			}
		}

		@Override
		public void onAdLoaded(InterstitialAd2 ad) {
			// Only logs; the loaded ad then counts toward maxConcurrentAds in later checks.
			if (AppLog.fileEnabled)
				AppLog.info("MediationTask", "onAdLoaded() -----------------{" + taskName + "__" + ad.getPlacementName() + "} -----------------");
		}

		@Override
		public void onAdShown(InterstitialAd2 ad) {
			// The count is raised before an AdMob task destroys its ads.
			adInstance.incrementShowCount();
			
			MediationTask.this.onAdShown();
		}

		@Override
		public void onAdClosed(InterstitialAd2 ad) {
			if (AppLog.fileEnabled)
				AppLog.info("MediationTask", "onAdClosed() ------ to touch InterstitialAdMediator.touchNormalAd()...");
			
			// A close hands control back to the mediator with the activity of the last request.
			MediationTask.this.mediator.touchNormalAd(task.activity);
		}
		
	}

	/**
	 * If an ad is still initializing or loading 10 seconds after its request, marks it
	 * as timed out and requests the next ad of the waterfall.
	 */
	private class AdLoadTimeoutTask implements Runnable {
		AdInstance adInstance;
		InterstitialAd2 baseAd;
		
		AdLoadTimeoutTask(AdInstance adInstance, InterstitialAd2 ad) {
			this.adInstance = adInstance;
			this.baseAd = ad;
		}
		
		@Override
		public void run() {
			String adInfo = null;
			if (baseAd != null)
				adInfo = taskName + "_" + baseAd.getPlacementName() + ", " + baseAd.getStatus();
			else
				adInfo = "ad is NULL";

			if (AppLog.fileEnabled)
				AppLog.info("CheckAdLoadingTask", "passed 10 seconds, now to check ad status: " + adInfo);
			
			// Only an ad still in Init or Loading is treated as stuck; a loaded or failed ad
			// leaves the chain to its own callbacks.
			if (baseAd != null && (baseAd.getStatus() == InterstitialAd2.AdStatus.Loading || baseAd.getStatus() == InterstitialAd2.AdStatus.Init)) {
				if (AppLog.fileEnabled)
					AppLog.info("CheckAdLoadingTask", "<<<<<<<<<<<<<<<-Setting " + taskName + "_" + baseAd.getPlacementName() + " to TimeOut!->>>>>>>>>>>>>> isLastOne - Not need to know now");
				baseAd.setRequestedShow(true);
				
				if (AppLog.fileEnabled)
					AppLog.info("CheckAdLoadingTask", "Load ad ((( TIME OUT ))) --- {" + taskName + "__" + baseAd.getPlacementName()
						+ "}, find the next one in this ad-chain to work.");
				ArrayList<AdInstance> adjustedAdList = getAdjustedAdInstances(true);
				// If this instance is last, or missing from the re-sorted list, the next one is
				// null and requestAd starts again from the first.
				requestAd(activity, getNextAdInstance(adjustedAdList, adInstance));
			}
		}
	}
}
