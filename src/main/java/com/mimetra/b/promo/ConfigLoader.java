/*
 * Fetches the app's JSON config from a primary server and, on failure, from a backup server,
 * starting at most one attempt per 6000 ms window. A downloaded body is processed on a new thread:
 * it is checked for a completion marker, saved as appconfig.json, applied to app metadata and
 * interstitial settings, and used to prefetch icon and banner images for promo apps. When both
 * downloads fail, images are still fetched for the promo apps that getValidPromoApps returns. The
 * static lastLoadTime is the only state kept between calls.
 */
package com.mimetra.b.promo;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.util.AppLog;
import com.mimetra.util.FileUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ConfigLoader {
	/**
	 * Milliseconds of the last attempt's start; the initial 0 lets the first call through.
	 */
	private static long lastLoadTime = 0;
	
	public static void load(final BaseApplication app){
		if(isReloadDue()){
			// Set before the request starts, so a failed attempt also blocks further calls for
			// 6000 ms.
			lastLoadTime = System.currentTimeMillis();
			if(AppLog.debugEnabled) AppLog.info("ConfigLoader", "Check passed-time since last loading remote-config, OK. -- Start loading remote config...");
			try {
				loadRemoteConfig(app);
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.error("ConfigLoader", e.getMessage());
			}
		}
	}
	
	private static void loadRemoteConfig(final BaseApplication app){
		final Context appContext = app.getApplicationContext();
		// The servers are settings of the manifest (meta-data config_server, config_server_2).
		final String server = readServer(appContext, "config_server");
		final String server2 = readServer(appContext, "config_server_2");
		// For server S and package p, the primary becomes S + "appdata_v2/" + p + ".json". The
		// Amazon flag switches both servers to "appdata/amazon/".
		String amazonUrl = server + "appdata_v2/";
		String amazonUrl2 = server2 + "appdata_v2/";
		if(AppMetaDataHandler.getAppMetaData(app).isAmazon)
		{
			amazonUrl = server + "appdata/amazon/";
			amazonUrl2 = server2 + "appdata/amazon/";
		}
		if(AppMetaDataHandler.getAppMetaData(app).isTestRemoteConfig)
		{
			// Test mode changes only the primary path; the backup keeps the v2 or Amazon path
			// chosen above.
			amazonUrl = server + "appdata_v2_test/";
			
			AppLog.error("ConfigLoader", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			AppLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
			AppLog.error("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
			AppLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
			AppLog.error("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
			AppLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
			AppLog.error("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
			AppLog.error("ConfigLoader", "+++                                                                                                                                                                                 +++");
			AppLog.error("ConfigLoader", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		}
		final String configUrl = amazonUrl + appContext.getPackageName() + ".json";
		final String configUrl2 = amazonUrl2 + appContext.getPackageName() + ".json";
		try {
			// The request is asynchronous, so this method returns before either callback runs.
			final AsyncHttpClient client = new AsyncHttpClient();
			final long startLoadTime = System.currentTimeMillis();
			
			client.get(configUrl, new AsyncHttpResponseHandler() {
				
					@Override
					public void onSuccess(String content) {
						if(AppLog.fileEnabled) AppLog.info("ConfigLoader", "1st try. Successfully load config from "+configUrl+", spending time - "+(System.currentTimeMillis() - startLoadTime));
						// Parsing, file writes and image downloads run on a new thread instead of
						// the callback thread.
						parseConfigInBackground(app, content);
					};
					
					@Override
					public void onFailure(Throwable error, String content) {
						AppLog.warn("ConfigLoader", "1st try. Failed to load app config from ["+configUrl+"], spending time - "+(System.currentTimeMillis() - startLoadTime) + ", error message - " + error.getLocalizedMessage());
						
						AppLog.warn("ConfigLoader", "now start to load backup url");
						// The backup request starts only from the primary's failure callback, with
						// its own client and timer.
						AsyncHttpClient client2 = new AsyncHttpClient();
						final long startLoadTime2 = System.currentTimeMillis();
						client2.get(configUrl2, new AsyncHttpResponseHandler() {
							
							@Override
							public void onSuccess(String content) {
								if(AppLog.fileEnabled) AppLog.info("ConfigLoader", "2nd try. Successfully load config from "+configUrl2+", spending time - "+(System.currentTimeMillis() - startLoadTime2));
								parseConfigInBackground(app, content);
							};
							
							@Override
							public void onFailure(Throwable error, String content) {
								AppLog.warn("ConfigLoader", "2nd try. Failed to load app config from ["+configUrl2+"], spending time - "+(System.currentTimeMillis() - startLoadTime2));
								// Reached only after both URLs have failed.
								onRemoteLoadFailed(app, error, configUrl2);
							};
						});
					};
		        	
		        });
		} catch (Exception e) {
			AppLog.error("ConfigLoader", e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call starts its own thread; exceptions are logged and go no further.
	 */
	private static void parseConfigInBackground(final BaseApplication app, final String content){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					parseAndApplyConfig(app, content);
				} catch (Exception e) {
					if(e != null && e.getMessage() != null){
						AppLog.error("ConfigLoader", e.getMessage());
					}
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private static void onRemoteLoadFailed(final BaseApplication app, final Throwable error, final String configUrl2){
		new Thread( new Runnable() {
			
			@Override
			public void run() {
				try {
					AppLog.warn("ConfigLoader", "failed to load app-config from ["+configUrl2+"], error msg: " + error.getMessage());
					//Download promo resources(image) anyhow
					downloadPromoResources(app);
				} catch (Exception e) {
					AppLog.error("ConfigLoader", e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private static void parseAndApplyConfig(BaseApplication app, String jsonString){
		final Context appContext = app.getApplicationContext();
		ArrayList<PromoApp> allPromoApps = null;
		
		try {
			JSONObject json = new JSONObject(jsonString);
			// A body without "config.validation" throws JSONException, which is caught below; a
			// body with the wrong finish value returns here. In either case nothing is saved or
			// applied.
			if( isConfigValid(json) == false ) {
				AppLog.error("ConfigLoader", "Validation on remote config json failed.");
				return;
			}

			String localConfigFileName = "appconfig.json";
			try {
				// A failed save is only printed; applying the config still goes ahead.
				saveLocalConfig(appContext, jsonString, localConfigFileName);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// The order matters: the config is applied and the interstitial settings updated
			// before getValidPromoApps, so that list reflects the new config.
			AppMetaDataHandler.applyRemoteConfig(app, jsonString);
			
			InterstitialAdManager.updateConfig(app);
			
			//Get all promoted apps after applying the remote config
			final ArrayList<PromoApp> promoApps = PromoAppLoader.getValidPromoApps(app, true, true, PromoApp.AdRequestPolicy.Check_True, false);
			preloadPromoResources(appContext, promoApps);

			// Parsed from the raw JSON, separately from the filtered list above. If parsing failed
			// earlier, this stays null and the preload below does nothing.
			allPromoApps = parsePromoApps(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		//Preload resources for all promo apps parsed from the config json
			try {
				preloadPromoResources(appContext, allPromoApps);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Download all promoted apps' resources like image, while AdRequestPolicy set as <b>Dont_Care</b>.
	 */
	private static void downloadPromoResources(BaseApplication app){
		final Context appContext = app.getApplicationContext();
		
		// Download promoted apps resources one by one
		ArrayList<PromoApp> listDownloadedPromoApps = PromoAppLoader.getValidPromoApps(app, true, false, PromoApp.AdRequestPolicy.Dont_Care, false);
			try {
				preloadPromoResources(appContext, listDownloadedPromoApps);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		try {
			// Also download the resources for the promoted apps missing from the list above
			ArrayList<PromoApp> remoteLoadBad = PromoAppLoader.getValidPromoApps(app, true, false, PromoApp.AdRequestPolicy.Dont_Care, true);
			if(remoteLoadBad != null && listDownloadedPromoApps != null && remoteLoadBad.size() > listDownloadedPromoApps.size()) {
				final ArrayList<PromoApp> localConfigPromoApps = new ArrayList<PromoApp>();
				// Keeps the second-list apps whose package name, ignoring case, is absent from the
				// first list. If the first list is A, B and the second is A, B, C, only C is
				// downloaded here.
				for(PromoApp remoteApp : remoteLoadBad) {
					boolean found = false;
					for(PromoApp returnedApp : listDownloadedPromoApps) {
						// found is overwritten on each inner step, and the break keeps a match
						// from being overwritten by a later mismatch.
						found = remoteApp.packageName.equalsIgnoreCase(returnedApp.packageName);
						if(found)
							break;
					}
					if(!found)
						localConfigPromoApps.add(remoteApp);
				}
				
				if(AppLog.debugEnabled)
					AppLog.info("ConfigLoader", "remoteLoadBad, download resources like image for promo apps - " + localConfigPromoApps.size());
				preloadPromoResources(appContext, localConfigPromoApps);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(AppLog.debugEnabled){
				AppLog.error("ConfigLoader", e.getLocalizedMessage());
			}
		}
	}
	
	//cache promo resources(image) for promo app list
	private static void preloadPromoResources(Context context, ArrayList<PromoApp> appList){
		if( appList != null ) {
			// Sorts the caller's list in place, so downloads run in the comparator's name order.
			Collections.sort(appList, new PromoApp.ByNameComparator());
			for( PromoApp app : appList ) {
				preloadPromoResource(context, app);
			}
		}
	}
	
	private static void preloadPromoResource(Context context, PromoApp app){
		if( app != null) {
			// The banner download is skipped when its URL equals the icon URL, ignoring case, so a
			// shared image is fetched once.
			FileUtils.checkAndDownloadFile(context, app.iconFileName, app.iconUrl);
			//incase promo app doesn't have banner image which uses same image for icon
			if( !app.iconUrl.equalsIgnoreCase(app.bannerUrl) )
				FileUtils.checkAndDownloadFile(context, app.bannerFileName, app.bannerUrl);
		}
	}
	
	private static boolean isConfigValid(JSONObject data) throws JSONException {
		// "config.validation" is a single literal key, not a path. Only a finish value of exactly
		// "real_finish" passes, and a missing key throws JSONException to the caller.
		JSONObject validation = data.getJSONObject("config.validation");
		String finish = validation.getString("finish");
		return (finish != null && finish.equals("real_finish")) ? true : false;
	}

	/**
	 * Returns null for null input or a missing array. If a later element fails, the apps built
	 * before it are still returned.
	 */
	static ArrayList<PromoApp> parsePromoApps(JSONObject json) {
		if( json == null )
			return null;
		ArrayList<PromoApp> apps = null;
		try {
			JSONArray array = json.getJSONArray("promo.app.array");
			apps = new ArrayList<PromoApp>(array.length());
			for(int i = 0; i < array.length(); i++) {
				final PromoApp promoApp = new PromoApp(array.getJSONObject(i));
				apps.add( promoApp );
				if(AppLog.debugEnabled){
					AppLog.info("ConfigLoader", "parsed promo app, name:" + promoApp.name + ", package:" + promoApp.packageName);
				}
			}
		} catch (JSONException e) {
			AppLog.error("ConfigLoader", e.getMessage());
		}
		return apps;
	}
	
	
	private static boolean isReloadDue(){
		final long currentTime = System.currentTimeMillis();
		final long timePassed = (currentTime - lastLoadTime);
		if(AppLog.debugEnabled){
			AppLog.info("ConfigLoader", "Check time pass -- Since last load json, time passed - "+timePassed);
		}
		// With the last load at time t, a call at t+5999 ms is skipped and one at t+6000 ms loads.
		return (timePassed >= 6000L) ? true : false;
	}
	
	private static String readServer(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the same file name that parseAndApplyConfig passes to saveLocalConfig.
	 */
	public static String readLocalConfig(Context context){
		return FileUtils.readFile(context, "appconfig.json");
	}
	
	private static void saveLocalConfig(Context context, String contentJson, String localConfigFileName){
		if(AppLog.debugEnabled){
			AppLog.info("ConfigLoader", "writing app config to local - " + localConfigFileName);
		}
		FileUtils.writeFile(context, contentJson, localConfigFileName);
	}
}
