package com.obmevia.foodsafe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * The backend stand-in for tests: one server per test JVM, started before the first test (surefire
 * runs this listener), so the app's hosts (foodsafe.endpoint, foodsafe.upload) point at it before
 * FoodsafeApiManager reads them.
 */
public class TestBackend extends RunListener {

    private static BackendServer server;
    /** Stops the running stand-in; kept in the JVM's properties, which the tests' sandbox shares. */
    private static final String STOP = "foodsafe.backend.stop";

    @Override
    public void testRunStarted(Description description) {
        start();
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) {
            ((Runnable) System.getProperties().get(STOP)).run();
        }
    }

    /** The stand-in's address, e.g. http://127.0.0.1:40123/. */
    public static synchronized String start() {
        if (System.getProperty("foodsafe.endpoint") == null) {
            server = BackendServer.start(0);
            System.getProperties().put(STOP, (Runnable) server::stop);
            String url = server.baseUrl();
            System.setProperty("foodsafe.endpoint", url);
            System.setProperty("foodsafe.upload", url);
        }
        return System.getProperty("foodsafe.endpoint");
    }

    /** Reloads the stand-in's seed: logins, tokens and data as seed.json has them. */
    public static void reset() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(start() + "_stub/reset").openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("reset failed: " + c.getResponseCode());
        }
        c.disconnect();
    }

    /** Takes the stand-in off the network: its port refuses connections until {@link #online()}. */
    public static void offline() {
        ((Runnable) System.getProperties().get(STOP)).run();
    }

    /** Serves again on the same port, with the seed reloaded. */
    public static void online() {
        BackendServer restarted = BackendServer.start(URI.create(start()).getPort());
        System.getProperties().put(STOP, (Runnable) restarted::stop);
    }

    /**
     * Scrolls a list of full pages to its end with the stand-in off the network, and waits until the
     * request for the next page has failed.
     */
    public static void failNextPage(RecyclerView rows, final RecyclerViewBottomUtil.RecyclerTouch touch) throws Exception {
        offline();
        try {
            rows.scrollBy(0, 100000); // the last row of a full page asks for the next one
            org.junit.Assert.assertTrue(touch.isLoading());
            waitFor(() -> !touch.isLoading());
        } finally {
            online();
        }
    }

    /** Runs the main looper (replies come from Retrofit's threads) until done holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The text of the latest toast (ToastUtil shows it in a TextView), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Presses the positive button of the latest dialog (the screens' confirmations). */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
