/*
 * Shows the licence agreement with the app version and lets the user accept it, leave, or open the
 * linked pages and the bundled licence report. Accepting clears AppContent.mShowLicenceAgreement
 * and saves the settings before MainActivity starts, so the choice is on disk before the next
 * screen. Declining only finishes this activity. Links go out as ACTION_VIEW intents through
 * openUrl.
 */
package net.dravonia.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import net.dravonia.app.AppInfo;
import net.dravonia.app.BuildConfig;
import net.dravonia.app.MainActivity;
import net.dravonia.app.PdfViewerActivity;
import net.dravonia.app.R;
import net.dravonia.app.databinding.ActivityAgreementBinding;

/**
 * The licence agreement, shown until it is accepted. Agree stores that and goes on to
 * MainActivity; No thanks closes the app.
 */
public class AgreementActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityAgreementBinding binding = ActivityAgreementBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		binding.tvVersion.setText(getString(R.string.Version) + ": " + BuildConfig.VERSION_NAME);

		binding.AgreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be cleared before the save below, because saveAppSpecificSettings writes
				// the current static value; otherwise the agreement would be stored as still
				// pending.
				AppContent.mShowLicenceAgreement = false;
				AppContent.saveAppSpecificSettings(AgreementActivity.this);
				startActivity(new Intent(AgreementActivity.this, MainActivity.class));
				// Finishing keeps this screen off the back stack, so Back from MainActivity does
				// not return to the agreement.
				finish();
			}
		});
		binding.NoThanksButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		binding.hyperlink1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own text is the address without a scheme, so a scheme is prefixed
				// before Uri.parse turns it into a web URI.
				openUrl("http://" + ((Button) v).getText());
			}
		});
		binding.DisclaimerURLButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(AppInfo.MICROBROWSER_APPINFO_URL);
			}
		});
		binding.LicPdfButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AgreementActivity.this, PdfViewerActivity.class);
				// The PDF is named by the FILE_FROM_ASSET extra, as a file among the app's assets.
				intent.putExtra(PdfViewerActivity.FILE_FROM_ASSET, "LicenseReport.pdf");
				startActivity(intent);
			}
		});
	}

	void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
