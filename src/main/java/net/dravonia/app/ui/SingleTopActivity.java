/*
 * Shows one web page in a WebView under a title bar; the page's URL comes from the "startURL"
 * intent extra. The activity is reused through onNewIntent: a different URL replaces the page,
 * while a repeated one leaves it as is. Its close button brings MicroBrowserActivity to the front
 * and marks the window hidden, so the next plain resume ends the activity's affinity. Full-screen,
 * immersive and zoom behaviour copy static flags from MicroBrowserActivity.
 */
package net.dravonia.app.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.R;

public class SingleTopActivity extends AppCompatActivity {

    private WebView webview;
    private String startURL;
    /**
     * The URL last loaded. onNewIntent compares against it to skip reloading the same page.
     */
    private String lastUrl;
    private TextView titleText;
    /**
     * True between hideWindow and the next onNewIntent. A resume while it is true finishes the
     * affinity.
     */
    private boolean isHidden;
    public final static String TAG="SingleTop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before setContentView so the window is laid out without a status bar.
        if (MicroBrowserActivity.mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_singletop);
        if (MicroBrowserActivity.mImmersive) {
            installUiChangeListener();
        }
        webview = findViewById(R.id.webView);
        titleText = findViewById(R.id.wndTitleText);

        startURL = getIntent().getStringExtra("startURL");
        // Without a URL the activity ends at once and skips all WebView setup.
        if (startURL == null) {
            finish();
            return;
        }

        isHidden = false;
        // Passing true also clears the disk cache, so every creation starts with fresh resources.
        webview.clearCache(true);
        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // A wide viewport together with overview mode makes pages open zoomed out to fit the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);
        // Pinch zoom follows the shared flag, while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(MicroBrowserActivity.mIsPanZoomEna);
        webSettings.setSupportZoom(MicroBrowserActivity.mIsPanZoomEna);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e(TAG, error.toString());
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v(TAG, "Title: [" + view.getTitle()+"]");
                // Skips titles beginning "data:". That keeps the header blank while the
                // placeholder from onNewIntent is displayed.
                if (!view.getTitle().startsWith("data:")) {
                    titleText.setText(view.getTitle());
                }
            }
        });

        lastUrl = startURL;
        webview.loadUrl(startURL);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String startURL = intent.getStringExtra("startURL");
        if (startURL == null) {
            finish();
            return;
        }

        isHidden = false;
        // A repeated URL leaves the current page and its history untouched; only isHidden is
        // reset.
        if (!startURL.equals(this.lastUrl)) {
            lastUrl = startURL;
            // Replaces the old page with a small placeholder and clears the title. The real URL
            // loads 100 ms later.
            webview.loadData("...", "text/plain", null);
            titleText.setText("");
            webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl(startURL );
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG,"onResume");
        // onNewIntent runs before onResume. So a new request clears isHidden and keeps the window,
        // while coming back without an intent finishes this activity and those below it in the
        // task with the same affinity.
        if (isHidden) {
            finishAffinity();
            Log.e(TAG,"finishAffinity");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only at its start.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            Log.v(TAG,"onBackPressed");
            super.onBackPressed();
        }
    }

    public void onButtonClosePressed(View view) {
        hideWindow();
    }

    public void onReloadPressed(View view) {
        webview.reload();
    }

    public void hideWindow() {
        Intent mainIntent = new Intent(this, MicroBrowserActivity.class);
        // REORDER_TO_FRONT brings an existing MicroBrowserActivity forward instead of creating
        // another. SINGLE_TOP reuses it when it is already on top.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(mainIntent);
        // Set after the launch, so the flag is in place before this activity can resume again.
        isHidden = true;
    }

    public void installUiChangeListener() {
        if (MicroBrowserActivity.mImmersive) {
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // When the status bar reappears (the fullscreen bit is clear), the
                            // immersive sticky flags are applied again to hide both bars.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            }
                        }
                    });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus reapplies the flags: bars are hidden in full-screen mode, and otherwise
        // only a stable layout is requested.
        if (MicroBrowserActivity.mImmersive) {
            if (hasFocus) {
                if (MicroBrowserActivity.mIsFullScreen) {
                    getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }
}
