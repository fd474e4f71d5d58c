package net.dravonia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import net.dravonia.app.FramesetActivity;
import net.dravonia.app.MainActivity;
import net.dravonia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The station detail, its edit and delete, and auto start. */
public class StationDetailTest extends UiTestBase {

	HttpServer server;
	String url;

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = "<html><body>station</body></html>".getBytes();
			ex.getResponseHeaders().add("Content-Type", "text/html");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	static AppDetailActivity openDetail(AppListActivity a, int row) {
		ListView lv = a.findViewById(android.R.id.list);
		lv.performItemClick(lv.getChildAt(row), row, row);
		return follow(a, AppDetailActivity.class);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void awaitWebView(AppDetailActivity d, String url) throws Exception {
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null, 8000);
		Intent web = shadowOf(d).getNextStartedActivity();
		assertNotNull(web);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("startURL"));
	}

	@Test
	public void showsTheStationAndStartConnectsIt() throws Exception {
		addStations("S", url);
		AppDetailActivity d = openDetail(StationListTest.openList(), 0);
		assertEquals("S", text(d, R.id.webvisu_IdDetailView));
		assertEquals(url, text(d, R.id.webvisu_HtmlDetailView));
		assertEquals("Version: 1.0.26", text(d, R.id.AppDetailVersion));
		d.findViewById(R.id.StartButtonDetailView).performClick();
		awaitWebView(d, url);
	}

	@Test
	public void editShowsInTheListAndDeleteRemoves() {
		addStations("A", "http://127.0.0.1:1/", "B", "http://127.0.0.1:2/");
		AppListActivity a = StationListTest.openList();
		AppDetailActivity d = openDetail(a, 1);
		d.findViewById(R.id.EditButtonDetailView).performClick();
		AppDetailEditActivity e = follow(d, AppDetailEditActivity.class);
		assertEquals(1, e.mPosition);
		((EditText) e.findViewById(R.id.webvisu_IdDetailEditView)).setText("B2");
		e.findViewById(R.id.OkButtonDetailEditView).performClick();
		StationListTest.layout();
		assertEquals("A http://127.0.0.1:1/;B2 http://127.0.0.1:2/;", rows(a));
		// after a rotation the edit screen still holds the station and its OK applies
		d.findViewById(R.id.EditButtonDetailView).performClick();
		e = Robolectric.buildActivity(AppDetailEditActivity.class, shadowOf(d).getNextStartedActivity()).setup().recreate().get();
		((EditText) e.findViewById(R.id.webvisu_IdDetailEditView)).setText("B3");
		e.findViewById(R.id.OkButtonDetailEditView).performClick();
		assertTrue(e.isFinishing());
		assertEquals("A B3", StationListTest.saved());
		d.findViewById(R.id.DeleteButtonDetailView).performClick();
		assertTrue(d.isFinishing());
		assertEquals("A", StationListTest.saved());
	}

	@Test
	public void framesetStationStartsItsFramesWithColumnAndRowCounts() throws Exception {
		server.createContext("/fs/", ex -> {
			byte[] b = ("<html><frameset rows=\"50%,*\" cols=\"20%,40%,*\">" + "<frame src=\"f.html\">".repeat(6)
					+ "</frameset></html>").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		addStations("F", url + "fs/");
		AppDetailActivity d = openDetail(StationListTest.openList(), 0);
		d.findViewById(R.id.StartButtonDetailView).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null, 8000);
		Intent fs = shadowOf(d).getNextStartedActivity();
		assertEquals(FramesetActivity.class.getName(), fs.getComponent().getClassName());
		assertEquals(3, fs.getIntExtra(AppBaseActivity.X_FRAMESET_NCOLS, 0));
		assertEquals(2, fs.getIntExtra(AppBaseActivity.X_FRAMESET_NROWS, 0));
	}

	@Test
	public void autoStartDelayIsStoredAndTheNextStartCountsDownAndConnects() throws Exception {
		addStations("S", url);
		AppDetailActivity d = openDetail(StationListTest.openList(), 0);
		d.findViewById(R.id.EditButtonDetailView).performClick();
		AppDetailEditActivity e = follow(d, AppDetailEditActivity.class);
		Button auto = e.findViewById(R.id.AutoStartButton);
		auto.performClick();
		auto.performClick();
		assertEquals("Auto start (3s)", auto.getText().toString());
		e.findViewById(R.id.OkButtonDetailEditView).performClick();

		AppContent.isAutoStart = false;
		AppContent.autoStartDelay = 1;
		AppContent.init();
		WelcomeActivity w = follow(start(MainActivity.class, null), WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.WELCOME_MS));
		AppDetailActivity d0 = follow(follow(w, AppListActivity.class), AppDetailActivity.class);
		assertEquals("Auto start (3s)", text(d0, R.id.WebVisuAutoStartSwitch));
		assertEquals("3", text(d0, R.id.textViewLoading));
		waitFor(() -> text(d0, R.id.textViewLoading).equals("2"), 2000);
		assertEquals("2", text(d0, R.id.textViewLoading));
		awaitWebView(d0, url);
	}
}
