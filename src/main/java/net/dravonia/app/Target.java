package net.dravonia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.dravonia.app.util.Logger;

/**
 * The connection logic for one station URL: loads the start page off the UI thread, follows
 * redirects, classifies the page and reports to its MyActivity on the UI thread.
 */
public class Target {
    private static final String TAG = "Target";
    private static final String SBC_PWD_FILE = "sbc_password.preferences";
    private static final int MAX_REDIRECTS = 10;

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
    private volatile Object jump; // the jump in progress; stopLoading() clears it

    public Target(MyActivity myActivity, String appName) {
        this.myActivity = myActivity;
        this.appName = appName;
    }

    public void setUrl(String url) {
        sUrl = url;
    }

    public void cleanup() {
        html = null;
        if (mMBP != null)
            mMBP.errMessage = null;
    }

    public void readUserPreferenceForSSLBypass(String url) {
        trustSslCert = new SSLBypass(myActivity.getMyActivity()).isBypassForUrlEnabled(url);
    }

    public boolean userTrustSslCertificate() {
        return trustSslCert;
    }

    public void startUrlJump(MBUpdParam mbp) {
        mMBP = mbp;
        if (mbp.sHref != null)
            sUrl = mbp.sHref;
        final Object job = new Object();
        jump = job;
        new Thread(() -> urlJump(job, mbp), "UrlJump").start();
    }

    public void stopLoading() {
        jump = null;
    }

    private void urlJump(Object job, MBUpdParam p) {
        p.errMessage = null;
        html = null;
        String scheme = Uri.parse(sUrl).getScheme();
        int ret = 1;
        if ("rtsp".equalsIgnoreCase(scheme)) {
            p.isVideo = true;
        } else if ("vnc".equalsIgnoreCase(scheme)) {
            p.isVnc = true;
        } else {
            ret = loadPage(job, p);
        }
        lastMBUpdParam = p;
        if (ret < 0)
            return;
        final int result = ret;
        myActivity.getMyActivity().runOnUiThread(() -> {
            if (jump != job) return;
            jump = null;
            myActivity.onHtmlFileDone();
            myActivity.onUrlJumpDone(result);
        });
    }

