/*
 * Shows one station and points the host activity's loading views at its own widgets, so the host's
 * start and auto start work on this screen. Edit and Delete go through AppListActivity when it is
 * the host (two panes); otherwise edit opens AppDetailEditActivity, and delete removes the
 * station, saves and closes the host. onResume refreshes the texts on each showing and triggers
 * the auto start for station 0.
 */
package net.dravonia.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.dravonia.app.BuildConfig;
import net.dravonia.app.R;
import net.dravonia.app.databinding.FragmentAppDetailBinding;

/**
 * The detail of one station: name, URL and version, Start, Edit and Delete. Its progress bar,
 * loading text and Start button are the hosting AppBaseActivity's loading views; station 0 starts
 * itself there when auto start is on.
 */
public class AppDetailFragment extends Fragment {

	private FragmentAppDetailBinding binding;
	private int mPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set by AppDetailActivity or AppListActivity; getInt gives 0 if the key is absent.
		mPosition = getArguments().getInt("Pos");
		binding = FragmentAppDetailBinding.inflate(inflater, container, false);
		binding.AppDetailVersion.setText(String.format("%s: %s", getString(R.string.Version), BuildConfig.VERSION_NAME));

		AppBaseActivity activity = (AppBaseActivity) getActivity();
		activity.loading = binding.progressBar;
		activity.loadingTV = binding.textViewLoading;
		activity.connectButton = binding.StartButtonDetailView;
		// Called only after the three views are assigned, so the host acts on this fragment's
		// views.
		activity.setLoading(false);

		binding.StartButtonDetailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AppBaseActivity) getActivity()).startBrowser(mPosition);
			}
		});
		binding.EditButtonDetailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof AppListActivity) {
					((AppListActivity) getActivity()).openEdit(mPosition);
				} else {
					Intent intent = new Intent(getActivity(), AppDetailEditActivity.class);
					intent.putExtra("Pos", mPosition);
					startActivity(intent);
				}
			}
		});
		binding.DeleteButtonDetailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof AppListActivity) {
					((AppListActivity) getActivity()).onDeleteFromList(mPosition);
				} else if (AppContent.getStationAt(mPosition) != null) {
					// Removal by int index shifts later stations down, so focus is cleared because
					// the focused index may now name another station.
					AppContent.ITEMS.remove(mPosition);
					AppContent.removeFocus();
					AppListFragment.adapter.notifyDataSetChanged();
					AppContent.saveStations(getActivity().getApplicationContext());
					getActivity().finish();
				}
			}
		});
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppContent.Station station = AppContent.getStationAt(mPosition);
		// The station may have been deleted or the position may be out of range; the views are
		// then left as they are.
		if (station == null)
			return;
		binding.TopTitleDetailView.setText(station.getName());
		binding.webvisuIdDetailView.setText(station.getName());
		binding.webvisuHtmlDetailView.setText(AppArrayAdapter.hidePassword(station.getUrl()));
		// Only the first station auto starts, and only when the setting is on. With a delay of 5
		// the label reads "... (5s)"; with 1 there is no suffix.
		boolean autoStart = mPosition == 0 && AppContent.isAutoStart;
		binding.WebVisuAutoStartSwitch.setVisibility(autoStart ? View.VISIBLE : View.INVISIBLE);
		if (autoStart) {
			String txt = getString(R.string.will_autostart);
			if (AppContent.autoStartDelay > 1)
				txt += " (" + AppContent.autoStartDelay + "s)";
			binding.WebVisuAutoStartSwitch.setText(txt);
			((AppBaseActivity) getActivity()).autoStartFromDetailView();
		}
	}
}
