package net.dravonia.vlc;

import android.content.Context;
import android.view.SurfaceView;

public class VlcVideoLibrary {

    public int networkCaching = 150;

    private final Context context;
    private final VlcListener listener;
    private final SurfaceView surfaceView;

    public VlcVideoLibrary(Context context, VlcListener listener, SurfaceView surfaceView) {
        this.context = context;
        this.listener = listener;
        this.surfaceView = surfaceView;
    }

    public void play(String url, String user, String pwd) {
        play(url, user, pwd, networkCaching);
    }

    public void play(String url, String user, String pwd, int cachingMs) {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }
}
