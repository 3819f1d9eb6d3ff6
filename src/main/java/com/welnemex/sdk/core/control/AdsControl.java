package com.welnemex.sdk.core.control;

import android.app.Activity;

import com.welnemex.sdk.frame.ISDK;

/**
 * Passes ad events to the game.
 */
public class AdsControl {

    private AdsControl() {
    }

    /** Tells the listener, on the activity's UI thread, that the ad is ready. */
    public static void switchReady(Activity act, final ISDK.AdsListener adsListener) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsListener.onAdsReady(true);
            }
        });
    }
}
