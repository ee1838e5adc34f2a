/*
 * Builds cached lists of other apps to promote, picks one at random, and opens a store page for
 * the shared clickUrl. getPromos reads the app metadata: when isAmazon is set it serves the
 * secondary list, otherwise the primary one. Each list is built once per singleton on its first
 * request, leaving out apps already installed at that moment, and is then reused as is.
 * openClickUrl is separate from the lists: it logs a house-ad banner click and launches a view
 * intent built from the store link prefix plus clickUrl.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mimetra.AppResourceIds;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.util.FlurryHelper;
import com.mimetra.util.MiscUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Promo app manager
 */
public class PromoManager {
	/**
	 * Created lazily by getInstance and then reused, so the cached lists below live as long as
	 * this object.
	 */
	private static PromoManager instance;
	/**
	 * Static and shared by every caller; it is appended to the store link prefix in openClickUrl,
	 * and a null or blank value makes that method return without doing anything.
	 */
	public static String clickUrl;
	
	/**
	 * Both lists stay null until getPromos first needs them, then keep their first contents even
	 * if the set of installed apps changes later.
	 */
	private ArrayList<PromoApp> primaryPromos;
	private ArrayList<PromoApp> secondaryPromos;
	
	static int counter = 0;
	
	public static PromoManager getInstance() {
		if (instance == null) {
			instance = new PromoManager();
		}
		return instance;
	}
	
	/**
	 * Holds one promoted app. labelRes and iconRes are both taken from AppResourceIds.DrawableIds.
	 */
	static class PromoApp {
		PromoApp(String packageName, int labelRes, String label, String description,
				int iconRes) {
			this.packageName = packageName;
			this.labelRes = labelRes;
			this.label = label;
			this.description = description;
			this.iconRes = iconRes;
		}
		public String packageName;
		int labelRes;
		String label;
		String description;
		int iconRes;
	}
	
	/**
	 * Adds up to three entries in a fixed order, skipping each package that is already installed,
	 * so the list is empty when all three are present.
	 */
	private void loadPrimaryPromos(Activity context) {
		primaryPromos = new ArrayList<PromoApp>();
		
		if (!MiscUtil.isPackageInstalled((Context) context, "com.mimetra.nationflagquiz")) {
			primaryPromos.add(new PromoApp("com.mimetra.nationflagquiz",
						AppResourceIds.DrawableIds.ha_nflq,
						"Nation Flag Logo Quiz",
						"Quiz all nations' flag",
						AppResourceIds.DrawableIds.ic_flag_logoquiz));
		}
		
		if (!MiscUtil.isPackageInstalled((Context) context, "com.mimetra.logoquiz")) {
			primaryPromos.add(new PromoApp("com.mimetra.logoquiz",
						AppResourceIds.DrawableIds.ha_lqfp,
						"Logo Quiz Fun Plus",
						"The best logo quiz game for brands!",
						AppResourceIds.DrawableIds.ic_logoquiz));
		}
		
		if (!MiscUtil.isPackageInstalled((Context) context, "com.mimetra.fblogoquiz")) {
			primaryPromos.add(new PromoApp("com.mimetra.fblogoquiz",
						AppResourceIds.DrawableIds.ha_fclq,
						"Football Club Logo Quiz",
						"Football Club Logo Quiz - choices",
						AppResourceIds.DrawableIds.ic_fb_logoquiz));
		}
	}
	
	/**
	 * Same pattern as the primary list, with up to two entries for the variant packages.
	 */
	private void loadSecondaryPromos(Activity context) {
		secondaryPromos = new ArrayList<PromoApp>();
		if (!MiscUtil.isPackageInstalled((Context) context, "com.mimetra.logoquiz.free")) {
			secondaryPromos.add(new PromoApp("com.mimetra.logoquiz.free",
					AppResourceIds.DrawableIds.ha_lqfp_amazon,
					"Logo Quiz Fun Plus",
					"The best logo quiz game for brands!",
					AppResourceIds.DrawableIds.ic_logoquiz));
		}
		if (!MiscUtil.isPackageInstalled((Context) context, "com.mimetra.nationflagquiz.free")) {
			secondaryPromos.add(new PromoApp("com.mimetra.nationflagquiz.free",
					AppResourceIds.DrawableIds.ha_nflq_amazon,
					"Nation Flag Logo Quiz",
					"Quiz all nations' flag",
					AppResourceIds.DrawableIds.ic_flag_logoquiz));
		}
	}
	
	/**
	 * An empty list is still non-null, so it is cached and not rebuilt on later calls.
	 */
	private ArrayList<PromoApp> getPromos(Activity context) {
		boolean useSecondary = false;
		
		AppMetaDataBase metaData = AppMetaDataHandler.getAppMetaDataFromActivity(context);
		useSecondary = metaData.isAmazon;
				
		if (useSecondary) {
			if (secondaryPromos == null) {
				loadSecondaryPromos(context);
			}
			return secondaryPromos;
		} else {
			if (primaryPromos == null) {
				loadPrimaryPromos(context);
			}
			return primaryPromos;
		}
	}
	
	/**
	 * Returns null for an empty list. With three entries, nextInt(3) yields 0, 1 or 2 with equal
	 * chance; a single entry is returned without drawing a number.
	 */
	PromoApp pickRandomPromo(Activity context) {
		ArrayList<PromoApp> promos = getPromos(context);
		if (promos == null || promos.size() == 0) {
			return null;
		} else if (promos.size() == 1) {
			return promos.get(0);
		} else {
			int range = promos.size();  
			Random random = new Random();
			return promos.get(random.nextInt(range));
		}
	}
	
	public void openClickUrl(Activity context) {
		if (clickUrl == null || clickUrl.trim().equals("")) return;
		
		FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdBannerClick, clickUrl);
		Uri uri = Uri.parse(ApplicationMetaInfo.getStoreLinkPrefix(context) +
				clickUrl);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		// NO_HISTORY keeps the opened store activity off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		context.startActivity(intent);
		return;
	}
}
