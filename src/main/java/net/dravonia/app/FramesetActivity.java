/*
 * Shows a grid of 2, 3, 4 or 6 frames taken from intent extras, each either a WebView page or an
 * RTSP stream played through VlcVideoLibrary into a SurfaceView, plus a MicroBrowser view that
 * replaces the first frame when an MB_URL extra is given. onCreate builds the Frame array and the
 * MicroBrowser controls, and the activity's lifecycle callbacks then fan out to every Frame. Link
 * taps in the web frames go through onUrlJump: vnc links start MicroBrowserActivity, data URLs
 * stay with the WebView, and links ending in webvisu.htm are first fetched on a worker thread so
 * onHtmlPageLoaded can choose between MicroBrowserActivity and the WebView. The WebViewClient
 * callbacks, the authentication dialog run by Target and the SSL dialog share lastUrl,
 * userTrustSslCert, the HTTP credentials and isAuthDialogOpen.
 */
package net.dravonia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import net.dravonia.app.util.Logger;
import net.dravonia.app.util.UrlUtil;
import net.dravonia.vlc.VlcListener;
import net.dravonia.vlc.VlcVideoLibrary;

public class FramesetActivity extends AppCompatActivity implements MyActivity, MicroBrowserEventsHandler {
	private static final String TAG = "Frameset";
	private static final boolean AUTO_PLAY = true;
	/**
	 * Intent extra keys: when either RTSP extra is present, both values go to every frame, and
	 * MB_URL carries the start URL that makes the MicroBrowser view visible.
	 */
	public  static final String X_RTSP_USER = "rtsp-user";
	public  static final String X_RTSP_PWD = "rtsp-pwd";
    public  static final String X_MB_URL = "MB_URL";
	/**
	 * Static, so these flags are shared by all instances; hide() reads them to pick which system
	 * bars to hide.
	 */
	public  static boolean mIsFullScreen = false;
	public  static boolean mImmersive = false;

	public String getAppName() { return getString(R.string.app_name); }

	/**
	 * Holds one Frame per cell of the chosen layout, indexed 0..nrFrames-1; it stays null when
	 * onCreate finishes early.
	 */
	private Frame frames[];
	private int nrFrames = 0;
	/**
	 * Scale of the WebView before the first scale change reported by any frame; 0 means nothing
	 * has been recorded yet.
	 */
	float firstScale = 0;
	/**
	 * Wall-clock milliseconds of the last onPause, reset to 0 in onCreate and onDestroy.
	 */
	long stoppedTime = 0;

	boolean userTrustSslCert = false;	// User trust invalid certificate
	/**
	 * When true, links ending in webvisu.htm skip the analysis fetch and load straight into the
	 * WebView.
	 */
	boolean hasSSLHandshakeException = false;
	private SSLBypass sslBypass;
	/**
	 * URL of the last page any frame finished loading, sent as the referrer by
	 * loadPageForAnalysis.
	 */
	private String sRefererUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Logger.v(TAG, "--------------------------------------------");
		Logger.v(TAG, "onCreate");

		// Without the static state that MainActivity sets up, the rest of onCreate cannot run, so
		// MainActivity is started in a fresh task (CLEAR_TASK drops the existing one) and this
		// activity ends.
		if ( !MicroBrowser.staticVarInitialized ) {
			Logger.e(TAG, "!!!!!! Restart MainActivity due to UNINITIALIZED STATE !!!!!!");
			Intent mainActivityIntent = new Intent(this, MainActivity.class);
			mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(mainActivityIntent);
			finish();
			return;
		}

