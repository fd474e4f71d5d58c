/*
 * Entry activity that prepares global app state, picks the next screen and always finishes itself.
 * onCreate resets the AppContent start flags, opens the log file, and applies the MicroBrowser
 * defaults and then the saved settings. It decides on background running from home-screen metadata
 * or AC power. It then routes in a fixed order: the agreement screen, the licence key screen, or,
 * after logging device and WebView details and building the station list, either the welcome
 * screen for auto-start or the station list.
 */
package net.dravonia.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Arrays;

import net.dravonia.app.ui.AgreementActivity;
import net.dravonia.app.ui.AppBaseActivity;
import net.dravonia.app.ui.AppContent;
import net.dravonia.app.ui.AppListActivity;
import net.dravonia.app.ui.LicenceKeyActivity;
import net.dravonia.app.ui.WelcomeActivity;
import net.dravonia.app.util.Logger;

public class MainActivity extends AppCompatActivity implements AppInfo {

    final static private String TAG = "Main";

    static boolean isFirstTime = true;
    final String flavor = BuildConfig.FLAVOR;

    public static final String DEF_STATION_NAME = "Visu";
    public static final String DEF_STATION_URL  = "http://192.168.1.2/";
    private static final String DEF_LOCAL_STATION_NAME = "Local";
    private static final String DEF_LOCAL_STATION_URL  = "http://127.0.0.1:8080/"; // 127.0.0.1 is home!


    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // These flags are reset before any early return, so every launch, including a relaunch of
        // an existing process, starts from the same state.
        AppContent.countdownDone = false;
        AppContent.isNewStart = true;

        Intent intent = getIntent();
        // A launch carrying the boolean extra "EXIT" set to true finishes here, before logging,
        // settings or routing run.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        try {
            // If the log file cannot be opened, the stack trace is printed and start-up continues
            // without a new logger.
            Logger.setLogger(new Logger(AppBaseActivity.getAppLogFile(this), false));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each start begins from the saved settings and station list.
        AppContent.init();
        // setDefaultSettings runs before loadAppSettings, so any of those MicroBrowser fields that
        // the loader also writes end up with the loaded value.
        setDefaultSettings();
        AppContent.loadAppSettings(this);

        Logger.v(TAG, "--------------------------------------------");


        Uri uri = intent.getData();
        if (uri != null) {
            Logger.v(TAG, "Start with Uri "+uri);
            // A URI in the launch intent replaces any start URL, and further down that makes it
            // the only station, which starts automatically.
            AppContent.start_url = uri.toString();
        }

        // On a home-screen build the app-info menu is hidden, Android settings are shown and
        // background running is forced on. A user app runs in the background only while on AC
        // power at launch.
        MicroBrowserActivity.isHomeScreen = isHomeScreen();
        // check app os specific settings
        if (MicroBrowserActivity.isHomeScreen) {
            MicroBrowserActivity.showAppInfo = false;
            MicroBrowserActivity.showAndroidSettings = true;
            MicroBrowser.runInBackgroundEnabled = true;
        }
        else { // user app
            if (isPowerAC(this)) {
                MicroBrowser.runInBackgroundEnabled = true;
            }
        }
        MicroBrowser.writeVal(99, "LicenceType", "AB1");

        // The menu flag is stored as the string "1" or "0", taken from the home-screen decision
        // just made.
        MicroBrowser.writeVal(5, "MB_App.menu_AndroidSettingsEnabled", MicroBrowserActivity.showAndroidSettings ? "1" : "0");


        if (isFirstTime) {
            isFirstTime = false;
        }

        // The agreement check comes before the licence check. Each gate starts its own activity
        // and finishes here, so no stations are loaded and no device info is logged.
        if (AppContent.mShowLicenceAgreement) {
            startActivity(new Intent(this, AgreementActivity.class));
            finish();
            return;
        }

        if (!AppContent.isLicensed) {
            startActivity(new Intent(this, LicenceKeyActivity.class));
            finish();
            return;
        }

        showInfo();

        if (AppContent.start_url != null) {
            // A start URL produces exactly one station with the configured name and start mode,
            // and it is marked as a single auto-start station. Otherwise the saved stations are
            // loaded.
            AppContent.Station st = new AppContent.Station(AppContent.start_name, AppContent.start_url, 0, null);
            st.setStartMode(AppContent.start_mode);
            AppContent.addStation(st);
            AppContent.isAutoStart = true;
            AppContent.isSingleStation = true;
        }
        else {
            AppContent.loadStations(this);
        }

