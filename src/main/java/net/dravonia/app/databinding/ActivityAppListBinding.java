/*
 * Inflates or wraps the activity_app_list layout, exposing its RelativeLayout root, two buttons
 * and a table. bind finds the buttons and the table as children of the root and throws
 * NullPointerException naming the first missing ID, while the ParentLayout field is the root
 * itself. Instances come only from bind, called directly or at the end of either inflate overload.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class ActivityAppListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button MainAddButton;

  @NonNull
  public final Button MainDelButton;

  @NonNull
  public final RelativeLayout ParentLayout;

  @NonNull
  public final TableLayout TopTable;

  private ActivityAppListBinding(@NonNull RelativeLayout rootView, @NonNull Button MainAddButton,
      @NonNull Button MainDelButton, @NonNull RelativeLayout ParentLayout,
      @NonNull TableLayout TopTable) {
    this.rootView = rootView;
    this.MainAddButton = MainAddButton;
    this.MainDelButton = MainDelButton;
    this.ParentLayout = ParentLayout;
    this.TopTable = TopTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the new root rather than the parent; the
    // parent only supplies layout parameters, and attaching happens separately.
    View root = inflater.inflate(R.layout.activity_app_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.MainAddButton;
      Button MainAddButton = ViewBindings.findChildViewById(rootView, id);
      if (MainAddButton == null) {
        break missingId;
      }

      id = R.id.MainDelButton;
      Button MainDelButton = ViewBindings.findChildViewById(rootView, id);
      if (MainDelButton == null) {
        break missingId;
      }

      // ParentLayout is the root view, so it is cast instead of looked up and this step cannot
      // break out. It and getRoot() return the same object, and a root of another class throws
      // ClassCastException here.
      RelativeLayout ParentLayout = (RelativeLayout) rootView;

      id = R.id.TopTable;
      TableLayout TopTable = ViewBindings.findChildViewById(rootView, id);
      if (TopTable == null) {
        break missingId;
      }

      return new ActivityAppListBinding((RelativeLayout) rootView, MainAddButton, MainDelButton,
          ParentLayout, TopTable);
    }
    // id holds the last ID tried. With MainDelButton and TopTable both missing, the message
    // therefore names MainDelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
