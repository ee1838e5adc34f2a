/* Stand-in for the Unity Ads SDK (not rebuilt here): it reports itself unsupported, so no video ad ever shows. */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum PlacementState {READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL}

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR}

    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    /**
     * Fixed false, whereas the real SDK reports true on devices it supports.
     */
    public static boolean isSupported() {
        return false;
    }

    /**
     * Only stores the listener and the flag; onUnityAdsReady is never called.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static PlacementState getPlacementState(String placementId) {
        return initialized ? PlacementState.NO_FILL : PlacementState.NOT_AVAILABLE;
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad is ready for " + placementId);
        }
    }
}
