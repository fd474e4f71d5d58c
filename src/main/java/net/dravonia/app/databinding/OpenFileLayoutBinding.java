/*
 * Binds open_file_layout: a LinearLayout root holding the ImageButton button_close, the Button
 * button_open and the TextView textView_filename, which callers reach through three public fields.
 * bind looks these up in that order and stops at the first one missing, throwing a
 * NullPointerException that carries that view's resource name. The inflate methods create the tree
 * and delegate to bind.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class OpenFileLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Button buttonOpen;

  @NonNull
  public final TextView textViewFilename;

  private OpenFileLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonClose,
      @NonNull Button buttonOpen, @NonNull TextView textViewFilename) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonOpen = buttonOpen;
    this.textViewFilename = textViewFilename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does it when asked, and parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.open_file_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenFileLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view. For
    // example, if button_close and button_open are found but textView_filename is not, the message
    // reports textView_filename.
    int id;
    missingId: {
      id = R.id.button_close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_open;
      Button buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.textView_filename;
      TextView textViewFilename = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilename == null) {
        break missingId;
      }

      return new OpenFileLayoutBinding((LinearLayout) rootView, buttonClose, buttonOpen,
          textViewFilename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
