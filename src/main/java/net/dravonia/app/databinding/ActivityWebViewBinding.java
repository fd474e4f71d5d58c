/*
 * Binds the views of the activity_web_view layout to typed public fields, so callers reach them
 * without their own id lookups. Both inflate methods end in bind, and a caller that already has an
 * inflated root can call bind directly. bind casts the root first and then looks up fourteen
 * required children by id in a fixed order. It builds the object only once every child is found;
 * the first one missing stops the lookup and is named in a NullPointerException. All fields are
 * final, so they keep pointing at the views found at bind time.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class ActivityWebViewBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns it, and activityWebView holds
   * the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same instance as rootView, because bind passes the cast root for both constructor arguments;
   * it gives public, typed access to the top-level view.
   */
  @NonNull
  public final RelativeLayout activityWebView;

  @NonNull
  public final RelativeLayout childBrowserLayout;

  @NonNull
  public final ImageButton childCloseButton;

  @NonNull
  public final RelativeLayout childLayout;

  @NonNull
  public final ImageButton childRefreshButton;

  @NonNull
  public final TextView childTitleText;

  @NonNull
  public final LinearLayout childToolbarLayout;

  @NonNull
  public final ImageButton mainCloseButton;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView mainTitleText;

  @NonNull
  public final LinearLayout mainToolbarLayout;

  @NonNull
  public final WebView mainWebView;

  @NonNull
  public final ImageButton webBackwardButton;

  @NonNull
  public final ImageButton webForwardButton;

  @NonNull
  public final ImageButton webRefreshButton;

  /**
   * Private, so instances come only from bind, which has null-checked every child before calling
   * it.
   */
  private ActivityWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityWebView, @NonNull RelativeLayout childBrowserLayout,
      @NonNull ImageButton childCloseButton, @NonNull RelativeLayout childLayout,
      @NonNull ImageButton childRefreshButton, @NonNull TextView childTitleText,
      @NonNull LinearLayout childToolbarLayout, @NonNull ImageButton mainCloseButton,
      @NonNull RelativeLayout mainLayout, @NonNull TextView mainTitleText,
      @NonNull LinearLayout mainToolbarLayout, @NonNull WebView mainWebView,
      @NonNull ImageButton webBackwardButton, @NonNull ImageButton webForwardButton,
      @NonNull ImageButton webRefreshButton) {
    this.rootView = rootView;
    this.activityWebView = activityWebView;
    this.childBrowserLayout = childBrowserLayout;
    this.childCloseButton = childCloseButton;
    this.childLayout = childLayout;
    this.childRefreshButton = childRefreshButton;
    this.childTitleText = childTitleText;
    this.childToolbarLayout = childToolbarLayout;
    this.mainCloseButton = mainCloseButton;
    this.mainLayout = mainLayout;
    this.mainTitleText = mainTitleText;
    this.mainToolbarLayout = mainToolbarLayout;
    this.mainWebView = mainWebView;
    this.webBackwardButton = webBackwardButton;
    this.webForwardButton = webForwardButton;
    this.webRefreshButton = webRefreshButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // explicit addView below does the attaching; with attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the missing view, which
    // the message below relies on.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another class fails with ClassCastException
      // before any missing child is reported.
      RelativeLayout activity_web_view = (RelativeLayout) rootView;

      id = R.id.childBrowserLayout;
      // Returns null when no view below rootView has this id; the generic result is cast on
      // assignment, so a view with the right id but another class throws ClassCastException here
      // instead of breaking out.
      RelativeLayout childBrowserLayout = ViewBindings.findChildViewById(rootView, id);
      if (childBrowserLayout == null) {
        break missingId;
      }

      id = R.id.childCloseButton;
      ImageButton childCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (childCloseButton == null) {
        break missingId;
      }

      id = R.id.childLayout;
      RelativeLayout childLayout = ViewBindings.findChildViewById(rootView, id);
      if (childLayout == null) {
        break missingId;
      }

      id = R.id.childRefreshButton;
      ImageButton childRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (childRefreshButton == null) {
        break missingId;
      }

      id = R.id.childTitleText;
      TextView childTitleText = ViewBindings.findChildViewById(rootView, id);
      if (childTitleText == null) {
        break missingId;
      }

      id = R.id.childToolbarLayout;
      LinearLayout childToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (childToolbarLayout == null) {
        break missingId;
      }

      id = R.id.mainCloseButton;
      ImageButton mainCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (mainCloseButton == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainTitleText;
      TextView mainTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleText == null) {
        break missingId;
      }

      id = R.id.mainToolbarLayout;
      LinearLayout mainToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarLayout == null) {
        break missingId;
      }

      id = R.id.mainWebView;
      WebView mainWebView = ViewBindings.findChildViewById(rootView, id);
      if (mainWebView == null) {
        break missingId;
      }

      id = R.id.webBackwardButton;
      ImageButton webBackwardButton = ViewBindings.findChildViewById(rootView, id);
      if (webBackwardButton == null) {
        break missingId;
      }

      id = R.id.webForwardButton;
      ImageButton webForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (webForwardButton == null) {
        break missingId;
      }

      id = R.id.webRefreshButton;
      ImageButton webRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (webRefreshButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed.
      return new ActivityWebViewBinding((RelativeLayout) rootView, activity_web_view,
          childBrowserLayout, childCloseButton, childLayout, childRefreshButton, childTitleText,
          childToolbarLayout, mainCloseButton, mainLayout, mainTitleText, mainToolbarLayout,
          mainWebView, webBackwardButton, webForwardButton, webRefreshButton);
    }
    // Example: if every view up to childRefreshButton is found but childTitleText is not, id still
    // equals R.id.childTitleText, getResourceName gives a name of the form
    // package:id/childTitleText, and the message ends with it; only the first missing view in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
