/*
 * Binds a post row layout to a DsApiPost and fills only the title text, from post.title.
 * mapBindings fills a 5-slot array: slots 0 and 1 hold the root ConstraintLayout and the title
 * DsTextView, and slots 2 to 4 hold the thumbnail, share count and call-to-action views found by
 * id. setPost, or setVariable with id 50, stores the post and sets flag 0x1, while invalidateAll
 * sets 0x2. Either flag makes executeBindings rewrite the title.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PostSharesItemBinding extends PostItemBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.post_image, 2);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.post_shares_count, 3);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.post_shares_cta, 4);
    }

        public PostSharesItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
            // Five slots: the highest mapped index, 4, plus one.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
        }
        private PostSharesItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                , (com.garlevio.android.voicestorm.customviews.PostImageThumbnail) bindings[2]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                );
            this.titleText.setTag(null);
            this.contentLayout.setTag(null);
            // Stores this binding on the root view so it can be fetched from the view later, then
            // invalidates to schedule the first bind.
            setRootTag(root);
            invalidateAll();
        }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller the variable does not belong to this
        // layout.
        if (50 == variableId) {
            setPost((com.garlevio.dsapi.v1.type.DsApiPost) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable com.garlevio.dsapi.v1.type.DsApiPost Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiPost post = mPost;
        java.lang.String postTitle = null;

        // Worked case: setPost(null) sets flag 0x1, postTitle stays null, and the title view is
        // given null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (post != null) {
                // read post.title
                postTitle = post.title;
            }
    }
        if ((dirtyFlags & 0x3L) != 0) {
                    // TextViewBindingAdapter.setText leaves the view alone when the new text
                    // matches what it already shows, so repeated passes with the same title do not
                    // reset it.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, postTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): post
        flag 1 (0x2L): null
    flag mapping end*/
}
