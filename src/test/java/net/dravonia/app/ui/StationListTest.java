package net.dravonia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import net.dravonia.app.MainActivity;
import net.dravonia.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The station list. */
public class StationListTest extends UiTestBase {

	static AppListActivity openList() {
		AppContent.saveStations(org.robolectric.RuntimeEnvironment.getApplication());
		AppContent.init();
		return follow(start(MainActivity.class, null), AppListActivity.class);
	}

	static String saved() {
		AppContent.loadStations(org.robolectric.RuntimeEnvironment.getApplication());
		StringBuilder sb = new StringBuilder();
		for (AppContent.Station st : AppContent.ITEMS)
			sb.append(st.getName()).append(' ');
		return sb.toString().trim();
	}

	static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void rowsSelectAndAddWithOkOrCancel() {
		addStations("A", "http://user:pw@127.0.0.1:1/", "B", "http://127.0.0.1:2/");
		AppListActivity a = openList();
		assertEquals("A http://user:**@127.0.0.1:1/;B http://127.0.0.1:2/;", rows(a));
		ListView lv = a.findViewById(android.R.id.list);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("Pos", -1));

		a.findViewById(R.id.MainAddButton).performClick();
		AppDetailEditActivity e = follow(a, AppDetailEditActivity.class);
		assertEquals(-999, e.mPosition);
		((EditText) e.findViewById(R.id.webvisu_IdDetailEditView)).setText("C");
		((EditText) e.findViewById(R.id.webvisu_HtmlDetailEditView)).setText("http://127.0.0.1:3/c");
		e.findViewById(R.id.OkButtonDetailEditView).performClick();
		assertTrue(e.isFinishing());
		layout();
		assertEquals("A http://user:**@127.0.0.1:1/;B http://127.0.0.1:2/;C http://127.0.0.1:3/c;", rows(a));

		a.findViewById(R.id.MainAddButton).performClick();
		e = follow(a, AppDetailEditActivity.class);
		e.findViewById(R.id.CancelButtonDetailEditView).performClick();
		assertTrue(e.isFinishing());
		assertEquals("A B C", saved());
	}

	@Test
	public void deleteSelectedDragAndFling() {
		addStations("A", "http://127.0.0.1:1/", "B", "http://127.0.0.1:2/", "C", "http://127.0.0.1:3/");
		AppListActivity a = openList();
		ListView lv = a.findViewById(android.R.id.list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		a.findViewById(R.id.MainDelButton).performClick();
		assertEquals("B C", saved());

		layout();
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, mid(lv, 0), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long u = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_MOVE, 20, mid(lv, 1), 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, u + 10, MotionEvent.ACTION_UP, 20, mid(lv, 1), 0));
		assertEquals("C B", saved());

		layout();
		t = SystemClock.uptimeMillis();
		float y = mid(lv, 0);
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 230, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, y, 0));
		assertEquals("B", saved());
	}

	static float mid(ListView lv, int row) {
		View v = lv.getChildAt(row);
		return (v.getTop() + v.getBottom()) / 2f;
	}

	@Test
	@Config(qualifiers = "large")
	public void twoPanesShowTheDetailAndApplyAnEdit() {
		addStations("A", "http://127.0.0.1:1/", "B", "http://127.0.0.1:2/");
		AppListActivity a = openList();
		assertTrue(AppListActivity.mTwoPane);
		ListView lv = a.findViewById(android.R.id.list);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		idle();
		assertEquals("B", ((TextView) a.findViewById(R.id.webvisu_IdDetailView)).getText().toString());
		a.findViewById(R.id.EditButtonDetailView).performClick();
		idle();
		((EditText) a.findViewById(R.id.webvisu_IdDetailEditView)).setText("B2");
		a.findViewById(R.id.OkButtonDetailEditView).performClick();
		idle();
		assertEquals("B2", ((TextView) a.findViewById(R.id.webvisu_IdDetailView)).getText().toString());
		assertEquals("A B2", saved());
		// the edit pane restored after a rotation still applies its OK
		ActivityController<AppListActivity> c = Robolectric.buildActivity(AppListActivity.class).setup();
		c.get().openEdit(1);
		idle();
		a = c.recreate().get();
		idle();
		((EditText) a.findViewById(R.id.webvisu_IdDetailEditView)).setText("B3");
		a.findViewById(R.id.OkButtonDetailEditView).performClick();
		idle();
		assertEquals("A B3", saved());
	}
}
