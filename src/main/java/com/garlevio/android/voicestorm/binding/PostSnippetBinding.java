/*
 * Data binding for the post snippet layout: a LinearLayout root holding an image and a description
 * text. mapBindings fills a three-slot array with the root at slot 0 and, through sViewsWithIds,
 * the image at slot 1 and the description at slot 2. The constructor passes the image and the text
 * up to BasePostSnippetBinding. There are no variables or observed fields, so mDirtyFlags only
 * records that a rebind was requested, and executeBindings just clears it.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public class PostSnippetBinding extends BasePostSnippetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Only bit 1 is ever set, by invalidateAll; zero means nothing is pending.
     */
    private long mDirtyFlags;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public PostSnippetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are the root and the two views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor receives a field count of 0, so there are no observed fields and
        // no change is ever handled.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every variable id and stores nothing.
        return true;
    }

    private PostSnippetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed as the description text and slot 1 as the image, following the static
        // table.
        super(bindingComponent, root, 0, (DsTextView) bindings[2], (ImageView) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the root's tag once mapping is done.
        linearLayout.setTag(null);
        setRootTag(root);
        // Overrides the all-ones start value with 1L and schedules the first rebind.
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The image goes to slot 1 and the description to slot 2; slot 0 is the root.
        sparseIntArray.put(R.id.post_snippet_image, 1);
        sparseIntArray.put(R.id.post_snippet_description, 2);
    }
}
