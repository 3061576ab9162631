/*
 * Renders one discussion comment in a RecyclerView row and routes taps on it to a
 * CommentActionListener held by the binding. bind stores the comment and picks a layout from its
 * visibility status: a visible comment gets its avatar, styled text, like and reply actions and
 * date, while blocked or deleted comments get a message banner in their place. formatCommentText
 * builds that styled text: a clickable author name, then the comment body with mention tokens and
 * email-like substrings turned into clickable spans. Long-pressing the bubble opens a context
 * menu, and the chosen item is forwarded to the listener. The static helpers format mention tokens
 * for other callers.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ContextMenuBuilderFactory;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.binding.CommentItemBinding;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.EmailIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,
        ContextMenuBuilderFactory.ContextMenuListener {
    /**
     * Holds the row's views as well as the listener and bound item, which onRootClick and
     * onMenuItemSelected read back from it.
     */
    private CommentItemBinding binding;
    /**
     * Holds the last non-null comment passed to bind; bind(null) leaves it unchanged.
     * updateActions, updateRepliesLabel, canLike and canEdit read it, so they only work once bind
     * has run with a comment.
     */
    private DsApiDiscussionComment comment;

    // mention pattern regex example: @[User:2661:Test User03]
    private static String mentionRegex = "@\\[User:([0-9]+):([^\\]]+)\\]";
    // email pattern regex
    private static String emailRegex = "[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+";

    /**
     * Group 1 is a whole mention, group 2 its user id, group 3 its name, and group 4 an email. For
     * "@[User:2661:Test User03]", group 2 is "2661" and group 3 is "Test User03". The email class
     * excludes '@', so any match whose first character is '@' is a mention.
     */
    private static Pattern combinedPattern = Pattern.compile(
            "(" + mentionRegex + ")|(" + emailRegex + ")");
    /**
     * Compiled on its own, so group 1 is the user id and group 2 the name. It is case-insensitive,
     * so "@[user:..." also matches here, unlike in combinedPattern.
     */
    private static Pattern mentionPattern = Pattern.compile(mentionRegex, Pattern.CASE_INSENSITIVE);

    /**
     * Width of the avatar plus its start and end margins, for example 40 + 8 + 8 = 56 px.
     * showMessage indents by this amount while the avatar is hidden.
     */
    private int commentWidth;
    private Context context;

    /**
     * Each callback receives the view that was acted on. Menu-driven calls get a view whose tag
     * holds the bound item.
     */
    public interface CommentActionListener {
        void onLikeClick(@NonNull View v);
        void onReplyClick(@NonNull View v);
        void onCommentClick(@NonNull View v);
        void onShowRepliesClick(@NonNull View v);
        void onDeleteClick(@NonNull View v);
        void onLikesCountClick(@NonNull View v);
        void onEditClick(@NonNull View v);
    }

    public CommentViewHolder(Context context, CommentItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        binding.setThemeColor(VoiceStormApp.getPrimaryColor());
        ImageViewCompat.setImageTintList(binding.likeIcon, ViewUtils.createColorStateList(context, VoiceStormApp.getPrimaryColor()));
        // This cast requires the avatar's layout params to be MarginLayoutParams. The width is
        // measured once, here, and is not recomputed on each bind.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.avatarImage.getLayoutParams();
        commentWidth = params.width + params.getMarginEnd() + params.getMarginStart();
    }

    /**
     * Returns the plain commentText when there is no entity text. Otherwise it returns the author
     * name, a space, and the entity text with each mention or email styled.
     */
    private CharSequence formatCommentText(DsApiDiscussionComment comment) {
        if (TextUtils.isEmpty(comment.commentTextWithEntities)) {
            return comment.commentText;
        }

        final SpannableBuilder sb = new SpannableBuilder();

        // The three pushes here are matched by the three popSpan calls after the name is appended,
        // so bold, black and clickable apply only to the name.
        sb.pushSpan(new StyleSpan(Typeface.BOLD));
        sb.pushSpan(new ForegroundColorSpan(Color.BLACK));
        sb.pushSpanWithFlags(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.openUserProfile(getContext(), comment.creatorInfo.userId);
            }

            // Left empty so the name keeps the bold black styling, instead of the default
            // ClickableSpan link color and underline.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(ApiResponses.getDisplayName(context, comment.creatorInfo));
        sb.popSpan();
        sb.popSpan();
        sb.popSpan();
        sb.append(" "); // space between the author name and the comment text

        Matcher matcher = combinedPattern.matcher(comment.commentTextWithEntities);

        int start = 0;
        int pendingPopCount = 0;
        // find(start) searches from the end of the previous match, so matches never overlap. The
        // text between two matches is appended without any styling.
        while (matcher.find(start)) {
            sb.append(comment.commentTextWithEntities.substring(start, matcher.start()));
            sb.pushSpan(new StyleSpan(Typeface.BOLD));
            sb.pushSpan(new ForegroundColorSpan(VoiceStormApp.getPrimaryColor()));
            // Counts the pushes made in this iteration so that every one is popped before the next
            // match is handled. The count is 2 for an anonymous mention and 3 when a clickable
            // span is added.
            pendingPopCount += 2;
            if (matcher.group(0).charAt(0) == '@') {
                // mention match
                String mentionName = matcher.group(3);
                // A name of exactly "null" is shown as "@" plus the localized anonymous label,
                // with no clickable span and no profile link.
                if ("null".equals(mentionName)) {
                    // handle mention to Anonymous user
                    sb.append("@" + VoiceStormApp.getInstance().getString(R.string.anonymous_user));
                } else {
                    // mention spans open the user's profile on click
                    // mention match regex group(2) is userId
                    final long selectedUserId = Long.parseLong(matcher.group(2));
                    // The parsed user id is captured as a final local, so each mention's span
                    // opens that mention's own profile.
                    sb.pushSpanWithFlags(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityLauncher.openUserProfile(getContext(), selectedUserId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }
                    }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pendingPopCount += 1;
                    // mention match regex group(3) is userName
                    sb.append("@" + mentionName);
                }
            } else {
                // email match
                final String email = matcher.group(0);
                sb.pushSpanWithFlags(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // email span, we launch email app
                        Intent intent = EmailIntents.createEmailIntent(getContext(), null, null, new String[] {email}, null);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pendingPopCount += 1;
                sb.append(email);
            }
            // pop the pushed spans
            while (pendingPopCount > 0) {
                sb.popSpan();
                pendingPopCount--;
            }

            // Advancing to matcher.end() moves the scan past the token. The raw token text is
            // therefore never copied into the output.
            start = matcher.end();
        }
        // Appends the text after the last match, or the whole text when there were no matches.
        sb.append(comment.commentTextWithEntities.substring(start));
        return sb.build();
    }

    /**
     * Relies on setListener having been called, because it reads the listener from the binding.
     */
    private void onRootClick(View v) {
        binding.getListener().onCommentClick(v);
    }

    private void onCreatorClick(DsApiDiscussionComment comment, View v) {
        ActivityLauncher.openUserProfile(getContext(), comment.creatorInfo.userId);
    }

    /**
     * Swaps the content and avatar for the message banner. The message, replies text and footer
     * are shifted by commentWidth so they line up where the comment text would sit.
     */
    private void showMessage(@NonNull String message) {
        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageBackground.setVisibility(View.VISIBLE);
        binding.messageIcon.setVisibility(View.VISIBLE);
        binding.messageText.setText(message);
        ViewUtils.setStartMargin(commentWidth, binding.messageText, binding.showRepliesText, binding.commentFooter);
        binding.commentContent.setVisibility(View.GONE);
        binding.avatarImage.setVisibility(View.GONE);
    }

    @NonNull
    public static CharSequence formatMentions(MentionSpanConfig mentionHandler, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = mentionPattern.matcher(text);

        int lastEnd = 0;
        SpannableBuilder sb = new SpannableBuilder();
        while (matcher.find(lastEnd)) {
            sb.append(text.substring(lastEnd, matcher.start()));
            long userId = Long.valueOf(matcher.group(1));
            String userName = matcher.group(2);

            sb.pushSpanWithFlags(new MentionSpan(new MyMention(userId, userName), mentionHandler), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("@" + userName);
            sb.popSpan();
            lastEnd = matcher.end();
        }
        sb.append(text.substring(lastEnd));
        return sb.build();
    }

    /**
     * Rewrites each mention as "@" plus getMentionDisplayName of its name. The color span is added
     * only when userIds is null or empty, or when it contains the mention's id. With userIds {7},
     * "@[User:7:Ann] @[User:8:Bob]" colors only the first mention.
     */
    @NonNull
    public static CharSequence highlightMentions(String text, @ColorInt int color, Long... userIds) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = mentionPattern.matcher(text);

        int lastEnd = 0;
        SpannableBuilder sb = new SpannableBuilder();
        while (matcher.find(lastEnd)) {
            sb.append(text.substring(lastEnd, matcher.start()));
            int pendingPopCount = 0;
            // Pops are counted per match because the color span is optional: 1 pop when colored, 0
            // otherwise.
            if (userIds == null || userIds.length == 0 || Utilities.containsObject(userIds, Long.parseLong(matcher.group(1)))) {
                sb.pushSpanWithFlags(new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pendingPopCount++;
            }
            String userName = matcher.group(2);
            sb.append("@" + ApiResponses.getMentionDisplayName(VoiceStormApp.getInstance(), userName));
            while (pendingPopCount > 0) {
                sb.popSpan();
                --pendingPopCount;
            }
            lastEnd = matcher.end();
        }
        sb.append(text.substring(lastEnd));
        return sb.build();
    }

    /**
     * resId is the string id given to addItem as both arguments in onLongClick. Cancel, or any
     * other id, does nothing.
     */
    @Override
    public void onMenuItemSelected(int resId, String menuId, View view, int row) {
        // tag the view with the bound item
        view.setTag(binding.getItem());
        // Dispatch happens after the tag is set, so each listener can read the comment from
        // view.getTag().
        switch (resId) {
            case R.string.context_menu_edit:
                binding.getListener().onEditClick(view);
                break;
            case R.string.context_menu_delete:
                binding.getListener().onDeleteClick(view);
                break;
            case R.string.context_menu_reply:
                binding.getListener().onReplyClick(view);
                break;
            case R.string.context_menu_cancel:
                break;
        }
    }

    /**
     * A null comment hides every part of the row and returns early. Click handlers and the stored
     * comment from an earlier bind stay in place.
     */
    public void bind(DsApiDiscussionComment comment, boolean disableViewReplies) {
        if (comment == null) {
            ViewUtils.hideViews(binding.messageText, binding.messageBackground, binding.messageIcon, binding.commentContent, binding.showRepliesText, binding.commentFooter, binding.avatarImage);
            return;
        }
        // Reset on every bind, so a recycled holder always forwards root clicks through its
        // current listener.
        binding.getRoot().setOnClickListener(CommentViewHolder.this::onRootClick);

        this.comment = comment;
        binding.commentFooter.setVisibility(View.VISIBLE);

        // Only Visible shows content. BlockedByManager shows the blocked message, and every other
        // status shows the deleted message.
        switch (comment.getVisibilityStatus()) {
            case Visible:
                // Only visible comments get the long-press menu. The other branches clear it so a
                // recycled holder does not keep it.
                binding.commentBubble.setOnLongClickListener(this);

                // hide the message block
                ViewUtils.hideViews(binding.messageText, binding.messageBackground, binding.messageIcon);
                binding.commentContent.setVisibility(View.VISIBLE);
                binding.avatarImage.setVisibility(View.VISIBLE);

                // comment info
                binding.avatarImage.setOnClickListener(view -> onCreatorClick(comment, view));
                // Sets the margins back to 0, undoing any showMessage indent left from an earlier
                // bind of this recycled holder.
                ViewUtils.setStartMargin(0, binding.showRepliesText, binding.commentFooter);
                AvatarLoader.loadAvatar(binding.avatarImage, comment.creatorInfo);
                binding.avatarImage.setVisibility(View.VISIBLE);
                // LinkMovementMethod is what lets the ClickableSpans from formatCommentText
                // receive taps.
                binding.commentText.setMovementMethod(LinkMovementMethod.getInstance());
                binding.commentText.setText(formatCommentText(comment));
                // Adds web URL links to the text that was just set, so it must run after setText.
                Linkify.addLinks(binding.commentText, Linkify.WEB_URLS);
                // Runs before the checks below because they read the like button's visibility,
                // which updateActions sets.
                updateActions();

                // comment meta
                if (canEdit()) {
                    // Reply is shown when canEdit is true. The separator copies the like button's
                    // visibility, so it appears only when both actions are visible.
                    binding.replyButton.setVisibility(View.VISIBLE);
                    binding.likeReplySeparator.setVisibility(binding.likeButton.getVisibility());
                } else {
                    binding.replyButton.setVisibility(View.GONE);
                    binding.likeReplySeparator.setVisibility(View.GONE);
                }
                // The actions row is hidden entirely when neither the like nor the reply button is
                // visible.
                if (binding.likeButton.getVisibility() == View.VISIBLE || binding.replyButton.getVisibility() == View.VISIBLE) {
                    binding.actionsLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.actionsLayout.setVisibility(View.GONE);
                }
                // An edited comment shows its modified date with the edited label. Otherwise
                // createdDate is shown, which must then be non-null.
                if (comment.modifiedDate != null) {
                    binding.dateText.setText(DateFormatter.formatDate(binding.getRoot().getContext(), comment.modifiedDate.getTime()));
                    binding.editedSeparator.setVisibility(View.VISIBLE);
                    binding.editedLabel.setVisibility(View.VISIBLE);
                } else {
                    binding.dateText.setText(DateFormatter.formatDate(binding.getRoot().getContext(), comment.createdDate.getTime()));
                    binding.editedSeparator.setVisibility(View.GONE);
                    binding.editedLabel.setVisibility(View.GONE);
                }
                break;
            case BlockedByManager:
                binding.commentBubble.setOnLongClickListener(null);
                showMessage(context.getString(R.string.comment_blocked));
                break;
            default:
                binding.commentBubble.setOnLongClickListener(null);
                showMessage(context.getString(R.string.comment_deleted));
                break;
        }

        // The count is cast to int only to choose the plural form; the uncast value fills the
        // format argument.
        if (comment.numberOfReplies > 0 && !disableViewReplies) {
            binding.showRepliesText.setVisibility(View.VISIBLE);
            binding.showRepliesText.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies, (int) comment.numberOfReplies, comment.numberOfReplies));
        } else {
            binding.showRepliesText.setVisibility(View.GONE);
            binding.showRepliesText.setText(null);
        }
    }

    public DsApiDiscussionComment getComment() {
        return comment;
    }

    public CommentItemBinding getBinding() {
        return binding;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Cancels any running animation on the likes count first. The checked state is then reset to
     * false, and the label and icon are set from isLikedByUser.
     */
    void updateActions() {
        ViewUtils.cancelAnimations(binding.likesCountLayout);
        if (canLike()) {
            binding.likeIconLayout.setVisibility(View.VISIBLE);
            binding.likeButton.setVisibility(View.VISIBLE);
            binding.likeIconLayout.setChecked(false);
            // comment like button
            if (comment.isLikedByUser) {
                binding.likeButton.setText(context.getString(R.string.comment_unlike));
                // The enabled state of the icon marks a liked comment, paired with the "unlike"
                // label.
                binding.likeIcon.setEnabled(true);
            } else {
                binding.likeButton.setText(context.getString(R.string.comment_like));
                binding.likeIcon.setEnabled(false);
            }

        } else {
            binding.likeIconLayout.setVisibility(View.GONE);
            binding.likeButton.setVisibility(View.GONE);
        }
        // The count is shown only when showing likes is allowed and the count is above zero; a
        // count of 0 hides the layout.
        if (canShowLikes()) {
            // like facet
            if (comment.numberOfLikes > 0) {
                binding.likesCountLayout.setVisibility(View.VISIBLE);
                binding.likesCountText.setText(String.valueOf(comment.numberOfLikes));
            } else {
                binding.likesCountLayout.setVisibility(View.GONE);
                binding.likesCountText.setText(null);
            }
        } else {
            binding.likesCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bind, this ignores disableViewReplies and leaves the old text in place when hiding.
     */
    void updateRepliesLabel() {
        // view replies action
        if (comment.numberOfReplies > 0) {
            binding.showRepliesText.setVisibility(View.VISIBLE);
            binding.showRepliesText.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies, (int) comment.numberOfReplies, comment.numberOfReplies));
        } else {
            binding.showRepliesText.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the listener on the binding, which is where the click handlers read it from.
     */
    public void setListener(CommentActionListener listener) {
        binding.setListener(listener);
    }

    /**
     * Requires both the global liking flag and the post's own permission; the post is looked up by
     * the comment's postId.
     */
    protected boolean canLike() {
        return PostUtils.isLikingEnabled() && PostUtils.canLike(PostRepository.getPost(comment.postId));
    }

    /**
     * Protected, so a subclass can allow likes without showing the count.
     */
    protected boolean canShowLikes() {
        return canLike();
    }

    /**
     * Gates the reply button in bind, using the same test that onLongClick applies before opening
     * its menu.
     */
    protected boolean canEdit() {
        return PostUtils.isCommentingEnabled() && PostUtils.canComment(PostRepository.getPost(comment.postId));
    }

    /*
        Shows the comment context menu when commenting is allowed on the post.
     */
    @Override
    public boolean onLongClick(View v) {
        // Returns false, so the long click is not consumed, when no comment is bound or commenting
        // is not allowed on the post.
        if (comment == null) return false;
        if (!PostUtils.isCommentingEnabled() || !PostUtils.canComment(PostRepository.getPost(comment.postId))) {
            return false;
        }

        // The menu always starts with Reply and ends with Cancel.
        ContextMenuBuilderFactory.ContextMenuBuilder b = ContextMenuBuilderFactory.newBuilder(v.getContext());
        b.addItem(R.string.context_menu_reply, R.string.context_menu_reply);

        // Edit and Delete are added only when the comment's creator id equals the session's user
        // id.
        if (comment.creatorInfo != null &&
                comment.creatorInfo.userId == DsApiSession.getInstance().getUserId()) {
            b.addItem(R.string.context_menu_edit, R.string.context_menu_edit);
            b.addItem(R.string.context_menu_delete, R.string.context_menu_delete);
        }

        b.addItem(R.string.context_menu_cancel, R.string.context_menu_cancel);
        // The popup is anchored to the comment text and given a fixed width of 128 dp, converted
        // to pixels.
        b.setAnchorView(binding.commentText);

        b.setOnItemSelectedListener(this);

        ListPopupWindow p = b.build();
        p.setWidth(Utilities.dpToPx(v.getContext(), 128));
        p.show();

        return true;
    }
}
