/*
 * Binds a page made of a NestedScrollView root (slot 0) containing a LinearLayout (slot 1). That
 * layout includes the quick links layout (slot 2) and the custom page layout (slot 3). The binding
 * has no variables of its own. It forwards invalidation, pending-binding checks, execution and the
 * lifecycle owner to the two included bindings. It watches those two bindings as observable fields
 * 0 and 1, and a change in either marks dirty bit 0x1 or 0x2. Bit 0x4 means a full rebind.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class QuickLinkPageBinding extends QuickLinkPageBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    
    static {
        // Sized to the four binding slots. setIncludes(1, …) records that the two includes sit
        // inside slot 1 and that the view_quick_link and view_custom_page layouts fill slots 2 and
        // 3.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(1
            , new String[] {"view_quick_link", "view_custom_page"}
            , new int[] {2, 3}
            , new int[] {com.dsg.mobile.dsgconnect.R.layout.view_quick_link,
                            com.dsg.mobile.dsgconnect.R.layout.view_custom_page});
        // Null because every view is reached through a binding tag or an include, not by id alone.
        viewIds = null;
    }

    private long dirtyFlags = -1;

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    public QuickLinkPageBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    private QuickLinkPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // 2 local fields, one per included binding, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.garlevio.android.voicestorm.binding.ViewCustomPageBinding) bindings[3]
            , (com.garlevio.android.voicestorm.binding.QuickLinksBinding) bindings[2]
            );
        this.scrollView.setTag(null);
        // Registers each included binding as contained by this one, so requests to rebind it are
        // routed through this parent.
        setContainedBinding(this.customPage);
        setContainedBinding(this.quickLinks);
        // The inner LinearLayout is not a base-class field, so it is kept here privately.
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The included bindings are invalidated too, so a full rebind reaches their views.
                dirtyFlags = 0x4L;
        }
        quickLinks.invalidateAll();
        customPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The page counts as pending if either included binding still has work, even when its own
        // flags are 0.
        if (quickLinks.hasPendingBindings()) {
            return true;
        }
        if (customPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the quick links binding and id 1 is the custom page binding. Any other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeQuickLinks((com.garlevio.android.voicestorm.binding.QuickLinksBinding) object, fieldId);
            case 1 :
                return onChangeCustomPage((com.garlevio.android.voicestorm.binding.ViewCustomPageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQuickLinks(com.garlevio.android.voicestorm.binding.QuickLinksBinding QuickLinks, int fieldId) {
        // fieldId 0 is the id data binding uses for a change to all properties. Returning true
        // tells the base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCustomPage(com.garlevio.android.voicestorm.binding.ViewCustomPageBinding CustomPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read because this binding updates no views of its
        // own.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs each included binding's pending work in this same pass. Each call does nothing if
        // that binding has nothing pending.
        executeBindingsOn(quickLinks);
        executeBindingsOn(customPage);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner on so the included bindings observe with the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.quickLinks.setLifecycleOwner(lifecycleOwner);
        this.customPage.setLifecycleOwner(lifecycleOwner);
    }
}
