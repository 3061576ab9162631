/*
 * Fills a broadcast list row from five values that can be set in any order. Each setter stores its
 * value, ORs in its own dirty bit and requests a rebind. executeBindings later copies and clears
 * the bits under the lock and rewrites only the views whose inputs changed. invalidateAll sets
 * only the full-rebind bit, and every view's mask includes it, so the constructor's call makes the
 * first pass write all four views. setVariable rejects every id, so values arrive only through the
 * typed setters.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.android.voicestorm.util.Utilities;

import java.util.Date;

/**
 * Binding for item_manager_broadcast, a row of the manager's sent broadcasts: headline, sender,
 * sent date (formatted by the fragment) and a "has links" note.
 */
public class BroadcastItemBinding extends ViewDataBinding {
  private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
  static {
    // Slots 1 and 2 hold the avatar and priority icon, found by id. Slots 0 and 3 to 6 are the
    // root and the text views, which makes the seven slots passed to mapBindings.
    viewIds.put(R.id.broadcast_item_avatar, 1);
    viewIds.put(R.id.broadcast_item_priority, 2);
  }

  @NonNull public final LinearLayout itemContainer;
  @NonNull public final ImageView avatar;
  @NonNull public final ImageView priorityIcon;
  @NonNull private final DsTextView headlineText;
  @NonNull private final DsTextView senderText;
  @NonNull private final DsTextView dateText;
  @NonNull private final DsTextView linksText;

  private ManagerBroadcastFragment fragment;
  private DsApiBroadcastInfo broadcast;
  private DsApiUserOverview sender;
  private Date sentDate;
  private boolean hasLinks;

  // 0x1 fragment, 0x2 broadcast, 0x4 sender, 0x8 sent date, 0x10 has links, 0x20 full rebind
  private long mDirtyFlags = -1L;

  public BroadcastItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIds));
  }

  private BroadcastItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    itemContainer = (LinearLayout) bindings[0];
    avatar = (ImageView) bindings[1];
    priorityIcon = (ImageView) bindings[2];
    headlineText = (DsTextView) bindings[3];
    senderText = (DsTextView) bindings[4];
    dateText = (DsTextView) bindings[5];
    linksText = (DsTextView) bindings[6];
    itemContainer.setTag(null);
    headlineText.setTag(null);
    senderText.setTag(null);
    dateText.setTag(null);
    linksText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static BroadcastItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed and nothing is attached, so the caller must add the root view itself.
    return DataBindingUtil.inflate(inflater, R.layout.item_manager_broadcast, null, false, DataBindingUtil.getDefaultComponent());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /**
   * Used by every setter. The bit is ORed in under the lock so that concurrent setters add up,
   * then a rebind is scheduled outside the lock.
   */
  private void dirty(long flag) {
    synchronized (this) {
      mDirtyFlags |= flag;
    }
    super.requestRebind();
  }

  public void setManagerBroadcastFragment(@Nullable ManagerBroadcastFragment fragment) {
    this.fragment = fragment;
    dirty(0x1L);
  }

  public void setBroadcast(@Nullable DsApiBroadcastInfo broadcast) {
    this.broadcast = broadcast;
    dirty(0x2L);
  }

  public void setSender(@Nullable DsApiUserOverview sender) {
    this.sender = sender;
    dirty(0x4L);
  }

  public void setSentDate(@Nullable Date sentDate) {
    this.sentDate = sentDate;
    dirty(0x8L);
  }

  public void setHasLinks(boolean hasLinks) {
    this.hasLinks = hasLinks;
    dirty(0x10L);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each mask is the view's input bits plus 0x20; for example, 0x22 is broadcast plus full
    // rebind. A null broadcast clears the headline, and otherwise the headline goes through
    // Utilities.fromHtml.
    if ((dirtyFlags & 0x22L) != 0) {
      TextViewBindingAdapter.setText(headlineText, broadcast == null ? null : Utilities.fromHtml(broadcast.headline));
    }
    if ((dirtyFlags & 0x24L) != 0) {
      TextViewBindingAdapter.setText(senderText, sender == null ? null : ApiResponses.getDisplayName(getRoot().getContext(), sender));
    }
    // 0x29 is fragment 0x1 plus sent date 0x8 plus full rebind 0x20, because the text depends on
    // both values. With no fragment, the date text is cleared even if a date is set. A null date
    // is passed to formatDate unchanged.
    if ((dirtyFlags & 0x29L) != 0) {
      TextViewBindingAdapter.setText(dateText, fragment == null ? null : fragment.formatDate(sentDate));
    }
    // hasLinks starts false, so the note stays GONE and takes no space until setHasLinks(true) is
    // called.
    if ((dirtyFlags & 0x30L) != 0) {
      linksText.setVisibility(hasLinks ? View.VISIBLE : View.GONE);
    }
  }
}
