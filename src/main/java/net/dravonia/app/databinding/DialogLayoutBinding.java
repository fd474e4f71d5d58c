/*
 * Binds the dialog_layout layout: a ScrollView root with an info text and a LinearLayout of
 * instructions inside. The inflate methods end in bind, which casts the root, looks up both
 * children by id and throws a NullPointerException naming the first one missing. The public
 * ScrollView field is the root itself.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView. The field shares its name with the ScrollView class, and Java
   * resolves the name by context, so the casts written as (ScrollView) in bind still refer to the
   * type.
   */
  @NonNull
  public final ScrollView ScrollView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout instructionsView;

  private DialogLayoutBinding(@NonNull ScrollView rootView, @NonNull ScrollView ScrollView,
      @NonNull TextView infoText, @NonNull LinearLayout instructionsView) {
    this.rootView = rootView;
    this.ScrollView = ScrollView;
    this.infoText = infoText;
    this.instructionsView = instructionsView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another class fails with
      // ClassCastException first.
      ScrollView ScrollView = (ScrollView) rootView;

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The layout id instructions_view becomes the field instructionsView; the message for a
      // missing one ends with a name of the form package:id/instructions_view.
      id = R.id.instructions_view;
      LinearLayout instructionsView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsView == null) {
        break missingId;
      }

      return new DialogLayoutBinding((ScrollView) rootView, ScrollView, infoText, instructionsView);
    }
    // id still holds whichever of the two lookups failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
