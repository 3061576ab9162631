/*
 * Shows the image named by the URL extra full screen, loaded with Glide. Zoom and pan are kept as
 * the ImageView's own scale and translation, which the scale detector and onTouchEvent both read
 * and change, with lastX/lastY holding the previous touch point.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows one image full screen; pinch to zoom (1x to 4x), drag to move the zoomed image. */
public class PinchToZoomActivity extends Activity {
  private static final String EXTRA_IMAGE_URL = "com.garlevio.android.voicestorm.ImageUrl";
  private static final float MAX_SCALE = 4f;

  private ImageView imageView;
  private ScaleGestureDetector scaleDetector;
  private float lastX;
  private float lastY;

  public static void launch(Context context, String imageUrl) {
    Intent intent = new Intent(context, PinchToZoomActivity.class);
    intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
    // A context that is not an Activity has no task to start the screen in, so startActivity needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    imageView = new ImageView(this);
    imageView.setBackgroundColor(Color.BLACK);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    setContentView(imageView);
    Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE_URL)).into(imageView);
    scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // The current scale times this step's factor, clamped to 1..4: at 3.5x a factor of 1.5
        // gives 5.25, kept at 4.
        float scale = Math.max(1f, Math.min(MAX_SCALE, imageView.getScaleX() * detector.getScaleFactor()));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // Back at 1x the pan offset is cleared so the image sits centred again.
        if (scale == 1f) {
          imageView.setTranslationX(0);
          imageView.setTranslationY(0);
        }
        return true;
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    // Drags move the image only with one finger and only while zoomed, by the distance since the
    // last event.
    if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && imageView.getScaleX() > 1f) {
      imageView.setTranslationX(imageView.getTranslationX() + event.getX() - lastX);
      imageView.setTranslationY(imageView.getTranslationY() + event.getY() - lastY);
    }
    // When the first finger lifts, the one still down is at index 1, so its position becomes the
    // reference and the next move does not jump.
    int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
    lastX = event.getX(index);
    lastY = event.getY(index);
    return true;
  }
}