    /**
     * Returns 1 when a page was loaded, 0 on an error (errMessage set), -1 when a dialog asks first.
     */
    private int loadPage(Object job, MBUpdParam p) {
        String url = sUrl;
        try {
            String userInfo = new URL(url).getUserInfo();
            if (userInfo != null) {
                p.setUserInfoFromUrl(Uri.decode(userInfo));
                url = removeCredentialsFromUrl(url);
            }
            for (int hop = 0; hop <= MAX_REDIRECTS; hop++) {
                if (jump != job) return -1;
                String auth = HttpReq.getBasicAuthorization(p.sHttpUsrName, p.sHttpUsrPass, null);
                if (auth != null) {
                    if (p.isProxyAuth) p.proxyAuthorization = auth;
                    else p.wwwAuthorization = auth;
                }
                p.location = null;
                p.sCookie = getCookie(url);
                if (trustSslCert && url.regionMatches(true, 0, "https:", 0, 6))
                    disableSslCertificateValidation();
                HttpReq req = new HttpReq(url);
                int code = req.loadDataFromUrl(p);
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_PROXY_AUTH) {
                    openDialogFromJump(job, HtmlParser.RES_HTTP_AUTH, req.sHost, req.sRealm);
                    return -1;
                }
                if (code >= 300 && code < 400 && p.location != null && !p.location.equals(url)) {
                    url = p.location;
                    continue;
                }
                if (req.data == null) {
                    p.errMessage = req.getErrorMessage();
                    return 0;
                }
                html = new HtmlParser(p);
                int found = html.checkHtmlFileContent(new String(req.data, StandardCharsets.ISO_8859_1));
                if (found == HtmlParser.RES_META_REDIRECT) {
                    url = new URL(new URL(url), p.location).toString();
                    continue;
                }
                if (!url.equals(removeCredentialsFromUrl(sUrl)))
                    p.sHref = sUrl = url;
                if (found == HtmlParser.RES_FRAMESET) {
                    for (int i = 0; i < html.vFramesetUrls.size(); i++) {
                        String src = html.vFramesetUrls.get(i);
                        if (Uri.parse(src).getScheme() == null)
                            html.vFramesetUrls.set(i, new URL(new URL(url), src).toString());
                    }
                }
                if (found == HtmlParser.RES_SBC_LOGIN && getSbcPassword(myActivity.getMyActivity(), url) == null) {
                    openDialogFromJump(job, HtmlParser.RES_SBC_LOGIN, req.sHost, null);
                    return -1;
                }
                return 1;
            }
        } catch (Exception e) {
            Logger.e(TAG, "URL jump to " + url + " failed, " + e);
        }
        p.errMessage = HttpReq.errorIs + " " + HttpReq.errIncorrectLink;
        return 0;
    }

    private void openDialogFromJump(Object job, int type, String host, String realm) {
        myActivity.getMyActivity().runOnUiThread(() -> {
            if (jump != job || myActivity.getMyActivity().isFinishing()) return;
            jump = null;
            openAuthenticationDlg(type, host, realm);
        });
    }

    /**
     * Asks for user name and password (RES_SBC_LOGIN: the password only). OK keeps them and
     * calls onReloadUrl(), Cancel calls onUserAbortUrlJump().
     */
    public void openAuthenticationDlg(final int type, String host, String realm) {
        final Activity activity = myActivity.getMyActivity();
        final EditText userTF = new EditText(activity);
        userTF.setHint("User name");
        userTF.setSingleLine();
        final EditText pwdTF = new EditText(activity);
        pwdTF.setHint("Password");
        pwdTF.setSingleLine();
        pwdTF.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (type != HtmlParser.RES_SBC_LOGIN)
            ll.addView(userTF);
        ll.addView(pwdTF);

        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(realm != null ? realm + "\n" + host : host)
                .setCancelable(false)
                .setView(ll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = pwdTF.getText().toString();
                        if (type == HtmlParser.RES_SBC_LOGIN) {
                            sSbcPwd = pwd;
                            activity.getSharedPreferences(SBC_PWD_FILE, Context.MODE_PRIVATE).edit()
                                    .putString(getHostname(sUrl), pwd).apply();
                            setCookie("pwd=" + pwd.toUpperCase(), sUrl);
                        } else {
                            sHttpUsrName = userTF.getText().toString();
                            sHttpUsrPass = pwd;
                            if (mMBP != null) {
                                mMBP.sHttpUsrName = sHttpUsrName;
                                mMBP.sHttpUsrPass = sHttpUsrPass;
                                String auth = HttpReq.getBasicAuthorization(sHttpUsrName, sHttpUsrPass, null);
                                if (mMBP.isProxyAuth) mMBP.proxyAuthorization = auth;
                                else mMBP.wwwAuthorization = auth;
                            }
                        }
                        myActivity.onReloadUrl();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        myActivity.onUserAbortUrlJump();
                    }
                })
                .create().show();
    }

    public static void setCookie(String cookie, String url) {
        CookieManager.getInstance().setCookie(url, cookie);
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static String getCookie(URL url) {
        return getCookie(url.toString());
    }

    public static String getSbcPassword(Context context, String url) {
        return context.getSharedPreferences(SBC_PWD_FILE, Context.MODE_PRIVATE).getString(getHostname(url), null);
    }

    public static String getHostname(String url) {
        if (url == null) return null;
        String host = Uri.parse(url).getHost();
        return host != null ? host : url;
    }

    /**
     * "http://user:pwd@host/x" gives "http://host/x".
     */
    public static String removeCredentialsFromUrl(String url) {
        if (url == null) return null;
        int start = url.indexOf("://");
        if (start < 0) return url;
        start += 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0)
            end++;
        int at = url.lastIndexOf('@', end - 1);
        if (at < start) return url;
        return url.substring(0, start) + url.substring(at + 1);
    }

    public static boolean isSupportedScheme(String scheme) {
        return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("vnc") || scheme.equalsIgnoreCase("rtsp");
    }

    /**
     * Trusts every certificate and host name of HttpsURLConnection: only when the user chose it.
     */
    public static void disableSslCertificateValidation() {
        disableSslCertificateValidation(null);
    }

    /**
     * Trusts every certificate and host name of this connection, or of every HttpsURLConnection
     * when it is null: only when the user chose it.
     */
    public static void disableSslCertificateValidation(HttpsURLConnection connection) {
        try {
            TrustManager[] trustAll = { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                public void checkServerTrusted(X509Certificate[] chain, String authType) { }
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            } };
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAll, new SecureRandom());
            if (connection != null) {
                connection.setSSLSocketFactory(sc.getSocketFactory());
                connection.setHostnameVerifier((hostname, session) -> true);
                return;
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            Logger.e(TAG, "disableSslCertificateValidation failed, " + e);
        }
    }
}
