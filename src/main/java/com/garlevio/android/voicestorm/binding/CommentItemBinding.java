/*
 * Base type for one comment row. It holds twenty view references, taken in constructor order, and
 * three bindable inputs: the comment, the action listener and a theme colour, whose setters are
 * left to subclasses. The getters read the protected fields directly, so they return null until
 * the matching setter has run.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.google.android.material.card.MaterialCardView;

/** Binding of item_comment: one comment row (CommentViewHolder), its item, listener and theme colour. */
public abstract class CommentItemBinding extends ViewDataBinding {
  @NonNull public final ImageView avatarImage;
  @NonNull public final View commentBubble;
  @NonNull public final View commentContent;
  @NonNull public final TextView commentText;
  @NonNull public final View messageBackground;
  @NonNull public final ImageView messageIcon;
  @NonNull public final TextView messageText;
  @NonNull public final View commentFooter;
  @NonNull public final View actionsLayout;
  @NonNull public final TextView likeButton;
  @NonNull public final View likeReplySeparator;
  @NonNull public final TextView replyButton;
  @NonNull public final TextView dateText;
  @NonNull public final View editedSeparator;
  @NonNull public final TextView editedLabel;
  @NonNull public final View likesCountLayout;
  @NonNull public final MaterialCardView likeIconLayout;
  @NonNull public final ImageView likeIcon;
  @NonNull public final TextView likesCountText;
  @NonNull public final TextView showRepliesText;

  /**
   * Filled in by a subclass's setItem; stays null until then.
   */
  @Nullable protected DsApiDiscussionComment mItem;
  @Nullable protected CommentViewHolder.CommentActionListener mListener;
  /**
   * A plain int, so it is 0 until setThemeColor runs. No getter exists for it.
   */
  protected int mThemeColor;

  /**
   * The twenty view arguments are assigned by position, so they must arrive in field order.
   * Swapping two views of the same type still compiles but binds the wrong views.
   */
  protected CommentItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatarImage,
      View commentBubble, View commentContent, TextView commentText, View messageBackground, ImageView messageIcon,
      TextView messageText, View commentFooter, View actionsLayout, TextView likeButton, View likeReplySeparator,
      TextView replyButton, TextView dateText, View editedSeparator, TextView editedLabel, View likesCountLayout,
      MaterialCardView likeIconLayout, ImageView likeIcon, TextView likesCountText, TextView showRepliesText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.commentBubble = commentBubble;
    this.commentContent = commentContent;
    this.commentText = commentText;
    this.messageBackground = messageBackground;
    this.messageIcon = messageIcon;
    this.messageText = messageText;
    this.commentFooter = commentFooter;
    this.actionsLayout = actionsLayout;
    this.likeButton = likeButton;
    this.likeReplySeparator = likeReplySeparator;
    this.replyButton = replyButton;
    this.dateText = dateText;
    this.editedSeparator = editedSeparator;
    this.editedLabel = editedLabel;
    this.likesCountLayout = likesCountLayout;
    this.likeIconLayout = likeIconLayout;
    this.likeIcon = likeIcon;
    this.likesCountText = likesCountText;
    this.showRepliesText = showRepliesText;
  }

  /**
   * Abstract, so each subclass decides which views the comment, listener and colour update; this
   * class never reads them.
   */
  public abstract void setItem(@Nullable DsApiDiscussionComment item);

  public abstract void setListener(@Nullable CommentViewHolder.CommentActionListener listener);

  public abstract void setThemeColor(int themeColor);

  @Nullable public DsApiDiscussionComment getItem() {
    return mItem;
  }

  @Nullable public CommentViewHolder.CommentActionListener getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component. The returned binding has mItem and mListener null until
   * the setters run.
   */
  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_comment, root, attachToRoot);
  }
}
