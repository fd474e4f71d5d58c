/*
 * Tests video playback in Robolectric: an RTSP station opening VideoActivity, caching and
 * credential options, pause and resume, a refused stream, a non-video URI and a two-frame
 * frameset. A listening local ServerSocket gives a port that accepts TCP, and a closed one gives a
 * refused port, which is all the MediaPlayer here checks. Tests wait through await and assert on
 * the lines MediaPlayer logs under tag VLC, on other logs and on toasts.
 */
package net.dravonia.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import net.dravonia.app.FramesetActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.R;
import net.dravonia.app.VideoActivity;
import net.dravonia.app.ui.AppContent;
import net.dravonia.app.ui.AppListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContent.isLicensed = true;
        AppContent.isAutoStart = false;
        MicroBrowser.staticVarInitialized = true;
    }

    static ServerSocket listening() throws Exception {
        // Port 0 lets the system pick a free port. Connections land in the backlog of 10 without
        // accept() ever being called, which is enough for a connect to succeed.
        return new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
    }

    static String refusedUrl() throws Exception {
        ServerSocket s = listening();
        // Closing frees the port while getLocalPort() still reports it. A later connect there is
        // refused unless another socket takes the port meanwhile.
        s.close();
        return "rtsp://127.0.0.1:" + s.getLocalPort() + "/v";
    }

    /** Runs the 100 ms delayed play, then waits for the stand-in's event on the main looper. */
    static <T> T await(Supplier<T> s) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The loop runs at most 250 rounds of 20 ms, about 5 s of real time, which outlasts
        // MediaPlayer's 3000 ms connect timeout. A value counts only when it is non-null and not
        // Boolean.FALSE, so boolean suppliers work. Null means timeout, and callers assert on it.
        for (int i = 0; i < 250; i++) {
            T v = s.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    static List<String> vlcLog() {
        // MediaPlayer writes these entries only when its LibVLC was given the -vvv option. Each
        // entry is either "play <uri> <options>" or "stop".
        return ShadowLog.getLogsForTag("VLC").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void rtspStationOpensVideoThatPlaysWithCachingSuffix() throws Exception {
        try (ServerSocket server = listening()) {
            String url = "rtsp://127.0.0.1:" + server.getLocalPort() + "/live";
            AppContent.ITEMS.clear();
            // The player is expected to get the URL without ?caching=500, with the option
            // :network-caching=500 in its place.
            AppContent.addStation(new AppContent.Station("Cam", url + "?caching=500", 0, AppContent.generateDateString()));
            AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
            list.startBrowser(0);
            // await's first 100 ms clock step also lets a delayed start of the next activity show
            // up here.
            Intent next = await(() -> shadowOf(list).getNextStartedActivity());
            assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(url + "?caching=500", next.getStringExtra(VideoActivity.RTSP_URL));

            Robolectric.buildActivity(VideoActivity.class, next).setup();
            assertNotNull(await(() -> logged("VideoActivity", "Loading video succeed") == 1));
            assertEquals(List.of("play " + url + " [:network-caching=500]"), vlcLog());
        }
    }

    @Test
    public void videoUriPlaysWithCredentialsPauseStopsResumePlaysAgain() throws Exception {
        try (ServerSocket server = listening()) {
            Uri uri = Uri.parse("rtsp://127.0.0.1:" + server.getLocalPort() + "/v");
            Intent in = new Intent(ctx, VideoActivity.class).setDataAndType(uri, "video/h264")
                    .putExtra(VideoActivity.RTSP_USER, "u").putExtra(VideoActivity.RTSP_PWD, "p");
            ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, in).setup();
            assertNotNull(await(() -> logged("VideoActivity", "Loading video succeed") == 1));
            // The list expected below puts one stop between the two plays for this pause and
            // resume.
            c.pause().resume();
            assertNotNull(await(() -> logged("VideoActivity", "Loading video succeed") == 2));
            // Without a caching suffix the option is :network-caching=200. The user and password
            // extras follow, in that order.
            String play = "play " + uri + " [:network-caching=200, :rtsp-user=u, :rtsp-pwd=p]";
            assertEquals(List.of(play, "stop", play), vlcLog());
        }
    }

    @Test
    public void refusedStreamShowsErrorOnceAndCloses() throws Exception {
        Intent in = new Intent(ctx, VideoActivity.class).putExtra(VideoActivity.RTSP_URL, refusedUrl());
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, in).setup().get();
        // isFinishing yields Boolean.FALSE until the refused connect makes the activity finish,
        // and await keeps polling while it sees FALSE.
        assertNotNull(await(a::isFinishing));
        // A second error after finishing must not add a toast, so the count stays 1.
        a.onError();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(ctx.getString(R.string.error_loading_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonVideoUriGoesToActionView() {
        Uri uri = Uri.parse("http://127.0.0.1/page.html");
        Intent in = new Intent(ctx, VideoActivity.class).setDataAndType(uri, "text/html");
        // Only create() is run, because the hand-off to ACTION_VIEW and the finish are expected
        // during creation.
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, in).create().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(uri, next.getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void framesetRtspFramesPlayInTheirSurfaces() throws Exception {
        try (ServerSocket server = listening()) {
            String good = "rtsp://127.0.0.1:" + server.getLocalPort() + "/a";
            String bad = refusedUrl();
            // Frame extras are 1-based: FRAME_URL_SIZE 2 with FRAME_URL_1 and FRAME_URL_2. The
            // credentials apply to both frames.
            Intent in = new Intent(ctx, FramesetActivity.class).putExtra("FRAME_URL_SIZE", 2)
                    .putExtra("FRAME_URL_1", good + "?caching=300").putExtra("FRAME_URL_2", bad)
                    .putExtra(FramesetActivity.X_RTSP_USER, "u").putExtra(FramesetActivity.X_RTSP_PWD, "p");
            FramesetActivity a = Robolectric.buildActivity(FramesetActivity.class, in).setup().get();
            assertEquals(View.VISIBLE, a.findViewById(R.id.surfaceView2).getVisibility());
            assertNotNull(await(() -> logged("Frameset", "Loading video succeed: " + good) == 1));
            // The toast text is null until a toast is shown, so await waits for the bad frame's
            // error.
            assertNotNull(await(ShadowToast::getTextOfLatestToast));
            assertEquals(ctx.getString(R.string.error_loading_video) + ", " + bad, ShadowToast.getTextOfLatestToast());
            // The good frame takes caching 300 from its suffix, and the bad one takes the default
            // 200.
            assertEquals(List.of("play " + good + " [:network-caching=300, :rtsp-user=u, :rtsp-pwd=p]",
                    "play " + bad + " [:network-caching=200, :rtsp-user=u, :rtsp-pwd=p]"), vlcLog());
        }
    }
}
