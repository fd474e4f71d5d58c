package net.dravonia.app;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class MicroBrowserActivity extends AppCompatActivity implements MyActivity, MicroBrowserEventsHandler {
    public static boolean mImmersive = false;
    public static boolean mIsFullScreen = false;
    public static boolean mIsPanZoomEna = false;
    public static boolean mIsAutoScale = false;
    public static boolean mAntiAlias = false;
    public static boolean mDisableCache = false;
    public static boolean mUSBEnabled = false;
    public static String mUSBPath;
    public static int mSIP = 0;
    public static int mFileCounter = 0;
    public static boolean isHomeScreen = false;
    public static boolean showAndroidSettings = false;
    public static boolean showAppInfo = true;
    public static boolean verbose = false;
    public static boolean loadDataDone = false;

    public static void saveData(Context context) { }
    public static void loadData(Context context) { loadDataDone = true; }
    public static String getFirmwareVersion() { return ""; }
    public static String getSerialNumber() { return ""; }
    public static String getOEM() { return ""; }

    @Override public void onMicroBrowserEvent(int event) { }
    @Override public Activity getMyActivity() { return this; }
    @Override public boolean isVerbose() { return verbose; }
    @Override public void onReloadUrl() { }
    @Override public void onUserAbortUrlJump() { }
    @Override public void onHtmlFileDone() { }
    @Override public void onUrlJumpDone(int errCode) { }
}
