// Stand-in for org.videolan.libvlc.LibVLC of libVLC for Android (org.videolan.android:libvlc-all),
// whose constructor loads native libraries and calls System.exit(1) where they don't load, as here.
// It only keeps the options; no libVLC instance exists.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.options = new ArrayList<>(options);
    }
}
