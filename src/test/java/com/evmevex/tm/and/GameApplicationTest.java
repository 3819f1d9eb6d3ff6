/*
 * Checks that starting the manifest's application loads the settings asset and the flavour's hosts
 * into GameConfig, and that Core then follows an activity's lifecycle.
 */
package com.evmevex.tm.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.frame.info.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Robolectric starts GameApplication from the manifest, as Android would. Run alone, this is
 * the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void startsSdkFromManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // These two values come from the settings asset and the next three from the config object,
        // so a failure here points at the asset.
        assertEquals("0000000", GameConfig.getUnityAdsGameId());
        assertEquals("ONESTORE_LICENSE_KEY_PLACEHOLDER", GameConfig.getOneStoreLicenseKey());
        assertEquals("https://api.vendor-two.example/", GameConfig.getApiHost());
        assertEquals("https://cdnlog.vendor-two.example/", GameConfig.getCdnLogHost());
        assertEquals("https://pay.vendor-two.example/", GameConfig.getUGCoinHost());

        // setup() runs create through resume, so Core holds this activity; destroy clears it
        // because it is still the current one.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), Core.getGameActivity());
        controller.pause().stop().destroy();
        assertNull(Core.getGameActivity());
    }
}
