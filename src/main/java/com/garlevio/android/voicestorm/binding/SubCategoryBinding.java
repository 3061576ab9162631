/*
 * Binds a category's name into a subcategory row, while its other views are only located by id.
 * setCategory stores the category, sets bit 0x1, notifies id 11 and requests a rebind.
 * invalidateAll sets 0x2. executeBindings copies and clears the flags, then writes the name when
 * either bit is set.
 */
package com.garlevio.android.voicestorm.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class SubCategoryBinding extends SubCategoryBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Four views without expressions are found by id at indexes 2 through 5. The category name
        // at index 1 comes from its tag, and index 0 is the root.
        sViewsWithIds.put(R.id.line_top, 2);
        sViewsWithIds.put(R.id.sub_category_layout, 3);
        sViewsWithIds.put(R.id.sub_category_description, 4);
        sViewsWithIds.put(R.id.subscription_state_sub, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public SubCategoryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The size of 6 covers indexes 0 through 5, which the private constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SubCategoryBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, @Nullable Object[] bindings) {
        // Index 2 is the top line, 4 the description, 3 the inner layout, 1 the category name and
        // 5 the subscription button.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.SubscriptionButton) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.categoryName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit named in the flag mapping at the end of the class.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategory Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies id 11, the same id that setVariable routes to this setter.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 11 is accepted. A value that is not a DsApiCategory throws ClassCastException at
        // the cast.
        if (11 == variableId) {
            setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setCategory call during this pass sets
            // bit 0x1 again and triggers another pass.
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiCategory category = mCategory;
        java.lang.String categoryName = null;

        // Both checks use 0x3, so either setCategory or invalidateAll leads to setText. For
        // example, right after construction the flags are 0x2 with no category, so the name is
        // null and the text is cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                // read category.name
                categoryName = ((category != null) ? category.name : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The this. prefix is needed because the local String categoryName shadows the view
            // field of the same name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, categoryName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): null
    flag mapping end*/
}
