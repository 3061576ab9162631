/*
 * Owns a CameraSource and a ZXing QRCodeReader: start() registers this object as the frame
 * listener, and stop() stops the camera. Frames are decoded only while the state is DETECTING. The
 * first decoded text switches the state before the listener is called, so later frames are ignored
 * until a caller sets DETECTING again.
 */
package com.garlevio.barcode.camera;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Runs the camera and decodes its frames as QR codes while DETECTING. A decoded code moves the
 * state to DETECTED (frames are then dropped) and goes to the listener; setState(DETECTING)
 * resumes scanning.
 */
public class ScanController implements CameraSource.FrameListener {
  public enum State { DETECTING, DETECTED }

  public interface Listener {
    void onBarcode(Barcode barcode);
  }

  private final CameraSource camera = new CameraSource();
  private final QRCodeReader reader = new QRCodeReader();
  private final Listener listener;
  private State state = State.DETECTING;

  public ScanController(Listener listener) {
    this.listener = listener;
  }

  public void start() {
    camera.start(this);
  }

  public void stop() {
    camera.stop();
  }

  public void setState(State state) {
    this.state = state;
  }

  public State getState() {
    return state;
  }

  @Override
  public void onFrame(Bitmap frame) {
    if (state != State.DETECTING) return;
    String text = decode(frame);
    if (text == null) return;
    // The state changes before the listener runs, so the listener itself may call
    // setState(DETECTING) to resume scanning.
    state = State.DETECTED;
    listener.onBarcode(new Barcode(text));
  }

  @Nullable
  private String decode(Bitmap frame) {
    int width = frame.getWidth();
    int height = frame.getHeight();
    // Copies every ARGB pixel into one array for ZXing's luminance source; a 640x480 frame takes
    // 307200 ints.
    int[] pixels = new int[width * height];
    frame.getPixels(pixels, 0, width, 0, 0, width, height);
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    try {
      return reader.decode(bitmap).getText();
    } catch (ReaderException e) {
      return null;
    } finally {
      // reset() runs after success and failure alike, clearing reader state before the next frame.
      reader.reset();
    }
  }
}
