/*
 * Wraps the view tree of the activity_frameset3_1_2 layout in an object whose final fields point
 * straight at its named views: the FramesetLayoutRow1, FramesetLayoutRow2 and FramesetLayoutVert
 * containers, the layoutEditBox row with its EditText and OK, cancel and keypad buttons, one
 * MicroBrowser, and SurfaceView and WebView instances numbered 1 to 3. Either inflate overload
 * builds the tree and passes it to bind. Callers can also call bind on a tree they inflated
 * themselves. bind resolves each id beneath the root and only then runs the private constructor,
 * so a returned binding has all fifteen view fields set.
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
 * Instances cannot change after construction, and the only way to obtain one is through bind,
 * either directly or by way of inflate.
 */
public final class ActivityFrameset312Binding implements ViewBinding {
  /**
   * This is the object handed to bind, not a lookup result; it stays private and is reached
   * through getRoot.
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
  public final WebView webview1;

  @NonNull
  public final WebView webview2;

  @NonNull
  public final WebView webview3;

  /**
   * Private so that no binding can exist without the checks in bind; it only stores references and
   * does no validation of its own.
   */
  private ActivityFrameset312Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout FramesetLayoutRow1, @NonNull LinearLayout FramesetLayoutRow2,
      @NonNull LinearLayout FramesetLayoutVert, @NonNull Button cancelButton,
      @NonNull EditText editBox, @NonNull LinearLayout layoutEditBox,
      @NonNull MicroBrowser microbrowser, @NonNull Button okButton,
      @NonNull ImageButton openKeypadButton, @NonNull SurfaceView surfaceView1,
      @NonNull SurfaceView surfaceView2, @NonNull SurfaceView surfaceView3,
      @NonNull WebView webview1, @NonNull WebView webview2, @NonNull WebView webview3) {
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
    this.webview1 = webview1;
    this.webview2 = webview2;
    this.webview3 = webview3;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout. When attachToParent was
   * true, this is the new child that was added to the parent, not the parent itself.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the LayoutInflater has nothing to resolve the layout_ attributes of the root
   * element against. Use the three-argument form when the result goes into a known container.
   */
  @NonNull
  public static ActivityFrameset312Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameset312Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for it. With true,
    // LayoutInflater returns the parent instead of the new root, and bind would then search the
    // wrong tree. The parent is still passed so that the root gets layout params generated from
    // it.
    View root = inflater.inflate(R.layout.activity_frameset3_1_2, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails here with
      // NullPointerException, so null is only usable with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameset312Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives every failed lookup one shared exit. A break skips the return and
    // falls through to the exception below, with id still holding the identifier just tried.
    // Lookups run in this order and stop at the first miss, so if cancelButton and webview2 are
    // both absent, the error names cancelButton.
    missingId: {
      id = R.id.FramesetLayoutRow1;
      // findChildViewById searches the children of rootView and their descendants, but not
      // rootView itself. If rootView is not a ViewGroup, every lookup returns null, so the first
      // id fails. A view with this id but a different class throws ClassCastException at the
      // assignment.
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

      // The FrameLayout cast runs only after all fifteen lookups succeed. A root of another type
      // therefore ends in ClassCastException rather than the missing-view message.
      return new ActivityFrameset312Binding((FrameLayout) rootView, FramesetLayoutRow1,
          FramesetLayoutRow2, FramesetLayoutVert, cancelButton, editBox, layoutEditBox, microbrowser,
          okButton, openKeypadButton, surfaceView1, surfaceView2, surfaceView3, webview1, webview2,
          webview3);
    }
    // getResourceName turns the numeric id into its package:type/entry name. A missing webview3,
    // for example, produces a message ending in id/webview3.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. Any failed lookup surfaces as this exception, which keeps the
    // @NonNull contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
