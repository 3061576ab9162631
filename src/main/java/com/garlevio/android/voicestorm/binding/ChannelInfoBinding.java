/*
 * Binds a layout that shows a channel's provider, user and authentication state in three text
 * views under a LinearLayout root, with no bound variables. The views are collected once into a
 * four-slot array and handed to the base class; dirtyFlags only records whether a rebind is
 * pending, because executeBindings clears it without touching any view.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dsg.mobile.dsgconnect.R;

public class ChannelInfoBinding extends BaseChannelInfoBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // These ids fill slots 1 to 3; slot 0 is the root layout, which is kept in rootLayout here
    // rather than passed to the base class.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.channel_provider, 1);
    viewIdMap.put(R.id.channel_user, 2);
    viewIdMap.put(R.id.channel_authenticated, 3);
  }
  @NonNull
  private final LinearLayout rootLayout;

  public ChannelInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }
  private ChannelInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order differs from slot order: authenticated (slot 3) comes first, then provider
    // (slot 1) and user (slot 2).
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every id is reported as set, though nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  private  long dirtyFlags = 0xffffffffffffffffL;
}
