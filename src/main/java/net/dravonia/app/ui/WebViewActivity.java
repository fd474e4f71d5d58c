/*
 * Shows web content in a WebView opened on the Intent's start URL and routes each link the page
 * follows through onUrlJump, which hands VNC links and pages HtmlParser classifies as RES_IMASTER
 * or RES_WEBVISU_V2 to MicroBrowserActivity, saves data: URLs, and loads or downloads the rest.
 * Page analysis and HttpReq downloads run on worker threads and post results back to the UI
 * thread; DownloadManager downloads report through one completion receiver at a time. HTTP login,
 * SSL prompts and redirects share lastUrl, mMBP, authTag and analysisRedirects, so onReloadUrl can
 * replay the request that needed credentials. Lifecycle methods pause and resume WebView timers
 * and split short from long Back presses.
 */
package net.dravonia.app.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import net.dravonia.app.AppInfo;
import net.dravonia.app.HtmlParser;
import net.dravonia.app.HttpReq;
import net.dravonia.app.ImageViewerActivity;
import net.dravonia.app.MBUpdParam;
import net.dravonia.app.MainActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.MyActivity;
import net.dravonia.app.PdfViewerActivity;
import net.dravonia.app.R;
import net.dravonia.app.SSLBypass;
import net.dravonia.app.Target;
import net.dravonia.app.util.Logger;
import net.dravonia.app.util.UrlUtil;

/**
 * The activity is its own click listener for the toolbar buttons and its own OnUrlJumpListener, so
 * links from both the WebViewClient and MyWebChromeClient end up in onUrlJump.
 */
