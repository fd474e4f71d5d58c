/*
 * Inflates or wraps the activity_agreement layout and exposes its RelativeLayout root and eleven
 * child views as typed final fields. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor, so every instance holds a full set of non-null view
 * references. bind looks the children up in a fixed order and throws NullPointerException on the
 * first absent ID, so callers never get a partly filled binding.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button AgreeButton;

  @NonNull
  public final TextView DisclaimerText;

  @NonNull
  public final Button DisclaimerURLButton;

  @NonNull
  public final Button LicPdfButton1;

  @NonNull
  public final Button NoThanksButton;

  @NonNull
  public final ScrollView SplashScrollView;

  @NonNull
  public final TableLayout TableLayout;

  @NonNull
  public final TextView TitleText;

  @NonNull
  public final Button hyperlink1;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Bound to the view with ID tv_version, so layout files and error messages use that name rather
   * than the field name.
   */
  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so instances exist only after bind has found every view; each argument is stored as
   * given.
   */
  private ActivityAgreementBinding(@NonNull RelativeLayout rootView, @NonNull Button AgreeButton,
      @NonNull TextView DisclaimerText, @NonNull Button DisclaimerURLButton,
      @NonNull Button LicPdfButton1, @NonNull Button NoThanksButton,
      @NonNull ScrollView SplashScrollView, @NonNull TableLayout TableLayout,
      @NonNull TextView TitleText, @NonNull Button hyperlink1, @NonNull ImageView imgLogo,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.AgreeButton = AgreeButton;
    this.DisclaimerText = DisclaimerText;
    this.DisclaimerURLButton = DisclaimerURLButton;
    this.LicPdfButton1 = LicPdfButton1;
    this.NoThanksButton = NoThanksButton;
    this.SplashScrollView = SplashScrollView;
    this.TableLayout = TableLayout;
    this.TitleText = TitleText;
    this.hyperlink1 = hyperlink1;
    this.imgLogo = imgLogo;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the new root gets no layout parameters from a
    // container and stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, because a true value would make
    // inflate return the parent instead of the new root; the parent, if any, only supplies layout
    // parameters here.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID just
    // tried; the return inside the block runs only when all eleven lookups succeed.
    missingId: {
      id = R.id.AgreeButton;
      // The view type is inferred from the assignment target, so a view of another class under
      // this ID throws ClassCastException instead of reaching the missing-ID message.
      Button AgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (AgreeButton == null) {
        break missingId;
      }

      id = R.id.DisclaimerText;
      TextView DisclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (DisclaimerText == null) {
        break missingId;
      }

      id = R.id.DisclaimerURLButton;
      Button DisclaimerURLButton = ViewBindings.findChildViewById(rootView, id);
      if (DisclaimerURLButton == null) {
        break missingId;
      }

      id = R.id.LicPdfButton1;
      Button LicPdfButton1 = ViewBindings.findChildViewById(rootView, id);
      if (LicPdfButton1 == null) {
        break missingId;
      }

      id = R.id.NoThanksButton;
      Button NoThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (NoThanksButton == null) {
        break missingId;
      }

      id = R.id.SplashScrollView;
      ScrollView SplashScrollView = ViewBindings.findChildViewById(rootView, id);
      if (SplashScrollView == null) {
        break missingId;
      }

      id = R.id.TableLayout;
      TableLayout TableLayout = ViewBindings.findChildViewById(rootView, id);
      if (TableLayout == null) {
        break missingId;
      }

      id = R.id.TitleText;
      TextView TitleText = ViewBindings.findChildViewById(rootView, id);
      if (TitleText == null) {
        break missingId;
      }

      id = R.id.hyperlink1;
      Button hyperlink1 = ViewBindings.findChildViewById(rootView, id);
      if (hyperlink1 == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast throws ClassCastException
      // even though every child was found.
      return new ActivityAgreementBinding((RelativeLayout) rootView, AgreeButton, DisclaimerText,
          DisclaimerURLButton, LicPdfButton1, NoThanksButton, SplashScrollView, TableLayout,
          TitleText, hyperlink1, imgLogo, tvVersion);
    }
    // Turns the numeric ID into its full resource name. If DisclaimerText and tv_version are both
    // absent, the block stops at the second lookup, so the message ends with id/DisclaimerText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
