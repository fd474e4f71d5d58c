package net.dravonia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;

import net.dravonia.app.R;
import net.dravonia.app.SSLBypass;

/**
 * An activity representing a single Visu detail edit screen. In two-pane
 * mode, item details are presented side-by-side with a list of items
 * in a {@link AppListActivity}.
 * <p>
 * This activity is mostly just a 'shell' Edit activity containing nothing
 * more than a {@link AppDetailEditFragment}.
 * 
 */

@SuppressWarnings("unused")
public class AppDetailEditActivity extends AppBaseActivity implements
		AppDetailEditFragment.onFragmentReturnListener {

	private AppDetailEditFragment mFragment;
	/* package */int mPosition = -1;

	/**
	 * Called by the fragment on OK or Cancel. In single-pane mode the station list is updated and
	 * saved here. In two-pane mode only the result intent is built. The result always carries
	 * "Pos"; on cancel, Name and URL are empty.
	 */
	@Override
	public void onReturnWithIntent(String name, String url, int startmode,
			int position, int result) {
		Intent intent = new Intent();
		if (result == Activity.RESULT_OK) {
			if (!AppListActivity.mTwoPane) {
				AppContent.Station station = null;
				// -999 marks a new station
				if (position == -999) {
					// Position -999 goes into the new station unchanged.
					station = new AppContent.Station(name, url, position,
							AppContent.generateDateString());
					station.setStartMode(startmode);
					AppContent.addStation(station);
					station.touch();
				} else {
					station = AppContent.getStationAt(position);
					if (station != null) {

						String mFullUrl = station.getUrl();
						// Only an https URL is checked. If the URL was edited, the SSL bypass
						// recorded for the old URL is switched off.
						if (mFullUrl != null && mFullUrl.startsWith("https:")) {
							/*
							 * remove the SSL exception of the old URL if the
							 * URL has changed
							 */
							if (!url.equals(mFullUrl)) {
								SSLBypass sslBypass = new SSLBypass(
										getApplicationContext());
								sslBypass.setBypassForUrl(mFullUrl, false);
							}
						}
						// The station's fields are written and touch() is called only when name,
						// URL or start mode actually differ.
						if (!name.equals(station.getName())
								|| !url.equals(station.getUrl())
								|| startmode != station.getStartMode()) {
							station.mName = name;
							station.mUrl = url;
							station.setStartMode(startmode);
							station.touch();
						}
					}
				}
				// The list is refreshed even when no station was found at the given position.
				AppListFragment.adapter.notifyDataSetChanged();
				if (station != null && station.isModified()) {
					AppContent.saveStations(getApplicationContext());
				}
			}
			intent.putExtra("Name", name);
			intent.putExtra("URL", url);
			intent.putExtra("Pos", position);
		} else {
			intent.putExtra("Name", "");
			intent.putExtra("URL", "");
			intent.putExtra("Pos", position);
		}
		// overridePendingTransition must follow finish() directly to suppress the closing
		// animation.
		setResult(result, intent);
		finish();
		overridePendingTransition(0, 0);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);

		// Show the Up button in the action bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		MyRelativeLayout.setMyActivity(this);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it, only
		// to set its return listener again.
		// For more information, see the Fragments API guide at:
		//
		// http://developer.android.com/guide/components/fragments.html
		//
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// A missing "Pos" extra falls back to -999, so the fragment opens in new-station mode.
			mPosition = getIntent().getIntExtra("Pos", -999);
			arguments.putInt("Pos", mPosition);
			mFragment = new AppDetailEditFragment();
			mFragment.setOnFragmentReturnListener(this);
			mFragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.webvisu_detail_container, mFragment).commit();
		} else {
			mFragment = (AppDetailEditFragment) getSupportFragmentManager().findFragmentById(R.id.webvisu_detail_container);
			mFragment.setOnFragmentReturnListener(this);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// In two-pane mode this screen shows no options menu.
		if (AppListActivity.mTwoPane) {
			return false;
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. For
			// more details, see the Navigation pattern on Android Design:
			//
			// http://developer.android.com/design/patterns/navigation.html#up-vs-back
			//
			NavUtils.navigateUpTo(this, new Intent(this,
					AppListActivity.class));
			return true;
		} else {

			return super.onOptionsItemSelected(item);
		}

	}

	private void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {

		// Back first only drops focus from a focused field and hides its keyboard. The name field
		// is checked before the URL field. Only a press with neither field focused leaves the
		// screen.
		EditText name_editText = findViewById(R.id.webvisu_IdDetailEditView);
		if (name_editText != null && name_editText.hasFocus() == true) {
			name_editText.clearFocus();
			hideKeyboard(name_editText);
			return;
		}
		EditText url_editText = findViewById(R.id.webvisu_HtmlDetailEditView);
		if (url_editText != null && url_editText.hasFocus() == true) {
			url_editText.clearFocus();
			hideKeyboard(url_editText);
			return;
		}

		super.onBackPressed();
	}

}
