/*
 * Binds one category row, made of a check box and a name label inside a ConstraintLayout, from a
 * category overview and a selection view model. Each setter stores its variable, sets a dirty bit
 * and requests a rebind. executeBindings then takes and clears the bits under the lock and updates
 * only the views those bits touch. The checked state comes from an ObservableBoolean that the view
 * model returns for the category id; it is registered so that its changes mark the row dirty
 * again. Taps come back through onCategoryCheckedChanged, which writes the new state into the view
 * model for the same id.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.generated.callback.CategoryCheckAdapter;
import com.garlevio.android.voicestorm.submit.model.CategorySelectViewModel;
import com.garlevio.android.voicestorm.util.Utilities;

public class CategorySelectBinding extends CategorySelectBindingBase implements CategoryCheckAdapter.CategoryCheckListener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = null;
  /**
   * One listener is built in the constructor and attached only when the full-invalidate bit is
   * set, so the same instance serves for the life of the binding.
   */
  @Nullable
  private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
  /**
   * Bits: 0x1 means the selected observable changed, 0x2 that categoryOverview was set, 0x4 that
   * submitCategory was set, and 0x8 a full invalidate; -1 keeps everything dirty until
   * invalidateAll runs.
   */
  private long dirtyFlags = -1;
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public CategorySelectBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull final View root) {
    // viewsWithIds is null, so all three slots are filled from binding tags: the root at 0, the
    // name label at 1 and the check box at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
  }
  private CategorySelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.checkBox.setTag(null);
    this.nameText.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    this.checkedChangeListener = new CategoryCheckAdapter(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x8 is set here, but every mask that executeBindings tests (0xf, 0xa and 0x8)
        // includes it, so one full invalidate refreshes every view and attaches the listener.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 11 and 75 select the overview and the view model; any other id leaves both untouched and
    // returns false.
    if (11 == variableId) {
      setCategoryOverview((com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview) variable);
    }
    else if (75 == variableId) {
      setSubmitCategory((CategorySelectViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCategoryOverview(@androidx.annotation.Nullable com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview CategoryOverview) {
    this.categoryOverview = CategoryOverview;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setSubmitCategory(@androidx.annotation.Nullable CategorySelectViewModel SubmitCategory) {
    this.submitCategory = SubmitCategory;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onEnabledChanged(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
    // field id 0 stands for a change of the whole observable
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      // Returning true tells the base class that this change needs a rebind; any other field id is
      // ignored.
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a setter that runs during this pass
      // sets fresh bits and schedules another pass, and its change is not lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean categoryOverviewIsUserSelectable = false;
    java.lang.String categoryOverviewName = null;
    int colorGray700 = 0;
    long categoryOverviewId = 0;
    int rootLayoutPaddingStart = 0;
    boolean categoryOverviewHasParent = false;
    long categoryOverviewParentCategoryId = 0;
    CategorySelectViewModel submitCategory = this.submitCategory;
    com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview categoryOverview = this.categoryOverview;
    boolean submitCategorySelectedValue = false;
    ObservableBoolean submitCategorySelected = null;

    if ((dirtyFlags & 0xfL) != 0) {

        // Mask 0xa runs this block when the overview was set or on a full invalidate, and skips it
        // when only the view model or its observable changed.
        if ((dirtyFlags & 0xaL) != 0) {
            // read categoryOverview.isUserSelectable
            categoryOverviewIsUserSelectable = (categoryOverview != null) ? categoryOverview.isUserSelectable : false;
            // read categoryOverview.name
            categoryOverviewName = (categoryOverview != null) ? categoryOverview.name : null;
            // read categoryOverview.parentCategoryId
            categoryOverviewParentCategoryId = (categoryOverview != null) ? categoryOverview.parentCategoryId : 0;

            if(categoryOverviewIsUserSelectable) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }

            // read categoryOverview.isUserSelectable ? @color/primary_black : @color/primary_gray
            colorGray700 = androidx.databinding.ViewDataBinding.getColorFromResource(nameText, categoryOverviewIsUserSelectable ? R.color.primary_black : R.color.primary_gray);
            // read categoryOverview.parentCategoryId > 0
            categoryOverviewHasParent = categoryOverviewParentCategoryId > 0;
            // For the start padding set below: parentCategoryId 5 gives 16dp converted through
            // Utilities.dpToPx, while 0, a negative id or a null overview gives 0.
            if((dirtyFlags & 0xaL) != 0) {
                if(categoryOverviewHasParent) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read categoryOverview.parentCategoryId > 0 ? 16dp : 0
            rootLayoutPaddingStart = categoryOverviewHasParent ? Utilities.dpToPx(this.getRoot().getContext(), 16f) : 0;
        }

        // read categoryOverview.id
        categoryOverviewId = (categoryOverview != null) ? categoryOverview.id : 0;
        // With a null overview the id defaults to 0; with a null view model nothing is fetched and
        // submitCategorySelected stays null.
        if (submitCategory != null) {
            // read submitCategory.getCategorySelected(categoryOverview.id)
            submitCategorySelected = submitCategory.getCategorySelected(categoryOverviewId);
        }
        // Registers the observable in slot 0, replacing any earlier one, so its later changes
        // reach onFieldChange with local id 0.
        updateRegistration(0, submitCategorySelected);

        // With no observable the check box is set unchecked.
        if (submitCategorySelected != null) {
            submitCategorySelectedValue = submitCategorySelected.get();
        }
    }
    // The checked state is pushed on any dirty bit, because it depends on both variables and on
    // the observable.
    if ((dirtyFlags & 0xfL) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.checkBox, submitCategorySelectedValue);
    }
    // A null overview reads isUserSelectable as false, so the label turns gray and
    // ChannelIconBinder receives false.
    if ((dirtyFlags & 0xaL) != 0) {
        ChannelIconBinder.setSelectable(this.checkBox, categoryOverviewIsUserSelectable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, categoryOverviewName);
            nameText.setTextColor(colorGray700);
            ViewBindingAdapter.setPaddingStart(this.rootLayout, rootLayoutPaddingStart);
    }
    if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)checkedChangeListener, (androidx.databinding.InverseBindingListener)null);
    }
  }

  @Override
  public final void onCategoryCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
    // localize variables for thread safety
    // categoryOverview != null
    boolean categoryOverviewJavaLangObjectNull = false;
    // categoryOverview
    com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview categoryOverview = this.categoryOverview;
    // submitCategory != null
    boolean submitCategoryJavaLangObjectNull = false;
    // submitCategory
    CategorySelectViewModel submitCategory = this.submitCategory;



    submitCategoryJavaLangObjectNull = (submitCategory) != (null);
    categoryOverviewJavaLangObjectNull = (categoryOverview) != (null);
    // The tap is dropped when either the view model or the overview is missing; otherwise the new
    // checked value is stored under the overview's id.
    if (submitCategoryJavaLangObjectNull && categoryOverviewJavaLangObjectNull) {

        submitCategory.setCategorySelected(categoryOverview.id, callbackArg_1);
    }
  }

}
