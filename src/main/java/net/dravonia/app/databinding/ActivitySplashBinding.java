/*
 * Binds the splash layout: a RelativeLayout root with the AgreeButton and NoThanksButton buttons,
 * a disclaimer TextView and button, a ScrollView, a TableLayout, a title, a logo and a plain
 * filler View. bind looks up nine ids in field order and stops at the first missing one with a
 * NullPointerException naming it. Only then does it cast the root and build the binding, so every
 * public field is non-null on success.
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

/**
 * ViewBinding for `activity_splash.xml`.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Public fields keep the capitalized XML ids as names, while constructor parameters and bind's
     * locals use lower camel case; SplashScrollView alone arrives under a different name,
     * scrollView.
     */
    @NonNull
    public final Button AgreeButton;
    @NonNull
    public final TextView DisclaimerText;
    @NonNull
    public final Button DisclaimerURLButton;
    /**
     * Typed as plain View, so any widget class the layout declares for this id satisfies the
     * lookup.
     */
    @NonNull
    public final View Filler00;
    @NonNull
    public final Button NoThanksButton;
    @NonNull
    public final ScrollView SplashScrollView;
    /**
     * Shares its name with the widget type; in type positions such as the constructor parameter
     * the name still means android.widget.TableLayout.
     */
    @NonNull
    public final TableLayout TableLayout;
    @NonNull
    public final TextView TitleText;
    @NonNull
    public final ImageView imgLogo;

    /**
     * Parameters are assigned to fields by position. Several neighbours share the Button or
     * TextView type, so swapping two of them would compile but bind the wrong view.
     */
    private ActivitySplashBinding(@NonNull RelativeLayout rootView,
                                  @NonNull Button agreeButton,
                                  @NonNull TextView disclaimerText,
                                  @NonNull Button disclaimerURLButton,
                                  @NonNull View filler00,
                                  @NonNull Button noThanksButton,
                                  @NonNull ScrollView scrollView,
                                  @NonNull TableLayout tableLayout,
                                  @NonNull TextView titleText,
                                  @NonNull ImageView imgLogo) {
        this.rootView = rootView;
        this.AgreeButton = agreeButton;
        this.DisclaimerText = disclaimerText;
        this.DisclaimerURLButton = disclaimerURLButton;
        this.Filler00 = filler00;
        this.NoThanksButton = noThanksButton;
        this.SplashScrollView = scrollView;
        this.TableLayout = tableLayout;
        this.TitleText = titleText;
        this.imgLogo = imgLogo;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Layout params come from the parent when one is given, but the view is attached only
        // through the addView call below.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Lookup order matches the constructor's parameter order; a layout missing both
        // AgreeButton and imgLogo reports only AgreeButton.
        int id = R.id.AgreeButton;
        Button agreeButton = ViewBindings.findChildViewById(rootView, id);
        if (agreeButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.DisclaimerText;
        TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
        if (disclaimerText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.DisclaimerURLButton;
        Button disclaimerURLButton = ViewBindings.findChildViewById(rootView, id);
        if (disclaimerURLButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.Filler00;
        // findChildViewById is generic, so the View target here accepts whatever class the XML
        // declares for Filler00.
        View filler00 = ViewBindings.findChildViewById(rootView, id);
        if (filler00 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.NoThanksButton;
        Button noThanksButton = ViewBindings.findChildViewById(rootView, id);
        if (noThanksButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.SplashScrollView;
        // Must be a ScrollView or a subclass; any other class fails with ClassCastException here
        // rather than with the missing-view message.
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.TableLayout;
        TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
        if (tableLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.TitleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.imgLogo;
        ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
        if (imgLogo == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root cast comes after all nine lookups, so a root that is not a RelativeLayout shows
        // up only once every id has resolved.
        return new ActivitySplashBinding((RelativeLayout)rootView,
                agreeButton,
                disclaimerText,
                disclaimerURLButton,
                filler00,
                noThanksButton,
                scrollView,
                tableLayout,
                titleText,
                imgLogo);
    }
}
