/*
 * Base class for the Robolectric tests. Before each test it starts a JDK HttpServer on a free
 * loopback port that answers /visu with a fixed HTML page titled TITLE, and keeps that page's URL
 * in page. It also resets the app's statics, so each test starts licensed, without the agreement
 * or autostart, and with full screen, pan-zoom and the SIP setting off. The server stops after
 * each test. Helpers start the micro-browser on a URL, run the main looper, wait for a condition
 * within a time limit, and record the text a view draws.
 */
package net.dravonia.app.micro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.Target;
import net.dravonia.app.ui.AppContent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Serves a visu page on 127.0.0.1, resets the shared statics, and reads what the view draws. */
@RunWith(RobolectricTestRunner.class)
public abstract class MicroBase {
    /**
     * Title of the served page; tests wait until the view draws it.
     */
    static final String TITLE = "Plant 1";
    Context ctx;
    HttpServer server;
    String page;

    @Before
    public void setUp() throws IOException {
        ctx = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back below to build page; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/visu", ex -> {
            byte[] b = ("<html><head><title>" + TITLE + "</title></head><body>visu</body></html>").getBytes();
            // The exact byte count is sent as the length, so the client receives a complete
            // fixed-length body; close ends the exchange.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        page = "http://127.0.0.1:" + server.getAddress().getPort() + "/visu";
        // init runs before the assignments, so they override whatever values it sets.
        AppContent.init();
        AppContent.isLicensed = true;
        AppContent.mShowLicenceAgreement = false;
        AppContent.isAutoStart = false;
        MicroBrowser.staticVarInitialized = true;
        MicroBrowser.useAndroidUI = true;
        MicroBrowser.killme = false;
        MicroBrowser.isLongBackPressed = false;
        MicroBrowser.OEM_NAME = null;
        MicroBrowser.isAppInStore = false;
        MicroBrowserActivity.mIsFullScreen = MicroBrowserActivity.mImmersive = false;
        MicroBrowserActivity.mIsPanZoomEna = MicroBrowserActivity.mDisableCache = false;
        MicroBrowserActivity.mSIP = 0;
        MicroBrowserActivity.loadDataDone = false;
        Target.lastMBUpdParam = null;
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    MicroBrowserActivity startMB(String url) {
        // startURL and station_name are the extras the activity reads; the station name "Plant" is
        // the first entry the view draws.
        Intent i = new Intent(ctx, MicroBrowserActivity.class).putExtra("startURL", url).putExtra("station_name", "Plant");
        return Robolectric.buildActivity(MicroBrowserActivity.class, i).setup().get();
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, so work posted from background threads
        // takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the engine's and Target's threads work (about 5 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, and stops early once done is true. It never fails
        // by itself, so the caller's own assertion reports a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The lines the view draws, as "x,y:line|line|…" with the place of the first line. */
    static String drawn(View v) {
        StringBuilder sb = new StringBuilder();
        // The Canvas has no bitmap. Only the String, float, float, Paint overload of drawText is
        // recorded, so text drawn through other overloads is not captured.
        v.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // The first call adds the rounded position: text "Plant" at (10.4, 20.6) gives
                // "10,21:Plant". Each later call adds "|" and its text.
                sb.append(sb.length() == 0 ? Math.round(x) + "," + Math.round(y) + ":" : "|").append(text);
            }
        });
        return sb.toString();
    }

    static String texts(View v) {
        String s = drawn(v);
        // Drops the "x,y:" prefix. If nothing was drawn, indexOf returns -1 and substring(0)
        // returns the empty string.
        return s.substring(s.indexOf(':') + 1);
    }
}
