package com.garlevio.android.voicestorm.crop;

/** The edges of the crop box in the cropper's view coordinates, set by CropOverlayView as it lays out. */
public enum CropBounds {
  LEFT, TOP, RIGHT, BOTTOM;

  private float coordinate;

  public float getCoordinate() {
    return coordinate;
  }

  void setCoordinate(float coordinate) {
    this.coordinate = coordinate;
  }

  public static float getWidth() {
    return RIGHT.coordinate - LEFT.coordinate;
  }

  public static float getHeight() {
    return BOTTOM.coordinate - TOP.coordinate;
  }
}
