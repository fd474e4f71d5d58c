package net.dravonia.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.dravonia.app.databinding.ActivityImageViewerBinding;

/**
 * Shows the image of the intent's data URI.
 */
public class ImageViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityImageViewerBinding binding = ActivityImageViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.imageView.setImageURI(getIntent().getData());
    }
}
