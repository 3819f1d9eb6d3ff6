/*
 * Tests IpAddressInfo's CDN reporting: URLs launched and not completed are posted to /cdn/timeout
 * by a check that runs on the main looper, errors are posted to /cdn/error and add to a stored
 * count, and URL hosts resolve to IP strings. Each test points the CDN log host at a MockWebServer
 * on loopback, builds an activity, advances the main looper with ShadowLooper, then reads what the
 * server received.
 */
package com.welnemex.sdk.frame.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.black.tools.data.SharedPreUtils;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.config.RequestControl;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * CDN load tracking, CDN error reports and host addresses. The CDN log host is a
 * server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class IpAddressInfoTest {

    /**
     * Both URLs use the host localhost, so each report carries ip=127.0.0.1.
     */
    private static final String A = "http://localhost/a.png";
    private static final String B = "http://localhost/b.png";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server and request
     * queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must run before any launch or error call so that reports reach this server; report paths
        // then start at the root, such as /cdn/timeout.
        GameConfig.getConfig().setCdnLogHost(server.url("/").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The report switches are static, so a test that turns them off would silence the tests
        // after it unless they are restored here.
        RequestControl.cdnResourcesTimeoutReport = true;
        RequestControl.cdnResourcesErrorReport = true;
        server.shutdown();
    }

    private String nextReport(String path) throws InterruptedException {
        // takeRequest returns null after 5 seconds without a request, so a missing report fails
        // here with a NullPointerException, not an assertion error.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        return request.getBody().readUtf8();
    }

    /**
     * Builds the expected form pair, escaping only ':' and '/'; for example, field("url", A) gives
     * url=http%3A%2F%2Flocalhost%2Fa.png.
     */
    private static String field(String name, String value) {
        return name + "=" + value.replace(":", "%3A").replace("/", "%2F");
    }

    @Test
    public void reportsUrlsStillPendingAfterCycle() throws Exception {
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, A);
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, B);
        // B completes, so only A is still pending when the check runs.
        IpAddressInfo.cdnResourcesRequestFlowComplete(activity, B);
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);

        assertEquals(field("url", A) + "&ip=127.0.0.1", nextReport("/cdn/timeout"));
    }

    @Test
    public void urlLaunchedLaterGoesInNextCheck() throws Exception {
        // A launches at 0 s and is reported by 35 s. B launches at 10 s, after that cycle has
        // begun, and is reported only by 45 s.
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, A);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, B);
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(field("url", A) + "&ip=127.0.0.1", nextReport("/cdn/timeout"));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(field("url", B) + "&ip=127.0.0.1", nextReport("/cdn/timeout"));
    }

    @Test
    public void checkWithoutGameActivityComesAgain() throws Exception {
        // With no game activity, the check sends nothing but keeps A pending; the next check, once
        // an activity is set, reports A.
        Core.setGameActivity(null);
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, A);
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        assertEquals(0, server.getRequestCount());

        Core.setGameActivity(activity);
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        assertEquals(field("url", A) + "&ip=127.0.0.1", nextReport("/cdn/timeout"));
    }

    @Test
    public void completingUntrackedUrlShowsDebugToast() {
        // The debug toast shows only when the app is debuggable.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, A);
        // B was never launched, so completing it raises a toast that names B.
        IpAddressInfo.cdnResourcesRequestFlowComplete(activity, B);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(B));

        // Completing A leaves nothing pending, so the check sends no request.
        IpAddressInfo.cdnResourcesRequestFlowComplete(activity, A);
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void reportsErrorAndCountsIt() throws Exception {
        server.enqueue(new MockResponse());
        IpAddressInfo.cdnResourcesRequestFlowError(activity, A, "status=404");

        // The '=' in the extra data arrives as %3D, which field() does not escape, so it is
        // written out here.
        assertEquals(field("url", A) + "&ip=127.0.0.1&extData=status%3D404", nextReport("/cdn/error"));
        // The count can be stored after the request arrives, so this polls for up to 100 × 20 ms =
        // 2 s.
        for (int i = 0; i < 100 && SharedPreUtils.getInt(activity, IpAddressInfo.KEY_CDN_ERROR_REPORT_NUM, 0) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, SharedPreUtils.getInt(activity, IpAddressInfo.KEY_CDN_ERROR_REPORT_NUM, 0));
    }

    @Test
    public void switchedOffReportsSendNothingButDropUrls() throws Exception {
        RequestControl.cdnResourcesTimeoutReport = false;
        RequestControl.cdnResourcesErrorReport = false;
        IpAddressInfo.cdnResourcesRequestFlowError(activity, B, "");
        // With both switches off, the error sends nothing and A is dropped. After timeouts are
        // turned back on, the first report names only B.
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, A);
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        assertEquals(0, server.getRequestCount());
        assertEquals(0, SharedPreUtils.getInt(activity, IpAddressInfo.KEY_CDN_ERROR_REPORT_NUM, 0));

        RequestControl.cdnResourcesTimeoutReport = true;
        IpAddressInfo.cdnResourcesRequestFlowLaunch(activity, B);
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        assertEquals(field("url", B) + "&ip=127.0.0.1", nextReport("/cdn/timeout"));
    }

    @Test
    public void resolvesHostOfUrl() {
        assertEquals("127.0.0.1", IpAddressInfo.getHostIpByHostName("http://localhost:8080/a.png"));
        // The port is ignored, an ftp URL gives null, and a host under .invalid, which never
        // resolves, gives "UnknownHost".
        assertNull(IpAddressInfo.getHostIpByHostName("ftp://localhost/a.png"));
        assertEquals("UnknownHost", IpAddressInfo.getHostIpByHostName("https://no-such-host.invalid/a.png"));
    }
}
