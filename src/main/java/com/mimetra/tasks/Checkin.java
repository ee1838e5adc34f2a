/*
 * Runs as a background task that reports this install to the platform server's check_in.php. The
 * app and device fields from ApplicationMetaInfo go in as query parameters. The JSON reply is read
 * and the latest version code and name are stored in default shared preferences under
 * CheckUpdate's keys. CheckUpdate reads them on a later start to decide on an update prompt. All
 * failures are logged; connection or I/O errors and a result other than "1" are also passed to
 * NetworkErrorHandler.
 */
package com.mimetra.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.network.NetworkErrorHandler;
import com.mimetra.util.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Checkin implements Runnable {
	final static String TAG = "Checkin";

	Context mCtx;
	SharedPreferences mPrefs;

	public Checkin(Context ctx) {
		mCtx = ctx;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet myget;
		StringBuilder builder = new StringBuilder();

		String severUri = ApplicationMetaInfo.PlatformSever;
		StringBuilder sb = new StringBuilder(severUri);
		sb.append("/check_in.php?app_id=").append(ApplicationMetaInfo.AppId)
				.append("&app_version=")
				.append(ApplicationMetaInfo.AppVersionCode)
				.append("&dev_id=").append(ApplicationMetaInfo.AndroidId)
				.append("&country_locale=")
				.append(ApplicationMetaInfo.CountryLocale)
				.append("&country_tel=")
				.append(ApplicationMetaInfo.CountryTel)
				.append("&app_timezone=")
				.append(ApplicationMetaInfo.AppTimezone).append("&app_lang=")
				.append(ApplicationMetaInfo.AppLang);

		String uri = sb.toString();

		myget = new HttpGet(uri);

		try {
			AppLog.debug(TAG, "check in uri: " + uri);
			HttpResponse response = client.execute(myget);
			int resCode = response.getStatusLine().getStatusCode();

			// A non-200 status is only logged, not reported to NetworkErrorHandler.
			if (resCode == 200) {
				// response OK
				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(
								response.getEntity().getContent()));

				// get content
				String tmp = streamReader.readLine();
				// Lines are joined without separators, which is enough for parsing the body as
				// JSON.
				while (tmp != null) {
					builder.append(tmp);
					tmp = streamReader.readLine();
				}
				streamReader.close();

				// log response
				String responseContent = builder.toString();
				AppLog.debug(TAG, "get response content: " + responseContent);

				// parse the response
				JSONObject resJSONObj = new JSONObject(responseContent);

				// check head info
				JSONObject headInfo = resJSONObj.getJSONObject("ad_head_info");
				// A missing ad_head_info or result key throws JSONException, which falls to the
				// last catch and is only logged.
				String result = headInfo.getString("result");

				// "1" is the success marker; any other value is reported with the request URI.
				if (result != null && result.equals("1")) {

					// get the latest version info
					String latest_app_version = resJSONObj
							.getString("latest_app_version");
					String latest_app_version_name = resJSONObj
							.getString("latest_app_version_name");

					AppLog.debug(TAG,
							"latest_app_version: " + latest_app_version + ", "
									+ "latest_app_version_name: "
									+ latest_app_version_name);

					// Integer.parseInt throws on a non-numeric code before either key is written,
					// so the code and the name are stored together or not at all.
					if (latest_app_version != null
							&& !latest_app_version.equals("")) {
						mPrefs.edit()
								.putInt(CheckUpdate.TAG_LATEST_APP_VERSION,
										Integer.parseInt(latest_app_version))
								.commit();
						mPrefs.edit()
								.putString(
										CheckUpdate.TAG_LATEST_APP_VERSION_NAME,
										latest_app_version_name).commit();
					}
				} else {
					NetworkErrorHandler.simpleReportError(uri, "result=" + result);
				}

			} else {
				AppLog.error(TAG,
						"Error to connect to ad sever, response code: "
								+ resCode);
			}
		} catch (ConnectException cte) {
			AppLog.error(TAG, "error msg: "
					+ cte.getMessage());
			NetworkErrorHandler.simpleReportError(uri, cte.getMessage());
		} catch (IOException ie) {
			AppLog.error(TAG, "error msg: "
					+ ie.getMessage());
			NetworkErrorHandler.simpleReportError(uri, ie.getMessage());
		} catch (Exception e) {
			AppLog.error(TAG, "error msg: "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

}
