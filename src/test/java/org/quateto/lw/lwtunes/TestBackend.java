package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.StandInServer;

import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the stand-in backend, started once and named to SERVER.URL(), and a wait that idles
 * the main looper while the app's requests come back.
 */
public class TestBackend {
    private static StandInServer server;
    private static Application app;

    static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("lwtunes.server", server.base());
        // each test is a fresh app process: a request the previous test left unfinished must not
        // hold back the same request in this one (Volley queues a repeat behind it)
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            try {
                Field queue = VolleySingleton.class.getDeclaredField("sInstance");
                queue.setAccessible(true);
                if (queue.get(null) != null) ((VolleySingleton) queue.get(null)).getRequestQueue().stop();
                queue.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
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
