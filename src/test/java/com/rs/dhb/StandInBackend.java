/*
 * A JUnit rule that runs a fresh BackendServer around each test and points the app's static
 * C.BaseUrl at it, with a polling helper for replies handled on the main looper.
 */
package com.rs.dhb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.rs.dhb.config.C;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for each test and points the app at it; waits for its replies.
 */
public class StandInBackend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0);
        // Set before the test body runs, so every request the app makes reaches this server.
        C.BaseUrl = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs what the main looper holds until done, or for 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns without throwing once 10 s pass, so the assertion after the call reports the
        // failure.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
    }
}
