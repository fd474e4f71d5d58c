/*
 * Tests PdfViewerActivity and ScreenOnActivity. The PDF renderer's native library can't load under
 * Robolectric, so a load is judged by the error PDFView logs. An UnsatisfiedLinkError means the
 * viewer got as far as opening the document, and the cache copy shows which asset was taken.
 * Missing files, other MIME types and the screen-on window flags are checked directly.
 */
package net.dravonia.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.*;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import net.dravonia.app.PdfViewerActivity;
import net.dravonia.app.ScreenOnActivity;
import net.dravonia.app.SpiderApplication;
import net.dravonia.app.ui.AppContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContent.isLicensed = true;
    }

    /** The load error PDFView logs: pdfium's natives don't load here. */
    private Throwable pdfError(Intent in) throws Exception {
        // Clearing first makes findFirst return this activity's error, not one logged by an
        // earlier call.
        ShadowLog.clear();
        Robolectric.buildActivity(PdfViewerActivity.class, in).setup();
        // This uses the same wait as the video tests: up to about 5 s, returning null if PDFView
        // logs no throwable.
        return VideoTest.await(() -> ShadowLog.getLogsForTag("PDFView").stream()
                .map(l -> l.throwable).filter(Objects::nonNull).findFirst().orElse(null));
    }

    /** PDFView copies an asset into the cache dir before it opens it. */
    private boolean copied(String asset) {
        // For example, LicenseReport.pdf is expected at <cache dir>/LicenseReport.pdf-pdfview.pdf.
        return new File(ctx.getCacheDir(), asset + "-pdfview.pdf").exists();
    }

    @Test
    public void pdfViewerLoadsAssetsAndPdfUrisAndClosesOnOtherTypes() throws Exception {
        Intent in = new Intent(ctx, PdfViewerActivity.class);
        // With no extra and no data, the intent still loads an asset, AutomationBrowserSetup.pdf,
        // as the next check shows.
        assertTrue(pdfError(in) instanceof UnsatisfiedLinkError);
        assertTrue(copied("AutomationBrowserSetup.pdf"));
        // putExtra changes in itself, so the same intent now names LicenseReport.pdf.
        assertTrue(pdfError(in.putExtra(PdfViewerActivity.FILE_FROM_ASSET, "LicenseReport.pdf")) instanceof UnsatisfiedLinkError);
        assertTrue(copied("LicenseReport.pdf"));

        File f = new File(ctx.getCacheDir(), "missing.pdf");
        in = new Intent(ctx, PdfViewerActivity.class).setDataAndType(Uri.fromFile(f), "application/pdf");
        // The file is never created, and the error message must contain its path.
        assertTrue(pdfError(in).getMessage().contains(f.getPath()));

        in.setDataAndType(Uri.fromFile(f), "text/plain");
        // The same intent, now with type text/plain, must make the activity finish during
        // create().
        assertTrue(Robolectric.buildActivity(PdfViewerActivity.class, in).create().get().isFinishing());
    }

    @Test
    public void screenOnIsExportedSetsWakeFlagsAndFinishesUnderSpiderApplication() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SpiderApplication);
        // Only other apps start it.
        assertTrue(ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, ScreenOnActivity.class), 0).exported);
        ScreenOnActivity a = Robolectric.buildActivity(ScreenOnActivity.class).create().get();
        int want = FLAG_TURN_SCREEN_ON | FLAG_KEEP_SCREEN_ON | FLAG_DISMISS_KEYGUARD
                | FLAG_SHOW_WHEN_LOCKED | FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        // Masking with want ignores any other flags but still requires all five of these to be
        // set.
        assertEquals(want, a.getWindow().getAttributes().flags & want);
        assertTrue(a.isFinishing());
    }
}
