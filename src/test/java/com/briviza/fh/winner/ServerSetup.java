package com.briviza.fh.winner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briviza.fh.winner.net.UrlManager;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the backend stand-in (stubs/server) once and points the app's hosts at it. Call {@link #server()} before
 * anything loads net.UrlConfig (e.g. in @BeforeClass): UrlConfig copies the hosts into constants when it loads.
 */
public final class ServerSetup {
    private static StubServer server;

    private ServerSetup() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
            UrlManager.HOST_APP = server.url();
            UrlManager.HOST_WAP = server.url();
            UrlManager.HOST_IFENG = server.url();
            UrlManager.HOST_PAY = server.url();
            UrlManager.HOST_WEIXIN = server.url();
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (Volley answers there from its own threads), failing after 10 s.
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
