/*
 * Builds its screen in code from a single ImageView, with no layout file, and passes the URI from
 * the launching intent straight to Glide to load into that view.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/** Shows one image (extra ImageUri) on a black screen, fitted to it. */
public class FullscreenImageActivity extends AppCompatActivity {
  private static final String EXTRA_IMAGE_URI = "com.garlevio.android.voicestorm.ImageUri";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImageView image = new ImageView(this);
    image.setBackgroundColor(Color.BLACK);
    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // A tap anywhere on the image closes the screen.
    image.setOnClickListener(v -> finish());
    setContentView(image);
    Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
    Glide.with(this).load(uri).into(image);
  }
}
