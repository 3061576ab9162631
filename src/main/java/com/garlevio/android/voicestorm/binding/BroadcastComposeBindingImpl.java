/*
 * Wires the broadcast compose screen's buttons, labels and notify switch to handler methods of a
 * BroadcastComposeFragment. setFragment stores the fragment, sets bit 1 of dirtyFlags and asks for
 * a rebind, and invalidateAll sets bit 2. When the fragment is present, executeBindings takes
 * those flags, points seven cached listener objects at the fragment and attaches them to the
 * views; when it is absent, it attaches null instead. Each listener class forwards its one event
 * to a single fragment method, so the views reach the fragment only through these objects. The
 * edit texts, scroll area and attachment containers are exposed as fields but never bound.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class BroadcastComposeBindingImpl extends BroadcastComposeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // Slots 9 to 14 are located by view id; slots 0 to 8 come from binding tags that the
        // constructor clears afterwards.
        VIEW_INDEX_MAP.put(R.id.priority, 9);
        VIEW_INDEX_MAP.put(R.id.scrollable_content, 10);
        VIEW_INDEX_MAP.put(R.id.headline, 11);
        VIEW_INDEX_MAP.put(R.id.message, 12);
        VIEW_INDEX_MAP.put(R.id.attachment_container, 13);
        VIEW_INDEX_MAP.put(R.id.attach_item_container, 14);
    }

    /**
     * Every bit is set at start so the first pass binds everything; 1 marks a new fragment, 2 a
     * full refresh.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootView;
    /**
     * Each listener is created the first time it is needed and then kept, so later passes reuse
     * the same object and only change the fragment it calls.
     */
    private RequireAckListener requireAckListener;
    private RemoveAttachmentClickListener removeAttachmentListener;
    private PriorityClickListener priorityListener;
    private AttachPostClickListener attachPostListener;
    private RecipientsClickListener recipientsListener;
    private AttachImageClickListener attachImageListener;
    private SenderClickListener senderListener;

    public BroadcastComposeBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Fifteen slots, slot 0 being the root LinearLayout.
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, INCLUDED_LAYOUTS, VIEW_INDEX_MAP));
    }

    private BroadcastComposeBindingImpl(DataBindingComponent component, View view, Object[] os) {
        super(component, view, 0
                , (ImageView) os[7]
                , (LinearLayout) os[14]
                , (ImageView) os[8]
                , (RelativeLayout) os[13]
                , (ImageButton) os[5]
                , (EditText) os[11]
                , (EditText) os[12]
                , (DsTextView) os[9]
                , (DsTextView) os[1]
                , (SwitchCompat) os[6]
                , (LinearLayout) os[10]
                , (ImageButton) os[3]
                , (ImageButton) os[4]
                , (ImageButton) os[2]);
        // Clearing the binding tags leaves each view's tag free for other use; setRootTag then
        // links this binding to the root view.
        this.senderImage.setTag(null);
        this.senderAvatar.setTag(null);
        this.removeAttachmentButton.setTag(null);
        this.rootView = (LinearLayout) os[0];
        this.rootView.setTag(null);
        this.labelText.setTag(null);
        this.notifySwitch.setTag(null);
        this.attachPostButton.setTag(null);
        this.attachImageButton.setTag(null);
        this.priorityButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        RequireAckListener requireAck;
        RemoveAttachmentClickListener removeAttachmentClick;
        PriorityClickListener priorityClick;
        AttachPostClickListener attachPostClick;
        RecipientsClickListener recipientsClick;
        AttachImageClickListener attachImageClick;
        SenderClickListener senderClick;
        // The flags are read and reset in one locked step, so a setFragment that arrives mid-pass
        // raises new bits and causes a further pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BroadcastComposeFragment broadcastFragment = this.mFragment;
        // If neither bit is set, the block below is skipped and the views keep their current
        // listeners; if the fragment is null, every listener here is null, and the block below
        // then strips the handlers from the views.
        if ((dirtyFlags & 3) == 0 || broadcastFragment == null) {
            requireAck = null;
            removeAttachmentClick = null;
            priorityClick = null;
            attachPostClick = null;
            recipientsClick = null;
            attachImageClick = null;
            senderClick = null;
        } else {
            requireAck = this.requireAckListener;
            if (requireAck == null) {
                requireAck = new RequireAckListener();
                this.requireAckListener = requireAck;
            }
            // The fragment is non-null here, so setFragment returns the listener itself;
            // retargeting the cached object also changes what any view already holding it will
            // call.
            requireAck = requireAck.setFragment(broadcastFragment);
            removeAttachmentClick = this.removeAttachmentListener;
            if (removeAttachmentClick == null) {
                removeAttachmentClick = new RemoveAttachmentClickListener();
                this.removeAttachmentListener = removeAttachmentClick;
            }
            removeAttachmentClick = removeAttachmentClick.setFragment(broadcastFragment);
            priorityClick = this.priorityListener;
            if (priorityClick == null) {
                priorityClick = new PriorityClickListener();
                this.priorityListener = priorityClick;
            }
            priorityClick = priorityClick.setFragment(broadcastFragment);
            attachPostClick = this.attachPostListener;
            if (attachPostClick == null) {
                attachPostClick = new AttachPostClickListener();
                this.attachPostListener = attachPostClick;
            }
            attachPostClick = attachPostClick.setFragment(broadcastFragment);
            recipientsClick = this.recipientsListener;
            if (recipientsClick == null) {
                recipientsClick = new RecipientsClickListener();
                this.recipientsListener = recipientsClick;
            }
            recipientsClick = recipientsClick.setFragment(broadcastFragment);
            attachImageClick = this.attachImageListener;
            if (attachImageClick == null) {
                attachImageClick = new AttachImageClickListener();
                this.attachImageListener = attachImageClick;
            }
            attachImageClick = attachImageClick.setFragment(broadcastFragment);
            senderClick = this.senderListener;
            if (senderClick == null) {
                senderClick = new SenderClickListener();
                this.senderListener = senderClick;
            }
            senderClick = senderClick.setFragment(broadcastFragment);
        }
        // Example: setFragment(f) leaves the flags at 1, 1 & 3 is nonzero, and all eight views get
        // listeners that call f; flags of 0 skip this block.
        if ((dirtyFlags & 3) != 0) {
            // The avatar and the sender image share one listener, so a click on either goes to the
            // same fragment method.
            this.senderAvatar.setOnClickListener(senderClick);
            this.senderImage.setOnClickListener(senderClick);
            this.labelText.setOnClickListener(recipientsClick);
            // With no attribute-change listener passed, the switch gets requireAck alone as its
            // checked-change listener, so each toggle reaches onCheckChangedRequireAck.
            CompoundButtonBindingAdapter.setListeners(this.notifySwitch, requireAck, null);
            this.removeAttachmentButton.setOnClickListener(removeAttachmentClick);
            this.attachPostButton.setOnClickListener(attachPostClick);
            this.attachImageButton.setOnClickListener(attachImageClick);
            this.priorityButton.setOnClickListener(priorityClick);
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
        // Only id 29 is accepted, and it goes through setFragment so the flags and observers are
        // updated too; other ids return false, and a value that is not a BroadcastComposeFragment
        // throws ClassCastException.
        if (29 == variableId) {
            setFragment((BroadcastComposeFragment) variableValue);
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
    public void setFragment(@Nullable BroadcastComposeFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers of property 29 hear about the change before the rebind is scheduled.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Each nested listener holds one fragment reference and forwards a single event to it;
     * executeBindings hands a view only the value returned by setFragment, which is the listener
     * only when the fragment is non-null.
     */
    public static class AttachImageClickListener implements View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public AttachImageClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            // Returning null for a null fragment lets executeBindings pass the result straight to
            // a view, which detaches the handler.
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The clicked view is passed on unchanged to the fragment.
            this.fragment.onAttachClicked(arg0);
        }
    }

    public static class AttachPostClickListener implements View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public AttachPostClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onAttachClicked(arg0);
        }
    }

    public static class RemoveAttachmentClickListener implements View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public RemoveAttachmentClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Fires only from removeAttachmentButton, the one view given this listener.
            this.fragment.onRemoveAttachment(arg0);
        }
    }

    public static class RecipientsClickListener implements View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public RecipientsClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Fires from labelText.
            this.fragment.onClickRecipients(arg0);
        }
    }

    /**
     * This is the only listener here that reacts to checked-state changes rather than clicks, and
     * it forwards both the button and its new state.
     */
    public static class RequireAckListener implements CompoundButton.OnCheckedChangeListener {
        private BroadcastComposeFragment fragment;

        public RequireAckListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            this.fragment.onCheckChangedRequireAck(arg0, arg1);
        }
    }

    public static class PriorityClickListener implements View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public PriorityClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Fires from priorityButton.
            this.fragment.onPriorityClicked(arg0);
        }
    }

    public static class SenderClickListener implements View.OnClickListener {
        private BroadcastComposeFragment fragment;

        public SenderClickListener setFragment(BroadcastComposeFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Fires from either the sender avatar or the sender image.
            this.fragment.onSenderClicked(arg0);
        }
    }
}
