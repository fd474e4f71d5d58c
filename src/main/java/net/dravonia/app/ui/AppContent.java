/*
 * Keeps the station list and the app settings as static state shared by every screen, and persists
 * both as Properties XML in the app's files dir. Stations are flattened to indexed keys (name.i,
 * url.i, mode.i, date.i) plus a count, and rebuilt in that order on load. Settings pass through
 * applySettings, where a key missing from a file keeps the current value. read and write log I/O
 * errors and carry on, so a missing or unreadable file acts like an empty one.
 */
package net.dravonia.app.ui;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.dravonia.app.MainActivity;
import net.dravonia.app.util.Logger;

/**
 * The station list and the app settings, all static. Stations are kept in MB_STATION.xml and the
 * settings in automb.xml, both in the files dir, as java.util.Properties XML.
 */
public class AppContent {

	public static final String TAG = "AppContent";
	public static final String STATION_FILE = "MB_STATION.xml";
	public static final String SETTINGS_FILE = "automb.xml";

	/**
	 * The list order is the display order; the index is the "Pos" that screens and adapters pass
	 * around, so any removal shifts the later positions down.
	 */
	public static final List<Station> ITEMS = new ArrayList<Station>();

	public static boolean isLicensed = false;
	public static boolean isAutoStart = false;
	/**
	 * Shown by the detail view as seconds when above 1.
	 */
	public static int autoStartDelay = 1;
	public static boolean isNewStart = true;
	public static boolean countdownDone = false;
	public static boolean isSingleStation = false;
	public static boolean showWelcomeEnable = true;
	public static boolean mShowLicenceAgreement = true;
	public static boolean showNavigationBar = false;
	public static String pinCode = "";
	public static String start_url = null;
	public static String start_name = MainActivity.DEF_STATION_NAME;
	public static int start_mode = 0;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/** Set by import: the settings of this file are taken in by the next save. */
	public static String settingFileInStorageDir = null;

	/**
	 * The last millisecond handed out by generateDateString, kept so that each later key is
	 * strictly greater.
	 */
	private static long lastDate = 0;

	/** Resets the list and the start state before a reload. */
	public static void init() {
		ITEMS.clear();
		start_url = null;
		isSingleStation = false;
		isAutoStart = false;
	}

	public static int size() {
		return ITEMS.size();
	}

	public static Station getStationAt(int pos) {
		// Out-of-range positions, including the -999 marker for a new station, give null instead
		// of an exception; callers test for null.
		if (pos < 0 || pos >= ITEMS.size())
			return null;
		return ITEMS.get(pos);
	}

	public static void addStation(Station station) {
		ITEMS.add(station);
	}

	public static void move(int from, int to) {
		if (getStationAt(from) == null || getStationAt(to) == null)
			return;
		// The item ends up at index to. Example: [A,B,C] with move(0,2) removes A to give [B,C],
		// then inserts at 2 to give [B,C,A].
		ITEMS.add(to, ITEMS.remove(from));
	}

	public static void removeFocus() {
		for (Station st : ITEMS)
			st.mFocus = false;
	}

	public static void setFocusAt(int pos) {
		Station st = getStationAt(pos);
		if (st != null)
			st.mFocus = true;
	}

	/** A date string that is new on each call, so it also serves as the key of a new station. */
	public static synchronized String generateDateString() {
		// Two calls in the same millisecond t give t and then t+1, and a clock that steps back
		// still continues from lastDate+1; synchronized keeps concurrent callers from getting the
		// same value.
		lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
		// Milliseconds are in the pattern so distinct values give distinct strings; Locale.US
		// keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(lastDate));
	}

	public static void loadStations(Context context) {
		// Cleared first so a reload replaces the list rather than appending to it.
		ITEMS.clear();
		Properties p = read(new File(context.getFilesDir(), STATION_FILE));
		// A missing file gives empty Properties, so count is 0 and the list stays empty; a
		// non-numeric count throws NumberFormatException.
		int n = Integer.parseInt(p.getProperty("count", "0"));
		for (int i = 0; i < n; i++) {
			// A station stored without a date gets a fresh key from the Station constructor.
			Station st = new Station(p.getProperty("name." + i), p.getProperty("url." + i), i,
					p.getProperty("date." + i));
			st.setStartMode(Integer.parseInt(p.getProperty("mode." + i, "0")));
			ITEMS.add(st);
		}
	}

