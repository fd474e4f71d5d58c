/*
 * Binds the activity_frameset3 layout to typed, final references: the containers
 * FramesetLayoutCol1, FramesetLayoutCol2 and FramesetLayoutRow, the layoutEditBox row holding
 * editBox, okButton, cancelButton and openKeypadButton, a MicroBrowser, and three numbered
 * SurfaceView and WebView pairs. Control flows from inflate to bind to the private constructor.
 * bind is the one place that looks views up by id and rejects an incomplete tree. A caller
 * receives either a binding with all fifteen view fields filled or an exception.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.MicroBrowser;
import net.dravonia.app.R;

/**
 * Holds no state beyond the view references gathered in bind, and none of them can be reassigned.
 */
public final class ActivityFrameset3Binding implements ViewBinding {
  /**
   * The same view passed into bind; getRoot returns it as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout FramesetLayoutCol1;

  @NonNull
  public final LinearLayout FramesetLayoutCol2;

  @NonNull
  public final LinearLayout FramesetLayoutRow;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText editBox;

  @NonNull
  public final LinearLayout layoutEditBox;

  @NonNull
  public final MicroBrowser microbrowser;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ImageButton openKeypadButton;

  @NonNull
  public final SurfaceView surfaceView1;

  @NonNull
  public final SurfaceView surfaceView2;

  @NonNull
  public final SurfaceView surfaceView3;

  @NonNull
  public final WebView webview1;

  @NonNull
  public final WebView webview2;

  @NonNull
  public final WebView webview3;

  /**
   * Reachable only from bind, which has already confirmed each argument is non-null. The
   * constructor itself just copies the references.
   */
  private ActivityFrameset3Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout FramesetLayoutCol1, @NonNull LinearLayout FramesetLayoutCol2,
      @NonNull LinearLayout FramesetLayoutRow, @NonNull Button cancelButton,
      @NonNull EditText editBox, @NonNull LinearLayout layoutEditBox,
      @NonNull MicroBrowser microbrowser, @NonNull Button okButton,
      @NonNull ImageButton openKeypadButton, @NonNull SurfaceView surfaceView1,
      @NonNull SurfaceView surfaceView2, @NonNull SurfaceView surfaceView3,
      @NonNull WebView webview1, @NonNull WebView webview2, @NonNull WebView webview3) {
    this.rootView = rootView;
    this.FramesetLayoutCol1 = FramesetLayoutCol1;
    this.FramesetLayoutCol2 = FramesetLayoutCol2;
    this.FramesetLayoutRow = FramesetLayoutRow;
    this.cancelButton = cancelButton;
    this.editBox = editBox;
    this.layoutEditBox = layoutEditBox;
    this.microbrowser = microbrowser;
    this.okButton = okButton;
    this.openKeypadButton = openKeypadButton;
    this.surfaceView1 = surfaceView1;
    this.surfaceView2 = surfaceView2;
    this.surfaceView3 = surfaceView3;
    this.webview1 = webview1;
    this.webview2 = webview2;
    this.webview3 = webview3;
  }

  /**
   * Covariant override: callers get a FrameLayout without casting the View that
   * ViewBinding.getRoot declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so attributes on the root element that need a
   * parent's layout params are not applied.
   */
  @NonNull
  public static ActivityFrameset3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameset3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the new root rather than the parent.
    // Attaching is then done by hand below, and bind receives the right view either way.
    View root = inflater.inflate(R.layout.activity_frameset3, parent, false);
    if (attachToParent) {
      // If parent is null while attachToParent is true, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameset3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block to the exception that follows. Because id is
    // assigned before each lookup, it names the view that was missing. Checks stop at the first
    // miss, so only one missing id is ever reported even if several are absent.
    missingId: {
      id = R.id.FramesetLayoutCol1;
      // The lookup searches beneath rootView and returns null when rootView has no children or is
      // not a ViewGroup. A view found under this id with a class other than LinearLayout raises
      // ClassCastException here.
      LinearLayout FramesetLayoutCol1 = ViewBindings.findChildViewById(rootView, id);
      if (FramesetLayoutCol1 == null) {
        break missingId;
      }

      id = R.id.FramesetLayoutCol2;
      LinearLayout FramesetLayoutCol2 = ViewBindings.findChildViewById(rootView, id);
      if (FramesetLayoutCol2 == null) {
        break missingId;
      }

      id = R.id.FramesetLayoutRow;
      LinearLayout FramesetLayoutRow = ViewBindings.findChildViewById(rootView, id);
      if (FramesetLayoutRow == null) {
        break missingId;
      }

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

      id = R.id.microbrowser;
      MicroBrowser microbrowser = ViewBindings.findChildViewById(rootView, id);
      if (microbrowser == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.openKeypadButton;
      ImageButton openKeypadButton = ViewBindings.findChildViewById(rootView, id);
      if (openKeypadButton == null) {
        break missingId;
      }

      id = R.id.surfaceView1;
      SurfaceView surfaceView1 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView1 == null) {
        break missingId;
      }

      id = R.id.surfaceView2;
      SurfaceView surfaceView2 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView2 == null) {
        break missingId;
      }

      id = R.id.surfaceView3;
      SurfaceView surfaceView3 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView3 == null) {
        break missingId;
      }

      id = R.id.webview1;
      WebView webview1 = ViewBindings.findChildViewById(rootView, id);
      if (webview1 == null) {
        break missingId;
      }

      id = R.id.webview2;
      WebView webview2 = ViewBindings.findChildViewById(rootView, id);
      if (webview2 == null) {
        break missingId;
      }

      id = R.id.webview3;
      WebView webview3 = ViewBindings.findChildViewById(rootView, id);
      if (webview3 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded. The cast to FrameLayout fails with
      // ClassCastException if the layout root is of another type.
      return new ActivityFrameset3Binding((FrameLayout) rootView, FramesetLayoutCol1,
          FramesetLayoutCol2, FramesetLayoutRow, cancelButton, editBox, layoutEditBox, microbrowser,
          okButton, openKeypadButton, surfaceView1, surfaceView2, surfaceView3, webview1, webview2,
          webview3);
    }
    // Converts the failing numeric id to a readable package:id/name string. A missing
    // FramesetLayoutRow, for example, reports id/FramesetLayoutRow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
