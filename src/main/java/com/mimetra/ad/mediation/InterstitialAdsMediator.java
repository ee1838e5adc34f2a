/*
 * Runs interstitial mediation across several MediationTask groups. The constructor builds an admob
 * task and a video task from its arrays, and createTasks builds top, high, mid and low tasks from
 * priority tiers. touchNormalAd runs at most once every 8 seconds: it counts loaded and loading
 * ads per task and starts lower-tier requests only while fewer than two top or high ads are ready.
 * touchPriorityTasks starts the admob, high and top tasks with no checks. isAdLoaded and showAd
 * merge the tasks' instances and return the first loaded one, and showAd sorts them by priority
 * and show count first. Every public instance method is synchronized on the mediator, which holds
 * the tasks, the cycle counter and the last touch time.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;

import com.mimetra.ad.interstitial.AdType;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.util.AppLog;
import com.mimetra.util.MiscUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class InterstitialAdsMediator {
	
	/**
	 * @param admobInstances admob ad instances
	 * @param videoInstances video ad instances
	 * @param otherInstances other ad networks ads.
	 */
	public InterstitialAdsMediator(AdInstance[] admobInstances, AdInstance[] videoInstances, AdInstance[] otherInstances, boolean isTablet) {
		// Each non-empty array gets one task whose instances are a sorted copy of the array; a
		// null or empty array leaves the task null, and every other method checks for null before
		// using it.
		if ((admobInstances != null) && (admobInstances.length > 0)) {
			admobTask = new MediationTask(
					this,
					"AdTask-Admob", toSortedList(admobInstances),
					InterstitialAd2.AutoShowMode.No,
					false, false, 1, true
			);
		}
		
		// Video ad tasks. 
		if ((videoInstances != null) && (videoInstances.length > 0)) {
			videoTask = new MediationTask(
					this,
					"AdTask-Videos", toSortedList(videoInstances),
					InterstitialAd2.AutoShowMode.No,
					false, false, 1, false
			);
		}
		
		// Tier tasks are built here only when isTablet is true; otherwise they stay null until
		// createTasks is called directly. With isTablet true, otherInstances must be non-null
		// because createTasks iterates over it.
		if (isTablet) {
			createTasks(otherInstances, "InterstitialAdsMediator");
		}
	}
	

	
	/**
	 * Categorates a set of AdInstances into different priority level, based on 
	 * each AdInstance's "fixed" priority in pre-defination. And then create the tasks for each level.
	 * 
	 */
	public synchronized void createTasks(AdInstance[] adInstances, String debugTag) {
		boolean canLog = AppLog.debugEnabled;
		
		String debugContent = null;
		if (canLog) {
			debugContent = "createTasksFromTopToLow --- debugTag [" + debugTag + "] ";
		}
		
		// All four tier tasks are cleared first, so a tier with no instances in the new array ends
		// up null instead of keeping its old task.
		topTask = null;
		highTask = null;
		midTask = null;
		lowTask = null;
		
		ArrayList<AdInstance> topInsSet = new ArrayList<>();
		ArrayList<AdInstance> highInsSet = new ArrayList<>();
		ArrayList<AdInstance> midInsSet = new ArrayList<>();
		ArrayList<AdInstance> lowInsSet = new ArrayList<>();
		
		ArrayList<AdInstance> notAddedInstances = null;
		if (canLog) {
			notAddedInstances = new ArrayList<>();
		}
		
		// adInstances must be non-null; null elements are skipped. The tier ranges don't overlap,
		// so the order of the checks doesn't change the result. Priorities outside every range,
		// such as 0 or 50, go into no task and are only collected for the debug log.
		for (AdInstance ins : adInstances) {
			if (ins != null) {
				if (ins.isHighTier()) {
					highInsSet.add(ins);
				} else if (ins.isMidTier()) {
					midInsSet.add(ins);
				} else if (ins.isLowTier()) {
					lowInsSet.add(ins);
				} else if (ins.isTopTier()) {
					topInsSet.add(ins);
				} else if (canLog) {
					notAddedInstances.add(ins);
				}
			}
		}
		
		
		if (topInsSet.size() > 0) {
			// Top and high tasks get 2 as their int argument when they hold two or more instances
			// and 1 when they hold a single one; mid and low always get 1.
			int cond = 2;
			if (topInsSet.size() == 1) {
				cond = 1;
			}
			// sortByPriority sorts topInsSet in place, so the debug listing below prints the
			// instances in task order.
			topTask = new MediationTask(
					this,
					"AdTask-Top", sortByPriority(topInsSet),
					InterstitialAd2.AutoShowMode.No,
					false, false, cond, false
			);
			if (canLog) {
				debugContent += "\nAdTask-Top [";
				for (AdInstance in : topInsSet) {
					debugContent += in.instanceTag + ",";
				}
				debugContent += "]";
			}
		}
		
		if (highInsSet.size() > 0) {
			int cond = 2;
			if (highInsSet.size() == 1) {
				cond = 1;
			}
			highTask = new MediationTask(
					this,
					"AdTask-High", sortByPriority(highInsSet),
					InterstitialAd2.AutoShowMode.No,
					false, false, cond, false
			);
			if (canLog) {
				debugContent += "\nAdTask-High [";
				for (AdInstance in : highInsSet) {
					debugContent += in.instanceTag + ",";
				}
				debugContent += "]";
			}
		}
		
		if (midInsSet.size() > 0) {
			midTask = new MediationTask(
					this,
					"AdTask-Mid", sortByPriority(midInsSet),
					InterstitialAd2.AutoShowMode.No,
					false, false, 1, false
			);
			if (canLog) {
				debugContent += "\nAdTask-Mid [";
				for (AdInstance in : midInsSet) {
					debugContent += in.instanceTag + ",";
				}
				debugContent += "]";
			}
		}
		
		if (lowInsSet.size() > 0) {
			lowTask = new MediationTask(
					this,
					"AdTask-Low", sortByPriority(lowInsSet),
					InterstitialAd2.AutoShowMode.No,
					false, false, 1, false
			);
			if (canLog) {
				debugContent += "\nAdTask-Low [";
				for (AdInstance in : lowInsSet) {
					debugContent += in.instanceTag + ",";
				}
				debugContent += "]";
			}
		}
		
		// notAddedInstances is non-null here because it was created under the same canLog value.
		if (canLog) {
			debugContent += "\nAdTask-Not-Added [";
			for (AdInstance in : notAddedInstances) {
				debugContent += in.instanceTag + ",";
			}
			debugContent += "], size - " + notAddedInstances.size();
			
		}
		
		if (canLog) {
			AppLog.info("InterstitialAdsMediator", debugContent);
		}
		
	}
	
	/**
	 * 
	 * "Touch" means trigger a request to make the ad instances to load an new ad.
	 * Calls within 8 seconds of the previous touch do nothing.
	 * 
	 */
	public synchronized void touchNormalAd(Activity activity) {
		// lastTouchTime starts at 0, so the first call passes the 8000 ms check. A later call
		// within 8 seconds returns without counting, requesting or advancing cycle.
		long touch8Delta = System.currentTimeMillis() - lastTouchTime;
		if (touch8Delta < 8000) {
			if (AppLog.debugEnabled) {
				String msg = "-=-=-=-=-=- {{{ touchNormalAd }}} -=-=-=-=-=-, timePassedEnough - false, touchNormalAdInterval [8000], timePassed ["
					+ touch8Delta + "], do nothing";
				AppLog.info("InterstitialAdsMediator", msg);
			}
			
		} else {
			// The timestamp is taken when the work starts, so the next 8-second window is measured
			// from this point.
			lastTouchTime = System.currentTimeMillis();
			
			// The detailed trace below follows AppLog.fileEnabled, while the throttle message
			// above follows debugEnabled.
			boolean canLog = AppLog.fileEnabled;
			
			MiscUtil.startDebugTimer("MediatonTask.touchNormalAd");
			
			String itemLog = null;
			if (canLog) {
				itemLog = "------------ touchNormalAd -------------\n";
			}

			boolean hasAdmob = false;
			boolean hasAdmobHigh = false;
			boolean hasAdmobTop = false;
			boolean hasAdmobMid = false;
			boolean hasAdmobLow = false;
			int topLoadedCount = 0;
			int highLoadedCount = 0;
			int midLoadedCount = 0;
			int lowLoadedCount = 0;
			int videoLoadedCount = 0;
			int admobLoadingCount = 0;
			int checking5LoadingCount = 0;
			int checking25LoadingCount = 0;
			int checking3LoadingCount = 0;
			int fixedCount = 0;
			int videoLoadingCount = 0;
			
			// Admob
			if (admobTask != null) {
				// Only the first loaded admob instance is considered. Its tier picks which
				// hasAdmob flag is set, and it later counts toward that tier's loaded total. A
				// loaded instance in no tier sets hasAdmob but no tier flag.
				AdInstance insFromAdmob = admobTask.getFirstLoadedAd(activity);
				if (insFromAdmob != null) {
					hasAdmob = true;
					if (insFromAdmob.isTopTier()) {
						hasAdmobTop = true;
					} else if (insFromAdmob.isHighTier()) {
						hasAdmobHigh = true;
					} else if (insFromAdmob.isMidTier()) {
						hasAdmobMid = true;
					} else if (insFromAdmob.isLowTier()) {
						hasAdmobLow = true;
					}
				}
				admobLoadingCount = admobTask.countLoadingAds(activity);
				
				if (canLog) {
					itemLog += "Task_Admob(" + ((hasAdmob ? 1 : 0) + "," + admobLoadingCount + ")(Ecpm-" + (insFromAdmob != null ? insFromAdmob.priority : null) + ")");
				}
			}
			
			if (topTask != null) {
				topLoadedCount = topTask.countLoadedAds(activity);
				// checking25LoadingCount, checking5LoadingCount, checking3LoadingCount and
				// fixedCount hold the loading counts of the top, high, mid and low tasks in that
				// order.
				checking25LoadingCount = topTask.countLoadingAds(activity);
			}
			if (canLog) {
				itemLog += "; Task_Top"
						+ ((topTask == null) ? "-null" : "")
						+ "(" + topLoadedCount + "," + checking25LoadingCount + ")"
						+ "[" + (hasAdmobTop ? 1 : 0) + "]";
			}
			
			if (highTask != null) {
				highLoadedCount = highTask.countLoadedAds(activity);
				checking5LoadingCount = highTask.countLoadingAds(activity);
			}
			if (canLog) {
				itemLog += "; Task_High"
						+ ((highTask == null) ? "-null" : "")  
						+ "(" + highLoadedCount + "," + checking5LoadingCount + ")"
						+ "[" + (hasAdmobHigh ? 1 : 0) + "]";
			}
			
			if (midTask != null) {
				midLoadedCount = midTask.countLoadedAds(activity);
				checking3LoadingCount = midTask.countLoadingAds(activity);
			}
			if (canLog) {
				itemLog += "; Task_Mid"
						+ ((midTask == null) ? "-null" : "")
						+ "(" + midLoadedCount + "," + checking3LoadingCount  + ")"
						+ "[" + (hasAdmobMid ? 1 : 0) + "]";
			}
			
			if (lowTask != null) {
				lowLoadedCount = lowTask.countLoadedAds(activity);
				fixedCount = lowTask.countLoadingAds(activity);
			}
			if (canLog) {
				itemLog += "; Task_Low"
						+ ((lowTask == null) ? "-null" : "")
						+ "(" + lowLoadedCount + "," + fixedCount + ")"
						+ "[" + (hasAdmobLow ? 1 : 0) + "]";
			}
			
			// Video
			if (videoTask != null) {
				videoLoadedCount = videoTask.countLoadedAds(activity);
				videoLoadingCount = videoTask.countLoadingAds(activity);
			}
			if (canLog) {
				itemLog += "; Task_VideoAds"
						+ ((videoTask == null) ? "-null" : "")
						+ "(" + videoLoadedCount + "," + videoLoadingCount + ")";
			}
			
			if (canLog) {
				String msg = itemLog + ";\n"
						+ "topLoadedCount+admob [" + (topLoadedCount + (hasAdmobTop ? 1 : 0)) + "], "
						+ "highLoadedCount+admob [" + (highLoadedCount + (hasAdmobHigh ? 1 : 0)) + "], "
						+ "midLoadedCount+admob [" + (midLoadedCount + (hasAdmobMid ? 1 : 0)) + "], "
						+ "lowLoadedCount+admob [" + (lowLoadedCount + (hasAdmobLow ? 1 : 0)) + "], "
						+ "videoLoadedCount [" + videoLoadedCount + "]";
				AppLog.info("InterstitialAdsMediator", msg);
			}
			
			String debugContent = null;
			if (canLog) {
				debugContent = "\ntasks to touch [";
			}
			
			// Start tasks one by one with condition.
			int allInstancesLoaded = topLoadedCount + highLoadedCount;
			// allInstancesLoaded counts the ready top and high ads, including the admob ad when it
			// is top or high tier. Example: one top ad loaded plus a high-tier admob ad gives 2,
			// which blocks the admob, high, mid and later-cycle low requests below. Top and video
			// requests ignore this total.
			if (hasAdmobTop) {
				allInstancesLoaded += 1;
			}
			if (hasAdmobHigh) {
				allInstancesLoaded += 1;
			}
			int allHigherInstancesLoaded = allInstancesLoaded;
			
			/*
			 * Start the task for admob. 
			 */
			if (admobTask != null) {
				// Admob is requested only when it has no loaded ad, has none loading, and fewer
				// than two top or high ads are ready.
				if (!hasAdmob) {
					if (admobLoadingCount == 0) {
						if (allInstancesLoaded < 2) {
							admobTask.startRequest(activity);
							if (canLog) {
								debugContent += "Admob,";
							}
						}
					}
				}
			}
			
			/*
			 * Start the task for video.
			 */
			if (videoTask != null) {
				// Video is skipped on the first cycle. From the second pass on, it is requested
				// while loaded plus loading stays below the task's maxConcurrentAds.
				if (cycle > 1) {
					if (videoLoadedCount + videoLoadingCount < videoTask.maxConcurrentAds) {
						videoTask.startRequest(activity);
						if (canLog) {
							debugContent += "Video,";
						}
					}
				}
			}
			
			/*
			 * Start the task for top. It has the highest level priority.
			 * So don't check the condition such as the counting of other instances.
			 */
			
			if (topTask != null) {
				if (topLoadedCount + checking25LoadingCount < topTask.maxConcurrentAds) {
					topTask.startRequest(activity);
					if (canLog) {
						debugContent += "Top,";
					}
				}
			}
			
			/*
			 * Start the task for High.
			 */
			if (highTask != null) {
				// High is requested only when none of its ads is loading and its loaded count,
				// plus one for a high-tier admob ad, is below maxConcurrentAds. Example with a
				// limit of 2: one high ad loaded and a high-tier admob ad make 1+1, which is not
				// below 2, so there is no request.
				if (allHigherInstancesLoaded < 2) {
					if (highLoadedCount + (hasAdmobHigh ? 1 : 0) < highTask.maxConcurrentAds) {
						if (checking5LoadingCount == 0) {
							highTask.startRequest(activity);
							if (canLog) {
								debugContent += "High,";
							}
						}
					}
				}
			}
			
			/*
			 * Start the task for Mid.
			 */
			if (midTask != null) {
				// The same rule as for high, using the mid loaded and loading counts and a
				// mid-tier admob ad.
				if (allHigherInstancesLoaded < 2) {
					if (midLoadedCount + (hasAdmobMid ? 1 : 0) < midTask.maxConcurrentAds) {
						if (checking3LoadingCount == 0) {
							midTask.startRequest(activity);
							if (canLog) {
								debugContent += "Mid,";
							}
						}
					}
				}
			}
			
			/*
			 * Start the task for Low.
			 */
			if (lowTask != null) {
				// On the first cycle, low starts with no count checks, but only when there is no
				// mid task; with a mid task, low is not requested on the first cycle at all.
				if (cycle == 1) {
					if (midTask == null) {
						lowTask.startRequest(activity);
						if (canLog) {
							debugContent += "Low,";
						}
					}
				}
				
				if (allHigherInstancesLoaded < 2) {
					if (cycle > 1) {
						// From the second cycle on, low waits until mid has nothing loaded,
						// counting a mid-tier admob ad, or until there is no mid task. It then
						// needs both loaded plus admob and loaded plus loading to stay below
						// maxConcurrentAds.
						if ((midTask == null) || ((midTask != null) && (midLoadedCount + (hasAdmobMid ? 1 : 0) == 0))) {
							if (lowLoadedCount + (hasAdmobLow ? 1 : 0) < lowTask.maxConcurrentAds) {
								if (lowLoadedCount + fixedCount < lowTask.maxConcurrentAds) {
									lowTask.startRequest(activity);
									if (canLog) {
										debugContent += "Low,";
									}
								}
							}
						}
					}
				}
			}
			
			if (canLog) {
				debugContent += "]";
				AppLog.info("InterstitialAdsMediator", debugContent);
				printAllAdInstances(activity, "touchNormalAd");
			}
			
			MiscUtil.logDebugTime("MediatonTask.touchNormalAd");
			
			// Only passes that got past the throttle advance cycle; it gates the video request and
			// the two low-tier branches above.
			cycle++;
		}
	}
	
	/**
	 * Start tasks with priority, such as the admob- and top tasks. <br/>
	 * 
	 */
	public synchronized void touchPriorityTasks(Activity activity) {
		// There is no throttle, count or cycle check here: each existing task's startRequest is
		// called directly, and cycle and lastTouchTime stay unchanged.
		if (admobTask != null) {
			admobTask.startRequest(activity);
		}
		if (highTask != null) {
			highTask.startRequest(activity);
		}
		if (topTask != null) {
			topTask.startRequest(activity);
		}
	}
	
	public synchronized boolean isAdLoaded(Activity activity, AdType.SubAdType adType) {
		// Passes selected=false, so instances are scanned in HashSet order without sorting; only
		// whether any of them is loaded matters.
		InterstitialAd2 loadedAd = findLoadedAd(activity, false, adType, "isAdLoaded");
		return loadedAd != null;
	}
	
	public synchronized InterstitialAd2 showAd(Activity activity, AdType.SubAdType adType) {
		// With selected=true the instances are sorted by priority and then by show count, so the
		// loaded ad with the highest priority and, on a tie, the fewest shows is displayed. The
		// same object is returned, or null when nothing is loaded.
		InterstitialAd2 loadedAd = findLoadedAd(activity, true, adType, "showAd");
		if (loadedAd != null) {
			loadedAd.show(activity, false);
		}
		return loadedAd;
	}
	
	private synchronized InterstitialAd2 findLoadedAd(Activity activity, boolean selected, AdType.SubAdType adType, String debugTag) {
		// The set merges instances from every matching task: Display takes the admob and tier
		// tasks, Video takes only the video task, and All takes both. Any other SubAdType value
		// collects nothing and yields null.
		HashSet<AdInstance> adInstanceSet = new HashSet<>();
		
		// Admob 
		if (admobTask != null) {
			if ((adType == AdType.SubAdType.All) || (adType == AdType.SubAdType.Display)) {
				adInstanceSet.addAll(admobTask.getAdjustedAdInstances(false));
			}
		}
		
		// Top
		if (topTask != null) {
			if ((adType == AdType.SubAdType.All) || (adType == AdType.SubAdType.Display)) {
				adInstanceSet.addAll(topTask.getAdjustedAdInstances(false));
			}
		}
		
		if (highTask != null) {
			if ((adType == AdType.SubAdType.All) || (adType == AdType.SubAdType.Display)) {
				adInstanceSet.addAll(highTask.getAdjustedAdInstances(false));
			}
		}		
		
		if (midTask != null) {
			if ((adType == AdType.SubAdType.All) || (adType == AdType.SubAdType.Display)) {
				adInstanceSet.addAll(midTask.getAdjustedAdInstances(false));
			}
		}
		
		if (lowTask != null) {
			if ((adType == AdType.SubAdType.All) || (adType == AdType.SubAdType.Display)) {
				adInstanceSet.addAll(lowTask.getAdjustedAdInstances(false));
			}
		}
		
		// Video
		if (videoTask != null) {
			if ((adType == AdType.SubAdType.All) || (adType == AdType.SubAdType.Video)) {
				adInstanceSet.addAll(videoTask.getAdjustedAdInstances(false));
			}
		}
		
		// The set is copied into a list because findLoadedAdFromSet may sort it in place.
		ArrayList<AdInstance> additionalSet = new ArrayList<>(adInstanceSet.size());
		additionalSet.addAll(adInstanceSet);
		
		return findLoadedAdFromSet(activity, additionalSet, selected, debugTag);
	}
	
	/**
	 * Returns the ad of the first instance in list order whose ad reports loaded, or null for a
	 * null or empty list. Scanning goes through getAdInterface, so an instance's ad is created
	 * here on the first scan if it did not exist yet.
	 */
	private static InterstitialAd2 findLoadedAdFromSet(Activity activity, ArrayList<AdInstance> set, boolean selected, String debugTag) {
		if ((set != null) && (set.size() > 0)) {
			ArrayList<AdInstance> sortedAdInstanceSet = set;

			if (selected) {
				// Sort the instances by two rules below.
				// User defined priority has higher level 
				// than the times of show.
				sortedAdInstanceSet = sortAdInstances(set);
			}
			// The listing is written before the scan, and when file logging is on it calls
			// isLoaded on every instance.
			printAdInstanceSet(activity, sortedAdInstanceSet, debugTag);
			
			for (AdInstance ins : sortedAdInstanceSet) {
				InterstitialAd2 adInterface = ins.getAdInterface(activity);
				if (adInterface.isLoaded()) {
					return adInterface;
				}
			}
		}
		
		return null;
	}

	/**
	 * Sorts the given list in place and returns that same list.
	 */
	private ArrayList<AdInstance> sortByPriority(ArrayList<AdInstance> instances) {
		Collections.sort(instances, new AdInstanceComparator());
		return instances;
	}
	
	/**
	 * Copies the array into a new list before sorting, so the caller's array keeps its order.
	 */
	private ArrayList<AdInstance> toSortedList(AdInstance[] instances) {
		ArrayList<AdInstance> list = new ArrayList<>(instances.length);
		for (AdInstance ins : instances) {
			list.add(ins);
		}
		
		Collections.sort(list, new AdInstanceComparator());
		return list;
	}
	
	/**
	 * Higher priority first; on equal priority, lower show count first.
	 */
	private static class AdInstanceComparator implements Comparator<AdInstance> {
		
		@Override
		public int compare(AdInstance one, AdInstance another) {
			// Example: priorities 25 and 15 give 15−25 = −10, so the 25 comes first. With equal
			// priorities and show counts 3 and 1, 3−1 = 2, so the less-shown instance comes first.
			return one.priority - another.priority == 0 ? one.showCount - another.showCount : another.priority - one.priority;
		}
		
	}
	
	/**
	 * Sort instances by the following rules.
	 * <ul>
	 * <li>priority, the higher priority takes precedence</li>
	 * <li>times of show, the lower take precedence</li>
	 * </ul><p>
	 * 
	 */
	public static ArrayList<AdInstance> sortAdInstances(ArrayList<AdInstance> instances) {
		// Sorts in place with the same comparator and returns the argument; showAd and the debug
		// listing both use it.
		Collections.sort(instances, new AdInstanceComparator());
		
		return instances;
	}
	
	/**
	 * 
	 * Print the information of a set of ad instances.
	 */
	private void printAllAdInstances(Activity activity, String debugTag) {
		// Collects every task's instances regardless of ad type, sorts them and logs them; nothing
		// runs unless file logging is on.
		if (AppLog.fileEnabled) {
			HashSet<AdInstance> adInstanceSet = new HashSet<>();
			
			// Admob
			if (admobTask != null) {
				adInstanceSet.addAll(admobTask.getAdjustedAdInstances(false));
			}
			
			// Video
			if (videoTask != null) {
				adInstanceSet.addAll(videoTask.getAdjustedAdInstances(false));
			}
			
			// Top
			if (topTask != null) {
				adInstanceSet.addAll(topTask.getAdjustedAdInstances(false));
			}
			
			// High
			if (highTask != null) {
				adInstanceSet.addAll(highTask.getAdjustedAdInstances(false));
			}		
			
			// Mid
			if (midTask != null) {
				adInstanceSet.addAll(midTask.getAdjustedAdInstances(false));
			}
			
			// Low
			if (lowTask != null) {
				adInstanceSet.addAll(lowTask.getAdjustedAdInstances(false));
			}
			
			ArrayList<AdInstance> arrayList = new ArrayList<>(adInstanceSet.size());
			arrayList.addAll(adInstanceSet);
			sortAdInstances(arrayList);
			
			printAdInstanceSet(activity, arrayList, debugTag);
		}
	}
	
	/**
	 * Print information of each AdInstance in the list.
	 */
	static void printAdInstanceSet(Activity activity, ArrayList<AdInstance> adInstanceSet, String debugTag) {
		if (AppLog.fileEnabled) {
			// Any exception raised while building the text, including one from an instance's ad,
			// is printed instead of passed to the caller.
			try {
				String info = "";
				int count = 0;
				for (AdInstance ins : adInstanceSet) {
					boolean insLoaded = ins.getAdInterface(activity).isLoaded();

					// A line break goes before the fifth, ninth and later entries in steps of
					// four, so each log line holds four instances.
					if ((count > 0) && (count % 4 == 0)) {
						info += "\n";
					}
					
					count++;
					
					info += ("[" + ins.instanceTag + "]"
							+ "(STS_" + ins.getAdInterface(activity).getStatus() + ", " + insLoaded + ")"
							+ " E-" + ins.priority + ", S-" + ins.showCount + ", ");
				}
				
				info = "printAdInstanceSet().  Log the AdInstance set " + debugTag + ": --\n" + info;
				AppLog.info("InterstitialAdsMediator", info);
				
			} catch (Exception e) {
				e.printStackTrace();
			}	// End of try-catch
		}	// End of fileEnabled check
	}
	
	/**
	 * Asks each existing task to refresh its adjusted instance list; instances do not move between
	 * tier tasks, which only createTasks does.
	 */
	public synchronized void applyDefinitionChanges(String debugTag) {
		if (AppLog.debugEnabled) {
			AppLog.info("InterstitialAdsMediator", "applyAdInstanceDefinitionsChanges, debugTag [" + debugTag + "]");
		}
		
		if (admobTask != null) {
			admobTask.updateAdjustedAdInstances();
		}
		
		if (videoTask != null) {
			videoTask.updateAdjustedAdInstances();
		}
		
		if (topTask != null) {
			topTask.updateAdjustedAdInstances();
		}
		if (highTask != null) {
			highTask.updateAdjustedAdInstances();
		}
		if (midTask != null) {
			midTask.updateAdjustedAdInstances();
		}
		if (lowTask != null) {
			lowTask.updateAdjustedAdInstances();
		}
	}
	
	/**
	 * Counts touchNormalAd passes that got past the throttle, starting at 1. The first pass skips
	 * video and holds back low unless there is no mid task.
	 */
	private int cycle = 1;
	
	/**
	 * Time in milliseconds of the last touchNormalAd pass that got past the throttle; the starting
	 * value of 0 lets the first call through.
	 */
	private long lastTouchTime = 0l;
	
	private MediationTask admobTask;
	
	private MediationTask videoTask;
	
	/**
	 * Each tier task is null when createTasks found no instance in that tier or was never called.
	 */
	private MediationTask topTask;
	private MediationTask highTask;
	private MediationTask midTask;
	private MediationTask lowTask;
	
}
