/*
 * Base class for app tests. Before each test it clears PopLoading's singleton and starts an
 * ApiServer on the port of the configured base URL, and after each test it stops whichever server
 * holds that port. Its helpers run the main looper until asynchronous answers arrive, catch the
 * installer launch, read logs, click list rows and check the loading popup. answerAll swaps the
 * ApiServer for a fixed-answer HttpServer on the same port, and restoreServer swaps it back, so
 * they must be called in that order.
 */
package com.privalio.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.privalio.box.stub.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh stand-in API server on the port of R.string.base_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    /**
     * Non-null only between answerAll and restoreServer; while it is set, the ApiServer is
     * stopped.
     */
    private HttpServer replacement;

    @Before
    public void startServer() throws Exception {
        // PopLoading is a process-wide singleton: drop the popup of the previous test's screen
        java.lang.reflect.Field instance = PopLoading.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Using the port of the app's own base URL means the app's requests reach this server
        // unchanged.
        Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        server = new ApiServer(base.getPort()).start();
    }

    @After
    public void stopServer() {
        server.stop();
        if (replacement != null) {
            replacement.stop(0);
        }
    }

    /** Idles the main looper until the condition holds (answers of the server arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers from the server are posted to the main looper, which Robolectric runs only
            // when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The limit is ten seconds of wall-clock time, and the 10 ms sleep gives server
            // threads time to answer.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the installer screen that StringUtils.openFile starts and returns its APK's file name. */
    public static String waitForInstaller() {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each call consumes the next started activity, so any start that is not the installer
            // is dropped while waiting.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0].getData().getLastPathSegment();
    }

    /** Whether an analytics stand-in (tag MobclickAgent or StatService) logged a line containing text. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Clicks the row at that adapter position once it is bound. */
    public static void clickRow(RecyclerView list, int adapterPosition) {
        // Scrolling first gets the row bound, because rows off screen have no view holder.
        list.scrollToPosition(adapterPosition);
        waitFor(() -> list.findViewHolderForAdapterPosition(adapterPosition) != null);
        list.findViewHolderForAdapterPosition(adapterPosition).itemView.performClick();
    }

    /** Whether PopLoading's popup is showing. */
    public static boolean popupShowing() {
        // Only the most recent dialog is inspected.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Puts the stand-in server back after answerAll. */
    public void restoreServer() {
        // Precondition: answerAll must have been called, or replacement is null here.
        replacement.stop(0);
        replacement = null;
        server = new ApiServer(server.getPort()).start();
    }

    /** Replaces the stand-in server by one that answers every request with this status and body. */
    public void answerAll(int status, String body) throws IOException {
        // The server that currently holds the port is stopped first so the new one can bind it,
        // and repeated calls replace the previous fixed server.
        if (replacement != null) {
            replacement.stop(0);
        } else {
            server.stop();
        }
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", server.getPort()), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A positive length sends a fixed-length response; an empty body gives 0, which
            // HttpServer treats as chunked.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        replacement = fixed;
    }
}
