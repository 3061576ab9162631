/*
 * Binds the share-more row, a LinearLayout root with an icon and a text view found by id. It has
 * no variables and no observed fields, so its binding cycle only sets and clears a single dirty
 * bit.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ShareMoreBinding extends ShareMoreBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    
    static {
        includedLayouts = null;
        // The icon and the text take slots 1 and 2. Slot 0 is the root.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.share_more_icon, 1);
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.share_more_text, 2);
    }

    /**
     * Starts as -1 so everything counts as dirty until the constructor's invalidateAll sets 0x1.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    public ShareMoreBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, covering indices 0 through 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }
    private ShareMoreBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // No observable fields are watched, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        // The root layout is not a base-class field, so it is kept here and its lookup tag is
        // cleared.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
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
        // With no variables declared, every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass. Afterwards hasPendingBindings returns false until
        // the next invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
