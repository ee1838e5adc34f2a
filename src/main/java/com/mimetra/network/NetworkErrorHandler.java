/*
 * Reports a failed network request to an error-collection server as a GET request on a background
 * thread. If the report to the first server fails, the same report is sent to the second server.
 * The app id, device id and platform version are copied from ApplicationMetaInfo once, when this
 * class is first initialized.
 */
package com.mimetra.network;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.AppLog;
import com.mimetra.util.StringUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkErrorHandler {
	static final String TAG = "NetworkErrorHandler";
	
	static String errorSeverAppUri1 = ApplicationMetaInfo.ErrorReportSeverApp_1;
	
	static String errorSeverAppUri2 = ApplicationMetaInfo.ErrorReportSeverApp_2;
	
	static String hostAppId = ApplicationMetaInfo.AppId;
	
	static String devId = ApplicationMetaInfo.AndroidId;
	
	static String platformVersion = ApplicationMetaInfo.PlatformVersion;
	
	/**
	 * Returns at once; the reports run on a new thread, and the caller never learns whether any
	 * report was delivered.
	 */
	public static void simpleReportError(final String _requestUri, final String errorMsg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!simpleReportError(errorSeverAppUri1, _requestUri, errorMsg)) {
					simpleReportError(errorSeverAppUri2, _requestUri, errorMsg);
				}
			}
		}).start();
	}
	
	private static boolean simpleReportError(String errorSeverAppUri, String _requestUri, String errorMsg) {
		boolean result = false;
		try {
			// Spaces become underscores before URL encoding. For example, "time out" is sent as
			// "time_out".
			errorMsg = StringUtil.replaceSpaceInString(errorMsg, "_");
			String reportErrorUri = new StringBuilder(errorSeverAppUri)
					.append("?app_id=").append(hostAppId)
					.append("&dev_id=").append(devId)
					.append("&adpf_id=").append(platformVersion)
					.append("&error_request_uri=").append(URLEncoder.encode(_requestUri, "UTF-8"))
					.append("&error_msg=").append(URLEncoder.encode(errorMsg, "UTF-8")).toString();
			
			HttpClient client = new DefaultHttpClient();
			HttpGet reportError = new HttpGet(reportErrorUri);
			AppLog.debug(TAG, "simpleReportError() report error uri: " + _requestUri);
			// Any completed HTTP exchange counts as a success, whatever the status code; only a
			// thrown exception leaves result false and starts the fallback to the second server.
			client.execute(reportError);
			client.getConnectionManager().shutdown();
			result = true;
		} catch (ConnectException ce) {
			ce.printStackTrace();
			AppLog.error(TAG, ce.getMessage());
		} catch (IOException ie) {
			ie.printStackTrace();
			AppLog.error(TAG, ie.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error(TAG, e.getMessage());
		} finally {
			return result;
		}
	}

}
