/*
 * Base for Robolectric UI tests. Before each test, resetState puts the static settings of
 * AppContent, MicroBrowser and MicroBrowserActivity back to fixed values, so no test sees what an
 * earlier one left. The helpers start an activity and drain the main looper, follow the intent an
 * activity started, poll a condition while real time passes, seed stations, and flatten the shown
 * rows into one string for assertions.
 */
package net.dravonia.app.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.R;
import net.dravonia.app.util.Logger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resets the static state the screens share and starts and follows activities. */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTestBase {

	Context ctx;

	@Before
	public void resetState() {
		ctx = RuntimeEnvironment.getApplication();
		// init() runs before the assignments below, so each test starts from these values rather
		// than from whatever init() leaves.
		AppContent.init();
		AppContent.isLicensed = true;
		AppContent.mShowLicenceAgreement = false;
		AppContent.isAutoStart = false;
		AppContent.autoStartDelay = 1;
		AppContent.isNewStart = true;
		AppContent.countdownDone = false;
		AppContent.showWelcomeEnable = true;
		AppContent.showNavigationBar = false;
		AppContent.pinCode = "";
		AppContent.settingFileInStorageDir = null;
		MicroBrowser.killme = false;
		MicroBrowserActivity.mIsFullScreen = MicroBrowserActivity.mImmersive = false;
		MicroBrowserActivity.mIsPanZoomEna = MicroBrowserActivity.mIsAutoScale = false;
		MicroBrowserActivity.mAntiAlias = MicroBrowserActivity.mDisableCache = false;
		MicroBrowserActivity.mUSBEnabled = false;
		MicroBrowserActivity.mSIP = 0;
		Logger.setEnabled(false);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, and idle() then runs what
		// those steps posted before the activity is returned.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** Starts the activity that a started last, checking its class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity a, Class<T> cls) {
		// The shadow hands out each started intent only once. A second follow on the same activity
		// reads the next intent, or fails the assert when none is left.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started from " + a, next);
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while real time passes (the code's timers are threads). */
	static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		// The condition is checked before each sleep, so a condition that is already true returns
		// at once. At the deadline the loop just ends without failing, so the caller must check
		// the result.
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle();
		}
	}

	static void addStations(String... nameUrl) {
		// Arguments come in name, url pairs, and the pair index i / 2 becomes the position. For
		// example, (A, u1, B, u2) adds A at 0 and B at 1. An odd count throws on nameUrl[i + 1].
		for (int i = 0; i < nameUrl.length; i += 2)
			AppContent.addStation(new AppContent.Station(nameUrl[i], nameUrl[i + 1], i / 2, null));
	}

	/** "name url" of each row the list shows. */
	static String rows(Activity a) {
		ListView list = a.findViewById(android.R.id.list);
		StringBuilder sb = new StringBuilder();
		// This counts only the row views the ListView holds as children, not every adapter item.
		// Two rows give "A u1;B u2;".
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(((TextView) list.getChildAt(i).findViewById(R.id.WebVisuNameTextView)).getText()).append(' ')
					.append(((TextView) list.getChildAt(i).findViewById(R.id.WebVisuUrlTexView)).getText()).append(';');
		}
		return sb.toString();
	}
}
