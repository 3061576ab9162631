/*
 * Stores the animated dots text view, passed in by a subclass constructor, as a public final field
 * so code holding the binding can reach it. The base class binds no variables. A subclass chooses
 * the local field count and how the views are found.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DotAnimatedTextView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.red5pro.streaming.view.R5VideoView;

/** Base binding for fragment_live_stream: the stream's video with its waiting texts and banner. */
public abstract class LiveStreamBindingBase extends ViewDataBinding {
  @NonNull
  public final DotAnimatedTextView dotsText;

  protected LiveStreamBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView crossButton, DotAnimatedTextView dotsText, RelativeLayout banner, DsTextView bannerDismiss
      , DsTextView bannerText, ProgressBar progress, LinearLayout textLayout, DsTextView text1
      , DsTextView text2, R5VideoView video) {
    // Java requires the super call first, so the final dotsText is assigned right after it,
    // exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsText = dotsText;
  }
}
