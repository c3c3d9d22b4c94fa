/*
 * Runs a MockWebServer on loopback and points HttpManager at it. It must therefore be built before
 * the code under test sends anything. reply queues responses that are served in order. take waits
 * up to 5 s for the next request and returns null if none arrives. deliver waits for OkGo's calls
 * to finish, then runs their main-thread callbacks.
 */
package com.galrotia.meihaowmsj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import app.http.HttpManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The shop's server on 127.0.0.1, with HttpManager pointed at it. */
public class ShopServer {
    public final MockWebServer server = new MockWebServer();

    public ShopServer() throws IOException {
        // Port 0 lets the system pick a free port, and the base URL is read back from the server.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        HttpManager.getInstance().baseUrl = server.url("/").toString();
    }

    public void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    public RecordedRequest take() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** Waits for the calls under way, then runs their callbacks on the main thread. */
    public static void deliver() throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().client.dispatcher();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        // This polls every 10 ms until OkGo has no running or queued calls, giving up after 5 s so
        // a stuck call cannot hang the test.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        // The callbacks are posted to the main looper, so they only run once it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void close() throws IOException {
        server.shutdown();
    }
}
