/*
 * Abstract base that holds the content layout and title view as public fields, plus the post for a
 * subclass to bind. The image, share count and call-to-action views passed in are not kept.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_post_shares: a small post with its share count. */
public abstract class PostItemBindingBase extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  @androidx.annotation.NonNull
  public final com.garlevio.dscore.ui.components.DsTextView titleText;
  /**
   * Set by setPost in a subclass and read during that subclass's binding pass. It may be null.
   */
  @androidx.annotation.Nullable
  protected com.garlevio.dsapi.v1.type.DsApiPost mPost;

  protected PostItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , com.garlevio.android.voicestorm.customviews.PostImageThumbnail postImage
      , com.garlevio.dscore.ui.components.DsTextView sharesCount
      , com.garlevio.dscore.ui.components.DsTextView sharesCta
      , com.garlevio.dscore.ui.components.DsTextView titleText
      , androidx.constraintlayout.widget.ConstraintLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  /**
   * PostSharesItemBinding implements this by storing the post, setting its dirty bit and
   * requesting a rebind.
   */
  public abstract void setPost(@androidx.annotation.Nullable com.garlevio.dsapi.v1.type.DsApiPost post);
}
