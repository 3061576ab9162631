/*
 * Binds the debug settings screen to a DebugSettings model in both directions. Values flow from
 * the model into three switches and the environment URL field in executeBindings, driven by
 * dirty-flag bits that setDebugModel and onChangeDebugModel raise. Edits flow back two ways:
 * through the text-change listener for the URL, and through ClickCallback objects whose sourceId
 * picks which model click method _internalCallbackOnClick runs. Every step reads this.debugModel
 * at the time it runs and leaves the model alone when it is null, so the model may be set after
 * construction.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.debug.DebugSettings;
import com.garlevio.android.voicestorm.generated.callback.ClickCallback;
import com.garlevio.dscore.ui.components.DsTextView;

public class DebugSettingsBinding extends ActivityDebugBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 5 to 17 of the bindings array. Slot 0 is the root, and slots 1 to
        // 4 hold the URL field and the three switches, which the constructor passes to the base
        // class and then clears the tags on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_settings, 5);
        sViewsWithIds.put(R.id.sphere_container_scroll, 6);
        sViewsWithIds.put(R.id.sphere_container, 7);
        sViewsWithIds.put(R.id.auth_host_title, 8);
        sViewsWithIds.put(R.id.allow_invalid_ssl_divider, 9);
        sViewsWithIds.put(R.id.allow_invalid_ssl_label, 10);
        sViewsWithIds.put(R.id.title_diagnostics, 11);
        sViewsWithIds.put(R.id.show_log, 12);
        sViewsWithIds.put(R.id.log_count, 13);
        sViewsWithIds.put(R.id.title_environment, 14);
        sViewsWithIds.put(R.id.disable_copy_paste_label, 15);
        sViewsWithIds.put(R.id.enable_boxer_email_divider, 16);
        sViewsWithIds.put(R.id.enable_boxer_email_label, 17);
    }
    
    @Nullable
    private final android.view.View.OnClickListener callback3;
    @Nullable
    private final android.view.View.OnClickListener callback1;
    @Nullable
    private final android.view.View.OnClickListener callback2;
    /**
     * Bit layout: 1 means the whole model changed, 2 the environment URL, 4 invalid SSL, 8
     * copy/paste, 16 boxer email, and 32 a full rebind that also reattaches listeners. Starting at
     * -1L sets every bit, so the first pass does everything.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    
    public DebugSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root, the four bound views and the thirteen mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DebugSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The 1 reserves one observed-object slot, index 0, which setDebugModel registers the
        // model in and onFieldChange switches on.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[9]
                , (DsTextView) bindings[10]
                , (androidx.appcompat.widget.SwitchCompat) bindings[2]
                , (DsTextView) bindings[8]
                , (EditText) bindings[1]
                , (androidx.appcompat.widget.SwitchCompat) bindings[3]
                , (DsTextView) bindings[15]
                , (androidx.appcompat.widget.SwitchCompat) bindings[4]
                , (android.view.View) bindings[16]
                , (DsTextView) bindings[17]
                , (DsTextView) bindings[13]
                , (DsTextView) bindings[12]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.HorizontalScrollView) bindings[6]
                , (DsTextView) bindings[11]
                , (DsTextView) bindings[14]
                , (DsTextView) bindings[5]
        );
        this.invalidSslSwitch.setTag(null);
        this.environmentUrlInput.setTag(null);
        this.copyPasteSwitch.setTag(null);
        this.boxerEmailSwitch.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The number given to each ClickCallback is the sourceId that _internalCallbackOnClick switches on:
        // 1 is invalid SSL, 2 is copy/paste, 3 is boxer email.
        this.callback3 = new ClickCallback(this, 3);
        this.callback1 = new ClickCallback(this, 1);
        this.callback2 = new ClickCallback(this, 2);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 32 is set. Every value mask in executeBindings includes it, so this
                // refreshes all values and reattaches the click and text listeners.
                mDirtyFlags = 32L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 74 is the variable id this binding accepts, and the same id setDebugModel reports
        // through notifyPropertyChanged. Any other id returns false.
        if (74 == variableId) {
            setDebugModel((DebugSettings) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setDebugModel(@Nullable DebugSettings debugModel) {
        // Registering in slot 0 makes property changes on this model reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, debugModel);
        this.debugModel = debugModel;
        synchronized(this) {
            // Bit 1 marks every model-driven value dirty, because each value mask includes it.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDebugModel((DebugSettings) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDebugModel(DebugSettings debugModel, int fieldId) {
        // Field id 0 means all properties changed and maps to bit 1. The other ids map to one bit
        // each, following the layout on mDirtyFlags. For example, a change to field 5 sets bit 2,
        // and since only mask 0x23 contains bit 2, only the URL text is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 4L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 8L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 16L;
            }
            return true;
        }
        // Unknown field ids return false, which tells the caller no rebind is needed.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets changes that arrive during this pass set fresh
        // bits for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean debugModelInvalidSSLEnabledGetValue = false;
        java.lang.String debugModelEnvironmentUrlGetValue = null;
        boolean debugModelDisableCopyPasteGetValue = false;
        com.garlevio.android.voicestorm.debug.DebugSettings debugModel = this.debugModel;
        boolean debugModelBoxerEmailEnabledGetValue = false;

        // 0x3f is the union of all six bits. Inside it each getter runs only when its own mask
        // matches, and a null model leaves the defaults false and null.
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x23L) != 0) {
                        if (debugModel != null) {
                            debugModelEnvironmentUrlGetValue = debugModel.getEnvironmentUrl();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (debugModel != null) {
                            debugModelDisableCopyPasteGetValue = debugModel.isCopyPasteDisabled();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if (debugModel != null) {
                            debugModelBoxerEmailEnabledGetValue = debugModel.isBoxerEmailEnabled();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (debugModel != null) {
                            debugModelInvalidSSLEnabledGetValue = debugModel.isInvalidSslEnabled();
                        }
                }
        }
        // Example: after a field-4 change dirtyFlags is 4, so 0x25 & 4 is nonzero and only the
        // invalid SSL switch is re-checked.
        if ((0x25L & dirtyFlags) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.invalidSslSwitch, debugModelInvalidSSLEnabledGetValue);
        }
        // Bit 32 alone guards listener setup, so listeners are attached on the first pass and
        // after invalidateAll but not on ordinary value changes.
        if ((0x20L & dirtyFlags) != 0) {
            this.invalidSslSwitch.setOnClickListener(callback1);
            // Only the after-change callback is passed, and it writes edits back to the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.environmentUrlInput, null, null, null, environmentUrlInputandroidTextAttrChanged);
            this.copyPasteSwitch.setOnClickListener(callback2);
            this.boxerEmailSwitch.setOnClickListener(callback3);
        }
        if ((0x23L & dirtyFlags) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.environmentUrlInput, debugModelEnvironmentUrlGetValue);
        }
        if ((0x29L & dirtyFlags) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.copyPasteSwitch, debugModelDisableCopyPasteGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.boxerEmailSwitch, debugModelBoxerEmailEnabledGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // The model is read once per click, so a click with no model set does nothing.
        com.garlevio.android.voicestorm.debug.DebugSettings debugModel = this.debugModel;

        switch(sourceId) {
            case 1: {
                // debugModel != null
                boolean debugModelJavaLangObjectNull = false;
                debugModelJavaLangObjectNull = (debugModel) != (null);
                if (debugModelJavaLangObjectNull) {
                    debugModel.onInvalidSslClick();
                }
                break;
            }
            case 2: {
                // debugModel != null
                boolean debugModelJavaLangObjectNull = false;
                debugModelJavaLangObjectNull = (debugModel) != (null);
                if (debugModelJavaLangObjectNull) {
                    debugModel.onCopyPasteClick();
                }
                break;
            }
            case 3: {
                // debugModel != null
                boolean debugModelJavaLangObjectNull = false;
                debugModelJavaLangObjectNull = (debugModel) != (null);
                if (debugModelJavaLangObjectNull) {
                    debugModel.onBoxerEmailClick();
                }
                break;
            }
        }
    }

    /**
     * Inverse-binding listener handed to setTextWatcher. On each text change it reads the field's
     * current string and stores it on the model.
     */
    private androidx.databinding.InverseBindingListener environmentUrlInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to debugModel's environment URL
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(environmentUrlInput);
            com.garlevio.android.voicestorm.debug.DebugSettings debugModel = DebugSettingsBinding.this.debugModel;
            // debugModel != null
            boolean debugModelJavaLangObjectNull = false;
            debugModelJavaLangObjectNull = (debugModel) != (null);
            if (debugModelJavaLangObjectNull) {
                debugModel.setEnvironmentUrl(((java.lang.String) textString));
            }
        }
    };
}
