/*
 * Binds the message bar layout to a MessageBarFragment and tracks four of its observable fields:
 * inputEnabled for the text input, visibilityMode for the attach button's visibility, barEnabled
 * for the attach button's enabled state and sendEnabled for the send button. Setting the fragment
 * or calling invalidateAll marks a full pass. A change in one observable marks only its own bit,
 * so executeBindings rereads and applies only what changed. Click handling goes through two
 * reusable listener objects bound to the current fragment.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class MessageBarBindingImpl extends MessageBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Views at indexes 4 to 6 are found by id and never updated. The root is at index 0, and
        // indexes 1 to 3 are the views the pass sets up.
        sViewsWithIds.put(R.id.attachment_container, 4);
        sViewsWithIds.put(R.id.cancel_attachment, 5);
        sViewsWithIds.put(R.id.post_attachment_title, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Created on the first pass that has a fragment and reused afterwards; each later pass only
     * rebinds them to the current fragment.
     */
    private AttachClickListener attachListener;
    private CancelClickListener cancelListener;
    /**
     * Bits: 1 inputEnabled, 2 visibilityMode, 4 sendEnabled, 8 barEnabled, 16 fragment changed, 32
     * full pass. Each view-update mask is 48 plus the bit of the field that view reads, so a
     * fragment change or a full pass refreshes every view.
     */
    private long dirtyFlags;

    public MessageBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }

    private MessageBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 gives the observable slots 0 to 3 that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 4, (FrameLayout) bindings[4], (ImageView) bindings[5], (AppCompatEditText) bindings[2], (DsTextView) bindings[6], (ImageView) bindings[1], (Button) bindings[3]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags on the views this binding updates are cleared after mapping.
        this.messageInput.setTag(null);
        this.attachButton.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        boolean inputEnabled = false;
        int visibility = 0;
        boolean sendEnabled = false;
        boolean barEnabled = false;
        View.OnClickListener attachClick = null;
        View.OnClickListener cancelClick = null;
        long dirtyFlags;
        synchronized (this) {
            // Copying and resetting under the lock means bits set by changes arriving during the
            // pass stay for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fragment is read once. When it is null, every observed value falls back to false or
        // 0 (visibility 0 is View.VISIBLE) and both click listeners stay null.
        MessageBarFragment listener = this.fragment;
        ObservableBoolean enabledField;
        ObservableInt visibilityField;
        ObservableBoolean sendEnabledField;
        // 63 covers all six bits, so a pass with nothing marked skips all reading.
        if ((63 & dirtyFlags) != 0) {
            // Example: only visibilityMode changed, so dirtyFlags is 2. 2 & 49 is 0, so
            // inputEnabled is not reread, while 2 & 50 is 2, so only the attach button's
            // visibility is refreshed below.
            if ((dirtyFlags & 49) != 0) {
                enabledField = listener != null ? listener.inputEnabled : null;
                // Registering under slot 0 routes later changes of this field to onFieldChange
                // with localFieldId 0. Passing null drops the previous registration.
                updateRegistration(0, enabledField);
                if (enabledField != null) {
                    inputEnabled = enabledField.get();
                }
            }
            if ((dirtyFlags & 50) != 0) {
                visibilityField = listener != null ? listener.visibilityMode : null;
                updateRegistration(1, visibilityField);
                if (visibilityField != null) {
                    visibility = visibilityField.get();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                sendEnabledField = listener != null ? listener.sendEnabled : null;
                updateRegistration(2, sendEnabledField);
                if (sendEnabledField != null) {
                    sendEnabled = sendEnabledField.get();
                }
            }
            if ((dirtyFlags & 56) != 0) {
                // The enabledField local is reused here for barEnabled, registered in slot 3.
                enabledField = listener != null ? listener.barEnabled : null;
                updateRegistration(3, enabledField);
                if (enabledField != null) {
                    barEnabled = enabledField.get();
                }
            }
            // Listeners are rebuilt only when the fragment changed or on a full pass, and only
            // with a non-null fragment. Otherwise both stay null, and the views below lose their
            // click listeners whenever bit 16 or 32 is marked.
            if (!((dirtyFlags & 48) == 0 || listener == null)) {
                View.OnClickListener value;
                AttachClickListener value2 = this.attachListener;
                if (value2 == null) {
                    value2 = new AttachClickListener();
                    this.attachListener = value2;
                }
                // bind returns the shared listener itself, because the fragment is non-null here.
                value = value2.bind(listener);
                CancelClickListener value3 = this.cancelListener;
                if (value3 == null) {
                    value3 = new CancelClickListener();
                    this.cancelListener = value3;
                }
                cancelClick = value3.bind(listener);
                attachClick = value;
            }
        }
        if ((49 & dirtyFlags) != 0) {
            this.messageInput.setEnabled(inputEnabled);
        }
        if ((48 & dirtyFlags) != 0) {
            this.attachButton.setOnClickListener(attachClick);
            // The send button gets the CancelClickListener, which calls the fragment's
            // onSendClick.
            this.sendButton.setOnClickListener(cancelClick);
        }
        if ((56 & dirtyFlags) != 0) {
            this.attachButton.setEnabled(barEnabled);
        }
        if ((50 & dirtyFlags) != 0) {
            this.attachButton.setVisibility(visibility);
        }
        if ((52 & dirtyFlags) != 0) {
            this.sendButton.setEnabled(sendEnabled);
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
            // Assigns rather than ORs, replacing any pending bits; 32 alone still matches every
            // mask in executeBindings.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls: 0 inputEnabled, 1 visibilityMode, 2
        // sendEnabled, 3 barEnabled. Returning true tells the library this binding needs a new
        // pass.
        switch (localFieldId) {
            case 0:
                return onInputEnabledChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onVisibilityChanged((ObservableInt) object, fieldId);
            case 2:
                return onSendEnabledChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onBarEnabledChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onInputEnabledChanged(ObservableBoolean observableBoolean, int fieldId) {
        // Only fieldId 0 marks the field dirty. Any other property id is ignored and reported as
        // unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onVisibilityChanged(ObservableInt observableInt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onSendEnabledChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onBarEnabledChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public void setFragment(@Nullable MessageBarFragment Fragment) {
        // The field is stored before the bit is set, so any pass that sees bit 16 reads the new
        // fragment.
        this.fragment = Fragment;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        // 29 is the fragment variable id, the same one setVariable accepts.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false. A value for id 29 that is not a MessageBarFragment throws
        // ClassCastException.
        if (29 != variableId) {
            return false;
        }
        setFragment((MessageBarFragment) variable);
        return true;
    }

    /**
     * Forwards clicks to onAttachClick of the fragment last passed to bind.
     */
    public static class AttachClickListener implements View.OnClickListener {
        private MessageBarFragment fragment;

        public AttachClickListener bind(MessageBarFragment fragment) {
            this.fragment = fragment;
            // Returning null lets the caller clear the view's listener when there is no fragment;
            // the field is overwritten either way.
            if (fragment == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onAttachClick(view);
        }
    }

    /**
     * Forwards clicks to onSendClick of the fragment last passed to bind; executeBindings sets it
     * on the send button.
     */
    public static class CancelClickListener implements View.OnClickListener {
        private MessageBarFragment fragment;

        public CancelClickListener bind(MessageBarFragment fragment) {
            this.fragment = fragment;
            if (fragment == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onSendClick(view);
        }
    }
}
