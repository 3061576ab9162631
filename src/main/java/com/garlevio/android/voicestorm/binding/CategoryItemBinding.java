/*
 * Shows a category's name in a list item title and drives the refresh from dirty bits. setCategory
 * stores the model, sets bit 0x1, notifies listeners of property 11 and requests a rebind, while
 * invalidateAll sets bit 0x4 for a full refresh. executeBindings takes and clears those bits, then
 * writes category.name to titleText whenever either bit is present. setVariable routes the generic
 * ids 11 and 1 to the typed setters and returns false for any other id.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public class CategoryItemBinding extends ParentCategoryBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Only slot 1, the title, carries a binding expression; the other ids listed here are
   * captured only so the base class receives them.
   */
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static
  {
    VIEW_IDS.put(R.id.parent_category_layout, 2);
    VIEW_IDS.put(R.id.parent_category_description, 3);
    VIEW_IDS.put(R.id.subscription_state_parent, 4);
    VIEW_IDS.put(R.id.sub_category_layout, 5);
  }
  /**
   * Bit 0x1 means the category changed and bit 0x4 means a full refresh. The starting value of -1
   * keeps all bits set until the constructor's invalidateAll.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final android.widget.FrameLayout rootLayout;

  public CategoryItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0, the title at 1, and the four ids above at 2 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
  }
  private CategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes the description, parent layout, title, sub-category layout and
    // subscription button in that order, which is why the slot indexes are not ascending.
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (com.garlevio.android.voicestorm.customviews.SubscriptionButton) bindings[4]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The title is the one view that gets text from an expression, so its marker tag is cleared
    // like the root's.
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // The ids are data binding variable ids: 11 is the category and 1 the position. Each cast
    // throws ClassCastException if a value of the wrong type is passed for its id.
    if (11 == variableId) {
      setCategory((DsApiCategory) variable);
    }
    else if (1 == variableId) {
      setPosition((Integer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setCategory(@Nullable DsApiCategory category) {
    this.mCategory = category;
    // The bit must be set before requestRebind so that the pass it schedules treats the title as
    // stale.
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Tells property-change listeners on this binding that property 11 changed.
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public void setPosition(@Nullable Integer position) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String category_name = null;
    com.garlevio.dsapi.v1.type.DsApiCategory category = mCategory;
    // Mask 0x5 joins the category bit and the full-refresh bit. After setCategory the flags are
    // 0x1, and after invalidateAll they are 0x4; both 0x1 & 0x5 and 0x4 & 0x5 are nonzero, so
    // either case rereads the name.
    if ((dirtyFlags & 0x5L) != 0) {
        // A null category leaves the name null, which clears the title text.
        if (category != null) {
          // read category.name
          category_name = category.name;
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // TextViewBindingAdapter.setText skips the write when the text has not changed, which avoids
      // a needless relayout on repeated passes.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, category_name);
    }
  }
}
