/*
 * Keeps four of the twelve views a notification row is built with: the container, the title, the
 * created date and the unread marker. The rest, such as the icons, image, body text and paddings,
 * are given to the constructor but are not stored.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Base binding for item_notification: a notification row: icon or award or image, title, text, date, action and the unread marker. */
public abstract class BaseNotificationItemBinding extends ViewDataBinding {
  /**
   * The row's outer ConstraintLayout, the view to use for the whole row.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout notificationContainer;
  @androidx.annotation.NonNull
  public final com.garlevio.dscore.ui.components.DsTextView title;
  @androidx.annotation.NonNull
  public final com.garlevio.dscore.ui.components.DsTextView createdDate;
  /**
   * A plain View, so showing or hiding it is done through its visibility.
   */
  @androidx.annotation.NonNull
  public final android.view.View unreadIndicator;

  /**
   * The parameters come in the layout's own view order, not in the order of the stored fields, so
   * a subclass must pass them in exactly this sequence.
   */
  protected BaseNotificationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View bottomPadding
      , androidx.constraintlayout.widget.ConstraintLayout notificationContainer
      , com.garlevio.dscore.ui.components.DsTextView actionText
      , com.garlevio.android.voicestorm.customviews.AwardIconView awardIcon
      , com.garlevio.dscore.ui.components.DsTextView createdDate
      , android.widget.FrameLayout iconFrame
      , android.widget.ImageView image
      , android.widget.ImageView pinnedIcon
      , com.garlevio.dscore.ui.components.DsTextView text
      , com.garlevio.dscore.ui.components.DsTextView title
      , android.view.View unreadIndicator
      , android.view.View topPadding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationContainer = notificationContainer;
    this.title = title;
    this.createdDate = createdDate;
    this.unreadIndicator = unreadIndicator;
  }
}
