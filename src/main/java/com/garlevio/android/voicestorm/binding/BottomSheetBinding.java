/*
 * Base binding for the bottom-sheet fragment layout. It holds the title, scroll view and container
 * views, and the static inflate methods create instances.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class BottomSheetBinding extends ViewDataBinding {
	@NonNull
	public final DsTextView title;
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final NestedScrollView scrollView;

	/**
	 * A subclass calls this with views taken from the inflated layout. The parameter order (scroll
	 * view, title, container) differs from the field order.
	 */
	protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, NestedScrollView scrollView, DsTextView title, LinearLayout container) {
		super(_bindingComponent, _root, _localFieldCount);
		this.scrollView = scrollView;
		this.title = title;
		this.container = container;
	}

	@NonNull
	public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
	                                         @Nullable ViewGroup root, boolean attachToRoot) {
		// Uses the default binding component, so callers need not supply one.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
	                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// Inflates fragment_bottom_sheet and returns its binding. With attachToRoot false, root
		// only supplies layout parameters and the view is not added to it.
		return ViewDataBinding.<BottomSheetBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet, root, attachToRoot, component);
	}
}
