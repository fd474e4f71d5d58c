/*
 * Builds each web screen from an intent like the one another screen sends and checks its behaviour
 * through Robolectric's shadow WebView: start URL and toolbar, data URLs and downloads saved to
 * storage, downloads opened by type, SSL and HTTP auth questions, webvisu links analysed on a
 * worker thread, frame counts, reuse of the single-top window, image display, child windows and
 * DownloadManager completion. The helper web replaces the fields web and wv with a new screen on
 * each call and returns its WebViewClient, so later checks act on the newest screen.
 */
package net.dravonia.app.connect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.LongConsumer;

import net.dravonia.app.FramesetActivity;
import net.dravonia.app.ImageViewerActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.PdfViewerActivity;
import net.dravonia.app.R;
import net.dravonia.app.SSLBypass;
import net.dravonia.app.ui.SingleTopActivity;
import net.dravonia.app.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** WebViewActivity, FramesetActivity, SingleTopActivity and ImageViewerActivity from their own intents. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends NetBase {
    private WebViewActivity web;
    private WebView wv;

    /**
     * SHOW_NAVIGATION_BAR decides whether the toolbar is shown.
     */
    private WebViewClient web(String url, boolean nav) {
        Intent i = new Intent().putExtra("startURL", url).putExtra("SHOW_NAVIGATION_BAR", nav);
        web = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        wv = web.findViewById(R.id.mainWebView);
        return shadowOf(wv).getWebViewClient();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private static void is(Class<?> c, Intent it) {
        assertEquals(c.getName(), it.getComponent().getClassName());
    }

    @Test
    public void webViewLoadsStartUrlWithNavigationBar() {
        // Without the flag the toolbar is GONE; with it, VISIBLE.
        web(base + "/p.html", false);
        assertEquals(View.GONE, web.findViewById(R.id.mainToolbarLayout).getVisibility());
        web(base + "/p.html", true);
        assertEquals(base + "/p.html", shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.mainToolbarLayout).getVisibility());
        // Two history entries give the back and forward buttons something to act on; the shadow
        // counts each call.
        shadowOf(wv).pushEntryToHistory(base + "/a");
        shadowOf(wv).pushEntryToHistory(base + "/b");
        web.findViewById(R.id.webBackwardButton).performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        web.findViewById(R.id.webForwardButton).performClick();
        assertEquals(1, shadowOf(wv).getGoForwardInvocations());
        web.findViewById(R.id.webRefreshButton).performClick();
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        web.findViewById(R.id.mainCloseButton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void dataUrlAndDownloadAreSavedInStorage() throws Exception {
        // A data URL that names its file is not loaded but decoded and written as hello.txt into
        // the storage dir of the app name.
        web(base + "/", false).shouldOverrideUrlLoading(wv, "data:text/plain;name=hello.txt;base64,SGVsbG8=");
        File dir = MicroBrowser.getStorageDirectory(web, web.getAppName());
        assertEquals("Hello", read(new File(dir, "hello.txt")));
        serve("/r.csv", 200, "1,2");
        shadowOf(wv).getDownloadListener().onDownloadStart(base + "/r.csv", "UA", null, "text/csv", 3);
        assertFalse(new File(dir, "r.csv").exists()); // the download runs on its own thread
        until(() -> new File(dir, "r.csv").exists());
        assertEquals("1,2", read(new File(dir, "r.csv")));
        // two files redirecting to each other are asked for 11 times, then the download stops
        int[] hits = new int[1];
        // A context on /l matches /l0.csv and /l1.csv by prefix; each hit redirects to the other
        // file in turn, e.g. hit 1 goes to l1.csv and hit 2 to l0.csv.
        handle("/l", ex -> reply(ex, 308, "", "Location", base + "/l" + (++hits[0] % 2) + ".csv"));
        shadowOf(wv).getDownloadListener().onDownloadStart(base + "/l0.csv", "UA", null, "text/csv", 3);
        until(() -> hits[0] >= 11);
        // The extra 300 ms shows that no twelfth request follows.
        run(300);
        assertEquals(11, hits[0]);
    }

    @Test
    public void downloadedDocumentsOpenByType() throws Exception {
        serve("/d.pdf", 200, "%PDF-1.4");
        serve("/p.jpg", 200, "jpg");
        serve("/a.zip", 200, "zip");
        serve("/x.pdf", 200, "%PDF-1.4");
        web(base + "/", false);
        DownloadListener dl = shadowOf(wv).getDownloadListener();
        // a file that can't be written (a folder of its name) is not opened
        new File(MicroBrowser.getStorageDirectory(web, web.getAppName()), "x.pdf").mkdirs();
        dl.onDownloadStart(base + "/x.pdf", "UA", null, "application/pdf", 8);
        dl.onDownloadStart(base + "/d.pdf", "UA", null, "application/pdf", 8);
        // Only d.pdf opens, in PdfViewerActivity with its file URI, and no second start is pending
        // from x.pdf.
        Intent pdf = next(web);
        is(PdfViewerActivity.class, pdf);
        assertTrue(pdf.getData().toString().endsWith("/d.pdf"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // An image asks first with a dialog naming the file; Open then starts ImageViewerActivity
        // with the MIME type.
        dl.onDownloadStart(base + "/p.jpg", "UA", null, "image/jpeg", 3);
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("p.jpg", ((TextView) ask.findViewById(R.id.textView_filename)).getText().toString());
        ask.findViewById(R.id.button_open).performClick();
        // idleFor moves the looper clock 300 ms on, so a start posted with a delay after the
        // button runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent it = shadowOf(web).getNextStartedActivity();
        is(ImageViewerActivity.class, it);
        assertEquals("image/jpeg", it.getType());
        Dialog jpg = ask;
        // A zip also gets the dialog; waiting for a dialog other than the image one keeps the old
        // dialog from being read.
        dl.onDownloadStart(base + "/a.zip", "UA", null, "application/zip", 3);
        until(() -> ShadowDialog.getLatestDialog() != jpg);
        ask = ShadowDialog.getLatestDialog();
        assertEquals("a.zip", ((TextView) ask.findViewById(R.id.textView_filename)).getText().toString());
    }

    @Test
    public void sslErrorAsksAndYesForeverIsRememberedForTheHost() {
        String url = "https://127.0.0.1:9/s.html";
        boolean[] proceeded = new boolean[2];
        // The handler only records proceed; an SslError with a null certificate is enough to raise
        // the question.
        web(url, false).onReceivedSslError(wv, new SslErrorHandler() {
            @Override public void proceed() { proceeded[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, url));
        shadowOf(getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Yes and No sit on the positive and negative buttons; the neutral button is the
        // remember-for-the-host choice clicked next.
        assertEquals(web.getString(R.string.yes), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(web.getString(R.string.no), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(proceeded[0]);
        // The choice then holds for the host on another port and path.
        assertTrue(new SSLBypass(web).isBypassForUrlEnabled("https://127.0.0.1/other"));
        // A new screen for the same host proceeds at once, so the latest dialog is still d.
        WebViewClient c = web(url, false);
        c.onReceivedSslError(wv, new SslErrorHandler() {
            @Override public void proceed() { proceeded[1] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, url));
        shadowOf(getMainLooper()).idle();
        assertTrue(proceeded[1]);
        assertSame(d, ShadowDialog.getLatestDialog());
        // a link to another host asks again, and the question dismissed by Back cancels the load
        String other = "https://localhost:9/o.html";
        // Following a link to localhost, a different host, must ask again.
        c.shouldOverrideUrlLoading(wv, other);
        boolean[] cancelled = new boolean[1];
        c.onReceivedSslError(wv, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, other));
        shadowOf(getMainLooper()).idle();
        assertNotSame(d, ShadowDialog.getLatestDialog());
        // cancel stands for Back, and the handler's cancel must run.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void httpAuthRequestAsksAndReloadsWithCredentials() {
        String[] got = new String[2];
        WebViewClient c = web(base + "/p.html", false);
        // The first request asks with a dialog; its OK stores the credentials and reloads the
        // start URL.
        c.onReceivedHttpAuthRequest(wv, new HttpAuthHandler(), "127.0.0.1", "Plant");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(d).getView();
        ((EditText) fields.getChildAt(0)).setText("u");
        ((EditText) fields.getChildAt(1)).setText("p");
        // Loading about:blank first makes the reload of the start URL show as the last loaded URL.
        wv.loadUrl("about:blank");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(base + "/p.html", shadowOf(wv).getLastLoadedUrl());
        // A second request for the same host and realm is answered from the stored credentials
        // with no dialog.
        c.onReceivedHttpAuthRequest(wv, new HttpAuthHandler() {
            @Override public void proceed(String user, String pwd) { got[0] = user; got[1] = pwd; }
        }, "127.0.0.1", "Plant");
        assertEquals("u", got[0]);
        assertEquals("p", got[1]);
    }

    @Test
    public void webVisuLinkIsAnalysedAndOpensMicroBrowser() throws Exception {
        serve("/webvisu.htm", 200, "<html><applet code=\"webvisu.class\"></applet></html>", "Server", "PLC");
        WebViewClient c = web(base + "/", false);
        // true means the WebView does not load the link itself; the analysis starts
        // MicroBrowserActivity from a worker thread.
        assertTrue(c.shouldOverrideUrlLoading(wv, base + "/webvisu.htm"));
        assertNull(shadowOf(web).getNextStartedActivity()); // the analysis runs on its own thread
        Intent it = next(web);
        is(MicroBrowserActivity.class, it);
        assertEquals(base + "/webvisu.htm", it.getStringExtra("startURL"));
        // a page the analysis can't load, or a redirect loop, goes to the WebView, which shows the error
        handle("/b/webvisu.htm", ex -> reply(ex, 308, "", "Location", base + "/c/webvisu.htm"));
        handle("/c/webvisu.htm", ex -> reply(ex, 308, "", "Location", base + "/b/webvisu.htm"));
        for (String u : new String[] {base + "/no/webvisu.htm", base + "/b/webvisu.htm"}) {
            c.shouldOverrideUrlLoading(wv, u);
            // On failure the WebView is made to load the link itself, which shows as its last
            // loaded URL.
            until(() -> u.equals(shadowOf(wv).getLastLoadedUrl()));
            assertEquals(u, shadowOf(wv).getLastLoadedUrl());
        }
    }

    @Test
    public void framesetLoadsEachFrameOrRefusesItsCount() {
        int[] ids = {R.id.webview1, R.id.webview2, R.id.webview3, R.id.webview4, R.id.webview5, R.id.webview6};
        // 5 comes last because it is refused: a toast names the count and the screen finishes,
        // ending the loop; 2, 3, 4 and 6 each get one WebView per frame.
        for (int n : new int[] {2, 3, 4, 6, 5}) {
            Intent i = new Intent().putExtra("FRAME_URL_SIZE", n);
            for (int k = 1; k <= n; k++)
                i.putExtra("FRAME_URL_" + k, base + "/f" + k);
            // Only create runs first, so a refused count is checked before start; the frames are
            // loaded once start runs.
            ActivityController<FramesetActivity> c = Robolectric.buildActivity(FramesetActivity.class, i).create();
            FramesetActivity f = c.get();
            if (n == 5) {
                assertTrue(ShadowToast.getTextOfLatestToast().contains("5"));
                assertTrue(f.isFinishing());
                break;
            }
            c.start();
            for (int k = 0; k < n; k++)
                assertEquals(base + "/f" + (k + 1), shadowOf((WebView) f.findViewById(ids[k])).getLastLoadedUrl());
        }
    }

    private FramesetActivity frameset(boolean trust) {
        // Two frames, with MB_TRUST_CERT as given.
        Intent i = new Intent().putExtra("FRAME_URL_SIZE", 2).putExtra("FRAME_URL_1", base + "/f1")
                .putExtra("FRAME_URL_2", base + "/f2").putExtra("MB_TRUST_CERT", trust);
        return Robolectric.buildActivity(FramesetActivity.class, i).setup().get();
    }

    /** A frame's webvisu.htm link is analysed off the UI thread, trusts no other connection, and loads on failure. */
    @Test
    public void framesetAnalysesWebVisuLinksOffTheUiThread() throws Exception {
        handle("/slow/webvisu.htm", ex -> {
            try { Thread.sleep(800); } catch (InterruptedException e) { /* go on */ }
            reply(ex, 200, "<html><applet code=\"webvisu.class\"></applet></html>", "Server", "PLC");
        });
        serve("/x/webvisu.htm", 308, "", "Location", "/y/webvisu.htm");
        serve("/y/webvisu.htm", 308, "", "Location", "/x/webvisu.htm");
        // The default SSL socket factory is saved to show the analysis leaves it unchanged, even
        // with the bypass set for base.
        Object sf = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
        FramesetActivity f = frameset(false);
        new SSLBypass(f).setBypassForUrl(base, true);
        WebView v = f.findViewById(R.id.webview1);
        WebViewClient c = shadowOf(v).getWebViewClient();
        long t = System.currentTimeMillis();
        assertTrue(c.shouldOverrideUrlLoading(v, base + "/slow/webvisu.htm"));
        // It returns within 500 ms though the server waits 800 ms, so the analysis does not block
        // the calling thread.
        assertTrue(System.currentTimeMillis() - t < 500);
        is(MicroBrowserActivity.class, next(f));
        assertSame(sf, javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory());
        // a missing page and a redirect loop hand the link to the WebView
        for (String u : new String[] {base + "/none/webvisu.htm", base + "/x/webvisu.htm"}) {
            c.shouldOverrideUrlLoading(v, u);
            until(() -> u.equals(shadowOf(v).getLastLoadedUrl()));
            assertEquals(u, shadowOf(v).getLastLoadedUrl());
        }
    }

    /** A trusted start host's trust does not pass to another host; an ask dismissed by back cancels. */
    @Test
    public void framesetAsksForAnotherHostsCertificateAndBackCancels() {
        WebView v = frameset(true).findViewById(R.id.webview1);
        WebViewClient c = shadowOf(v).getWebViewClient();
        String url = "https://localhost:9/s.html";
        boolean[] done = new boolean[2];
        // The client takes the link itself; the SSL error for the other host then asks.
        assertTrue(c.shouldOverrideUrlLoading(v, url));
        c.onReceivedSslError(v, new SslErrorHandler() {
            @Override public void proceed() { done[0] = true; }
            @Override public void cancel() { done[1] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, url));
        shadowOf(getMainLooper()).idle();
        // Cancelling the dialog must cancel the handler without proceeding.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertTrue(done[1] && !done[0]);
    }

    @Test
    public void singleTopReusesItsWindowAndCloseBringsMicroBrowserForward() {
        ActivityController<SingleTopActivity> c = Robolectric.buildActivity(SingleTopActivity.class,
                new Intent().putExtra("startURL", base + "/1")).setup();
        WebView v = c.get().findViewById(R.id.webView);
        assertEquals(base + "/1", shadowOf(v).getLastLoadedUrl());
        // A new intent reaches the same activity and loads its URL into the existing WebView,
        // after a short delay covered by the 150 ms idle.
        c.newIntent(new Intent().putExtra("startURL", base + "/2"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(base + "/2", shadowOf(v).getLastLoadedUrl());
        c.get().findViewById(R.id.mainCloseButton).performClick();
        Intent it = shadowOf(c.get()).getNextStartedActivity();
        is(MicroBrowserActivity.class, it);
        // Close brings MicroBrowserActivity forward with REORDER_TO_FRONT.
        assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        boolean[] cancelled = new boolean[1];
        shadowOf(v).getWebViewClient().onReceivedSslError(v, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, base + "/2"));
        // Here the SSL error is cancelled at once, with no question.
        assertTrue(cancelled[0]);
    }

    /** Only the native graphics decode an image file on SDK 35. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewerShowsTheImageOfAFileUri() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // info.png is copied from the app's mipmap into the storage dir so the viewer decodes a
        // real file through a file URI.
        File png = new File(MicroBrowser.getStorageDirectory(ctx, "Automation Browser"), "info.png");
        try (InputStream in = ctx.getResources().openRawResource(R.mipmap.info)) {
            Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent i = new Intent().setDataAndType(Uri.fromFile(png), "image/png");
        ImageViewerActivity a = Robolectric.buildActivity(ImageViewerActivity.class, i).setup().get();
        assertNotNull(((ImageView) a.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void childWindowReloadsItselfAndANewOneReplacesIt() {
        web(base + "/", false);
        WebView[] child = new WebView[2];
        for (int k = 0; k < 2; k++) {
            // Each onCreateWindow gets a message carrying a WebViewTransport for the new child.
            Message m = Message.obtain(new Handler(getMainLooper()), 0, wv.new WebViewTransport());
            shadowOf(wv).getWebChromeClient().onCreateWindow(wv, true, true, m);
            child[k] = (WebView) ((ViewGroup) web.findViewById(R.id.childBrowserLayout)).getChildAt(0);
        }
        // The second child takes the first's place, and the first is destroyed.
        assertTrue(shadowOf(child[0]).wasDestroyCalled());
        web.findViewById(R.id.childRefreshButton).performClick();
        // The child refresh reloads only the current child, never the main WebView.
        assertEquals(1, shadowOf(child[1]).getReloadInvocations());
        assertEquals(0, shadowOf(wv).getReloadInvocations());
    }

    @Test
    public void downloadManagerActsOnlyOnItsOwnFinishedDownload() {
        // The static flag is set for this test only and reset in finally, as it outlives the test.
        WebViewActivity.downloadManagerEnabled = true;
        try {
            ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra("startURL", base + "/")).setup();
            web = c.get();
            DownloadListener dl = shadowOf((WebView) web.findViewById(R.id.mainWebView)).getDownloadListener();
            DownloadManager dm = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
            // done broadcasts completion for one id and runs the looper so the screen's receiver
            // acts.
            LongConsumer done = n -> {
                web.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, n));
                shadowOf(getMainLooper()).idle();
            };
            long id = -1;
            for (String f : new String[] {"m.pdf", "n.pdf", "o.pdf"}) {
                dl.onDownloadStart(base + "/" + f, "UA", null, "application/pdf", 3);
                // id follows the request ids 0, 1 and 2 given to m.pdf, n.pdf and o.pdf.
                if (++id == 2) break; // o.pdf is still running when the screen closes
                // A completion with an id this screen did not enqueue (7 or 8) must be ignored.
                done.accept(id + 7); // another download
                if (id == 1) // m.pdf failed, n.pdf is done
                    ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(dm).getRequest(id)))
                            .setStatus(DownloadManager.STATUS_SUCCESSFUL);
                done.accept(id);
                Intent it = shadowOf(web).getNextStartedActivity();
                // Only n.pdf, marked successful, opens a viewer; m.pdf keeps its unsuccessful
                // status and opens nothing.
                assertEquals(id == 1, it != null);
                if (it != null)
                    assertNotNull(it.getData());
            }
            // After destroy no receiver for download completion may stay registered.
            c.pause().stop().destroy();
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
                assertFalse(w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } finally {
            WebViewActivity.downloadManagerEnabled = false;
        }
    }
}
