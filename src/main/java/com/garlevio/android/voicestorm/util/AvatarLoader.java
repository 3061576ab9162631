/*
 * Draws avatars into ImageViews. The community mark is painted onto a fresh bitmap. Member
 * pictures go through Glide with a circle crop and a circle of the member's colour as placeholder,
 * and the remaining calls set a plain circle or nothing. Every path either clears the view's Glide
 * request first or starts a new load into the view, so an earlier load can't overwrite what is
 * set.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Map;

/** Round avatars of members and the community's mark. */
public class AvatarLoader {
  /**
   * Side of the community bitmap in pixels; the circle fills it, and the letter is half as tall.
   */
  private static final int LOGO_SIZE = 96;

  /** The community's mark: the first letter of its name on its brand colour. */
  public static void loadCommunityLogo(ImageView view) {
    ConfigManager.Community community = ConfigManager.getInstance().getCommunity();
    String name = !TextUtils.isEmpty(community.translatedName) ? community.translatedName : community.name;
    int color;
    // A missing or malformed theme colour throws here and falls back to the app's primary colour.
    try {
      color = Color.parseColor(community.themeColor);
    } catch (RuntimeException e) {
      color = VoiceStormApp.getPrimaryColor();
    }
    Bitmap bitmap = Bitmap.createBitmap(LOGO_SIZE, LOGO_SIZE, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    canvas.drawCircle(LOGO_SIZE / 2f, LOGO_SIZE / 2f, LOGO_SIZE / 2f, paint);
    if (!TextUtils.isEmpty(name)) {
      // The letter is black on light colours and white on dark ones, so it stays readable.
      paint.setColor(Utilities.isLightColor(color) ? Color.BLACK : Color.WHITE);
      paint.setTextSize(LOGO_SIZE / 2f);
      paint.setTextAlign(Paint.Align.CENTER);
      String initial = name.substring(0, 1).toUpperCase();
      // Moving the baseline by half of descent plus ascent centres the glyph; ascent is negative,
      // so ascent -36 and descent 10 give a baseline of 48 + 13 = 61.
      canvas.drawText(initial, LOGO_SIZE / 2f, LOGO_SIZE / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
    // Clearing first keeps a pending Glide load from replacing the drawn mark.
    Glide.with(view).clear(view);
    view.setImageBitmap(bitmap);
  }

  /** The member's picture, the rendition closest above the view's size. */
  public static void loadAvatar(ImageView view, @Nullable DsApiUserOverview user) {
    if (user == null) {
      showPlaceholder(view);
      return;
    }
    // The size is the view's larger side; before layout both sides are 0, so every image fits and
    // the narrowest one is picked.
    loadAvatar(view, pickUrl(user.profilePictureImages, Math.max(view.getWidth(), view.getHeight())), user.userId);
  }

  /** Loads the picture round; the placeholder (the member's colour) shows until then or without one. */
  public static void loadAvatar(ImageView view, @Nullable String url, long userId) {
    Drawable placeholder = circle(Utilities.getAvatarColor(view.getContext(), userId));
    if (TextUtils.isEmpty(url)) {
      Glide.with(view).clear(view);
      view.setImageDrawable(placeholder);
      return;
    }
    Glide.with(view).load(url)
        .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
        .into(view);
  }

  /** A grey circle, for a sender that isn't known. */
  public static void showPlaceholder(ImageView view) {
    Glide.with(view).clear(view);
    view.setImageDrawable(circle(Color.LTGRAY));
  }

  /** No avatar at all. */
  public static void clearAvatar(ImageView view) {
    Glide.with(view).clear(view);
    view.setImageDrawable(null);
  }

  private static Drawable circle(int color) {
    ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
    drawable.getPaint().setColor(color);
    return drawable;
  }

  /** The smallest rendition at least size wide, else the widest; null without images. */
  @Nullable private static String pickUrl(@Nullable Map<String, DsApiImageInfo> images, int size) {
    if (images == null) return null;
    DsApiImageInfo best = null;
    for (DsApiImageInfo image : images.values()) {
      if (image == null || TextUtils.isEmpty(image.url)) continue;
      // A fitting image beats a non-fitting best, a narrower fitting image beats a wider one, and
      // when none fits the widest wins: for size 100 and widths 50, 200, 120, the best goes 50,
      // then 200, then 120.
      boolean fits = image.width >= size;
      if (best == null
          || (fits && (best.width < size || image.width < best.width))
          || (!fits && best.width < size && image.width > best.width)) {
        best = image;
      }
    }
    return best != null ? best.url : null;
  }
}
