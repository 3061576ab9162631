package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

import com.dsg.mobile.dsgconnect.R;

/**
 * Header binding with a title and a see-all button. The root LinearLayout is exposed as container.
 */
public class SeeAllHeaderBinding extends BaseSeeAllHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private long mDirtyFlags;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public SeeAllHeaderBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 3 slots: container at 0, title at 1 and see_all at 2.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // No variables are declared, so every id is accepted.
        return true;
    }

    private SeeAllHeaderBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[0], (Button) objArr[2], (DsTextView) objArr[1]);
        this.mDirtyFlags = -1L;
        // container is the root from slot 0, so its tag is cleared like any bound root.
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // This id comes from a different R class than see_all. Both ids must match views in this
        // layout, or their slots stay empty.
        sparseIntArray.put(R.id.title, 1);
        sparseIntArray.put(R.id.see_all, 2);
    }
}
