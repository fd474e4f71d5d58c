/*
 * Tests of the MicroBrowser view's panning and flinging, the keypad button's soft-keyboard toggle
 * and the version dialog's text. drag feeds the view a synthetic down, five moves and an up, and x
 * reads the horizontal position of the drawn content. Each test sets static switches of
 * MicroBrowserActivity or MicroBrowser before it starts the screen.
 */
package net.dravonia.app.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import java.time.Duration;

import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.R;
import net.dravonia.app.ui.AppListActivity;
import net.dravonia.app.util.UniqueID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The view's own parts. */
public class MicroBrowserViewTest extends MicroBase {

    /** A drag from (x0,y0) by (dx,dy) in 5 steps of stepMs, lifted at once. */
    static void drag(MicroBrowser v, float x0, float y0, float dx, float dy, int stepMs) {
        // Every event shares the down time t, and move i is stamped t + i * stepMs, so stepMs sets
        // the speed. The up is stamped 300 ms after the last move and lands on the end point (x0 +
        // dx, y0 + dy).
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Each step covers a fifth of the way: with dx -60 the moves reach x0 - 12, x0 - 24 and so
        // on to x0 - 60.
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * stepMs, MotionEvent.ACTION_MOVE, x0 + dx * i / 5, y0 + dy * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * stepMs + 300, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
    }

    static int x(MicroBrowser v) {
        // The first comma-separated field of what drawn gives for the view, read as the drawn
        // content's x.
        return Integer.parseInt(drawn(v).split(",")[0]);
    }

    @Test
    public void panAndFlingMoveTheDrawnContentOnlyWithPanZoomOn() {
        // The static switch is set before the screen starts; later the view's own bIsPanZoomEna
        // turns panning off without a restart.
        MicroBrowserActivity.mIsPanZoomEna = true;
        MicroBrowser v = startMB(page).findViewById(R.id.microbrowser);
        int x0 = x(v);
        // 60 px over 500 ms moves the content by exactly the finger's 60 px, with no glide.
        drag(v, 200, 200, -60, 0, 100);          // slow: a pan
        assertEquals(x0 - 60, x(v));

        // A fast swipe: five moves of 20 px, 10 ms apart (100 px in 50 ms), lifted at x 100 at t +
        // 60.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200 - 20 * i, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200, 0));
        assertTrue(v.isFling);
        // Advances the main looper's clock by 500 ms so the fling runs to its end. The content
        // must then lie more than 20 px beyond the 60 px pan plus the 100 px swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(v.isFling);
        assertTrue("fling glides on beyond the drag", x(v) < x0 - 60 - 100 - 20);

        v.bIsPanZoomEna = false;
        int x1 = x(v);
        drag(v, 200, 200, -60, 0, 100);
        // With panning off, the same slow drag leaves the content where it was.
        assertEquals(x1, x(v));
    }

    @Test
    public void keypadButtonTogglesTheSoftKeyboard() {
        // Set before start; the first click must open the soft keyboard and the second must close
        // it.
        MicroBrowserActivity.mSIP = 1;
        MicroBrowserActivity mb = startMB(page);
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        mb.findViewById(R.id.openKeypadButton).performClick();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        mb.findViewById(R.id.openKeypadButton).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void versionDialogShowsFirmwareSerialAndOem() {
        MicroBrowser.OEM_NAME = "OEM Co";
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.versionInfo);
        String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        String serial = new UniqueID(ctx).getSerial();
        // The message must hold the firmware and serial lines in this order, and it must end with
        // a newline followed by the OEM name.
        assertTrue(msg, msg.contains("\nFirmware: " + Build.DISPLAY + "\nSerial: " + serial + "\n"));
        assertTrue(msg, msg.endsWith("\nOEM Co"));
    }
}
