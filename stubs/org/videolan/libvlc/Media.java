// Stand-in for org.videolan.libvlc.Media of libVLC for Android (org.videolan.android:libvlc-all):
// only the members VlcVideoLibrary calls. It keeps the URI and the options for MediaPlayer.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {

    final Uri uri;
    final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void release() {
    }
}
