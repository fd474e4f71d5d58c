/*
 * Wraps the screen-on layout's ConstraintLayout root and exposes no child views. Both inflate
 * overloads route through bind, which only checks for null and casts.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.dravonia.app.R;

/**
 * ViewBinding for `activity_screen_on.xml`; it only wraps the root view.
 */
public final class ActivityScreenOnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityScreenOnBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScreenOnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScreenOnBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_screen_on, parent, false);
        if (attachToParent) {
            // Parent must be non-null when attaching, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScreenOnBinding bind(@NonNull View rootView) {
        // In Java, casting null succeeds. Without this check a null root would be stored silently;
        // with it, the failure is an immediate NullPointerException naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityScreenOnBinding((ConstraintLayout) rootView);
    }
}
