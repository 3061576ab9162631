/*
 * Binds a layout whose only view is a RichCommentEditorView at the root, passed to
 * CommentEditorBindingBase as commentEditor. The single dirty bit 0x1 is set on construction and
 * by invalidateAll. executeBindings reads and clears it under the instance lock, then applies the
 * hint text color from the primary_gray resource.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

public class CommentEditorBinding extends CommentEditorBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public CommentEditorBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 1 holds just the root; sViewsWithIds is null because no other view needs
        // an ID lookup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CommentEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.discussions.RichCommentEditorView) bindings[0]
            );
        // commentEditor is the root view from slot 0, so this clears its mapping tag before
        // setRootTag stores the binding on it.
        this.commentEditor.setTag(null);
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
        // Copying and clearing under the lock means an invalidateAll arriving while views are
        // being updated sets the bit again and causes a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                RichCommentEditorView view = this.commentEditor;
                // Resolves the color through the view's own context each time the bit is set.
                view.setHintTextColor(ViewDataBinding.getColorFromResource(view, R.color.primary_gray));
        }
    }
}
