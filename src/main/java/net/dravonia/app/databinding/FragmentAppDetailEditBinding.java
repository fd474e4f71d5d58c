/*
 * Inflates the fragment_app_detail_edit layout and holds typed references to fifteen of its views,
 * so callers reach them through fields instead of repeated id lookups. The inflate methods create
 * the view tree and hand its root to bind. bind looks up each required view by id, casts the root
 * to RelativeLayout and passes the results to the private constructor. The constructor is called
 * only from bind, so every instance holds a complete, non-null set of views or is never created.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

/**
 * Final, with a private constructor, so instances come only from bind, either directly or through
 * inflate.
 */
public final class FragmentAppDetailEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as RelativeLayout because bind casts it to that type; callers
   * reach it through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView AppDetailEditVersion;

  @NonNull
  public final Button AutoDetectButton;

  @NonNull
  public final Button AutoStartButton;

  @NonNull
  public final Button CancelButtonDetailEditView;

  @NonNull
  public final ImageButton DetailEditKeyboardButton;

  @NonNull
  public final ScrollView EditScrollBit;

  @NonNull
  public final ImageView LogoDetailEditView;

  @NonNull
  public final Button OkButtonDetailEditView;

  @NonNull
  public final TableLayout TopLineDetailEditView;

  @NonNull
  public final TextView TopTitleDetailView;

  @NonNull
  public final TableLayout WebVisuEditUrl;

  @NonNull
  public final TableLayout WebVisuInfoLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final EditText webvisuHtmlDetailEditView;

  @NonNull
  public final EditText webvisuIdDetailEditView;

  /**
   * Only stores the references; all checking happens in bind before this is called, so no argument
   * here is null.
   */
  private FragmentAppDetailEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView AppDetailEditVersion, @NonNull Button AutoDetectButton,
      @NonNull Button AutoStartButton, @NonNull Button CancelButtonDetailEditView,
      @NonNull ImageButton DetailEditKeyboardButton, @NonNull ScrollView EditScrollBit,
      @NonNull ImageView LogoDetailEditView, @NonNull Button OkButtonDetailEditView,
      @NonNull TableLayout TopLineDetailEditView, @NonNull TextView TopTitleDetailView,
      @NonNull TableLayout WebVisuEditUrl, @NonNull TableLayout WebVisuInfoLayout,
      @NonNull LinearLayout linearLayout, @NonNull EditText webvisuHtmlDetailEditView,
      @NonNull EditText webvisuIdDetailEditView) {
    this.rootView = rootView;
    this.AppDetailEditVersion = AppDetailEditVersion;
    this.AutoDetectButton = AutoDetectButton;
    this.AutoStartButton = AutoStartButton;
    this.CancelButtonDetailEditView = CancelButtonDetailEditView;
    this.DetailEditKeyboardButton = DetailEditKeyboardButton;
    this.EditScrollBit = EditScrollBit;
    this.LogoDetailEditView = LogoDetailEditView;
    this.OkButtonDetailEditView = OkButtonDetailEditView;
    this.TopLineDetailEditView = TopLineDetailEditView;
    this.TopTitleDetailView = TopTitleDetailView;
    this.WebVisuEditUrl = WebVisuEditUrl;
    this.WebVisuInfoLayout = WebVisuInfoLayout;
    this.linearLayout = linearLayout;
    this.webvisuHtmlDetailEditView = webvisuHtmlDetailEditView;
    this.webvisuIdDetailEditView = webvisuIdDetailEditView;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers get layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentAppDetailEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent must be false when parent is null, since otherwise parent.addView is called on
   * null.
   */
  @NonNull
  public static FragmentAppDetailEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so the parent only supplies layout
    // params for the root; attaching is done by the explicit addView below once inflation has
    // finished.
    View root = inflater.inflate(R.layout.fragment_app_detail_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: each required view is looked up in the order below, and the first one missing ends
   * the search with a NullPointerException naming it. A layout edited without updating this class
   * is therefore caught here rather than as a null field later. For example, if
   * AppDetailEditVersion and AutoDetectButton are found but AutoStartButton is not, id holds
   * R.id.AutoStartButton at the break and the message names that view; the later views are never
   * looked up.
   */
  @NonNull
  public static FragmentAppDetailEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found.
    int id;
    missingId: {
      // Each step sets id before its lookup, which is what lets the code after the block report
      // the right view.
      id = R.id.AppDetailEditVersion;
      TextView AppDetailEditVersion = ViewBindings.findChildViewById(rootView, id);
      if (AppDetailEditVersion == null) {
        break missingId;
      }

      id = R.id.AutoDetectButton;
      Button AutoDetectButton = ViewBindings.findChildViewById(rootView, id);
      if (AutoDetectButton == null) {
        break missingId;
      }

      id = R.id.AutoStartButton;
      Button AutoStartButton = ViewBindings.findChildViewById(rootView, id);
      if (AutoStartButton == null) {
        break missingId;
      }

      id = R.id.CancelButtonDetailEditView;
      Button CancelButtonDetailEditView = ViewBindings.findChildViewById(rootView, id);
      if (CancelButtonDetailEditView == null) {
        break missingId;
      }

      id = R.id.DetailEditKeyboardButton;
      ImageButton DetailEditKeyboardButton = ViewBindings.findChildViewById(rootView, id);
      if (DetailEditKeyboardButton == null) {
        break missingId;
      }

      id = R.id.EditScrollBit;
      ScrollView EditScrollBit = ViewBindings.findChildViewById(rootView, id);
      if (EditScrollBit == null) {
        break missingId;
      }

      id = R.id.LogoDetailEditView;
      ImageView LogoDetailEditView = ViewBindings.findChildViewById(rootView, id);
      if (LogoDetailEditView == null) {
        break missingId;
      }

      id = R.id.OkButtonDetailEditView;
      Button OkButtonDetailEditView = ViewBindings.findChildViewById(rootView, id);
      if (OkButtonDetailEditView == null) {
        break missingId;
      }

      id = R.id.TopLineDetailEditView;
      TableLayout TopLineDetailEditView = ViewBindings.findChildViewById(rootView, id);
      if (TopLineDetailEditView == null) {
        break missingId;
      }

      id = R.id.TopTitleDetailView;
      TextView TopTitleDetailView = ViewBindings.findChildViewById(rootView, id);
      if (TopTitleDetailView == null) {
        break missingId;
      }

      id = R.id.WebVisuEditUrl;
      TableLayout WebVisuEditUrl = ViewBindings.findChildViewById(rootView, id);
      if (WebVisuEditUrl == null) {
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

      id = R.id.webvisu_HtmlDetailEditView;
      EditText webvisuHtmlDetailEditView = ViewBindings.findChildViewById(rootView, id);
      if (webvisuHtmlDetailEditView == null) {
        break missingId;
      }

      id = R.id.webvisu_IdDetailEditView;
      EditText webvisuIdDetailEditView = ViewBindings.findChildViewById(rootView, id);
      if (webvisuIdDetailEditView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentAppDetailEditBinding((RelativeLayout) rootView, AppDetailEditVersion,
          AutoDetectButton, AutoStartButton, CancelButtonDetailEditView, DetailEditKeyboardButton,
          EditScrollBit, LogoDetailEditView, OkButtonDetailEditView, TopLineDetailEditView,
          TopTitleDetailView, WebVisuEditUrl, WebVisuInfoLayout, linearLayout,
          webvisuHtmlDetailEditView, webvisuIdDetailEditView);
    }
    // Turns the numeric id into its resource name, e.g.
    // "net.dravonia.app:id/AutoDetectButton", so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, so id here is always one of the ids set above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
