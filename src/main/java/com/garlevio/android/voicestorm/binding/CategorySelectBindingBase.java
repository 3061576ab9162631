/*
 * Gives typed access to a category list row that pairs a check box with a name label. It also
 * carries two bindable values, a category overview and the submit model, which a concrete subclass
 * applies through the abstract setters. Callers get an instance from inflate, which inflates the
 * row layout and casts the result; the constructor only stores the two views passed in.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.model.CategorySelectViewModel;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;

public abstract class CategorySelectBindingBase extends ViewDataBinding {
    @NonNull
    public final DsApiCheckBox checkBox;
    @NonNull
    public final AppCompatTextView nameText;

    @Bindable
    protected DsApiCategorySelectOverview categoryOverview;
    @Bindable
    protected CategorySelectViewModel submitCategory;

    protected CategorySelectBindingBase(Object obj, View view, int i, DsApiCheckBox dsApiCheckBox, AppCompatTextView appCompatTextView) {
        super(obj, view, i);
        this.checkBox = dsApiCheckBox;
        this.nameText = appCompatTextView;
    }

    public abstract void setCategoryOverview(@Nullable DsApiCategorySelectOverview dsApiCategorySelectOverview);

    public abstract void setSubmitCategory(@Nullable CategorySelectViewModel categorySelectViewModel);

    @NonNull
    public static CategorySelectBindingBase inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CategorySelectBindingBase inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object component) {
        // The cast holds only if the inflated layout is bound to this class or one of its
        // subclasses.
        return (CategorySelectBindingBase) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_submit_manager_category_list, viewGroup, z, component);
    }
}
