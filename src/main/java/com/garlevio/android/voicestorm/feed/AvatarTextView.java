/*
 * Lays out a fixed-size avatar image beside a text view in one vertically centred row, with the
 * text taken from the layout's android:text attribute. Calling setUser with a member loads that
 * member's avatar, and calling it with null loads the placeholder.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

/** The member's avatar beside a prompt text (the layout's android:text). */
public class AvatarTextView extends LinearLayout {
  private final ImageView avatar;

  public AvatarTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    // 40 dp in pixels: at density 2.0 the avatar is 80 px square, and the text's start padding,
    // size / 3 in integer division, is 26 px.
    int size = Math.round(40 * getResources().getDisplayMetrics().density);
    avatar = new ImageView(context);
    addView(avatar, new LayoutParams(size, size));
    TextView prompt = new TextView(context);
    // Only android:text is read from the layout's attributes; the TypedArray must be recycled
    // after its single read.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
    prompt.setText(a.getText(0));
    a.recycle();
    prompt.setPaddingRelative(size / 3, 0, 0, 0);
    addView(prompt);
  }

  /** Shows the member's picture, or the placeholder without one. */
  public void setUser(@Nullable DsApiUser user) {
    // Only id, display name and images are copied from the member into the overview that
    // AvatarLoader takes.
    AvatarLoader.loadAvatar(avatar, user == null ? null : new DsApiUserOverview(user.id, user.displayName, null, false, user.images));
  }
}