        // If nothing was loaded, one loopback station is added, so the list screen is never opened
        // empty.
        if (AppContent.size()==0) {
            AppContent.Station st = new AppContent.Station(DEF_LOCAL_STATION_NAME, DEF_LOCAL_STATION_URL, 0, AppContent.generateDateString());
            AppContent.addStation(st);
        }

        // if showWelcomeEnable
        if (AppContent.showWelcomeEnable && AppContent.isAutoStart) {
            // The welcome screen is used only when it is enabled and auto-start is set. Otherwise
            // the station list follows.
            Logger.d(TAG, "isAutoStart with " + AppContent.autoStartDelay + "s");
            startWelcomeActivity();
            return;
        }

        startNextActivity();

    }

    void setDefaultSettings() {

        MicroBrowser.staticVarInitialized = true;

        MicroBrowser.isAppInStore = false;
        MicroBrowser.isLite = false;
        MicroBrowser.killme = false;
        MicroBrowser.bStorageSubfolder = true; // app_name subfolder for webvisu data
        MicroBrowser.useAndroidUI = true;
        MicroBrowser.isWebServerEnabled = true;
    }


    /**
     * The auto-start flag is set before the welcome activity is launched, so it is already visible
     * when that activity is created.
     */
    void startWelcomeActivity() {
        MicroBrowser.isFirstTimeAutoStart = true;
        startActivity(new Intent(MainActivity.this, WelcomeActivity.class));
        finish();
    }

    void startNextActivity() {
        startActivity(new Intent(MainActivity.this, AppListActivity.class));
        finish();
    }


    static public void hideStatusBar(Context context, boolean hide) {
    }

    /**
     * Reads the boolean manifest meta-data "app.isHomeScreen". A missing metaData bundle, a
     * missing key or an unknown package all yield false.
     */
    public boolean isHomeScreen() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getBoolean("app.isHomeScreen");
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return false;
    }


    /**
     * Passing a null receiver returns the last sticky battery broadcast without registering
     * anything. With no broadcast, status stays 0, and a missing extra gives -1. Only AC charging
     * returns true, so USB or wireless charging returns false.
     */
    static public boolean isPowerAC(Context context) {
        int status = 0;
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            status = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }
        return status == BatteryManager.BATTERY_PLUGGED_AC;
    }

    /**
     * Shows some information about the device.
     */
    void showInfo() {
        DisplayMetrics metrics = new DisplayMetrics();

        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        Point size = new Point();
        // getRealSize includes the system bars, so the logged screen size can differ from the
        // metrics dimensions logged at the end.
        display.getRealSize(size);

        String s = "App version " + BuildConfig.VERSION_NAME;
        s += "\n" + "MANUFACTURER: " + Build.MANUFACTURER;
        s += "\n" + "BRAND: " + Build.BRAND;
        s += "\n" + "MODEL: " + Build.MODEL;
        s += "\n" + "PRODUCT: " + Build.PRODUCT;
        s += "\n" + "SERIAL: " + Build.SERIAL;
        s += "\n" + "Screen: " + size.x + " x " + size.y + ", dpi: " + metrics.densityDpi  + " (" + metrics.density + "x)" ;
        s += "\n" + "Version: Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT;
        s += "\n" + "ABIs " + Arrays.toString(Build.SUPPORTED_ABIS);
        Logger.v(TAG, s+"\n"+metrics+"\n---------------------------");

        showWebViewVersions();
    }

    /**
     * Looks up the Google WebView package first and falls back to the AOSP package. It returns
     * null and logs both misses when neither is installed.
     */
    PackageInfo getWebViewPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo("com.google.android.webview", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Google Android WebView not found");
            try {
                pi = getPackageManager().getPackageInfo("com.android.webview", 0);

            } catch (PackageManager.NameNotFoundException e2) {
                Logger.e(TAG, "Android System WebView not found");
            }
        }
        return pi;
    }

    void showWebViewVersions() {
        // A throwaway WebView is created only to read the default user agent string.
        WebView webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        Logger.v(TAG, webSettings.getUserAgentString()+"\n");
        PackageInfo pi = getWebViewPackageInfo();
        if (pi != null) {
            Logger.d(TAG, "Package: " + pi.packageName);
            Logger.d(TAG, " version name: " + pi.versionName);
            Logger.d(TAG, " version code: " + pi.versionCode);
        }
    }



}
