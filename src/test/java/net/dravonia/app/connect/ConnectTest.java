/*
 * Drives the Start button of a station's detail screen against the local page server of NetBase
 * and checks which screen the jump picks and with which extras. open builds a one-station list and
 * its detail activity; start clicks Start and waits through next for the started intent; dialog
 * waits for an alert posted from a worker thread. The cases cover page content, schemes,
 * redirects, cookies, auth, a login form, an unreachable host, auto-start retries and cancelling
 * by the menu.
 */
package net.dravonia.app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DeflaterOutputStream;

import net.dravonia.app.FramesetActivity;
import net.dravonia.app.HttpReq;
import net.dravonia.app.MBUpdParam;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.R;
import net.dravonia.app.Target;
import net.dravonia.app.VideoActivity;
import net.dravonia.app.ui.AppContent;
import net.dravonia.app.ui.AppDetailActivity;
import net.dravonia.app.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Connecting to a station from its detail screen's Start: Target's jump and AppBaseActivity's routing. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends NetBase {
    /**
     * Kept so a test can drive lifecycle steps, such as pause, on the screen open made.
     */
    private ActivityController<AppDetailActivity> ctl;
    private AppDetailActivity detail;

    private void open(String url, int mode) {
        // AppContent.ITEMS is static and shared between tests, so it is cleared first; the one
        // station then sits at index 0, which the Pos extra points at.
        AppContent.ITEMS.clear();
        AppContent.Station s = new AppContent.Station("S1", url, 0, AppContent.generateDateString());
        s.setStartMode(mode);
        AppContent.addStation(s);
        // setup takes the activity up to resumed, so the Start button is ready to click.
        ctl = Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("Pos", 0)).setup();
        detail = ctl.get();
    }

    private Intent start(String url, int mode) throws Exception {
        open(url, mode);
        detail.findViewById(R.id.StartButtonDetailView).performClick();
        // next returns null when nothing started within about 5 s.
        return next(detail);
    }

    /**
     * Compares class names, since the started intent carries only a component.
     */
    private static void is(Class<?> c, Intent it) {
        assertEquals(c.getName(), it.getComponent().getClassName());
    }

    private static AlertDialog dialog() throws InterruptedException {
        // The alert is shown by work posted from another thread, so the main looper must keep
        // turning until it appears.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void serveAuth() {
        handle("/", ex -> {
            // Only this exact Authorization value gets the page; any other request gets 401 with
            // realm Plant, which the auth test expects in the dialog message.
            if ("Basic dTpw".equals(ex.getRequestHeaders().getFirst("Authorization")))
                reply(ex, 200, "<html>in</html>");
            else
                reply(ex, 401, "no", "WWW-Authenticate", "Basic realm=\"Plant\"");
        });
    }

    @Test
    public void plainPageOpensWebViewAndHtml5Mode() throws Exception {
        serve("/", 200, "<html><title>T</title>plain</html>");
        // Mode 0 on a plain page gives WebViewActivity with START_MODE_HTML5 false; the default
        // passed to getBooleanExtra is the opposite of the expected value, so a missing extra
        // fails.
        Intent it = start(base + "/", 0);
        is(WebViewActivity.class, it);
        assertEquals(base + "/", it.getStringExtra("startURL"));
        assertFalse(it.getBooleanExtra("START_MODE_HTML5", true));
        // Each start clears the list and builds a new detail screen, so one test can try several
        // modes; mode 1 sets START_MODE_HTML5 true.
        it = start(base + "/", 1);
        is(WebViewActivity.class, it);
        assertTrue(it.getBooleanExtra("START_MODE_HTML5", false));
    }

    @Test
    public void mode2AppletAndVncOpenMicroBrowser() throws Exception {
        serve("/", 200, "<html>plain</html>");
        serve("/im.html", 200, "<html><applet code=\"imaster-lite.class\"></applet></html>");
        serve("/js.html", 200, "<html><script src=\"webvisu.js\"></script></html>");
        // Mode 2 opens MicroBrowserActivity even for a plain page.
        is(MicroBrowserActivity.class, start(base + "/", 2));
        Intent it = start(base + "/im.html", 0);
        is(MicroBrowserActivity.class, it);
        // An applet page opened in mode 0 also goes to MicroBrowserActivity, with MB_URL_DONE set.
        assertTrue(it.getBooleanExtra("MB_URL_DONE", false));
        // A vnc URL needs no server; the jump records isVnc in the static Target.lastMBUpdParam.
        is(MicroBrowserActivity.class, start("vnc://127.0.0.1:5900", 0));
        assertTrue(Target.lastMBUpdParam.isVnc);
        // a webvisu.js page (HTML5 WebVisu) stays in the WebView
        is(WebViewActivity.class, start(base + "/js.html", 0));
    }

    @Test
    public void framesetOpensFramesetActivityWithAbsoluteFrameUrls() throws Exception {
        // Three frame kinds test URL resolution against base + "/fs/": "/a.html" gives base +
        // "/a.html", "b.html" gives base + "/fs/b.html", and the rtsp URL stays as it is.
        serve("/fs/", 200, "<html><frameset rows=\"50%,*\" cols=\"30%,*\"><frame src=\"/a.html\">"
                + "<frame src=\"b.html\"><frame src=\"rtsp://127.0.0.1:1/c\"></frameset></html>");
        Intent it = start(base + "/fs/", 0);
        is(FramesetActivity.class, it);
        // Frames are counted in FRAME_URL_SIZE and numbered from 1 in the FRAME_URL_n extras.
        assertEquals(3, it.getIntExtra("FRAME_URL_SIZE", 0));
        assertEquals(base + "/a.html", it.getStringExtra("FRAME_URL_1"));
        assertEquals(base + "/fs/b.html", it.getStringExtra("FRAME_URL_2"));
        assertEquals("rtsp://127.0.0.1:1/c", it.getStringExtra("FRAME_URL_3"));
        // The same markup in upper case must also be taken as a frameset.
        serve("/up/", 200, "<HTML><FRAMESET ROWS=\"50%,*\" COLS=\"30%,*\"><FRAME SRC=\"/a.html\"><FRAME SRC=\"/b.html\"></FRAMESET></HTML>");
        is(FramesetActivity.class, start(base + "/up/", 0));
    }

    /** HttpReq keeps every cookie, inflates a deflate body and sends long credentials on one header line. */
    @Test
    public void httpReqKeepsEachCookieInflatesDeflateAndSendsLongBasic() throws Exception {
        // The 61 bytes of user, colon and password encode to 84 Base64 characters, more than the
        // 76 at which MIME Base64 wraps lines; the server accepts only the unwrapped form.
        String user = "operator-of-the-plant", pwd = "a-password-of-the-north-plant-station-1";
        String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pwd).getBytes());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // Closing the deflater in try-with-resources finishes the compressed stream before it is
        // served.
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write("<html>in</html>".getBytes());
        }
        // The compressed bytes go through ISO-8859-1 here and in reply, so each byte survives
        // unchanged; two Set-Cookie headers check that neither replaces the other.
        handle("/", ex -> reply(ex, basic.equals(ex.getRequestHeaders().getFirst("Authorization")) ? 200 : 401,
                z.toString("ISO-8859-1"), "Content-Encoding", "deflate", "Set-Cookie", "a=1", "Set-Cookie", "b=2"));
        MBUpdParam p = new MBUpdParam();
        p.wwwAuthorization = HttpReq.getBasicAuthorization(user, pwd, null);
        HttpReq r = new HttpReq(base + "/");
        assertEquals(200, r.loadDataFromUrl(p));
        assertEquals("<html>in</html>", new String(r.data));
        // Cookies are read through Target, so HttpReq must have put both into the shared store.
        String c = Target.getCookie(base + "/");
        assertTrue(c.contains("a=1") && c.contains("b=2"));
        // a failed write (device full) still closes the cache file
        File dir = MicroBrowser.cacheDir;
        // With the cache dir at /dev the name "full" resolves to /dev/full, where every write
        // fails for lack of space; the old dir is restored right after the call.
        MicroBrowser.cacheDir = new File("/dev");
        int len = r.saveDataIntoFile("full");
        MicroBrowser.cacheDir = dir;
        assertEquals(0, len);
        // Lists this process's open descriptors on Linux: none may still point at /dev/full.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(fd.getCanonicalPath().equals("/dev/full"));
    }

    @Test
    public void rtspOpensVideoAndOtherSchemesGoToActionView() throws Exception {
        // Port 1 is never contacted: an rtsp URL goes straight to VideoActivity with the URL in
        // "url".
        Intent it = start("rtsp://127.0.0.1:1/live", 0);
        is(VideoActivity.class, it);
        assertEquals("rtsp://127.0.0.1:1/live", it.getStringExtra("url"));
        // An unsupported scheme is handed to the system as ACTION_VIEW with the same URL as data.
        it = start("ftp://127.0.0.1/x", 0);
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("ftp://127.0.0.1/x", it.getDataString());
    }

    @Test
    public void redirectAndMetaRefreshAreFollowedWithCookies() throws Exception {
        // A chain of three: a 302 to /m/ that sets a cookie, a zero-delay meta refresh to v.html,
        // then an applet page; the intent must carry the final URL.
        serve("/", 302, "", "Location", "/m/", "Set-Cookie", "sid=42");
        serve("/m/", 200, "<html><meta http-equiv=\"refresh\" content=\"0; url=v.html\"></html>");
        serve("/m/v.html", 200, "<html><applet code=\"WebVisu.class\"></applet></html>");
        Intent it = start(base + "/", 0);
        is(MicroBrowserActivity.class, it);
        assertEquals(base + "/m/v.html", it.getStringExtra("startURL"));
        // seen keeps the headers of the last request per path, so this shows the cookie from the
        // first response went out on the third request.
        assertEquals("sid=42", seen.get("/m/v.html").getFirst("Cookie"));
        // The cookie is also copied to the WebView cookie store, where it shows for another path
        // on the host.
        assertTrue(CookieManager.getInstance().getCookie(base + "/x").contains("sid=42"));
    }

    @Test
    public void redirectLoopEndsInError() throws Exception {
        // Two paths redirecting to each other; the jump must give up with the incorrect-link error
        // rather than loop.
        serve("/", 302, "", "Location", "/b");
        serve("/b", 302, "", "Location", "/");
        open(base + "/", 0);
        detail.findViewById(R.id.StartButtonDetailView).performClick();
        // The expected message is errorIs and the error text joined by one space.
        assertEquals(HttpReq.errorIs + " " + HttpReq.errIncorrectLink, shadowOf(dialog()).getMessage());
    }

    @Test
    public void authDialogAndRetryWithBasic() throws Exception {
        serveAuth();
        open(base + "/", 0);
        detail.findViewById(R.id.StartButtonDetailView).performClick();
        AlertDialog d = dialog();
        // The realm from the WWW-Authenticate header appears in the dialog message.
        assertTrue(shadowOf(d).getMessage().toString().contains("Plant"));
        // The dialog view is a LinearLayout whose first two children are the user and password
        // fields.
        LinearLayout fields = (LinearLayout) shadowOf(d).getView();
        ((EditText) fields.getChildAt(0)).setText("u");
        ((EditText) fields.getChildAt(1)).setText("p");
        // The positive button retries with the entered credentials, which then travel on in
        // MB_HTTP_UNAME and MB_HTTP_UPASS.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent it = next(detail);
        is(WebViewActivity.class, it);
        assertEquals("u", it.getStringExtra("MB_HTTP_UNAME"));
        assertEquals("p", it.getStringExtra("MB_HTTP_UPASS"));
    }

    @Test
    public void credentialsInUrlAreSentWithoutAsking() throws Exception {
        serveAuth();
        Intent it = start(base.replace("//", "//u:p@") + "/", 0);
        is(WebViewActivity.class, it);
        assertEquals("u", it.getStringExtra("MB_HTTP_UNAME"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sbcLoginAsksPasswordOnceAndSendsIt() throws Exception {
        // A form posting to /login.cgi is the page that triggers the password question.
        serve("/", 200, "<html><form action=\"/login.cgi\" method=\"post\"></form></html>");
        open(base + "/", 0);
        detail.findViewById(R.id.StartButtonDetailView).performClick();
        AlertDialog d = dialog();
        LinearLayout fields = (LinearLayout) shadowOf(d).getView();
        // The dialog holds a single field, for the password only.
        assertEquals(1, fields.getChildCount());
        ((EditText) fields.getChildAt(0)).setText("secret");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        is(WebViewActivity.class, next(detail));
        // The password is kept per host, so another path on the same host returns it.
        assertEquals("secret", Target.getSbcPassword(detail, base + "/other"));
        // The last request to / carried the password as a cookie, upper-cased from what was typed.
        assertEquals("pwd=SECRET", seen.get("/").getFirst("Cookie"));
    }

    @Test
    public void unreachableStationShowsHttpReqError() throws Exception {
        // Binding port 0 and closing at once yields a port nothing listens on, so the connect is
        // refused.
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ss.close();
        open("http://127.0.0.1:" + ss.getLocalPort() + "/", 0);
        detail.findViewById(R.id.StartButtonDetailView).performClick();
        assertEquals(HttpReq.errorIs + " " + HttpReq.errNoConnection, shadowOf(dialog()).getMessage());
    }

    @Test
    public void autoStartRetriesEvery3sUntilPaused() throws Exception {
        // Backlog 5 lets connects queue; the thread counts each accepted connection and closes it
        // straight away, so every start attempt fails and is counted.
        ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        AtomicInteger tries = new AtomicInteger();
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = ss.accept();
                    tries.incrementAndGet();
                    s.close();
                }
            } catch (Exception e) { /* closed */ }
        });
        // A daemon thread can't keep the JVM alive while blocked in accept; closing ss ends the
        // loop with an exception.
        t.setDaemon(true);
        t.start();
        // These static flags make the detail screen start the station by itself after
        // autoStartDelay, without a click.
        AppContent.isAutoStart = true;
        AppContent.autoStartDelay = 1;
        AppContent.isNewStart = true;
        AppContent.countdownDone = false;
        open("http://127.0.0.1:" + ss.getLocalPort() + "/", 0);
        // run keeps the main looper turning so the posted start and its retries execute.
        run(500);
        int first = tries.get();
        assertTrue(first > 0);
        // 3600 ms spans one 3 s retry interval, so another attempt must arrive, and no error
        // dialog may show during auto start.
        run(3600);
        int second = tries.get();
        assertTrue(second > first);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // After pause no retry may fire: the count stays the same over another 3.6 s.
        ctl.pause();
        run(3600);
        assertEquals(second, tries.get());
        ss.close();
    }

    @Test
    public void openingTheMenuAbandonsTheJump() throws Exception {
        // The reply is held 500 ms so the menu opens while the request is still pending.
        handle("/", ex -> {
            try { Thread.sleep(500); } catch (InterruptedException e) { /* go on */ }
            reply(ex, 200, "<html>late</html>");
        });
        open(base + "/", 0);
        detail.findViewById(R.id.StartButtonDetailView).performClick();
        run(200);
        // Opening the options menu mid-request must drop the jump: the server saw the request, yet
        // nothing starts after it answers.
        detail.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(detail));
        run(1500);
        assertNotNull(seen.get("/"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
