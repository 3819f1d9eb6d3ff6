package com.welnemex.sdk.core;

import android.app.Activity;

/**
 * Keeps the game's current activity, which UnlockGameApplication's lifecycle callbacks set.
 */
public class Core {

    private static Activity gameActivity;

    private Core() {
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }
}
