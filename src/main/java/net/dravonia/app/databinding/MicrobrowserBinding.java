/*
 * Wraps the root of the microbrowser layout without binding any child views, so the binding holds
 * nothing beyond the root returned by getRoot. inflate builds the tree and passes it to bind,
 * which only checks for null and casts.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.dravonia.app.R;

public final class MicrobrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MicrobrowserBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicrobrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicrobrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.microbrowser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicrobrowserBinding bind(@NonNull View rootView) {
    // Checks for null explicitly despite the annotation, giving a NullPointerException with the
    // message rootView before the cast; a root that is not a LinearLayout fails at the cast
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MicrobrowserBinding((LinearLayout) rootView);
  }
}
