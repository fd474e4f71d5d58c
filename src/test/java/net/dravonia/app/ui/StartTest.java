package net.dravonia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import net.dravonia.app.MainActivity;
import net.dravonia.app.R;

import org.junit.Test;

/** Where MainActivity goes on start. */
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
	public void linkStartInARunningAppShowsOnlyItsStationAndSavesNothingOverTheUsers() {
		addStations("A", "http://127.0.0.1:1/a");
		StationListTest.openList();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/x"));
		WelcomeActivity w = follow(start(MainActivity.class, view), WelcomeActivity.class);
		assertTrue(AppContent.isAutoStart && AppContent.isSingleStation);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.WELCOME_MS));
		AppListActivity list = follow(w, AppListActivity.class);
		assertEquals("Visu http://127.0.0.1:9/x;", rows(list));
		ListView lv = list.findViewById(android.R.id.list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		list.findViewById(R.id.MainDelButton).performClick();
		OptionsMenuTest.tap(list, R.id.navigationBar);
		assertEquals("A", StationListTest.saved());
		assertEquals("A http://127.0.0.1:1/a;", rows(follow(start(MainActivity.class, null), AppListActivity.class)));
	}
}
