/*
 * Holds the post image, the default image and the waiting-status text of the pre-stream screen.
 * The post to show is held in the post field and set through the abstract setPost. The cross
 * button, date, info layout and time views go to the constructor but are not kept here.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Base binding for fragment_live_stream_waiting, shown before a live stream starts: the post's
 * image (or a default one) and whether the stream is scheduled.
 */
public abstract class BaseLiveStreamBinding extends ViewDataBinding {
  @NonNull
  public final ImageView postImage;
  @NonNull
  public final ImageView defaultImage;
  @NonNull
  public final TextView waitingStatusText;

  /**
   * Nullable; a null post is a valid value, so subclasses must handle it.
   */
  @Nullable
  protected DsApiPost post;

  protected BaseLiveStreamBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView crossButton, TextView dateText, ImageView postImage, ImageView defaultImage
      , LinearLayout infoLayout, TextView waitingStatusText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postImage = postImage;
    this.defaultImage = defaultImage;
    this.waitingStatusText = waitingStatusText;
  }

  public abstract void setPost(@Nullable DsApiPost post);
}
