package com.garlevio.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.barcode.camera.ScanController;
import com.garlevio.barcode.graphic.GraphicOverlay;
import com.garlevio.barcode.graphic.ScanningOverlayGraphic;
import com.garlevio.barcode.widget.PromptButton;
import com.google.mlkit.vision.barcode.Barcode;

/**
 * Full-screen scanner: the camera runs while the screen is resumed and each QR code read goes to
 * onBarcodeDetected, after which scanning waits until the scan controller is set back to
 * DETECTING. The top bar's navigation icon closes the screen.
 */
public class BarcodeScanningActivity extends AppCompatActivity {
  @Nullable protected View containerView;
  @Nullable protected TextView titleView;
  @Nullable protected TextView descriptionView;
  @Nullable protected ImageView navigationIcon;
  @Nullable protected View actionView;
  @Nullable protected PromptButton promptButton;
  @Nullable protected GraphicOverlay graphicOverlay;
  @Nullable protected ScanController scanController;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_barcode_scanning);
    containerView = findViewById(R.id.barcode_container);
    titleView = findViewById(R.id.barcode_title);
    descriptionView = findViewById(R.id.barcode_description);
    navigationIcon = findViewById(R.id.barcode_navigation_icon);
    actionView = findViewById(R.id.barcode_action);
    promptButton = findViewById(R.id.barcode_prompt);
    graphicOverlay = findViewById(R.id.barcode_graphic_overlay);
    navigationIcon.setOnClickListener(v -> finish());
    graphicOverlay.add(new ScanningOverlayGraphic(graphicOverlay));
    scanController = new ScanController(this::onBarcodeDetected);
  }

  @Override
  protected void onResume() {
    super.onResume();
    scanController.start();
  }

  @Override
  protected void onPause() {
    scanController.stop();
    super.onPause();
  }

  /** Called on the main thread with each code read while DETECTING. */
  protected void onBarcodeDetected(Barcode barcode) {
  }
}
