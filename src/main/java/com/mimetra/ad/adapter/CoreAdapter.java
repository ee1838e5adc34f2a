package com.mimetra.ad.adapter;

/**
 * The most basic SDK adapter, which supports the Activity lifecycle callbacks
 * of {@link AdapterCallbacks}.
 */
public interface CoreAdapter extends AdapterCallbacks {

}
