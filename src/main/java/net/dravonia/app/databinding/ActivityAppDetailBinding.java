/*
 * Wraps the activity_app_detail layout, whose root is itself the FrameLayout exposed as
 * webvisuDetailContainer, so bind makes no child lookups and cannot report a missing ID.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.dravonia.app.R;

public final class ActivityAppDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout webvisuDetailContainer;

  private ActivityAppDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout webvisuDetailContainer) {
    this.rootView = rootView;
    this.webvisuDetailContainer = webvisuDetailContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppDetailBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null root would pass both casts and end
    // up stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referring to the same root object; a root that is not a FrameLayout
    // throws ClassCastException here.
    FrameLayout webvisuDetailContainer = (FrameLayout) rootView;

    return new ActivityAppDetailBinding((FrameLayout) rootView, webvisuDetailContainer);
  }
}
