package com.mz.tour;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubServer;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds; starts the stand-in backend the app is pointed at. */
public class TestUtil {
    private static StubServer backend;

    /** The stand-in backend, started once; lyapp.host points the app's Urls at it. */
    public static synchronized StubServer backend() {
        if (backend == null) {
            backend = StubServer.start(0);
            System.setProperty("lyapp.host", backend.baseUrl());
        }
        return backend;
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
