/*
 * Binds the fragment_app_detail layout, a RelativeLayout root, to eighteen typed child views:
 * buttons, text views, table layouts, a logo, a scroll view, a progress bar and a keyboard image
 * button. Both inflate methods end in bind, which looks up each child by id in declaration order
 * and builds the object only when all are found. The first id that finds nothing ends the lookup
 * with a NullPointerException that carries the view's resource name. Unlike some other layouts
 * here, no public field refers to the root; it is reachable only through getRoot.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class FragmentAppDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button AppDetailHyperlink;

  @NonNull
  public final TextView AppDetailVersion;

  @NonNull
  public final Button DeleteButtonDetailView;

  @NonNull
  public final ImageButton DetailKeyboardButton;

  @NonNull
  public final ScrollView DetailScrollView;

  @NonNull
  public final Button EditButtonDetailView;

  @NonNull
  public final ImageView LogoDetailView;

  @NonNull
  public final Button StartButtonDetailView;

  @NonNull
  public final TableLayout TopLineDetailView;

  @NonNull
  public final TextView TopTitleDetailView;

  /**
   * Typed as Button, so any Button subclass with this id passes the cast in bind.
   */
  @NonNull
  public final Button WebVisuAutoStartSwitch;

  @NonNull
  public final TableLayout WebVisuDetUrl;

  @NonNull
  public final TableLayout WebVisuInfoLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewLoading;

  @NonNull
  public final TextView webvisuHtmlDetailView;

  @NonNull
  public final TextView webvisuIdDetailView;

  /**
   * Private, so every instance comes from bind with all eighteen views already checked for null.
   */
  private FragmentAppDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button AppDetailHyperlink, @NonNull TextView AppDetailVersion,
      @NonNull Button DeleteButtonDetailView, @NonNull ImageButton DetailKeyboardButton,
      @NonNull ScrollView DetailScrollView, @NonNull Button EditButtonDetailView,
      @NonNull ImageView LogoDetailView, @NonNull Button StartButtonDetailView,
      @NonNull TableLayout TopLineDetailView, @NonNull TextView TopTitleDetailView,
      @NonNull Button WebVisuAutoStartSwitch, @NonNull TableLayout WebVisuDetUrl,
      @NonNull TableLayout WebVisuInfoLayout, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewLoading,
      @NonNull TextView webvisuHtmlDetailView, @NonNull TextView webvisuIdDetailView) {
    this.rootView = rootView;
    this.AppDetailHyperlink = AppDetailHyperlink;
    this.AppDetailVersion = AppDetailVersion;
    this.DeleteButtonDetailView = DeleteButtonDetailView;
    this.DetailKeyboardButton = DetailKeyboardButton;
    this.DetailScrollView = DetailScrollView;
    this.EditButtonDetailView = EditButtonDetailView;
    this.LogoDetailView = LogoDetailView;
    this.StartButtonDetailView = StartButtonDetailView;
    this.TopLineDetailView = TopLineDetailView;
    this.TopTitleDetailView = TopTitleDetailView;
    this.WebVisuAutoStartSwitch = WebVisuAutoStartSwitch;
    this.WebVisuDetUrl = WebVisuDetUrl;
    this.WebVisuInfoLayout = WebVisuInfoLayout;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.textViewLoading = textViewLoading;
    this.webvisuHtmlDetailView = webvisuHtmlDetailView;
    this.webvisuIdDetailView = webvisuIdDetailView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attachToParent only controls the explicit
    // addView; that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id of the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.AppDetailHyperlink;
      // findChildViewById returns null when nothing below rootView has this id; the generic result
      // is cast on assignment, so a view with a matching id but an incompatible class throws
      // ClassCastException rather than breaking out.
      Button AppDetailHyperlink = ViewBindings.findChildViewById(rootView, id);
      if (AppDetailHyperlink == null) {
        break missingId;
      }

      id = R.id.AppDetailVersion;
      TextView AppDetailVersion = ViewBindings.findChildViewById(rootView, id);
      if (AppDetailVersion == null) {
        break missingId;
      }

      id = R.id.DeleteButtonDetailView;
      Button DeleteButtonDetailView = ViewBindings.findChildViewById(rootView, id);
      if (DeleteButtonDetailView == null) {
        break missingId;
      }

      id = R.id.DetailKeyboardButton;
      ImageButton DetailKeyboardButton = ViewBindings.findChildViewById(rootView, id);
      if (DetailKeyboardButton == null) {
        break missingId;
      }

      id = R.id.DetailScrollView;
      ScrollView DetailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (DetailScrollView == null) {
        break missingId;
      }

      id = R.id.EditButtonDetailView;
      Button EditButtonDetailView = ViewBindings.findChildViewById(rootView, id);
      if (EditButtonDetailView == null) {
        break missingId;
      }

      id = R.id.LogoDetailView;
      ImageView LogoDetailView = ViewBindings.findChildViewById(rootView, id);
      if (LogoDetailView == null) {
        break missingId;
      }

      id = R.id.StartButtonDetailView;
      Button StartButtonDetailView = ViewBindings.findChildViewById(rootView, id);
      if (StartButtonDetailView == null) {
        break missingId;
      }

      id = R.id.TopLineDetailView;
      TableLayout TopLineDetailView = ViewBindings.findChildViewById(rootView, id);
      if (TopLineDetailView == null) {
        break missingId;
      }

      id = R.id.TopTitleDetailView;
      TextView TopTitleDetailView = ViewBindings.findChildViewById(rootView, id);
      if (TopTitleDetailView == null) {
        break missingId;
      }

      id = R.id.WebVisuAutoStartSwitch;
      // A missing view here stops the lookup, and the eight views after it are never checked.
      Button WebVisuAutoStartSwitch = ViewBindings.findChildViewById(rootView, id);
      if (WebVisuAutoStartSwitch == null) {
        break missingId;
      }

      id = R.id.WebVisuDetUrl;
      TableLayout WebVisuDetUrl = ViewBindings.findChildViewById(rootView, id);
      if (WebVisuDetUrl == null) {
        break missingId;
      }

      id = R.id.WebVisuInfoLayout;
      TableLayout WebVisuInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (WebVisuInfoLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewLoading;
      TextView textViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoading == null) {
        break missingId;
      }

      // The layout ids keep their underscores, as in webvisu_HtmlDetailView, while the field names
      // drop them, so the message for a missing view shows the underscored form.
      id = R.id.webvisu_HtmlDetailView;
      TextView webvisuHtmlDetailView = ViewBindings.findChildViewById(rootView, id);
      if (webvisuHtmlDetailView == null) {
        break missingId;
      }

      id = R.id.webvisu_IdDetailView;
      TextView webvisuIdDetailView = ViewBindings.findChildViewById(rootView, id);
      if (webvisuIdDetailView == null) {
        break missingId;
      }

      // The root is cast only after all eighteen lookups succeed, so a root of the wrong class
      // surfaces as a ClassCastException only when no child is missing.
      return new FragmentAppDetailBinding((RelativeLayout) rootView, AppDetailHyperlink,
          AppDetailVersion, DeleteButtonDetailView, DetailKeyboardButton, DetailScrollView,
          EditButtonDetailView, LogoDetailView, StartButtonDetailView, TopLineDetailView,
          TopTitleDetailView, WebVisuAutoStartSwitch, WebVisuDetUrl, WebVisuInfoLayout,
          linearLayout, progressBar, textViewLoading, webvisuHtmlDetailView, webvisuIdDetailView);
    }
    // Example: if the first seventeen views are found but webvisu_IdDetailView is not, id equals
    // R.id.webvisu_IdDetailView, getResourceName returns a name of the form
    // package:id/webvisu_IdDetailView, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
