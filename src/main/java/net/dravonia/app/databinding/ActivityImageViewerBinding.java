/*
 * Wraps the inflated image-viewer layout and holds a typed reference to its one ImageView. Both
 * inflate overloads lead into bind. bind finds the ImageView beneath the root and casts the root
 * to FrameLayout. A layout that lacks the view, or whose root is another type, therefore fails
 * inside bind and not later in the activity.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

/**
 * ViewBinding for `activity_image_viewer.xml`; binds the ImageView with id="imageView".
 */
public final class ActivityImageViewerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Set once in bind and never null after construction, so callers can use it without checks.
     */
    @NonNull
    public final ImageView imageView;

    private ActivityImageViewerBinding(@NonNull FrameLayout rootView,
                                       @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no parent layout params and stays detached until the
        // caller adds it, for example through setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageViewerBinding bind(@NonNull View rootView) {
        // Throws if the id is absent, so a successful return always carries a non-null ImageView.
        ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.imageView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        return new ActivityImageViewerBinding((FrameLayout) rootView, imageView);
    }
}
