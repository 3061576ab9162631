/*
 * Fills a user row from four values set through setters. The display name goes to the title and
 * the subtitle to the subtitle view, which hides when there is none. The images map and user id
 * together drive the avatar load through ChannelIconBinder. Each tracked setter stores its value
 * and ORs a bit into mDirtyFlags before requesting a rebind. executeBindings takes and clears the
 * flags, then updates only the views whose inputs changed. setPosition stores its value without
 * marking anything dirty.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.Map;

/**
 * Concrete binding for item_user: the member's name, the subtitle and the round avatar picked
 * from the images (the user id keys the cached picture).
 */
public class ItemUserBindingImpl extends ItemUserBinding {
  @NonNull
  private final LinearLayout rootLayout;

  // 0x1 display name, 0x2 images, 0x4 subtitle, 0x8 user id, 0x10 full rebind
  private long mDirtyFlags = -1L;

  public ItemUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Root in slot 0, image in 1, title in 2 and subtitle in 3, with no id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private ItemUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are positional: the title (slot 2) comes before the image (slot 1), then the
    // subtitle (slot 3).
    super(bindingComponent, root, 0
        , (DsTextView) bindings[2]
        , (ImageView) bindings[1]
        , (DsTextView) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.imageView.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x10 is in every mask checked in executeBindings, so a full pass refreshes title, subtitle
      // and avatar.
      mDirtyFlags = 0x10L;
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
   * Shared by the four tracked setters. It ORs the bit under the lock, so bits from several
   * setters accumulate until the next pass reads them.
   */
  private void dirty(long flag) {
    synchronized (this) {
      mDirtyFlags |= flag;
    }
    super.requestRebind();
  }

  @Override
  public void setDisplayName(@Nullable String displayName) {
    this.displayName = displayName;
    dirty(0x1L);
  }

  @Override
  public void setImages(@Nullable Map<String, DsApiImageInfo> images) {
    this.images = images;
    dirty(0x2L);
  }

  /** The row's position is not shown. */
  @Override
  public void setPosition(int position) {
    // There is no dirty call here, so this setter schedules no pass.
    this.position = position;
  }

  @Override
  public void setSubtitle(@Nullable String subtitle) {
    this.subtitle = subtitle;
    dirty(0x4L);
  }

  @Override
  public void setUserId(long userId) {
    this.userId = userId;
    dirty(0x8L);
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
    // 0x11 covers a display name change or a full rebind.
    if ((dirtyFlags & 0x11L) != 0) {
      TextViewBindingAdapter.setText(titleText, displayName);
    }
    // 0x14 covers a subtitle change or a full rebind. A null subtitle also hides the view.
    if ((dirtyFlags & 0x14L) != 0) {
      TextViewBindingAdapter.setText(subtitleText, subtitle);
      subtitleText.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }
    // 0x1A covers images (0x2), user id (0x8) or a full rebind (0x10). For example, setUserId
    // alone sets 0x8, and 0x8 & 0x1A is nonzero, so only the avatar reloads while the title and
    // subtitle stay as they are.
    if ((dirtyFlags & 0x1AL) != 0) {
      ChannelIconBinder.loadImage(imageView, images, "drawable/ic_user", null, userId, false, "circle", 0);
    }
  }
}
