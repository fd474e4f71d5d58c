package net.dravonia.app;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Per-request state for the browser. clone() is shallow: strings and cacheDir are shared with the
 * copy, and primitives are copied.
 */
public class MBUpdParam implements Cloneable {
    public long ltime_ms; // content time stamp; this value doesn't change for cached content
    public int ltime_s;
    public int httpCode;
    public int lastErrorCode;
    public boolean newPage;
    public boolean newSize;
    public boolean newHref;
    public boolean cacheEnabled;
    public boolean clearCache; // clear cached content
    public boolean startAct;   // start Android activity: Dialer, PlayStore, file, ...
    public boolean trustSslCert; // trust the certificate of this request's HTTPS connection
    public boolean isFirstConfigPage;  // this is a IP configuration webapge for a station
    public boolean isLoading;
    public boolean isProxyAuth;
    public int isWebVisu;  // 1=page started, 0=new redirect 'url', -1=error, -2=button[i].downloadtest called in webvisu
    public boolean isVnc;
    public boolean isVideo;
    public boolean autoRedirectEnabled;
    public boolean newSetCookies;
    public int sta;
    public int sip;
    public int validityDays; // user validity: counting down in "dd" days
    public int pageWidth;
    public int pageHeight;
    public int scrollerX;
    public int scrollerY;
    public int notify_flags;
    public int startMode;

    public int iEditType;
    public int fileCounter;
    public String sVpiXtraTag; // get extra values from VPI in xml format, i.e. get request.query_string
    public String sPage;
    public String sEditName;
    public String sEditValue;
    public String sStationName;
    public String pckName; /* app's package name */
    public String sContentType;
    public String sHref;
    public String sHrefTarget;
    File cacheDir;
    public String language;
    public String sMessage;
    public String sMessageBox;
    public String errMessage;
    String auth;
    public String location; // block redirect to another 'url'
    public String wwwAuthorization;  // user authorization data
    public String proxyAuthorization;
    public String sCookie;
    public String sSetCookies;
    public String sRefererUrl;
    public String sHttpServer;
    public String sHttpUsrPass;
    public String sHttpUsrName;

    public int screenWidth;
    public int screenHeight;
    int iEditMaxStringLength; // restrict to 0=unlimited or max string length



    public MBUpdParam() {
        sta = 0;
        pageWidth = 0;
        pageHeight = 0;
        scrollerX = 0;
        scrollerY = 0;
        cacheEnabled = false;
        clearCache = false;
        isFirstConfigPage = false;
        sEditValue = "";
        isLoading = false;
        errMessage = null;
        isProxyAuth = false;
        sCookie = null;
        newSetCookies = false;
        sip = 0;
        screenWidth = 0;
        screenHeight = 0;
        notify_flags = 0;
        startMode = 0;
        autoRedirectEnabled = false;
        iEditMaxStringLength = 0;

        // The language is read once, at construction. A later locale change does not affect an
        // existing instance.
        language = Locale.getDefault().getLanguage();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Get the screen real size.
     * @param context context
     *
     */
    void updateDisplaySize(Context context) {
        // The real size includes system bars. If the service is unavailable, the previous
        // screenWidth and screenHeight stay unchanged.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {

            return;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     *
     *  Copy only target information independent of current page to re-use
     *
     *  @param p MBUpdParam source to copy from
     *
     */
    public void copyTargetInfo(MBUpdParam p) {

        // Copies only station, auth, cookie and mode fields, by reference. Page fields (sPage,
        // sizes, scroll, edit state) keep their current values.
        sStationName = p.sStationName;
        sRefererUrl = p.sRefererUrl;
        errMessage = p.errMessage;
        isProxyAuth = p.isProxyAuth;
        wwwAuthorization = p.wwwAuthorization;
        proxyAuthorization = p.proxyAuthorization;
        location = p.location;
        sCookie = p.sCookie;
        sSetCookies = p.sSetCookies;
        newSetCookies = p.newSetCookies;
        sHttpServer = p.sHttpServer;
        isWebVisu = p.isWebVisu;
        startMode = p.startMode;
        isVnc = p.isVnc;
        isVideo = p.isVideo;
    }

    /**
     * Add some header to http request.
     *
     * @param urlConnection     the http connection
     *
     * */
    public void setHttpContext(HttpURLConnection urlConnection) {
        // Null fields add no header. Request properties must be set before the connection is
        // opened, or HttpURLConnection throws IllegalStateException.
        if (sCookie != null) urlConnection.setRequestProperty("Cookie", sCookie);
        if (wwwAuthorization != null) urlConnection.setRequestProperty("Authorization", wwwAuthorization);
        if (proxyAuthorization != null) urlConnection.setRequestProperty("Proxy-Authorization", proxyAuthorization);
        // No Referer is sent while the first configuration page is loading.
        if (sRefererUrl != null && !isFirstConfigPage) urlConnection.setRequestProperty("Referer", sRefererUrl);
        if (trustSslCert && urlConnection instanceof HttpsURLConnection)
            Target.disableSslCertificateValidation((HttpsURLConnection) urlConnection);
    }

    /**
     * Splits at the first colon, so the password may contain colons: "admin:pa:ss" gives name
     * "admin" and password "pa:ss".
     */
    public void setUserInfoFromUrl(String s) {
        int idx = s.indexOf(':');
        // idx > 0 requires a non-empty user name. With no colon, or a leading colon, both fields
        // keep their previous values.
        if (idx > 0) {
            sHttpUsrName = s.substring(0, idx);
            sHttpUsrPass = s.substring(idx+1);
        }
    }
}
