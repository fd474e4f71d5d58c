/*
 * Binds the activity_frameset layout to typed fields: one FramesetLayout container, the
 * layoutEditBox row with editBox, okButton, cancelButton and openKeypadButton, a MicroBrowser, and
 * two numbered SurfaceView and WebView pairs. inflate produces the tree, bind resolves eleven ids
 * beneath its root, and the private constructor keeps the results. Any absent id aborts bind with
 * an exception naming it, so every returned binding has all its view fields set.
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
 * Holds eleven public view references and a private root, all final and assigned once.
 */
public final class ActivityFramesetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout FramesetLayout;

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
  public final WebView webview1;

  @NonNull
  public final WebView webview2;

  /**
   * Only bind calls this, after each view has been checked for null; the constructor just stores
   * them.
   */
  private ActivityFramesetBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout FramesetLayout, @NonNull Button cancelButton,
      @NonNull EditText editBox, @NonNull LinearLayout layoutEditBox,
      @NonNull MicroBrowser microbrowser, @NonNull Button okButton,
      @NonNull ImageButton openKeypadButton, @NonNull SurfaceView surfaceView1,
      @NonNull SurfaceView surfaceView2, @NonNull WebView webview1, @NonNull WebView webview2) {
    this.rootView = rootView;
    this.FramesetLayout = FramesetLayout;
    this.cancelButton = cancelButton;
    this.editBox = editBox;
    this.layoutEditBox = layoutEditBox;
    this.microbrowser = microbrowser;
    this.okButton = okButton;
    this.openKeypadButton = openKeypadButton;
    this.surfaceView1 = surfaceView1;
    this.surfaceView2 = surfaceView2;
    this.webview1 = webview1;
    this.webview2 = webview2;
  }

  /**
   * Gives back the FrameLayout passed to bind, which after attaching is the child rather than the
   * parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFramesetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFramesetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. The parent, when given, still shapes the root's layout params. Attaching is then done
    // separately below.
    View root = inflater.inflate(R.layout.activity_frameset, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFramesetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any check below lands at the exception after the block, with id holding the
    // failed identifier. FramesetLayout is checked first, so a tree missing it and any later view
    // reports FramesetLayout.
    missingId: {
      id = R.id.FramesetLayout;
      // Looks only beneath rootView. A non-ViewGroup root yields null here and ends bind on the
      // first id.
      LinearLayout FramesetLayout = ViewBindings.findChildViewById(rootView, id);
      if (FramesetLayout == null) {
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

      // Reached once all eleven lookups pass. A root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new ActivityFramesetBinding((FrameLayout) rootView, FramesetLayout, cancelButton,
          editBox, layoutEditBox, microbrowser, okButton, openKeypadButton, surfaceView1,
          surfaceView2, webview1, webview2);
    }
    // Yields a package:id/name string for the failed id, for example one ending in id/webview2
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
