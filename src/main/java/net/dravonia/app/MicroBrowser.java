package net.dravonia.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import net.dravonia.app.engine.MBEngine;
import net.dravonia.app.util.UniqueID;

/**
 * The micro-browser view: Java half of the engine that renders the visu (see stubs/ for its stand-in).
 * Reports to its activity through MicroBrowserEventsHandler.
 */
public class MicroBrowser extends View {
    public static boolean staticVarInitialized = false;
    public static boolean isAppInStore = false;
    public static boolean isLite = false;
    public static boolean killme = false;
    public static boolean bStorageSubfolder = false;
    public static boolean useAndroidUI = false;
    public static boolean isWebServerEnabled = false;
    public static boolean runInBackgroundEnabled = false;
    public static boolean isFirstTimeAutoStart = false;
    public static boolean verbose = false;
    public static boolean isLongBackPressed = false;
    public static boolean isWakeUp = false;
    public static int BPP = 2; // bytes per pixel: this is the 16-bpp flavour
    public static int initCode = 0;
    public static String mUSBPath;
    public static File cacheDir;
    public static String OEM_NAME;

    private static MicroBrowser active;

    public MBUpdParam mMBP = new MBUpdParam();
    public Target target;
    public String s_loading = "Loading";
    public String s_error = "Error";
    public String s_ok = "OK";
    public boolean bIsAutoScale;
    public boolean bAntiAlias;
    public boolean bIsPanZoomEna;
    public boolean wantClose;
    public boolean isFling;

    private final MBEngine engine;
    private final GestureDetector gestures;
    private final Paint paint = new Paint();
    private String appName;
    private String stationName;
    private String startUrl;
    private boolean started;
    private boolean editing;
    private ImageButton keypadButton;
    private ValueAnimator flingAnimator;
    private float panX, panY;

    public MicroBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        MyActivity my = context instanceof MyActivity ? (MyActivity) context : null;
        engine = new MBEngine(this, context instanceof MicroBrowserEventsHandler ? (MicroBrowserEventsHandler) context : null);
        target = new Target(my, AppInfo.MB_APP_NAME);
        gestures = new GestureDetector(context, new GestureListener(this));
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // ---------------- static, app wide ----------------

    public static void onStartup(Context context, String appName) {
        cacheDir = context.getCacheDir();
        HttpReq.loadResourcesData(context);
        if (!MicroBrowserActivity.loadDataDone)
            MicroBrowserActivity.loadData(context);
    }

    /** The public Download folder, with a subfolder {@code name} when bStorageSubfolder. */
    public static File getDownloadDirectory(Context context, String name) {
        File d = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return bStorageSubfolder ? new File(d, name) : d;
    }

    /** Where export/import and downloads go; made when missing. */
    public static File getStorageDirectory(Context context, String name) {
        File d = getDownloadDirectory(context, name);
        d.mkdirs();
        return d;
    }

    /** Deletes the cached files older than {@code days} days (0: all). */
    public static void clearCacheDir(Context context, int days) {
        deleteOlder(context.getCacheDir(), System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS);
    }

