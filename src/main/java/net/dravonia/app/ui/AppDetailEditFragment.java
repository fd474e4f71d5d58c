/*
 * Edits one station's name, URL and start mode, plus the shared autostart delay, in a form that
 * works either inside AppDetailEditActivity or beside the list in two-pane mode. onCreate picks
 * the station from the "Pos" argument, onCreateView wires the buttons, and onResume fills the
 * fields. setUrlField masks any password in the URL with asterisks and keeps the real one in a
 * field, which onOkPressed puts back before reporting. OK and Cancel report through
 * OnDetailEditViewEventListener when AppListActivity.mTwoPane is set, and through
 * onFragmentReturnListener otherwise, so the host must register the matching listener.
 */
package net.dravonia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.dravonia.app.BuildConfig;
import net.dravonia.app.R;
import net.dravonia.app.util.UrlUtil;

/**
 * A fragment representing a single Visu detail edit screen. This fragment is
 * either contained in a {@link AppListActivity} in two-pane mode or a
 * {@link AppDetailEditActivity}.
 */
@SuppressWarnings("unused")
public class AppDetailEditFragment extends Fragment {
	/**
	 * The station being edited; for a new one (position -999) it is a fresh Station that is not
	 * added to AppContent here, because adding is left to the listener.
	 */
	private AppContent.Station mStation;
	private TextView title_TextView;
	private EditText nameEditText;
	private EditText urlEditText;
	private ImageButton keybdButton;
	/**
	 * Password cut out of the URL by setUrlField; null means none was found, and then onOkPressed
	 * keeps the URL exactly as typed.
	 */
	private String password;
	private OnDetailEditViewEventListener mOnDetailEditViewEventListener = null;
	private onFragmentReturnListener mOnFragmentReturnListener = null;
	private String mCurrentName = "";
	private String mCurrentUrl = "";
	/**
	 * Position in AppContent, or -999 for a new station; it is passed back unchanged with both OK
	 * and Cancel.
	 */
	private int mCurrentPosition = 0;
	private int mStartMode;
	private int mAutoStartDelay;
	/**
	 * Delay as it was when the view was built, so OK saves the app settings only if the user
	 * changed it.
	 */
	private int mAutoStartDelayOrg;

	public enum EnumEventDetailEditView {
		OkEvent,
		CancelEvent,
		NothingEvent
	};

	public interface OnDetailEditViewEventListener {
		public void OnDetailEditViewEvent(String name, String url, int mode, int position,
				EnumEventDetailEditView event);

	}

	public interface onFragmentReturnListener {
		public void onReturnWithIntent(String name, String url, int mode, int position, int result);
	}

	public AppDetailEditFragment() {
	}

	/**
	 * Runs before reporting: the URL is normalised by UrlUtil.fixUrl, written back to the field,
	 * and then any masked password is restored.
	 */
	public void onOkPressed() {
		String mNewUrl;
		mCurrentName = nameEditText.getText().toString().trim();
		mNewUrl = UrlUtil.fixUrl(urlEditText.getText().toString().trim());
		urlEditText.setText(mNewUrl);
		if (password != null) {
			// try to restore username and password
			int start = 0;
			if (mNewUrl.startsWith("vnc:")) {
				int end;
				end = mNewUrl.indexOf("/" + "*");
				if (end > 0) {
					mNewUrl = mNewUrl.substring(0, end + 1) + password;
				}
			} else {
				if (mNewUrl.startsWith("http://")) {
					start = 7;
				} else if (mNewUrl.startsWith("https://")) {
					start = 8;
				} else if (mNewUrl.startsWith("rtsp://")) {
					start = 7;
				}
				if (start > 0) {
					int end;
					end = mNewUrl.indexOf(':', start);
					int end1 = mNewUrl.indexOf('@', start);
					if (end > 0 && end1 > 0 && end1 >= end) {
						// The password is restored only if the text between ':' and '@' still
						// starts with '*', so a password the user typed over the stars is kept as
						// typed.
						if (mNewUrl.substring(end + 1, end1).length() > 0 && mNewUrl.substring(end + 1, end1).charAt(0) == '*') {
							mNewUrl = mNewUrl.substring(0, end + 1) + password + mNewUrl.substring(end1);
						}
					}
				}
			}
		}
		mCurrentUrl = mNewUrl;
		if (mAutoStartDelay != mAutoStartDelayOrg) {
			AppContent.autoStartDelay = mAutoStartDelay;
			// A delay of 0 switches autostart off and any positive delay switches it on.
			AppContent.isAutoStart = (mAutoStartDelay > 0);
			AppContent.saveAppSpecificSettings(getContext());
		}
		if (AppListActivity.mTwoPane) {
			if (mOnDetailEditViewEventListener != null) {
				mOnDetailEditViewEventListener.OnDetailEditViewEvent(mCurrentName, mCurrentUrl, mStartMode,
						mCurrentPosition, EnumEventDetailEditView.OkEvent);
			}
		} else {
			if (mOnFragmentReturnListener != null) {
				mOnFragmentReturnListener.onReturnWithIntent(mCurrentName, mCurrentUrl, mStartMode, mCurrentPosition, Activity.RESULT_OK);
			}
		}
	}

