/*
 * Binds one nav tab from a NavItem. The item's observable colour tints the icon and label, and its
 * observable badge text fills and shows or hides the badge. The item itself supplies the icon,
 * label and root tag. setItem sets the item bit, and observable changes arrive through
 * onFieldChange and set the colour or badge bit. executeBindings takes and clears the flags under
 * the lock, then runs only the sections whose masks intersect them.
 */
package com.garlevio.android.voicestorm.binding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.activity.NavigationActivity;

/**
 * Concrete binding for item_nav_menu_view. It watches the item's colour (local field 0) and badge
 * text (local field 1), so a selection or a new unread count repaints the tab.
 */
public class ItemNavMenuViewBindingImpl extends ItemNavMenuViewBinding {
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final ImageView iconView;
  @NonNull
  private final TextView labelView;
  @NonNull
  private final TextView badgeView;

  // 0x1 colour changed, 0x2 badge changed, 0x4 item replaced, 0x8 full rebind
  private long mDirtyFlags = -1L;

  public ItemNavMenuViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots with the root first, and no included layouts or id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private ItemNavMenuViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 reserves the two registration slots that updateRegistration uses in executeBindings.
    super(bindingComponent, root, 2);
    this.rootLayout = (LinearLayout) bindings[0];
    this.iconView = (ImageView) bindings[1];
    this.iconView.setTag(null);
    this.labelView = (TextView) bindings[2];
    this.labelView.setTag(null);
    this.badgeView = (TextView) bindings[3];
    this.badgeView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 alone is enough, because every section mask (0xD, 0xE, 0xC) contains it, so a full
      // pass refreshes colour, badge and item parts.
      mDirtyFlags = 0x8L;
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

  @Override
  public void setItem(@Nullable NavigationActivity.NavItem item) {
    this.mItem = item;
    synchronized (this) {
      // 0x4 is in all three masks as well. A new item brings new observables to register plus a
      // new icon, label and tag.
      mDirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only fieldId 0 is handled. Any other id returns false and leaves the flags untouched.
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      // Local field 0 sets the colour bit and any other sets the badge bit. For example, a badge
      // change sets 0x2: 0x2 & 0xE is nonzero, so the badge section runs, while 0x2 & 0xD and 0x2
      // & 0xC are zero, so colour and item are skipped.
      mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
    }
    // true tells the framework the change needs a rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and zeroing the flags under the lock means a change arriving during the pass sets
      // fresh bits and leads to another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NavigationActivity.NavItem item = mItem;
    ObservableField<Integer> colorState = item == null ? null : item.colorState;
    ObservableField<String> badgeText = item == null ? null : item.badgeText;
    // Runs for a colour change, a new item or a full rebind (0x1, 0x4 or 0x8).
    if ((dirtyFlags & 0xDL) != 0) {
      // Re-registering slot 0 moves the listener to the current item's colorState, or drops it
      // when the item is null.
      updateRegistration(0, colorState);
      Integer color = colorState == null ? null : colorState.get();
      // A null colour leaves the earlier tint and text colour as they were.
      if (color != null) {
        iconView.setImageTintList(ColorStateList.valueOf(color));
        labelView.setTextColor(color);
      }
    }
    if ((dirtyFlags & 0xEL) != 0) {
      updateRegistration(1, badgeText);
      String badge = badgeText == null ? null : badgeText.get();
      TextViewBindingAdapter.setText(badgeView, badge);
      // A null badge hides the view, and any non-null text shows it.
      badgeView.setVisibility(badge == null ? View.GONE : View.VISIBLE);
    }
    // Only a new item or a full rebind touches the icon, label and tag, since neither observable
    // feeds them.
    if ((dirtyFlags & 0xCL) != 0) {
      rootLayout.setTag(item);
      iconView.setImageDrawable(item == null ? null : item.icon);
      TextViewBindingAdapter.setText(labelView, item == null ? null : item.label);
    }
  }
}
