/*
 * Tests that drive AppBaseActivity's options menu on the station list: the about dialog and the
 * started intents, display toggles kept across a restart, the PIN guard and its re-login, the
 * navigation bar and log file settings, and export and import of the XML files. tap runs the menu
 * calls in the framework's order. ok presses a dialog's positive button. awaitDialog waits for a
 * new dialog instance. timers and openOn count leftover timer threads and open file descriptors.
 */
package net.dravonia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.dravonia.app.MainActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.PdfViewerActivity;
import net.dravonia.app.R;
import net.dravonia.app.util.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The options menu of AppBaseActivity on the station screens. */
public class OptionsMenuTest extends UiTestBase {

	/** Opens the menu as the framework does and taps the item. */
	static MenuItem tap(AppBaseActivity a, int id) {
		// Each call builds a fresh menu and runs create, then prepare, before the item is
		// selected. The item is returned after idle(), so the caller sees it after the selection's
		// posted work has run.
		MenuBuilder m = new MenuBuilder(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		a.onOptionsItemSelected(m.findItem(id));
		idle();
		return m.findItem(id);
	}

	static AlertDialog dialog() {
		// This is only the latest dialog, which can still be an earlier one; awaitDialog compares
		// instances to tell them apart.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static Intent next(AppBaseActivity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void versionDialogPdfsAndIntents() {
		AppListActivity a = follow(start(MainActivity.class, null), AppListActivity.class);
		tap(a, R.id.versionInfo);
		assertEquals("About", shadowOf(dialog()).getTitle().toString());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Version: 1.0.26"));
		tap(a, R.id.licReport);
		assertEquals("LicenseReport.pdf", next(a).getStringExtra(PdfViewerActivity.FILE_FROM_ASSET));
		tap(a, R.id.menu_open_pdf);
		assertEquals(PdfViewerActivity.class.getName(), next(a).getComponent().getClassName());
		tap(a, R.id.android_settings);
		assertEquals(Settings.ACTION_SETTINGS, next(a).getAction());
		tap(a, R.id.showAppInfo);
		assertEquals(Intent.ACTION_VIEW, next(a).getAction());
	}

	@Test
	public void displayTogglesChangeTheSettingsAndSurviveARestart() {
		ActivityController<AppListActivity> c = Robolectric.buildActivity(AppListActivity.class).setup();
		// Each of the eight toggles is tapped once and must stay visible. After the teardown, the
		// state reset and loadData, all eight must read as on (mSIP as 1), so each tap was stored.
		int[] ids = {R.id.fullscreen, R.id.immersive, R.id.panZoom, R.id.autoScale, R.id.antiAlias,
				R.id.disable_cache, R.id.sip, R.id.usb_host};
		for (int id : ids)
			assertTrue(tap(c.get(), id).isVisible());
		c.pause().stop().destroy();
		resetState();
		MicroBrowserActivity.loadData(ctx);
		assertTrue(MicroBrowserActivity.mIsFullScreen && MicroBrowserActivity.mImmersive
				&& MicroBrowserActivity.mIsPanZoomEna && MicroBrowserActivity.mIsAutoScale
				&& MicroBrowserActivity.mAntiAlias && MicroBrowserActivity.mDisableCache
				&& MicroBrowserActivity.mSIP == 1 && MicroBrowserActivity.mUSBEnabled);
		AppListActivity a = start(AppListActivity.class, null);
		// On a fresh list, one more tap on fullscreen turns both fullscreen and immersive off.
		tap(a, R.id.fullscreen);
		assertTrue(!MicroBrowserActivity.mIsFullScreen && !MicroBrowserActivity.mImmersive);
	}

	@Test
	public void pinGuardsItemsAndAsksAgainAfterAWrongPinOrThirtySeconds() throws Exception {
		// The count of timer threads before the test; it must match again at the end.
		long timers = timers();
		AppListActivity a = start(AppListActivity.class, null);
		tap(a, R.id.pinCodeSettings);
		// The PIN dialog's view is a LinearLayout whose first two children are the new PIN and its
		// repeat.
		LinearLayout ll = (LinearLayout) shadowOf(dialog()).getView();
		((EditText) ll.getChildAt(0)).setText("1234");
		((EditText) ll.getChildAt(1)).setText("1234");
		AlertDialog set = dialog();
		ok(set);
		// Clearing the static value and reloading it proves that the PIN was written to storage.
		AppContent.pinCode = "";
		AppContent.loadAppSettings(ctx);
		assertEquals("1234", AppContent.pinCode);

		tap(a, R.id.exportApp);
		AlertDialog login = awaitDialog(set);
		assertEquals("Enter PIN code", shadowOf(login).getTitle().toString());
		// A wrong PIN must bring up a new login dialog instance, not the Export dialog.
		pin(login, "9999");
		login = awaitDialog(login);
		assertEquals("Enter PIN code", shadowOf(login).getTitle().toString());
		pin(login, "1234");
		assertEquals("Export", shadowOf(dialog()).getTitle().toString());

		tap(a, R.id.importApp);
		// Right after a login, import opens without asking for the PIN.
		assertEquals("Import", shadowOf(dialog()).getTitle().toString());
		java.lang.reflect.Field f = AppBaseActivity.class.getDeclaredField("lastLoginTime");
		f.setAccessible(true);
		// Moves the last login 31 s into the past, beyond the thirty seconds, so the next tap asks
		// for the PIN again.
		f.setLong(a, System.currentTimeMillis() - 31000);
		AlertDialog before = dialog();
		tap(a, R.id.importApp);
		assertEquals("Enter PIN code", shadowOf(awaitDialog(before)).getTitle().toString());
		// the delayed dialogs leave no timer thread behind
		waitFor(() -> timers() == timers, 2000);
		assertEquals(timers, timers());
	}

	static long timers() {
		// Live threads whose name starts with "Timer-", the default name of a java.util.Timer
		// thread.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/** The descriptors this process holds open on f (Linux). */
	static long openOn(File f) throws Exception {
		// Resolves the real path so that it compares equal to the targets of the /proc/self/fd
		// links; an entry that can't be read counts as not open.
		Path p = f.toPath().toRealPath();
		return Arrays.stream(new File("/proc/self/fd").listFiles()).filter(fd -> {
			try {
				return Files.readSymbolicLink(fd.toPath()).equals(p);
			} catch (Exception e) {
				return false;
			}
		}).count();
	}

	static AlertDialog awaitDialog(AlertDialog previous) throws Exception {
		// Waits up to 3000 ms for a dialog that is not the same instance as previous.
		waitFor(() -> dialog() != null && dialog() != previous, 3000);
		assertNotSame(previous, dialog());
		return dialog();
	}

	static void pin(AlertDialog login, String pin) {
		((EditText) ((LinearLayout) shadowOf(login).getView()).getChildAt(0)).setText(pin);
		ok(login);
	}

	@Test
	public void navigationBarIsStoredAndTheLogFileToggles() throws Exception {
		AppListActivity a = follow(start(MainActivity.class, null), AppListActivity.class);
		tap(a, R.id.navigationBar);
		AppContent.showNavigationBar = false;
		AppContent.loadAppSettings(ctx);
		// The setting was cleared in memory, so reading it back as true shows that the tap stored
		// it.
		assertTrue(AppContent.showNavigationBar);

		boolean on = Logger.isEnabled();
		tap(a, R.id.menu_log_file);
		assertEquals(!on, Logger.isEnabled());
		// If the tap turned logging off, a second tap turns it on, so logging is on from here.
		if (!Logger.isEnabled())
			tap(a, R.id.menu_log_file);
		Logger.setEnabled(false);
		AppContent.loadAppSettings(ctx);
		// Disabling only in memory and then reloading must turn logging on again, which shows that
		// the on state is stored.
		assertTrue(Logger.isEnabled());
		Logger.v("Test", "a line for the log");
		File log = AppBaseActivity.getAppLogFile(a);
		assertEquals("automb.log", log.getName());
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("V/Test a line for the log"));
	}

	@Test
	public void exportCopiesTheXmlFilesAndImportRestartsWithThem() throws Exception {
		// Two stations and the navigation bar on are saved, and then exported with one OK; the
		// toast must report both files in the storage directory.
		addStations("A", "http://127.0.0.1:1/", "B", "http://127.0.0.1:2/");
		AppContent.showNavigationBar = true;
		AppContent.saveAppSpecificSettings(ctx);
		AppListActivity a = StationListTest.openList();
		tap(a, R.id.exportApp);
		ok(dialog());
		File dir = MicroBrowser.getStorageDirectory(ctx, a.getAppName());
		assertEquals("Exported 2 file(s) into\n " + dir, ShadowToast.getTextOfLatestToast());
		assertTrue(Arrays.asList(dir.list()).containsAll(Arrays.asList("MB_STATION.xml", "automb.xml")));

		// The stored state is changed (one station fewer, navigation bar off) so that the import
		// has something to restore.
		AppContent.ITEMS.remove(0);
		AppContent.saveStations(ctx);
		AppContent.showNavigationBar = false;
		AppContent.saveAppSpecificSettings(ctx);
		tap(a, R.id.importApp);
		ok(dialog());
		assertEquals("Imported 1 file(s) from\n " + dir, ShadowToast.getTextOfLatestToast());
		// After the import the app restarts through MainActivity, and the list must show both
		// stations again with the navigation bar on.
		AppListActivity b = follow(follow(a, MainActivity.class), AppListActivity.class);
		assertEquals("A http://127.0.0.1:1/;B http://127.0.0.1:2/;", rows(b));
		assertTrue(AppContent.showNavigationBar);
		// a copy into a folder that is gone fails and leaves its source closed
		File src = new File(dir, "MB_STATION.xml");
		assertFalse(b.copyFile(src, new File(dir, "gone"), "MB_STATION.xml"));
		// The failed copy must leave no descriptor open on the source file.
		assertEquals(0, openOn(src));
	}
}
