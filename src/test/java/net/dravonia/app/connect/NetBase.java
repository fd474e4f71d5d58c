package net.dravonia.app.connect;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import net.dravonia.app.MicroBrowser;
import net.dravonia.app.ui.AppContent;

import org.junit.After;
import org.junit.Before;

/** A page server on 127.0.0.1 (port 0) for the connect tests, and the wait for a started activity. */
abstract class NetBase {
    HttpServer server;
    String base;
    /** The request headers last seen per context path. */
    final Map<String, Headers> seen = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppContent.isLicensed = true;
        AppContent.isAutoStart = false;
        AppContent.showNavigationBar = false;
        MicroBrowser.staticVarInitialized = true;
        MicroBrowser.killme = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    void handle(String path, HttpHandler h) {
        server.createContext(path, ex -> {
            seen.put(path, ex.getRequestHeaders());
            h.handle(ex);
        });
    }

    /** Serves body at path; hdr holds header name/value pairs. */
    void serve(String path, int code, String body, String... hdr) {
        handle(path, ex -> reply(ex, code, body, hdr));
    }

    static void reply(HttpExchange ex, int code, String body, String... hdr) throws IOException {
        for (int i = 0; i < hdr.length; i += 2)
            ex.getResponseHeaders().add(hdr[i], hdr[i + 1]);
        byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** Runs the main looper until the activity starts another one (null after about 5 s). */
    static Intent next(Activity a) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Intent it = shadowOf(a).getNextStartedActivity();
            if (it != null) return it;
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper about ms long, for work posted from other threads. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (about 5 s at most), for work posted from other threads. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
