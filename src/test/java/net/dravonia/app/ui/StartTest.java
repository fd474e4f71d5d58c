package net.dravonia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import net.dravonia.app.MainActivity;

import org.junit.Test;

/** Job 1: where MainActivity goes on start. */
public class StartTest extends UiTestBase {

	@Test
	public void freshInstallOpensAgreementAndUnlicensedTheLicenceScreen() {
		AppContent.mShowLicenceAgreement = true;
		follow(start(MainActivity.class, null), AgreementActivity.class);
		AppContent.mShowLicenceAgreement = false;
		AppContent.isLicensed = false;
		follow(start(MainActivity.class, null), LicenceKeyActivity.class);
	}

	@Test
	public void licensedShowsTheLocalStationWhenNoneIsSaved() {
		AppListActivity list = follow(start(MainActivity.class, null), AppListActivity.class);
		assertEquals("Local http://127.0.0.1:8080/;", rows(list));
	}

	@Test
	public void licensedShowsTheSavedStations() {
		addStations("A", "http://127.0.0.1:1/a", "B", "http://127.0.0.1:2/b");
		AppContent.saveStations(ctx);
		AppContent.init();
		AppListActivity list = follow(start(MainActivity.class, null), AppListActivity.class);
		assertEquals("A http://127.0.0.1:1/a;B http://127.0.0.1:2/b;", rows(list));
	}

	@Test
	public void dataUriBecomesTheSingleAutoStartStation() {
		addStations("A", "http://127.0.0.1:1/a");
		AppContent.saveStations(ctx);
		AppContent.init();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/x"));
		follow(start(MainActivity.class, view), WelcomeActivity.class);
		assertEquals(1, AppContent.size());
		assertEquals("http://127.0.0.1:9/x", AppContent.getStationAt(0).getUrl());
		assertTrue(AppContent.isAutoStart && AppContent.isSingleStation);
	}
}
