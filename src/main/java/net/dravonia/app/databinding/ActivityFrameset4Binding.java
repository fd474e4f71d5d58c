/*
 * Gives typed access to every named view in the activity_frameset4 layout: the FramesetLayoutRow1,
 * FramesetLayoutRow2 and FramesetLayoutVert containers, the edit-box row with its text field and
 * three buttons, a MicroBrowser, and four SurfaceView and four WebView instances numbered 1 to 4.
 * inflate creates the tree, bind walks seventeen ids in a fixed order, and the private constructor
 * stores the results. Any missing id stops bind with an exception, so a binding never holds a null
 * view.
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
 * Immutable once built; the seventeen public view fields plus the private root are all assigned
 * once in the constructor.
 */
public final class ActivityFrameset4Binding implements ViewBinding {
  /**
   * Returned by getRoot. This is the view given to bind, not one of the looked-up children.
   */
  @NonNull
  private final FrameLayout rootView;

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
  public final SurfaceView surfaceView4;

  @NonNull
  public final WebView webview1;

  @NonNull
  public final WebView webview2;

  @NonNull
  public final WebView webview3;

  @NonNull
  public final WebView webview4;

  /**
   * Takes eighteen views in the same order as the fields. Callers outside bind cannot reach it, so
   * the non-null guarantee rests on the checks there.
   */
  private ActivityFrameset4Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout FramesetLayoutRow1, @NonNull LinearLayout FramesetLayoutRow2,
      @NonNull LinearLayout FramesetLayoutVert, @NonNull Button cancelButton,
      @NonNull EditText editBox, @NonNull LinearLayout layoutEditBox,
      @NonNull MicroBrowser microbrowser, @NonNull Button okButton,
      @NonNull ImageButton openKeypadButton, @NonNull SurfaceView surfaceView1,
      @NonNull SurfaceView surfaceView2, @NonNull SurfaceView surfaceView3,
      @NonNull SurfaceView surfaceView4, @NonNull WebView webview1, @NonNull WebView webview2,
      @NonNull WebView webview3, @NonNull WebView webview4) {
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
    this.webview1 = webview1;
    this.webview2 = webview2;
    this.webview3 = webview3;
    this.webview4 = webview4;
  }

  /**
   * Returns the FrameLayout root rather than the plain View that ViewBinding.getRoot declares.
   * After attaching, this is the added child, not the parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the root element's layout_ attributes are not turned into layout
   * params until the view is added somewhere.
   */
  @NonNull
  public static ActivityFrameset4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameset4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root. With true it would return the
    // parent, and bind would search the parent's whole tree. The parent still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_frameset4, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; a null parent reaching this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameset4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block routes every missing view to the single throw after it, with id left set
    // to the identifier that failed. The seventeen lookups run in the order below, so if
    // surfaceView4 and webview4 are both missing, surfaceView4 is reported.
    missingId: {
      id = R.id.FramesetLayoutRow1;
      // Searches only beneath rootView. A root that is not a ViewGroup makes this first lookup
      // return null and end bind at FramesetLayoutRow1.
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

      id = R.id.surfaceView4;
      // surfaceView4 and webview4 are looked up like the others, so a layout variant without a
      // fourth pair fails bind rather than leaving these fields null.
      SurfaceView surfaceView4 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView4 == null) {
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

      // Runs only after all seventeen lookups succeed. A root that is not a FrameLayout throws
      // ClassCastException here, not the missing-view exception.
      return new ActivityFrameset4Binding((FrameLayout) rootView, FramesetLayoutRow1,
          FramesetLayoutRow2, FramesetLayoutVert, cancelButton, editBox, layoutEditBox, microbrowser,
          okButton, openKeypadButton, surfaceView1, surfaceView2, surfaceView3, surfaceView4,
          webview1, webview2, webview3, webview4);
    }
    // Resolves the failing id to a package:id/name string, for example one ending in id/webview4,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
