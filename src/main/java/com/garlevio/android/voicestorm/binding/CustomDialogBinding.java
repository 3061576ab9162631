/*
 * Binds the custom dialog layout: six view slots are mapped from the root, five go to
 * CustomDialogBindingBase (image, message, the two buttons and title) and the root LinearLayout is
 * kept here. Construction sets the dirty bit and requests a rebind. The next executeBindings pass
 * calls ChannelIconBinder.setRadius on the secondary button with 20f. Later passes repeat that
 * only after invalidateAll sets the bit again.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;

public class CustomDialogBinding extends CustomDialogBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 come from view IDs; slot 1, the secondary button, has no ID entry and is
        // located by its layout tag, which the constructor clears.
        sViewsWithIds.put(R.id.custom_dialog_image_view, 2);
        sViewsWithIds.put(R.id.custom_dialog_title_view, 3);
        sViewsWithIds.put(R.id.custom_dialog_message_view, 4);
        sViewsWithIds.put(R.id.custom_dialog_positive_button, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;

    private long mDirtyFlags = -1L;

    public CustomDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, the tagged secondary button at 1 and the four ID-mapped views at
        // 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CustomDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the superclass parameter order: image 2, message 4, secondary
        // button 1, positive button 5, title 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            );
        this.secondaryButton.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        // Here root is the constructor parameter, not the field; setRootTag attaches this binding
        // to the inflated view tree.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
            // Reading and clearing together under the lock keeps a concurrent invalidateAll from
            // being swallowed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // Runs only when bit 0x1 is set, which holds on the first pass after construction
                // and after each invalidateAll.
                ChannelIconBinder.setRadius(this.secondaryButton, 20f);
        }
    }
}
