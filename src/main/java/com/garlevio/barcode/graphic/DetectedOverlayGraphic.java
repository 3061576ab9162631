package com.garlevio.barcode.graphic;

import android.graphics.Color;

/** The scanning frame drawn green once a code was read. */
public class DetectedOverlayGraphic extends ScanningOverlayGraphic {
  public DetectedOverlayGraphic(GraphicOverlay overlay) {
    super(overlay);
    paint.setColor(Color.GREEN);
  }
}
