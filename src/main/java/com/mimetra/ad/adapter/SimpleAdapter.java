package com.mimetra.ad.adapter;

/**
 * An interface which only provide AdapterCallbacks
 */
public interface SimpleAdapter extends AdapterCallbacks {
	
}
