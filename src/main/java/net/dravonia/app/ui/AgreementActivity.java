package net.dravonia.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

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
		binding.tvVersion.setText(getString(R.string.Version) + ": 1.0.26");

		binding.AgreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContent.mShowLicenceAgreement = false;
				AppContent.saveAppSpecificSettings(AgreementActivity.this);
				startActivity(new Intent(AgreementActivity.this, MainActivity.class));
				finish();
			}
		});
		binding.NoThanksButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View.OnClickListener link = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ((Button) v).getText().toString();
				if (!url.startsWith("http://") && !url.startsWith("https://"))
					url = "http://" + url;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		};
		binding.hyperlink1.setOnClickListener(link);
		binding.DisclaimerURLButton.setOnClickListener(link);
		binding.LicPdfButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AgreementActivity.this, PdfViewerActivity.class);
				intent.putExtra(PdfViewerActivity.FILE_FROM_ASSET, "LicenseReport.pdf");
				startActivity(intent);
			}
		});
	}
}
