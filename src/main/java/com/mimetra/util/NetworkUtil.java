/*
 * Checks connectivity and downloads a URL into a caller's file stream, either on the calling
 * thread or on a new thread. downloadFile takes ownership of the stream and closes it on every
 * path. Failures are only logged, so callers cannot tell a failed or partial download from a
 * complete one.
 */
package com.mimetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkUtil {

	/**
	 * Returns false when there is no active network, when it is not connected, or when the caller
	 * lacks permission to query it.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean hasConnectedNetwork = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				hasConnectedNetwork = true;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return hasConnectedNetwork;
	}

	public static void downloadFile(String url, FileOutputStream target) {

		int loadedSize = 0;
		InputStream inputStream = null;
		long start = System.currentTimeMillis();
		try {
			URL url2 = new URL(url);
			HttpGet request = new HttpGet(url2.toURI());
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			// An error status writes nothing: its body is the server's error page.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP status " + response.getStatusLine().getStatusCode());
			}
			
			HttpEntity entity = response.getEntity();
			// If the entity is not repeatable, BufferedHttpEntity reads the whole body into memory
			// before the copy starts, so a large file costs its full size in RAM.
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			inputStream = bufferedEntity.getContent();
			byte[] buffer = new byte[1024];
			int rc = 0;
			
			// Copies in chunks of up to 1024 bytes until read returns -1. For example, a 2500-byte
			// body takes reads of 1024, 1024 and 452, leaving loadedSize at 2500.
			while ((rc = inputStream.read(buffer)) > 0) {

				target.write(buffer, 0, rc);

				loadedSize += rc;
				
				
			}
			client.getConnectionManager().shutdown();
			
		}catch (ConnectException e) {
			long elapsedTime = System.currentTimeMillis() - start;
			AppLog.error("NetworkUtil", "downloadFile(), catch ConnectException, " + e.getLocalizedMessage() + ", " + elapsedTime + " time passed.");
			e.printStackTrace();
		} catch (MalformedURLException e) {
			long elapsedTime = System.currentTimeMillis() - start;
			AppLog.error("NetworkUtil", "downloadFile(), catch MalformedURLException, " + e.getLocalizedMessage() + ", " + elapsedTime + " time passed.");
			e.printStackTrace();
		} catch (IOException e) {
			long elapsedTime = System.currentTimeMillis() - start;
			AppLog.error("NetworkUtil", "downloadFile(), catch IOException, " + e.getLocalizedMessage() + ", " + elapsedTime + " time passed.");
			e.printStackTrace();
		} catch (URISyntaxException e) {
			long elapsedTime = System.currentTimeMillis() - start;
			AppLog.error("NetworkUtil", "downloadFile(), catch URISyntaxException, " + e.getLocalizedMessage() + ", " + elapsedTime + " time passed.");
			e.printStackTrace();
		} finally {
			
			try {
				// The caller's target stream is closed here on success and on every caught
				// failure.
				if (target != null)
					target.close();
				if (inputStream != null) {
					inputStream.close();
				}
					
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}

	
	/**
	 * Starts a new thread for each call and returns at once, so the logged time covers only thread
	 * start. The caller must not use out afterwards, because downloadFile closes it on the worker
	 * thread.
	 */
	public static void asyncDownloadFile(final String url, final FileOutputStream out) {
		
		long start = System.currentTimeMillis();
		
		try {
			
			Runnable runnable = new Runnable() {
				
				public void run() {
					
					downloadFile(url, out);
					
				}
				
			};
			
			Thread thread = new Thread(runnable);
			
			thread.start();
			
			AppLog.info("NetworkUtil", "pass time debug -- " + AppLog.fileEnabled + " -- asyncDownloadFile - " + String.valueOf((System.currentTimeMillis() - start)));
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			
		}
		
	}



}
