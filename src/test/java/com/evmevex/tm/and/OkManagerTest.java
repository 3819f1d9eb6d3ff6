/*
 * Pins down OkManager's resumable download against a MockWebServer whose dispatcher serves the
 * payload from the offset in the Range header. Each download starts a manager and blocks on a
 * latch that onComplete or onDownloadFail releases. Per the tests, every run first sends a request
 * without Range, then, if the local file is shorter, one with Range from the file length. A 200 to
 * that ranged request restarts the file, an error status fails, and stop leaves a partial file
 * that a later start resumes.
 */
package com.evmevex.tm.and;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OkManager downloads from a server on loopback that honours "Range: bytes=N-".
 */
@RunWith(RobolectricTestRunner.class)
public class OkManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled from seed 7, so every run gets the same 5000 bytes, and a 2048-byte prefix stands for
     * a partial file.
     */
    private final byte[] payload = new byte[5000];
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(payload);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // Drops every non-digit, so bytes=2048- gives 2048. A missing header serves all
                // bytes with 200; a present one serves payload.length - from bytes with 206, e.g.
                // 5000 - 2048 = 2952.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(payload, from, payload.length - from));
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs one download to its end and answers whether it completed. */
    private boolean download(String url) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous listener set the result; a fail releases the
        // latch but leaves the flag false.
        final boolean[] completed = new boolean[1];
        manager(url, completed, done).start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return completed[0];
    }

    /**
     * Writes into the temporary folder, where the tests expect the file under the url's last path
     * segment, a.zip.
     */
    private OkManager manager(String url, final boolean[] completed, final CountDownLatch done) {
        return new OkManager(url, new OkManager.IProgress() {
            @Override
            public void onProgress(int percent, long downSize, long totalSize) {
            }

            @Override
            public void onComplete() {
                completed[0] = true;
                done.countDown();
            }

            @Override
            public void onDownloadFail() {
                done.countDown();
            }
        }, folder.getRoot());
    }

    @Test
    public void downloadsWholeFile() throws Exception {
        assertTrue(download(server.url("/pack/a.zip").toString()));
        assertArrayEquals(payload, Files.readAllBytes(new File(folder.getRoot(), "a.zip").toPath()));
    }

    @Test
    public void resumesFromFileLengthAndSkipsWholeFile() throws Exception {
        File file = new File(folder.getRoot(), "a.zip");
        Files.write(file.toPath(), Arrays.copyOf(payload, 2048));

        assertTrue(download(server.url("/pack/a.zip").toString()));
        assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
        // Requests are taken in arrival order: the first has no Range, and the second resumes at
        // the file length, 2048.
        assertNull(server.takeRequest().getHeader("Range"));
        assertEquals("bytes=2048-", server.takeRequest().getHeader("Range"));

        // With the file already whole, this run sends only the Range-less request, so the server
        // has seen 3 requests in all.
        assertTrue(download(server.url("/pack/a.zip").toString()));
        assertNull(server.takeRequest().getHeader("Range"));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void errorStatusFailsAndIgnoredRangeRestartsFile() throws Exception {
        File file = new File(folder.getRoot(), "a.zip");
        byte[] part = Arrays.copyOf(payload, 2048);
        Files.write(file.toPath(), part);
        String url = server.url("/pack/a.zip").toString();
        // Responses now come in enqueue order, whatever Range header each request carries.
        server.setDispatcher(new QueueDispatcher());

        server.enqueue(new MockResponse().setBody(new Buffer().write(payload)));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error"));
        assertFalse(download(url));
        // A 404 on the first request fails as well, and neither failure touches the 2048 bytes
        // already on disk.
        server.enqueue(new MockResponse().setResponseCode(404).setBody(new Buffer().write(new byte[2048])));
        assertFalse(download(url));
        assertArrayEquals(part, Files.readAllBytes(file.toPath()));

        server.enqueue(new MockResponse().setBody(new Buffer().write(payload)));
        // The ranged request gets 200 and the whole payload, which must replace the file; appended
        // after the 2048 bytes, it would hold 7048.
        server.enqueue(new MockResponse().setBody(new Buffer().write(payload)));
        assertTrue(download(url));
        assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void stopMidDownloadReportsNoCompletionUntilResumed() throws Exception {
        File file = new File(folder.getRoot(), "a.zip");
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setBody(new Buffer().write(payload)));
        // Throttled to 1024 bytes every 200 ms, so the transfer is still running when stop is
        // called.
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(payload))
                .throttleBody(1024, 200, TimeUnit.MILLISECONDS));
        CountDownLatch done = new CountDownLatch(1);
        OkManager manager = manager(server.url("/pack/a.zip").toString(), new boolean[1], done);
        manager.start();
        for (int i = 0; i < 500 && file.length() == 0; i++) {
            Thread.sleep(10);
        }
        manager.stop();

        // After stop, neither callback may fire, so the latch must stay closed for a second.
        assertFalse(done.await(1, TimeUnit.SECONDS));
        int from = (int) file.length();
        assertTrue(from > 0 && from < payload.length);

        server.enqueue(new MockResponse().setBody(new Buffer().write(payload)));
        // Only the remainder from the stopped length is served, so the file matches only if the
        // same manager resumes by appending there.
        server.enqueue(new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(payload, from, payload.length - from)));
        manager.start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failedRequestReportsFail() throws Exception {
        String url = server.url("/pack/a.zip").toString();
        // The refused connection must end in onDownloadFail rather than leave the latch waiting.
        server.shutdown();
        assertEquals(false, download(url));
    }
}
