package net.dravonia.app.ui;

import android.webkit.WebView;

/**
 * Receives non-dialog new-window URLs in place of loading them in the current view.
 * MyWebChromeClient ignores the return value.
 */
public interface OnUrlJumpListener {
    /**
     * @param view The webview to jump.
     * @param url  The url to jump
     */
    boolean onUrlJump(WebView view, String url);
}
