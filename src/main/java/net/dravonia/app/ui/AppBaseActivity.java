/*
 * Base activity for the screens that launch stations. It builds the options menu and puts its
 * settings items behind a PIN login, moves configuration files between internal storage and a
 * shared storage directory, and starts a station URL by giving an MBUpdParam to a Target. When the
 * jump reports back, it opens a frameset, video, web view or MicroBrowser activity. Most settings
 * go to static fields of MicroBrowserActivity and AppContent, so other activities see them. A menu
 * choice goes through showLoginIfNeed, which either calls onLoginSucceed at once or opens a PIN
 * dialog that calls it later with the same item id. Toggle items carry their pending state in
 * isItemChecked.
 */
package net.dravonia.app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dravonia.app.AppInfo;
import net.dravonia.app.BuildConfig;
import net.dravonia.app.FramesetActivity;
import net.dravonia.app.HtmlParser;
import net.dravonia.app.MBUpdParam;
import net.dravonia.app.MainActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.MicroBrowserActivity;
import net.dravonia.app.MyActivity;
import net.dravonia.app.PdfViewerActivity;
import net.dravonia.app.R;
import net.dravonia.app.Target;
import net.dravonia.app.VideoActivity;
import net.dravonia.app.util.Logger;
import net.dravonia.app.util.UrlUtil;

/**
 * Subclasses may assign loading, loadingTV and connectButton; every use of loading and loadingTV
 * here checks them for null first, so screens without those views still work.
 */
