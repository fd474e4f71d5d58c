/*
 * Inflates or wraps the activity_frameset2x3 layout and exposes its FrameLayout root and
 * twenty-one child views. These are three LinearLayout containers, six SurfaceView and six WebView
 * fields numbered 1 to 6, a MicroBrowser, and an EditText with layoutEditBox, two Buttons and an
 * ImageButton. Both inflate overloads finish in bind, which looks every child up in the order
 * written. bind throws NullPointerException naming the first absent ID. Only when all twenty-one
 * lookups succeed does it pass them to the private constructor, so every instance holds non-null
 * references.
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

public final class ActivityFrameset2x3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The references are fixed at construction; nothing here refreshes them if views are later
   * removed or replaced in the hierarchy.
   */
  @NonNull
  public final LinearLayout FramesetLayoutRow1;

  @NonNull
  public final LinearLayout FramesetLayoutRow2;

  @NonNull
  public final LinearLayout FramesetLayoutVert;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText editBox;

  @NonNull
  public final LinearLayout layoutEditBox;

  /**
   * Typed as the app's MicroBrowser class, so the view carrying the microbrowser ID must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final MicroBrowser microbrowser;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ImageButton openKeypadButton;

  /**
   * The six SurfaceView fields map one-to-one to IDs surfaceView1 to surfaceView6, and the WebView
   * fields to webview1 to webview6; field numbers match ID numbers.
   */
  @NonNull
  public final SurfaceView surfaceView1;

  @NonNull
  public final SurfaceView surfaceView2;

  @NonNull
  public final SurfaceView surfaceView3;

  @NonNull
  public final SurfaceView surfaceView4;

  @NonNull
  public final SurfaceView surfaceView5;

  @NonNull
  public final SurfaceView surfaceView6;

  @NonNull
  public final WebView webview1;

  @NonNull
  public final WebView webview2;

  @NonNull
  public final WebView webview3;

  @NonNull
  public final WebView webview4;

  @NonNull
  public final WebView webview5;

  @NonNull
  public final WebView webview6;

  /**
   * Private, and takes twenty-two arguments in the order bind passes them. Six share the
   * SurfaceView type and six the WebView type. Swapping two of them would still compile but would
   * bind views to the wrong fields.
   */
  private ActivityFrameset2x3Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout FramesetLayoutRow1, @NonNull LinearLayout FramesetLayoutRow2,
      @NonNull LinearLayout FramesetLayoutVert, @NonNull Button cancelButton,
      @NonNull EditText editBox, @NonNull LinearLayout layoutEditBox,
      @NonNull MicroBrowser microbrowser, @NonNull Button okButton,
      @NonNull ImageButton openKeypadButton, @NonNull SurfaceView surfaceView1,
      @NonNull SurfaceView surfaceView2, @NonNull SurfaceView surfaceView3,
      @NonNull SurfaceView surfaceView4, @NonNull SurfaceView surfaceView5,
      @NonNull SurfaceView surfaceView6, @NonNull WebView webview1, @NonNull WebView webview2,
      @NonNull WebView webview3, @NonNull WebView webview4, @NonNull WebView webview5,
      @NonNull WebView webview6) {
    this.rootView = rootView;
    this.FramesetLayoutRow1 = FramesetLayoutRow1;
    this.FramesetLayoutRow2 = FramesetLayoutRow2;
    this.FramesetLayoutVert = FramesetLayoutVert;
    this.cancelButton = cancelButton;
    this.editBox = editBox;
    this.layoutEditBox = layoutEditBox;
    this.microbrowser = microbrowser;
    this.okButton = okButton;
    this.openKeypadButton = openKeypadButton;
    this.surfaceView1 = surfaceView1;
    this.surfaceView2 = surfaceView2;
    this.surfaceView3 = surfaceView3;
    this.surfaceView4 = surfaceView4;
    this.surfaceView5 = surfaceView5;
    this.surfaceView6 = surfaceView6;
    this.webview1 = webview1;
    this.webview2 = webview2;
    this.webview3 = webview3;
    this.webview4 = webview4;
    this.webview5 = webview5;
    this.webview6 = webview6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFrameset2x3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the new root gets no container layout parameters and
    // stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameset2x3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, because a true value would make
    // inflate return the parent; adding happens below so bind gets the new root.
    View root = inflater.inflate(R.layout.activity_frameset2x3, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameset2x3Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // All twenty-one lookups run before any object is built. A layout lacking even one of these
    // IDs yields no binding, because the labelled break skips the return and falls through to the
    // error below.
    missingId: {
      id = R.id.FramesetLayoutRow1;
      LinearLayout FramesetLayoutRow1 = ViewBindings.findChildViewById(rootView, id);
      if (FramesetLayoutRow1 == null) {
        break missingId;
      }

      id = R.id.FramesetLayoutRow2;
      LinearLayout FramesetLayoutRow2 = ViewBindings.findChildViewById(rootView, id);
      if (FramesetLayoutRow2 == null) {
        break missingId;
      }

      id = R.id.FramesetLayoutVert;
      LinearLayout FramesetLayoutVert = ViewBindings.findChildViewById(rootView, id);
      if (FramesetLayoutVert == null) {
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
      // findChildViewById infers MicroBrowser from this declaration. A view of another class under
      // this ID throws ClassCastException here, rather than producing the missing-ID message.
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

      // The surfaceView lookups come before the webview ones. If surfaceView5 and webview2 are
      // both absent, the block stops at surfaceView5 and that is the ID reported.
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

      id = R.id.surfaceView4;
      SurfaceView surfaceView4 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView4 == null) {
        break missingId;
      }

      id = R.id.surfaceView5;
      SurfaceView surfaceView5 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView5 == null) {
        break missingId;
      }

      id = R.id.surfaceView6;
      SurfaceView surfaceView6 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView6 == null) {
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

      id = R.id.webview4;
      WebView webview4 = ViewBindings.findChildViewById(rootView, id);
      if (webview4 == null) {
        break missingId;
      }

      id = R.id.webview5;
      WebView webview5 = ViewBindings.findChildViewById(rootView, id);
      if (webview5 == null) {
        break missingId;
      }

      id = R.id.webview6;
      WebView webview6 = ViewBindings.findChildViewById(rootView, id);
      if (webview6 == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after every child lookup
      // has already succeeded.
      return new ActivityFrameset2x3Binding((FrameLayout) rootView, FramesetLayoutRow1,
          FramesetLayoutRow2, FramesetLayoutVert, cancelButton, editBox, layoutEditBox, microbrowser,
          okButton, openKeypadButton, surfaceView1, surfaceView2, surfaceView3, surfaceView4,
          surfaceView5, surfaceView6, webview1, webview2, webview3, webview4, webview5, webview6);
    }
    // getResourceName expands the numeric ID held in id into its full resource name. If only the
    // final lookup fails, twenty views were found and the message ends with id/webview6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
