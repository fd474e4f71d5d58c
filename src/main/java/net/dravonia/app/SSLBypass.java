package net.dravonia.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class parses some Bypass SSL preferences.
 */
public class SSLBypass {
    public static final String TAG = "SSLBypass";

    private static String def_ssl_bypass_file = "ssl_bypass.preferences";
    private Context context;
    private String fileName;

    private SSLBypass(Context context, String fileName) {
        this.context = context.getApplicationContext();
        this.fileName = fileName;
    }

    public SSLBypass(Context context) {
        this(context, SSLBypass.def_ssl_bypass_file);
    }


    /**
     * Check if bypass for particular url is enabled.
     * @param url the URL
     * @return true is it is enabled
     */
    public boolean isBypassForUrlEnabled(String url) {
        // Keys are host names, so every URL on the same host shares one setting.
        String hostname = Target.getHostname(url);
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Only a stored value of 1 means enabled. A missing key gives 0.
        int ret = prefs.getInt(hostname, 0);
        return ret==1 ? true : false;
    }

    /**
     * Set the bypass for particular url.
     * @param url the url
     * @param enable true is it is set
     */
    public void setBypassForUrl(String url, boolean enable) {
        if (url == null) return;
        String hostname = Target.getHostname(url);
        SharedPreferences.Editor prefEditor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Disabling removes the key rather than storing 0. apply() writes asynchronously.
        if (enable) {
            prefEditor.putInt(hostname, 1);
        }
        else {
            prefEditor.remove(hostname);
        }
        prefEditor.apply();
    }
}
