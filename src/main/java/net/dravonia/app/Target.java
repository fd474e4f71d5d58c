package net.dravonia.app;

import android.content.Context;

import java.net.URL;

/**
 * The connection logic for one station URL.
 */
public class Target {
    public static MBUpdParam lastMBUpdParam;

    public int position;
    public HtmlParser html;
    public MBUpdParam mMBP;
    public String sHttpUsrName;
    public String sHttpUsrPass;
    public String sSbcPwd;

    private final MyActivity myActivity;
    private final String appName;
    private String sUrl;
    private boolean trustSslCert;

    public Target(MyActivity myActivity, String appName) {
        this.myActivity = myActivity;
        this.appName = appName;
    }

    public void setUrl(String url) {
        sUrl = url;
    }

    public void cleanup() {
        html = null;
    }

    public void readUserPreferenceForSSLBypass(String url) {
        trustSslCert = new SSLBypass(myActivity.getMyActivity()).isBypassForUrlEnabled(url);
    }

    public boolean userTrustSslCertificate() {
        return trustSslCert;
    }

    public void startUrlJump(MBUpdParam mbp) {
        mMBP = mbp;
    }

    public void stopLoading() {
    }

    public void openAuthenticationDlg(int type, String host, String realm) {
    }

    public static void setCookie(String cookie, String url) {
    }

    public static String getCookie(String url) {
        return null;
    }

    public static String getCookie(URL url) {
        return getCookie(url.toString());
    }

    public static String getSbcPassword(Context context, String url) {
        return null;
    }

    public static String getHostname(String url) {
        return null;
    }

    public static String removeCredentialsFromUrl(String url) {
        return url;
    }

    public static boolean isSupportedScheme(String scheme) {
        return false;
    }

    public static void disableSslCertificateValidation() {
    }
}
