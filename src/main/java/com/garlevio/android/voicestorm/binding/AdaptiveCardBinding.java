/*
 * Binds the adaptive card layout to its views. The constructor maps the root, the section
 * FrameLayout and the invalid-card text view into a three-slot array, then hands the two child
 * views to AdaptiveCardBindingBase. No variables are bound, so invalidateAll, hasPendingBindings
 * and executeBindings only set, test and clear a dirty flag.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public class AdaptiveCardBinding extends AdaptiveCardBindingBase {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// These are array slots for views found by id. Slot 0 holds the root, cast below, so
		// numbering starts at 1.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.section_adaptive_card, 1);
		sViewsWithIds.put(R.id.invalid_adaptive_card, 2);
	}

	@NonNull
	private final FrameLayout mRoot;
	/**
	 * Starts with every bit set. The constructor's invalidateAll replaces it with 0x1, and
	 * executeBindings resets it to 0.
	 */
	private long mDirtyFlags = -1;

	public AdaptiveCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	private AdaptiveCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Argument order follows the base constructor, so the text view from slot 2 comes before
		// the FrameLayout from slot 1.
		super(bindingComponent, root, 0, (DsTextView) bindings[2], (FrameLayout) bindings[1]);
		this.mRoot = (FrameLayout) bindings[0];
		this.mRoot.setTag(null);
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
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	/* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
