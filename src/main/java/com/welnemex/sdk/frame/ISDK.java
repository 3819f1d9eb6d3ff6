package com.welnemex.sdk.frame;

/**
 * The SDK's callbacks to the game.
 */
public interface ISDK {

    /**
     * Events of one rewarded ad: ready, start, finish (true grants the reward) and error.
     */
    interface AdsListener {

        void onAdsReady(boolean ready);

        void onAdsStart();

        void onAdsFinish(boolean reward);

        void onAdsError();
    }
}
