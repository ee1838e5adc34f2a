package com.mimetra.ad.banner;

/**
 * Abstract banner ad implementation
 */
public abstract class AbstractBannerAd implements BannerAd {
}
