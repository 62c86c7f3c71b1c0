package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StandInServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the stand-in backend, started once and named to SERVER.URL(), and a wait that idles
 * the main looper while the app's requests come back.
 */
public class TestBackend {
    private static StandInServer server;

    static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("lwtunes.server", server.base());
        return server;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
