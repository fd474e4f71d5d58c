/*
 * Binds the select-file activity layout to typed fields. The inflate methods build the view tree
 * from the layout resource and hand it to bind, which looks up one button and two text views by id
 * and keeps them with the root. A missing child aborts with a NullPointerException naming the
 * first absent id.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class ActivitySelectFileBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final Button bGetFile;

  @NonNull public final TextView tvFileContent;

  @NonNull public final TextView tvInfoAboutFile;

  private ActivitySelectFileBinding(@NonNull LinearLayout rootView, @NonNull Button bGetFile,
      @NonNull TextView tvFileContent, @NonNull TextView tvInfoAboutFile) {
    this.rootView = rootView;
    this.bGetFile = bGetFile;
    this.tvFileContent = tvFileContent;
    this.tvInfoAboutFile = tvInfoAboutFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent with attachToParent false gives a detached root, which the caller must add
    // to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned root is always the inflated view and not the
    // parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the failed id, so
    // code after the block runs only on failure.
    missingId: {
      id = R.id.b_getFile;
      Button bGetFile = ViewBindings.findChildViewById(rootView, id);
      if (bGetFile == null) {
        break missingId;
      }

      id = R.id.tv_fileContent;
      TextView tvFileContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFileContent == null) {
        break missingId;
      }

      id = R.id.tv_infoAboutFile;
      TextView tvInfoAboutFile = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoAboutFile == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new ActivitySelectFileBinding((LinearLayout) rootView, bGetFile, tvFileContent,
          tvInfoAboutFile);
    }
    // getResourceName turns the numeric id into its package, type and entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
