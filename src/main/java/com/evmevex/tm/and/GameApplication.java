/*
 * Application subclass whose onCreate only runs UnlockGameApplication's onCreate.
 */
package com.evmevex.tm.and;

import com.welnemex.sdk.unlockgame.UnlockGameApplication;

public class GameApplication extends UnlockGameApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
