package com.syvador.game.jy_sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.syvador.game.jy_sdk.sdk.SLSDKConfig;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the SL backend stand-in (stubs/sl-server) at the manifest's address, waits for results
 * from other threads, and taps views as a person would.
 */
public class TestSupport {

    private static Process backend;
    private static long lastTap;

    public static void startBackend() throws Exception {
        URL url = new URL(SLSDKConfig.getInstance().getServerUrl());
        if (listening(url.getPort())) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        backend = new ProcessBuilder(java, "stubs/sl-server/SLServer.java", String.valueOf(url.getPort()))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!listening(url.getPort())) {
            if (System.currentTimeMillis() > end || !backend.isAlive()) {
                fail("the SL backend stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until done holds, for work that comes back from another thread. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Moves the clock a second past the last tap of this run (Robolectric's clock restarts with
     * each test, the last tap that isFastClick saw does not).
     */
    public static void later() {
        long target = Math.max(SystemClock.elapsedRealtime(), lastTap) + 1000;
        ShadowSystemClock.advanceBy(Duration.ofMillis(target - SystemClock.elapsedRealtime()));
        lastTap = target;
    }

    /**
     * Clicks a view after later(), so that isFastClick lets it through.
     */
    public static void tap(View view) {
        later();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
