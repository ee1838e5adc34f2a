/* Stand-in for the AdMob SDK (not rebuilt here): no ad network is reachable, so nothing ever fills. */
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
    /** Child-directed treatment: 1 on, 0 off, -1 unspecified. */
    int taggedForChildDirectedTreatment();
}
