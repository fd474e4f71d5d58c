/*
 * Plays one stream through a single libVLC instance and player made in the constructor, rendering
 * into the given SurfaceView. play builds a Media with the caching option and any RTSP
 * credentials, hands it to the player, attaches the view and starts it; stop halts and detaches
 * the view. Player events come back through onEvent: Playing becomes listener.onComplete and
 * EncounteredError becomes listener.onError.
 */
package net.dravonia.vlc;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Plays one stream through libVLC into a SurfaceView and tells the listener whether it plays.
 */
public class VlcVideoLibrary implements MediaPlayer.EventListener {

    /**
     * Caching in ms used by the three-argument play; it is 0 unless set before that call.
     */
    public int networkCaching;

    private final VlcListener listener;
    private final SurfaceView surfaceView;
    private final LibVLC libVLC;
    private final MediaPlayer player;

    public VlcVideoLibrary(Context context, VlcListener listener, SurfaceView surfaceView) {
        this.listener = listener;
        this.surfaceView = surfaceView;
        libVLC = new LibVLC(context, new VlcOptions().getDefaultOptions());
        player = new MediaPlayer(libVLC);
        player.setEventListener(this);
    }

    public void play(String url, String user, String pwd) {
        play(url, user, pwd, networkCaching);
    }

    public void play(String url, String user, String pwd, int cachingMs) {
        Media media = new Media(libVLC, Uri.parse(url));
        // The value goes in ms, e.g. cachingMs 300 adds ":network-caching=300".
        media.addOption(":network-caching=" + cachingMs);
        // Credentials are added only when given; null leaves the option out.
        if (user != null) media.addOption(":rtsp-user=" + user);
        if (pwd != null) media.addOption(":rtsp-pwd=" + pwd);
        player.setMedia(media);
        media.release();
        IVLCVout vout = player.getVLCVout();
        // The view is attached on each play, matching the detach in stop, so play and stop can
        // alternate.
        vout.setVideoView(surfaceView);
        vout.attachViews();
        player.play();
    }

    public void stop() {
        player.stop();
        player.getVLCVout().detachViews();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Any other event type, such as buffering or stopped, is ignored.
        if (event.type == MediaPlayer.Event.Playing) {
            listener.onComplete();
        } else if (event.type == MediaPlayer.Event.EncounteredError) {
            listener.onError();
        }
    }
}
