package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dsapi.v1.type.DsApiUserAward;

/**
 * Abstract binding for item_award_badge. The subclass supplies setAward and writes the userAward
 * field.
 */
public abstract class ItemAwardBadgeBinding extends ViewDataBinding {

    @NonNull
    public final AwardIconView awardIcon;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView nameText;

    @Bindable
    protected DsApiUserAward userAward;

    /**
     * Callers must pass the views in this order. The name and date views are both TextViews, so
     * swapping them still compiles.
     */
    protected ItemAwardBadgeBinding(Object obj, View view, int i, ImageView imageView, TextView nameTextView, AwardIconView awardIconView, TextView dateTextView) {
        super(obj, view, i);
        this.nameText = nameTextView;
        this.awardIcon = awardIconView;
        this.dateText = dateTextView;
    }

    @NonNull
    public static ItemAwardBadgeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Uses the app-wide default binding component.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAwardBadgeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // z works as in LayoutInflater: when true, the inflated root is attached to viewGroup.
        return (ItemAwardBadgeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_award_badge, viewGroup, z, obj);
    }

    /**
     * Takes null.
     */
    public abstract void setAward(@Nullable DsApiUserAward dsApiUserAward);
}
