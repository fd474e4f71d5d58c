/*
 * Inflates or wraps the activity_app_twopane layout under a MyLinearLayout root. It exposes the
 * same five field names as the list and detail bindings: two buttons, ParentLayout, TopTable and
 * webvisuDetailContainer. Here all five are found as descendants of the one root. bind requires
 * every one of them and throws NullPointerException naming the first missing ID in lookup order.
 * Otherwise it builds the binding through the private constructor.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;
import net.dravonia.app.ui.MyLinearLayout;

public final class ActivityAppTwopaneBinding implements ViewBinding {
  /**
   * Typed as MyLinearLayout, so getRoot returns that class and bind must cast the root to it.
   */
  @NonNull
  private final MyLinearLayout rootView;

  @NonNull
  public final Button MainAddButton;

  @NonNull
  public final Button MainDelButton;

  @NonNull
  public final RelativeLayout ParentLayout;

  @NonNull
  public final TableLayout TopTable;

  @NonNull
  public final FrameLayout webvisuDetailContainer;

  private ActivityAppTwopaneBinding(@NonNull MyLinearLayout rootView,
      @NonNull Button MainAddButton, @NonNull Button MainDelButton,
      @NonNull RelativeLayout ParentLayout, @NonNull TableLayout TopTable,
      @NonNull FrameLayout webvisuDetailContainer) {
    this.rootView = rootView;
    this.MainAddButton = MainAddButton;
    this.MainDelButton = MainDelButton;
    this.ParentLayout = ParentLayout;
    this.TopTable = TopTable;
    this.webvisuDetailContainer = webvisuDetailContainer;
  }

  @Override
  @NonNull
  public MyLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppTwopaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppTwopaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the new root, not the parent; the parent only
    // supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_app_twopane, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppTwopaneBinding bind(@NonNull View rootView) {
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

      // Unlike the list layout, ParentLayout is a child here rather than the root, so it is looked
      // up and can be reported missing.
      id = R.id.ParentLayout;
      RelativeLayout ParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ParentLayout == null) {
        break missingId;
      }

      id = R.id.TopTable;
      TableLayout TopTable = ViewBindings.findChildViewById(rootView, id);
      if (TopTable == null) {
        break missingId;
      }

      // The resource ID is webvisu_detail_container, so a missing container is reported under that
      // name, not the field name.
      id = R.id.webvisu_detail_container;
      FrameLayout webvisuDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (webvisuDetailContainer == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; a root that is not a MyLinearLayout then throws
      // ClassCastException instead of the missing-ID error.
      return new ActivityAppTwopaneBinding((MyLinearLayout) rootView, MainAddButton, MainDelButton,
          ParentLayout, TopTable, webvisuDetailContainer);
    }
    // id still holds the ID whose lookup failed. With both TopTable and webvisu_detail_container
    // absent, the message names TopTable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
