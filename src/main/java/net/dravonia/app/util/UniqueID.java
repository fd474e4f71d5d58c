/*
 * Builds a device identifier from the Android ID. It falls back to a code derived from
 * Installation.getId when that ID is missing, not 16 characters long, or one of two fixed rejected
 * values. getUniqueID wraps the 16-character result, or zeros when there is none, between
 * UID_PREFIX and UID_SUFFIX.
 */
package net.dravonia.app.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * Generates a unique id for registering a new device.
 */
public class UniqueID {

    public static final String UID_PREFIX = "4B4E58";

    public static final String UID_SUFFIX = "00";

    private Context context;

    public UniqueID(Context context) {
        this.context = context;
    }

    /**
     * Returns an accepted Android ID unchanged, or the uppercased 16-character fallback. A
     * fallback of any other length, or any exception, gives null.
     */
    public String getSerial() {
        String str = null;
        String serial;
        // Read the Android ID, falling back to the installation id
        try {
            serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String devIdShort = "9774d56d682e549c";
            if (null != serial && serial.length() == 16) {
                if (!devIdShort.equals(serial) && !"0000000000000000".equals(serial)) {
                    return serial;
                } else {
                    serial = Installation.getId(context);
                    str = getShortStrID(serial);
                }
            } else {
                serial = Installation.getId(context);
                str = getShortStrID(serial);
            }
            if (str != null && str.length() == 16) {
                str = str.toUpperCase(Locale.US);
            } else {
                str = null;
            }
        } catch (Exception e) {
            // no usable id available
        }
        return str;
    }

    public String getUniqueID() {
        String serial = getSerial();
        // getSerial gives 16 characters or null, so the result is 24 characters: 6 of prefix, 16
        // of id and 2 of suffix.
        if (serial == null) serial = "000000000000000000000000";
        String asUnique;
        if(serial.length()>16) asUnique = serial.substring(0, 16);
        else asUnique = serial;
        asUnique =asUnique.toUpperCase(Locale.US);
        String uid = UID_PREFIX + asUnique + UID_SUFFIX;
        return uid;

    }

    /**
     * Joins the four characters before the last hyphen with everything after it, so
     * "aaaa-bbbb-cccc-dddd-eeeeeeeeeeee" gives "dddd" plus "eeeeeeeeeeee", 16 characters. Returns
     * null when the last hyphen is at index 4 or earlier.
     */
    private String getShortStrID(String str) {
        int pos = str.lastIndexOf('-');
        if (pos <= 4) {
            return null;
        }
        return str.substring(pos - 4, pos) + str.substring(pos + 1);
    }

}
