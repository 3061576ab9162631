/*
 * Exposes the link button, the root layout and the title of a bookmark row, plus the bookmark and
 * text colour fields that subclasses fill through the abstract setters. The arrow indicator and
 * the post image are passed to the constructor but not kept.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_bookmark_link: a bookmarked post row: image, title and link. */
public abstract class BookmarkItemBindingBase extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final com.garlevio.android.voicestorm.customviews.LinkButton link;
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout root;
  @androidx.annotation.NonNull
  public final com.garlevio.dscore.ui.components.DsTextView title;
  /**
   * Null until setBookmark runs, and a null bookmark may also be set on purpose.
   */
  @androidx.annotation.Nullable
  protected com.garlevio.dsapi.v1.type.DsApiUserBookmark mBookmark;
  /**
   * A boxed Integer, so null stands for no colour given; it is distinct from any colour value.
   */
  @androidx.annotation.Nullable
  protected Integer mTextColor;

  /**
   * The parameter order differs from the field order; a subclass must pass its views in exactly
   * this sequence.
   */
  protected BookmarkItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView arrowIndicator
      , com.garlevio.dscore.ui.components.DsTextView title
      , com.garlevio.android.voicestorm.customviews.LinkButton link
      , android.widget.LinearLayout root
      , android.widget.ImageView postBookmarkImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.link = link;
    this.root = root;
    this.title = title;
  }

  public abstract void setBookmark(@androidx.annotation.Nullable com.garlevio.dsapi.v1.type.DsApiUserBookmark bookmark);
  public abstract void setTextColor(@androidx.annotation.Nullable Integer textColor);
}
