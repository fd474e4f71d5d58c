/*
 * Binds the content_microbrowser layout: a LinearLayout root holding a MicroBrowser, an edit box
 * inside its own layout, and OK and cancel buttons. The inflate methods end in bind, which looks
 * up five children by id in a fixed order. It throws a NullPointerException naming the first
 * missing view, and it exposes the root twice, once privately for getRoot and once as mbview.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.MicroBrowser;
import net.dravonia.app.R;

public final class ContentMicrobrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText editBox;

  @NonNull
  public final LinearLayout layoutEditBox;

  /**
   * Same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout mbview;

  @NonNull
  public final MicroBrowser microbrowser;

  @NonNull
  public final Button okButton;

  private ContentMicrobrowserBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText editBox, @NonNull LinearLayout layoutEditBox, @NonNull LinearLayout mbview,
      @NonNull MicroBrowser microbrowser, @NonNull Button okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editBox = editBox;
    this.layoutEditBox = layoutEditBox;
    this.mbview = mbview;
    this.microbrowser = microbrowser;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMicrobrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMicrobrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching is left to addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_microbrowser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMicrobrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.editBox;
      EditText editBox = ViewBindings.findChildViewById(rootView, id);
      if (editBox == null) {
        break missingId;
      }

      id = R.id.layoutEditBox;
      LinearLayout layoutEditBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditBox == null) {
        break missingId;
      }

      // This cast sits after the first three lookups, so if one of those children is missing, that
      // NullPointerException wins over a ClassCastException for a non-LinearLayout root.
      LinearLayout mbview = (LinearLayout) rootView;

      id = R.id.microbrowser;
      // The lookup succeeds only for a view with this id that is a MicroBrowser; a view of another
      // class with this id throws ClassCastException on assignment.
      MicroBrowser microbrowser = ViewBindings.findChildViewById(rootView, id);
      if (microbrowser == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new ContentMicrobrowserBinding((LinearLayout) rootView, cancelButton, editBox,
          layoutEditBox, mbview, microbrowser, okButton);
    }
    // Example: if editBox is absent, id still holds R.id.editBox, so the message ends with a name
    // of the form package:id/editBox even though later views were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
