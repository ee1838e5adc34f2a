/*
 * Wraps an already built AdView as a BannerAd, passing resume, pause and destroy straight through
 * to it.
 */
package com.mimetra.ad.adapter.impl.admob;

import android.view.ViewGroup;

import com.mimetra.ad.banner.AbstractBannerAd;
import com.google.android.gms.ads.AdView;

/**
 * AdMob BannerAd
 */

public class AdMobBannerAd extends AbstractBannerAd {
	private AdView adView;

	public AdMobBannerAd(AdView adView) {
		this.adView = adView;
	}

	@Override
	public ViewGroup getView() {
		// AdView is itself a ViewGroup, so it is returned directly.
		return adView;
	}

    @Override
    public void resume() {
		adView.resume();
    }

    @Override
    public void pause() {
    	adView.pause();
    }

	@Override
	public void destroy() {
		adView.destroy();
	}
	
	
}
