/*
 * Binds one discussion comment row. Each of the three typed setters stores its value, sets one bit
 * in a dirty mask and requests a rebind; executeBindings later reads and clears that mask and
 * refreshes only the views whose inputs changed. The item and listener go onto the four action
 * views as a tag and a click handler, and the theme colour goes onto the three action texts.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.google.android.material.card.MaterialCardView;

/**
 * Concrete binding of item_comment: the like, reply, replies and likes-count views carry the item
 * as their tag and call the listener; the theme colour tints the action texts.
 */
public class CommentItemBindingImpl extends CommentItemBinding {
  /**
   * Maps each view id to its slot in the array mapBindings fills. Slot 0 is kept for the root, so
   * the 20 ids take slots 1 to 20.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    int[] ids = {R.id.comment_avatar, R.id.comment_bubble, R.id.comment_content, R.id.comment_text,
        R.id.comment_message_background, R.id.comment_message_icon, R.id.comment_message_text, R.id.comment_footer,
        R.id.comment_actions, R.id.comment_like_button, R.id.comment_like_reply_separator, R.id.comment_reply_button,
        R.id.comment_date, R.id.comment_edited_separator, R.id.comment_edited_label, R.id.comment_likes_count_layout,
        R.id.comment_like_icon_layout, R.id.comment_like_icon, R.id.comment_likes_count, R.id.comment_show_replies};
    // The position in ids sets the slot, so reordering the list changes which view lands in each
    // super constructor argument.
    for (int i = 0; i < ids.length; i++) {
      sViewsWithIds.put(ids[i], i + 1);
    }
  }

  // bits: 0x1 item, 0x2 listener, 0x4 themeColor, 0x8 full rebind
  private long mDirtyFlags = -1L;

  public CommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 21 slots: the root plus the 20 mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
  }

  private CommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] b) {
    // The casts must follow the slot order of the id table. For example, b[1] is comment_avatar as
    // an ImageView and b[20] is comment_show_replies as a TextView.
    super(bindingComponent, root, 0, (ImageView) b[1], (View) b[2], (View) b[3], (TextView) b[4], (View) b[5],
        (ImageView) b[6], (TextView) b[7], (View) b[8], (View) b[9], (TextView) b[10], (View) b[11], (TextView) b[12],
        (TextView) b[13], (View) b[14], (TextView) b[15], (View) b[16], (MaterialCardView) b[17], (ImageView) b[18],
        (TextView) b[19], (TextView) b[20]);
    ((View) b[0]).setTag(null);
    setRootTag(root);
    // Schedules the first full pass so the views get their tags, listeners and colours.
    invalidateAll();
  }

  @Override public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs. Bit 0x8 alone makes every branch of executeBindings run, because
      // each of its masks includes 0x8.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * Accepts no variable id, so generic callers get false; values arrive only through the typed
   * setters.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override public void setItem(@Nullable DsApiDiscussionComment item) {
    mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override public void setListener(@Nullable CommentViewHolder.CommentActionListener listener) {
    mListener = listener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override public void setThemeColor(int themeColor) {
    mThemeColor = themeColor;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    requestRebind();
  }

  /**
   * No observable fields are tracked, so changes inside an item show up only after setItem is
   * called again.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override protected void executeBindings() {
    long dirtyFlags;
    // Snapshot and clear under the lock, so a setter that runs during this pass sets its bit for
    // the next pass instead of having it wiped.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View[] actions = {likeButton, replyButton, showRepliesText, likesCountLayout};
    // 0x9 means item or full rebind. For example, after only setListener the mask is 0x2 and the
    // tags are left as they were.
    if ((dirtyFlags & 0x9L) != 0) {
      for (View v : actions) {
        v.setTag(mItem);
      }
    }
    // 0xa means listener or full rebind. A null listener removes the click handlers rather than
    // leaving the old ones in place.
    if ((dirtyFlags & 0xaL) != 0) {
      CommentViewHolder.CommentActionListener l = mListener;
      likeButton.setOnClickListener(l == null ? null : l::onLikeClick);
      replyButton.setOnClickListener(l == null ? null : l::onReplyClick);
      showRepliesText.setOnClickListener(l == null ? null : l::onShowRepliesClick);
      likesCountLayout.setOnClickListener(l == null ? null : l::onLikesCountClick);
    }
    // 0xc means theme colour or full rebind; likesCountLayout is not tinted.
    if ((dirtyFlags & 0xcL) != 0) {
      likeButton.setTextColor(mThemeColor);
      replyButton.setTextColor(mThemeColor);
      showRepliesText.setTextColor(mThemeColor);
    }
  }
}
