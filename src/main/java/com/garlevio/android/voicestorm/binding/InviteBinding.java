/*
 * Binds the invite screen: it holds an InviteActivity.InviteFragment and routes two click targets
 * to it. The constructor maps six views and creates two OnClickListener callbacks numbered 1 and
 * 2. invalidateAll then schedules a pass in which executeBindings attaches those callbacks to the
 * share-link text and the invite button. A click reaches onClick with the callback's number, which
 * reads the current fragment and calls shareInviteLink or openInviteContacts.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.generated.callback.OnClickListener;
import com.garlevio.dscore.ui.components.DsTextView;

public class InviteBinding extends InviteLayoutBinding implements OnClickListener.OnClickListenerHandlerImpl {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.image_invite, 3);
		sViewsWithIds.put(R.id.share_app_link_label, 4);
		sViewsWithIds.put(R.id.share_app_link_group, 5);
	}

	@NonNull
	private final ConstraintLayout mRoot;
	private long mDirtyFlags = -1;

	public InviteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	private InviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots 1 (share-link text) and 2 (invite button) have no entry in sViewsWithIds. They are
		// mapped by their tags, which is why both get setTag(null) below.
		super(bindingComponent, root, 0, (ImageView) bindings[3], (DsButton) bindings[2], (Group) bindings[5],
		      (DsTextView) bindings[4], (DsTextView) bindings[1]);
		this.inviteButton.setTag(null);
		this.mRoot = (ConstraintLayout) bindings[0];
		this.mRoot.setTag(null);
		this.shareLinkText.setTag(null);
		setRootTag(root);
		// listeners
		mCallback2 = new OnClickListener(this, 2);
		// Both listeners are created before invalidateAll, so the binding pass it schedules finds
		// them set.
		mCallback1 = new OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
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
		// Id 29 is the fragment variable; any other id returns false.
		if (29 == variableId) {
			setFragment((InviteActivity.InviteFragment) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setFragment(@Nullable InviteActivity.InviteFragment Fragment) {
		this.mFragment = Fragment;
		synchronized (this) {
			// This sets only bit 0x1, and executeBindings does nothing for that bit. The listeners
			// read mFragment at click time, so swapping the fragment needs no rebinding.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(29);
		super.requestRebind();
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
		// Listeners are attached only on a full invalidation (bit 0x2). For example, after
		// setFragment alone the flags are 0x1, 0x1 & 0x2 is 0, and the pass just clears the flags.
		if ((dirtyFlags & 0x2L) != 0) {
			this.inviteButton.setOnClickListener(mCallback2);
			this.shareLinkText.setOnClickListener(mCallback1);
		}
	}
	// Listener Stub Implementations

	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		switch (sourceId) {
			case 1: {
				InviteActivity.InviteFragment fragment = mFragment;
				// fragment != null
				boolean fragmentJavaLangObjectNull = false;

				fragmentJavaLangObjectNull = (fragment) != (null);
				// A click before any fragment is set, or after it is set to null, does nothing.
				if (fragmentJavaLangObjectNull) {
					fragment.shareInviteLink();
				}
				break;
			}
			case 2: {
				InviteActivity.InviteFragment fragment = mFragment;
				// fragment != null
				boolean fragmentJavaLangObjectNull = false;

				fragmentJavaLangObjectNull = (fragment) != (null);
				if (fragmentJavaLangObjectNull) {
					fragment.openInviteContacts();
				}
				break;
			}
		}
	}
	// callback impls
	@Nullable
	private final View.OnClickListener mCallback2;
	@Nullable
	private final View.OnClickListener mCallback1;

	/* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