	/**
	 * Cancel sends empty name and URL with mode 0; in single-pane mode the activity then finishes
	 * with RESULT_CANCELED and changes no station.
	 */
	public void onCancelPressed() {
		if (AppListActivity.mTwoPane) {
			if (mOnDetailEditViewEventListener != null) {
				mOnDetailEditViewEventListener.OnDetailEditViewEvent("", "", 0, mCurrentPosition, 
						EnumEventDetailEditView.CancelEvent);
			}
		} else {
			if (mOnFragmentReturnListener != null) {
				mOnFragmentReturnListener.onReturnWithIntent("", "", 0, mCurrentPosition, Activity.RESULT_CANCELED);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		password = null;
		// A restored name and URL are overwritten below whenever "Pos" is present.
		if (savedInstanceState != null) {
			mCurrentName = savedInstanceState.getString("Name");
			mCurrentUrl = savedInstanceState.getString("URL");
		} else {
			mCurrentName = "";
			mCurrentUrl = "";
			mStartMode = 0;
		}
		// The station is loaded on every create, also when a name was restored after a rotation;
		// onResume then fills the fields from it.
		if (getArguments().containsKey("Pos")) {
			mCurrentPosition = getArguments().getInt("Pos");
			// -999 marks a new station
			if (mCurrentPosition != -999) {
				mStation = AppContent.getStationAt(mCurrentPosition);
			} else {
				mStation = null;
			}
			// Covers both a new station and a position that no longer exists; either way a
			// placeholder station with a default name and URL is built.
			if (mStation == null) {
				mCurrentName = "Visu";
				mCurrentUrl = "http://192.168.1.2/";
				mStation = new AppContent.Station(mCurrentName, mCurrentUrl, mCurrentPosition,
						AppContent.generateDateString());
			} else {
				mCurrentName = mStation.getName();
				mCurrentUrl = mStation.getUrl();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_app_detail_edit, container, false);

		title_TextView = root.findViewById(R.id.TopTitleDetailView);
		keybdButton = root.findViewById(R.id.DetailEditKeyboardButton);
		nameEditText = root.findViewById(R.id.webvisu_IdDetailEditView);
		urlEditText = root.findViewById(R.id.webvisu_HtmlDetailEditView);
		TextView version_TextView = root.findViewById(R.id.AppDetailEditVersion);
		version_TextView.setText(String.format("%s: %s", getResources().getString(R.string.Version), BuildConfig.VERSION_NAME));
		final Button autoDetectButton = root.findViewById(R.id.AutoDetectButton);
    	// mStartMode comes from the station here, so it resets to the stored mode each time the
    	// view is recreated.
    	mStartMode = mStation.getStartMode();
		setTextForMode(autoDetectButton, mStartMode);
		autoDetectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap moves the start mode one step through 0, 1, 2 and back to 0.
				mStartMode++;
				if (mStartMode > 2) {
					mStartMode = 0;
				}
				setTextForMode(autoDetectButton, mStartMode);
			}
		});

		final Button autoStartButton = root.findViewById(R.id.AutoStartButton);
		// Autostart can only be set on the first station in the list, or when the list is empty;
		// for any other station the delay is forced to 0 and the button is hidden.
		if (AppContent.size() == 0 || mStation.getKey().equals(AppContent.getStationAt(0).getKey())) {
			mAutoStartDelay = (AppContent.isAutoStart ? AppContent.autoStartDelay : 0);
			autoStartButton.setVisibility(View.VISIBLE);
			setTextForAutoStart(autoStartButton, mAutoStartDelay);
			autoStartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTextForAutoStart(autoStartButton, getNextDelay());
				}
			});
		} else {
			mAutoStartDelay = 0;
			autoStartButton.setVisibility(View.INVISIBLE);
		}
		mAutoStartDelayOrg = mAutoStartDelay;
		// Handle OK button events
		root.findViewById(R.id.OkButtonDetailEditView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkPressed();
			}
		});

		// Handle CANCEL button events
		root.findViewById(R.id.CancelButtonDetailEditView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelPressed();
			}
		});

		nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
				if (gotFocus) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(nameEditText, 0);
				}
			}
		});
		urlEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
				if (gotFocus) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(urlEditText, 0);
				}
			}
		});
		// IME "Next" on the name field moves focus to the URL field instead of the default
		// handling.
		nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					urlEditText.requestFocus();
					return true;
				}
				return false;
			}
		});
		urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME "Done" hides the keyboard and drops focus so the URL field stops editing.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
					urlEditText.clearFocus();
					return true;
				}
				return false;
			}
		});

		// Handle Keybd button events
		keybdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard on or off regardless of which field has focus.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fields are always filled from mStation when it exists, so unsaved edits kept in
		// onSaveInstanceState are not shown again after recreation.
		if (mStation != null) {
			title_TextView.setText(mStation.getName());
			nameEditText.setText(mStation.getName());
			setUrlField(mStation.getUrl());
		} else {
			nameEditText.setText(mCurrentName);
			setUrlField(mCurrentUrl);
		}
		// A new station starts with the name field focused; the focus listener then shows the
		// keyboard.
		if (mCurrentPosition == -999) {
			nameEditText.requestFocus();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppDetailEditActivity.hideKeyboard(getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The URL is saved as shown, so a masked password is stored with its asterisks.
		outState.putString("Name", nameEditText.getText().toString());
		outState.putString("URL", urlEditText.getText().toString());
	}

	/**
	 * Masks the password part of the URL with the same number of '*' and stores the clear text in
	 * password before showing the URL.
	 */
	void setUrlField(String intentUrl) {
		int start = 0;
		String mUrl = intentUrl;
		password = null;
		if (mUrl.startsWith("vnc:")) {
			start = 4;
			while (mUrl.charAt(start) == '/') {
				start++;
			}
			int end;
			end = mUrl.indexOf('/', start);
			if (end > 0) {
				int end1;
				end1 = mUrl.indexOf('/', end + 1);
				if (end1 > 0) {
					end1 += 1;
					final String pw = mUrl.substring(end1);
					password = pw;
					int len = pw.length();
					if (len > 0) {
						StringBuilder t1 = new StringBuilder(mUrl.substring(0, end1));
						while (len-- > 0) {
							t1.append("*");
						}
						mUrl = t1.toString();
					}
				}
			}
			// vnc urls carry no user:password part
			start = 0;
		} else {
			if (mUrl.startsWith("http://")) {
				start = 7;
			} else if (mUrl.startsWith("https://")) {
				start = 8;
			} else if (mUrl.startsWith("rtsp://")) {
				start = 7;
			}
		}
		if (start > 0) {
			int end;
			end = mUrl.indexOf(':', start);
			int end1 = mUrl.indexOf('@', start);
			if (end > 0 && end1 > 0 && end1 >= end) {
				final String pw = mUrl.substring(end + 1, end1);
				password = pw;
				int len = pw.length();
				if (len > 0) {
					StringBuilder t1 = new StringBuilder(mUrl.substring(0, end + 1));
					while (len-- > 0) {
						t1.append("*");
					}
					mUrl = t1 + mUrl.substring(end1);
				}
			}
		}
		urlEditText.setText(mUrl);
	}

	/**
	 * Maps start mode 0, 1 and 2 to their labels; any other value leaves the button text
	 * unchanged.
	 */
	public static void setTextForMode(Button autoDetectButton, int mode) {
		switch (mode) {
		case 1:
			autoDetectButton.setText(R.string.html5);
			break;
		case 2:
			autoDetectButton.setText(R.string.microbrowser);
			break;
		case 0:
			autoDetectButton.setText(R.string.auto_detect);
			break;
		}
	}

	public void setTextForAutoStart(Button autoStartButton, int delay) {
		autoStartButton.setBackgroundColor(getResources().getColor((delay > 0 ? R.color.AutoStart : R.color.DisabledTxt)));
		String txtString = getString(R.string.will_autostart);
		// A delay of 1 shows only the plain label; larger delays add the seconds, e.g. 10 gives
		// "(10s)".
		if (delay > 1) {
			txtString += " (" + delay + "s)";
		}
		autoStartButton.setText(txtString);
	}

	/**
	 * Steps the delay up through 1, 3, 10, 15, 30, 45, 60, 90, 120 and 240 seconds and then back
	 * to 0 (off); a value between steps jumps to the next one, e.g. 5 goes to 10.
	 */
	private int getNextDelay() {
		if (mAutoStartDelay < 1) {
			mAutoStartDelay = 1;
		} else if (mAutoStartDelay < 3) {
			mAutoStartDelay = 3;
		} else if (mAutoStartDelay < 10) {
			mAutoStartDelay = 10;
		} else if (mAutoStartDelay < 15) {
			mAutoStartDelay = 15;
		} else if (mAutoStartDelay < 30) {
			mAutoStartDelay = 30;
		} else if (mAutoStartDelay < 45) {
			mAutoStartDelay = 45;
		} else if (mAutoStartDelay < 60) {
			mAutoStartDelay = 60;
		} else if (mAutoStartDelay < 90) {
			mAutoStartDelay = 90;
		} else if (mAutoStartDelay < 120) {
			mAutoStartDelay = 120;
		} else if (mAutoStartDelay < 240) {
			mAutoStartDelay = 240;
		} else {
			mAutoStartDelay = 0;
		}
		return mAutoStartDelay;
	}

	public void setOnDetailViewEventListner(OnDetailEditViewEventListener l) {
		mOnDetailEditViewEventListener = l;
	}

	public void setOnFragmentReturnListener(onFragmentReturnListener l) {
		mOnFragmentReturnListener = l;
	}

}
