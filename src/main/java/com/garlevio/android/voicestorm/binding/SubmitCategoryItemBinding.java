/*
 * Binds one category row in the submit flow: a check control and a text view under a
 * ConstraintLayout, driven by a DsApiCategory and a SubmitCategoriesFragment. Setting either
 * variable marks a dirty bit and requests a rebind. executeBindings then updates the text, color,
 * indent and selectability from the category, and attaches the checked-change listener only on a
 * full rebind. When the user toggles the check, that listener calls onCategoryCheckedChanged,
 * which reports the category id and the new state to the fragment. Bit 1 marks the fragment, bit 2
 * the category and bit 4 a full rebind.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.generated.callback.CategoryCheckAdapter;
import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public class SubmitCategoryItemBinding extends BaseSubmitCategoryItemBinding implements CategoryCheckAdapter.CategoryCheckListener {
    /**
     * executeBindings reads and clears it together under the lock, so a setter that runs during a
     * pass marks work for the next pass.
     */
    private long mDirtyFlags;

    @Nullable
    private final CompoundButton.OnCheckedChangeListener mboundView2androidCheckedAttrChanged;

    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public SubmitCategoryItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j2;
        String str;
        int i2;
        int i3;
        synchronized (this) {
            // The snapshot is taken and the field cleared in one locked step.
            j2 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The category is copied to a local so the whole pass works on one value.
        DsApiCategory dsApiCategory = this.mCategory;
        int i4 = 0;
        // Category changed or a full rebind was requested
        if ((j2 & 6) != 0) {
            boolean z;
            boolean hasParent;
            if (dsApiCategory != null) {
                z = dsApiCategory.isUserSelectable;
                str = dsApiCategory.name;
                // A parentCategoryId of 0 or less counts as a top-level category.
                hasParent = dsApiCategory.parentCategoryId > 0;
            } else {
                str = null;
                z = false;
                hasParent = false;
            }
            if ((j2 & 6) != 0) {
                j2 = z ? j2 | 64 : j2 | 32;
            }
            // Light grey text for categories the user cannot select
            i2 = z ? -570425344 : -556608814;
            if ((j2 & 6) != 0) {
                j2 = hasParent ? j2 | 16 : j2 | 8;
            }
            // Indent child categories
            if (hasParent) {
                // Example: parentCategoryId 7 gives hasParent true, so the start padding is 16 dp
                // converted to pixels for this context; a top-level category keeps 0.
                i4 = Utilities.dpToPx(getRoot().getContext(), 16.0f);
            }
            int i5 = i4;
            // i4 is reused from here: it holds 1 for a selectable category and 0 otherwise, while
            // the indent moves to i3.
            i4 = z ? 1 : 0;
            i3 = i5;
        } else {
            // These defaults are never applied, because the view update below is guarded by the
            // same mask.
            str = null;
            i2 = 0;
            i3 = 0;
        }
        if ((j2 & 6) != 0) {
            // A null category yields null text, no indent and a non-selectable control.
            ChannelIconBinder.setSelectable(this.mboundView1, i4 != 0);
            ViewBindingAdapter.setPaddingStart(this.mboundView2, i3);
            TextViewBindingAdapter.setText(this.mboundView2, str);
            this.mboundView2.setTextColor(i2);
        }
        if ((j2 & 4) != 0) {
            // Runs only under bit 4, so the listener is installed on the first rebind and after
            // invalidateAll, but not on every category change.
            CompoundButtonBindingAdapter.setListeners(this.mboundView1, this.mboundView2androidCheckedAttrChanged, null);
        }
    }

    @Override // com.garlevio.android.voicestorm.generated.callback.CategoryCheckAdapter.CategoryCheckListener
    public final void onCategoryCheckedChanged(int i2, CompoundButton compoundButton, boolean z) {
        SubmitCategoriesFragment submitCategoriesFragment = this.mFragment;
        DsApiCategory dsApiCategory = this.mCategory;
        boolean z2 = submitCategoriesFragment != null;
        if (z2 && (dsApiCategory != null ? 1 : 0) != 0) {
            submitCategoriesFragment.setCategoryChecked(dsApiCategory.id, z);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned, replacing the -1 start value and any pending variable bits;
            // bit 4 alone passes both masks in executeBindings.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override // com.garlevio.android.voicestorm.binding.BaseSubmitCategoryItemBinding
    public void setCategory(@Nullable DsApiCategory dsApiCategory) {
        this.mCategory = dsApiCategory;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // 11 is the id that setVariable routes to setCategory; observers are notified before the
        // rebind is requested.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override // com.garlevio.android.voicestorm.binding.BaseSubmitCategoryItemBinding
    public void setFragment(@Nullable SubmitCategoriesFragment submitCategoriesFragment) {
        this.mFragment = submitCategoriesFragment;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 29 is the id that setVariable routes to setFragment.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // 29 goes to setFragment and 11 to setCategory; any other id returns false. A value of the
        // wrong type fails at the cast.
        if (29 == i2) {
            setFragment((SubmitCategoriesFragment) obj);
        } else if (11 != i2) {
            return false;
        } else {
            setCategory((DsApiCategory) obj);
        }
        return true;
    }

    private SubmitCategoryItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // A field count of 0 means no observed fields; objArr[2] is passed as the CheckBox and
        // objArr[1] as the AppCompatTextView.
        super(dataBindingComponent, view, 0, (CheckBox) objArr[2], (AppCompatTextView) objArr[1]);
        this.mDirtyFlags = -1L;
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        // Created before invalidateAll, so the listener exists by the time the first rebind
        // installs it.
        this.mboundView2androidCheckedAttrChanged = new CategoryCheckAdapter(this, 1);
        invalidateAll();
    }
}
