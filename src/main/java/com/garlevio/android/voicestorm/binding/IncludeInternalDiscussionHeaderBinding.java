/*
 * Abstract data-binding base for the like/comment/share bar under a post. A subclass constructor
 * hands it every view of the layout, but only the three action check boxes and the root header
 * view are kept, as public final fields. The counts, containers and borders are taken without
 * being stored here.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Base binding for include_internal_discussion_header, the like/comment/share bar under a post
 * with its counts; the root is the DiscussionHeaderView.
 */
public abstract class IncludeInternalDiscussionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox commentCheckBox;
  @NonNull
  public final DsApiCheckBox likeCheckBox;
  @NonNull
  public final DsApiCheckBox shareCheckBox;
  @NonNull
  public final DiscussionHeaderView headerView;

  /**
   * Arguments are positional. The comment, like and share check boxes share one type, so swapping
   * them in a subclass call still compiles but wires the wrong box.
   */
  protected IncludeInternalDiscussionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , DsTextView commentCountText, LinearLayout metricsLayout, View metricsBottomBorder, View metricsTopBorder
      , LinearLayout actionIconsContainer, LinearLayout commentButtonContainer, DsApiCheckBox commentCheckBox
      , DsApiCheckBox likeCheckBox, LinearLayout likeCheckBoxContainer, DsApiCheckBox shareCheckBox
      , LinearLayout shareCheckBoxContainer, DsTextView likeCountText, DiscussionHeaderView headerView
      , DsTextView shareCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCheckBox = commentCheckBox;
    this.likeCheckBox = likeCheckBox;
    this.shareCheckBox = shareCheckBox;
    this.headerView = headerView;
  }
}
