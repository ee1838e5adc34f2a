/*
 * Ad adapter contract on top of AdapterCallbacks: it is set up from an Activity, told after that
 * Activity is created, and asked whether an ad is ready.
 */
package com.mimetra.ad.adapter;

import android.app.Activity;

/**
 * An adapter that provides its own ads and receives the Activity lifecycle callbacks.
 */
public interface AdapterProvider extends AdapterCallbacks {

	void init(Activity context);

	void onPostCreate(Activity context);

	boolean isAdReady(Activity context);
}
