/*
 * Lists the stations and routes selection, adding, editing and deleting either to fragments in
 * webvisu_detail_container (two panes) or to separate activities. mTwoPane is static and is
 * recomputed on each onCreate from the inflated layout. In two panes, edit results come back
 * through OnDetailEditViewEvent, which creates or updates the station, saves only a modified one
 * and then shows its detail. Deletes save at once and clear the detail pane.
 */
package net.dravonia.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import net.dravonia.app.R;
import net.dravonia.app.SSLBypass;

/**
 * The station list. On a large screen (activity_app_twopane) the detail and the edit screen are
 * shown beside the list in webvisu_detail_container; otherwise they are activities of their own.
 */
public class AppListActivity extends AppBaseActivity implements AppListFragment.Callbacks,
		AppDetailEditFragment.OnDetailEditViewEventListener {

	public static boolean mTwoPane = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_list);
		// Only the large-screen layout has the container, so its presence decides the mode.
		mTwoPane = findViewById(R.id.webvisu_detail_container) != null;
		MyRelativeLayout.setMyActivity(this);
		// An edit fragment restored after a rotation gets its listener again.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.webvisu_detail_container);
		if (restored instanceof AppDetailEditFragment)
			((AppDetailEditFragment) restored).setOnDetailViewEventListner(this);

		findViewById(R.id.MainAddButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -999 marks a new station both for the edit screen and for OnDetailEditViewEvent.
				openEdit(-999);
			}
		});
		findViewById(R.id.MainDelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first focused station is deleted; with none focused nothing happens.
				for (int i = 0; i < AppContent.size(); i++) {
					if (AppContent.getStationAt(i).mFocus) {
						onDeleteFromList(i);
						return;
					}
				}
			}
		});

		// Auto start: station 0's detail counts down and then starts it.
		if (savedInstanceState == null && AppContent.isAutoStart && AppContent.isNewStart) {
			// Opens station 0's detail, whose onResume starts the countdown; the null bundle check
			// keeps a rotation from opening it again.
			onItemSelected(0, false);
		}
	}

	@Override
	public void onItemSelected(Integer id, boolean reload) {
		if (mTwoPane) {
			Bundle arguments = new Bundle();
			arguments.putInt("Pos", id);
			AppDetailFragment fragment = new AppDetailFragment();
			fragment.setArguments(arguments);
			showDetail(fragment);
		} else {
			Intent intent = new Intent(this, AppDetailActivity.class);
			intent.putExtra("Pos", id);
			startActivity(intent);
		}
	}

	/** Opens the edit screen for the station at pos, -999 for a new one. */
	void openEdit(int pos) {
		if (mTwoPane) {
			Bundle arguments = new Bundle();
			arguments.putInt("Pos", pos);
			AppDetailEditFragment fragment = new AppDetailEditFragment();
			fragment.setOnDetailViewEventListner(this);
			fragment.setArguments(arguments);
			showDetail(fragment);
		} else {
			Intent intent = new Intent(this, AppDetailEditActivity.class);
			intent.putExtra("Pos", pos);
			startActivity(intent);
		}
	}

	private void showDetail(Fragment fragment) {
		// replace, not add, keeps only one fragment in the pane.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.webvisu_detail_container, fragment).commit();
	}

	private void clearDetail() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.webvisu_detail_container);
		if (f != null)
			getSupportFragmentManager().beginTransaction().remove(f).commit();
	}

	public void onDeleteFromList(int pos) {
		if (AppContent.getStationAt(pos) == null)
			return;
		// Order matters: remove, clear focus (indices have shifted), refresh the list, save, then
		// clear the pane that showed the deleted station.
		AppContent.ITEMS.remove(pos);
		AppContent.removeFocus();
		AppListFragment.adapter.notifyDataSetChanged();
		AppContent.saveStations(getApplicationContext());
		if (mTwoPane)
			clearDetail();
	}

	/**
	 * Two panes: OK or Cancel of the edit fragment, applied as AppDetailEditActivity applies it in
	 * one pane; then the station's detail is shown.
	 */
	@Override
	public void OnDetailEditViewEvent(String name, String url, int mode, int position,
			AppDetailEditFragment.EnumEventDetailEditView event) {
		if (event == AppDetailEditFragment.EnumEventDetailEditView.OkEvent) {
			AppContent.Station station;
			// A new station is appended and touched so it gets saved; position becomes its index,
			// e.g. 3 stations give position 3, so its detail is shown next.
			if (position == -999) {
				station = new AppContent.Station(name, url, position, AppContent.generateDateString());
				station.setStartMode(mode);
				AppContent.addStation(station);
				station.touch();
				position = AppContent.size() - 1;
			} else {
				station = AppContent.getStationAt(position);
				if (station != null) {
					String oldUrl = station.getUrl();
					// When an https URL is changed, the bypass stored for the old URL is turned
					// off.
					if (oldUrl != null && oldUrl.startsWith("https:") && !url.equals(oldUrl)) {
						new SSLBypass(getApplicationContext()).setBypassForUrl(oldUrl, false);
					}
					// Touched only if something differs, so an unchanged OK does not rewrite the
					// file.
					if (!name.equals(station.getName()) || !url.equals(oldUrl)
							|| mode != station.getStartMode()) {
						station.mName = name;
						station.mUrl = url;
						station.setStartMode(mode);
						station.touch();
					}
				}
			}
			AppListFragment.adapter.notifyDataSetChanged();
			if (station != null && station.isModified()) {
				AppContent.saveStations(getApplicationContext());
			}
		}
		// Cancel also lands here: with position -999 getStationAt returns null, so the pane is
		// cleared instead of showing a detail.
		if (AppContent.getStationAt(position) != null) {
			onItemSelected(position, true);
		} else {
			clearDetail();
		}
	}
}
