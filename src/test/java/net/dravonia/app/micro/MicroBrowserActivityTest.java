/*
 * Runs MicroBrowserActivity and FramesetActivity against the page that MicroBase serves. Tests
 * start the screen either from the station list or directly, then use waitFor while the engine
 * loads. They compare the view's drawn text with the station name, the URL and the page title,
 * joined by "|". Other tests pass engine event codes straight to onMicroBrowserEvent to drive the
 * edit box, links and closing. They then check values read back with readVal, toasts and started
 * intents. Display statics saved when the app list pauses must be read back when the micro-browser
 * starts.
 */
package net.dravonia.app.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;

import net.dravonia.app.FramesetActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.R;
import net.dravonia.app.ui.AppContent;
import net.dravonia.app.ui.AppListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The micro-browser screen and the frameset's micro-browser frame. */
public class MicroBrowserActivityTest extends MicroBase {

    @Test
    public void startMode2StationShowsItsPageInTheMicroBrowser() throws Exception {
        // With start mode 2, startBrowser must launch MicroBrowserActivity. The launch may come
        // after background work, so the test waits for the started intent.
        AppContent.Station st = new AppContent.Station("Plant", page, 0, null);
        st.setStartMode(2);
        AppContent.addStation(st);
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        list.startBrowser(0);
        // A one-element array lets the lambda store the intent, because locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(MicroBrowserActivity.class.getName(), next[0].getComponent().getClassName());

        // Building the screen from the captured intent gives it the extras that the list set.
        MicroBrowserActivity mb = Robolectric.buildActivity(MicroBrowserActivity.class, next[0]).setup().get();
        MicroBrowser v = mb.findViewById(R.id.microbrowser);
        waitFor(() -> texts(v).endsWith(TITLE));
        // The drawn order is station name, URL, then the title fetched from the page.
        assertEquals("Plant|" + page + "|" + TITLE, texts(v));
        assertFalse(mb.isFinishing());
    }

    @Test
    public void unreachablePageToastsTheErrorCodeAndCloses() throws Exception {
        int port;
        // Binds a free loopback port and closes the socket at once, leaving a port where nothing
        // is listening.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        MicroBrowserActivity mb = startMB("http://127.0.0.1:" + port + "/");
        waitFor(mb::isFinishing);
        assertTrue(mb.isFinishing());
        // The load-failure toast formats error code -1 into the resource string.
        assertEquals(ctx.getString(R.string.error_while_loading_project, -1), ShadowToast.getTextOfLatestToast());
        // After the failure, readVal(5, "MB_Config_Error") gives "0".
        assertEquals("0", MicroBrowser.readVal(5, "MB_Config_Error"));
        String error = ctx.getString(R.string.error);
        String t = texts(mb.findViewById(R.id.microbrowser));
        // The error label is drawn exactly once, followed by ": ".
        assertTrue(t.contains(error + ": ") && t.indexOf(error) == t.lastIndexOf(error));
    }

    @Test
    public void vncUrlIsShownWithoutAPageFetch() {
        // No page is fetched, so one idle pass is enough and the title field stays empty.
        MicroBrowserActivity mb = startMB("vnc://127.0.0.1:5900");
        idle();
        assertEquals("Plant|vnc://127.0.0.1:5900|", texts(mb.findViewById(R.id.microbrowser)));
        assertFalse(mb.isFinishing());
    }

    @Test
    public void editBoxOpensWithTheEngineValueOkHandsItBackCancelCloses() {
        MicroBrowserActivity mb = startMB(page);
        MicroBrowser v = mb.findViewById(R.id.microbrowser);
        View box = mb.findViewById(R.id.layoutEditBox);
        EditText edit = mb.findViewById(R.id.editBox);
        // The engine's value, type and name are set before event 106 opens the box, which copies
        // the value into the edit field.
        v.mMBP.sEditValue = "21.5";
        v.mMBP.iEditType = 3;
        v.mMBP.sEditName = "Setpoint";

        mb.onMicroBrowserEvent(106);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("21.5", edit.getText().toString());
        edit.setText("22");
        mb.findViewById(R.id.okButton).performClick();
        // OK stores the edited text under the edit name with type 3, where readVal finds it.
        assertEquals("22", MicroBrowser.readVal(3, "Setpoint"));
        assertEquals(View.GONE, box.getVisibility());

        mb.onMicroBrowserEvent(106);
        mb.findViewById(R.id.cancelButton).performClick();
        // After cancel, the same lookup gives null even though OK stored a value before.
        assertNull(MicroBrowser.readVal(3, "Setpoint"));
        assertEquals(View.GONE, box.getVisibility());

        mb.onMicroBrowserEvent(106);
        mb.onBackPressed();            // back closes the box only
        assertEquals(View.GONE, box.getVisibility());
        assertFalse(mb.isFinishing());
    }

