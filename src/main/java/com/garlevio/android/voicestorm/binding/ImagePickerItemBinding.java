/*
 * Binds an image-picker item layout. The constructor maps the root ConstraintLayout plus the item
 * image, layer image and checkbox into a four-slot array, and passes the three children to
 * ImagePickerItemBindingBase. With no variables, executeBindings only clears the flag that
 * invalidateAll set. hasPendingBindings reports whether that has happened yet.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;

public class ImagePickerItemBinding extends ImagePickerItemBindingBase {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Slots 1 to 3 of the mapped array hold the child views; slot 0 is the root.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.image_picker_itemview, 1);
		sViewsWithIds.put(R.id.image_picker_layer, 2);
		sViewsWithIds.put(R.id.image_picker_checkbox, 3);
	}

	@NonNull
	private final ConstraintLayout mRoot;
	private long mDirtyFlags = -1;

	public ImagePickerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private ImagePickerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The checkbox from slot 3 is passed first, then the item image from slot 1 and the layer
		// image from slot 2, matching the base constructor's parameter order.
		super(bindingComponent, root, 0, (DsApiCheckBox) bindings[3], (ImageView) bindings[1], (ImageView) bindings[2]);
		this.mRoot = (ConstraintLayout) bindings[0];
		// Clears the root's tag before setRootTag stores this binding on it.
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
