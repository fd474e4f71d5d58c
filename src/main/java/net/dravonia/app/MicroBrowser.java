package net.dravonia.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.io.IOException;
import java.net.URL;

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
    public static int BPP = 4;
    public static int initCode = 0;
    public static String mUSBPath;
    public static File cacheDir;
    public static String OEM_NAME;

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

    public MicroBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void onStartup(Context context, String appName) { }
    public static File getDownloadDirectory(Context context, String name) { return context.getCacheDir(); }
    public static File getStorageDirectory(Context context, String name) { return context.getCacheDir(); }
    public static void clearCacheDir(Context context, int days) { }
    public static int loadFileInCache(String url, String fileName, MBUpdParam p) { return 0; }
    public static void copyFile(File src, File dst) throws IOException { }
    public static File resolveLocalFilePath(File f) { return f; }
    public static void writeVal(int type, String name, String value) { }
    public static String readVal(int type, String name) { return null; }
    public static void setSipValue(int type, String name, String value) { }
    public static void setStartURL(String url) { }
    public static void clearHistory() { }
    public static void setAppNames(String name, String appName) { }
    public static void setAppVersion(String version, int code) { }
    public static void useNativeMessageBox(boolean b) { }
    public static void setOemFile(String path) { }
    public static void closeLog() { }

    public void setAppName(String name) { }
    public void setStation(String name, String url) { }
    public void setCredentials(String user, String pwd) { }
    public void setSbcPassword(String pwd, URL url) { }
    public void setStorageDir() { }
    public void setStartUrlArg(String url, boolean urlDone) { }
    public void setFloatingButton(ImageButton b) { }
    public void setEditing(boolean b) { }
    public void startUrlJump() { }
    public void forceUpdateScreenSize() { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public boolean onBackPressed() { return false; }
    public boolean processLocalKeyEvent(int keyCode, KeyEvent event) { return false; }
    public boolean jniWriteKeyEvent(char c, int modifiers, int action) { return false; }
    public int checkIfLicensed(String key) { return 0; }
    void onViewScroll(MotionEvent e, float dx, float dy) { }
    void onAnimateMoveFromFling(float vx, float vy, int ms) { }
}
