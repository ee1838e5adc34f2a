/*
 * Defines the contract for an interstitial ad that can be requested, loaded and shown, along with
 * enums for the failure kind, the auto-show choice and the lifecycle status.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;

import com.mimetra.ad.mediation.MediatorAdListener;

public interface InterstitialAd2 {
    enum AdFailType {
        FailedNoFill,
        FailedOthers
    }

    enum AutoShowMode {
        Yes,
        No
    }
    /**
     * BaseInterstitialAd moves from Init to Loading, then to Loaded or a failure, then to
     * AskedToShow, Showing and Clicked or Closed.
     */
    enum AdStatus {
        Init,
        Loading,
        Loaded,
        NoFill,
        AskedToShow,
        Showing,
        Failed_NotShow,
        Clicked,
        Closed,
        Failed,
        Failed_RequestOvertime,
    }

    void request(final Activity activity, final AutoShowMode autoShowAfterLoad);

    void show(final Activity activity, final boolean scheduled);

    boolean isLoaded();

    boolean isLoading();

    boolean canRequest();

    void setRequestedShow(boolean isRequestedShow);

    AdType.SubAdType getAdInfo();

    boolean isEnabled();

    void setListener(MediatorAdListener adListener);

    void refreshStatus();

    void destroy();

    AdStatus getStatus();

    String getPlacementName();
}
