package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Ad stand-in for the Unity Ads library (an ad service is not rebuilt; no network). It is
 * supported and initializes with a game id. A placement asked about after that starts loading;
 * on a later main-looper turn every added listener gets onUnityAdsReady for it, and it stays
 * ready. show plays the ad through at once.
 */
public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum PlacementState { NOT_AVAILABLE, WAITING, READY }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static final Set<String> loading = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String gameId;
    private static String lastPlacementId;

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Context ctx, String id) {
        gameId = id;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static boolean isReady() {
        return !ready.isEmpty();
    }

    public static boolean isReady(final String placementId) {
        lastPlacementId = placementId;
        if (ready.contains(placementId)) {
            return true;
        }
        if (isInitialized() && loading.add(placementId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loading.remove(placementId);
                    ready.add(placementId);
                    for (IUnityAdsListener listener : listeners) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            });
        }
        return false;
    }

    /** The state of the placement last asked about. */
    public static PlacementState getPlacementState() {
        if (ready.contains(lastPlacementId)) {
            return PlacementState.READY;
        }
        return loading.contains(lastPlacementId) ? PlacementState.WAITING : PlacementState.NOT_AVAILABLE;
    }

    public static void show(Activity act, String placementId, IUnityAdsShowListener showListener) {
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
        }
        showListener.onUnityAdsShowStart(placementId);
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
        showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
