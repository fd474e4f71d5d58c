/*
 * Binds the main layout. bind treats the inflated root as a LinearLayout, exposes it both as the
 * root and as mbview, and requires one child, status_text. If that child is absent, bind throws a
 * NullPointerException naming it. The inflate methods build the tree and delegate to bind.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mbview;

  @NonNull
  public final TextView statusText;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mbview,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.mbview = mbview;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false so the parent only supplies layout params; attaching is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // mbview is the root itself, cast before any lookup, so a root that is not a LinearLayout
    // throws ClassCastException before status_text is checked.
    LinearLayout mbview = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new MainBinding((LinearLayout) rootView, mbview, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
