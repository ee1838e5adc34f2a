/*
 * Fetches promotional ads and related app records from an ad server and replaces the local copies.
 * The steps run in order: remotelyGetAd issues a GET and parses the JSON into an AdInfo array,
 * filling the caller's AppInfo list as it goes. Next, storeAds and storeApps replace the database
 * rows inside transactions. Last, the ad resources are cached through ResourceCacher and the app
 * icons are downloaded. One static instance holds the context and cacher, and every getInstance
 * call replaces both.
 */
package com.mimetra.promotion;

import android.content.Context;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.network.NetworkErrorHandler;
import com.mimetra.promotion.filecacher.ResourceCacher;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
	static final String TAG = "AdManager";
	
	private static AdManager instance = new AdManager();
	
	private Context mCtx;
	
	private ResourceCacher mResCacher;
	
	private AdManager() {
		
	}
	
	private void init() {
		//init data
		mResCacher = new ResourceCacher(mCtx);
	}
	
	/**
	 * Each call stores the given context and builds a new ResourceCacher, so the cacher always
	 * uses the most recent caller's context.
	 */
	public static AdManager getInstance(Context ctx) {
		instance.mCtx = ctx;
		instance.init();
		
		return instance;
	}
	
	public AdInfo fetchLocalAd(String hostAppId) {
		return null;
	}
	
	/**
	 * An empty or null result ends the fetch before storage, so a failed request leaves the
	 * existing local ads untouched. App rows are replaced only when the response carried at least
	 * one app.
	 */
	public void fetchRemoteAd(String platformSever) {
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		AdInfo []adInfos = remotelyGetAd(platformSever, appInfos);
		if(adInfos == null || adInfos.length == 0) {
			ALog.d(TAG, "fetchRemoteAd() no ads return.");
			return;
		}
		ALog.d(TAG, "fetchRemoteAd() get ads count: " + adInfos.length);
		storeAds(adInfos);
		
		if(appInfos.size() > 0) {
			storeApps(appInfos);
		}
		
		//cache the ad resource file(if any)

		mResCacher.cacheFiles(adInfos);
		
		//cache the app resource file(if any)
		downloadAppResFiles(appInfos);
	}
	
	/**
	 * deleteAll and the inserts share one transaction. If an insert throws, endTransaction runs
	 * without setTransactionSuccessful, so the old rows are kept instead of leaving a half-filled
	 * table.
	 */
	private void storeAds(AdInfo []adInfos) {
		AdInfoDBHelper adInfoDb = new AdInfoDBHelper(mCtx);
		adInfoDb.db.beginTransaction();
		try {
			adInfoDb.deleteAll();
			if(adInfos == null || adInfos.length == 0) {
				ALog.d(TAG, "No AdInfo return from ad server, clear current local ads");
			}
			else {
				for(AdInfo remote : adInfos) {
					adInfoDb.insert(remote);
				}
			}
			adInfoDb.db.setTransactionSuccessful();
		}
		finally {
			adInfoDb.db.endTransaction();
			// cleanup closes the database opened by this helper, so the helper must not be used
			// after this call.
			adInfoDb.cleanup();
		}
	}
	
	private void storeApps(ArrayList<AppInfo> appInfos) {
		AppInfoDBHelper appInfoDb = new AppInfoDBHelper(mCtx);
		appInfoDb.db.beginTransaction();
		try {
			appInfoDb.deleteAll();
			
			if(appInfos == null || appInfos.size() == 0) {
				ALog.d(TAG, "No App Infos return from ad server, clear current local app info");
			}
			else {
				for(AppInfo remote : appInfos) {
					appInfoDb.insert(remote);
				}
			}
			appInfoDb.db.setTransactionSuccessful();
		}
		finally {
			appInfoDb.db.endTransaction();
			appInfoDb.cleanup();
		}
	}
	
	// the response is a JSON object with "ad_head_info", "ad_array" and "app_array"
	private AdInfo[] remotelyGetAd(String platformSever, ArrayList<AppInfo> appInfos) {
		AdInfo []remoteAd = null;
		
		HttpClient client = new DefaultHttpClient();
		// query parameters: app_id, dev_id, adpf_id
		StringBuilder builder = new StringBuilder();
		String severUri = platformSever;

		String uri = new StringBuilder(severUri).append("/request_ad.php")
				.append("?").append("app_id=").append(ApplicationMetaInfo.AppId)
				.append("&").append("dev_id=").append(ApplicationMetaInfo.AndroidId)
				.append("&").append("adpf_id=").append(ApplicationMetaInfo.PlatformVersion)
				.toString();

		HttpGet myget = new HttpGet(uri);

		try {
			ALog.d(TAG, new StringBuilder("get remote ad uri: ").append(uri).toString());

			HttpResponse response = client.execute(myget);
			//get the content
			int resCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 is only logged, not reported, and leaves remoteAd null.
			if (resCode == 200) {
				BufferedReader reader = new BufferedReader (new InputStreamReader(response.getEntity()
						.getContent()));
				String s = reader.readLine();
				while (s != null) {
					builder.append(s);
					s = reader.readLine();
				}

				String responseContent = builder.toString();
				ALog.d(TAG, new StringBuilder("get response content: ").append(
						responseContent).toString());
				JSONObject rootJson = new JSONObject(responseContent);
				JSONObject headInfo = rootJson.getJSONObject("ad_head_info");
				//result "1" means success
				String result = headInfo.getString("result");
				// The "result" field must be exactly "1". Any other value is sent to
				// NetworkErrorHandler with the text "result=<value>", and the method returns null.
				if(result!=null && result.equals("1")) {
					//should call and parse the remote ad info content
					int adCount = headInfo.getInt("ad_count");
					ALog.d(TAG, "ad count: " + adCount);
					
					JSONArray ads = rootJson.getJSONArray("ad_array");
					// The array size comes from the length of ad_array, not from ad_count, which
					// is only logged. For example, three JSON entries give an AdInfo[3].
					remoteAd = new AdInfo[ads.length()];
					for(int i=0; i<ads.length(); i++) {
						JSONObject adJs = (JSONObject)ads.getJSONObject(i);
						AdInfo adInfo = new AdInfo();
						
						// Only these six fields are read from each ad entry; the other AdInfo
						// fields keep whatever values a new AdInfo starts with.
						adInfo.mAdImgURL = adJs.getString("pic_m_url");
						adInfo.mAdAppId = adJs.getString("ad_app_id");
						adInfo.mAdMarketUrl = adJs.getString("ad_url");
						adInfo.mAdType = adJs.getInt("ad_type");
						adInfo.mActType = adJs.getInt("act_type");
						adInfo.mAdId = adJs.getString("ad_id");

						remoteAd[i]=adInfo;
					}
					
					//fetch ad app info
					JSONArray apps = rootJson.getJSONArray("app_array");
					// App entries are added to the list passed in by the caller, which is how
					// fetchRemoteAd receives them alongside the returned ads.
					for(int i=0; i<apps.length(); i++) {
						AppInfo app = AppInfo.createByJSONObject(apps.getJSONObject(i));
						appInfos.add(app);
					}
				} else {
					NetworkErrorHandler.simpleReportError(uri, new StringBuilder("result=").append(result).toString());
				}
			} else {
				ALog.w(TAG, new StringBuilder("Error to connect to ad sever, response code: ").append(resCode).toString());
			}
		} catch (ConnectException cte) {
			ALog.e(TAG, "remotelyGetAd(), error msg: " + cte.getMessage());
			NetworkErrorHandler.simpleReportError(uri, cte.getMessage());
		} catch (IOException ie) {
			ALog.e(TAG, "remotelyGetAd(), error msg: " + ie.getMessage());
			NetworkErrorHandler.simpleReportError(uri, ie.getMessage());
		} catch (Exception e) {
			ALog.e(TAG, "remotelyGetAd(), error msg: " + e.getMessage());
			e.printStackTrace();
			// A parse failure partway through the ad array drops every ad parsed so far, so the
			// caller sees the same result as if the fetch had failed.
			remoteAd = null;
			NetworkErrorHandler.simpleReportError(uri, e.getMessage());
		}
		// Reached on every path, because each exception is caught above it, so the client's
		// connections are always released.
		client.getConnectionManager().shutdown();
		return remoteAd;
	}
	
	private void downloadAppResFiles(ArrayList<AppInfo> appInfos) {
		for(AppInfo appInfo : appInfos) {
			// The icon URL is the platform server, a slash and the stored icon path. For example,
			// a path of "icons/a.png" gives "<server>/icons/a.png".
			String fileUrl = new StringBuilder(String.valueOf(ApplicationMetaInfo.PlatformSever))
					.append("/").append(appInfo.mIconPath).toString();
			String iconFileName = StringUtil.getFileNameFromPath(appInfo.mIconPath);
			try {
				//if file exist, then do nothing
				if(FileUtil.isFileExist(mCtx, iconFileName)) {
					ALog.d(TAG, "file: " + iconFileName + " already exist.");
					continue;
				}
				
				ResourceCacher.ResDownloader.downloadResource(mCtx, fileUrl, iconFileName);
				ALog.d(TAG, "downloaded file: " + iconFileName);
			} catch (IOException e) {
				ALog.e(TAG, e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

}
