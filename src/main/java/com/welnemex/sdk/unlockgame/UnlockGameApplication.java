/*
 * Starts the SDK when the app process starts. onCreate first loads this flavour's config into
 * GameConfig, then registers lifecycle callbacks that keep Core's activity set to the latest
 * created or resumed activity, and last initialises the ad API.
 */
package com.welnemex.sdk.unlockgame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.thirdparty.unity.UnityAdsApi;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * Starts the SDK: hands this SDK's config to GameConfig, keeps Core's game activity current and
 * starts the third-party APIs.
 */
public class UnlockGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because GameConfig's host getters dereference the config and would throw
        // while it is still null.
        GameConfig.init(this, new UnlockGameConfig());

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Core.setGameActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Core.setGameActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is still the current one, so destroying
                // an older activity after a newer one has resumed keeps the newer one.
                if (Core.getGameActivity() == activity) {
                    Core.setGameActivity(null);
                }
            }
        });

        UnityAdsApi.getInstance().init();
    }
}
