package net.dravonia.app;

import android.app.Activity;

/**
 * The screen a Target reports to.
 */
public interface MyActivity {
    Activity getMyActivity();

    boolean isVerbose();

    void onReloadUrl();

    void onUserAbortUrlJump();

    void onHtmlFileDone();

    void onUrlJumpDone(int ret);
}
