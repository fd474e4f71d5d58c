/*
 * Stand-in for the micro-browser's native engine (the renderer of WebVisu/iMaster applets and VNC,
 * and the licence verification), which can't be had here. It renders no visu: for the start URL it
 * fetches the page with HttpReq and keeps its title, or the error, for the view to draw; it posts
 * event 301 when ready and 400 when loading fails, keeps the values of writeVal/readVal/setSipValue,
 * and refuses every licence key.
 */
package net.dravonia.app.engine;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dravonia.app.HttpReq;
import net.dravonia.app.MBUpdParam;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserEventsHandler;

public class MBEngine {
    private static final Map<String, String> values = new HashMap<>();
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final MicroBrowser view;
    private final MicroBrowserEventsHandler handler;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    /** Title of the loaded page ("" when it has none); null while loading or after an error. */
    public volatile String title;
    /** Error text of the last load, else null. */
    public volatile String error;

    public MBEngine(MicroBrowser view, MicroBrowserEventsHandler handler) {
        this.view = view;
        this.handler = handler;
    }

    /** Ready for the start URL. */
    public void start() {
        post(301);
    }

    public void load(final String url, final MBUpdParam p) {
        error = null;
        title = url.startsWith("vnc:") ? "" : null;     // no VNC client here: nothing to fetch
        view.postInvalidate();
        if (title != null)
            return;
        new Thread(() -> {
            HttpReq req = new HttpReq(url);
            int code = req.loadDataFromUrl(p);
            if (req.data != null) {
                Matcher m = TITLE.matcher(new String(req.data, StandardCharsets.ISO_8859_1));
                title = m.find() ? m.group(1).trim() : "";
            } else {
                p.lastErrorCode = code > 0 ? code : -1;
                error = code > 0 ? view.s_error + ": HTTP " + code : req.getErrorMessage();
                post(400);
            }
            view.postInvalidate();
        }).start();
    }

    public void stop() {
        stopped = true;
    }

    private void post(final int event) {
        ui.post(() -> {
            if (!stopped && handler != null)
                handler.onMicroBrowserEvent(event);
        });
    }

    /** No history: back on the start page asks to close. */
    public boolean goBack() {
        return false;
    }

    /** No visu takes keys. */
    public boolean writeKey(char c, int modifiers, int action) {
        return false;
    }

    public static int checkLicence(String challenge, String key) {
        return 0;
    }

    public static synchronized void writeVal(int type, String name, String value) {
        values.put(type + ":" + name, value);
    }

    public static synchronized String readVal(int type, String name) {
        return values.get(type + ":" + name);
    }

    // Engine settings that nothing here renders with.
    public static void setAppNames(String name, String appName) { }
    public static void setAppVersion(String version, int code) { }
    public static void useNativeMessageBox(boolean b) { }
    public static void setOemFile(String path) { }
    public static void setStorageDir(String path) { }
    public static void clearHistory() { }
    public static void closeLog() { }
}
