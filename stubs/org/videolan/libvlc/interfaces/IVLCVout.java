// Stand-in for org.videolan.libvlc.interfaces.IVLCVout of libVLC for Android
// (org.videolan.android:libvlc-all): only the members VlcVideoLibrary calls.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {

    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews();

    void detachViews();
}
