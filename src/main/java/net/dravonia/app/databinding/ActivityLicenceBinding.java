/*
 * Gives the licence screen typed access to ten views: three buttons, two EditTexts, a logo
 * ImageView and four TextViews. Inflation always goes through bind. bind resolves each id beneath
 * the root in a fixed order and stops at the first one that is missing, so a successful return
 * means every field is non-null. The root must be a RelativeLayout, since bind casts it without
 * checking.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dravonia.app.R;

/**
 * ViewBinding for `activity_licence.xml`.
 * Provides references for ids used in `activity_licence.xml`
 */
public final class ActivityLicenceBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the view an activity passes to setContentView.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Generic id with no suffix; it is the first id bind looks up.
     */
    @NonNull
    public final Button button;
    @NonNull
    public final Button buttonCheck;
    @NonNull
    public final Button buttonOrderKey;
    @NonNull
    public final EditText editChallengeCode;
    /**
     * The binding only holds these references; it never reads or writes their text.
     */
    @NonNull
    public final EditText editKey;
    @NonNull
    public final ImageView imageLogo;
    @NonNull
    public final TextView tvChallengeCode;
    @NonNull
    public final TextView tvLicenceKey;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvVersion;

    private ActivityLicenceBinding(@NonNull RelativeLayout rootView,
                                   @NonNull Button button,
                                   @NonNull Button buttonCheck,
                                   @NonNull Button buttonOrderKey,
                                   @NonNull EditText editChallengeCode,
                                   @NonNull EditText editKey,
                                   @NonNull ImageView imageLogo,
                                   @NonNull TextView tvChallengeCode,
                                   @NonNull TextView tvLicenceKey,
                                   @NonNull TextView tvTitle,
                                   @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.button = button;
        this.buttonCheck = buttonCheck;
        this.buttonOrderKey = buttonOrderKey;
        this.editChallengeCode = editChallengeCode;
        this.editKey = editKey;
        this.imageLogo = imageLogo;
        this.tvChallengeCode = tvChallengeCode;
        this.tvLicenceKey = tvLicenceKey;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLicenceBinding inflate(@NonNull LayoutInflater inflater) {
        // One-argument form: no parent and no attachment, so the caller decides where the tree
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLicenceBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the parent only
        // supplies layout params here. Attaching is done separately through addView, which keeps
        // one path into bind whether or not the caller attaches.
        View root = inflater.inflate(R.layout.activity_licence, parent, false);
        // When true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLicenceBinding bind(@NonNull View rootView) {
        // One id variable is reassigned before each lookup, so the error branch can report
        // whichever id just failed.
        int id = R.id.button;
        Button button = ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
            // getResourceName yields the full package:type/entry name. A layout missing the check
            // button, for example, reports a name ending in id/button_check, which points at the
            // XML id to restore.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Lookups run in declaration order. If both button_check and edit_key were absent, only
        // button_check would be reported, since the throw ends bind before later ids are tried.
        id = R.id.button_check;
        Button buttonCheck = ViewBindings.findChildViewById(rootView, id);
        if (buttonCheck == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.button_order_key;
        Button buttonOrderKey = ViewBindings.findChildViewById(rootView, id);
        if (buttonOrderKey == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.edit_challenge_code;
        EditText editChallengeCode = ViewBindings.findChildViewById(rootView, id);
        if (editChallengeCode == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.edit_key;
        EditText editKey = ViewBindings.findChildViewById(rootView, id);
        if (editKey == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.imageLogo;
        ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
        if (imageLogo == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.tv_challenge_code;
        TextView tvChallengeCode = ViewBindings.findChildViewById(rootView, id);
        if (tvChallengeCode == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The id is spelled tv_Licence_key with a capital L; the R constant must match that
        // spelling exactly, so renaming the XML id means changing this line.
        id = R.id.tv_Licence_key;
        TextView tvLicenceKey = ViewBindings.findChildViewById(rootView, id);
        if (tvLicenceKey == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.tv_version;
        TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
        if (tvVersion == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root cast happens only after all ten lookups succeed, so a wrong root type shows up
        // as ClassCastException only when every child id was present.
        return new ActivityLicenceBinding((RelativeLayout) rootView,
                button,
                buttonCheck,
                buttonOrderKey,
                editChallengeCode,
                editKey,
                imageLogo,
                tvChallengeCode,
                tvLicenceKey,
                tvTitle,
                tvVersion);
    }
}
