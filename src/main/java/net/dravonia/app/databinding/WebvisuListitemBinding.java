/*
 * Binds the webvisu_listitem layout: a LinearLayout root with two ImageViews, a TableLayout and
 * two TextViews. bind looks up five children by id, stops at the first one missing and throws a
 * NullPointerException naming it. ListItemParentLayout is not looked up but is the root itself, so
 * that field and getRoot return the same object.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class WebvisuListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView EndOfLineIcon;

  @NonNull
  public final TableLayout InfoTable;

  @NonNull
  public final LinearLayout ListItemParentLayout;

  @NonNull
  public final ImageView StartOfLineIcon;

  @NonNull
  public final TextView WebVisuNameTextView;

  @NonNull
  public final TextView WebVisuUrlTexView;

  private WebvisuListitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView EndOfLineIcon,
      @NonNull TableLayout InfoTable, @NonNull LinearLayout ListItemParentLayout,
      @NonNull ImageView StartOfLineIcon, @NonNull TextView WebVisuNameTextView,
      @NonNull TextView WebVisuUrlTexView) {
    this.rootView = rootView;
    this.EndOfLineIcon = EndOfLineIcon;
    this.InfoTable = InfoTable;
    this.ListItemParentLayout = ListItemParentLayout;
    this.StartOfLineIcon = StartOfLineIcon;
    this.WebVisuNameTextView = WebVisuNameTextView;
    this.WebVisuUrlTexView = WebVisuUrlTexView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebvisuListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebvisuListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; addView then attaches
    // it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.webvisu_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebvisuListitemBinding bind(@NonNull View rootView) {
    // After a break, id holds the id being looked up. For example, with EndOfLineIcon, InfoTable
    // and StartOfLineIcon present but WebVisuNameTextView missing, id is R.id.WebVisuNameTextView
    // and WebVisuUrlTexView is never checked.
    int id;
    missingId: {
      id = R.id.EndOfLineIcon;
      ImageView EndOfLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (EndOfLineIcon == null) {
        break missingId;
      }

      id = R.id.InfoTable;
      TableLayout InfoTable = ViewBindings.findChildViewById(rootView, id);
      if (InfoTable == null) {
        break missingId;
      }

      // Taken from the root rather than by id, so it cannot be missing and leaves id unchanged.
      // The cast throws ClassCastException if the root is not a LinearLayout, at this point after
      // EndOfLineIcon and InfoTable have already been found.
      LinearLayout ListItemParentLayout = (LinearLayout) rootView;

      id = R.id.StartOfLineIcon;
      ImageView StartOfLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (StartOfLineIcon == null) {
        break missingId;
      }

      id = R.id.WebVisuNameTextView;
      TextView WebVisuNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (WebVisuNameTextView == null) {
        break missingId;
      }

      id = R.id.WebVisuUrlTexView;
      TextView WebVisuUrlTexView = ViewBindings.findChildViewById(rootView, id);
      if (WebVisuUrlTexView == null) {
        break missingId;
      }

      // Built only once all five lookups succeed; ListItemParentLayout and the root argument are
      // the same view.
      return new WebvisuListitemBinding((LinearLayout) rootView, EndOfLineIcon, InfoTable,
          ListItemParentLayout, StartOfLineIcon, WebVisuNameTextView, WebVisuUrlTexView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
