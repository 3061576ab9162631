/*
 * Binds one comment row. mapBindings fills 20 slots: slot 0 is the root, slots 1–5 are tagged
 * views, and slots 6–19 are found by id. Three variables drive the row: a CommentActionListener, a
 * text colour and a tag value. Each setter marks its own dirty bit, notifies observers and
 * requests a rebind. executeBindings then updates only the view groups whose bit, or the
 * full-rebind bit, is set. Clicks on four views are routed through four small listener classes.
 * Each class forwards to one CommentActionListener method, is created on first use, and is
 * repointed at the current comment on each rebind.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class OldCommentItemBindingImpl extends CommentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        // Ids map to slots 6–19. Slots 1–5 are located by binding tags, and slot 0 is the root
        // LinearLayout.
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_commenter_image, 6);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.internal_discussion_user_comment_date_actions, 7);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_commenter_and_comment_text, 8);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_like_progress_view, 9);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_dot_reply, 10);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_like_image, 11);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_dot_edited, 12);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_edited, 13);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_dot_date, 14);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_date, 15);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.alt_text_border_top, 16);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.alt_text, 17);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.alt_text_border_bottom, 18);
        VIEWS_WITH_IDS.put(com.dsg.mobile.dsgconnect.R.id.item_comment_replies_container, 19);
    }

    /**
     * Null until executeBindings first binds a non-null comment. After that the same instances are
     * reused and only their target comment changes.
     */
    private com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.OptionsClickListener optionsListener;
    private com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.ProfileClickListener profileListener;
    private com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.LikeClickListener likeListener;
    private com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.ReplyClickListener replyListener;

    // bits: 0x1 comment, 0x2 textColor, 0x4 tagValue, 0x8 full rebind
    private long dirtyFlags = -1;
    public OldCommentItemBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, covering indices 0 through 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, INCLUDES, VIEWS_WITH_IDS));
    }
    private OldCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // The slots must be cast and passed in CommentItemBinding's parameter order. Index 0 is
        // the root and index 19 is the replies container.
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[15]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.ImageButton) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.ProgressView) bindings[9]
            , (android.widget.FrameLayout) bindings[19]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            );
        // Clears the lookup tags only on views that executeBindings later updates. Those tags are
        // later overwritten with tagValue on some of these views.
        this.commentMoreReplies.setTag(null);
        this.commentReplyActionContainer.setTag(null);
        this.commentText.setTag(null);
        this.itemCommentDotReply.setTag(null);
        this.itemCommentLikeImage.setTag(null);
        this.itemCommentTimeAgo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-rebind bit outright. Every group test in executeBindings
                // includes 0x8, so all of them run on the next pass.
                dirtyFlags = 0x8L;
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
        // 28, 1 and 65 are the variable ids for comment, text colour and tag value. Other ids
        // return false. A null text colour throws when it is unboxed into setTextColor(int).
        if (28 == variableId) {
            setComment((com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener) variable);
        }
        else if (1 == variableId) {
            setTextColor((java.lang.Integer) variable);
        }
        else if (65 == variableId) {
            setTagValue((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setComment(@Nullable com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener Comment) {
        // Only stores the listener and marks it dirty. The click listeners pick it up on the next
        // executeBindings pass.
        this.mComment = Comment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setTextColor(int TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setTagValue(@Nullable Object TagValue) {
        // May be null. A null value clears the tags on the four tagged views at the next bind.
        this.mTagValue = TagValue;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(65);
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
            // Copies and clears the flags atomically, so a setter that runs during the pass marks
            // its bit again for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener comment = mComment;
        int textColor = mTextColor;
        java.lang.Object tagValue = mTagValue;
        // 0x9 selects the comment bit or the full-rebind bit. For example, after only setComment
        // the flags are 0x1 and 0x1 & 0x9 = 1, so listeners are rebound. After only setTagValue
        // the flags are 0x4 and 0x4 & 0x9 = 0, so they are left alone.
        long commentDirty = dirtyFlags & 0x9L;
        OptionsClickListener optionsClick = null;
        LikeClickListener likeClick;
        ProfileClickListener profileClick;
        ReplyClickListener replyClick;

        // When the comment is dirty but null, all four listeners stay null. The block at the end
        // then removes the click listeners from the views.
        if (commentDirty != 0 && comment != null) {
            if (this.optionsListener == null) {
                this.optionsListener = new OptionsClickListener();
            }
            // setValue returns the instance itself because comment is non-null here.
            optionsClick = this.optionsListener.setValue(comment);
            if (this.likeListener == null) {
                this.likeListener = new LikeClickListener();
            }
            likeClick = this.likeListener.setValue(comment);
            if (this.profileListener == null) {
                this.profileListener = new ProfileClickListener();
            }
            profileClick = this.profileListener.setValue(comment);
            if (this.replyListener == null) {
                this.replyListener = new ReplyClickListener();
            }
            replyClick = this.replyListener.setValue(comment);
        }
        else {
            replyClick = null;
            likeClick = null;
            profileClick = null;
        }
        // 0xc selects the tag bit 0x4 or the full-rebind bit 0x8. For example, flags 0x4 give 4,
        // so the tags are set, while flags 0x2 give 0, so they are skipped.
        long tagDirty = dirtyFlags & 0xcL;
        // 0xa selects the colour bit 0x2 or the full-rebind bit 0x8. After invalidateAll the flags
        // are 0x8, so the colour is applied even if it was never set, in which case it is the int
        // default.
        if ((dirtyFlags & 0xal) != 0) {
            this.commentMoreReplies.setTextColor(textColor);
            this.commentText.setTextColor(textColor);
            this.itemCommentDotReply.setTextColor(textColor);
            this.itemCommentTimeAgo.setTextColor(textColor);
        }
        if (tagDirty != 0) {
            // The same tag value goes onto the more-replies, like, reply and time-ago views.
            this.commentMoreReplies.setTag(tagValue);
            this.itemCommentLikeImage.setTag(tagValue);
            this.itemCommentDotReply.setTag(tagValue);
            this.itemCommentTimeAgo.setTag(tagValue);
        }
        // Passing null removes any earlier listener. The mapping is more replies to options, like
        // image to like, reply dot to reply, and time ago to profile.
        if (commentDirty != 0) {
            this.commentMoreReplies.setOnClickListener(optionsClick);
            this.itemCommentLikeImage.setOnClickListener(likeClick);
            this.itemCommentDotReply.setOnClickListener(replyClick);
            this.itemCommentTimeAgo.setOnClickListener(profileClick);
        }
    }
    /**
     * Forwards a click to onMoreRepliesClick on the bound comment listener, passing along the
     * clicked view.
     */
    public static class OptionsClickListener implements android.view.View.OnClickListener{
        private com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value;
        /**
         * Returns null for a null value, so the result can go straight to setOnClickListener and
         * remove the listener.
         */
        public com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.OptionsClickListener setValue(com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This class only calls setValue with a non-null comment, so value is set before a
            // click can reach here.
            this.value.onMoreRepliesClick(arg0);
        }
    }
    /**
     * Forwards a click to onAuthorClick on the bound comment listener. It is attached to the
     * time-ago view.
     */
    public static class ProfileClickListener implements android.view.View.OnClickListener{
        private com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value;
        public com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.ProfileClickListener setValue(com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAuthorClick(arg0);
        }
    }
    /**
     * Forwards a click to onLikeClick on the bound comment listener. It is attached to the like
     * image button.
     */
    public static class LikeClickListener implements android.view.View.OnClickListener{
        private com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value;
        public com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.LikeClickListener setValue(com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLikeClick(arg0);
        }
    }
    /**
     * Forwards a click to onReplyClick on the bound comment listener. It is attached to the reply
     * dot view.
     */
    public static class ReplyClickListener implements android.view.View.OnClickListener{
        private com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value;
        public com.garlevio.android.voicestorm.binding.OldCommentItemBindingImpl.ReplyClickListener setValue(com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onReplyClick(arg0);
        }
    }
}
