/*
 * Binds the post layout, which nests a separate binding for the internal discussion header and an
 * optional post author binding. The header binding is tied to this one: invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass through to it, so the header
 * is rebound whenever the post is. The post itself has no variables. Its single dirty bit only
 * drives setting a background drawable on the first pass and after invalidateAll.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dscore.ui.components.DsTextView;

public class PostBinding extends PostBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the 14 binding slots. The header layout is included inside
        // the view at slot 1, and its binding is stored at slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1
            , new String[] {"include_internal_discussion_header"}
            , new int[] {4}
            , new int[] {R.layout.include_internal_discussion_header});
        // Maps ids to slots 3 and 5 to 13. Slot 0 is the root, slots 1 and 2 are tagged views and
        // slot 4 holds the included header.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_author_view, 3);
        sViewsWithIds.put(R.id.post_upper_view_container, 5);
        sViewsWithIds.put(R.id.post_content_view_container, 6);
        sViewsWithIds.put(R.id.post_title, 7);
        sViewsWithIds.put(R.id.social_reactions_view, 8);
        sViewsWithIds.put(R.id.post_quick_poll, 9);
        sViewsWithIds.put(R.id.post_categories, 10);
        sViewsWithIds.put(R.id.post_bottom_view_container, 11);
        sViewsWithIds.put(R.id.post_lock, 12);
        sViewsWithIds.put(R.id.post_publish_date, 13);
    }
    
    @Nullable
    private final IncludeInternalDiscussionHeaderBinding discussionHeaderBinding;
    private long mDirtyFlags = -1L;
    
    public PostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    
    private PostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Slot 3 may be empty, in which case the author binding passed on is null rather than a
        // bind call on a missing view.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[0]
                ,   bindings[3] != null ? com.garlevio.android.voicestorm.binding.PostAuthorViewBinding.bind((View) bindings[3]) : null
                , (android.widget.LinearLayout) bindings[11]
                , (DsTextView) bindings[10]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.ImageButton) bindings[12]
                , (DsTextView) bindings[13]
                , (com.garlevio.android.voicestorm.feed.QuickPollView) bindings[9]
                , (DsTextView) bindings[7]
                , (android.widget.FrameLayout) bindings[5]
                , (PostView) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.SocialReactionsView) bindings[8]
        );
        this.rootLayout.setTag(null);
        this.discussionHeaderBinding = (IncludeInternalDiscussionHeaderBinding) bindings[4];
        // Registering the header as contained ties its rebinding and lifecycle to this binding.
        setContainedBinding(this.discussionHeaderBinding);
        this.postView.setTag(null);
        this.postLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // Forwards the invalidation so the header is also fully rebound on the next pass.
        discussionHeaderBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the header alone still counts as pending for the post.
        if (discussionHeaderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so any lifecycle-aware data in it follows the post's
        // lifecycle.
        discussionHeaderBinding.setLifecycleOwner(lifecycleOwner);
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
        if ((dirtyFlags & 0x1L) != 0) {
            // Only bit 1, set at construction and by invalidateAll, triggers this, so the
            // background is applied once per full invalidation.
            ViewBindingAdapter.setBackground(this.postView, ViewUtils.getBackgroundDrawable());
        }
        // Runs the header's pending bindings after the post's own, within the same pass.
        executeBindingsOn(discussionHeaderBinding);
    }
}
