/*
 * Shows the welcome layout, then after WELCOME_MS (2000 ms) on the main looper opens
 * AppListActivity and finishes itself, unless the screen is already finishing by then.
 */
package net.dravonia.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import net.dravonia.app.R;

/**
 * Shown for two seconds on auto start, then the station list takes over.
 */
public class WelcomeActivity extends AppCompatActivity {

	static final int WELCOME_MS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed task still runs after the user leaves during the wait, so this check
				// keeps a closed welcome screen from opening the list.
				if (isFinishing())
					return;
				startActivity(new Intent(WelcomeActivity.this, AppListActivity.class));
				finish();
			}
		}, WELCOME_MS);
	}
}
