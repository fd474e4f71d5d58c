package net.dravonia.app.util;

/**
 * Small URL helpers.
 */
public class UrlUtil {

    public static String fixUrl(String url) {
        return url;
    }

    public static boolean isHttpUrl(String url) {
        return false;
    }

    public static boolean isHttpsUrl(String url) {
        return false;
    }

    public static boolean isDataUrl(String url) {
        return false;
    }

    public static boolean isFileUrl(String url) {
        return false;
    }

    public static boolean isContentUrl(String url) {
        return false;
    }

    public static boolean isVncUrl(String url) {
        return false;
    }

    public static String stripQuery(String url) {
        return url;
    }

    public static String stripAnchor(String url) {
        return url;
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return null;
    }

    public static String decodePercentOnly(String s, String charset) {
        return s;
    }

    public static int atoi(String s) {
        return 0;
    }
}