		Intent intent = getIntent();
		// The frame count chooses the layout; the FRAME_URL_N extras are 1-based while frames[] is
		// 0-based. For 3, activity_frameset3 is used and frames[0..2] get FRAME_URL_1..3 with
		// webview1..3 and surfaceView1..3.
		nrFrames = intent.getIntExtra("FRAME_URL_SIZE", 0);
		if ( nrFrames == 2 ) {
			Logger.v(TAG, "Number of frames: " + nrFrames + ", cols='50%,50%'");
			setContentView(R.layout.activity_frameset);
			frames = new Frame[2];
			String frameUrl = intent.getStringExtra("FRAME_URL_1");
			frames[0] = new Frame(this, frameUrl, findViewById(R.id.webview1), findViewById(R.id.surfaceView1));
			frameUrl = intent.getStringExtra("FRAME_URL_2");
			frames[1] = new Frame(this, frameUrl, findViewById(R.id.webview2), findViewById(R.id.surfaceView2));
		} else if ( nrFrames == 3 ) {
			Logger.v(TAG, "Number of frames: " + nrFrames + ", cols='50%,50%' rows='50%,50%'");
			setContentView(R.layout.activity_frameset3);
			frames = new Frame[3];
			String frameUrl = intent.getStringExtra("FRAME_URL_1");
			frames[0] = new Frame(this, frameUrl, findViewById(R.id.webview1), findViewById(R.id.surfaceView1));
			frameUrl = intent.getStringExtra("FRAME_URL_2");
			frames[1] = new Frame(this, frameUrl, findViewById(R.id.webview2), findViewById(R.id.surfaceView2));
			frameUrl = intent.getStringExtra("FRAME_URL_3");
			frames[2] = new Frame(this, frameUrl, findViewById(R.id.webview3), findViewById(R.id.surfaceView3));
		} else if ( nrFrames == 4 ) {
			Logger.v(TAG, "Number of frames: " + nrFrames + ", cols='50%,50%' rows='50%,50%'");
			setContentView(R.layout.activity_frameset4);
			frames = new Frame[4];
			String frameUrl = intent.getStringExtra("FRAME_URL_1");
			frames[0] = new Frame(this, frameUrl, findViewById(R.id.webview1), findViewById(R.id.surfaceView1));
			frameUrl = intent.getStringExtra("FRAME_URL_2");
			frames[1] = new Frame(this, frameUrl, findViewById(R.id.webview2), findViewById(R.id.surfaceView2));
			frameUrl = intent.getStringExtra("FRAME_URL_3");
			frames[2] = new Frame(this, frameUrl, findViewById(R.id.webview3), findViewById(R.id.surfaceView3));
			frameUrl = intent.getStringExtra("FRAME_URL_4");
			frames[3] = new Frame(this, frameUrl, findViewById(R.id.webview4), findViewById(R.id.surfaceView4));
		} else if ( nrFrames == 6 ) {
			Logger.v(TAG, "Number of frames: " + nrFrames + ", 2x3");
			setContentView(R.layout.activity_frameset2x3);
			frames = new Frame[6];
			String frameUrl = intent.getStringExtra("FRAME_URL_1");
			frames[0] = new Frame(this, frameUrl, findViewById(R.id.webview1), findViewById(R.id.surfaceView1));
			frameUrl = intent.getStringExtra("FRAME_URL_2");
			frames[1] = new Frame(this, frameUrl, findViewById(R.id.webview2), findViewById(R.id.surfaceView2));
			frameUrl = intent.getStringExtra("FRAME_URL_3");
			frames[2] = new Frame(this, frameUrl, findViewById(R.id.webview3), findViewById(R.id.surfaceView3));
			frameUrl = intent.getStringExtra("FRAME_URL_4");
			frames[3] = new Frame(this, frameUrl, findViewById(R.id.webview4), findViewById(R.id.surfaceView4));
			frameUrl = intent.getStringExtra("FRAME_URL_5");
			frames[4] = new Frame(this, frameUrl, findViewById(R.id.webview5), findViewById(R.id.surfaceView5));
			frameUrl = intent.getStringExtra("FRAME_URL_6");
			frames[5] = new Frame(this, frameUrl, findViewById(R.id.webview6), findViewById(R.id.surfaceView6));
		} else {
			Logger.e(TAG, "Number of frames " + nrFrames + ", not supported!");
			Toast.makeText(this, "HTML FRAMESET with " + nrFrames + " x FRAME(s) is not supported!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		String rtspuser = intent.getStringExtra(X_RTSP_USER);
		String rtspwd = intent.getStringExtra(X_RTSP_PWD);
		// Both values are passed even when only one is present, so the other may reach the player
		// as null.
		if ( rtspuser != null || rtspwd != null ) {
			for (Frame frame : frames)
				frame.setRtsCredentials(rtspuser, rtspwd);
		}

		// Must run before the code below, which uses the microbrowser field it assigns.
		createAllMicroBrowserControls();

		// With an MB_URL, the MicroBrowser view covers the first cell and that frame's WebView is
		// hidden, so it also gets no WebViewClient below.
		isUrlJumpToWebView = false;
		startURL = intent.getStringExtra(X_MB_URL);
		if ( startURL != null ) {
			microbrowser.setVisibility(View.VISIBLE);
			frames[0].webview.setVisibility(View.GONE);
			// vnc URLs are not parsed as java.net.URL, so c_Url stays null for them; any other
			// start URL must parse or the activity ends.
			if ( !startURL.startsWith("vnc:") ) {
				try {
					c_Url = new URL(startURL);
				} catch ( MalformedURLException e ) {
					Toast.makeText(this, "INTERNAL ERROR: invalid URL.", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
			}
		}
		if ( (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 )
			android.webkit.WebView.setWebContentsDebuggingEnabled(true);
		sslBypass = new SSLBypass(getApplicationContext());

		// Seeding lastUrl lets an authentication dialog that opens before any link tap target the
		// start URL.
		lastUrl = startURL;
		// The trust flag comes from the intent first; only when it is false is the stored per-URL
		// bypass for the start URL checked.
		userTrustSslCert = intent.getBooleanExtra("MB_TRUST_CERT", false);
		if ( !userTrustSslCert && startURL != null ) {
			userTrustSslCert = sslBypass.isBypassForUrlEnabled(startURL);
		}
		hasSSLHandshakeException = intent.getBooleanExtra("MB_SSLEXCEPTION", false);
		stoppedTime = 0;
		// A stored SBC password for the start URL is sent as a cookie through setSbcPassword
		// below.
		if ( startURL != null ) {
			sSbcPwd = Target.getSbcPassword(this, startURL);
			if (sSbcPwd != null) {
				setSbcPassword(sSbcPwd, startURL);
			}
		}
		isAuthDialogOpen = false;
		// HTTP basic credentials from the intent; the WebViewClient uses the password for one
		// challenge only.
		sHttpUsrName = intent.getStringExtra("MB_HTTP_UNAME");
		sHttpUsrPass = intent.getStringExtra("MB_HTTP_UPASS");

		// Frames whose WebView is missing or not visible get no client, so their links never reach
		// onUrlJump.
		for (Frame frame : frames) {
			if (frame.webview == null)
				continue;
			if (frame.webview.getVisibility() != View.VISIBLE)
				continue;
			frame.webview.setWebViewClient(new WebViewClient() {			// Asynchronous
				// Returns true if the host application handles the navigation, false otherwise.
				@Override
				@RequiresApi(Build.VERSION_CODES.N)
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					String url = request.getUrl().toString();
					Logger.d(TAG, "isForMainFrame " + request.isForMainFrame() + " for " + url);
					return onUrlJump(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url != null) {
						return onUrlJump(view, url);
					}
					return false;
				}

				@Override
				public void onScaleChanged(WebView view, float oldScale, float newScale) {
					super.onScaleChanged(view, oldScale, newScale);
					// Only the first change is kept, because firstScale leaves 0 once it has been
					// set.
					if (firstScale == 0)
						firstScale = oldScale;
				}

				@Override
				public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
					Logger.w(TAG, error.toString());
					// The SslErrorHandler is held until onSslError or its dialog calls proceed or
					// cancel.
					runOnUiThread( new Runnable() {
						@Override
						public void run() {
							onSslError(handler);
						}
					});
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Stored before anything else so the next analysis fetch sends this page as
					// referrer.
					sRefererUrl = url;
					super.onPageFinished(view, url);
					htmlTitle = view.getTitle();
					if (htmlTitle == null)
						htmlTitle = "";
					Logger.v(TAG, "Title: [" + htmlTitle + "], from [" + url + "]");
				}

				// Basic authentication
				@Override
				public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
					// Stored credentials answer one challenge and the password is then cleared, so
					// a second challenge opens the dialog. While that dialog is open, further
					// challenges are canceled; onReloadUrl later copies the entered credentials
					// back.
					if ( sHttpUsrName != null && sHttpUsrPass != null ) {
						handler.proceed(sHttpUsrName, sHttpUsrPass);
						sHttpUsrPass = null;			// use only first time
					} else if ( !isAuthDialogOpen ) {
						onAuthenticationRequired(0, host, realm);
						handler.cancel();
					} else {
						handler.cancel();
					}
				}
			});
		}
		// The station name is only logged and handed to microbrowser.setStation.
		String s = intent.getStringExtra("station_name");
		Logger.d(TAG, "Station name: " + s);
		if ( startURL != null && startURL.startsWith("vnc:") ) {
			Logger.d(TAG, "URL " + startURL);
		} else {
			Logger.d(TAG, "URL " + c_Url);
		}

		MicroBrowser.useNativeMessageBox(false);

		// The shared settings of MicroBrowserActivity are loaded at most once per process and read
		// by the assignments below.
		if ( !MicroBrowserActivity.loadDataDone )
			MicroBrowserActivity.loadData(this);

		microbrowser.setAppName(getAppName());
		microbrowser.setStation(s, startURL);
		microbrowser.s_loading = getString(R.string.loading);
		microbrowser.s_error = getString(R.string.error);
		microbrowser.s_ok = getString(R.string.ok);

		String password = intent.getStringExtra("web_server_password");
		// When MB_URL_DONE is set and an earlier target parameter block exists, its target info is
		// copied; only otherwise is the cache cleared, and then only when caching is disabled.
		bUrlDone = getIntent().getBooleanExtra("MB_URL_DONE", false);
		if ( bUrlDone && Target.lastMBUpdParam != null )
			microbrowser.mMBP.copyTargetInfo(Target.lastMBUpdParam);
		else if ( MicroBrowserActivity.mDisableCache )
			MicroBrowser.clearCacheDir(this, 0);
		microbrowser.target.cleanup();
		String httpUsername = intent.getStringExtra("http_user");
		String httpPassword = intent.getStringExtra("http_password");
		microbrowser.setCredentials(httpUsername, httpPassword);
		// This is the MicroBrowser's own setSbcPassword, given c_Url, which is null for vnc start
		// URLs.
		microbrowser.setSbcPassword(password, c_Url);
		microbrowser.bIsAutoScale = MicroBrowserActivity.mIsAutoScale;
		microbrowser.bAntiAlias = MicroBrowserActivity.mAntiAlias;
		microbrowser.bIsPanZoomEna = MicroBrowserActivity.mIsPanZoomEna;
		microbrowser.mMBP.sip = MicroBrowserActivity.mSIP;
		microbrowser.mMBP.fileCounter = MicroBrowserActivity.mFileCounter;
		// The USB path is set only when USB is enabled; otherwise it is cleared to null.
		MicroBrowser.mUSBPath = (MicroBrowserActivity.mUSBEnabled) ? MicroBrowserActivity.mUSBPath : null;
		microbrowser.setStorageDir();
		MicroBrowser.setAppNames("Automation Browser", getAppName());
		MicroBrowser.setAppVersion(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
		MicroBrowser.clearHistory();
		// The start URL goes to MicroBrowser only when its view is shown. If event 301 already set
		// startCalled in an earlier instance, the start URL is set right away instead of waiting
		// for that event again.
		if (microbrowser.getVisibility() == View.VISIBLE) {
			microbrowser.setStartUrlArg(startURL, bUrlDone);
			if (startCalled) {
				MicroBrowser.setStartURL(startURL);
			}
		}

		installUiChangeListener();
    }

    private LinearLayout myEditBoxLayout;
    private EditText mEditText;

	/**
	 * Binds the edit-box overlay used by openMyKeyboard: OK and the IME Done action send the typed
	 * text through setEditValue, Cancel sends null, and the floating button toggles the soft
	 * keyboard.
	 */
	void createAllMicroBrowserControls() {
		microbrowser = findViewById(R.id.microbrowser);
		myEditBoxLayout = findViewById(R.id.layoutEditBox);
		mEditText = findViewById(R.id.editBox);
    	Button bt_Ok = findViewById(R.id.okButton);
    	Button bt_Cancel = findViewById(R.id.cancelButton);
		ImageButton bt_openKeypadButton = findViewById(R.id.openKeypadButton);
		microbrowser.setFloatingButton(bt_openKeypadButton);
		myEditBoxLayout.setVisibility(View.GONE);
    	bt_Ok.setOnClickListener(v -> {
            if (mEditText.getText() != null) {
                setEditValue(mEditText.getText().toString());
            } else {
                setEditValue(null);
            }
        });
    	bt_Cancel.setOnClickListener(v -> setEditValue(null));
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (mEditText.getText() != null) {
						setEditValue(mEditText.getText().toString());
					} else {
						setEditValue(null);
					}
					return true;
				}
				return false;
			}});
		bt_openKeypadButton.setOnClickListener(v -> {
    		InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(0, 0);
		});
    }

    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// frames is null when onCreate ended early, so there is nothing to start.
		if (frames != null) {
			for (Frame frame : frames) {
				frame.onPostCreate();
			}
		}
	}

    /**
     * Picks the system UI flags from the two static flags: fullscreen plus immersive hides status
     * and navigation bars with sticky immersion, immersive alone hides only navigation, fullscreen
     * alone hides only the status bar.
     */
    private void hide(View decor)
    {
    	if (mIsFullScreen && mImmersive)
    		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    	else if (mImmersive)
    		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    	else if (mIsFullScreen)
    		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Set just before another web activity is started so onUserLeaveHint keeps this one alive;
     * cleared in onCreate and in onResume when MicroBrowser is shown.
     */
    private boolean isUrlJumpToWebView = false;

    /**
     * One cell of the grid: an rtsp: URL with a SurfaceView plays video through VlcVideoLibrary,
     * and any other non-null URL is shown in the WebView.
     */
    static class Frame implements VlcListener {
		private final Context context;
		private final WebView webview;
		private final SurfaceView surfaceView;
		public String url;
		/**
		 * Stays 0 when the URL has no ?caching= suffix; playVideo then uses the play call without
		 * a caching argument.
		 */
		public int network_caching_ms = 0;
		private VlcVideoLibrary vlcVideoLibrary;
		private String rtsp_user;
		private String rtsp_pwd;
		boolean paused = false;
		boolean firstStart;

		public Frame(Context context, String url, WebView webview, SurfaceView surfaceView) {
			this.context = context;
			this.webview = webview;
			this.surfaceView = surfaceView;
			this.url = url;
            // Lets onStart load the URL only the first time, so returning from the background does
            // not reload the page.
            firstStart = true;
			if (this.url != null) {
				// An rtsp URL for a cell without a SurfaceView falls to the WebView branch.
				if (this.url.startsWith("rtsp:") && this.surfaceView != null) {
					int cachingMs = DEF_NETWORK_CACHING_MS;
					this.surfaceView.setVisibility(View.VISIBLE);
					int pos = this.url.indexOf(NETW_CACHING);
					if (pos > 0) {
						this.network_caching_ms = UrlUtil.atoi(this.url.substring(pos + NETW_CACHING.length()));
						this.url = this.url.substring(0, pos);
						cachingMs = this.network_caching_ms;
					}

					// The player gets the application context plus this Frame as its listener for
					// onComplete/onError.
					vlcVideoLibrary = new VlcVideoLibrary(this.context.getApplicationContext(), this, this.surfaceView);
					vlcVideoLibrary.networkCaching = cachingMs;

				} else if (webview != null) {
					this.webview.setVisibility(View.VISIBLE);

					WebSettings settings = this.webview.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setAllowFileAccess(true);
					settings.setJavaScriptCanOpenWindowsAutomatically(true);
					settings.setDomStorageEnabled(true);
					settings.setDisplayZoomControls(false);
					settings.setSupportMultipleWindows(true);

					// Wide viewport only with auto scale, while overview mode is on for every web
					// frame.
					if (MicroBrowserActivity.mIsAutoScale)
						settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);
					settings.setDatabaseEnabled(true);
					settings.setSaveFormData(true);

					boolean b;
					// The one pan/zoom setting drives both built-in zoom controls and zoom
					// support.
					b = MicroBrowserActivity.mIsPanZoomEna;
					settings.setBuiltInZoomControls(b);
					settings.setSupportZoom(b);
				}
			}
		}

		@Override
		public void onComplete() {
			Logger.v(TAG, "Loading video succeed: " + url);
		}

		@Override
		public void onError() {
			Logger.e(TAG, "Loading video failed: " + url);
			// The toast names the stream URL, with the ?caching= suffix already removed.
			String msg =  String.format("%s, %s", context.getString(R.string.error_loading_video), url);
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}

		/**
		 * Only visible WebViews are destroyed; resumeTimers comes first because
		 * WebView.pauseTimers in onPause acts on every WebView of the process.
		 */
		protected void onDestroy() {
			if (webview != null) {
				if (webview.getVisibility() == View.VISIBLE) {
					webview.resumeTimers();
					webview.stopLoading();
					webview.destroy();
				}
			}
		}

		/**
		 * Video is stopped on every pause; WebViews are paused only when background running is
		 * off. The paused flag tells onResume to restart the video.
		 */
		protected void onPause() {
			if (vlcVideoLibrary != null) {
				vlcVideoLibrary.stop();
			}
			if (webview != null) {
				if (webview.getVisibility() == View.VISIBLE) {
					if (!MicroBrowser.runInBackgroundEnabled) {
						webview.onPause();
						webview.pauseTimers();
					}
				}
			}
			paused = true;
		}

		protected void onStart() {
			if (webview != null) {
				if (webview.getVisibility() == View.VISIBLE) {
					if (url != null) {
						if (firstStart) {
							webview.loadUrl(url);
							firstStart = false;
						}
					}
				}
			}
		}

		/**
		 * The video restarts 100 ms later, and only after a pause; the first playback comes from
		 * onPostCreate.
		 */
		protected void onResume() {
			if (!MicroBrowser.runInBackgroundEnabled) {
				if (webview.getVisibility() == View.VISIBLE) {
					webview.resumeTimers();
					webview.onResume();
				}
			}
			if (paused) {
				if (surfaceView.getVisibility() == View.VISIBLE) {
					surfaceView.postDelayed(this::playVideo, 100);
				}
			}
			paused = false;
		}

		/**
		 * Chooses the play overload by whether a caching value was parsed from the URL, and clears
		 * the paused flag.
		 */
		void playVideo() {
			if (network_caching_ms > 0)
				vlcVideoLibrary.play(url, rtsp_user, rtsp_pwd, network_caching_ms);
			else
				vlcVideoLibrary.play(url, rtsp_user, rtsp_pwd);
			paused = false;
		}

		/**
		 * First playback for each visible SurfaceView, posted to that view's queue with a 100 ms
		 * delay rather than run at once.
		 */
		protected void onPostCreate() {
			if (surfaceView != null) {
				if (surfaceView.getVisibility() == View.VISIBLE) {
					surfaceView.postDelayed(this::playVideo, 100);
				}
			}
		}

		/**
		 * Stored for playVideo; either value may be null.
		 */
		public void setRtsCredentials(String user, String pwd) {
			rtsp_user = user;
			rtsp_pwd = pwd;
		}
	}

	@Override
    protected void onUserLeaveHint() 										// If a 'home' button is pressed
    {
    	super.onUserLeaveHint();
    	// In home-screen mode and when not waking, leaving by Home ends this activity unless a web
    	// activity was just started, and the task is then brought to the front again.
    	if (MicroBrowserActivity.isHomeScreen && !MicroBrowser.isWakeUp) {
    		Log.d(TAG, "onUserLeaveHint()");
			if (!isUrlJumpToWebView)
				finish();
    		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    		activityManager.moveTaskToFront(getTaskId(), 0);
    	}
    }

	@Override
	public void onBackPressed() {
		// While MicroBrowser is shown, back first closes an open edit box; next, when initCode is
		// 0 and MicroBrowser consumes the press, the activity closes only when the Android UI mode
		// asks to close.
		if ( microbrowser != null && microbrowser.getVisibility() == View.VISIBLE ) {
			if (myEditBoxLayout.getVisibility() == View.VISIBLE) {
				setEditValue(null);
				return;
			} else if ( MicroBrowser.initCode == 0 && microbrowser.onBackPressed() ) {
				if ( MicroBrowser.useAndroidUI && microbrowser.wantClose ) {
					super.onBackPressed();
					finish();
				}
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// MicroBrowser is destroyed only when its view is shown, and each frame releases its
		// WebView before super.onDestroy.
		if (microbrowser != null && microbrowser.getVisibility() == View.VISIBLE)
			microbrowser.onDestroy();
		if ( frames != null ) {
			for (Frame frame : frames)
				frame.onDestroy();
		}
		stoppedTime = 0;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.d(TAG, "onPause");
		// Frames are paused before super.onPause, and the pause time is recorded after it.
		for (Frame frame : frames)
			frame.onPause();
		super.onPause();
		stoppedTime = System.currentTimeMillis();
		// A close requested by MicroBrowser in Android UI mode is carried out here, and its log is
		// closed on every pause while it is shown.
		if ( microbrowser.getVisibility() == View.VISIBLE ) {
			microbrowser.onPause();
			if ( MicroBrowser.useAndroidUI && microbrowser.wantClose )
				finish();
			MicroBrowser.closeLog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each frame loads its URL on the first start only.
		for (Frame frame : frames)
			frame.onStart();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		if (microbrowser.getVisibility() == View.VISIBLE) {
			MicroBrowser.isLongBackPressed = false;
			isUrlJumpToWebView = false;
			if (microbrowser != null)
				microbrowser.onResume();
		}
		// lastime is reset on every resume.
		lastime = 0;
		for (Frame frame : frames)
			frame.onResume();
	}

	/**
	 * Sends the value for the current edit field, or for type 99 "KeypadValue" when there is no
	 * parameter block, then hides the overlay; Cancel passes null.
	 */
	public void setEditValue(String value)
	{
		if ( microbrowser.mMBP != null )
			MicroBrowser.setSipValue(microbrowser.mMBP.iEditType, microbrowser.mMBP.sEditName, value);
		else
			MicroBrowser.setSipValue(99, "KeypadValue", value);
		closeMyKeyboard();
	}

    public void closeMyKeyboard()
    {
    	// Clears the box so the next field starts empty, hides the IME and gives focus back to
    	// MicroBrowser.
    	mEditText.setText("");
    	((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    	microbrowser.setEditing(false);
    	microbrowser.requestFocus();
        myEditBoxLayout.setVisibility(View.GONE);
    }

    /**
     * Marks MicroBrowser as editing and shows the overlay, set up from the current edit field's
     * parameters.
     */
    public void openMyKeyboard()
    {
    	microbrowser.setEditing(true);
    	myEditBoxLayout.setVisibility(View.VISIBLE);
    	mEditText.setSingleLine();
    	mEditText.requestFocus();

    	if (microbrowser.mMBP != null && microbrowser.mMBP.iEditType > 0) {
    		mEditText.setText(microbrowser.mMBP.sEditValue);
    		if ( microbrowser.mMBP.sEditValue.equals("http://") )
    			mEditText.setSelection(7);
    		else if ( microbrowser.mMBP.sEditValue.equals("https://") )
    			mEditText.setSelection(8);
    		else
    			mEditText.selectAll();

    		int type = InputType.TYPE_CLASS_TEXT;
			String value = microbrowser.mMBP.sEditValue.trim();
			// A positive maximum length installs a LengthFilter; otherwise the filters are reset
			// so a previous field's limit does not carry over.
			if ( microbrowser.mMBP.iEditMaxStringLength > 0 ) {
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(microbrowser.mMBP.iEditMaxStringLength);
				mEditText.setFilters(FilterArray);
			}
			else
				mEditText.setFilters(new InputFilter[0]);

    		// Edit types 9 and 10 get a masked password field, and values starting with http:,
    		// https:, vnc: or rtsp: get the URI keyboard.
    		if ( microbrowser.mMBP.iEditType == 9 || microbrowser.mMBP.iEditType == 10 )
    			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    		else if ( value.startsWith("http:") || value.startsWith("https:") || value.startsWith("vnc:") || value.startsWith("rtsp:") )
    			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    		mEditText.setInputType(type);
		} else {
			mEditText.setText( "" );
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
    	// The keyboard is requested 50 ms after focus rather than at once.
    	mEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0);
			}
		}, 50);
    }

	// ------------------------------------------------------
	// Dispatch Key Event
	// ------------------------------------------------------
	private long startPressBackButton = 0;
	/**
	 * Back is consumed on key down so only onKeyUp acts on it; the press time is stored to measure
	 * how long it was held.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			event.startTracking();
			startPressBackButton = System.currentTimeMillis();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			// Held longer than 550 ms finishes the activity and sets isLongBackPressed; a release
			// after 300 ms goes to onBackPressed instead.
			if ( System.currentTimeMillis() - startPressBackButton > 550 ) {
				finish();
				MicroBrowser.isLongBackPressed = true;
			} else
				onBackPressed();
			return true;
		}
		// Other keys except Menu go to MicroBrowser first, and only unhandled ones reach the
		// default handling.
		if ( keyCode != KeyEvent.KEYCODE_MENU && microbrowser.getVisibility() == View.VISIBLE ) {
			if ( microbrowser.processLocalKeyEvent(keyCode, event) )		// try to send KeyEvent & if unsuccessful then continue
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
	{
		if ( microbrowser.getVisibility() == View.VISIBLE ) {
			if ( keyCode != KeyEvent.KEYCODE_UNKNOWN ) {
				// Each repetition is forwarded; at the first refusal the remaining count goes to
				// the default handler.
				for (; repeatCount > 0; repeatCount--) {
					if (!microbrowser.processLocalKeyEvent(keyCode, event))    // try to send KeyEvent & if unsuccessful then continue
						return super.onKeyMultiple(keyCode, repeatCount, event);
				}
				return true;
			} else {
				// KEYCODE_UNKNOWN carries a character string; each character is written with the
				// event's modifiers, and the first failure hands the event to the default handler.
				String s = event.getCharacters();
				if ( s != null && s.length() > 0 ) {
					int len = s.length();
					int i;
					char c;
					for ( i = 0; i < len; i++ ) {
						c = s.charAt(i);
						if ( !microbrowser.jniWriteKeyEvent(c, event.getModifiers(), 3) )
							return super.onKeyMultiple(keyCode, repeatCount, event);
					}
					return true;
				}
			}
		}
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	/**
	 * Does nothing unless app info is enabled; a missing browser is only logged.
	 */
	public void showAppInfo()
    {
    	if ( !MicroBrowserActivity.showAppInfo )
    		return;
    	try {
			startActivity(new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("https://www.vendor.example/public/MicroBrowser/Android/automb.html")));
    	} catch (ActivityNotFoundException e) {
    		Logger.e(TAG, "" + e);
    	}
	}

	/**
	 * A target that is null, empty or starts with '_' opens WebViewActivity; a named target goes
	 * to SingleTopActivity, reordered to the front without animation. Both get the URL and the
	 * trust flag, and isUrlJumpToWebView is set first so onUserLeaveHint keeps this activity.
	 */
	void startWebViewActivity(String url, String target)
	{
		try {
			// start activity for WebView
			isUrlJumpToWebView = true;
			Intent intent = new Intent();
			if (target == null || target.isEmpty() || target.charAt(0) == '_') {
				intent.setComponent(new ComponentName(this, "net.dravonia.app.ui.WebViewActivity"));
				intent.putExtra("station_name", "");
				intent.putExtra("startURL", url);
				intent.putExtra("MB_TRUST_CERT", microbrowser.target.userTrustSslCertificate());
			} else {
				intent.setComponent(new ComponentName(this, "net.dravonia.app.ui.SingleTopActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("station_name", "");
				intent.putExtra("startURL", url);
				intent.putExtra("MB_TRUST_CERT", microbrowser.target.userTrustSslCertificate());
			}
			startActivity(intent);
		} catch (Exception ex) {
			Log.e(TAG, "Start WebViewActivity failed, " + ex.toString());
		}
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // +  LISTENER / HANDLER
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++

	@Override
    public void onMicroBrowserEvent(int event)
    {
    	// Events not listed are ignored. 108 finishes and then opens app info, 123 skips this
    	// class's back override, 301 sets the start URL and marks startCalled, 305 opens the
    	// current link, and 400 shows the error code, resets it and in Android UI mode writes "0"
    	// to MB_Config_Error and finishes.
    	switch (event)
		{
			case 101:
				microbrowser.startUrlJump();
				break;
			case 106:
				openMyKeyboard();
				break;
			case 108:
    			if ( this.isFinishing() ) break;
    			finish();
    			showAppInfo();
				break;
			case 120:
				openOptionsMenu();
				break;
			case 122:
				onBackPressed();
				break;
			case 123:
				super.onBackPressed();
				break;
			case 130:
				if ( MicroBrowser.useAndroidUI )
					finish();
				break;
			case 131:
				MainActivity.hideStatusBar(this, false);
				if (!mImmersive)
					microbrowser.forceUpdateScreenSize();
				break;
			case 132:
				MainActivity.hideStatusBar(this, true);
				break;
			case 301:
				MicroBrowser.setStartURL(startURL);
				microbrowser.setEnabled(true);
				microbrowser.invalidate();
				if (microbrowser != null)
					microbrowser.onResume();
				startCalled = true;
		 		break;
			case 305:
				startWebViewActivity(microbrowser.mMBP.sHref, microbrowser.mMBP.sHrefTarget);
				break;
			case 400:
    			if ( this.isFinishing() ) break;
        		String msg = String.format(getString(R.string.error_while_loading_project), microbrowser.mMBP.lastErrorCode);
        		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        		microbrowser.mMBP.lastErrorCode = 0;
    			if ( MicroBrowser.useAndroidUI ) {
	        		MicroBrowser.writeVal(5, "MB_Config_Error", "0");
	        		finish();
	        	}
				break;
			default:
				break;
    	}
    }

	// Basic Authentication
	private String sHttpUsrName;
	/**
	 * The password is cleared after its first use in onReceivedHttpAuthRequest and restored from
	 * Target by onReloadUrl.
	 */
	private String sHttpUsrPass;
	/**
	 * Keeps a second challenge from opening another dialog; cleared by onReloadUrl,
	 * onUserAbortUrlJump, onHtmlFileDone and onUrlJumpDone.
	 */
	private boolean isAuthDialogOpen = false;
	/**
	 * 0 for a WebView challenge, 1 for a challenge met by the analysis fetch.
	 */
	private int authTag = 0;
	/**
	 * Parameters of the latest analysis fetch; replaced by each fetch and handed to Target for the
	 * dialog.
	 */
	MBUpdParam mMBP;

	/**
	 * A new Target is made for each challenge and pointed at lastUrl, not at the host that asked.
	 */
	void onAuthenticationRequired(int tag, String host, String realm ) {
		isAuthDialogOpen = true;
		authTag = tag;
		target = new Target(this, getAppName());
		target.setUrl(lastUrl);
		target.mMBP = mMBP;
		target.openAuthenticationDlg(HtmlParser.RES_HTTP_AUTH, host, realm);
	}

	private String sSbcPwd;

	/**
	 * Null or empty passwords set nothing; "abc" becomes the cookie "pwd=ABC" for the given URL.
	 */
	void setSbcPassword(String password, String url) {
		if (password != null && !password.isEmpty())
			Target.setCookie("pwd=" + password.toUpperCase(), url);
	}

	@Override
	public void onReloadUrl() {
		// Copies what the user entered in Target back into this activity so the next challenge or
		// fetch uses it; no load is started here.
		if (isVerbose()) Logger.d(TAG, "onReloadUrl()");
		sHttpUsrName = target.sHttpUsrName;
		sHttpUsrPass = target.sHttpUsrPass;
		sSbcPwd = target.sSbcPwd;
		isAuthDialogOpen = false;
	}

	@Override
	public void onUserAbortUrlJump() {
		isAuthDialogOpen = false;
		if (isVerbose()) Logger.d(TAG, "onUserAbortUrlJump()");
	}

	@Override
	public void onHtmlFileDone() {
		isAuthDialogOpen = false;
		if (isVerbose()) Logger.e(TAG, "onHtmlFileDone()");
	}
	@Override
	public void onUrlJumpDone(int errCode) {
		isAuthDialogOpen = false;
		if (isVerbose()) Logger.e(TAG, "onUrlJumpDone()");
	}

	/**
	 * The parameter block is built on the UI thread, the request runs on a new thread, and the
	 * result is handled back on the UI thread; the verbose log here follows
	 * MicroBrowserActivity.verbose rather than isVerbose().
	 */
	void loadPageForAnalysis(final String sUrl, final WebView webView)
	{
		if (MicroBrowserActivity.verbose) Logger.v(TAG, "loadPageForAnalysis: " + sUrl);
		mMBP = new MBUpdParam();
		mMBP.sHttpUsrName = sHttpUsrName;
		mMBP.sHttpUsrPass = sHttpUsrPass;
		mMBP.autoRedirectEnabled = true;
		mMBP.sCookie = Target.getCookie(sUrl);
		mMBP.wwwAuthorization = HttpReq.getBasicAuthorization(mMBP.sHttpUsrName, mMBP.sHttpUsrPass, null);
		mMBP.sRefererUrl = sRefererUrl;
		mMBP.trustSslCert = userTrustSslCert;
		new Thread( new Runnable() {
			@Override
			public void run() {
				HttpReq httpReq = new HttpReq(sUrl);
				int resCode = httpReq.loadDataFromUrl(mMBP);
				runOnUiThread(() -> {
					if (resCode == HttpURLConnection.HTTP_OK) {
						// ISO-8859-1 maps each byte to one char, so decoding keeps every byte
						// whatever the page's real charset.
						String htmlDocument = new String(httpReq.data, StandardCharsets.ISO_8859_1);
						onHtmlPageLoaded(sUrl, htmlDocument, webView);
					} else if (resCode == HttpURLConnection.HTTP_UNAUTHORIZED || resCode == HttpURLConnection.HTTP_PROXY_AUTH) {
						mMBP.isProxyAuth = (resCode == HttpURLConnection.HTTP_PROXY_AUTH);
						onAuthenticationRequired(1, httpReq.sHost, httpReq.sRealm);
					} else if ( mMBP.location != null
							&& !mMBP.location.equalsIgnoreCase(sUrl)
							&& resCode < 400
							&& ++analysisRedirects <= 10) {
						// Follow the redirect
						userTrustSslCert = sslBypass.isBypassForUrlEnabled(mMBP.location);
						loadPageForAnalysis(mMBP.location, webView);
					} else
						onHtmlPageLoaded(sUrl, null, webView);
				});
			}
		}).start();
	}

	/**
	 * A finishing activity ignores the result. iMaster and WebVisu V2 pages from a valid device
	 * start MicroBrowserActivity, an invalid device loads nothing, and V3, SBC login, other pages
	 * or a failed fetch load the URL in the WebView.
	 */
	void onHtmlPageLoaded(String sUrl, String htmlDocument, WebView webView)
	{
		if (isFinishing()) return;
		if (htmlDocument != null && mMBP != null && mMBP.sHttpServer != null) {
			HtmlParser parser = new HtmlParser(mMBP);
			int rc = parser.checkHtmlFileContent(htmlDocument);
			if (rc != HtmlParser.RES_SBC_LOGIN) {
				if (rc == HtmlParser.RES_IMASTER || rc == HtmlParser.RES_WEBVISU_V2 || rc == HtmlParser.RES_WEBVISU_V3) {
					if (!parser.isValidDevice(true))
						return;
					// Launch MicroBrowserActivity
					if (rc == HtmlParser.RES_IMASTER || rc == HtmlParser.RES_WEBVISU_V2) {
						startMicroBrowserActivity(sUrl);
						return;
					}
				}
			}
		}

		// Otherwise, process the content as a HTML File
		lastUrl = sUrl;
		webView.loadUrl(lastUrl);
	}

	/**
	 * The bypass is stored for lastUrl, the page of the last link jump.
	 */
	protected void onSaveDecisionForInvalidSslCertificate() {
		sslBypass.setBypassForUrl(lastUrl, true);
	}

	/**
	 * Trusted URLs proceed silently. Otherwise Yes proceeds once, Yes forever stores the bypass
	 * and proceeds, and No or cancelling the dialog cancels the load.
	 */
	private void onSslError(final SslErrorHandler handler)
	{
		if (userTrustSslCert) {
			handler.proceed();
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setIcon(R.mipmap.info)
				.setCancelable(true)
				.setOnCancelListener(dialog -> handler.cancel())
				.setMessage(R.string.confirm_bypass_ssl)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						handler.proceed();
					}
				})
				.setNeutralButton(R.string.yes_forever, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						onSaveDecisionForInvalidSslCertificate();
						handler.proceed();
					}
				})
				.setNegativeButton(R.string.no,	new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						handler.cancel();
					}
				})
				.create().show();
	}

	private void startMicroBrowserActivity(String url)
	{
		if (isVerbose()) Logger.v(TAG, "Start MicroBrowser with URL: " + url);
		// Only the URL is passed; MicroBrowserActivity reads it from the startURL extra.
		Intent intent = new Intent(FramesetActivity.this, MicroBrowserActivity.class);
		intent.putExtra("startURL", url);
		startActivity(intent);
	}

	/**
	 * Cleared at every link jump.
	 */
	String lastFileName;
	String lastMimeType;
	String lastUrl;
	int analysisRedirects; // redirects the page analysis followed since the last link

	/**
	 * Returns true when this class took over the URL, false to let the WebView load it. Resetting
	 * analysisRedirects gives each tap a fresh budget of 10 redirects.
	 */
	public boolean onUrlJump(WebView webView, String url)
	{
		analysisRedirects = 0;
		lastFileName = null;
		lastMimeType = null;

		if (UrlUtil.isVncUrl(url)) {
			startMicroBrowserActivity(url);
			return true;
		} else if (UrlUtil.isDataUrl(url)) {
			return false;
		}

		// For web pages the trust flag is re-read for each URL, so a bypass stored for one URL
		// does not carry over to another.
		if (isFileForWebView(url)) {
			Logger.v(TAG, "onUrlJump " + url);
			userTrustSslCert = sslBypass.isBypassForUrlEnabled(url);
			if (!hasSSLHandshakeException && url.toLowerCase().endsWith("webvisu.htm")) {
				lastUrl = url;
				loadPageForAnalysis(url, webView);
			} else {
				lastUrl = url;
				webView.loadUrl(lastUrl);
			}
			return true;
		}

		// Document links get a flat file name from the decoded path: "/docs/a%20b.pdf" becomes
		// "docs_a b.pdf". It is only logged, and false leaves the URL to the WebView.
		String decodedPath = Uri.parse(url).getPath();
		if (decodedPath != null) {
			try {
				decodedPath = URLDecoder.decode(decodedPath, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException ignored) { }
			String tmpPdfFileName = decodedPath.substring(1).replace('/', '_');
			Logger.e(TAG, "Download document file from " + url + " to " + tmpPdfFileName);
		}
		return false;
	}

	/**
	 * A null URL counts as a web page; otherwise any URL not matched by
	 * isDocumentFileForSpecialApp does.
	 */
	public boolean isFileForWebView(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				return !isDocumentFileForSpecialApp(url);
			}
		}
		return true;
	}

	/**
	 * The check is on the lower-cased end of the whole URL, so "X.PDF" matches but "x.pdf?v=1"
	 * does not, and a URL ending in "/" never matches.
	 */
	boolean isDocumentFileForSpecialApp(final String url) {
		if (url != null && !url.endsWith("/")) {
			String lu = url.toLowerCase();
			if (lu.endsWith(".apk") ||
					lu.endsWith(".pdf") ||
					lu.endsWith(".rtf") ||
					lu.endsWith(".doc") || lu.endsWith(".ppt") || lu.endsWith(".xls") || lu.endsWith(".docx") || lu.endsWith(".pptx") || lu.endsWith(".xlsx") ||
					lu.endsWith(".odt") || lu.endsWith(".odp") || lu.endsWith(".ods") ||
					lu.endsWith(".tar") || lu.endsWith(".rar") || lu.endsWith(".zip") || lu.endsWith(".7z") ||
					lu.endsWith(".avi") || lu.endsWith(".mpeg") || lu.endsWith(".ts") || lu.endsWith(".mp4") || lu.endsWith(".mp3") || lu.endsWith(".wav") || lu.endsWith(".mid") || lu.endsWith(".jpg")
					) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * On regaining focus in immersive mode, fullscreen hides both bars with sticky immersion;
	 * otherwise only the stable layout flag is set.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if ( MicroBrowserActivity.mImmersive ) {
			if ( hasFocus ) {
				if (MicroBrowserActivity.mIsFullScreen) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				} else {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				}
			}
		}
	}

	/**
	 * In immersive mode, whenever the fullscreen flag is cleared (bars shown), the full hiding
	 * flags are applied again.
	 */
	public void installUiChangeListener() {
		if (MicroBrowserActivity.mImmersive) {
			View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
				}
			});
		}
	}

// ===========================================================================
	private URL c_Url;
	/**
	 * Static so it survives this activity being recreated; set by event 301 and read in onCreate.
	 */
	private static boolean startCalled = false;
	private MicroBrowser microbrowser;
	/**
	 * Suffix that an rtsp frame URL may end with, and the caching value used without it.
	 */
	private static final String NETW_CACHING = "?caching=";
	private static final int DEF_NETWORK_CACHING_MS = 200;
	private String htmlTitle;
	private Target target;
	long lastime = 0;
	String startURL;
	boolean bUrlDone = false;

	@Override
	public Activity getMyActivity() {
		return this;
	}

	/**
	 * Always false, so every isVerbose()-guarded log in this class is skipped.
	 */
	@Override
	public boolean isVerbose() {
		return false;
	}

}
