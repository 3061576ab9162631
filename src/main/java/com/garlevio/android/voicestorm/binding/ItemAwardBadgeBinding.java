/*
 * Abstract binding for the award badge list item, holding an icon view, a name text view and a
 * date text view. It also has a bindable user award that a concrete subclass binds through
 * setAward. Instances come from the static inflate methods, which inflate item_award_badge through
 * the data-binding runtime and cast the result.
 */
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

public abstract class ItemAwardBadgeBinding extends ViewDataBinding {

    @NonNull
    public final AwardIconView awardIcon;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView nameText;

    @Bindable
    protected DsApiUserAward userAward;

    protected ItemAwardBadgeBinding(Object bindingComponent, View root, int localFieldCount, ImageView arrowImage, TextView nameTextView, AwardIconView awardIconView, TextView dateTextView) {
        super(bindingComponent, root, localFieldCount);
        // The constructor parameter order differs from the field declaration order, so each
        // argument is matched to its field by role here.
        this.nameText = nameTextView;
        this.awardIcon = awardIconView;
        this.dateText = dateTextView;
    }

    @NonNull
    public static ItemAwardBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers without a custom component can
        // use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAwardBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot works as in LayoutInflater: when true, the inflated layout is attached to root.
        return (ItemAwardBadgeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_award_badge, root, attachToRoot, component);
    }

    /**
     * Null is permitted, per the annotation.
     */
    public abstract void setAward(@Nullable DsApiUserAward award);
}
