/*
 * Binds the PDF viewer layout, whose FrameLayout root also serves as the page container and holds
 * a PDFView from the barteksc pdfviewer library. bind casts the root and reuses it for
 * pdfPageContainer without any lookup. It then finds the PDFView beneath it and throws with the
 * resource name if that id is absent.
 */
package net.dravonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import net.dravonia.app.R;

/**
 * ViewBinding for `activity_pdf_viewer.xml`.
 * Provides `getRoot()` and references to PDF-related views used in `activity_pdf_viewer.xml`.
 */
public final class ActivityPdfViewerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The same object as rootView, so children added here are added to the root; the two
     * references always agree.
     */
    @NonNull
    public final FrameLayout pdfPageContainer; // same as root in this layout
    @NonNull
    public final PDFView pdfView;

    private ActivityPdfViewerBinding(@NonNull FrameLayout rootView,
                                     @NonNull FrameLayout pdfPageContainer,
                                     @NonNull PDFView pdfView) {
        this.rootView = rootView;
        this.pdfPageContainer = pdfPageContainer;
        this.pdfView = pdfView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
        // Unattached inflation; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pdf_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfViewerBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root that is not a FrameLayout throws
        // ClassCastException before the PDFView is searched for.
        FrameLayout root = (FrameLayout) rootView;
        // The pdfPageContainer is the root itself.
        FrameLayout pdfPageContainer = root;

        // Searches only below the root; the container needs no lookup because it is the root.
        PDFView pdfView = ViewBindings.findChildViewById(rootView, R.id.pdfView);
        if (pdfView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.pdfView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        return new ActivityPdfViewerBinding(root, pdfPageContainer, pdfView);
    }
}
