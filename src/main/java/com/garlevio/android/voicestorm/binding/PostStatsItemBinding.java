/*
 * Binds a post-statistics item. The constructor maps ten views and passes the byline, stats row,
 * four count texts, title and share-channel icon row to PostBindingBase. It keeps the root and the
 * background LinearLayout in slot 1 itself. No variables exist, so the only binding work is in
 * executeBindings, which applies ViewUtils.getBackgroundDrawable() to the background view whenever
 * bit 0x1 is set.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dscore.ui.components.DsTextView;

public class PostStatsItemBinding extends PostBindingBase {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// These fill slots 2 to 9. Slot 1, the background view, has no entry here, and slot 0 is
		// the root.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.share_channel_icons, 2);
		sViewsWithIds.put(R.id.post_title, 3);
		sViewsWithIds.put(R.id.post_byline, 4);
		sViewsWithIds.put(R.id.post_stats, 5);
		sViewsWithIds.put(R.id.post_stats_shares, 6);
		sViewsWithIds.put(R.id.post_stats_clicks, 7);
		sViewsWithIds.put(R.id.post_stats_reactions, 8);
		sViewsWithIds.put(R.id.post_stats_impressions, 9);
	}

	@NonNull
	private final FrameLayout mRoot;
	@NonNull
	private final LinearLayout mBackgroundView;
	private long mDirtyFlags = -1;

	public PostStatsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}

	private PostStatsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base constructor, not slot order. For example, clicks (7) comes
		// before impressions (9), reactions (8) and shares (6).
		super(bindingComponent, root, 0, (DsTextView) bindings[4], (LinearLayout) bindings[5],
		      (DsTextView) bindings[7], (DsTextView) bindings[9], (DsTextView) bindings[8], (DsTextView) bindings[6],
		      (DsTextView) bindings[3], (LinearLayout) bindings[2]);
		this.mRoot = (FrameLayout) bindings[0];
		this.mRoot.setTag(null);
		// This class keeps the background view because its own executeBindings sets the view's
		// background.
		this.mBackgroundView = (LinearLayout) bindings[1];
		this.mBackgroundView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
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
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// The drawable is fetched and applied only on a full invalidation. With no variables,
		// nothing else sets a dirty bit, so this runs after construction and after each later
		// invalidateAll call.
		if ((dirtyFlags & 0x1L) != 0) {
			ViewBindingAdapter.setBackground(this.mBackgroundView, ViewUtils.getBackgroundDrawable());
		}
	}

	/* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
