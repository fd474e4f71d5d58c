/*
 * Binds the microbrowser layout and exposes its Material FloatingActionButton and an ImageButton.
 * Either inflate overload passes the inflated tree to bind. bind finds both views beneath the
 * root, throws on the first one absent, and finally casts the root to CoordinatorLayout.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.dravonia.app.R;

/**
 * ViewBinding for `activity_microbrowser.xml`.
 */
public final class ActivityMicrobrowserBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The type comes from the Material Components library, so the layout must declare that widget
     * class or a subclass; a plain ImageButton under this id would fail at the assignment in bind.
     */
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ImageButton openKeypadButton;

    private ActivityMicrobrowserBinding(@NonNull CoordinatorLayout rootView,
                                        @NonNull FloatingActionButton fab,
                                        @NonNull ImageButton openKeypadButton) {
        this.rootView = rootView;
        this.fab = fab;
        this.openKeypadButton = openKeypadButton;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMicrobrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the XML root are not turned into layout params
        // until the view is attached somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMicrobrowserBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_microbrowser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMicrobrowserBinding bind(@NonNull View rootView) {
        // The fab is checked before openKeypadButton, so with both missing the message names only
        // the fab id.
        int id = R.id.fab;
        FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
        if (fab == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.openKeypadButton;
        ImageButton openKeypadButton = ViewBindings.findChildViewById(rootView, id);
        if (openKeypadButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The cast to CoordinatorLayout runs last; a root of a different class throws
        // ClassCastException here.
        return new ActivityMicrobrowserBinding((CoordinatorLayout) rootView, fab, openKeypadButton);
    }
}
