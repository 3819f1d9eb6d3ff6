/*
 * Runs UnityAdsApi against the ads library used in tests, with a MockWebServer set as the API
 * host, and records each game callback as a string. The methods run in name order because the
 * singleton keeps its state between tests. Test a checks readiness, showing, and the start and end
 * reports; b drives finish and error outcomes straight through the added listeners; c checks the
 * refusals that send no report.
 */
package com.welnemex.sdk.core.thirdparty.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.ads.AddedListeners;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.GameConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rewarded ads on the ad stand-in, reported to the API host, a server on loopback.
 * UnityAdsApi is a singleton, so the job runs first, before any other test has readied a placement.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnityAdsApiTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final ISDK.AdsListener listener = new ISDK.AdsListener() {
        @Override
        public void onAdsReady(boolean ready) {
            events.add("ready " + ready);
        }

        @Override
        public void onAdsStart() {
            events.add("start");
        }

        @Override
        public void onAdsFinish(boolean reward) {
            events.add("finish " + reward);
        }

        @Override
        public void onAdsError() {
            events.add("error");
        }
    };
    private final UnityAdsApi api = UnityAdsApi.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        GameConfig.getConfig().setApiHost(server.url("/").toString());
        // advertReady refuses without a user id, as test c shows, and every report carries this
        // one.
        SdkUserInfo.getInstance().setUserId("u1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void assertReports(String placementId, String... eventStates) throws InterruptedException {
        for (String eventState : eventStates) {
            String[] parts = eventState.split(" ");
            // Matches LogReportControl's put order; e.g. adsend 3 for placement skippable expects
            // userId=u1&network=unity&placementId=skippable&event=adsend&state=3.
            assertEquals("userId=u1&network=unity&placementId=" + placementId + "&event=" + parts[0] + "&state=" + parts[1],
                    server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        }
    }

    @Test
    public void a_readiesAndShowsRewardedAd() throws Exception {
        assertFalse(api.advertShow(activity));

        // The first call initialises UnityAds and returns false; the second is still false while
        // the ready event waits.
        assertFalse(api.advertReady(activity, "rewarded", listener));
        assertTrue(UnityAds.isInitialized());
        assertFalse(api.advertReady(activity, "rewarded", listener));
        assertTrue(events.isEmpty());
        // The ready event arrives through the main looper, so events stays empty until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ready true"), events);
        assertTrue(api.advertReady(activity, "rewarded", listener));

        // One empty 200 answer for each of the two reports.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        assertTrue(api.advertShow(activity));
        // start and finish true are already recorded when show returns.
        assertEquals(Arrays.asList("ready true", "start", "finish true"), events);
        // Reports go out on LogReportControl's background thread, so each takeRequest waits up to
        // 5 s.
        assertReports("rewarded", "adsstart 1", "adsend 1");
    }

    @Test
    public void b_skippedOrFailedAdGrantsNoReward() throws Exception {
        // A new placement name keeps these reports apart from those of test a.
        api.advertReady(activity, "skippable", listener);
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse());
        }
        for (IUnityAdsListener added : AddedListeners.all()) {
            // SKIPPED must give finish false with state 3, ERROR finish false with state 0, and
            // the error callback error with state 0, as the two assertions below pair them.
            added.onUnityAdsFinish("skippable", UnityAds.FinishState.SKIPPED);
            added.onUnityAdsFinish("skippable", UnityAds.FinishState.ERROR);
            added.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "skippable");
        }
        assertEquals(Arrays.asList("finish false", "finish false", "error"), events);
        assertReports("skippable", "adsend 3", "adsend 0", "adsend 0");
    }

    @Test
    public void c_refusesWithoutUserActivityOrListener() {
        // A missing listener, activity or user id each refuses, and the request count of 0 shows
        // that no report was sent.
        assertFalse(api.advertReady(activity, "rewarded", null));
        assertFalse(api.advertReady(null, "rewarded", listener));
        SdkUserInfo.getInstance().setUserId(null);
        assertFalse(api.advertReady(activity, "rewarded", listener));
        assertFalse(api.advertShow(activity));
        assertEquals(0, server.getRequestCount());
    }
}
