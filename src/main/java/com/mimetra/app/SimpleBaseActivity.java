/*
 * Base activity that drops the title bar, goes full screen and ties the volume keys to the music
 * stream in onCreate, then decides on every onResume whether to show an ad. Subclasses supply the
 * ad view id and ad id, and can override displayAd to opt out while ads stay enabled app-wide.
 */
package com.mimetra.app;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mimetra.ad.AdsKeeper;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;

public abstract class SimpleBaseActivity extends Activity {

	final static String TAG = "SimpleBaseActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before a content view is set, so subclasses should call
		// super.onCreate before setContentView.
		super.onCreate(savedInstanceState);
		// request no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// request full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	protected boolean displayAd() {
		return true;
	}

	protected abstract String getAdUniqueId();

	protected abstract int getAdViewId();

	protected void placeAd() {
		AdsKeeper.putAdsHere(this, getAdViewId(), AdsKeeper.USE_ADMOB,
				getAdUniqueId());
	}

	View mAdView;

	/**
	 * When ads are disabled app-wide the ad view is hidden; when only displayAd returns false
	 * nothing is done, so the view keeps the visibility from its layout.
	 */
	private void handleAd() {
		boolean adEnable = ApplicationMetaInfo.isAdEnable();
		ALog.d(TAG, "adEnable is " + adEnable);
		if (displayAd() && adEnable) {
			ALog.d(TAG, "place ad for this activity");
			placeAd();
		} else if (!adEnable) {
			mAdView = findViewById(getAdViewId());
			if (mAdView != null) {
				ALog.d(TAG, "mAdView is here and need to be gone.");
				mAdView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		handleAd();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();		
	}
}
