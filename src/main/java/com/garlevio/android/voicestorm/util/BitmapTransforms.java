package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

/** Bitmap operations used by the Glide transformations and the custom-tab close icons. */
public class BitmapTransforms {

  /** Draws part of an avatar (a badge) into a square in the bottom-right corner of an image. */
  public interface RectDrawer {
    void draw(Canvas canvas, Rect outRect);

    /** Side of the square as a part of the image's smaller side. */
    float getSizeRatio();
  }

  /** A copy of the bitmap with the drawer's square drawn onto its bottom-right corner. */
  public static Bitmap drawOnto(Bitmap bitmap, RectDrawer drawer) {
    Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    int size = Math.round(Math.min(result.getWidth(), result.getHeight()) * drawer.getSizeRatio());
    Rect rect = new Rect(result.getWidth() - size, result.getHeight() - size, result.getWidth(), result.getHeight());
    drawer.draw(new Canvas(result), rect);
    return result;
  }

  /** The bitmap drawn over a fill of the colour (for images with transparent parts). */
  public static Bitmap addBackgroundColor(Bitmap bitmap, @ColorInt int color) {
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(color);
    canvas.drawBitmap(bitmap, 0, 0, null);
    return result;
  }

  /** Renders a drawable resource (vectors included) at its intrinsic size. */
  public static Bitmap getBitmapFromDrawable(Context context, @DrawableRes int resId) {
    Drawable drawable = AppCompatResources.getDrawable(context, resId);
    int width = Math.max(1, drawable.getIntrinsicWidth());
    int height = Math.max(1, drawable.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }
}
