/* Stand-in for the AdMob SDK (not rebuilt here): no ad network is reachable, so nothing ever fills. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
