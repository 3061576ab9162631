// Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning, not served): only the raw value
// the app reads. The project's scanner (com.garlevio.barcode) fills it from a zxing decode.
package com.google.mlkit.vision.barcode;

import androidx.annotation.Nullable;

public class Barcode {
  @Nullable private final String rawValue;

  public Barcode(@Nullable String rawValue) {
    this.rawValue = rawValue;
  }

  @Nullable
  public String getRawValue() {
    return rawValue;
  }
}
