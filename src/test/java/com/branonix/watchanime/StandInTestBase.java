package com.branonix.watchanime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import sites.SiteStandIn;

/**
 * Serves a catalog through the sites' stand-in, and waits for the presenters' answers.
 */
public abstract class StandInTestBase {
    protected HttpsServer server;

    protected static String title(String listUrl, String detailUrl, String name) {
        return listUrl + "\t" + detailUrl + "\t" + name + "\thttps://gogo-stream.com/1.png\t1 hour\tAbout " + name;
    }

    protected void serve(List<String> catalog) throws Exception {
        Path file = Files.createTempFile("catalog", ".tsv");
        serve(Files.write(file, catalog));
        // The stand-in has read the file at its start.
        Files.delete(file);
    }

    protected void serve(Path catalog) throws Exception {
        stopServer();
        server = SiteStandIn.start(catalog);
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    /** Runs the main looper until the condition holds; the presenters answer from another thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets a request that should change nothing get its answer. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
