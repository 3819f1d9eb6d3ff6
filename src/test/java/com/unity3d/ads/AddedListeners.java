package com.unity3d.ads;

import java.util.Set;

/**
 * Test code alone reaches the listeners added to the ad stand-in, to drive the events that a
 * played-through ad never gives.
 */
public final class AddedListeners {

    private AddedListeners() {
    }

    public static Set<IUnityAdsListener> all() {
        return UnityAds.listeners;
    }
}
