/*
 * Data binding for the registration header: the constructor maps the title and the helper
 * container into slots and schedules a pass; setTitle and setTitleResId store a value, mark bit
 * 0x1 and request a rebind. executeBindings then copies the chosen title into the title view, so
 * title changes reach the screen only through that pass.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Binding for registration_layout: a title over login_helper_container. The title shows the text
 * when one is set, else the string of titleResId.
 */
public class RegistrationLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the container is mapped by id; the title in slot 1 is not listed, so mapBindings has to
    // fill that slot from a binding tag on the view, and the cast at construction depends on it.
    sViewsWithIds.put(R.id.login_helper_container, 2);
  }

  @NonNull
  public final DsTextView titleText;
  @NonNull
  public final FrameLayout loginHelperContainer;
  private int mTitleResId;
  @Nullable
  private String mTitle;
  private long mDirtyFlags = -1L;

  public RegistrationLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: root at 0, title at 1, container at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private RegistrationLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    titleText = (DsTextView) bindings[1];
    // Clearing the tag after mapping leaves the view's plain tag free.
    titleText.setTag(null);
    loginHelperContainer = (FrameLayout) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static RegistrationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.registration_layout, root, attachToRoot);
  }

  public void setTitleResId(int titleResId) {
    mTitleResId = titleResId;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  public void setTitle(@Nullable String title) {
    mTitle = title;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // Every setter and invalidateAll use the same bit, so any change rewrites the title. A
    // non-null title wins even when titleResId is set; with title null and titleResId 0 the view
    // keeps its current text. For example, titleResId set and setTitle(null) shows the resource
    // string.
    if ((dirtyFlags & 0x1L) != 0) {
      if (mTitle != null) {
        titleText.setText(mTitle);
      } else if (mTitleResId != 0) {
        titleText.setText(mTitleResId);
      }
    }
  }
}
