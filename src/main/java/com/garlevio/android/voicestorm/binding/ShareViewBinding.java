/*
 * Binds the share screen layout to a ShareViewFragment, wiring fourteen click callbacks and sizing
 * the three suggestion switches. Nothing is observed and no view value is read from the fragment.
 * The only work, done on the first pass after construction or after invalidateAll, attaches
 * ClickCallback listeners carrying ids 1 to 14. Each click comes back through
 * _internalCallbackOnClick, which reads shareFragment at click time, so replacing the fragment
 * needs no new pass and a click with no fragment set does nothing.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.generated.callback.ClickCallback;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class ShareViewBinding extends SharePostBinding implements ClickCallback.ClickHandler {

    /**
     * null tells mapBindings there are no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Each view found by id is stored at the given index of the bindings array. Indexes 0 to
        // 14 are left to the root and the views this binding sets up, and the count of 40 passed
        // to mapBindings covers 0 to 39.
        sViewsWithIds.put(R.id.share_channels_list, 15);
        sViewsWithIds.put(R.id.no_channel_helper_text, 16);
        sViewsWithIds.put(R.id.comment_layout_container, 17);
        sViewsWithIds.put(R.id.share_edit_text_container, 18);
        sViewsWithIds.put(R.id.twitter_comment_container, 19);
        sViewsWithIds.put(R.id.twitter_comment_text, 20);
        sViewsWithIds.put(R.id.facebook_comment_container, 21);
        sViewsWithIds.put(R.id.facebook_comment_text, 22);
        sViewsWithIds.put(R.id.other_comment_container, 23);
        sViewsWithIds.put(R.id.other_comment_text, 24);
        sViewsWithIds.put(R.id.reaction_comment_container, 25);
        sViewsWithIds.put(R.id.share_reaction_edit, 26);
        sViewsWithIds.put(R.id.tool_tip_anchor_view, 27);
        sViewsWithIds.put(R.id.twitter_char_progress_view, 28);
        sViewsWithIds.put(R.id.bottom_layout_container, 29);
        sViewsWithIds.put(R.id.twitter_icon_container, 30);
        sViewsWithIds.put(R.id.facebook_icon_container, 31);
        sViewsWithIds.put(R.id.other_icon_container, 32);
        sViewsWithIds.put(R.id.extra_channel_text, 33);
        sViewsWithIds.put(R.id.share_progress, 34);
        sViewsWithIds.put(R.id.share_other_options, 35);
        sViewsWithIds.put(R.id.share_other_options_mediums, 36);
        sViewsWithIds.put(R.id.share_other_options_twitter_display_name, 37);
        sViewsWithIds.put(R.id.share_other_options_linkedin_display_name, 38);
        sViewsWithIds.put(R.id.share_other_options_xing_display_name, 39);
    }

    /**
     * Each is a ClickCallback holding this binding and the id in its name, assigned once in the
     * constructor.
     */
    @Nullable
    private final View.OnClickListener clickCallback1;
    @Nullable
    private final View.OnClickListener clickCallback10;
    @Nullable
    private final View.OnClickListener clickCallback11;
    @Nullable
    private final View.OnClickListener clickCallback12;
    @Nullable
    private final View.OnClickListener clickCallback13;
    @Nullable
    private final View.OnClickListener clickCallback14;
    @Nullable
    private final View.OnClickListener clickCallback2;
    @Nullable
    private final View.OnClickListener clickCallback3;
    @Nullable
    private final View.OnClickListener clickCallback4;
    @Nullable
    private final View.OnClickListener clickCallback5;
    @Nullable
    private final View.OnClickListener clickCallback6;
    @Nullable
    private final View.OnClickListener clickCallback7;
    @Nullable
    private final View.OnClickListener clickCallback8;
    @Nullable
    private final View.OnClickListener clickCallback9;
    /**
     * Bit 1 marks a new fragment and bit 4 a full pass; only bit 4 leads executeBindings to touch
     * any view.
     */
    private long dirtyFlags;
    @NonNull
    private final FrameLayout rootLayout;

    public ShareViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 40-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, includedLayouts, sViewsWithIds));
    }

    private ShareViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding registers no observables, so onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0, (LinearLayout) bindings[29], (LinearLayout) bindings[17], (DsTextView) bindings[33], (RelativeLayout) bindings[21], (EditText) bindings[22], (ImageButton) bindings[5], (LinearLayout) bindings[31], (DsTextView) bindings[2], (DsTextView) bindings[16], (RelativeLayout) bindings[23], (EditText) bindings[24], (ImageButton) bindings[6], (LinearLayout) bindings[32], (DsTextView) bindings[3], (FrameLayout) bindings[25], (DsButton) bindings[7], (LinearLayout) bindings[15], (FrameLayout) bindings[18], (LinearLayout) bindings[35], (LinearLayout) bindings[12], (LinearLayout) bindings[13], (LinearLayout) bindings[10], (LinearLayout) bindings[9], (DsTextView) bindings[38], (LinearLayout) bindings[36], (LinearLayout) bindings[14], (LinearLayout) bindings[8], (DsTextView) bindings[37], (LinearLayout) bindings[11], (DsTextView) bindings[39], (ProgressBar) bindings[34], (EditText) bindings[26], (View) bindings[27], (TwitterCharProgressView) bindings[28], (RelativeLayout) bindings[19], (EditText) bindings[20], (ImageButton) bindings[4], (LinearLayout) bindings[30], (DsTextView) bindings[1]);
        // -1 sets every bit; invalidateAll at the end of this constructor then replaces it with 4.
        this.dirtyFlags = -1;
        // Binding tags are cleared from each view that executeBindings later sets up.
        this.facebookIconButton.setTag(null);
        this.facebookSuggestionSwitch.setTag(null);
        // The root FrameLayout is index 0 of the bindings array and is used only here, to clear
        // its tag.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.otherIconButton.setTag(null);
        this.otherSuggestionSwitch.setTag(null);
        this.shareButton.setTag(null);
        this.shareOptionCopyLink.setTag(null);
        this.shareOptionEmail.setTag(null);
        this.shareOptionFacebook.setTag(null);
        this.shareOptionLinkedIn.setTag(null);
        this.shareOptionMore.setTag(null);
        this.shareOptionTwitter.setTag(null);
        this.shareOptionXing.setTag(null);
        this.twitterIconButton.setTag(null);
        this.twitterSuggestionSwitch.setTag(null);
        // Stores this binding on the root view so it can be looked up from the root later.
        setRootTag(root);
        // Each ClickCallback carries its id back to _internalCallbackOnClick. All are assigned before
        // invalidateAll requests the first pass.
        this.clickCallback10 = new ClickCallback(this, 10);
        this.clickCallback6 = new ClickCallback(this, 6);
        this.clickCallback2 = new ClickCallback(this, 2);
        this.clickCallback13 = new ClickCallback(this, 13);
        this.clickCallback11 = new ClickCallback(this, 11);
        this.clickCallback7 = new ClickCallback(this, 7);
        this.clickCallback14 = new ClickCallback(this, 14);
        this.clickCallback8 = new ClickCallback(this, 8);
        this.clickCallback4 = new ClickCallback(this, 4);
        this.clickCallback12 = new ClickCallback(this, 12);
        this.clickCallback3 = new ClickCallback(this, 3);
        this.clickCallback9 = new ClickCallback(this, 9);
        this.clickCallback5 = new ClickCallback(this, 5);
        this.clickCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Bits are copied and cleared in one locked step, so bits set during the pass stay for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: after setShareFragment alone, dirtyFlags is 1 and 1 & 4 is 0, so no listener is
        // reset; the callbacks already read the new fragment when clicked.
        if ((dirtyFlags & 4) != 0) {
            // Callback ids: 1-3 the Twitter, Facebook and other suggestion switches go to resetSections;
            // 4-6 the Twitter, Facebook and other icons go to onChannelIconClick; 7-14 go to onClick.
            this.facebookIconButton.setOnClickListener(this.clickCallback5);
            this.facebookSuggestionSwitch.setOnClickListener(this.clickCallback2);
            // bindSize with 40.0F is applied to each of the three suggestion switches and to no
            // other view.
            ChannelIconBinder.bindSize(this.facebookSuggestionSwitch, 40.0F);
            this.otherIconButton.setOnClickListener(this.clickCallback6);
            this.otherSuggestionSwitch.setOnClickListener(this.clickCallback3);
            ChannelIconBinder.bindSize(this.otherSuggestionSwitch, 40.0F);
            // The share button uses 7; Twitter 8, LinkedIn 9, Facebook 10, Xing 11, copy link 12,
            // email 13 and more 14.
            this.shareButton.setOnClickListener(this.clickCallback7);
            this.shareOptionCopyLink.setOnClickListener(this.clickCallback12);
            this.shareOptionEmail.setOnClickListener(this.clickCallback13);
            this.shareOptionFacebook.setOnClickListener(this.clickCallback10);
            this.shareOptionLinkedIn.setOnClickListener(this.clickCallback9);
            this.shareOptionMore.setOnClickListener(this.clickCallback14);
            this.shareOptionTwitter.setOnClickListener(this.clickCallback8);
            this.shareOptionXing.setOnClickListener(this.clickCallback11);
            this.twitterIconButton.setOnClickListener(this.clickCallback4);
            this.twitterSuggestionSwitch.setOnClickListener(this.clickCallback1);
            ChannelIconBinder.bindSize(this.twitterSuggestionSwitch, 40.0F);
        }
    }

    /**
     * True while any bit is still set, including bit 1, which no view depends on.
     */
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
            // Assigns 4, which drops a pending bit 1 that executeBindings would ignore anyway.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable slots, so every change report is declined.
        return false;
    }

    /**
     * Untyped entry through which callers reach the typed setters by variable id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // 29 is the fragment variable and 37 is twitterSelected. A value of the wrong type for
        // either id throws ClassCastException.
        if (29 == variableId) {
            setShareFragment((ShareViewFragment) value);
        } else if (37 != variableId) {
            return false;
        } else {
            setTwitterSelected((Boolean) value);
        }
        return true;
    }

    @Override
    public void setShareFragment(@Nullable ShareViewFragment shareFragment) {
        this.shareFragment = shareFragment;
        synchronized (this) {
            // Bit 1 is marked after the field is stored, so hasPendingBindings turns true but the
            // next pass changes no view.
            this.dirtyFlags |= 1;
        }
        // Notifies listeners of this binding that variable 29 changed.
        notifyPropertyChanged(29);
        // requestRebind schedules a pass through the library rather than running executeBindings
        // at once.
        super.requestRebind();
    }

    @Override
    public void setTwitterSelected(@Nullable Boolean twitterSelected) {
    }

    // Routes each click callback id to the matching fragment handler.
    @Override
    public final void _internalCallbackOnClick(int callbackId, View view) {
        // hasFragment is only a null test on shareFragment. Every case reads the field at click
        // time and returns without action when it is null.
        boolean hasFragment = false;
        ShareViewFragment fragment;
        switch (callbackId) {
            // Ids 1–3 are the suggestion switches; the active section takes its next suggested text.
            case 1:
                // Read into a local so the null test and the call use the same reference, even if
                // setShareFragment runs in between.
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    // resetSections takes no argument, so the fragment cannot tell which of the
                    // three switches was tapped.
                    fragment.resetSections();
                    return;
                }
                return;
            // Id 2 is the Facebook suggestion switch, handled the same as id 1.
            case 2:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.resetSections();
                    return;
                }
                return;
            // Id 3 is the other suggestion switch.
            case 3:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.resetSections();
                    return;
                }
                return;
            // Ids 4–6 are the Twitter, Facebook and other icons. The clicked view is passed on.
            case 4:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    // Ids 5 and 6 below repeat this case exactly.
                    fragment.onChannelIconClick(view);
                    return;
                }
                return;
            case 5:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onChannelIconClick(view);
                    return;
                }
                return;
            case 6:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onChannelIconClick(view);
                    return;
                }
                return;
            // Ids 7 to 14 share one handler, fragment.onClick, so the view argument is all that
            // tells the share button from each share option.
            case 7:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            case 8:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            case 9:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            case 10:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            case 11:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            case 12:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            case 13:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            case 14:
                fragment = this.shareFragment;
                if (fragment != null) {
                    hasFragment = true;
                }
                if (hasFragment) {
                    fragment.onClick(view);
                    return;
                }
                return;
            // Ids outside 1 to 14 are ignored; every callback created in the constructor uses one
            // of them.
            default:
                return;
        }
    }
}
