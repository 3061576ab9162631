/*
 * Data binding for the SSO loading screen, whose root ConstraintLayout includes the login footer
 * layout. The static tables tell mapBindings how to fill a six-slot array: slot 0 is the root,
 * slot 1 the included footer as a FooterBinding, and slots 2 to 5 the back button, title text,
 * logo and loading view. The footer is the only observed local field. A change reported for it
 * sets bit 1 of mDirtyFlags, invalidateAll sets bit 2, and executeBindings clears the flags and
 * runs the footer's own pending bindings. No layout variables are stored.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;

public class LoginSsoBinding extends BaseLoginSsoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bit 1 marks a footer change and bit 2 a full rebind; the override methods read and write it
     * only inside synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public LoginSsoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private boolean onFooterFieldChange(FooterBinding footerBinding, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the flags
        // alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the footer executes, so a footer change that arrives
            // during execution sets bit 1 again and stays pending.
            this.mDirtyFlags = 0L;
        }
        // This binding has no expressions of its own, so running the footer's pending bindings is
        // the whole pass.
        ViewDataBinding.executeBindingsOn(this.footer);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included footer also counts as pending work for this binding.
        return this.footer.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than OR-ed, so an earlier footer bit is replaced; the
            // footer is invalidated separately on the next line.
            this.mDirtyFlags = 2L;
        }
        this.footer.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the footer, the single field declared by passing 1 to the super
        // constructor.
        if (localFieldId != 0) {
            return false;
        }
        return onFooterFieldChange((FooterBinding) object, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included footer uses the same lifecycle owner as this binding.
        this.footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every variable id and stores nothing.
        return true;
    }

    private LoginSsoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices match the static table: 2 is the back button, 1 the footer, 5 the loading
        // view, 4 the logo and 3 the title.
        super(bindingComponent, root, 1, (IconButton) bindings[2], (FooterBinding) bindings[1], (MultiDotLoadingView) bindings[5], (LogoView) bindings[4], (DsTextView) bindings[3]);
        this.mDirtyFlags = -1L;
        // Registers the footer as contained in this binding, so it takes part in this binding's
        // rebinds.
        setContainedBinding(this.footer);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        // Clears the tag the root carried while mapBindings located it.
        constraintLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 2L and requests the first rebind.
        invalidateAll();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        sIncludes = includedLayouts;
        // The view in slot 0 includes include_login_footer, and that include's binding goes into
        // slot 1.
        includedLayouts.setIncludes(0, new String[]{"include_login_footer"}, new int[]{1}, new int[]{R.layout.include_login_footer});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.login_back, 2);
        sparseIntArray.put(R.id.login_loading_sso_community_name, 3);
        sparseIntArray.put(R.id.login_loading_sso_community_logo, 4);
        sparseIntArray.put(R.id.login_loading_sso_community_loading, 5);
    }
}
