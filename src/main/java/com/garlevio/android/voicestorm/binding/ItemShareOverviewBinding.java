/*
 * Exposes one share row's views as public final fields, set by the protected constructor in
 * parameter order. These include the nested statistics banner binding and the items RecyclerView.
 * setShareType is abstract, so a concrete binding decides what the list type changes. mShareStatus
 * is the protected field such a binding can keep that type in.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Base binding for item_share_overview, one post in the shared or scheduled list: title, date,
 * the shares made of it, its statistics, and the share-again or edit/menu buttons by list type.
 */
public abstract class ItemShareOverviewBinding extends ViewDataBinding {
  /**
   * This is a nested binding, not a view, so the banner's own views are reached through it.
   */
  @NonNull
  public final StatisticsBannerBinding statisticsLayout;
  @NonNull
  public final LinearLayout scheduleRow;
  @NonNull
  public final ImageButton editButton;
  @NonNull
  public final ImageButton menuButton;
  @NonNull
  public final DsApiCheckBox shareButton;
  @NonNull
  public final LinearLayout sendNowRow;
  @NonNull
  public final DsTextView dateText;
  @NonNull
  public final DsTextView titleText;
  @NonNull
  public final RecyclerView itemsRecycler;

  /**
   * Starts null, since it has no initializer.
   */
  @Nullable
  protected ShareScheduleType mShareStatus;

  /**
   * Nine views in a fixed positional order, and each one is stored in its matching field.
   */
  protected ItemShareOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , StatisticsBannerBinding statisticsLayout, LinearLayout scheduleRow, ImageButton editButton
      , ImageButton menuButton, DsApiCheckBox shareButton, LinearLayout sendNowRow, DsTextView dateText
      , DsTextView titleText, RecyclerView itemsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statisticsLayout = statisticsLayout;
    this.scheduleRow = scheduleRow;
    this.editButton = editButton;
    this.menuButton = menuButton;
    this.shareButton = shareButton;
    this.sendNowRow = sendNowRow;
    this.dateText = dateText;
    this.titleText = titleText;
    this.itemsRecycler = itemsRecycler;
  }

  public abstract void setShareType(@Nullable ShareScheduleType shareType);
}
