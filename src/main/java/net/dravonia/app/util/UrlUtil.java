package net.dravonia.app.util;

import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Small URL helpers.
 */
public class UrlUtil {

    /**
     * Trims and adds "http://" to a bare host, e.g. "192.168.1.2:8080/x" gives
     * "http://192.168.1.2:8080/x". A URL with a scheme stays as it is.
     */
    public static String fixUrl(String url) {
        if (url == null) return null;
        url = url.trim();
        if (url.isEmpty()) return url;
        int colon = url.indexOf(':');
        String s = colon > 0 ? url.substring(0, colon) : "";
        // a host name with dots (or localhost) before a port is not a scheme
        boolean hasScheme = s.matches("[a-zA-Z][a-zA-Z0-9+-]*") && !s.equalsIgnoreCase("localhost");
        return hasScheme ? url : "http://" + url;
    }

    private static boolean hasPrefix(String url, String prefix) {
        return url != null && url.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean isHttpUrl(String url) {
        return hasPrefix(url, "http://");
    }

    public static boolean isHttpsUrl(String url) {
        return hasPrefix(url, "https://");
    }

    public static boolean isDataUrl(String url) {
        return hasPrefix(url, "data:");
    }

    public static boolean isFileUrl(String url) {
        return hasPrefix(url, "file:");
    }

    public static boolean isContentUrl(String url) {
        return hasPrefix(url, "content:");
    }

    public static boolean isVncUrl(String url) {
        return hasPrefix(url, "vnc:");
    }

    public static String stripQuery(String url) {
        if (url == null) return null;
        int pos = url.indexOf('?');
        return pos >= 0 ? url.substring(0, pos) : url;
    }

    public static String stripAnchor(String url) {
        if (url == null) return null;
        int pos = url.indexOf('#');
        return pos >= 0 ? url.substring(0, pos) : url;
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /**
     * Decodes only %XX escapes (a '+' stays a '+'), the bytes taken in the given charset.
     */
    public static String decodePercentOnly(String s, String charset) {
        Charset cs = Charset.forName(charset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                byte[] b = String.valueOf(c).getBytes(cs);
                out.write(b, 0, b.length);
                i++;
            }
        }
        return new String(out.toByteArray(), cs);
    }

    /**
     * The leading digits as a number, e.g. "500&x" gives 500; 0 when there are none.
     */
    public static int atoi(String s) {
        int n = 0;
        for (int i = 0; s != null && i < s.length() && Character.isDigit(s.charAt(i)); i++)
            n = n * 10 + (s.charAt(i) - '0');
        return n;
    }
}
