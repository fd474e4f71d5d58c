// Stand-in for org.videolan.libvlc.MediaPlayer of libVLC for Android (org.videolan.android:libvlc-all):
// only the members VlcVideoLibrary calls. It decodes and draws nothing: play() tries a TCP connection to
// the stream's host and port (554 when the URI names none) off the main thread, then reports Playing,
// or EncounteredError when the connection fails, on the main thread as libVLC delivers its events.
// With libVLC's "-vvv" option it logs what it is asked to play.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.IVLCVout;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class MediaPlayer {

    private static final String TAG = "VLC";

    public static class Event {
        public static final int Playing = 0x104;
        public static final int EncounteredError = 0x10a;

        public final int type;

        protected Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener listener;
    private boolean playing;
    private int playCount;

    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void play() {
        final Uri uri = media.uri;
        final int run = ++playCount;
        if (libVLC.options.contains("-vvv")) {
            Log.v(TAG, "play " + uri + " " + media.options);
        }
        new Thread(() -> {
            boolean ok = connects(uri);
            mainHandler.post(() -> {
                if (run != playCount) return;
                playing = ok;
                if (listener != null) {
                    listener.onEvent(new Event(ok ? Event.Playing : Event.EncounteredError));
                }
            });
        }).start();
    }

    private static boolean connects(Uri uri) {
        if (uri.getHost() == null) return false;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void stop() {
        playCount++;
        playing = false;
        if (libVLC.options.contains("-vvv")) {
            Log.v(TAG, "stop");
        }
    }

    public boolean isPlaying() {
        return playing;
    }
}
