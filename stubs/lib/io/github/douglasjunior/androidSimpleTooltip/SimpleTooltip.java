/* Stand-in for android-simple-tooltip 0.2.x (io.github.douglasjunior.androidSimpleTooltip, not
 * served by the registry): the called members only, shown with a PopupWindow above or below the
 * anchor. */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
  private final PopupWindow popup;
  private final View anchor;
  private final int gravity;

  private SimpleTooltip(Builder builder) {
    anchor = builder.anchorView;
    gravity = builder.gravity;
    View content = LayoutInflater.from(builder.context).inflate(builder.contentLayout, null);
    ((TextView) content.findViewById(builder.textId)).setText(builder.textRes);
    // No arrow is drawn, unlike the library, which by default adds an arrow pointing at the
    // anchor.
    popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setBackgroundDrawable(new ColorDrawable(builder.transparentOverlay ? Color.TRANSPARENT : 0x66000000));
    popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
    if (!builder.animated) {
      popup.setAnimationStyle(0);
    }
    if (builder.dismissOnInsideTouch) {
      content.setOnClickListener(v -> dismiss());
    }
  }

  public void show() {
    View content = popup.getContentView();
    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    // Only Gravity.TOP lifts the popup above the anchor; any other gravity shows it below, whereas
    // the library also places tooltips at the start or end side.
    int y = gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
    popup.showAsDropDown(anchor, 0, y);
  }

  public void dismiss() {
    popup.dismiss();
  }

  public boolean isShowing() {
    return popup.isShowing();
  }

  public static class Builder {
    private final Context context;
    private View anchorView;
    private int contentLayout;
    private int textId;
    private int textRes;
    private int gravity = Gravity.BOTTOM;
    private boolean animated = true;
    private boolean transparentOverlay = true;
    private boolean dismissOnInsideTouch = true;
    private boolean dismissOnOutsideTouch = true;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder anchorView(View anchorView) {
      this.anchorView = anchorView;
      return this;
    }

    public Builder contentView(int layoutRes, int textViewId) {
      contentLayout = layoutRes;
      textId = textViewId;
      return this;
    }

    public Builder text(int textRes) {
      this.textRes = textRes;
      return this;
    }

    public Builder gravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder animated(boolean animated) {
      this.animated = animated;
      return this;
    }

    public Builder transparentOverlay(boolean transparentOverlay) {
      this.transparentOverlay = transparentOverlay;
      return this;
    }

    public Builder dismissOnInsideTouch(boolean dismiss) {
      dismissOnInsideTouch = dismiss;
      return this;
    }

    public Builder dismissOnOutsideTouch(boolean dismiss) {
      dismissOnOutsideTouch = dismiss;
      return this;
    }

    public SimpleTooltip build() {
      return new SimpleTooltip(this);
    }
  }
}