public class AppBaseActivity extends AppCompatActivity implements
		AppInfo, MyActivity
{
	public static final String TAG = "AppBaseActivity";
	/**
	 * Request codes for checkPermission. onRequestPermissionsResult maps them back to import
	 * (read) or export (write) and reruns that work once the permission is granted.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 111;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 112;
	/**
	 * Intent extra keys read by FramesetActivity. Frame URLs are stored under X_FRAME_URL_
	 * followed by a 1-based index, so three frames give FRAME_URL_1 to FRAME_URL_3.
	 */
	public static final String X_FRAME_URL_SIZE = "FRAME_URL_SIZE";
	public static final String X_FRAMESET_NCOLS = "FRAMESET_NCOLS";
	public static final String X_FRAMESET_NROWS = "FRAMESET_NROWS";
	public static final String X_FRAME_URL_ = "FRAME_URL_";

	/**
	 * Set by importFilesFromSDCard when the station file or automb.xml is found.
	 * importFilesFromSDCardDone reads it, clears it, reinitialises AppContent and restarts
	 * MainActivity.
	 */
	private boolean bReloadApp = false;

	private Menu mOptionsMenu = null;

	ProgressBar loading = null;
	TextView loadingTV = null;
	Button connectButton = null;
	MediaPlayer mPlayer;
	MBUpdParam mMBP;
	Target target;
	/**
	 * True after a correct PIN. isLoginDone clears it when more than 30 seconds pass between gated
	 * actions, and onCreate, savePinCode and clearOnUserLeaveHint reset it as well.
	 */
	private boolean loginDone = false;
	private boolean backDoorEnabled;
	/**
	 * Time of the last accepted PIN or gated action in milliseconds, used by isLoginDone for its
	 * sliding 30-second window.
	 */
	private long lastLoginTime = 0;
	/**
	 * Checked state a toggle item should switch to. It is saved before the login because the PIN
	 * dialog answers later, and onLoginSucceed applies it.
	 */
	private boolean isItemChecked = false;
	/**
	 * Mirrors the last setLoading call. onUrlJumpDone_UIsafe reads it to tell whether the user was
	 * still waiting when a jump finished.
	 */
	private boolean loadingState;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each new instance starts logged out, so the first gated menu action asks for the PIN if
		// one is set.
		loginDone = false;
		backDoorEnabled = false;
	}

	@Override protected void onPause()
	{
		super.onPause();
		Log.v(TAG, "AppBase.onPause()");
		// Stored data is saved before leaving. Clearing loading and isReconnectEnabled keeps the
		// 3-second retry in onUrlJumpDone_UIsafe from restarting a jump while the activity is
		// paused.
		MicroBrowserActivity.saveData(this);
		setLoading(false);
		isReconnectEnabled = false;
	}

	@Override protected void onResume()
	{
		super.onResume();
		loadingState = false;
		// When the static kill flag is set, every instance that resumes finishes at once and skips
		// the startup below.
		if (MicroBrowser.killme)
		{
			finish();
			return;
		}

		String val = MicroBrowser.readVal(5, "MB_App.menu_AndroidSettingsEnabled");
		if (val != null)
		{
			Log.v(TAG, "MB_App.menu_AndroidSettingsEnabled: " + val);
			// Only the value "1" shows the Android settings item. Any other value hides it, and a
			// null read keeps the previous setting.
			MicroBrowserActivity.showAndroidSettings = val.equals("1");
		}

		MicroBrowser.onStartup(this, getAppName());
	}

	/**
	 * Clears the whole task and starts MainActivity fresh so that imported station data is loaded
	 * again. finish closes this instance as well.
	 */
	protected void reloadMyActivity()
	{
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Sets one of the two opposing window flags and clears the other, so the window never holds
	 * both. requestLayout makes the decor view apply the change.
	 */
	public void hideSystemUI(boolean hide)
	{
		if (hide)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().getDecorView().requestLayout();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);

		// Kept so that onOptionsItemSelected ignores selections until the menu has been created.
		mOptionsMenu = menu;

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * stopLoading also turns reconnect off and clears isNewStart, so opening the menu cancels a
	 * pending or retrying auto-start.
	 */
	@Override public boolean onMenuOpened(int featureId, @NonNull Menu menu)
	{
		// Hide loading on opening the drop down menu
		stopLoading();
		setLoading(false);

		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * Runs the action for a menu id once login has passed or isn't needed. It is called from
	 * showLoginIfNeed directly or from the login dialog after a correct PIN. Toggle cases read
	 * isItemChecked, which onOptionsItemSelected set before asking for login.
	 */
	void onLoginSucceed(int id)
	{
		switch (id)
		{
			case R.id.antiAlias:
				MicroBrowserActivity.mAntiAlias = isItemChecked;
				break;
			case R.id.fullscreen:
				updateFullscreenStatus(isItemChecked);
				break;
			case R.id.immersive:
				updateImmersiveMode(isItemChecked);
				break;
			case R.id.panZoom:
				updatePanZoomStatus(isItemChecked);
				break;
			case R.id.autoScale:
				updateAutoScaleStatus(isItemChecked);
				break;
			case R.id.disable_cache:
				MicroBrowserActivity.mDisableCache = isItemChecked;
				break;
			case R.id.pinCodeSettings:
				showPinCodeSettings();
				break;
			case R.id.exportApp:
				onExport();
				break;
			case R.id.importApp:
				onImport();
				break;
			case R.id.navigationBar:
				AppContent.showNavigationBar = isItemChecked;
				AppContent.saveAppSpecificSettings(this);
				break;
			case R.id.menu_log_file:
				// The log item flips the logger's current state instead of using isItemChecked,
				// because onOptionsItemSelected doesn't set that field for this item.
				Logger.setEnabled(!Logger.isEnabled());
				AppContent.saveAppSpecificSettings(this);
				if (Logger.isEnabled())
					Toast.makeText(this, getAppLogFile(this).toString(), Toast.LENGTH_LONG).show();
				break;
			case R.id.checkVersion:
				openPlayStore();
				break;
			case R.id.android_settings:
				startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
				break;
			case R.id.usb_host:
				MicroBrowserActivity.mUSBEnabled = isItemChecked;
				// The USB path is handed to MicroBrowser only while USB is enabled; otherwise it
				// is set to null.
				MicroBrowser.mUSBPath = MicroBrowserActivity.mUSBEnabled ? MicroBrowserActivity.mUSBPath : null;
				break;
			case R.id.sip:
				// SIP is stored as 1 or 0; onPrepareOptionsMenu shows it as checked when it is
				// non-zero.
				MicroBrowserActivity.mSIP = isItemChecked ? 1 : 0;
				break;
			case R.id.showAppInfo:
				showAppInfo();
				break;
		}
	}

	/**
	 * Static so that it can be called without an activity instance. It returns only the path; the
	 * file itself is not created here.
	 */
	public static File getAppLogFile(Context context)
	{
		// substring(13) drops the 13-character "net.dravonia." prefix, giving "automb.log" in
		// the download directory, which is created if missing.
		File d = MicroBrowser.getDownloadDirectory(context, context.getString(R.string.app_name));
		if (!d.exists()) d.mkdirs();
		String packageName = BuildConfig.APPLICATION_ID;
		String filename = packageName.substring(13) + ".log";
		return new File(d, filename);
	}

	/**
	 * Opens the app-info URL with whatever handles ACTION_VIEW. If no handler exists, the error is
	 * logged and nothing is shown to the user.
	 */
	void showAppInfo()
	{
		String url = MICROBROWSER_APPINFO_URL;
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Log.e(TAG, "" + e);
		}
	}

	/**
	 * Toggle items store the inverse of their current check mark in isItemChecked and do not
	 * change the item themselves. onPrepareOptionsMenu later redraws check marks from the static
	 * settings. Cases that break instead of returning end at the final return false.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		if (mOptionsMenu == null)
			return false;

		switch (item.getItemId())
		{
			// Consumes the event and does nothing else; the menu closes on its own.
			case R.id.menu_close:
				return true;
			case R.id.versionInfo:
				showOneButtonDialog(R.mipmap.info, getAppVersionInfo(), getResources().getString(R.string.menu_info));
				return true;
			case R.id.licReport:
				openPdfFile("LicenseReport.pdf");
				return true;
			case R.id.fullscreen:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.fullscreen);
				return true;
			case R.id.immersive:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.immersive);
				return true;
			case R.id.menu_log_file:
				showLoginIfNeed(R.id.menu_log_file);
				break;
			case R.id.menu_open_pdf:
				launchActivity(PdfViewerActivity.class);
				break;
			case R.id.navigationBar:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.navigationBar);
				return true;
			case R.id.panZoom:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.panZoom);
				return true;
			case R.id.autoScale:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.autoScale);
				return true;
			case R.id.antiAlias:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.antiAlias);
				break;
			case R.id.disable_cache:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.disable_cache);
				return true;
			case R.id.pinCodeSettings:
				// If backDoorEnabled is set, it is cleared and the current login is kept.
				// Otherwise loginDone is cleared, so the PIN must be entered again unless no PIN
				// is stored.
				if (backDoorEnabled)
					backDoorEnabled = false;
				else
					loginDone = false;
				showLoginIfNeed(R.id.pinCodeSettings);
				return true;
			case R.id.exportApp:
				showLoginIfNeed(R.id.exportApp);
				return true;
			case R.id.importApp:
				showLoginIfNeed(R.id.importApp);
				return true;
			case R.id.checkVersion:
				showLoginIfNeed(R.id.checkVersion);
				return true;
			case R.id.android_settings:
				showLoginIfNeed(R.id.android_settings);
				break;
			case R.id.usb_host:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.usb_host);
				return true;
			case R.id.sip:
				isItemChecked = !item.isChecked();
				showLoginIfNeed(R.id.sip);
				return true;
			case R.id.showAppInfo:
				showLoginIfNeed(R.id.showAppInfo);
				return true;
		}
		return false;
	}

	/**
	 * Starts the given activity class with a plain explicit intent and no extras.
	 */
	protected void launchActivity(Class myClass)
	{
		Intent myIntent = new Intent(this, myClass);
		startActivity(myIntent);
	}

	void playSound(int resId)
	{
		// The previous player is stopped and released before a new one is created.
		// MediaPlayer.create returns null on failure, which is why start is guarded.
		if (mPlayer == null)
			mPlayer = MediaPlayer.create(this, resId);
		else
		{
			mPlayer.stop();
			mPlayer.release();
			mPlayer = MediaPlayer.create(this, resId);
		}
		if (mPlayer != null)
			mPlayer.start();
	}

	/**
	 * The argument is an asset file name, not a path. It is passed to PdfViewerActivity under the
	 * "FILE_FROM_ASSET" extra.
	 */
	public void openPdfFile(String file)
	{
		try
		{
			Intent intent = new Intent(this, PdfViewerActivity.class);
			intent.putExtra("FILE_FROM_ASSET", file);
			startActivity(intent);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Failed to open PDF file: " + e);
		}
	}

	/**
	 * Runs each time the menu is shown and resyncs every check mark from the static settings, so
	 * changes made through onLoginSucceed appear the next time the menu opens.
	 */
	@Override public boolean onPrepareOptionsMenu(@NonNull Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		MenuItem item = menu.findItem(R.id.checkVersion);
		item.setVisible(false);

		// The lite variant hides import, export and USB host.
		if (MicroBrowser.isLite)
		{
			menu.findItem(R.id.importApp).setVisible(false);
			menu.findItem(R.id.exportApp).setVisible(false);
			menu.findItem(R.id.usb_host).setVisible(false);
		}

		menu.findItem(R.id.autoScale).setChecked(MicroBrowserActivity.mIsAutoScale);
		menu.findItem(R.id.fullscreen).setChecked(MicroBrowserActivity.mIsFullScreen);
		MenuItem i = menu.findItem(R.id.immersive);
		if (i != null)
			i.setChecked(MicroBrowserActivity.mImmersive);
		else
			MicroBrowserActivity.mImmersive = false;
		menu.findItem(R.id.panZoom).setChecked(MicroBrowserActivity.mIsPanZoomEna);
		menu.findItem(R.id.sip).setChecked(MicroBrowserActivity.mSIP != 0);
		menu.findItem(R.id.disable_cache).setChecked(MicroBrowserActivity.mDisableCache);
		MenuItem antiAlias = menu.findItem(R.id.antiAlias);
		if (antiAlias != null)
		{
			// The anti-alias item is made visible only when BPP is 2; otherwise its visibility
			// from the menu resource stays unchanged.
			if (MicroBrowser.BPP == 2)
				menu.findItem(R.id.antiAlias).setVisible(true);
			antiAlias.setChecked(MicroBrowserActivity.mAntiAlias);
		}
		MenuItem showAppInfo = menu.findItem(R.id.showAppInfo);
		if (showAppInfo != null)
			showAppInfo.setVisible(MicroBrowserActivity.showAppInfo);
		MenuItem androidSettings = menu.findItem(R.id.android_settings);
		if (androidSettings != null)
			androidSettings.setVisible(MicroBrowserActivity.showAndroidSettings);
		MenuItem navigationBar = menu.findItem(R.id.navigationBar);
		// The navigation bar check mark is only synced while the item is visible.
		if (navigationBar != null && navigationBar.isVisible())
			navigationBar.setChecked(AppContent.showNavigationBar);
		MenuItem logFile = menu.findItem(R.id.menu_log_file);
		if (logFile != null)
			logFile.setChecked(Logger.isEnabled());
		MenuItem usbHost = menu.findItem(R.id.usb_host);
		if (usbHost != null)
			usbHost.setChecked(MicroBrowserActivity.mUSBEnabled);

		return true;
	}

	/**
	 * Export runs on the UI thread from the dialog's Yes button. When a permission request starts,
	 * exportFilesOnSDCard returns -1, the Done method shows nothing, and the export is redone in
	 * onRequestPermissionsResult.
	 */
	protected void onExport()
	{
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_export)
				.setMessage(R.string.confirm_export)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						int exported = exportFilesOnSDCard(getApplicationContext());
						exportFilesOnSDCardDone(exported);
					}
				})
				.setNegativeButton(R.string.no, null).show();
	}

	/**
	 * Same flow as onExport but for import. After the read permission is granted,
	 * onRequestPermissionsResult runs the import again.
	 */
	protected void onImport()
	{
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_import)
				.setMessage(R.string.confirm_import)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						int imported = importFilesFromSDCard(getApplicationContext());
						importFilesFromSDCardDone(imported);
					}
				})
				.setNegativeButton(R.string.no, null).show();
	}

	//------------------------------------------------------------
	// copyFile
	//------------------------------------------------------------

	protected boolean copyFile(File srcFile, File dstPath, String destName)
	{
		// Overwrites destName in dstPath. Any exception is logged and returns false; the streams
		// are closed either way.
		File dstFile = new File(dstPath, destName);
		// Copies in 1 KB chunks until read returns -1. An empty source file gives an empty
		// destination and true. Any existing destination file is overwritten.
		try (FileInputStream in = new FileInputStream(srcFile); FileOutputStream out = new FileOutputStream(dstFile))
		{
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, read);
			}

			if (isVerbose())
				Log.v(TAG, " File copied: " + destName);
			return true;
		}
		catch (Exception e)
		{
			Log.e(TAG, " Failed to copy File, " + e.getMessage());
			return false;
		}
	}

	//------------------------------------------------------------
	// copyFolder
	//------------------------------------------------------------

	public int copyFolder(File srcDir, File dstDir, String suffix)
	{
		// Returns the number of regular files whose names end with suffix and copied without
		// error. Subdirectories are not entered. Null arguments or a non-directory give 0. With
		// a.xml, b.xml and c.txt and the suffix ".xml", two successful copies return 2. An
		// exception stops the loop and returns the count so far.
		int count = 0;
		if (srcDir == null || dstDir == null || suffix == null)
			return count;

		if (srcDir.isDirectory() && dstDir.isDirectory())
		{
			try
			{
				for (File i : srcDir.listFiles())
				{
					if (!i.isDirectory() && i.isFile() && i.getName().endsWith(suffix))
					{
						if (isVerbose())
							Log.v(TAG, " " + i.getName());
						if (copyFile(i, dstDir, i.getName()))
							count++;
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Failed to export files!");
			}
		}

		return count;
	}

	//------------------------------------------------------------
	// getAppName/getAppVersionInfo
	//------------------------------------------------------------

	public String getAppName()
	{
		return getString(R.string.app_name);
	}

	public String getAppDescription()
	{
		return getString(R.string.app_desc);
	}

	public String getAppVersionInfo()
	{
		// Builds the multi-line text for the version dialog: description and version, build time,
		// Android release, API and ABIs, device, build ID, then firmware, serial, WebView and
		// server lines and the OEM text.
		String app = getAppDescription() + "\n" + getText(R.string.Version) + ": " + BuildConfig.VERSION_NAME;

		String buildDat = DateFormat.format("yyyy-MM-dd HH:mm", new Date(BuildConfig.TIMESTAMP)).toString();
		app += "\nBuild: " + buildDat;

		app += "\n\nAndroid " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT + " " + Arrays.toString(Build.SUPPORTED_ABIS);
		app += "\nDevice: " + Build.MANUFACTURER + ", " + Build.BRAND + ", " + Build.MODEL;
		app += "\nBuild ID: " + Build.ID + "." + Build.VERSION.INCREMENTAL;

		// The firmware and serial strings are joined with no separator, so any line breaks must
		// come from those getters.
		app += "\n" + MicroBrowserActivity.getFirmwareVersion() + MicroBrowserActivity.getSerialNumber();
		String versions = getWebViewVersion() + getScadaServerVersion();
		// A blank line is added after the version block only when at least one WebView or server
		// line exists.
		if (!versions.isEmpty())
			versions += "\n";
		app += versions + "\n";

		app += "(c) 2024 Vendor Company\n";
		app += MicroBrowserActivity.getOEM();

		return app;
	}

	/**
	 * Looks up the first WebView package and falls back to the second only if the first is
	 * missing. Every result starts with a line break so the caller can append it directly. When
	 * neither package is found, a "not found" line is returned instead of an empty string.
	 */
	String getWebViewVersion()
	{
		String version = "";
		try
		{
			PackageInfo info = getPackageManager().getPackageInfo("com.google.android.webview", 0);
			version += "\nWebView version: " + info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger.e(TAG, "Google Android WebView not found");
			try
			{
				PackageInfo info = getPackageManager().getPackageInfo("com.android.webview", 0);
				version += "\nWebView version: " + info.versionName + ", " + info.versionCode;
			}
			catch (PackageManager.NameNotFoundException e2)
			{
				Logger.e(TAG, "Android System WebView not found");
				version += "\nAndroid System WebView not found";
			}
		}
		return version;
	}

	/**
	 * When this app's package name contains the substring tested here and the matching server app
	 * is installed, only that app's version is returned. Otherwise the other server package is
	 * checked. If neither is found, the result is empty.
	 */
	String getScadaServerVersion()
	{
		String serverInfo = "";
		String pckName = getPackageName();
		if (pckName.contains("janitza"))
		{
			PackageInfo info = getAppInfo("com.janitza.scadaserver");
			if (info != null)
			{
				serverInfo += "\nJanitza Server version " + info.versionName;
				return serverInfo;
			}
		}
		PackageInfo info = getAppInfo("net.dravonia.scadawebserver");
		if (info != null)
		{
			serverInfo += "\nSCADA Server version " + info.versionName;
		}
		return serverInfo;
	}

	/**
	 * Scans the installed-package list linearly and logs each name. It returns null when no
	 * package matches exactly. On newer Android versions the list holds only packages visible to
	 * this app.
	 */
	PackageInfo getAppInfo(String name)
	{
		List<PackageInfo> pckList = getPackageManager().getInstalledPackages(0);
		for (PackageInfo p : pckList)
		{
			Log.d(TAG, p.packageName);
			if (p.packageName.equals(name))
				return p;
		}
		return null;
	}

	//------------------------------------------------------------
	// updateFullscreenStatus
	//------------------------------------------------------------

	private void updateImmersiveMode(boolean is_full)
	{
		// Turning immersive on also forces fullscreen on, but turning it off leaves fullscreen as
		// it was. The window then follows mIsFullScreen, not the argument.
		MicroBrowserActivity.mImmersive = is_full;
		if (is_full) MicroBrowserActivity.mIsFullScreen = is_full;
		hideSystemUI(MicroBrowserActivity.mIsFullScreen);
	}

	private void updateFullscreenStatus(boolean is_full)
	{
		MicroBrowserActivity.mIsFullScreen = is_full;

		// Turning fullscreen off also clears immersive, so these two methods keep immersive from
		// staying on without fullscreen.
		if (!is_full && MicroBrowserActivity.mImmersive)
			MicroBrowserActivity.mImmersive = false;

		hideSystemUI(is_full);
	}

	//------------------------------------------------------------
	// updateAutoScaleStatus
	//------------------------------------------------------------

	private void updateAutoScaleStatus(boolean is_scale)
	{
		MicroBrowserActivity.mIsAutoScale = is_scale;
	}

	//------------------------------------------------------------
	// updatePanZoomStatus
	//------------------------------------------------------------

	private void updatePanZoomStatus(boolean is_pan)
	{
		MicroBrowserActivity.mIsPanZoomEna = is_pan;
	}

	//------------------------------------------------------------
	// checkVersion
	//------------------------------------------------------------

	protected void openPlayStore()
	{
		// The store page is addressed by this app's own package name. If no app can open it, the
		// error is only logged.
		String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Log.e(TAG, "" + e);
		}
	}

	//------------------------------------------------------------
	// checkPermission
	//------------------------------------------------------------

	public boolean checkPermission(boolean write)
	{
		// From API 33 on, the method reports granted without checking. Below that, a missing
		// permission starts the system request and returns false; callers then return -1, and the
		// work resumes in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			return true;
		}

		if (write)
		{
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
				return false;
			}
		}
		else
		{
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
				return false;
			}
		}
		return true;
	}

	@Override public void onRequestPermissionsResult(int req, String[] permission, int[] result)
	{
		super.onRequestPermissionsResult(req, permission, result);
		switch (req)
		{
			case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
				// Only the first result is checked. A denial ends the flow silently.
				if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED)
				{
					int imported = importFilesFromSDCard(this);
					importFilesFromSDCardDone(imported);
				}
				break;
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
				if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED)
				{
					int exported = exportFilesOnSDCard(this);
					exportFilesOnSDCardDone(exported);
				}
				break;
		}
	}

	//------------------------------------------------------------
	// getStorageDirector/exportFilesOnSDCard/exportFilesOnSDCardDone
	//------------------------------------------------------------

	public File getStorageDirectory()
	{
		return MicroBrowser.getStorageDirectory(this, getAppName());
	}

	public int exportFilesOnSDCard(Context context)
	{
		// Returns -1 while a permission request is pending, which makes exportFilesOnSDCardDone
		// show nothing.
		if (!checkPermission(true)) return -1;

		// close Logfile
		MicroBrowser.closeLog();

		File srcDir = context.getFilesDir();
		File dstDir = getStorageDirectory();
		if (isVerbose())
		{
			Log.v(TAG, "Export source dir: " + srcDir);
			Log.v(TAG, "     to dest. dir: " + dstDir);
		}

		//----------------------------------------
		// export files
		//----------------------------------------

		// xml files
		int exported = copyFolder(srcDir, dstDir, ".xml");

		// log files
		srcDir = context.getCacheDir();
		// The total is the .xml files copied from the files directory plus the .log.txt files
		// copied from the cache directory, all written to the same storage directory.
		exported += copyFolder(srcDir, dstDir, ".log.txt");

		if (isVerbose())
			Log.v(TAG, " " + exported + " Files exported.");

		return exported;
	}

	public void exportFilesOnSDCardDone(int exported)
	{
		// -1 means a permission request is pending; the real result is shown later from
		// onRequestPermissionsResult.
		if (exported < 0)
			return;

		String message = getText(R.string.export_n_files_into).toString();
		// Only the first "%d" in the resource text is replaced. With the text "%d files" and 3
		// files exported, the toast begins "3 files", followed by the directory on a new line.
		message = message.replaceFirst("%d", String.valueOf(exported));
		message += "\n " + getStorageDirectory();
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	//------------------------------------------------------------
	// importFilesFromSDCard/importFilesFromSDCardDone
	//------------------------------------------------------------

	int importSingleFile(File srcDir, File dstDir, String name)
	{
		// Returns 1 or 0 so callers can add up results; a missing source file fails in copyFile
		// and counts as 0.
		File f = new File(srcDir, name);
		if (copyFile(f, dstDir, name))
			return 1;
		return 0;
	}

	/**
	 * Imports only three fixed file names, not the whole directory.
	 */
	public int importFilesFromSDCard(Context context)
	{
		if (!checkPermission(false)) return -1;

		File srcDir = getStorageDirectory();
		File dstDir = context.getFilesDir();
		if (isVerbose())
		{
			Log.v(TAG, "Import source dir: " + srcDir);
			Log.v(TAG, "     to dest. dir: " + dstDir);
		}

		//----------------------------------------
		// import files
		//----------------------------------------

		int imported = importSingleFile(srcDir, dstDir, "uBrowser.xml");

		imported += importSingleFile(srcDir, dstDir, "uBrowsCo.xml");

		// A new station file changes the station list, so the app is marked for a reload.
		if (importSingleFile(srcDir, dstDir, "MB_STATION.xml") == 1)
		{
			imported++;
			bReloadApp = true;
		}

		// automb.xml
		File f = new File(srcDir, "automb.xml");
		if (f.exists())
		{
			bReloadApp = true;
			AppContent.settingFileInStorageDir = f.toString();
			AppContent.saveAppSpecificSettings(context);
		}

		if (isVerbose())
			Log.v(TAG, " " + imported + " Files imported.");

		return imported;
	}

	public void importFilesFromSDCardDone(int imported)
	{
		if (imported < 0)
			return;

		String message = getText(R.string.import_n_files_from).toString();
		message = message.replaceFirst("%d", String.valueOf(imported));
		message += "\n " + getStorageDirectory();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

		// The reload happens after the toast and only once, because the flag is cleared before
		// AppContent.init runs and the activity restarts.
		if (bReloadApp)
		{
			bReloadApp = false;
			AppContent.init();
			reloadMyActivity();
		}
	}

	//------------------------------------------------------------
	// hideKeyboard
	//------------------------------------------------------------

	public static void hideKeyboard(Activity activity)
	{
		// When nothing has focus, a new View is used so getWindowToken is not called on null.
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		if (v == null)
			v = new View(activity);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Shows a dialog with one OK button that only dismisses it.
	 */
	public void showOneButtonDialog(int iconId, String message, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(iconId);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showAlertMessageBox(String msg)
	{
		// Skipped while finishing, since the activity's window is going away.
		if (isFinishing())
			return;
		new AlertDialog.Builder(this)
				.setTitle(getAppName())
				.setMessage(msg)
				.setIcon(R.mipmap.alert)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				})
				.create().show();
	}

	//------------------------------------------------------------
	// PIN Code Settings
	//------------------------------------------------------------

	protected void showPinCodeSettings()
	{
		// The dialog has two numeric password fields and can't be dismissed by Back or an outside
		// tap. OK passes both trimmed entries to savePinCode with no old PIN, so only matching and
		// digits are checked.
		if (isFinishing()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final EditText newPinTF = new EditText(this);
		newPinTF.setHint(R.string.NewPinCode);
		newPinTF.setSingleLine();
		newPinTF.setMaxLines(1);
		newPinTF.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		final EditText confirmPinTF = new EditText(this);
		confirmPinTF.setHint(R.string.ConfirmPinCode);
		confirmPinTF.setSingleLine();
		confirmPinTF.setMaxLines(1);
		confirmPinTF.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 0, 20, 0);
		newPinTF.setLayoutParams(lp);
		confirmPinTF.setLayoutParams(lp);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(newPinTF);
		ll.addView(confirmPinTF);

		builder.setMessage(R.string.SetPinDescription)
				.setTitle(R.string.TitleSetPIN)
				.setCancelable(false)
				.setView(ll)
				.setPositiveButton(getText(android.R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						String pinCode = (newPinTF.getText()).toString().trim();
						String confirmPinCode = (confirmPinTF.getText()).toString().trim();
						savePinCode(null, pinCode, confirmPinCode);
						dialog.cancel();
					}
				})
				.setNegativeButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * When the entries differ or contain non-digits, the settings dialog reopens after 500 ms
	 * until a valid PIN is entered or the user cancels. A saved PIN clears loginDone, so the next
	 * gated action asks for the new one.
	 */
	private void savePinCode(String oldPinCode, String pinCode, String confirmPinCode)
	{
		if ((oldPinCode != null && !oldPinCode.equals(AppContent.pinCode)) || !pinCode.equals(confirmPinCode) || !TextUtils.isDigitsOnly(pinCode))
			// repeat
			runOnUiThreadWithDelay(new Runnable()
			{
				public void run()
				{
					showPinCodeSettings();
				}
			}, 500);
		else
		{
			// isLoginDone treats an empty saved PIN as no PIN at all and lets every action
			// through.
			loginDone = false;
			AppContent.pinCode = pinCode;
			AppContent.saveAppSpecificSettings(this);
		}
	}

	/**
	 * The login can be submitted by the OK button or by the keyboard's Done or Enter action. Both
	 * paths call checkPinCode and, on success, onLoginSucceed for a non-zero id. Id 0 only logs
	 * in. A wrong PIN reopens this dialog after 500 ms.
	 */
	protected void showLoginDialog(final int id)
	{
		if (isFinishing()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final EditText pinCodeTF = new EditText(this);
		pinCodeTF.setHint(R.string.PinCode);
		pinCodeTF.setSingleLine();
		pinCodeTF.setMaxLines(1);
		pinCodeTF.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 0, 20, 0);
		pinCodeTF.setLayoutParams(lp);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(pinCodeTF);

		builder.setMessage("")
				.setTitle(R.string.LoginTitle)
				.setCancelable(false)
				.setView(ll)
				.setPositiveButton(getText(android.R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						String pinCode = (pinCodeTF.getText()).toString().trim();
						checkPinCode(id, pinCode);
						if (loginDone)
						{
							if (id != 0)
								onLoginSucceed(id);
						}
					}
				})
				.setNegativeButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});

		final AlertDialog dialog = builder.create();

		pinCodeTF.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pinCodeTF.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// IME_NULL is what an Enter key from a hardware keyboard delivers. The dialog is
				// cancelled by hand here because this path doesn't go through a dialog button.
				if ((EditorInfo.IME_ACTION_DONE == actionId || actionId == EditorInfo.IME_NULL))
				{
					dialog.cancel();
					String pinCode = (pinCodeTF.getText()).toString().trim();
					checkPinCode(id, pinCode);
					if (loginDone)
					{
						if (id != 0)
							onLoginSucceed(id);
					}
					return true;
				}
				return false;
			}
		});

		pinCodeTF.setText("");
		dialog.show();
	}

	/**
	 * A match calls unlock(false), which sets loginDone that the dialog then reads. A mismatch
	 * schedules a new login dialog for the same id, so the pending action is not lost.
	 */
	void checkPinCode(final int id, String pinCode)
	{
		if (pinCode.equals(AppContent.pinCode))
			unlock(false);
		else
		{
			runOnUiThreadWithDelay(new Runnable()
			{
				public void run()
				{
					showLoginDialog(id);
				}
			}, 500);
		}
	}

	/**
	 * Starts or renews the login window; the enabled argument sets backDoorEnabled.
	 */
	void unlock(boolean enabled)
	{
		backDoorEnabled = enabled;
		loginDone = true;
		lastLoginTime = System.currentTimeMillis();
	}

	/**
	 * The 30-second window slides with each call. With a login at 0 s and an action at 20 s, the
	 * login stays valid and the time is renewed to 20 s. A next call at 55 s is 35 s later, so
	 * loginDone and backDoorEnabled are cleared.
	 */
	boolean isLoginDone()
	{
		if (TextUtils.isEmpty(AppContent.pinCode))
			return true;
		if (loginDone)
		{
			long now = System.currentTimeMillis();
			if (now - lastLoginTime > 30 * 1000)
			{
				loginDone = false;
				backDoorEnabled = false;
			}
			else
				lastLoginTime = now;
		}
		return loginDone;
	}

	/**
	 * Returns false when the PIN dialog is scheduled; the action then runs later from the dialog.
	 * The 200 ms delay lets the menu close before the dialog appears. Id 0 means check only.
	 */
	boolean showLoginIfNeed(final int id)
	{
		if (!isLoginDone())
		{
			runOnUiThreadWithDelay(new Runnable()
			{
				public void run()
				{
					showLoginDialog(id);
				}
			}, 200);
			return false;
		}
		if (id != 0)
			onLoginSucceed(id);
		return true;
	}

	boolean showLoginIfNeed()
	{
		return showLoginIfNeed(0);
	}

	/**
	 * Updates both the state flag and the optional views. onUrlJumpDone_UIsafe reads the flag, so
	 * the flag is kept even when no view exists.
	 */
	void setLoading(boolean enabled)
	{
		if (isVerbose())
			Log.v(TAG, String.format("Set Loading: %s", enabled));
		loadingState = enabled;
		if (loading != null)
			loading.setVisibility(enabled ? View.VISIBLE : View.GONE);
		if (loadingTV != null)
			loadingTV.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * A missing station or URL returns without a message, and any exception is only logged.
	 * Supported schemes get a new Target and MBUpdParam on every call, replacing those used by
	 * onReloadUrl. Other schemes are offered to the system with ACTION_VIEW.
	 */
	public void startBrowser(int pos)
	{
		try
		{
			AppContent.Station station = AppContent.getStationAt(pos);
			if (station == null || station.getUrl() == null)
			{
				return;
			}

			String surl = station.getUrl();
			Log.v(TAG, "Connecting...");
			surl = UrlUtil.fixUrl(surl);
			Uri uri = Uri.parse(surl);

			String scheme = uri.getScheme();
			if (scheme == null) scheme = "";

			if (isVerbose())
			{
				Log.d(TAG, "Scheme: " + scheme);
				Log.d(TAG, "Host: " + uri.getHost());
				Log.d(TAG, "Port: " + uri.getPort());
				Log.d(TAG, "Path: " + uri.getPath());
			}

			if (Target.isSupportedScheme(scheme))
			{
				target = new Target(this, getAppName());
				mMBP = new MBUpdParam();

				mMBP.sHref = surl;
				mMBP.sStationName = station.getName();
				mMBP.startMode = station.getStartMode();
				// Auto-start, and with it reconnect, applies only to the first station and only
				// when auto-start is enabled.
				isAutoStart = pos == 0 && AppContent.isAutoStart;
				isReconnectEnabled = isAutoStart;

				target.position = pos;

				// The stored SSL bypass choice is read only for http and https URLs.
				if (scheme.equals("http") || scheme.equals("https"))
					target.readUserPreferenceForSSLBypass(surl);

				target.cleanup();
				startUrlJump();
			}
			else
			{
				Log.v(TAG, "Is not http or any known scheme, So open Android app with ACTION_VIEW, " + uri.toString());
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Log.e(TAG, "" + e);
					Log.e(TAG, "Invalid URL");
					showAlertMessageBox(getString(R.string.invalid_url) + "\n" + surl);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Counts down once per second, showing the remaining number, and starts the first station when
	 * the count reaches 0. With a delay of 3, the display shows 3, 2, 1 and the station starts
	 * about 3 seconds later. It runs only while isNewStart is set, and once the countdown has
	 * finished, later calls start at once.
	 */
	protected void autoStartCountDown()
	{
		if (isFinishing()) return;

		if (!AppContent.isNewStart)
			return;

		if (AppContent.countdownDone)
			autoStartCounter = 0;

		if (autoStartCounter > 0)
		{
			if (loadingTV != null)
			{
				loadingTV.setVisibility(View.VISIBLE);
				loadingTV.setText("" + autoStartCounter);
			}
			autoStartCounter--;
			runOnUiThreadWithDelay(new Runnable()
			{
				public void run()
				{
					autoStartCountDown();
				}
			}, 1000);
		}
		else
		{
			if (loadingTV != null)
			{
				loadingTV.setVisibility(View.VISIBLE);
				loadingTV.setText(R.string.loading);
			}
			autoStartCounter = 0;
			AppContent.isNewStart = false;
			AppContent.countdownDone = true;
			if (loadingTV != null)
				loadingTV.setText(R.string.loading);
			startBrowser(0);
		}
	}

	public void autoStartFromDetailView()
	{
		// A delay of 1 is turned into 0 so the station starts at once with no number shown. A
		// delay of 0 or less starts nothing here.
		autoStartCounter = AppContent.autoStartDelay;
		if (autoStartCounter > 0)
		{
			if (autoStartCounter == 1)
				autoStartCounter = 0;
			autoStartCountDown();
		}
	}

	/**
	 * Besides stopping the Target, this turns reconnect off and ends the new-start phase, so
	 * neither the countdown nor retries go on.
	 */
	void stopLoading()
	{
		if (target != null)
			target.stopLoading();
		isReconnectEnabled = false;
		AppContent.isNewStart = false;
	}

	/**
	 * Every call creates its own Timer thread, which ends once it has posted to the UI thread. The
	 * runnable still fires after the activity finishes, so callees check isFinishing themselves.
	 */
	void runOnUiThreadWithDelay(final Runnable runnable, long delayMs)
	{
		final Timer t = new Timer();
		t.schedule(new TimerTask()
		{
			@Override public void run()
			{
				runOnUiThread(runnable);
				t.cancel();
			}
		}, delayMs);
	}

	/**
	 * Seconds left in the auto-start countdown.
	 */
	int autoStartCounter = 0;
	boolean isAutoStart = false;
	/**
	 * While true, a failed auto-start jump is retried every 3 seconds. Pausing, opening the menu,
	 * stopLoading and a user abort all clear it.
	 */
	boolean isReconnectEnabled = false;

	//------------------------------------------------------------
	// Inter Activity communication and Update Params
	//------------------------------------------------------------

	public boolean isVerbose()
	{
		return MicroBrowser.verbose;
	}

	//---------------------------------------------------------------------
	// UrlJumpTask
	//---------------------------------------------------------------------

	private void startUrlJump()
	{
		// Needs the mMBP and target from an earlier startBrowser call. Start mode 1 skips the
		// Target and reports the jump done at once, so the station URL opens directly in the web
		// view.
		if (isFinishing()) return;
		if (isVerbose())
			Log.v(TAG, "Start URL " + mMBP.sHref);
		setLoading(true);
		if (mMBP.startMode == 1)
			onUrlJumpDone(1);
		else
			target.startUrlJump(mMBP);
	}

	/**
	 * Repeats the last jump with the same parameters and Target.
	 */
	public void onReloadUrl()
	{
		startUrlJump();
	}

	/**
	 * Clearing the loading state means a late result from the aborted jump shows no error.
	 */
	public void onUserAbortUrlJump()
	{
		Log.v(TAG, "--- URL jump aborted! ---");
		setLoading(false);
		isReconnectEnabled = false;
	}

	/**
	 * With caching off, the cache directory is cleared after each HTML file is done.
	 */
	@Override public void onHtmlFileDone()
	{
		if (isVerbose())
			Log.v(TAG, "HTML file done.");
		// delete Cache folder if enabled
		if (MicroBrowserActivity.mDisableCache)
			MicroBrowser.clearCacheDir(this, 0);
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread.
	 */
	@Override public void onUrlJumpDone(final int ret)
	{
		if (isFinishing()) return;
		if (isVerbose())
			Log.v(TAG, "URL Jump done.");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				onUrlJumpDone_UIsafe(ret);
			}
		});
	}

	private void onUrlJumpDone_UIsafe(int ret)
	{
		if (isFinishing()) return;

		// The state is read before setLoading(false) clears it. True means the user was still
		// waiting: no abort, pause or menu open happened in the meantime. Errors are shown only in
		// that case.
		boolean isLoading = isLoading();

		setLoading(false);

		if (mMBP.errMessage != null)
		{
			if (isLoading)
			{
				// For auto-start with reconnect on, the error is not shown and the jump is retried
				// after 3 seconds, if reconnect is still on then. Without reconnect, a toast is
				// shown. Manual starts get an alert dialog.
				if (isAutoStart)
				{
					if (!isReconnectEnabled)
						Toast.makeText(this, mMBP.errMessage, Toast.LENGTH_SHORT).show();
					if (!isFinishing() && isReconnectEnabled)
						runOnUiThreadWithDelay(new Runnable()
						{
							public void run()
							{
								if (!isFinishing() && isReconnectEnabled)
									startUrlJump();
							}
						}, 3000);
				}
				else
					showAlertMessageBox(mMBP.errMessage);
			}
			Log.e(TAG, "Error: " + mMBP.errMessage + ", enabled: " + isLoading);
		}
		else if (target.html != null && target.html.found == HtmlParser.RES_FRAMESET &&
				target.html.vFramesetUrls != null && target.html.vFramesetUrls.size() > 0)
		{
			// Frames
			int i;
			Intent intent = new Intent(this, FramesetActivity.class);
			// With four frame URLs in a 2 by 2 layout, the extras hold FRAME_URL_SIZE 4, NCOLS 2,
			// NROWS 2 and FRAME_URL_1 to FRAME_URL_4.
			int cnt = target.html.vFramesetUrls.size();
			int nCols = target.html.framesetNrCols;
			int nRows = target.html.framesetNrRows;

			Log.v(TAG, "Start Frameset with  " + cnt + " URLs (" + nCols + "x" + nRows + ")");
			intent.putExtra(X_FRAME_URL_SIZE, cnt);
			intent.putExtra(X_FRAMESET_NCOLS, nCols);
			intent.putExtra(X_FRAMESET_NROWS, nRows);
			for (i = 0; i < cnt; i++)
			{
				intent.putExtra(X_FRAME_URL_ + (i + 1), target.html.vFramesetUrls.elementAt(i));
			}

			intent.putExtra("station_name", mMBP.sStationName);
			intent.putExtra("MB_URL_DONE", true);
			intent.putExtra("MB_TRUST_CERT", target.userTrustSslCertificate());
			intent.putExtra("MB_HTTP_UNAME", mMBP.sHttpUsrName);
			intent.putExtra("MB_HTTP_UPASS", mMBP.sHttpUsrPass);
			startActivity(intent);
		}
		else
		{
			// A result of 0 or less with no error message opens nothing; only the loading
			// indicator is hidden.
			if (ret > 0)
			{
				String surl = mMBP.sHref;
				if (mMBP.isVideo)
				{
					Log.v(TAG, "Start VideoActivity with URL " + mMBP.sHref);
					// The video screen inherits the current fullscreen and immersive settings
					// through its static fields.
					VideoActivity.mIsFullScreen = MicroBrowserActivity.mIsFullScreen;
					VideoActivity.mImmersive = MicroBrowserActivity.mImmersive;
					Intent intent = new Intent(this, VideoActivity.class);
					intent.putExtra("url", surl);
					startActivity(intent);
				}
				else
				{
					if (mMBP.startMode == 1)
					{
						Log.v(TAG, "Start HTML WebView with URL: " + surl);
						Intent intent = new Intent(this, WebViewActivity.class);
						intent.putExtra("station_name", mMBP.sStationName);
						intent.putExtra("startURL", surl);
						intent.putExtra("MB_TRUST_CERT", target.userTrustSslCertificate());
						intent.putExtra("MB_HTTP_UNAME", mMBP.sHttpUsrName);
						intent.putExtra("MB_HTTP_UPASS", mMBP.sHttpUsrPass);
						intent.putExtra("START_MODE_HTML5", mMBP.startMode == 1);
						intent.putExtra("SHOW_NAVIGATION_BAR", AppContent.showNavigationBar);
						startActivity(intent);
					}
					else if (mMBP.startMode == 2 || mMBP.isWebVisu == 1 || mMBP.isWebVisu == 2 || mMBP.isVnc)
					{
						Log.v(TAG, "Start MicroBrowser with URL: " + surl);
						Intent intent = new Intent(this, MicroBrowserActivity.class);
						intent.putExtra("station_name", mMBP.sStationName);
						intent.putExtra("startURL", surl);
						intent.putExtra("MB_URL_DONE", true);
						intent.putExtra("MB_TRUST_CERT", target.userTrustSslCertificate());
						intent.putExtra("MB_HTTP_UNAME", mMBP.sHttpUsrName);
						intent.putExtra("MB_HTTP_UPASS", mMBP.sHttpUsrPass);
						startActivity(intent);
					}
					else
					{
						Log.v(TAG, "Start HTML WebView with URL: " + surl);
						Intent intent = new Intent(this, WebViewActivity.class);
						intent.putExtra("station_name", mMBP.sStationName);
						intent.putExtra("startURL", surl);
						intent.putExtra("MB_TRUST_CERT", target.userTrustSslCertificate());
						intent.putExtra("MB_HTTP_UNAME", mMBP.sHttpUsrName);
						intent.putExtra("MB_HTTP_UPASS", mMBP.sHttpUsrPass);
						intent.putExtra("START_MODE_HTML5", mMBP.startMode == 1);
						intent.putExtra("SHOW_NAVIGATION_BAR", AppContent.showNavigationBar);
						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * First asks the system for the default calculator app. If none is registered, it launches the
	 * first installed package whose lower-cased name contains "calcul". If no package matches,
	 * nothing happens.
	 */
	public void launchCalculatorApp()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// Fallback: look for an installed package whose name contains "calcul"
			try
			{
				PackageManager pm = getPackageManager();
				List<PackageInfo> packs = pm.getInstalledPackages(0);
				for (PackageInfo pi : packs)
				{
					String name = pi.packageName.toLowerCase();
					if (name.contains("calcul"))
					{
						Log.v(TAG, pi.packageName);
						Intent intent = pm.getLaunchIntentForPackage(pi.packageName);
						startActivity(intent);
						return;
					}
				}
			}
			catch (ActivityNotFoundException ex)
			{
				Log.e(TAG, ex.toString());
			}
		}
	}

	/**
	 * The older width and height leave out some system bars. getRealSize gives the full display
	 * and replaces them when both values are positive.
	 */
	public void updateScreenSize()
	{
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		AppContent.screenWidth = display.getWidth();  // deprecated
		AppContent.screenHeight = display.getHeight();  // deprecated
		// if available use real size
		Point realSize = new Point(0, 0);
		display.getRealSize(realSize);
		if (realSize.x > 0 && realSize.y > 0)
		{
			AppContent.screenWidth = realSize.x;
			AppContent.screenHeight = realSize.y;
		}
	}

	/**
	 * Logs the user out and clears backDoorEnabled, so the next gated action asks for the PIN
	 * again.
	 */
	public void clearOnUserLeaveHint()
	{
		loginDone = false;
		backDoorEnabled = false;
	}

	/**
	 * Gives code that only knows the MyActivity interface access to this activity.
	 */
	@Override public Activity getMyActivity()
	{
		return this;
	}

	/**
	 * Returns the flag from the last setLoading call, not the visibility of any view.
	 */
	boolean isLoading()
	{
		return loadingState;
	}
}
