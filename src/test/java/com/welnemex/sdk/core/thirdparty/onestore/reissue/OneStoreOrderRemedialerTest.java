/*
 * Runs OneStoreOrderRemedialer against a MockWebServer set as the pay host, with purchases put
 * straight into the billing library's unconsumed list. A delivered purchase must be posted once
 * and then leave that list. An undelivered one, from a non-zero code or a failed call, must stay.
 */
package com.welnemex.sdk.core.thirdparty.onestore.reissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.StorePurchases;
import com.welnemex.sdk.frame.info.GameConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Unconsumed ONE Store purchases are reissued through the pay host, a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class OneStoreOrderRemedialerTest {

    private final MockWebServer server = new MockWebServer();
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<PurchaseData> store = StorePurchases.unconsumed();

    @Before
    public void setUp() throws Exception {
        server.start();
        // GameConfig reads this host on each request, so the reissue posts reach the mock server.
        GameConfig.getConfig().setUGCoinHost(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The unconsumed list is static, so clearing it keeps one test's purchases out of the
        // next.
        store.clear();
        server.shutdown();
    }

    private static PurchaseData purchase(String orderId) throws Exception {
        // The token repeats the orderId, e.g. o1 gives token-o1, which nextOrder checks for.
        return new PurchaseData("{\"orderId\":\"" + orderId + "\",\"productId\":\"gem_100\",\"purchaseToken\":\"token-"
                + orderId + "\"}", "signature");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 × 20 ms = 5 s, since delivery and consumption finish on other threads.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String nextOrder() throws InterruptedException {
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body, body.contains("purchaseToken=token-"));
        // Keeps the value of the orderId form field, e.g. orderId=o1&productId=gem_100 gives o1.
        return body.replaceAll(".*orderId=([^&]*).*", "$1");
    }

    @Test
    public void reissuesAndConsumesUnconsumedPurchases() throws Exception {
        OneStoreOrderRemedialer remedialer = OneStoreOrderRemedialer.getInstance();
        // The first call, with nothing to reissue, still creates the client that later calls
        // reuse.
        remedialer.resubmitOrder(app);
        PurchaseClient client = remedialer.getPurchaseClient();
        assertNotNull(client);

        store.add(purchase("o1"));
        store.add(purchase("o2"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        remedialer.resubmitOrder(app);
        assertEquals("o1", nextOrder());
        assertEquals("o2", nextOrder());
        await(store::isEmpty);

        // Nothing is left unconsumed, so this call posts nothing and the count stays at 2.
        remedialer.resubmitOrder(app);
        assertSame(client, remedialer.getPurchaseClient());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void undeliveredPurchaseStaysUnconsumed() throws Exception {
        store.add(purchase("o3"));
        // A code of 1 means not delivered, so onFailed logs once and the purchase stays.
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        OneStoreOrderRemedialer.getInstance().resubmitOrder(app);
        assertEquals("o3", nextOrder());
        await(() -> ShadowLog.getLogsForTag("OSOrderReissueCallback").size() == 1);
        assertEquals(1, store.size());

        // With the server down, the post fails, onFailed logs a second line, and the purchase
        // still stays.
        server.shutdown();
        OneStoreOrderRemedialer.getInstance().resubmitOrder(app);
        await(() -> ShadowLog.getLogsForTag("OSOrderReissueCallback").size() == 2);
        assertEquals(1, store.size());
    }
}