	/** A link session (isSingleStation) keeps the user's own station list. */
	public static void saveStations(Context context) {
		if (isSingleStation)
			return;
		Properties p = new Properties();
		p.setProperty("count", String.valueOf(ITEMS.size()));
		for (int i = 0; i < ITEMS.size(); i++) {
			Station st = ITEMS.get(i);
			p.setProperty("name." + i, st.mName);
			p.setProperty("url." + i, st.mUrl);
			p.setProperty("mode." + i, String.valueOf(st.getStartMode()));
			// The key is stored under date.i so that a reload gives each station the same key.
			p.setProperty("date." + i, st.getKey());
		}
		write(new File(context.getFilesDir(), STATION_FILE), p);
	}

	public static void loadAppSettings(Context context) {
		applySettings(read(new File(context.getFilesDir(), SETTINGS_FILE)));
	}

	public static void saveAppSpecificSettings(Context context) {
		File f = new File(context.getFilesDir(), SETTINGS_FILE);
		// A link session keeps the user's own auto start; an import brings its own.
		String autoStart = isSingleStation ? read(f).getProperty("isAutoStart", "false") : String.valueOf(isAutoStart);
		if (settingFileInStorageDir != null) {
			// An import overwrites the statics from that file and is consumed by this one save;
			// its isAutoStart wins even in a link session.
			applySettings(read(new File(settingFileInStorageDir)));
			settingFileInStorageDir = null;
			autoStart = String.valueOf(isAutoStart);
		}
		Properties p = new Properties();
		p.setProperty("pinCode", pinCode);
		p.setProperty("showNavigationBar", String.valueOf(showNavigationBar));
		p.setProperty("logFile", String.valueOf(Logger.isEnabled()));
		p.setProperty("isAutoStart", autoStart);
		p.setProperty("autoStartDelay", String.valueOf(autoStartDelay));
		p.setProperty("showLicenceAgreement", String.valueOf(mShowLicenceAgreement));
		p.setProperty("showWelcome", String.valueOf(showWelcomeEnable));
		p.setProperty("startName", start_name);
		// All eight keys are written each time, replacing the file.
		write(f, p);
	}

	/** A setting missing from the file keeps its current value. */
	static void applySettings(Properties p) {
		pinCode = p.getProperty("pinCode", pinCode);
		showNavigationBar = Boolean.parseBoolean(p.getProperty("showNavigationBar", String.valueOf(showNavigationBar)));
		Logger.setEnabled(Boolean.parseBoolean(p.getProperty("logFile", String.valueOf(Logger.isEnabled()))));
		isAutoStart = Boolean.parseBoolean(p.getProperty("isAutoStart", String.valueOf(isAutoStart)));
		// A value that is present but not an integer throws NumberFormatException here.
		autoStartDelay = Integer.parseInt(p.getProperty("autoStartDelay", String.valueOf(autoStartDelay)));
		mShowLicenceAgreement = Boolean.parseBoolean(p.getProperty("showLicenceAgreement", String.valueOf(mShowLicenceAgreement)));
		showWelcomeEnable = Boolean.parseBoolean(p.getProperty("showWelcome", String.valueOf(showWelcomeEnable)));
		start_name = p.getProperty("startName", start_name);
	}

	static Properties read(File f) {
		Properties p = new Properties();
		if (f.exists()) {
			try (InputStream in = new FileInputStream(f)) {
				// A malformed file raises InvalidPropertiesFormatException, an IOException, so it
				// is logged and p is returned as it stands.
				p.loadFromXML(in);
			} catch (IOException e) {
				Log.e(TAG, "Failed to read " + f + ": " + e);
			}
		}
		return p;
	}

	static void write(File f, Properties p) {
		// FileOutputStream truncates an existing file, so the new Properties replace it entirely.
		try (OutputStream out = new FileOutputStream(f)) {
			p.storeToXML(out, null);
		} catch (IOException e) {
			Log.e(TAG, "Failed to write " + f + ": " + e);
		}
	}

	/**
	 * One station of the list. The date string given at creation is its key.
	 */
	public static class Station {
		public String mName;
		public String mUrl;
		boolean mFocus = false;
		/**
		 * Fixed at creation; it is what saveStations writes as date.i.
		 */
		private final String mKey;
		private int mStartMode = 0;
		/**
		 * Set by touch and never cleared here; the edit handler saves the list only when it is
		 * set.
		 */
		private boolean mModified = false;

		public Station(String name, String url, int position, String dateString) {
			mName = name;
			mUrl = url;
			mKey = dateString != null ? dateString : generateDateString();
		}

		public String getName() {
			return mName;
		}

		public String getUrl() {
			return mUrl;
		}

		public String getKey() {
			return mKey;
		}

		public int getStartMode() {
			return mStartMode;
		}

		public void setStartMode(int mode) {
			mStartMode = mode;
		}

		public void touch() {
			mModified = true;
		}

		public boolean isModified() {
			return mModified;
		}
	}
}
