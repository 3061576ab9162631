package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;

import java.util.Arrays;
import java.util.Comparator;

/** Static view helpers shared by the screens, custom views and bindings. */
public class ViewUtils {
  private static final int[][] ENABLED_STATES = {
      new int[] {-android.R.attr.state_enabled}, new int[] {}};
  private static final int[][] CHECKED_STATES = {
      new int[] {-android.R.attr.state_enabled}, new int[] {android.R.attr.state_checked}, new int[] {}};

  /** Sets the text and shows the view; hides it for empty text. A null view is skipped. */
  public static void setTextOrHide(@Nullable TextView view, @Nullable CharSequence text) {
    if (view == null) return;
    // The text is set in both cases, so a rebind leaves no stale text behind a hidden view.
    view.setText(text);
    view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  /** setText that skips a null view. */
  public static void setText(@Nullable TextView view, @Nullable CharSequence text) {
    if (view != null) view.setText(text);
  }

  public static void hideViews(View... views) {
    setVisibility(View.GONE, views);
  }

  public static void show(View... views) {
    setVisibility(View.VISIBLE, views);
  }

  private static void setVisibility(int visibility, View... views) {
    for (View view : views) {
      if (view != null) view.setVisibility(visibility);
    }
  }

  /** Gives {@code to} the current width and height of {@code from}. */
  public static void matchSize(View from, View to) {
    ViewGroup.LayoutParams params = to.getLayoutParams();
    params.width = from.getWidth();
    params.height = from.getHeight();
    to.setLayoutParams(params);
  }

  /** Fits a loaded page to the web view's width and drops the body margins. */
  public static void adjustLoadedPage(WebView webView) {
    webView.evaluateJavascript("(function(){var b=document.body;if(!b)return;b.style.margin='0';"
        + "var m=document.querySelector('meta[name=viewport]');if(!m){m=document.createElement('meta');"
        + "m.name='viewport';document.head.appendChild(m);}"
        + "m.content='width=device-width,initial-scale=1';})()", null);
  }

  public static void copyRules(RelativeLayout.LayoutParams src, RelativeLayout.LayoutParams dst) {
    int[] rules = src.getRules();
    for (int verb = 0; verb < rules.length; verb++) {
      dst.addRule(verb, rules[verb]);
    }
  }

  public static boolean hasVisibleChildren(ViewGroup group) {
    return hasVisibleChildrenExcept(group, View.NO_ID);
  }

  public static boolean hasVisibleChildrenExcept(ViewGroup group, @IdRes int ignoredId) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child.getVisibility() == View.VISIBLE && (ignoredId == View.NO_ID || child.getId() != ignoredId)) {
        return true;
      }
    }
    return false;
  }

  /** Colour of links in the view's theme. */
  public static Integer getLinkColor(View view) {
    TypedArray a = view.getContext().obtainStyledAttributes(new int[] {android.R.attr.textColorLink});
    try {
      ColorStateList link = a.getColorStateList(0);
      return link != null ? link.getDefaultColor() : getThemeColor(view);
    } finally {
      a.recycle();
    }
  }

  /** The theme's primary colour, resolved from the view's context. */
  @ColorInt public static int getThemeColor(View view) {
    return resolveColor(view.getContext(), R.attr.colorPrimary);
  }

  @ColorInt public static int getThemeAccentColor(View view) {
    return resolveColor(view.getContext(), R.attr.colorAccent);
  }

  @ColorInt private static int resolveColor(Context context, @AttrRes int attr) {
    TypedArray a = context.obtainStyledAttributes(new int[] {attr});
    try {
      return a.getColor(0, Color.BLACK);
    } finally {
      a.recycle();
    }
  }

  /** Check-box tint: checked boxes take the given colour, others a grey; disabled ones are faded. */
  public static ColorStateList createCheckBoxTint(Context context, @ColorInt int checkedColor) {
    int unchecked = resolveColor(context, android.R.attr.textColorSecondary);
    return new ColorStateList(CHECKED_STATES,
        new int[] {ColorUtils.setAlphaComponent(unchecked, 0x61), checkedColor, unchecked});
  }

  /** The colour when enabled, and the colour faded to 38% when disabled. */
  public static ColorStateList createColorStateList(Context context, @ColorInt int color) {
    return new ColorStateList(ENABLED_STATES,
        new int[] {ColorUtils.setAlphaComponent(color, 0x61), color});
  }

  /** The accent colour of a theme as a state list (faded when disabled). */
  public static ColorStateList getAccentColors(@StyleRes int theme) {
    Context themed = new ContextThemeWrapper(VoiceStormApp.getInstance(), theme);
    return createColorStateList(themed, resolveColor(themed, R.attr.colorAccent));
  }

  /** Item animator for lists that rebind rows in place: no cross-fade on change. */
  public static RecyclerView.ItemAnimator createItemAnimator() {
    DefaultItemAnimator animator = new DefaultItemAnimator();
    animator.setSupportsChangeAnimations(false);
    return animator;
  }

  /** Row background: the surface with a touch ripple. */
  public static Drawable getBackgroundDrawable() {
    return new RippleDrawable(ColorStateList.valueOf(0x1F000000), new ColorDrawable(Color.WHITE), null);
  }

  /** Clears the cached measurements of a view and its children so a rebind lays out afresh. */
  public static void resetMetrics(View view) {
    view.forceLayout();
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        resetMetrics(group.getChildAt(i));
      }
    }
    view.requestLayout();
  }

  /** Animates the next layout change of the group. */
  public static void animateLayoutChange(ViewGroup group) {
    TransitionManager.beginDelayedTransition(group);
  }

  /** Tints a switch's thumb and track with the theme colour. */
  public static void applyTint(SwitchCompat view) {
    int color = getThemeColor(view);
    int off = resolveColor(view.getContext(), android.R.attr.colorBackground);
    view.setThumbTintList(new ColorStateList(CHECKED_STATES,
        new int[] {ColorUtils.setAlphaComponent(color, 0x61), color, Color.LTGRAY}));
    view.setTrackTintList(new ColorStateList(CHECKED_STATES,
        new int[] {ColorUtils.setAlphaComponent(off, 0x61), ColorUtils.setAlphaComponent(color, 0x80), Color.GRAY}));
  }

  public static void applyPadding(int px, View... views) {
    for (View view : views) {
      view.setPadding(px, px, px, px);
    }
  }

  public static void setStartMargin(int px, View... views) {
    for (View view : views) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      params.setMarginStart(px);
      view.setLayoutParams(params);
    }
  }

  /** Limits the text length; Integer.MAX_VALUE removes the limit. */
  public static void setMaxLength(TextView view, int maxLength) {
    view.setFilters(maxLength == Integer.MAX_VALUE ? new InputFilter[0]
        : new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
  }

  public static void cancelAnimations(View view) {
    view.animate().cancel();
    view.clearAnimation();
  }

  /** The spans of the type in the range, ordered by where they start. */
  public static <T> T[] getSpans(Spanned text, int start, int end, Class<T> type) {
    T[] spans = text.getSpans(start, end, type);
    Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
    return spans;
  }

  /** Depth-first search for the first view of the type under root (root included). */
  @Nullable public static <T extends View> T findFirstChildOfType(@Nullable View root, Class<T> type) {
    if (root == null) return null;
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = findFirstChildOfType(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Tints the navigation, overflow and menu icons and the title of a toolbar. */
  public static void tintToolbar(Toolbar toolbar, @ColorInt int color) {
    tint(toolbar.getNavigationIcon(), color);
    tint(toolbar.getOverflowIcon(), color);
    toolbar.setTitleTextColor(color);
    toolbar.setSubtitleTextColor(color);
    tintMenu(toolbar.getMenu(), color);
  }

  public static void tintMenu(Menu menu, @ColorInt int color) {
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      Drawable icon = item.getIcon();
      if (icon != null) {
        icon = DrawableCompat.wrap(icon.mutate());
        DrawableCompat.setTint(icon, color);
        item.setIcon(icon);
      }
    }
  }

  private static void tint(@Nullable Drawable drawable, @ColorInt int color) {
    if (drawable != null) {
      drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
  }

  public static void showToast(@Nullable Context context, String message) {
    if (context != null) {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
  }

  /** Hides the progress bars inside root. */
  public static void hideProgress(@NonNull ViewGroup root) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      if (child instanceof ProgressBar) {
        child.setVisibility(View.GONE);
      } else if (child instanceof ViewGroup) {
        hideProgress((ViewGroup) child);
      }
    }
  }
}
