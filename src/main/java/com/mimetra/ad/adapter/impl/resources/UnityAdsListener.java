/*
 * Routes UnityAds SDK events to two LifecycleListeners by placement id. Events for the video
 * placement go to videoCallback and events for the rewarded placement go to rewardedCallback,
 * matched through the static checks in UnityAdsAdapter. Ready becomes onPause, start becomes
 * onResume, and finish becomes load, hide or show depending on the outcome, with true passed for
 * the rewarded placement. SDK errors are only logged, and setVideoCallback lets UnityAdsAdapter
 * swap the video target.
 */
package com.mimetra.ad.adapter.impl.resources;

import com.mimetra.ad.adapter.listener.LifecycleListener;
import com.mimetra.util.AppLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityAdsListener implements IUnityAdsListener {

	private LifecycleListener videoCallback;
	private LifecycleListener rewardedCallback;

	UnityAdsListener(LifecycleListener videoCallback, LifecycleListener rewardedCallback) {
		this.videoCallback = videoCallback;
		this.rewardedCallback = rewardedCallback;
	}

	@Override
	public void onUnityAdsReady(String placementId) {
		if(AppLog.debugEnabled){
			AppLog.info("UnityAdsCustomListenerDelegator", "onUnityAdsReady() unityads, placementId - "+placementId+", mVideoAdCustomListener - "+ videoCallback);
		}

		// The two checks are independent, so a placement id equal to both stored ids would notify
		// both callbacks.
		if (UnityAdsAdapter.isVideoPlacement(placementId) && videoCallback != null){
			videoCallback.onPause();
		}
        if (UnityAdsAdapter.isRewardedPlacement(placementId) && rewardedCallback != null){
            rewardedCallback.onPause();
        }
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
		if(AppLog.debugEnabled){
			String finishStateStr = "NULL";
			if(result != null){
				finishStateStr = result.toString();
			}
			AppLog.info("UnityAdsCustomListenerDelegator", "onUnityAdsFinish() unityads, placementId - "+placementId+", FinishState - "+finishStateStr);
		}

		if (UnityAdsAdapter.isVideoPlacement(placementId) && videoCallback != null) {
			// COMPLETED calls load, ERROR calls hide and SKIPPED calls show, each with false for
			// video. A null or other result notifies nothing.
			if (result == UnityAds.FinishState.COMPLETED) {
				videoCallback.load(false);
			} else if (result == UnityAds.FinishState.ERROR) {
                videoCallback.hide(false);
			} else if (result == UnityAds.FinishState.SKIPPED) {
                videoCallback.show(false);
			}
		}

        if (UnityAdsAdapter.isRewardedPlacement(placementId) && rewardedCallback != null) {
            if (result == UnityAds.FinishState.COMPLETED) {
                rewardedCallback.load(true);
            } else if (result == UnityAds.FinishState.ERROR) {
                rewardedCallback.hide(true);
            } else if (result == UnityAds.FinishState.SKIPPED) {
                rewardedCallback.show(true);
            }
        }
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		if(AppLog.debugEnabled){
			AppLog.info("UnityAdsCustomListenerDelegator", "onUnityAdsStart() unityads, placementId - "+placementId);
		}

		if (UnityAdsAdapter.isVideoPlacement(placementId) && videoCallback != null){
			videoCallback.onResume();
		}

        if (UnityAdsAdapter.isRewardedPlacement(placementId) && rewardedCallback != null){
            rewardedCallback.onResume();
        }
	}

	/**
	 * No callback is notified here; the event is only logged when debug logging is on.
	 */
	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String messageStr) {
		if(AppLog.debugEnabled){
			String errorStr = "NULL";
			if(error != null){
				errorStr = error.toString();
			}

			String messageStrTmp = "NULL";
			if(messageStr != null){
				messageStrTmp = messageStr;
			}
			AppLog.info("UnityAdsCustomListenerDelegator", "onUnityAdsFinish() unityads, error - "+errorStr+", messageStr - "+messageStrTmp);
		}
	}

	/**
	 * A null callback is allowed, and video-placement events are then skipped.
	 */
	public void setVideoCallback(LifecycleListener videoCallback) {
		this.videoCallback = videoCallback;
	}
}
