/*
 * Hosts one AppDetailFragment for the "Pos" extra (0 if absent), with an Up button and keyboard
 * hiding tied to this activity.
 */
package net.dravonia.app.ui;

import android.os.Bundle;

import net.dravonia.app.R;

/**
 * A shell activity holding the AppDetailFragment of one station (one-pane mode).
 */
public class AppDetailActivity extends AppBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		MyRelativeLayout.setMyActivity(this);

		// After a rotation the fragment manager restores the fragment itself, so adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putInt("Pos", getIntent().getIntExtra("Pos", 0));
			AppDetailFragment fragment = new AppDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.webvisu_detail_container, fragment).commit();
		}
	}
}
