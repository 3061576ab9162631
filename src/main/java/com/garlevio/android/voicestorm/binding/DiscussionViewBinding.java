/*
 * Concrete binding for the discussion header layout. It maps the inflated view tree into a 14-slot
 * array and passes those entries to the superclass fields in a fixed order. On a full bind it sets
 * an icon size of 40.0 on the comment, like and share check boxes. It declares no bindable
 * variables, so within this class only invalidateAll marks it dirty again, and setVariable accepts
 * any id without storing a value.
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
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;

public class DiscussionViewBinding extends IncludeInternalDiscussionHeaderBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.discussion_header_metrics_top_border, 4);
        VIEW_IDS.put(R.id.discussion_header_metrics, 5);
        VIEW_IDS.put(R.id.like_count_text, 6);
        VIEW_IDS.put(R.id.comment_count_text, 7);
        VIEW_IDS.put(R.id.share_count_text, 8);
        VIEW_IDS.put(R.id.discussion_header_metrics_bottom_border, 9);
        VIEW_IDS.put(R.id.discussion_view_action_icons_container, 10);
        VIEW_IDS.put(R.id.discussion_view_like_check_box_container, 11);
        VIEW_IDS.put(R.id.discussion_view_comment_button_container, 12);
        VIEW_IDS.put(R.id.discussion_view_share_check_box_container, 13);
    }

    public DiscussionViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEW_IDS));
    }

    private DiscussionViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The positional casts decide which mapped view fills each superclass field, so reordering
        // them would bind views to the wrong fields.
        super(bindingComponent, root, 0, (DsTextView) bindings[7], (LinearLayout) bindings[5], (View) bindings[9], (View) bindings[4], (LinearLayout) bindings[10], (LinearLayout) bindings[12], (DsApiCheckBox) bindings[2], (DsApiCheckBox) bindings[1], (LinearLayout) bindings[11], (DsApiCheckBox) bindings[3], (LinearLayout) bindings[13], (DsTextView) bindings[6], (DiscussionHeaderView) bindings[0], (DsTextView) bindings[8]);
        // Clears the binding tags that mapBindings used to find these four views, so they no
        // longer carry a binding marker.
        this.commentCheckBox.setTag(null);
        this.likeCheckBox.setTag(null);
        this.shareCheckBox.setTag(null);
        this.headerView.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find the binding from the
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so an invalidateAll that runs during the
        // pass sets a fresh flag for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Bit 1 comes only from invalidateAll or the initial -1, so icon sizes are applied on the
        // first pass and after each full invalidation.
        if ((dirtyFlags & 1) != 0) {
            ChannelIconBinder.setIconSize(this.commentCheckBox, 40.0f);
            ChannelIconBinder.setIconSize(this.likeCheckBox, 40.0f);
            ChannelIconBinder.setIconSize(this.shareCheckBox, 40.0f);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // This layout has no variables, so every id is reported as handled and the value is
        // ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
