/*
 * Tests of the licence agreement screen. Agreeing finishes the screen, and the next start goes on
 * to the station list. No thanks finishes it and leaves the agreement flag set, and each link
 * button starts the intent it names.
 */
package net.dravonia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.dravonia.app.MainActivity;
import net.dravonia.app.PdfViewerActivity;
import net.dravonia.app.R;

import org.junit.Test;

/** The agreement screen. */
public class AgreementTest extends UiTestBase {

	@Test
	public void agreeIsStoredAndGoesOn() {
		AppContent.mShowLicenceAgreement = true;
		// The set flag makes the start from MainActivity lead to the agreement screen.
		AgreementActivity a = follow(start(MainActivity.class, null), AgreementActivity.class);
		a.findViewById(R.id.AgreeButton).performClick();
		assertTrue(a.isFinishing());
		// Setting the flag again still leads from MainActivity to the station list, which shows
		// that the agreement was stored.
		AppContent.mShowLicenceAgreement = true;
		follow(follow(a, MainActivity.class), AppListActivity.class);
	}

	@Test
	public void noThanksClosesAndTheButtonsOpenWhatTheyName() {
		AppContent.mShowLicenceAgreement = true;
		AgreementActivity a = start(AgreementActivity.class, null);
		a.findViewById(R.id.hyperlink1).performClick();
		// The first link button must start a VIEW intent for the vendor address.
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.vendor.example", link.getDataString());
		a.findViewById(R.id.DisclaimerURLButton).performClick();
		assertEquals(MainActivity.MICROBROWSER_APPINFO_URL, shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.LicPdfButton1).performClick();
		Intent pdf = shadowOf(a).getNextStartedActivity();
		assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
		assertEquals("LicenseReport.pdf", pdf.getStringExtra(PdfViewerActivity.FILE_FROM_ASSET));
		a.findViewById(R.id.NoThanksButton).performClick();
		assertTrue(a.isFinishing());
		// Declining leaves the flag as it was, so the agreement is asked for again.
		assertTrue(AppContent.mShowLicenceAgreement);
	}
}
