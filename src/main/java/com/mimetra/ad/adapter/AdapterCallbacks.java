/*
 * Activity lifecycle hooks an adapter receives from its host Activity, each given that Activity.
 */
package com.mimetra.ad.adapter;

import android.app.Activity;

/**
 * callback interface for common Activity life-cycle events
 */
public interface AdapterCallbacks {
	
	void onCreate(Activity context);
	void onStart(Activity context);
	void onResume(Activity context);
	void onPause(Activity context);
	void onStop(Activity context);
	void onDestroy(Activity context);
	void onRestart(Activity context);
	
	/**
	 * AdMobProvider returns false here.
	 */
	boolean onBackPressed(Activity context);
	
}
