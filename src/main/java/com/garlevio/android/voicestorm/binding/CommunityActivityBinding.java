/*
 * Binds an activity layout made of an app bar, a collapsing toolbar, tabs, a container and a
 * drawer whose content is a ViewStub. mapBindings fills an 11-slot array from the root view. Slots
 * 0–3 are tagged views and slots 4–10 are found through viewIds. The constructor passes these
 * slots to ActivityLayoutBinding in that class's parameter order. The only variable is a
 * background colour. It becomes the toolbar's content scrim and the background of the logo and the
 * progress view. Setters mark dirty bits and request a rebind. executeBindings snapshots and
 * clears the bits under the lock, applies the colour, and then runs the drawer stub's binding once
 * that stub is inflated.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

public class CommunityActivityBinding extends ActivityLayoutBinding {

    /**
     * Null because the layout has no included sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    
    static {
        includedLayouts = null;
        // Maps each view id to its index in the binding array. Indices 0–3 are absent here because
        // those views are located by their binding tags.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.activity_appbar, 4);
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.activity_header_name, 5);
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.activity_community_logo, 6);
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.activity_tabs, 7);
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.container, 8);
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.action_bar_drop_shadow, 9);
        viewIds.put(com.dsg.mobile.dsgconnect.R.id.profile_community_option_list, 10);
    }

    /**
     * Starts as -1 so that every bit counts as dirty until the constructor's invalidateAll narrows
     * it to 0x2.
     */
    private long dirtyFlags = -1;
    public CommunityActivityBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, covering indices 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }
    private CommunityActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so onFieldChange never
        // has work to do.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , new ViewStubProxy((android.view.ViewStub) bindings[10])
            );
        // Clears the tags that mapBindings used to find these views, which leaves the tags free
        // for other use.
        this.collapsingToolbar.setTag(null);
        this.communityLogo.setTag(null);
        this.progressView.setTag(null);
        this.headerName.setTag(null);
        // Links the stub to this binding so a binding inflated from it later is tied to this one.
        this.drawerContentStub.setContainingBinding(this);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than OR-ing it in, because a full rebind covers the colour
                // bit as well.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the background colour variable. Any other id leaves state unchanged and
        // returns false. A value that is not an Integer fails the cast.
        if (2 == variableId) {
            setBackgroundColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackgroundColor(@Nullable java.lang.Integer scrimColor) {
        // The colour is stored in the base class field. It may be null, and executeBindings treats
        // null as 0.
        this.mBackgroundColor = scrimColor;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding under the same id that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setter that runs after the copy
            // marks its bit again, so that change is applied on a later pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer scrimColor = mBackgroundColor;

        // 0x3 means scrim color (0x1) or full rebind (0x2); a colour not set yet counts as 0. The
        // color is converted once per view, so each view gets its own drawable.
        if ((dirtyFlags & 0x3l) != 0) {
            this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(safeUnbox(scrimColor)));
            ViewBindingAdapter.setBackground(this.communityLogo, Converters.convertColorToDrawable(safeUnbox(scrimColor)));
            ViewBindingAdapter.setBackground(this.progressView, Converters.convertColorToDrawable(safeUnbox(scrimColor)));
        }
        // getBinding stays null until the drawer stub has been inflated, so nothing is run before
        // then.
        if (drawerContentStub.getBinding() != null) {
            executeBindingsOn(drawerContentStub.getBinding());
        }
    }
}