    @Test
    public void linkEventOpensWebViewOrSingleTopForANamedTarget() {
        MicroBrowserActivity mb = startMB(page);
        MicroBrowser v = mb.findViewById(R.id.microbrowser);
        v.mMBP.sHref = page + "?a";
        // Event 305 follows sHref; with no target it starts WebViewActivity with the link as
        // startURL.
        mb.onMicroBrowserEvent(305);
        Intent web = shadowOf(mb).getNextStartedActivity();
        assertEquals("net.dravonia.app.ui.WebViewActivity", web.getComponent().getClassName());
        assertEquals(page + "?a", web.getStringExtra("startURL"));
        v.mMBP.sHrefTarget = "panel";
        // With a named target, the same event starts SingleTopActivity instead.
        mb.onMicroBrowserEvent(305);
        assertEquals("net.dravonia.app.ui.SingleTopActivity", shadowOf(mb).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesAndLongBackClosesTheChainBelow() throws Exception {
        MicroBrowserActivity mb = startMB(page);
        // Event 122 finishes the screen.
        mb.onMicroBrowserEvent(122);
        assertTrue(mb.isFinishing());

        mb = startMB(page);
        mb.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Holding back for 600 ms between down and up counts as a long press: the screen finishes
        // and the static flag is set.
        Thread.sleep(600);
        mb.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(mb.isFinishing());
        assertTrue(MicroBrowser.isLongBackPressed);
    }

    @Test
    public void displaySettingsSavedOnPauseAreLoadedByTheMicroBrowser() {
        // These values are set before the list pauses, so its onPause saves them. They are then
        // cleared and loadDataDone is reset, so the micro-browser must load them again.
        MicroBrowserActivity.mIsPanZoomEna = MicroBrowserActivity.mAntiAlias = true;
        MicroBrowserActivity.mSIP = 1;
        MicroBrowserActivity.mUSBPath = "/mnt/usb";
        Robolectric.buildActivity(AppListActivity.class).setup().pause();
        MicroBrowserActivity.mIsPanZoomEna = MicroBrowserActivity.mAntiAlias = false;
        MicroBrowserActivity.mSIP = 0;
        MicroBrowserActivity.mUSBPath = null;
        MicroBrowserActivity.loadDataDone = false;

        MicroBrowserActivity mb = startMB(page);
        // Starting the micro-browser restores the saved statics and hands pan-zoom and anti-alias
        // to the view.
        assertTrue(MicroBrowserActivity.mIsPanZoomEna);
        assertEquals("/mnt/usb", MicroBrowserActivity.mUSBPath);
        MicroBrowser v = mb.findViewById(R.id.microbrowser);
        assertTrue(v.bIsPanZoomEna && v.bAntiAlias);
        // With mSIP at 1, the keypad button is visible.
        assertEquals(View.VISIBLE, mb.findViewById(R.id.openKeypadButton).getVisibility());
    }

    @Test
    public void framesetWithMbUrlShowsTheMicroBrowserInPlaceOfTheFirstFrame() throws Exception {
        // Two frame URLs plus MB_URL: the micro-browser takes the first frame's place and webview1
        // is hidden.
        Intent i = new Intent(ctx, FramesetActivity.class).putExtra("FRAME_URL_SIZE", 2)
                .putExtra("FRAME_URL_1", page).putExtra("FRAME_URL_2", page + "?2")
                .putExtra("MB_URL", page).putExtra("station_name", "Plant");
        FramesetActivity fs = Robolectric.buildActivity(FramesetActivity.class, i).setup().get();
        MicroBrowser v = fs.findViewById(R.id.microbrowser);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(View.GONE, fs.findViewById(R.id.webview1).getVisibility());
        waitFor(() -> texts(v).endsWith(TITLE));
        assertEquals("Plant|" + page + "|" + TITLE, texts(v));
        // a vnc: URL has no URL object: the engine's ready event starts it all the same
        fs = Robolectric.buildActivity(FramesetActivity.class, i.putExtra("MB_URL", "vnc://127.0.0.1:5900")).setup().get();
        idle();
        // The same intent is reused with MB_URL replaced; only the station and the vnc URL are
        // drawn, with no title.
        assertEquals("Plant|vnc://127.0.0.1:5900|", texts(fs.findViewById(R.id.microbrowser)));
    }
}