    private static void deleteOlder(File dir, long before) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                deleteOlder(f, before);
            if (f.lastModified() <= before)
                f.delete();
        }
    }

    /** Downloads {@code url} into cacheDir as {@code fileName}; returns the bytes written. */
    public static int loadFileInCache(String url, String fileName, MBUpdParam p) {
        HttpReq req = new HttpReq(url);
        req.loadDataFromUrl(p);
        return req.saveDataIntoFile(fileName);
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        }
    }

    /** A relative path names a file in cacheDir. */
    public static File resolveLocalFilePath(File f) {
        return f.isAbsolute() ? f : new File(cacheDir, f.getPath());
    }

    public static void writeVal(int type, String name, String value) {
        MBEngine.writeVal(type, name, value);
    }

    public static String readVal(int type, String name) {
        return MBEngine.readVal(type, name);
    }

    /** An edit-box result back to the engine. */
    public static void setSipValue(int type, String name, String value) {
        MBEngine.writeVal(type, name, value);
    }

    /** Loads {@code url} into the view that last started. */
    public static void setStartURL(String url) {
        MicroBrowser mb = active;
        if (mb == null || url == null)
            return;
        String cookie = url.startsWith("vnc:") ? null : Target.getCookie(url);
        if (cookie != null)
            mb.mMBP.sCookie = cookie;
        mb.engine.load(url, mb.mMBP);
    }

    public static void clearHistory() { MBEngine.clearHistory(); }
    public static void setAppNames(String name, String appName) { MBEngine.setAppNames(name, appName); }
    public static void setAppVersion(String version, int code) { MBEngine.setAppVersion(version, code); }
    public static void useNativeMessageBox(boolean b) { MBEngine.useNativeMessageBox(b); }
    public static void setOemFile(String path) { MBEngine.setOemFile(path); }
    public static void closeLog() { MBEngine.closeLog(); }

    // ---------------- this view ----------------

    public void setAppName(String name) {
        appName = name;
    }

    public void setStation(String name, String url) {
        stationName = name;
        startUrl = url;
    }

    public void setCredentials(String user, String pwd) {
        if (user == null || pwd == null)
            return;
        mMBP.sHttpUsrName = user;
        mMBP.sHttpUsrPass = pwd;
        mMBP.wwwAuthorization = HttpReq.getBasicAuthorization(user, pwd, null);
    }

    public void setSbcPassword(String pwd, URL url) {
        if (pwd != null && !pwd.isEmpty() && url != null)
            Target.setCookie("pwd=" + pwd.toUpperCase(), url.toString());
    }

    public void setStorageDir() {
        MBEngine.setStorageDir(getStorageDirectory(getContext(), appName).getPath());
    }

    public void setStartUrlArg(String url, boolean urlDone) {
        startUrl = url;
        active = this;
    }

    public void setFloatingButton(ImageButton b) {
        keypadButton = b;
    }

    public void setEditing(boolean b) {
        editing = b;
    }

    /** The engine's jump to mMBP.sHref; Target reports to the activity. */
    public void startUrlJump() {
        target.setUrl(mMBP.sHref);
        target.startUrlJump(mMBP);
    }

    public void forceUpdateScreenSize() {
        mMBP.updateDisplaySize(getContext());
        requestLayout();
        invalidate();
    }

    public void onResume() {
        active = this;
        if (keypadButton != null)
            keypadButton.setVisibility(mMBP.sip != 0 ? VISIBLE : GONE);
        if (!started && startUrl != null) {
            started = true;
            engine.start();
        }
    }

    public void onPause() {
        stopFling();
    }

    public void onDestroy() {
        engine.stop();
        if (active == this)
            active = null;
    }

    /** True when handled; wantClose when there is no page to go back to. */
    public boolean onBackPressed() {
        wantClose = !engine.goBack();
        return true;
    }

    public boolean processLocalKeyEvent(int keyCode, KeyEvent event) {
        return !editing && jniWriteKeyEvent((char) event.getUnicodeChar(), event.getModifiers(), 1);
    }

    public boolean jniWriteKeyEvent(char c, int modifiers, int action) {
        return engine.writeKey(c, modifiers, action);
    }

    /** Puts the device's challenge code into mMBP.sEditValue and asks the engine; > 0 when licensed. */
    public int checkIfLicensed(String key) {
        mMBP.sEditValue = new UniqueID(getContext()).getUniqueID();
        return MBEngine.checkLicence(mMBP.sEditValue, key);
    }

    // ---------------- drawing and gestures ----------------

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        paint.setAntiAlias(bAntiAlias);
        String state = engine.error != null ? engine.error
                : engine.title != null ? engine.title : s_loading;
        float h = paint.getFontSpacing();
        float y = panY + h;
        for (String s : new String[] { stationName, startUrl, state }) {
            if (s != null) {
                canvas.drawText(s, panX + h / 2, y, paint);
                y += h;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
            stopFling();
        return gestures.onTouchEvent(e);
    }

    private void stopFling() {
        if (flingAnimator != null)
            flingAnimator.cancel();
        isFling = false;
    }

    void onViewScroll(MotionEvent e, float dx, float dy) {
        if (!bIsPanZoomEna)
            return;
        panX -= dx;
        panY -= dy;
        invalidate();
    }

    /** Glides the content by v * ms / 1000 px, slowing down. */
    void onAnimateMoveFromFling(float vx, float vy, int ms) {
        if (!bIsPanZoomEna) {
            isFling = false;
            return;
        }
        final float x0 = panX, y0 = panY, dx = vx * ms / 1000, dy = vy * ms / 1000;
        flingAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ms);
        flingAnimator.setInterpolator(new DecelerateInterpolator());
        flingAnimator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            panX = x0 + dx * f;
            panY = y0 + dy * f;
            invalidate();
            if (f >= 1)
                isFling = false;
        });
        flingAnimator.start();
    }
}
