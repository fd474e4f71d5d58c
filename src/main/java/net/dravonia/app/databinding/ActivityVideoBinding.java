/*
 * Binds the video layout, a LinearLayout root holding a SurfaceView. Both inflate overloads end in
 * bind. bind casts the root and reuses it as mainLayout without a lookup. It then finds the
 * SurfaceView beneath it and throws with the resource name if that id is absent.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

/**
 * ViewBinding for `activity_video.xml`.
 * Provides getRoot() and references to views in `activity_video.xml`.
 */
public final class ActivityVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Always the same object as rootView, because bind passes root for both.
     */
    @NonNull
    public final LinearLayout mainLayout;
    /**
     * The binding registers no surface callbacks; it only holds the reference.
     */
    @NonNull
    public final SurfaceView surfaceView;

    private ActivityVideoBinding(@NonNull LinearLayout rootView,
                                 @NonNull LinearLayout mainLayout,
                                 @NonNull SurfaceView surfaceView) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.surfaceView = surfaceView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoBinding bind(@NonNull View rootView) {
        // Casting first means a wrong root type fails before the SurfaceView is searched for.
        LinearLayout root = (LinearLayout) rootView;
        // findChildViewById searches only the root's descendants, not the root itself, so
        // mainLayout cannot be found this way and is taken from root instead.
        SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, R.id.surfaceView);
        if (surfaceView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.surfaceView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        return new ActivityVideoBinding(root, root, surfaceView);
    }
}
