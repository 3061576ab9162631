package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/** Concrete binding for about: the text colour, when given, goes to the three texts. */
public class AboutBindingImpl extends AboutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the logo is found by id, in slot 4 of the five-slot bindings array. The three texts
    // take slots 1 to 3 and the root takes slot 0, as the constructor's casts show.
    sViewsWithIds.put(R.id.about_logo, 4);
  }

  /**
   * Bit 0x1 means the colour changed and 0x2 means rebind everything. The initial all-ones value
   * is replaced by 0x2 in the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public AboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (DsTextView) bindings[1], (ImageView) bindings[4],
        (DsTextView) bindings[2], (DsTextView) bindings[3]);
    ((View) bindings[0]).setTag(null);
    title.setTag(null);
    versionText.setTag(null);
    copyrightText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    // No variable id is handled here, so the colour can only be set through setTextColor.
    return false;
  }

  @Override
  public void setTextColor(@Nullable Integer textColor) {
    this.mTextColor = textColor;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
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
      // The flags are cleared under the lock, so a setTextColor that arrives after this point sets
      // its bit again and gets a rebind of its own.
      mDirtyFlags = 0;
    }
    Integer textColor = mTextColor;
    // The mask 0x3 covers both a colour change and a full rebind. A null colour leaves the texts'
    // current colours as they are rather than resetting them.
    if ((dirtyFlags & 0x3L) != 0 && textColor != null) {
      title.setTextColor(textColor);
      versionText.setTextColor(textColor);
      copyrightText.setTextColor(textColor);
    }
  }
}
