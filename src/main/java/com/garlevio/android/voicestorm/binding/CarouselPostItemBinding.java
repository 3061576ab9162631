/*
 * Concrete data-binding class for a carousel post item: a LinearLayout root holding an image
 * thumbnail and a title. Construction maps the view tree once into an array, passes the three
 * views to the parent and tags the root. It then requests a first rebind. The dirty-flag field
 * tracks whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dscore.ui.components.DsTextView;

public class CarouselPostItemBinding extends PostCarouselItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are slots in the array mapBindings fills: slot 0 is the root, 1 the
        // thumbnail and 2 the title, matching the casts in the private constructor.
        sViewsWithIds.put(R.id.carousel_image_thumbnail, 1);
        sViewsWithIds.put(R.id.carousel_post_title, 2);
    }

    /**
     * Starts at -1 so the binding reports pending work even before the constructor's invalidateAll
     * sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public CarouselPostItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size, meaning the root plus the two ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CarouselPostItemBinding(DataBindingComponent bindingComponent,
                                    View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (PostImageThumbnail) bindings[1], (DsTextView) bindings[2]);
        this.container.setTag(null);

        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind, so executeBindings runs once
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero local fields, so there is no observed field whose change
        // should request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // This layout has no binding expressions, so running the bindings only marks the
            // binding clean for hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
}
