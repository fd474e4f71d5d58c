/*
 * Binds the alt_listview layout, a LinearLayout root holding a text view and a TouchInterceptor
 * that use the platform's list and empty ids. The inflate methods end in bind, which looks up both
 * views and throws a NullPointerException naming the first one missing.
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
import net.dravonia.app.ui.TouchInterceptor;

public final class AltListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TouchInterceptor list;

  private AltListviewBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull TouchInterceptor list) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AltListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AltListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alt_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AltListviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids come from android.R rather than the app's R, so the layout must declare the
      // platform's empty and list ids for these lookups to succeed.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      // A view with the list id that is not a TouchInterceptor fails the cast on assignment with
      // ClassCastException.
      TouchInterceptor list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new AltListviewBinding((LinearLayout) rootView, empty, list);
    }
    // Because the ids belong to the platform, the reported name has the form android:id/empty or
    // android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
