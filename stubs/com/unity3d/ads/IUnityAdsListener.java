package com.unity3d.ads;

/**
 * Ad stand-in for the Unity Ads library (an ad service is not rebuilt):
 * the events of every placement.
 */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