public class WebViewActivity extends AppCompatActivity implements
		AppInfo, MyActivity, View.OnClickListener, OnUrlJumpListener {
	public static final String TAG = "WebViewActivity";

	private String    htmlTitle;
	private RelativeLayout childBrowserLayout;
	private RelativeLayout childLayout;
	private TextView childTitleText;
	private ImageButton childCloseButton;
	private ImageButton childRefreshButton;
	/**
	 * Bound in setUpWidgets; onCreate uses it right after that call, so the order there matters.
	 */
	WebView webview;
	private MyWebChromeClient myWebChromeClient;
	/**
	 * Holds the start page with the NOKBONTC and NOKBONT tokens removed; firstStart makes onStart
	 * load it once rather than on every return to the foreground.
	 */
	String startURL   = null;
	boolean firstStart = false;
	boolean zoomEnabled = false;
	/**
	 * Keeps the scale from before the first zoom change, because onScaleChanged writes it only
	 * while it is still zero.
	 */
	float  firstScale = 0.0F;
	long   stoppedTime   = 0;
	/**
	 * When true, onSslError proceeds without asking; it is recomputed from sslBypass on each link
	 * and each analysis redirect.
	 */
	boolean userTrustSslCert = false;
	/**
	 * Comes from the MB_SSLEXCEPTION extra; when set, the non-download branch of onUrlJump loads
	 * webvisu.htm straight into the WebView instead of analyzing it first.
	 */
	boolean hasSSLHandshakeException = false;
	/**
	 * Both loadPageForAnalysis and download stop following Location headers once this passes 10.
	 */
	int analysisRedirects; // redirects the page analysis (or download) followed since the last link (or download)
	private SSLBypass sslBypass;

	/**
	 * Time of the last single back step in onBackPressed, or 0 when no double press is pending;
	 * onResume clears it.
	 */
	long lastime = 0;
	/**
	 * Set in onKeyDown so onKeyUp can measure how long Back was held.
	 */
	private long  startPressBackButton = 0;

	@Override
	public boolean isVerbose() { return false; }

	@Override
	public Activity getMyActivity() { return this; }

	// Bottom navigation layout (optional)
	private LinearLayout mainToolbarLayout;
	private ImageButton  mainCloseButton;
	private TextView mainTitleText;
	private ImageButton webBackwardButton;
	private ImageButton webForwardButton;
	private ImageButton webRefreshButton;
	/**
	 * Taken from SHOW_NAVIGATION_BAR; it also decides whether onPageFinished writes the page title
	 * into mainTitleText.
	 */
	private boolean showNavigationBar;
	/**
	 * Created anew for each authentication dialog; onReloadUrl reads the credentials the user
	 * entered from it.
	 */
	private Target target;
	/**
	 * URL of the last finished page, sent as the Referer by page analysis and by HttpReq
	 * downloads.
	 */
	private String sRefererUrl;
	/**
	 * Start as the MB_HTTP_UNAME and MB_HTTP_UPASS extras and are replaced by dialog input in
	 * onReloadUrl; the WebView's auth handler clears the password after one use.
	 */
	private String sHttpUsrName;
	private String sHttpUsrPass;
	/**
	 * Describe the last request so onReloadUrl can repeat it after a login; onUrlJump clears the
	 * name and type so a new link does not reuse those of an earlier download.
	 */
	String lastFileName;
	String lastMimeType;
	String lastUrl;
	boolean isStartModeHtml5;
	/**
	 * Replaced at the start of each analysis or HttpReq download and read again when the result
	 * arrives, for the redirect location and the parser; it is also handed to Target for the login
	 * dialog.
	 */
	MBUpdParam     mMBP;
	public static boolean clearDiskFiles = true;

	public String getAppName() {
		return getString(R.string.app_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.v(TAG, "--------------------------------------------");
		Logger.d(TAG, "onCreate()");
		// MicroBrowser's static state is lost when the system kills the process and recreates only
		// this activity, so the app restarts at MainActivity in a cleared task and this instance
		// finishes before touching any of that state.
		if (!MicroBrowser.staticVarInitialized) {
			Logger.e(TAG, "!!!!!! Restart MainActivity due to UNINITIALIZED STATE !!!!!!");
			// The application has been killed by the system, start it from the beginning
			Intent homeIntent = new Intent(this, MainActivity.class); // Home screen MainActivity
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeIntent);
			finish();
			return;
		}

		if (MicroBrowserActivity.mIsFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Hide the status bar
		}

		setContentView(R.layout.activity_web_view);

		// Must run after setContentView, since it looks views up in that layout, and before the
		// settings below, which use webview and mainToolbarLayout.
		setUpWidgets();

		// Remote WebView debugging is switched on only for debuggable builds, read from the
		// FLAG_DEBUGGABLE bit of the application flags.
		int  appFlags = getApplicationInfo().flags;
		boolean isDebuggable = ((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		if (isDebuggable) WebView.setWebContentsDebuggingEnabled(true);

		sslBypass = new SSLBypass(this.getApplicationContext());

		Intent intent = getIntent();

		// lastUrl keeps the raw extra, tokens included, while startURL becomes the token-stripped
		// copy the WebView loads in onStart.
		startURL = intent.getStringExtra("startURL");
		lastUrl  = startURL;
		if (startURL != null) {
			firstStart = true;
			startURL = handleTokensInUrl(startURL);
			// A password Target returns for the start URL is kept in sSbcPwd and set as a cookie
			// before the first load.
			String sbcPwd = Target.getSbcPassword(this, startURL);
			sSbcPwd = sbcPwd;
			if (sbcPwd != null) {
				setSbcPassword(sbcPwd, startURL);
			}
		}
		// Trust comes from the MB_TRUST_CERT extra first, otherwise from a stored Yes Forever
		// choice for the start URL.
		userTrustSslCert   = intent.getBooleanExtra("MB_TRUST_CERT", false);
		if (!userTrustSslCert && startURL != null) {
			userTrustSslCert = sslBypass.isBypassForUrlEnabled(startURL);
		}
		hasSSLHandshakeException = intent.getBooleanExtra("MB_SSLEXCEPTION", false);
		stoppedTime   = 0L;
		// Starts with no login dialog open so the first HTTP challenge can show one.
		isAuthDialogOpen = false;
		sHttpUsrName = intent.getStringExtra("MB_HTTP_UNAME");
		sHttpUsrPass = intent.getStringExtra("MB_HTTP_UPASS");

		isStartModeHtml5 = intent.getBooleanExtra("START_MODE_HTML5", false);
		clearDiskFiles = false;

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDisplayZoomControls(false);
		// With multiple windows supported, window.open calls go to onCreateWindow of
		// MyWebChromeClient rather than replacing the current page.
		webSettings.setSupportMultipleWindows(true);

		// Wide viewport only with mIsAutoScale; overview mode is set either way so pages first
		// show zoomed out to their width.
		if (MicroBrowserActivity.mIsAutoScale)
			webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setDatabaseEnabled(true);
		webSettings.setSaveFormData(true);

		Logger.v(TAG, "UserAgent: " + webSettings.getUserAgentString());

		// Pinch zoom and built-in zoom follow mIsPanZoomEna; the on-screen zoom buttons stay
		// hidden in both cases.
		zoomEnabled = MicroBrowserActivity.mIsPanZoomEna;
		webSettings.setBuiltInZoomControls(zoomEnabled);
		webSettings.setSupportZoom(zoomEnabled);

		showNavigationBar = intent.getBooleanExtra("SHOW_NAVIGATION_BAR", false);
		mainToolbarLayout.setVisibility(showNavigationBar ? View.VISIBLE : View.GONE);

		// The anonymous subclass only logs window creation and otherwise keeps MyWebChromeClient's
		// behavior.
		myWebChromeClient = new MyWebChromeClient(this, webview, childLayout, childBrowserLayout, childTitleText ){
			@Override
			public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg)
			{
				Logger.d(TAG, "Create Window dialog:" + dialog + " with " + view.getUrl());
				return super.onCreateWindow(view, dialog, userGesture, resultMsg);
			}
		};

		myWebChromeClient.setOnUrlJumpListener(this);
		webview.setWebChromeClient(myWebChromeClient);

		// Must use WebViewCLient to ensure that the jump URL is in my WebView,
		// rather than launching the system's browser
		webview.setWebViewClient(new WebViewClient() {
			// jump URL
			@Override
			@TargetApi(Build.VERSION_CODES.N)
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
			{
				// Both overloads funnel into onUrlJump; its true result means the activity has
				// taken the URL and the WebView does not load it on its own.
				String url = request.getUrl().toString();
				Logger.d(TAG, "isForMainFrame " + request.isForMainFrame() + " for " + url);
				return onUrlJump(view, url);
			}

			// jump URL
			@Override
			@Deprecated
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// A null URL is left to the WebView by returning false.
				if (url != null) {
					return onUrlJump(view, url);
				}

				return false;
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale)
			{
				super.onScaleChanged(view, oldScale, newScale);
				if (firstScale == 0)
					firstScale = oldScale;
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
			{
				Logger.w(TAG, error.toString());
				// onSslError shows a dialog, so it is posted to the UI thread; the handler stays
				// pending until the user answers.
				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						onSslError(handler);
					}
				});
			}

			@Override
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public void onPageFinished(WebView view, String url) {
				// Stored first so that later analysis and download requests name this page as
				// their referrer.
				sRefererUrl = url;
				super.onPageFinished(view, url);
				htmlTitle = view.getTitle();
				// A null title becomes empty so the equals and contains calls below cannot fail on
				// it.
				if (htmlTitle == null) htmlTitle = "";
				Logger.v(TAG, "Title: [" + htmlTitle + "], from [" + url + "]");
				if (showNavigationBar) {
					mainTitleText.setText(htmlTitle);
				}
				// The return value is ignored: the call only picks up NOKBONTC and NOKBONT from
				// the loaded URL.
				handleTokensInUrl(url);
				// Tokens in the URL, e.g. index.html?NOKBONTC=Load.main&NOKBONT=Application loaded.
				if ((NOKBONTC != null && htmlTitle.contains(NOKBONTC)) || htmlTitle.equals(NOKBONT) || url.contains("#DISKEYBOARD")) {
					webview.setFocusable(false);
					Logger.d(TAG, "WebView.setFocusable(false)");
				}
				if (url.contains("#ENAKEYBOARD")) {
					webview.setFocusable(true);
				}
			}

			/** Overrides the method to support automatic
			 * re-authentication. */
			@Override
			public void onReceivedHttpAuthRequest (WebView view, HttpAuthHandler handler, String host, String realm) {
				// Stored credentials answer the first challenge only; the password is then cleared
				// so a rejected login falls through to the dialog instead of repeating the same
				// credentials.
				if (sHttpUsrName != null && sHttpUsrPass != null) {
					handler.proceed(sHttpUsrName, sHttpUsrPass);
					// Reset the HTTP password to avoid using it again
					sHttpUsrPass = null;
				} else if (! isAuthDialogOpen) {
					// The WebView request is cancelled at once; onReloadUrl loads lastUrl again
					// (tag 0) once the user submits credentials, and while a dialog is open
					// further challenges are just cancelled.
					onAuthenticationRequired(0, host, realm); // 0 for the top-level HTTP access.
					handler.cancel();
				} else {
					handler.cancel();
				}
			}
		});

		// The listener is installed only if downloads are enabled at creation; changing
		// downloadFileEnabled later does not add or remove it.
		if (downloadFileEnabled) {
			webview.setDownloadListener(new DownloadListener() {
				public void onDownloadStart(String url, String userAgent,
											String contentDisposition, String mimetype,
											long contentLength)
				{
					try {
						// Can be: "http://..." or "data:" or "file://..."
						if (UrlUtil.isHttpUrl(url) || UrlUtil.isHttpsUrl(url)) {
							if (downloadManagerEnabled) {
								downloadFileFromUrlWithDownloadManager(url, mimetype, contentDisposition);
							} else {
								downloadFileFromUrl(url, mimetype, contentDisposition);
							}
						} else if (UrlUtil.isDataUrl(url)) {
							saveDataUrl(url, mimetype, contentDisposition);
						} else if (UrlUtil.isFileUrl(url) || UrlUtil.isContentUrl(url)) {
							Logger.v(TAG, "Is file or content URL " + url);
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(uri, mimetype);
							startActivity(intent);
						} else {
							Logger.e(TAG, "URL not supported for download [" + url + "]");
						}
					} catch (Exception e) {
						Logger.e(TAG, "Download failed with error: " + e.toString());
					}
				}
			});
		}

		installUiChangeListener();

	}

	/**
	 * Process-wide switches: downloadFileEnabled decides both the download listener and which
	 * branch onUrlJump takes, downloadManagerEnabled picks DownloadManager over HttpReq, and
	 * downloadManagerNotification lists saved data URLs among the system downloads.
	 */
	public static boolean downloadFileEnabled  = true;
	public static boolean downloadManagerEnabled = false;
	public static boolean downloadManagerNotification = false;

	private String     sSbcPwd;
	/**
	 * Sets the password, upper-cased, as a pwd cookie for the URL, so abc becomes the cookie
	 * pwd=ABC; null or empty passwords set nothing.
	 */
	void setSbcPassword(String sSbcPwd, String url)
	{
		if (sSbcPwd != null && !sSbcPwd.isEmpty()) {
			Target.setCookie("pwd=" + sSbcPwd.toUpperCase(), url);
		}
	}

	/**
	 * Set by handleTokensInUrl and null until a URL carries the token.
	 */
	String NOKBONTC, NOKBONT; /* Title showed on load.main (splash screen) */

	/**
	 * Cuts the NOKBONTC and NOKBONT tokens off the URL, keeping each value after '+' to space and
	 * UTF-8 percent decoding, and returns what is left. NOKBONTC is cut first and each value runs
	 * to the end of the string: a.html?NOKBONT=Hi&NOKBONTC=Go+on gives NOKBONTC "Go on" and
	 * a.html?NOKBONT=Hi, then NOKBONT "Hi" and a.html.
	 */
	String handleTokensInUrl(String url)
	{
		int pos = url.indexOf("?NOKBONTC=");
		if (pos == -1) pos = url.indexOf("&NOKBONTC=");
		// pos > 0 skips a token at the very start; 10 and 9 below are the lengths of ?NOKBONTC=
		// and ?NOKBONT=.
		if (pos > 0) {
			NOKBONTC = url.substring(pos + 10);
			NOKBONTC = NOKBONTC.replace('+', ' ');
			try {
				NOKBONTC = URLDecoder.decode(NOKBONTC, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// do nothing
			}
			url = url.substring(0, pos);
		}

		pos = url.indexOf("?NOKBONT=");
		if (pos == -1) pos = url.indexOf("&NOKBONT=");
		if (pos > 0) {
			NOKBONT = url.substring(pos + 9);
			NOKBONT = NOKBONT.replace('+', ' ');
			try {
				NOKBONT = URLDecoder.decode(NOKBONT, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// do nothing
			}

			url = url.substring(0, pos);
		}

		return url;
	}

	boolean isWebPage(String url)
	{
		url = UrlUtil.stripAnchor(UrlUtil.stripQuery(url));
		url = url.toLowerCase();
		return url.endsWith("/") ||
				url.endsWith(".htm") || url.endsWith(".html") || url.endsWith(".php");
	}

	private void startMicroBrowserActivity(String startURL)
	{
		if (isVerbose()) Logger.v(TAG, "Start MicroBrowser with URL: " + startURL);
		Intent activity = new Intent(this, MicroBrowserActivity.class);
		activity.putExtra("startURL", startURL);
		startActivity(activity);
	}

	@Override
	public boolean onUrlJump(WebView webview, String url)
	{
		// State from the previous link is reset first: the redirect count restarts at 0 and no
		// download name or type carries over.
		analysisRedirects = 0;
		lastFileName = null;
		lastMimeType = null;

		// VNC and data: URLs are taken before any other rule, so they are handled even when
		// downloads are off.
		if (UrlUtil.isVncUrl(url)) {
			startMicroBrowserActivity(url);
			return true;
		}

		if (UrlUtil.isDataUrl(url)) {
			saveDataUrl(url, null, null);
			return true;
		}

		// With downloads enabled, the default, every other URL ends here: web pages whose URL
		// contains webvisu.htm are fetched for analysis and the rest load in the WebView, so the
		// branches below run only when downloadFileEnabled is false.
		if (downloadFileEnabled) {
			Logger.v(TAG, "onUrlJump " + url);
			lastUrl = url;
			// Enable SSL bypass for an URL if user in fact pressed the
			// Yes Forever button for that URL.
			userTrustSslCert = sslBypass.isBypassForUrlEnabled(url);
			if (isWebPage(url)) {
				if (url.toLowerCase().contains("webvisu.htm")) {
					loadPageForAnalysis(url);
					return true;
				}
			}
			webview.loadUrl(url);
			return true;
		}

		// Without downloads, URLs not ending in a document extension stay in the WebView;
		// webvisu.htm goes to analysis unless the start Intent reported an SSL handshake
		// exception.
		if (isFileForWebView(url)) {
			Logger.v(TAG, "onUrlJump " + url);
			// Enable SSL bypass for an URL if user in fact pressed the
			// Yes Forever button for that URL.
			userTrustSslCert = sslBypass.isBypassForUrlEnabled(url);
			if (!hasSSLHandshakeException && url.toLowerCase().endsWith("webvisu.htm")) {
				lastUrl = url;
				loadPageForAnalysis(url);
			} else {
				lastUrl = url;
				webview.loadUrl(url);
			}
			return true;
		}

		// Document URLs are saved under a name built from the decoded path: /docs/report.pdf
		// becomes docs_report.pdf in the cache directory.
		String urlApp = Uri.parse(url).getPath();
		if (urlApp != null) {
			try {
				urlApp = URLDecoder.decode(urlApp, StandardCharsets.UTF_8.name());
			} catch (UnsupportedEncodingException ignore) {
				//not going to happen - value came from JDK's own StandardCharsets
			}

			// The local filename is path to file on server
			String saveToFile = urlApp.substring(1).replace('/', '_');
			Logger.v(TAG, "Download document file from " + url + " to " + saveToFile);

			downloadFileAndOpenIt(url, saveToFile);
			return true;
		}

		// Reached only for a URL without a path; false lets the WebView load it itself.
		return false;
	}

	public boolean isFileForWebView(String url)
	{
		// Null input counts as a page; otherwise anything isDocumentFileForSpecialApp does not
		// claim stays in the WebView.
		if (url == null || Uri.parse(url) == null) return true;

		return ! isDocumentFileForSpecialApp(url);
	}

	/** Loads the page for HTML file detection and analysis. */
	void loadPageForAnalysis(String sUrl) {
		if (MicroBrowserActivity.verbose) Logger.v(TAG, "loadPageForAnalysis: " + sUrl);
		// Each analysis starts from fresh parameters built from the current credentials, the
		// cookie Target holds for the URL, a Basic authorization value, the referrer and the SSL
		// trust flag.
		mMBP = new MBUpdParam();
		mMBP.sHttpUsrName = sHttpUsrName;
		mMBP.sHttpUsrPass = sHttpUsrPass;
		mMBP.autoRedirectEnabled = true;
		mMBP.sCookie = Target.getCookie(sUrl);
		mMBP.wwwAuthorization = HttpReq.getBasicAuthorization(mMBP.sHttpUsrName, mMBP.sHttpUsrPass, null);
		mMBP.sRefererUrl = sRefererUrl; // Add a "Referer" header line with the current URL.
		mMBP.trustSslCert = userTrustSslCert; // Bypass SSL Certificate validation for this request

		// The HTTP request runs on a new thread; its outcome is handled on the UI thread because
		// every branch touches the WebView, dialogs or other activities.
		new Thread(new Runnable() {
			@Override
			public void run() {

				HttpReq httpReq = new HttpReq(sUrl);
				final int errCode = httpReq.loadDataFromUrl(mMBP);
				runOnUiThread(() -> {
					if (errCode == HttpURLConnection.HTTP_OK) {
						// ISO-8859-1 maps each byte to one char, so the bytes reach the parser
						// unchanged whatever the page's real encoding.
						final String html = new String(httpReq.data, StandardCharsets.ISO_8859_1);
						onHtmlPageLoaded(sUrl, html);
					} else if (errCode == HttpURLConnection.HTTP_UNAUTHORIZED || errCode == HttpURLConnection.HTTP_PROXY_AUTH) {
						// 401 and 407 open the login dialog with tag 1; isProxyAuth records which
						// of the two the server returned.
						mMBP.isProxyAuth = (errCode == HttpURLConnection.HTTP_PROXY_AUTH);
						onAuthenticationRequired(1, httpReq.sHost, httpReq.sRealm); // 1 for the page analysis.
					} else if (mMBP.location != null && !mMBP.location.equalsIgnoreCase(sUrl) && errCode < 400
							&& ++analysisRedirects <= 10) {
						// Redirection
						// Enable SSL bypass for the URL the page moves to if user in fact pressed the
						// Yes Forever button for that URL.
						userTrustSslCert = sslBypass.isBypassForUrlEnabled(mMBP.location);
						// A redirect is followed only to a different URL, for a status below 400,
						// and while the shared counter stays at 10 or below; the counter is bumped
						// last, so other results do not use it up. Each hop checks the stored SSL
						// choice for its own target.
						loadPageForAnalysis(mMBP.location);
					} else onHtmlPageLoaded(sUrl, null); // the WebView shows the error
				});
			}
		}).start();
	}

	/** Continues to process HTML files after the file has been downloaded. */
	void onHtmlPageLoaded(String sUrl, String html)
	{
		// The worker can finish after the user has left, so a finishing activity ignores the
		// result.
		if (isFinishing()) return;
		if (html != null) {
			// Parsing needs sHttpServer in mMBP; without it the page simply loads in the WebView.
			if (mMBP != null && mMBP.sHttpServer != null) {
				// Parse the first downloaded HTML file for meta-information and decide
				// if the device name matches the expected name for automatic updates.
				HtmlParser htmlParser = new HtmlParser(mMBP);
				int detectedFileType  = htmlParser.checkHtmlFileContent(html);
				// RES_SBC_LOGIN and unrecognized types load in the WebView; RES_IMASTER,
				// RES_WEBVISU_V2 and RES_WEBVISU_V3 must pass isValidDevice(true) or nothing
				// loads; of those, only IMASTER and V2 go to MicroBrowserActivity, while V3 loads
				// here.
				if (detectedFileType == HtmlParser.RES_SBC_LOGIN) {
					// This is the file format description => display HTML page.
				} else if (detectedFileType == HtmlParser.RES_IMASTER || detectedFileType == HtmlParser.RES_WEBVISU_V2 || detectedFileType == HtmlParser.RES_WEBVISU_V3) {
					if (! htmlParser.isValidDevice(true)) return;
					if (detectedFileType == HtmlParser.RES_IMASTER || detectedFileType == HtmlParser.RES_WEBVISU_V2) {
						// Load the base HTML file for processing and start the navigation.
						startMicroBrowserActivity(sUrl);
						return; // Welcome to Microbrowser
					}
				}
			}
		}
		// Plain pages, V3 pages and failed fetches all end here, and the WebView loads the URL
		// itself.
		lastUrl = sUrl;
		webview.loadUrl(sUrl);
	}

	private void setUpWidgets() {
		// Main WebView
		webview = findViewById(R.id.mainWebView);

		mainToolbarLayout = findViewById(R.id.mainToolbarLayout);
		mainCloseButton  = findViewById(R.id.mainCloseButton);
		mainTitleText     = findViewById(R.id.mainTitleText);
		webBackwardButton = findViewById(R.id.webBackwardButton);
		webForwardButton  = findViewById(R.id.webForwardButton);
		webRefreshButton  = findViewById(R.id.webRefreshButton);

		// All toolbar and child buttons share onClick, which dispatches by view id.
		webBackwardButton.setOnClickListener(this);
		webForwardButton.setOnClickListener(this);
		webRefreshButton.setOnClickListener(this);
		mainCloseButton.setOnClickListener(this);

		// Child WebView layout. !!! The view shows the URL when a new window opens !!!
		childBrowserLayout =  findViewById(R.id.childBrowserLayout);
		childLayout = findViewById(R.id.childLayout);
		childTitleText     = findViewById(R.id.childTitleText);
		childCloseButton   = findViewById(R.id.childCloseButton);
		childRefreshButton = findViewById(R.id.childRefreshButton);

		childCloseButton.setOnClickListener(this);
		childRefreshButton.setOnClickListener(this);
	}

	/**
	 * Stores a permanent bypass for lastUrl; isBypassForUrlEnabled reads it back on later links,
	 * redirects and downloads.
	 */
	protected void onSaveDecisionForInvalidSslCertificate()
	{
		sslBypass.setBypassForUrl(lastUrl, true);
	}

	private void onSslError(final SslErrorHandler handler) {
		// A URL already trusted proceeds silently; otherwise Yes proceeds once, Yes Forever also
		// stores the choice for lastUrl, and No, Back or a tap outside cancel the load.
		if (userTrustSslCert) {
			handler.proceed();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name).setIcon(R.mipmap.info).setCancelable(true)
				.setMessage(R.string.confirm_bypass_ssl)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						handler.proceed();
					}
				})
				.setNeutralButton(R.string.yes_forever, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						onSaveDecisionForInvalidSslCertificate();
						handler.proceed();
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				}).setOnCancelListener(dialog -> handler.cancel()).create().show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// firstStart limits this to the first onStart, since onStart runs again after each
		// onRestart.
		if (startURL != null && firstStart) {
			webview.loadUrl(startURL);
			firstStart = false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.d(TAG, "onRestart()");
	}

	// Must call the onResume of WebVIew
	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume()");
		// isLongBackPressed is cleared here so the long press is acted on once.
		if (MicroBrowser.killme || MicroBrowser.isLongBackPressed) {
			MicroBrowser.isLongBackPressed = false;
			finish();
			return;
		}
		// Resetting lastime means a Back press right after returning is never taken as the second
		// of a double press.
		lastime = 0;
		if (! MicroBrowser.runInBackgroundEnabled) {
			// Timers and the page are paused and resumed only when background running is off;
			// pauseTimers and resumeTimers act on all WebViews in the process, not just this one.
			webview.resumeTimers();
			webview.onResume();
		}
	}

	// Must call the onPause() of WebVIew
	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause()");
		if (! MicroBrowser.runInBackgroundEnabled) {
			webview.onPause();
			webview.pauseTimers(); // pauseTimers() also stops the Javascript
		}
		stoppedTime = System.currentTimeMillis();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (MicroBrowserActivity.isHomeScreen) {
			Logger.d(TAG, "onUserLeaveHint()");
			// Change the order of Activities stored in the system stack in order to return
			// to the previous Activity (the home screen).
			finish();
			ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			am.moveTaskToFront(getTaskId(), 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy()");
		if (webview != null) {
			// Timers are resumed before destroying because a pause left from onPause would
			// otherwise keep JavaScript timers stopped for every other WebView in the process.
			webview.resumeTimers();
			webview.stopLoading();
			webview.destroy();
		}
		// A pending DownloadManager receiver is unregistered so it is not left registered with a
		// destroyed activity.
		if (onComplete != null) unregisterReceiver(onComplete);
		stoppedTime = 0;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Back and forward do nothing at the ends of history; the child buttons act through
		// MyWebChromeClient.
		switch (id) {
			case R.id.mainCloseButton:
				finish();
				break;

			case R.id.webBackwardButton:
				if (webview.canGoBack())
					webview.goBack();
				break;

			case R.id.webForwardButton:
				if (webview.canGoForward())
					webview.goForward();
				break;

			case R.id.webRefreshButton:
				webview.reload();
				break;

			case R.id.childCloseButton:
				myWebChromeClient.closeChild();
				break;

			case R.id.childRefreshButton:
				myWebChromeClient.reloadChild();
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (webview != null ) {
			// An open child view is closed before any history step.
			if (myWebChromeClient.isChildOpen()) {
				myWebChromeClient.closeChild();
				return;
			}
			// Two presses less than 250 ms apart step back three pages in all, one for the first
			// press and two for the second, after which lastime is 0 again; presses at 1000 and
			// 1200 ms give 200, below 250.
			if (webview.canGoBack()) {
				long now = System.currentTimeMillis();
				if ((now - lastime) < 250) {
					webview.goBack();
					webview.goBack();
					lastime = 0;
				} else {
					webview.goBack();
					lastime = now;
				}
				return;
			}
		}
		// With no history left, the default action runs and finishes the activity.
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down and only the press time is recorded; the decision waits for
		// key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.startTracking();
			startPressBackButton = System.currentTimeMillis();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Holding Back longer than 550 ms closes the page outright: down at 0 and up at 600 ms
			// finishes, up at 300 ms goes through onBackPressed.
			if (System.currentTimeMillis() - startPressBackButton > 550) {
				finish();
			} else { // Simple click on the Back Button.
				onBackPressed();
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private int authTag  = 0; // 0: page load, 1: page analysis, 2: file download
	/**
	 * True from onAuthenticationRequired until one of the dialog callbacks clears it; it blocks a
	 * second dialog for WebView challenges.
	 */
	private boolean isAuthDialogOpen = false;

	/**
	 * Records which request to repeat and opens Target's login dialog for lastUrl after
	 * Target.removeCredentialsFromUrl; a new Target is built each time and receives mMBP with the
	 * isProxyAuth value the caller set.
	 */
	void onAuthenticationRequired(int authTag, String host, String realm) {
		isAuthDialogOpen = true;
		this.authTag = authTag;
		target = new Target(this, getAppName());
		if (lastUrl != null) {
			lastUrl = Target.removeCredentialsFromUrl(lastUrl);
		}
		target.setUrl(lastUrl);
		target.mMBP = mMBP;
		target.openAuthenticationDlg (HtmlParser.RES_HTTP_AUTH, host, realm);
	}

	@Override
	public void onReloadUrl() {
		if (isVerbose()) Logger.d(TAG, "onReloadUrl()");
		// Keeps the dialog's credentials for every later request, then repeats the request named
		// by authTag: a WebView load, a page analysis, or an HttpReq download under lastFileName
		// and lastMimeType.
		sHttpUsrName = target.sHttpUsrName;
		sHttpUsrPass = target.sHttpUsrPass;
		sSbcPwd = target.sSbcPwd;
		isAuthDialogOpen = false;
		switch (authTag) {
			case 0: webview.loadUrl(lastUrl); break;
			case 1: loadPageForAnalysis(lastUrl); break;
			case 2: download(lastUrl, lastFileName, lastMimeType); break;
		}
	}

	@Override
	public void onUserAbortUrlJump() {
		// These callbacks only clear isAuthDialogOpen so a later challenge can prompt again.
		isAuthDialogOpen = false;
		if (isVerbose()) Logger.d(TAG, "onUserAbortUrlJump()");
	}

	@Override
	public void onHtmlFileDone() {
		isAuthDialogOpen = false;
		if (isVerbose()) Logger.e(TAG, "onHtmlFileDone()");
	}

	@Override
	public void onUrlJumpDone(int authTag) {
		isAuthDialogOpen = false;
		if (isVerbose()) Logger.e(TAG, "onUrlJumpDone()");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// In immersive mode the bars are hidden again whenever the window regains focus; without
		// full screen only the stable layout flag is applied.
		if (MicroBrowserActivity.mImmersive && hasFocus) {
			if (MicroBrowserActivity.mIsFullScreen) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		}
	}

	public void installUiChangeListener() {
		if (MicroBrowserActivity.mImmersive) {
			// Hide the navigation bar and status bar again when they become visible
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// When the status bar comes back (the FULLSCREEN bit clears), the full-screen
					// immersive flags are applied again, whether or not mIsFullScreen is set.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
				}
			});
		}
	}

	public int getTargetSdkVersion() {
		return getApplicationContext().getApplicationInfo().targetSdkVersion;
	}

	public void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		Logger.e(TAG, msg);
	}

	boolean isDocumentFileForSpecialApp(String url) {
		// Matches on the lowercased URL ending only, without removing a query, so a.pdf counts but
		// a.pdf?x=1 and a trailing / do not.
		if (url == null || url.endsWith("/")) return false;

		url = url.toLowerCase();

		if (url.endsWith(".apk") ||
				url.endsWith(".pdf") || url.endsWith(".rtf") ||
				url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".xls") ||
				url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".xlsx") ||
				url.endsWith(".odt") || url.endsWith(".odp") || url.endsWith(".ods") ||
				url.endsWith(".tar") || url.endsWith(".rar") || url.endsWith(".zip") || url.endsWith(".7z") ||
				url.endsWith(".avi") || url.endsWith(".mpeg") || url.endsWith(".ts") || url.endsWith(".mp4") ||
				url.endsWith(".mp3") || url.endsWith(".wav") || url.endsWith(".mid") ||
				url.endsWith(".jpg")) {
			return true;
		}
		return false;
	}

	/**
	 * Absolute paths and file: URLs become viewer intents through getIntentForLocalFile; a string
	 * starting with android. is used as an Intent action; anything else starts nothing. Launching
	 * another activity clears the home-screen flag first.
	 */
	protected void onStartActivity(String filePath) {
		if (isFinishing()) return;

		try {
			Logger.v(TAG, "Start activity " + filePath);
			Uri uri = Uri.parse(filePath);
			Intent intent = null;
			if (filePath.startsWith("/")) {
				intent = getIntentForLocalFile(filePath);
			} else if (filePath.startsWith("file:")) {
				intent = getIntentForLocalFile(filePath);
			} else if (filePath.startsWith("android.")) {
				intent = new Intent(filePath);
			}
			if (intent != null) {
				if (MicroBrowserActivity.isHomeScreen) {
					Logger.v("HOME", " Disable Home Screen!");
					MicroBrowserActivity.isHomeScreen = false;
				}
				startActivity(intent);
			}
		} catch (android.content.ActivityNotFoundException e) {
			// A missing handler becomes a toast; other exceptions are only printed.
			showToast("No handler for this type of file.");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void checkPermission(int requestType) {
		if (isFinishing()) return;
		String permission = null;
		// From Android 13 (TIRAMISU) on these storage permissions are not requested at all; below
		// that, 16 asks for read and 32 for write access, the value doubling as the request code,
		// and any other value only logs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return;
		}
		switch (requestType) {
			case 16: // External Storage read
				permission = Manifest.permission.READ_EXTERNAL_STORAGE; break;
			case 32: // External Storage Write
				permission = Manifest.permission.WRITE_EXTERNAL_STORAGE; break;
		}
		Logger.d(TAG, "request for " + permission);
		if (permission != null && (ContextCompat.checkSelfPermission(this,
				permission) != PackageManager.PERMISSION_GRANTED)) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestType);
		}
	}

	private File getStorageDirectory() {
		return MicroBrowser.getStorageDirectory(this, getAppName());
	}

	private static boolean isInsideDirectory(File dir, File file) {
		// Canonical paths resolve .. and links before the prefix test, and the base gets a
		// trailing separator so /dl does not accept /dl2/x; with base /dl, the name ../x resolves
		// outside and is refused. An IOException also means refusal.
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** Downloads a document file into the local cache directory and opens it. */
	void downloadFileAndOpenIt(final String sUrl, final String destFileName) {
		// The worker gets its own parameter object with target info copied from mMBP when one
		// exists; if none exists, mMBP is created and the worker's object keeps its defaults.
		MBUpdParam    mbUpdParam = new MBUpdParam();
		if (mMBP == null) mMBP = new MBUpdParam();
		else mbUpdParam.copyTargetInfo(mMBP);
		Logger.v(TAG, "downloadFileAndOpenIt, sUrl:" + sUrl + ", " + destFileName);
		new Thread(new Runnable() {
			public void run() {
				// Download into the local cache directory first and view from there:
				if (MicroBrowser.loadFileInCache(sUrl, destFileName, mbUpdParam) > 0) {
					File destFile = new File(MicroBrowser.cacheDir, destFileName);
					if (destFile.exists()) {
						// Without FileProvider (target or device below N) the file is handed out
						// by path, so it is first copied out of the cache into the storage
						// directory; a failed copy asks for write permission on the UI thread, and
						// the exists check below decides whether anything opens.
						if (getTargetSdkVersion() < Build.VERSION_CODES.N || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							// Copy downloaded file into the non-cache downloads directory
							File downloadFile = new File(getStorageDirectory(), destFileName);
							try {
								MicroBrowser.copyFile(destFile, downloadFile);
							} catch (IOException e) {
								Logger.e(TAG, "Failed to copy file from local cache to the Download directory: " + downloadFile);
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
									runOnUiThread(new Runnable() {
										public void run() {
											checkPermission(32);
										}
									});
								}
							}
							destFile = downloadFile; // New destination from Download
						}

						if (destFile.exists()) {
							final String fileName = destFile.getAbsolutePath();
							runOnUiThread(new Runnable() {
								public void run() {
									Logger.d(TAG, "Start " + fileName);
									onStartActivity(fileName);
								}
							});
						}
					}
				}
			}
		}).start();
	}

	/**
	 * PDFs and images open in the app's own viewers with a file URI; other types go to
	 * ACTION_VIEW, with a FileProvider content URI and read permission when both target and device
	 * are N or newer. The authority packageName + ".provider" must match the provider declared for
	 * the app. Missing or non-regular files show a toast and return null, as does any exception.
	 */
	public Intent getIntentForLocalFile(String filePath) {
		try {
			File   file = MicroBrowser.resolveLocalFilePath(new File(filePath));
			if (! file.exists()) {
				showToast("File not found:\n" + filePath);
				return null;
			}
			if (! file.isFile()) {
				showToast("Is not a regular file: " + filePath);
				return null;
			}
			String  fileExt = getFileExt(file.getName());
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExt);
			if (mimeType != null && mimeType.equals("application/pdf")) {
				Intent intent = new Intent(this, PdfViewerActivity.class);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				return intent;
			}
			if (mimeType != null && mimeType.contains("image/")) {
				Intent intent = new Intent(this, ImageViewerActivity.class);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				return intent;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (getTargetSdkVersion() >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Logger.v(TAG, "Open local file with FileProvider");
				intent.setDataAndType(
						FileProvider.getUriForFile(this,
								getApplicationContext().getPackageName() + ".provider", file),
						mimeType);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else { // Older handling of file:/// URLs
				Logger.v(TAG, "Open local file " + file + ", " + mimeType);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
			}
			return intent;
		} catch (Exception e) {
			Logger.e(TAG, "getIntentForLocalFile(" + filePath + ") failed, " + e);
			return null;
		}
	}

	/**
	 * Returns the lowercased text after the last dot, cut at the first % or /:
	 * Report.v2.PDF?x=1#top gives pdf, a.pdf%20x gives pdf; a null name or one without a dot gives
	 * null.
	 */
	private String getFileExt(String name) {
		if (name == null) return null;
		name = UrlUtil.stripAnchor(UrlUtil.stripQuery(name));
		int pos = name.lastIndexOf(".");
		if (pos == -1) return null;
		String fileExt = name.substring(pos + 1);
		pos = fileExt.indexOf("%");
		if (pos >= 0) fileExt = fileExt.substring(0, pos);
		pos = fileExt.indexOf("/");
		if (pos >= 0) fileExt = fileExt.substring(0, pos);
		return fileExt.toLowerCase();
	}

	/**
	 * A 70-character text with maxLength 60 becomes its first 60 characters plus "...", 63 in all.
	 */
	String showShortText(String text, int maxLength) {
		if (text.length() > maxLength) text = text.substring(0, maxLength) + "...";
		return text;
	}

	/**
	 * When the server gave no type, it is guessed from the extension of the URI's last segment.
	 * PDF and image types open in-app; text/csv is offered as text/plain so generic viewers accept
	 * it; with no app for the type, a short toast names the file and type.
	 */
	void openActivityForFile(Uri uri, String fname, String mimetype) {
		try {
			Logger.v(TAG, "Open activity for file with name " + fname + ", URI " + uri);
			if (mimetype == null || mimetype.isEmpty()) {
				String ext = getFileExt(uri.getLastPathSegment());
				mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			}
			if (mimetype != null) {
				if (mimetype.equals("application/pdf")) {
					Intent intent = new Intent(this, PdfViewerActivity.class);
					intent.setDataAndType(uri, mimetype);
					startActivity(intent);
					return;
				}
				if (mimetype.contains("image/")) {
					Intent intent = new Intent(this, ImageViewerActivity.class);
					intent.setDataAndType(uri, mimetype);
					startActivity(intent);
					return;
				}
				if (mimetype.contains("text/csv")) mimetype = "text/plain";
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, mimetype);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.e(TAG, "" + e);
			Toast.makeText(getApplicationContext(), "Activity Not found for " + fname + " (" + mimetype + ")", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the user before opening a downloaded file.
	 * @param uri the URI of the downloaded file.
	 * @param fileName the filename provided by the web server from which the file was downloaded.
	 * @param mimeType the Mime-Type of the file provided by the web server.
	 */
	void askToOpenFile(final Uri uri, final String fileName, final String mimeType) {
		// The dialog is built first so its window can be configured; without a window nothing is
		// shown.
		final AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
		final View inflaterView = this.getLayoutInflater().inflate(R.layout.open_file_layout, null);

		final AlertDialog dialog = dialogbuilder.create();
		Window window = dialog.getWindow();
		if (window == null) return;

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dialog.setView(inflaterView, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		window.getAttributes().gravity = Gravity.BOTTOM;

		final TextView textView_filename = inflaterView.findViewById(R.id.textView_filename);
		textView_filename.setText(fileName);

		ImageButton button_close = inflaterView.findViewById(R.id.button_close);
		button_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { dialog.dismiss(); }
		});

		Button button_open = inflaterView.findViewById(R.id.button_open);
		button_open.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed at once and the file opens 200 ms later, after the
				// dialog is gone.
				inflaterView.postDelayed(new Runnable() {
					@Override
					public void run() {
						openActivityForFile(uri, fileName, mimeType);
					}}, 200 /* delayMillis */);
				dialog.dismiss();
			}
		});

		dialogbuilder.setView(inflaterView);
		dialog.show();
	}

	/**
	 * The name comes from UrlUtil.guessFileName, else from the URL's last path segment; with
	 * neither, the download is dropped. The shared redirect counter restarts before download runs.
	 */
	public void downloadFileFromUrl(String url, String mimetype, String contentDisposition) {
		Logger.v(TAG, "Download file from " + url);
		Uri uri = Uri.parse(url);
		String fname = UrlUtil.guessFileName(url, contentDisposition, mimetype);
		if (fname == null) {
			fname = uri.getLastPathSegment();
			if (fname == null) {
				Logger.e(TAG, "downloadFileFromUrl, url.getLastPathSegment() is null, from\n " + url);
				return;
			}
		}
		Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
		analysisRedirects = 0;
		download(url, fname, mimetype);
	}

	/** Loads the data of a URL using HttpReq. */
	public void download(String sUrl, String fname, String mimetype)
	{
		// Each call, including each redirect hop, rebuilds mMBP from the current credentials and
		// cookie and records URL, name and type so onReloadUrl can repeat it with tag 2 after a
		// login.
		Logger.v(TAG, "download: " + sUrl);
		mMBP     = new MBUpdParam();
		mMBP.sHttpUsrName = sHttpUsrName;
		mMBP.sHttpUsrPass = sHttpUsrPass;
		mMBP.autoRedirectEnabled = true;
		mMBP.sCookie = Target.getCookie(sUrl);
		mMBP.wwwAuthorization = HttpReq.getBasicAuthorization(mMBP.sHttpUsrName, mMBP.sHttpUsrPass, null);
		mMBP.sRefererUrl = sRefererUrl; // Add a "Referer" header line with the current URL.

		// Keep parameters for accepting a user (login) dialog for HTTP authentication (see onAuthenticationRequired())
		lastUrl  = sUrl;
		lastFileName = fname;
		lastMimeType = mimetype;

		// Bypass SSL Certificate validation for this https request if the user chose it for the URL
		mMBP.trustSslCert = sslBypass.isBypassForUrlEnabled(sUrl);

		new Thread(new Runnable() {
			@Override
			public void run() {

				HttpReq httpReq = new HttpReq(sUrl);
				final int errCode = httpReq.loadDataFromUrl(mMBP);
				// Status 200 saves the data; 401 or 407 opens the login dialog; a redirect to a
				// different URL below status 400 is followed up to the shared limit of 10, keeping
				// the original name and type; other results end the download here.
				runOnUiThread(() -> {
					if (errCode == HttpURLConnection.HTTP_OK) {
						onDownloadComplete(fname, mimetype, httpReq.data);
					} else if (errCode == HttpURLConnection.HTTP_UNAUTHORIZED || errCode == HttpURLConnection.HTTP_PROXY_AUTH) {
						mMBP.isProxyAuth = (errCode == HttpURLConnection.HTTP_PROXY_AUTH);
						onAuthenticationRequired(2, httpReq.sHost, httpReq.sRealm); // 2 for the file download.
					} else if (mMBP.location != null && !mMBP.location.equalsIgnoreCase(sUrl) && errCode < 400
							&& ++analysisRedirects <= 10) {
						// Redirection
						download(mMBP.location, fname, mimetype);
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on the UI thread. The name must stay inside the storage directory, so a server name
	 * such as ../x is refused before writing. Document types are then opened, PDF and AVI
	 * immediately and the others after asking; all other files only get a toast.
	 */
	void onDownloadComplete(String fname, String mimeType, byte[] data)
	{
		File destFile = new File(getStorageDirectory(), fname);
		if (!isInsideDirectory(getStorageDirectory(), destFile)) {
			Logger.e(TAG, "Invalid file name for download: " + fname);
			return;
		}
		Logger.v(TAG, "Download complete " + destFile + ", mimetype: " + mimeType);

		try (FileOutputStream out = new FileOutputStream(destFile)) {
			out.write(data);
		} catch (IOException e) {
			Logger.e(TAG, "Failed to save file " + destFile + ", error: " + e);
			return;
		}

		// Also in downloadFileFromUrlWithDownloadManager
		if (isDocumentFileForSpecialApp(fname)) {
			Uri fileUri = Uri.fromFile(destFile);
			if (fname.toLowerCase().endsWith(".pdf") || fname.toLowerCase().endsWith(".avi")) {
				openActivityForFile(fileUri, fname, mimeType);
			} else {
				askToOpenFile(fileUri, fname, mimeType);
			}
		} else {
			Toast.makeText(getApplicationContext(), "Downloading Complete\n" + destFile, Toast.LENGTH_SHORT).show();
		}
	}

	BroadcastReceiver onComplete; // Must be retained to unregister() older receiver

	/**
	 * Queues the download with the system DownloadManager, sending Target's cookie for the URL and
	 * aiming at the storage directory after the same containment check as HttpReq downloads. Only
	 * one receiver is kept: a new download unregisters the previous receiver, so an earlier
	 * download still running gets no open or toast.
	 */
	public void downloadFileFromUrlWithDownloadManager(String url, final String mimetype, String contentDisposition) {
		try {
			Uri uri  = Uri.parse(url);
			String fname = UrlUtil.guessFileName(url, contentDisposition, mimetype);
			if (fname == null) {
				fname = uri.getLastPathSegment();
				if (fname == null) {
					Logger.e(TAG, "downloadFileFromUrl, url.getLastPathSegment() is null, from\n " + url);
					return;
				}
			}
			final String fileName = fname;

			DownloadManager.Request http = new DownloadManager.Request(uri);
			http.setTitle(fname);
			http.addRequestHeader("Cookie", Target.getCookie(url));
			http.allowScanningByMediaScanner();
			http.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			http.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname);

			File destFile = new File(getStorageDirectory(), fname);
			if (!isInsideDirectory(getStorageDirectory(), destFile)) {
				Logger.e(TAG, "Invalid file name for download: " + fname);
				return;
			}
			Logger.v(TAG, "Download " + destFile + ", from\n " + url);
			http.setDestinationUri(Uri.fromFile(destFile));

			DownloadManager dm = (DownloadManager) getSystemService(
					Context.DOWNLOAD_SERVICE);
			if (dm == null) {
				Logger.e(TAG, "DownloadManager is null !!!");
				return;
			}
			long downloadId = dm.enqueue(http);
			Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
			if (onComplete != null) {
				Logger.w(TAG, "BroadcastReceiver (previous): " + onComplete.getResultCode());
				unregisterReceiver(onComplete);
			}
			onComplete = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent intent) {
					// ACTION_DOWNLOAD_COMPLETE is broadcast for every download, so other ids are
					// ignored.
					if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return; // another download
					Logger.v(TAG, "Download complete with fname: " + fileName + ", mimetype: " + mimetype);
					Uri fileUri = dm.getUriForDownloadedFile(downloadId); // null unless the download succeeded
					if (fileUri == null) {
						Logger.e(TAG, "Download failed: " + fileName);
					} else if (isDocumentFileForSpecialApp(fileName)) {
						if (fileName.toLowerCase().endsWith(".pdf")  || fileName.toLowerCase().endsWith(".avi")) {
							openActivityForFile(fileUri, fileName, mimetype);
						} else {
							askToOpenFile(fileUri, fileName, mimetype);
						}
					} else {
						Toast.makeText(getApplicationContext(), "Downloading Complete\n" + destFile, Toast.LENGTH_SHORT).show();
					}
					Logger.w(TAG, "BroadcastReceiver: " + getResultCode());
					// The receiver removes itself after one completion and clears onComplete, so
					// onDestroy does not unregister it a second time, which would throw
					// IllegalArgumentException.
					unregisterReceiver(this);
					onComplete = null;
				}
			};
			registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		} catch (Exception e) {
			Logger.e(TAG, "downloadFileFromUrl failed with error " + e + "\n from: " + url + "\n Stacktrace: " + getStacktraceFromException(e));
		}
	}

	/**
	 * Captures printStackTrace output in memory so the whole trace fits in one log message.
	 */
	String getStacktraceFromException(Exception e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		e.printStackTrace(new PrintStream(baos));
		return baos.toString();
	}

	public void saveDataUrl(String url, String mimeTypeParam, String contentDisposition) {
		/* Data URL format:
		data:[<mediatype>][;base64],<data>
		The mediatype is a MIME type string, such as 'image/jpeg' for a JPEG image file.
		If omitted, defaults to text/plain;charset=US-ASCII.
		 */
		try {
			// Example: data:text/plain;charset=UTF-8;name=a.txt,Hello%20World splits at the first
			// comma into header and data; the first ';' at index 15 gives type text/plain
			// (characters 5 to 14), charset= gives UTF-8, the data decodes to Hello World, and
			// name= gives a.txt. A URL without a comma saves nothing.
			String mimeType = mimeTypeParam;
			Logger.v(TAG, "saveDataUrl URL [" + showShortText(url, 60) +
					"], contentDisposition: '" + contentDisposition + "', mimeType: '" + mimeType + "'");
			int pos = url.indexOf(',');
			if (pos == -1) return;
			String data    = url.substring(pos + 1);
			String charset = null;
			String mediatype = url.substring(0, pos);
			pos = mediatype.indexOf(';');
			// The header's type wins only when a ';' follows it; for data:image/png,... the type
			// passed in is kept, falling back to text/plain.
			if (pos > 5) mimeType = mediatype.substring(5, pos).trim();
			if (mimeType == null || mimeType.isEmpty()) mimeType = "text/plain";
			pos = mediatype.toLowerCase().indexOf("charset=");
			if (pos >= 0) {
				int pos2 = mediatype.indexOf(';', pos + 8);
				if (pos2 > 0) charset = mediatype.substring(pos + 8, pos2);
				else charset = mediatype.substring(pos + 8);
			}
			// US-ASCII is the data URL default when no charset is named.
			if (charset == null) charset = "US-ASCII";
			String mediatype2 = URLDecoder.decode(mediatype, charset);
			byte[] fileData;
			// Base64 data skips URLDecoder, which the text branch uses and which turns each '+'
			// into a space, while '+' is a Base64 digit.
			if (mediatype2.toLowerCase().contains("base64")) {
				String dataCharset = "US-ASCII";
				fileData = Base64.decode(UrlUtil.decodePercentOnly(data, dataCharset), Base64.DEFAULT);
				Logger.d(TAG, "binary file size: " + fileData.length);
			} else {
				data = URLDecoder.decode(data, charset);
				fileData = data.getBytes(charset);
				Logger.d(TAG, "text file size: " + fileData.length);
			}
			String fileName = null;
			// filename= is searched before name=, so name= cannot match inside it first; a value
			// in single or double quotes ends at the closing quote, an unquoted one at the next
			// ';' or the end of the header.
			pos = mediatype2.toLowerCase().indexOf("filename=");
			if (pos == -1) pos = mediatype2.toLowerCase().indexOf("name=");
			if (pos >= 0) {
				pos = mediatype2.indexOf('=', pos);
				char quote = 0; // ' or " to see if there is any quote around file name
				if (mediatype2.charAt(pos + 1) == '"') quote = '"';
				if (mediatype2.charAt(pos + 1) == '\'') quote = '\'';
				if (quote != 0) pos++;
				fileName = mediatype2.substring(pos + 1);
				pos = fileName.indexOf(quote);
				if (pos >= 0) fileName = fileName.substring(0, pos);
				else {
					pos = fileName.indexOf(';');
					if (pos >= 0) fileName = fileName.substring(0, pos);
				}
			}
			// Without a name in the header, guessFileName builds one from the disposition and
			// type; if that fails the user sees a toast and nothing is saved.
			if (fileName == null) {
				fileName = UrlUtil.guessFileName("data", contentDisposition, mimeType);
			}
			Logger.d(TAG, "Save file " + fileName + ", data: [" + showShortText(data, 60) + "]");
			if (fileName == null) {
				Toast.makeText(this, "URL not supported [" + url + "], mimeType: " + mimeType,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The name comes from the page's own data, so it must stay inside the storage
			// directory.
			File file = new File(getStorageDirectory(), fileName);
			if (!isInsideDirectory(getStorageDirectory(), file)) {
				Logger.e(TAG, "Invalid file name for data URL: " + fileName);
				return;
			}
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(fileData);
			}
			Toast.makeText(this, "File saved (" + file.length() + " bytes)\n" + file, Toast.LENGTH_SHORT).show();
			// With downloadManagerNotification the saved file is also listed among the system
			// downloads as completed, with a notification.
			if (downloadManagerNotification) {
				DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				if (downloadManager != null) {
					downloadManager.addCompletedDownload(file.getName(), file.getName(), true, mimeType, file.getAbsolutePath(), file.length(), true);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "Saving data URL [" + showShortText(url, 60) + "] failed, " + e.toString());
		}
	}

	public void clearDatabase()
	{
		// Removes the HTTP auth credentials, form data and saved passwords the WebView keeps
		// across all pages, the data setSaveFormData(true) lets it store.
		WebViewDatabase mDatabase = WebViewDatabase.getInstance(this);
		mDatabase.clearHttpAuthUsernamePassword();
		mDatabase.clearFormData();
		mDatabase.clearUsernamePassword();
	}

}
