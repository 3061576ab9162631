/*
 * Binds an award record to a list row: the award's title goes into nameText and its description
 * into dateText, while the icon and arrow views are only looked up, not bound. setAward or
 * setVariable stores the award, sets bit 1 of dirtyFlags and asks for a rebind, and invalidateAll
 * sets bit 2. executeBindings later takes and clears those flags under the lock and writes both
 * texts when either bit is set.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dsapi.v1.type.DsApiUserAward;

public class AwardItemBinding extends ItemAwardBadgeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // Slots 3 and 4 are found by view id; slots 0 to 2 come from the layout's binding tags,
        // which the constructor clears afterwards.
        VIEW_INDEX_MAP.put(R.id.item_award_badge_icon, 3);
        VIEW_INDEX_MAP.put(R.id.item_award_badge_arrow, 4);
    }

    /**
     * Starts with every bit set so the first pass always binds; value 1 means a new award, 2 means
     * a full refresh.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public AwardItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Five slots: 0 root, 1 name text, 2 date text, 3 icon, 4 arrow.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDED_LAYOUTS, VIEW_INDEX_MAP));
    }

    private AwardItemBinding(DataBindingComponent component, View view, Object[] os) {
        super(component, view, 0
                , (ImageView) os[4]
                , (TextView) os[2]
                , (AwardIconView) os[3]
                , (TextView) os[1]);
        this.dateText.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout = (ConstraintLayout) os[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        DsApiUserAward awardObj;
        String dateTextAwardTitle;
        String dateTextAwardDescription = null;
        long dirtyFlags;
        // The flags are read and reset in one locked step, so a setAward arriving during this pass
        // raises new bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        awardObj = this.userAward;
        // Example: after setAward the flags are 1 and after invalidateAll they are 2; 1 & 3 and 2
        // & 3 are both nonzero, so the texts are refreshed, and a null award clears both.
        if ((dirtyFlags & 3) == 0) {
            dateTextAwardTitle = null;
        } else if (awardObj != null) {
            dateTextAwardTitle = awardObj.title;
            dateTextAwardDescription = awardObj.description;
        } else {
            dateTextAwardTitle = null;
            dateTextAwardDescription = null;
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.dateText, dateTextAwardDescription);
            TextViewBindingAdapter.setText(this.nameText, dateTextAwardTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // Any other id returns false so the caller knows this binding has no such variable; a
        // value that is not a DsApiUserAward throws ClassCastException.
        if (70 == variableId) {
            setAward((DsApiUserAward) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setAward(@Nullable DsApiUserAward award) {
        this.userAward = award;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers of property 70 hear about the change first; requestRebind then schedules
        // executeBindings for later rather than running it here.
        notifyPropertyChanged(70);
        super.requestRebind();
    }
}
