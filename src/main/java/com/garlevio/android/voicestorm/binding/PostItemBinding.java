/*
 * Binds the post list item. It maps 42 view slots, including two nested layout bindings for the
 * discussion header and the share view, into typed fields on BasePostItemBinding. Its own
 * expressions only set an icon size of 20.0f on the action and more buttons during a full refresh.
 * The rest of its work keeps the two nested bindings in step: invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to both. Changes reported by the nested
 * bindings arrive through onFieldChange as dirty bits 0x1 and 0x2, and each one schedules another
 * pass of this binding.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;

public class PostItemBinding extends BasePostItemBinding {
  /**
   * The capacity of 42 matches the slot count; the entries record which slots are filled by
   * included layouts rather than by plain views.
   */
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(42);
  @Nullable private static final SparseIntArray VIEW_IDS;
  static
  {
    // The LinearLayout in slot 3 hosts two included layouts. Their bindings are stored at slots 8
    // and 9, in the same order as the layout names and resource ids.
    INCLUDES.setIncludes(3, new String[]{"include_internal_discussion_header", "include_share_view"}, new int[]{8, 9}, new int[]{R.layout.include_internal_discussion_header, R.layout.include_share_view});
    // Slots 6 and 10 to 41 are found by view id; the other slots are tagged views or the includes
    // above.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.note_view, 6);
    VIEW_IDS.put(R.id.post_view, 10);
    VIEW_IDS.put(R.id.dummy_anchor_view, 11);
    VIEW_IDS.put(R.id.post_creator_view, 12);
    VIEW_IDS.put(R.id.post_stream_banner, 13);
    VIEW_IDS.put(R.id.post_image_quick_poll, 14);
    VIEW_IDS.put(R.id.post_quick_poll, 15);
    VIEW_IDS.put(R.id.post_title_alt, 16);
    VIEW_IDS.put(R.id.post_media_banner_container, 17);
    VIEW_IDS.put(R.id.post_media_container, 18);
    VIEW_IDS.put(R.id.live_stream_badge, 19);
    VIEW_IDS.put(R.id.post_points_banner, 20);
    VIEW_IDS.put(R.id.post_details, 21);
    VIEW_IDS.put(R.id.livestream_scheduled_date, 22);
    VIEW_IDS.put(R.id.livestream_scheduled_month, 23);
    VIEW_IDS.put(R.id.livestream_scheduled_day, 24);
    VIEW_IDS.put(R.id.post_title, 25);
    VIEW_IDS.put(R.id.post_subtitle, 26);
    VIEW_IDS.put(R.id.post_author, 27);
    VIEW_IDS.put(R.id.post_body, 28);
    VIEW_IDS.put(R.id.post_view_watch_live_button, 29);
    VIEW_IDS.put(R.id.social_reactions_view, 30);
    VIEW_IDS.put(R.id.post_lower_view_container, 31);
    VIEW_IDS.put(R.id.documents_view, 32);
    VIEW_IDS.put(R.id.post_permalink_view_count_container, 33);
    VIEW_IDS.put(R.id.post_permalink, 34);
    VIEW_IDS.put(R.id.post_view_translate_button, 35);
    VIEW_IDS.put(R.id.post_categories, 36);
    VIEW_IDS.put(R.id.post_lock, 37);
    VIEW_IDS.put(R.id.post_publish_date, 38);
    VIEW_IDS.put(R.id.post_view_count, 39);
    VIEW_IDS.put(R.id.post_pinned, 40);
    VIEW_IDS.put(R.id.menu_layout, 41);
  }
  /**
   * Only bit 0x4, a full refresh, changes views here. Bits 0x1 and 0x2 record that a nested
   * binding reported a change.
   */
  private long dirtyFlags = -1L;

  public PostItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings resolves the plain views and both included bindings into one array of 42
    // entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 42, INCLUDES, VIEW_IDS));
  }
  private PostItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 reserves observable slots 0 and 1, which onFieldChange maps to the
    // discussion header binding and the share view binding.
    super(bindingComponent, root, 2
        , (android.widget.ImageButton) bindings[4]
        , (com.garlevio.android.voicestorm.customviews.DocumentsView) bindings[32]
        , (android.view.View) bindings[11]
        , (android.widget.FrameLayout) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[19]
        , (android.widget.LinearLayout) bindings[22]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[24]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[23]
        , (android.widget.LinearLayout) bindings[41]
        , (android.widget.ImageButton) bindings[5]
        , (bindings[6] != null) ? NoteViewBinding.bind((android.view.View) bindings[6]) : null
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[27]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[28]
        , (android.widget.LinearLayout) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[36]
        , (com.garlevio.android.voicestorm.customviews.CreatorView) bindings[12]
        , (android.widget.LinearLayout) bindings[21]
        , (IncludeInternalDiscussionHeaderBinding) bindings[8]
        , (com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView) bindings[14]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageButton) bindings[37]
        , (android.widget.LinearLayout) bindings[31]
        , (android.widget.RelativeLayout) bindings[17]
        , (com.garlevio.android.voicestorm.customviews.MediaView) bindings[18]
        , (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[34]
        , (android.widget.LinearLayout) bindings[33]
        , (android.widget.ImageView) bindings[40]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[20]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[38]
        , (com.garlevio.android.voicestorm.feed.QuickPollView) bindings[15]
        , (IncludeShareViewBinding) bindings[9]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[26]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[25]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[16]
        , (android.widget.LinearLayout) bindings[1]
        , (com.garlevio.android.voicestorm.customviews.PostView) bindings[10]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[39]
        , (com.garlevio.android.voicestorm.customviews.TranslateView) bindings[35]
        , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[29]
        , (com.garlevio.android.voicestorm.customviews.SocialReactionsView) bindings[30]
        );
    // Views that carry expressions or sit in the tagged part of the tree have their marker tags
    // cleared once mapping is done.
    this.actionButton.setTag(null);
    this.rootLayout.setTag(null);
    if (bindings[7] != null) {
      EmbeddedViewBinding.bind((android.view.View) bindings[7]);
    }
    this.moreButton.setTag(null);
    this.postBodyContainer.setTag(null);
    // Registers the header as contained by this binding, so its rebind requests are run through
    // this one instead of on their own.
    setContainedBinding(this.discussionHeader);
    this.postImages.setTag(null);
    setContainedBinding(this.shareView);
    this.postPoints.setTag(null);
    setRootTag(root);
    // Must come after the nested bindings are stored, because invalidateAll calls into both of
    // them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This bit covers only this binding's own views, so the nested bindings are invalidated
        // separately below.
        dirtyFlags = 0x4L;
    }
    discussionHeader.invalidateAll();
    shareView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks this binding first, then each nested one; a pending change anywhere means the item is
    // not yet up to date.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (discussionHeader.hasPendingBindings()) {
        return true;
    }
    if (shareView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The nested bindings get the same owner, so any lifecycle-aware observation in them follows
    // this item.
    super.setLifecycleOwner(lifecycleOwner);
    discussionHeader.setLifecycleOwner(lifecycleOwner);
    shareView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the discussion header binding and slot 1 the share view binding; any other slot
    // reports no change.
    switch (localFieldId) {
        case 0 :
            return onPostStateChanged((IncludeInternalDiscussionHeaderBinding) object, fieldId);
        case 1 :
            return onPostDataChanged((IncludeShareViewBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0, which signals that the whole object changed, marks this binding dirty.
   * Returning true asks ViewDataBinding to schedule a rebind.
   */
  private boolean onPostStateChanged(IncludeInternalDiscussionHeaderBinding PostState, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Same pattern as the header handler, but for the share view and using bit 0x2.
   */
  private boolean onPostDataChanged(IncludeShareViewBinding PostData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Icon sizes are reapplied only on a full refresh. Flags of 0x1 or 0x2 skip this block, since
    // 0x1 & 0x4 and 0x2 & 0x4 are both 0.
    if ((dirtyFlags & 0x4L) != 0) {
      ChannelIconBinder.setIconSize(this.actionButton, 20.0f);
      ChannelIconBinder.setIconSize(this.moreButton, 20.0f);
    }
    // The nested bindings are executed on every pass, after this binding's own views are updated.
    executeBindingsOn(discussionHeader);
    executeBindingsOn(shareView);
  }
}
