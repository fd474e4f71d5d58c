/*
 * Drives the licence flow under Robolectric. The first test goes from the main screen through the
 * agreement, back to the main screen and on to the licence-key screen, following each started
 * intent by hand. It checks that the challenge shown is the device ID, that entered keys are
 * refused, and that the order and link buttons open VIEW intents. The second test places OEM
 * marker files in the storage and download folders and checks that no key makes checkIfLicensed
 * pass. MicroBase resets the statics set here before each test.
 */
package net.dravonia.app.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import net.dravonia.app.MainActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.R;
import net.dravonia.app.ui.AgreementActivity;
import net.dravonia.app.ui.AppContent;
import net.dravonia.app.ui.LicenceKeyActivity;
import net.dravonia.app.util.UniqueID;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The licence screen; the stand-in refuses every key. */
public class LicenceTest extends MicroBase {

    /**
     * Takes the next intent the activity started, asserts that it targets cls, and builds that
     * activity from the same intent through setup. idle then runs any main-looper work the new
     * screen posted. If nothing was started, next is null and getComponent throws, so a missing
     * transition fails the test.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity a, Class<T> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T b = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return b;
    }

    @Test
    public void licenceScreenAfterTheAgreementShowsTheChallengeAndRefusesKeys() {
        AppContent.mShowLicenceAgreement = true;
        AppContent.isLicensed = false;
        // With the agreement flag on and the app unlicensed, MainActivity must start the agreement
        // screen first.
        AgreementActivity ag = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), AgreementActivity.class);
        ag.findViewById(R.id.AgreeButton).performClick();
        // After agreeing, the agreement screen returns to MainActivity, which then moves on to the
        // licence-key screen; follow checks both hops.
        LicenceKeyActivity lic = follow(follow(ag, MainActivity.class), LicenceKeyActivity.class);

        String code = new UniqueID(ctx).getUniqueID();
        // The challenge is exactly the device ID, which must be 24 characters long.
        assertEquals(24, code.length());
        assertEquals(code, ((EditText) lic.findViewById(R.id.edit_challenge_code)).getText().toString());
        assertEquals(ctx.getString(R.string.Version) + ": 1.0.26", ((TextView) lic.findViewById(R.id.tv_version)).getText().toString());

        EditText key = lic.findViewById(R.id.edit_key);
        for (String k : new String[] { "12345", "0123456789ABCDEF" }) {
            key.setText(k);
            // The colour is black before each check, so the red after the click comes from that
            // click and not from the previous key.
            assertEquals(Color.BLACK, key.getCurrentTextColor());
            lic.findViewById(R.id.button_check).performClick();
            assertEquals(Color.RED, key.getCurrentTextColor());
        }
        // A refused key starts no activity, does not finish the screen and does not set the static
        // licensed flag.
        assertNull(shadowOf(lic).getNextStartedActivity());
        assertFalse(lic.isFinishing() || AppContent.isLicensed);

        lic.findViewById(R.id.button_order_key).performClick();
        Intent order = shadowOf(lic).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        // The order URL carries the challenge as the reg parameter, followed by another parameter.
        // The data string is also the assertion message, so a failure shows the URL.
        assertTrue(order.getDataString(), order.getDataString().contains("reg=" + code + "&"));
        Button link = lic.findViewById(R.id.button);
        link.performClick();
        assertEquals("http://" + link.getText(), shadowOf(lic).getNextStartedActivity().getDataString());
    }

    @Test
    public void noKeyOemFileOrSettingLetsTheLicencePass() throws Exception {
        AppContent.isLicensed = false;
        // The flags are set before the folders are looked up, so the marker files land in the
        // folders computed under these settings.
        MicroBrowser.bStorageSubfolder = true;
        MicroBrowser.isAppInStore = true;
        String name = ctx.getString(R.string.app_name);
        new File(MicroBrowser.getStorageDirectory(ctx, name), "uBrowser.oem").createNewFile();
        new File(MicroBrowser.getDownloadDirectory(ctx, name), "uBrowser.oem").createNewFile();
        MicroBrowser mb = new MicroBrowser(ctx, null);
        String code = new UniqueID(ctx).getUniqueID();
        // The keys tried are null, empty, arbitrary hex, the full ID, and ID characters 6 through
        // 21 (16 of them); each must give zero or less.
        for (String k : new String[] { null, "", "0123456789ABCDEF", code, code.substring(6, 22) }) {
            assertTrue(mb.checkIfLicensed(k) <= 0);
            // Whatever the key, the call leaves the device ID in the engine's edit value.
            assertEquals(code, mb.mMBP.sEditValue);
        }
        // Opening the licence screen directly afterwards must neither forward anywhere nor mark
        // the app licensed.
        LicenceKeyActivity lic = Robolectric.buildActivity(LicenceKeyActivity.class).setup().get();
        assertNull(shadowOf(lic).getNextStartedActivity());
        assertFalse(AppContent.isLicensed);
    }
}
