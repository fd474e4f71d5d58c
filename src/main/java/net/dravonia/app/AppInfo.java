/*
 * Compile-time constants for app naming, download and info pages, preferences and server
 * restriction, plus getAppName for implementing classes to supply the display name.
 */
package net.dravonia.app;

/**
 * Configurable info about app
 */
public interface AppInfo {

    String COPYRIGHTS = "(c) 2024 Example Vendor";

    boolean isAppInStore = false;

    String APP_BASE_URL = "https://www.vendor.example/public/MicroBrowser/Android/";
    String PREF_FILE_NAME = "preferences";

    String ORDER_KEY_URL = "http://www.vendor.example/mbl.php";

    String REL_TAG = "automb";

    String MB_APP_NAME = "Automation Browser";
    String MICROBROWSER_APP_URL = "https://www.vendor.example/public/MicroBrowser/Android/"+REL_TAG+".html";
    String MICROBROWSER_APPINFO_URL = "https://www.vendor.example/public/MicroBrowser/Android/"+REL_TAG+".html";

    /**
     * Null turns off the server check in HtmlParser.isValidDevice, which then returns true for
     * every call.
     */
    String HTTP_SERVER_ALLOWED = null;

    String getAppName();
}
