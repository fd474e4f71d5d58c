package net.dravonia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.time.Duration;

import net.dravonia.app.R;
import net.dravonia.app.util.Logger;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The rules the station screens rest on. */
public class RulesTest extends UiTestBase {

	static String names() {
		StringBuilder sb = new StringBuilder();
		for (AppContent.Station st : AppContent.ITEMS)
			sb.append(st.getName()).append(st.mFocus ? "*" : "").append(' ');
		return sb.toString().trim();
	}

	@Test
	public void moveFocusAndSavingKeepOrderModeAndKey() {
		addStations("A", "http://127.0.0.1:1/", "B", "http://127.0.0.1:2/", "C", "http://127.0.0.1:3/");
		AppContent.getStationAt(0).setStartMode(2);
		String key = AppContent.getStationAt(0).getKey();
		AppContent.move(0, 2);
		AppContent.setFocusAt(2);
		assertEquals("B C A*", names());
		AppContent.move(2, 0);
		AppContent.removeFocus();
		AppContent.setFocusAt(1);
		assertEquals("A B* C", names());
		assertNull(AppContent.getStationAt(3));
		AppContent.move(1, 2);
		AppContent.saveStations(ctx);
		AppContent.init();
		AppContent.loadStations(ctx);
		assertEquals("A C B", names());
		assertEquals(2, AppContent.getStationAt(0).getStartMode());
		assertEquals(key, AppContent.getStationAt(0).getKey());
		assertFalse(key.equals(AppContent.getStationAt(1).getKey()));
	}

	@Test
	public void settingsRoundTripAndImportedSettingsAreTakenIn() throws Exception {
		AppContent.pinCode = "42";
		AppContent.showNavigationBar = true;
		AppContent.isAutoStart = true;
		AppContent.autoStartDelay = 10;
		AppContent.showWelcomeEnable = false;
		Logger.setEnabled(true);
		AppContent.saveAppSpecificSettings(ctx);
		File imported = new File(ctx.getCacheDir(), "automb.xml");
		assertTrue(new File(ctx.getFilesDir(), "automb.xml").renameTo(imported));

		resetState();
		AppContent.mShowLicenceAgreement = true;
		AppContent.saveAppSpecificSettings(ctx);
		AppContent.mShowLicenceAgreement = false;
		AppContent.loadAppSettings(ctx);
		assertTrue(AppContent.mShowLicenceAgreement);
		assertEquals("", AppContent.pinCode);

		AppContent.settingFileInStorageDir = imported.toString();
		AppContent.saveAppSpecificSettings(ctx);
		assertNull(AppContent.settingFileInStorageDir);
		resetState();
		AppContent.loadAppSettings(ctx);
		assertEquals("42", AppContent.pinCode);
		assertTrue(AppContent.showNavigationBar && AppContent.isAutoStart && Logger.isEnabled());
		assertEquals(10, AppContent.autoStartDelay);
		assertFalse(AppContent.showWelcomeEnable);
	}

	static AppDetailEditActivity edit(int pos) {
		return start(AppDetailEditActivity.class, new Intent().putExtra("Pos", pos));
	}

	@Test
	public void autoStartDelaySteps() {
		addStations("A", "http://127.0.0.1:1/", "B", "http://127.0.0.1:2/");
		AppContent.isAutoStart = true;
		AppContent.autoStartDelay = 20;
		Button b = edit(0).findViewById(R.id.AutoStartButton);
		assertEquals("Auto start (20s)", b.getText().toString());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			b.performClick();
			sb.append(b.getText().toString().replace("Auto start", "")).append(',');
		}
		assertEquals(" (30s), (45s), (60s), (90s), (120s), (240s),,, (3s), (10s),", sb.toString());
		assertTrue(edit(1).findViewById(R.id.AutoStartButton).getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void passwordsAreHiddenAndKeptThroughAnEdit() {
		addStations("H", "http://user:secret@127.0.0.1:1/x", "V", "vnc://127.0.0.1:5900/user/pw12",
				"P", "http://127.0.0.1:8080/");
		StationListTest.openList();
		for (int i = 0; i < 3; i++) {
			String url = AppContent.getStationAt(i).getUrl();
			AppDetailEditActivity e = edit(i);
			EditText field = e.findViewById(R.id.webvisu_HtmlDetailEditView);
			assertEquals(AppArrayAdapter.hidePassword(url), field.getText().toString());
			e.findViewById(R.id.OkButtonDetailEditView).performClick();
			assertEquals(url, AppContent.getStationAt(i).getUrl());
		}
		assertEquals("http://user:******@127.0.0.1:1/x", AppArrayAdapter.hidePassword(AppContent.getStationAt(0).getUrl()));
		assertEquals("vnc://127.0.0.1:5900/user/****", AppArrayAdapter.hidePassword(AppContent.getStationAt(1).getUrl()));
	}

	@Test
	public void progressDialogTimesOutOnce3sAfterItsLastShow() throws Exception {
		AppListActivity a = start(AppListActivity.class, null);
		ProgressDialogWithTimeout.show(a, "", "1");
		Thread.sleep(2000);
		ProgressDialog d = ProgressDialogWithTimeout.show(a, "", "2");
		waitFor(() -> !d.isShowing(), 1500);
		assertTrue(d.isShowing());
		waitFor(() -> !d.isShowing(), 3000);
		assertFalse(d.isShowing());
	}

	@Test
	public void aSoundAfterAnotherHasEndedPlaysItsOwnFile() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		AppListActivity a = start(AppListActivity.class, null);
		a.playSound(R.mipmap.info);
		DataSource first = shadowOf(a.mPlayer).getDataSource();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(a.mPlayer.isPlaying());
		a.playSound(R.mipmap.alert);
		assertTrue(a.mPlayer.isPlaying());
		assertNotEquals(first, shadowOf(a.mPlayer).getDataSource());
	}
}
