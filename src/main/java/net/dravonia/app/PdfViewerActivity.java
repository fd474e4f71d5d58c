/*
 * Activity that shows a PDF from a content URI with a PDF MIME type, or else from a bundled asset,
 * with an optional password. A URI whose type is not PDF closes the activity without showing
 * anything.
 */
package net.dravonia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import net.dravonia.app.util.Logger;

public class PdfViewerActivity extends AppCompatActivity {

    private static final String TAG = "PDF";


    public static final String FILE_FROM_ASSET = "FILE_FROM_ASSET";
    public static final String PASSWORD = "PASSWORD";


    final String[] assets = { // from assets folder
            "AutomationBrowserSetup.pdf"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_viewer);

        PDFView pdfView = findViewById(R.id.pdfView);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        String type = intent.getType();
        PDFView.Configurator conf = null;

        // The URI path is used only when both data and type are present. Otherwise the activity
        // falls back to an asset.
        if (uri != null && type != null) {
            Logger.v(TAG, "Start with URI "+uri);
            if (!type.contains("application/pdf")) {
                finish();
                return;
            }

            conf = pdfView.fromUri(uri);
        }

        if (conf == null) {

            // The asset named by the FILE_FROM_ASSET extra is used if given, otherwise the first
            // entry of assets.
            String filename = getIntent().getStringExtra(FILE_FROM_ASSET);
            if (filename != null) {
                conf = pdfView.fromAsset(filename);
            }
            else {
                conf = pdfView.fromAsset(assets[0]);
            }

        }

        // The PASSWORD extra is optional, and conf is never null here, because every branch above
        // assigns it.
        String pwd = intent.getStringExtra(PASSWORD);
        if (pwd != null) {
            conf.password(pwd);
        }
        // Opens on the first page, scrolls vertically and snaps to pages.
        conf.defaultPage(0)
                .enableDoubletap(true)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .pageSnap(true)
                .autoSpacing(true)
                .pageFling(true)
                .load();
    }
}
