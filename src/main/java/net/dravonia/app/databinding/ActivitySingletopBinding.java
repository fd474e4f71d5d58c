/*
 * Binds the singletop layout: a LinearLayout root with a header LinearLayout, two ImageButtons, a
 * WebView and a title TextView. bind casts the root once, looks up the five children beneath it in
 * a fixed order, and throws on the first missing id. It then passes the root twice to the
 * constructor, so rootView and activityWebView name the same view.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

/**
 * ViewBinding for `activity_singletop.xml`.
 * Provides references for ids used in `activity_singletop.xml`
 */
public final class ActivitySingletopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up by id; bind fills it with the root itself, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout activityWebView; // root of the layout in XML
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ImageButton mainCloseButton;
    @NonNull
    public final ImageButton mainReloadButton;
    /**
     * The binding configures nothing on the WebView; it only holds the reference.
     */
    @NonNull
    public final WebView webView;
    @NonNull
    public final TextView wndTitleText;

    private ActivitySingletopBinding(@NonNull LinearLayout rootView,
                                     @NonNull LinearLayout activityWebView,
                                     @NonNull LinearLayout header,
                                     @NonNull ImageButton mainCloseButton,
                                     @NonNull ImageButton mainReloadButton,
                                     @NonNull WebView webView,
                                     @NonNull TextView wndTitleText) {
        this.rootView = rootView;
        this.activityWebView = activityWebView;
        this.header = header;
        this.mainCloseButton = mainCloseButton;
        this.mainReloadButton = mainReloadButton;
        this.webView = webView;
        this.wndTitleText = wndTitleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySingletopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingletopBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // With attachToRoot false, inflate returns the new layout root rather than the parent, and
        // the parent only contributes layout params. Attaching, if requested, is done by addView,
        // so bind always receives the layout root.
        View root = inflater.inflate(R.layout.activity_singletop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySingletopBinding bind(@NonNull View rootView) {
        // rootView is the LinearLayout with id activityWebView in the XML
        LinearLayout root = (LinearLayout) rootView;
        // Lookups search from the cast root. A root that is not a LinearLayout has already thrown
        // ClassCastException on the cast above, before any id is checked.
        int id = R.id.header;
        LinearLayout header = ViewBindings.findChildViewById(root, id);
        if (header == null) {
            // Names are resolved through rootView; it is the same object as root, so either would
            // give the same resources.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.mainCloseButton;
        ImageButton mainCloseButton = ViewBindings.findChildViewById(root, id);
        if (mainCloseButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.mainReloadButton;
        ImageButton mainReloadButton = ViewBindings.findChildViewById(root, id);
        if (mainReloadButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // If the layout swaps the WebView for another widget under this id, the lookup still finds
        // it but fails with ClassCastException at this assignment, not with the missing-view
        // message.
        id = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(root, id);
        if (webView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.wndTitleText;
        TextView wndTitleText = ViewBindings.findChildViewById(root, id);
        if (wndTitleText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Argument order must match the constructor: root, activityWebView, header, close, reload,
        // webView, title. The two ImageButtons share a type, so swapping them would compile but
        // bind the wrong buttons.
        return new ActivitySingletopBinding(root, root, header, mainCloseButton, mainReloadButton, webView, wndTitleText);
    }
}
