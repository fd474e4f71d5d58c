/*
 * Writes timestamped log lines to a file and mirrors the static calls to the Android log.
 * setLogger installs one shared instance and turns file output on. v, d, w and e always reach the
 * Android log, and reach the file only while that instance is set and gEnabled is true. setEnabled
 * toggles this without dropping the instance.
 */
package net.dravonia.app.util;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class Logger {

    private static boolean gEnabled;

    private static Logger log;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Opened by the constructor, where append set to false makes FileWriter truncate the file.
     */
    private BufferedWriter out;

    public Logger(File logFile, boolean append) throws IOException {
        out = new BufferedWriter(new FileWriter(logFile, append));
    }

    /**
     * Each entry is the formatted current time, a space, then the message, with a newline added
     * only if the message lacks one. Flushing on every call sends each entry to the file at once,
     * and write failures are printed but not thrown to the caller.
     */
    private void logMessage(String message) {
        try {
            out.write(DateFormat.format(DATE_FORMAT, new Date()).toString() + " ");
            if (!message.endsWith("\n")) {
                out.write(message + "\n");
            } else {
                out.write(message);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the file even while file logging is disabled, because only the static methods
     * check gEnabled.
     */
    public void verbose(String msg) {
        logMessage("V/" + msg);
    }

    public void error(String msg) {
        logMessage("E/" + msg);
    }

    public void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
        }
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        if (log != null && gEnabled) {
            log.logMessage("V/" + tag + " " + msg);
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        if (log != null && gEnabled) {
            log.logMessage("D/" + tag + " " + msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        if (log != null && gEnabled) {
            log.logMessage("W/" + tag + " " + msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        if (log != null && gEnabled) {
            log.logMessage("E/" + tag + " " + msg);
        }
    }

    public static boolean isEnabled() {
        return gEnabled;
    }

    public static void setEnabled(boolean enabled) {
        gEnabled = enabled;
    }

    public static void setLogger(Logger logger) {
        log = logger;
        gEnabled = true;
    }
}
