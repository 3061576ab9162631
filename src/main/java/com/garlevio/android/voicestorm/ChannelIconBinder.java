package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The app's binding adapters: statics that the bindings call to apply a bound value to a view. */
public final class ChannelIconBinder {
  private ChannelIconBinder() {
  }

  private static int dpToPx(View view, float dp) {
    return Math.round(dp * view.getResources().getDisplayMetrics().density);
  }

  public static void setVisible(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public static void setHidden(View view, boolean hidden) {
    setVisible(view, !hidden);
  }

  /** A flagged-off view is disabled and drawn faded. */
  public static void setFlag(View view, boolean enabled) {
    view.setEnabled(enabled);
    view.setAlpha(enabled ? 1f : 0.4f);
  }

  /** Whether the user may pick the view (a check box, a row). */
  public static void setSelectable(View view, boolean selectable) {
    view.setEnabled(selectable);
    view.setClickable(selectable);
  }

  public static void setActivated(View view, boolean activated) {
    view.setActivated(activated);
  }

  /** Gives the view a touch target of at least size dp square. */
  public static void bindSize(View view, float size) {
    int px = dpToPx(view, size);
    view.setMinimumWidth(px);
    view.setMinimumHeight(px);
    if (view instanceof TextView) {
      ((TextView) view).setMinWidth(px);
      ((TextView) view).setMinHeight(px);
    }
  }

  /** Draws the view's icon (an image, or a check box's box) size dp square. */
  public static void setIconSize(View view, float size) {
    int px = dpToPx(view, size);
    if (view instanceof CompoundButton) {
      Drawable button = CompoundButtonCompat.getButtonDrawable((CompoundButton) view);
      if (button != null) {
        ((CompoundButton) view).setButtonDrawable(resize(button, px));
      }
    } else if (view instanceof ImageView) {
      Drawable image = ((ImageView) view).getDrawable();
      if (image != null) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
        ((ImageView) view).setImageDrawable(resize(image, px));
      }
    }
  }

  private static Drawable resize(Drawable drawable, int px) {
    if (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() == 1
        && ((LayerDrawable) drawable).getLayerWidth(0) == px) {
      return drawable;
    }
    LayerDrawable sized = new LayerDrawable(new Drawable[] {drawable});
    sized.setLayerSize(0, px, px);
    sized.setLayerGravity(0, Gravity.CENTER);
    return sized;
  }

  /** Rounds the view's corners (radius in dp). */
  public static void setRadius(View view, float radius) {
    final float px = dpToPx(view, radius);
    view.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View v, Outline outline) {
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), px);
      }
    });
    view.setClipToOutline(true);
  }

  public static void bindTextStyle(TextView view, boolean bold) {
    view.setTypeface(Typeface.create(view.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
  }

  public static void bindText(TextView view, String text) {
    view.setText(text);
  }

  /** Raises the view by elevation dp while raised is true. */
  public static void setViewElevation(View view, float elevation, boolean raised) {
    view.setElevation(raised ? dpToPx(view, elevation) : 0);
  }

  public static void setImageAlpha(ImageView view, float alpha) {
    view.setAlpha(alpha);
  }

  /** Loads the rendition that best fits the view's width. */
  public static void setImages(ImageView view, Map<String, DsApiImageInfo> images) {
    loadImage(view, images, null, null, 0, false, null, 0);
  }

  /**
   * Loads the rendition of images that best fits the view. placeholder and error name drawables
   * ("drawable/ic_user"); a changed signature (a user id, a revision) reloads instead of using the
   * cache; skipCache always reloads; shape "circle" crops to a circle, cornerRadius (dp) rounds.
   */
  public static void loadImage(ImageView view, Map<String, DsApiImageInfo> images, String placeholder, String error,
      long signature, boolean skipCache, String shape, int cornerRadius) {
    String url = null;
    if (images != null && !images.isEmpty()) {
      int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
      List<DsApiImageInfo> picked = ApiResponses.selectImages(Collections.singletonList(images), width, Integer.MAX_VALUE);
      url = picked.isEmpty() ? null : picked.get(0).url;
    }
    loadImage(view, url, placeholder, error, signature, skipCache, shape, cornerRadius);
  }

  public static void loadImage(ImageView view, String url, String placeholder, String error,
      long signature, boolean skipCache, String shape, int cornerRadius) {
    Context context = view.getContext();
    int placeholderId = drawableId(context, placeholder);
    int errorId = error != null ? drawableId(context, error) : placeholderId;
    if (TextUtils.isEmpty(url)) {
      Glide.with(view).clear(view);
      if (placeholderId != 0) {
        view.setImageResource(placeholderId);
      } else {
        view.setImageDrawable(null);
      }
      return;
    }
    RequestOptions options = new RequestOptions().signature(new ObjectKey(signature));
    if (placeholderId != 0) {
      options = options.placeholder(placeholderId);
    }
    if (errorId != 0) {
      options = options.error(errorId);
    }
    if (skipCache) {
      options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    if ("circle".equals(shape)) {
      options = options.circleCrop();
    } else if (cornerRadius > 0) {
      options = options.transform(new RoundedCorners(dpToPx(view, cornerRadius)));
    }
    RequestBuilder<Drawable> request = Glide.with(view).load(url).apply(options);
    request.into(view);
  }

  private static int drawableId(Context context, String name) {
    return TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, null, context.getPackageName());
  }

  /** A vertical list; fixed tells the list that its items never change its size. */
  public static void bindRecyclerView(RecyclerView view, boolean fixed) {
    if (view.getLayoutManager() == null) {
      view.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }
    view.setHasFixedSize(fixed);
  }

  /** A share channel's picture: its network's icon, greyed when the channel can't be used. */
  public static void bindChannelAvatar(ImageView view, DsApiUserChannel channel, boolean enabled) {
    view.setImageResource(ChannelProviderUtils.getChannelIconResId(view.getContext(), channel.provider, enabled));
    view.setContentDescription(channel.displayName);
  }
}
