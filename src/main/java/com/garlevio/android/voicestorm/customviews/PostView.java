/*
 * Renders one post as a RelativeLayout whose child views are looked up by id in onFinishInflate,
 * where many are optional and stay null when the inflated layout lacks them. bind() fills those
 * children from a DsApiPost in a fixed sequence, then rebuilds the shared mediaState and
 * recomputes layout params for the points banner, inner container, media and title from which
 * children ended up visible. The view is its own click, long-click, reaction and translation
 * listener, and it routes those events to a PostActionListener or PostReactionListener set by the
 * owner. onFinishInflate must run before bind, setViewCallback or onTranslationChanged, because it
 * creates mediaState and stores the original layout params that later calls copy.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.analytics.SearchPostsCaughtException;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.FullscreenHelper;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.DsTextView;

import common.core.util.text.TextTruncator;
import common.core.util.input.filter.MaxLengthFilter;

import java.util.List;
import java.util.Map;

/**
 * Registers itself as the listener for its children, so every child click lands in onClick and is
 * dispatched by view id rather than through per-view listeners.
 */
public class PostView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        SocialReactionsView.OnReactionClickListener, TranslateView.TranslateListener {
    /**
     * Read from resources in onFinishInflate and applied by updateBackground only to
     * social-provider or live-stream posts.
     */
    private int innerBackgroundColor;
    /**
     * Taken from post.creatorInfo in bind, with 0 when the post has no creator info; onClick
     * treats 0 as "no profile to open" and falls back to onPostClicked.
     */
    private long creatorUserId;

    /**
     * onPostClicked is fired from onClick for most child ids, and onPostLongClicked from a long
     * press on the categories view.
     */
    public interface PostActionListener {
        void onPostClicked(PostView postView);

        void onLinkClicked(String link);

        void onPostLongClicked(PostView postView, DsApiPost post);
    }

    /**
     * Fed from onReactionClick, which passes this PostView as the view rather than the reactions
     * footer.
     */
    public interface PostReactionListener {
        void onReactionSelected(View view, DsApiEnums.ProviderReactionTypeEnum reaction);
    }

    /**
     * Nullable children may be missing from the inflated layout, so each use of them is guarded by
     * a null check.
     */
    @Nullable protected TextView permalinkView;
    @Nullable protected TextView viewCountView;
    @Nullable protected View permalinkContainer;
    protected LinearLayout menuLayout;
    protected TextView titleView;
    @Nullable protected TextView titleAltView;
    protected TextView authorNameView;
    @Nullable protected TextView bodyView;
    protected QuickPollView quickPollView;
    protected ImageQuickPollView imageQuickPollView;
    protected ImageButton lockButton;
    protected TextView categoriesView;
    protected TextView publishDateView;
    protected AuthorView authorView;
    @Nullable protected TextView subtitleView;

    @Nullable protected TextView pointsBannerView;
    /**
     * Original params of the points banner captured at inflation; applyTextStyle copies them or
     * reuses them, so each bind starts from the inflated values instead of values left by the
     * previous bind.
     */
    @Nullable private RelativeLayout.LayoutParams pointsBannerLayoutParams;
    @Nullable protected DocumentsView documentsView;
    @Nullable protected TextView userShareCountView;
    @Nullable protected TextView streamBannerView;
    @Nullable protected DsTextView liveStreamBadge;
    @Nullable protected DsButton watchLiveButton;
    @Nullable protected DsTextView scheduledDayView;
    @Nullable protected DsTextView scheduledMonthView;
    @Nullable protected LinearLayout scheduledDateContainer;
    @Nullable protected CreatorView creatorView;
    @Nullable protected ImageView pinnedView;

    protected ViewGroup innerContainer;
    /**
     * Original inner container params, restored as-is for non-compact layouts and copied as the
     * base for compact ones.
     */
    private ViewGroup.LayoutParams innerLayoutParams;

    protected ViewGroup upperContainer;
    @Nullable private ViewGroup lowerContainer;

    /**
     * Inflated title params, restored when details are shown and copied when end margin must be
     * reserved for the menu.
     */
    private RelativeLayout.LayoutParams titleLayoutParams;

    /** MediaLayout portion which needs to be toggled between relative and fixed size */
    @Nullable public MediaView mediaView;
    /**
     * Set only when mediaView exists; updateMediaLayout builds a fresh copy from it on each bind
     * so margin and size changes never accumulate.
     */
    @Nullable private ViewGroup.MarginLayoutParams mediaLayoutParams;

    @Nullable protected NoteView noteView;

    private SocialReactionsView reactionsView;
    protected DiscussionHeaderView discussionHeaderView;
    @Nullable protected ShareView shareView;
    protected View menuPostView;
    @Nullable protected View bookmarkView;

    protected PostReactionListener reactionListener;
    protected PostActionListener viewCallback;
    /**
     * Created once in onFinishInflate, reset and refilled by each bind, and read by
     * onTranslationChanged for the last screen orientation.
     */
    public MediaInfo mediaState;
    /**
     * Each array holds one MaxLengthFilter with the given limit; noFilters is applied before new
     * text is set so a limit chosen for the previous post is not applied to the next one.
     */
    InputFilter[] bodyFilters = new InputFilter[]{new MaxLengthFilter(300)};
    InputFilter[] socialTextFilters = {new MaxLengthFilter(280)};
    InputFilter[] titleFilters = {new MaxLengthFilter(80)};
    InputFilter[] noFilters = {};
    /**
     * Bound after the text setters in bind; its translation callback triggers a full rebind of
     * this view.
     */
    private TranslateView translateView;

    /**
     * Passes null attributes to the two-argument constructor, which does no setup of its own.
     */
    public PostView(final Context context) {
        this(context, null);
    }

    private void updateBackground(DsApiPost post) {
        // Live streams get the social background even when their provider is not social.
        boolean isSocialPost = PostUtils.isSocialProvider(post.provider) || post.isLiveStream;
        if (isSocialPost) {
            innerContainer.setBackgroundColor(innerBackgroundColor);
        } else {
            innerContainer.setBackground(null);
        }
    }

    /**
     * Styles a banner TextView: a bottom border wins over translucency, which wins over the plain
     * style, and the same border flag also decides the layout params. Returns at once on a null
     * view, so layoutParams may be null only when the view is null, which matches how bind
     * supplies pointsBannerLayoutParams.
     */
    public static void applyTextStyle(Context context, TextView textView, RelativeLayout.LayoutParams layoutParams, boolean hasNoMedia,
                                      boolean isTranslucent, boolean showBottomBorder) {
        if (textView == null) {
            return;
        }
        if (showBottomBorder) {
            textView.setBackgroundResource(R.drawable.bg_bottom_border);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        } else if (isTranslucent) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent_bg));
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textView.setBackground(null);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        }

        if (showBottomBorder) {
            // Builds new params rather than editing layoutParams, because the caller passes its
            // stored original params that later binds must still see unchanged.
            RelativeLayout.LayoutParams bottomBorderLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
            ViewUtils.copyRules(layoutParams, bottomBorderLayoutParams);

            // Place the banner below the media instead of aligning it to the media's bottom
            bottomBorderLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            bottomBorderLayoutParams.addRule(RelativeLayout.BELOW, R.id.post_media_container);
            bottomBorderLayoutParams.topMargin = 0;

            textView.setLayoutParams(bottomBorderLayoutParams);
        } else if (hasNoMedia) {
            // hasNoMedia only drops the top margin; the rules copied from the template are kept.
            RelativeLayout.LayoutParams noMediaLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
            ViewUtils.copyRules(layoutParams, noMediaLayoutParams);
            noMediaLayoutParams.topMargin = 0;

            textView.setLayoutParams(noMediaLayoutParams);
        } else {
            textView.setLayoutParams(layoutParams);
        }
    }

    public static String getPostText(DsApiPost post) {
        return PostUtils.getPostText(post);
    }


    /**
     * Starts from a copy of the inflated media params each time; the top margin is removed only
     * when compact and neither the menu nor the bookmark view exists, and landscape media takes
     * mediaState.mediaHeight at full width.
     */
    private void updateMediaLayout(boolean compact, boolean landscape) {
        if (mediaView == null) {
            return;
        }
        RelativeLayout.LayoutParams mediaLayout = new RelativeLayout.LayoutParams(mediaLayoutParams);
        if (compact && menuPostView == null && bookmarkView == null) {
            mediaLayout.topMargin = 0;

        }

        if (landscape) {
            mediaLayout.height = mediaState.mediaHeight;
            mediaLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        mediaView.setLayoutParams(mediaLayout);
    }

    private void updateInnerLayout(boolean compact, boolean landscape) {
        // Nothing is adjusted unless both the menu and the bookmark view exist in this layout.
        if (menuPostView == null || bookmarkView == null) {
            return;
        }
        RelativeLayout.LayoutParams innerLayout;
        if (compact) {
            // In compact mode the inner container is pushed below the menu layout so the two do
            // not overlap.
            innerLayout = new RelativeLayout.LayoutParams(innerLayoutParams);
            innerLayout.addRule(RelativeLayout.BELOW, R.id.menu_layout);
            innerContainer.setLayoutParams(innerLayout);
        } else {
            innerContainer.setLayoutParams(innerLayoutParams);
        }
    }

    /**
     * When details are hidden the title reserves end margin equal to the menu layout's width;
     * getWidth is 0 until that layout has been measured, in which case no margin is reserved.
     */
    private void updateTitleLayout(boolean detailsHidden) {
        if (detailsHidden) {
            RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(titleLayoutParams);
            titleLayout.setMarginEnd(menuLayout.getWidth());
            titleView.setLayoutParams(titleLayout);
        } else {
            titleView.setLayoutParams(titleLayoutParams);
        }
    }

    public static boolean hasLinks(DsApiPost post) {
        return (post.links != null && post.links.size() > 0);
    }

    /**
     * Wraps the view's current text in a SpannableString and marks each valid match with a
     * background color span; for a range with start 4 and length 3 the span covers characters 4 to
     * 6, since end 7 is exclusive. Any range that still falls outside the text is logged to
     * analytics and skipped, and the other ranges still apply. Works on whatever text is set, so
     * it must run after bind.
     */
    private void highlightMatches(@Nullable TextView textView, @Nullable List<DsApiMatchRange> ranges) {
        if (textView != null && ranges != null && ranges.size() > 0) {
            CharSequence text = textView.getText();
            Spannable spannable = new SpannableString(text);
            // PostUtils.getValidRanges decides which ranges are kept; the try block below still
            // catches ranges it lets through that do not fit the text.
            List<DsApiMatchRange> validRanges = PostUtils.getValidRanges(text, ranges);

            for (DsApiMatchRange range : validRanges) {
                int end = range.start + range.length;
                try {
                    spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.search_posts_highlight_color)), range.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException e) {
                    Analytics.INSTANCE.logCaughtException(new SearchPostsCaughtException(text.toString(), text.length(), range.start, range.length));
                }
            }
            textView.setText(spannable);
        }
    }

    /**
     * Return whether the view is "compact".
     * A "compact" view only has its title & optional media present
     *
     * @return true if "compact"
     */
    private boolean isCompact() {
        // Compact means the upper container is absent or has no visible child other than the dummy
        // anchor view, and both the author view and the alt title are absent or not visible.
        return (!(!(upperContainer == null
                || !ViewUtils.hasVisibleChildrenExcept(upperContainer, R.id
                .dummy_anchor_view))
                || (authorView != null && authorView.getVisibility() == View.VISIBLE)
                || (titleAltView != null && titleAltView.getVisibility() == View.VISIBLE)));
    }

    private boolean isDetailsHidden() {
        // Details are hidden when the upper container is absent or has no visible child at all,
        // and the author view, alt title and media view are each absent or not visible.
        return !(!(upperContainer == null || !ViewUtils.hasVisibleChildren(upperContainer))
                || (authorView != null && authorView.getVisibility() == View.VISIBLE)
                || (titleAltView != null && titleAltView.getVisibility() == View.VISIBLE)
                || (mediaView != null && mediaView.getVisibility() == View.VISIBLE));
    }

    /**
     * Returns true so the long press is consumed even when no callback is registered.
     */
    private boolean onCategoriesLongClick(DsApiPost post, View view) {
        final PostActionListener vc = viewCallback;
        if (vc != null) {
            vc.onPostLongClicked(this, post);
        }
        return true;
    }

    private void setAuthorView(DsApiPost post) {
        if (authorView != null) {
            authorView.bindPost(post);
        }
    }

    private void setByline(DsApiPost post) {
        String byline = null;
        if (authorNameView != null) {
            // A byline needs a byline type other than Hidden, a non-social post and a non-empty
            // author name; the name is cut to 35 characters before being put into the formatted
            // string resource.
            boolean shouldShowByline = ((post.getPostBylineType() != DsApiEnums.ArticleBylineTypeEnum.Hidden) && !post.isSocialPost) &&
                    ((post.author != null) && !TextUtils.isEmpty(post.author.author));
            if (shouldShowByline) {
                byline = truncate(post.author.author, 35);
                String bylineText = getResources().getString(R.string.post_byline_by, byline);
                ViewUtils.setTextOrHide(authorNameView, bylineText);
            } else {
                authorNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One category is cut to 35 characters, two are each cut to 20 and joined with a comma, and
     * three or more show the first plus a count, so names A, B and C give "A, +2". An empty or
     * null list hides the view.
     */
    private void setCategories(DsApiPost post) {
        if (categoriesView != null) {
            if (post.categories != null && post.categories.size() != 0) {
                String categoriesText = null;
                String firstCategory = post.categories.get(0).name;
                switch (post.categories.size()) {
                    case 1:
                        categoriesText = truncate(firstCategory, 35);
                        break;

                    case 2:
                        categoriesText = truncate(firstCategory, 20) +
                                ", " + truncate(post.categories.get(1).name, 20);
                        break;

                    default:
                        categoriesText = truncate(firstCategory, 35) + ", " + "+" + (post.categories.size() - 1);
                        break;
                }

                categoriesView.setVisibility(View.VISIBLE);
                categoriesView.setText(categoriesText);
            } else {
                categoriesView.setVisibility(View.GONE);
            }
        }
    }

    private void setCreatorView(DsApiPost post) {
        if (creatorView != null) {
            creatorView.setDate(null);  //remove date info
            if (post.creatorInfo != null) {
                creatorView.setUserOverview(post.creatorInfo);
                creatorView.setVisibility(VISIBLE);
            } else {
                creatorView.setVisibility(GONE);
            }
        }
    }

    /**
     * Whatever the count, post.documents is handed to the documents view as is, including null.
     */
    private void setDocumentsView(DsApiPost post) {
        if (documentsView != null) {
            if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally) {
                // When display mode is external, show all documents.
                documentsView.setMaxDocumentsToShow(post.documents != null ? post.documents.size() : 2);
            } else {
                // Show at most 2 documents.
                documentsView.setMaxDocumentsToShow(2);
            }
            documentsView.setDocuments(post.documents);
        }
    }

    private void setImageQuickPollView(DsApiPost post) {
        if (imageQuickPollView == null) {
            return;
        }
        // Shown only for image quick polls, and the click listener is reattached so taps go
        // through onClick.
        if (com.garlevio.android.voicestorm.poll.PollTypeChecks.isImageQuickPoll(post)) {
            imageQuickPollView.setOnClickListener(this);
            imageQuickPollView.setVisibility(View.VISIBLE);
            imageQuickPollView.bindPost(post);
        } else {
            imageQuickPollView.setVisibility(View.GONE);
        }
    }

    private void setLockIcon(DsApiPost post) {
        if (lockButton != null) {
            // The lock is shown only for posts that are neither sharable nor social.
            if (post.sharable || post.isSocialPost) {
                lockButton.setVisibility(GONE);
            } else {
                lockButton.setVisibility(VISIBLE);
            }
        }
    }

    private void setPermalinkAndViewCount(DsApiPost post) {
        // Both setters are passed true for their logged-in flag, and the container is made visible
        // even when both of its children end up hidden.
        setPermalink(post, true);
        setViewCount(post, true);
        if (permalinkContainer != null) {
            permalinkContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setPin(DsApiPost post) {
        if (pinnedView != null) {
            pinnedView.setVisibility(post.pinned ? View.VISIBLE : View.GONE);
        }
    }
    private void setPublishDate(DsApiPost post) {
        if (publishDateView != null) {
            // Social posts show their start date and all others their publish date, formatted by
            // DateFormatter.
            publishDateView.setText(DateFormatter.formatDate(getContext(), (post.isSocialPost ? post.startDate : post.publishDate).getTime()));
        }
    }

    private void setQuickPollView(DsApiPost post) {
        if (quickPollView == null) {
            return;
        }
        // Excludes image quick polls so that the text poll view and the image poll view are never
        // both made visible by these setters.
        if (com.garlevio.android.voicestorm.poll.PollTypeChecks.isQuickPoll(post)
                && !com.garlevio.android.voicestorm.poll.PollTypeChecks.isImageQuickPoll(post)) {
            quickPollView.setOnClickListener(this);
            quickPollView.setVisibility(View.VISIBLE);
            quickPollView.setPost(post);
        } else {
            quickPollView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without change unless both date views exist; a missing post or event start date
     * hides the whole date container.
     */
    private void setScheduledDate(DsApiPost post) {
        if (scheduledMonthView == null || scheduledDayView == null) {
            return;
        }
        if (post == null || post.eventStartDate == null) {
            scheduledDateContainer.setVisibility(View.GONE);
        } else {
            // The formatted month-day string is split on spaces; the first token goes to the month
            // view and the second to the day view.
            String[] months = DateFormatter.formatMonthDay(post.eventStartDate).split(" ");
            ViewUtils.setTextOrHide(scheduledMonthView, months[0]);
            scheduledMonthView.setTextColor(VoiceStormApp.getPrimaryColor());
            ViewUtils.setTextOrHide(scheduledDayView, months[1]);
            scheduledDateContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setShareInfo(DsApiPost post) {
        // The shareable flag gates both the user share count and the share points text.
        boolean shareable = PostUtils.isShareable(post);
        setUserShareInfo(post, shareable);
        setSharePoints(post, shareable);
    }

    private void setSubTitle(DsApiPost post) {
        if (subtitleView == null) {
            return;
        }
        // An empty tag line clears the text and the click listener as well as hiding the view, so
        // nothing from a previous post stays clickable.
        if (!TextUtils.isEmpty(post.tagLine)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(post.tagLine);
            subtitleView.setOnClickListener(this);
        } else {
            subtitleView.setText(null);
            subtitleView.setOnClickListener(null);
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the title and body text for the post.
     * <p>
     * NOTE:
     * titleAltView or bodyView may not be there.
     */
    private void setTitleAndDescription(DsApiPost post) {
        // clear filters before setting text so filter not used on old string
        setTextWithFilters(titleView, noFilters, null);
        // The same clearing is applied to the alt title and body, which may be null;
        // setTextWithFilters skips null views.
        setTextWithFilters(titleAltView, noFilters, null);
        setTextWithFilters(bodyView, noFilters, null);


        // The provider's channel type name is mapped to the enum by name; a name the enum does not
        // define gives IllegalArgumentException and falls back to None.
        DsApiEnums.ChannelTypeEnum providerType;
        try {
            providerType = DsApiEnums.ChannelTypeEnum.valueOf(PostUtils.getChannelTypeName(post.provider));
        } catch (IllegalArgumentException e) {
            providerType = DsApiEnums.ChannelTypeEnum.None;
        }

        String title = PostUtils.getTitle(post);
        String description = PostUtils.getDescription(post);


        // Social posts with links pick texts by provider; provider types not listed in this switch
        // set nothing, so the title stays empty and is hidden below.
        if (PostUtils.isSocialProvider(post.provider)) {
            if (hasLinks(post)) {
                switch (providerType) {
                    case Instagram:
                        setTextWithFilters(titleView, socialTextFilters, title);
                        break;

                    case Twitter:
                        // Only the first link is used; when the title does not already contain its
                        // URL, a space and the URL are appended before the 280-character filter is
                        // applied.
                        String url = post.links.get(0).url;
                        String titleText = title;
                        if (!titleText.contains(url)) {
                            titleText += " " + url;
                        }
                        setTextWithFilters(titleView, socialTextFilters, titleText);
                        break;

                    case Facebook:
                    case LinkedIn:
                        // With an alt title view, the alt title gets the title under the social
                        // limit and the main title gets the post text under the title limit.
                        if (titleAltView != null) {
                            titleAltView.setFilters(socialTextFilters);
                            titleAltView.setText(title);
                            setTextWithFilters(titleView, titleFilters, getPostText(post));
                        } else {
                            // Null filters keep the noFilters set at the top of this method, so
                            // this title is set with no length limit.
                            setTextWithFilters(titleView, null, title);
                        }
                        break;
                }
            } else {
                // Without links, social providers show only the title; YouTube also fills the
                // body, and None or any unlisted type leaves every text cleared.
                switch (providerType) {
                    case Facebook:
                    case InstagramBusiness:
                    case Instagram:
                    case LinkedIn:
                    case Twitter:
                        setTextWithFilters(titleView, socialTextFilters, title);
                        break;

                    case YouTube:
                        setTextWithFilters(titleView, titleFilters, title);
                        setTextWithFilters(bodyView, bodyFilters, description);
                        break;

                    case None:
                        break;
                }
            }
        } else {
            // Non-social posts use the 80-character title limit and the 300-character body limit.
            setTextWithFilters(titleView, titleFilters, title);
            if (bodyView != null) {
                setTextWithFilters(bodyView, bodyFilters, description);
            }
        }

        if (titleView != null) {
            // The title hides when empty, and for social posts also when its text equals the body
            // text, which avoids showing the same caption twice.
            boolean isCaptionHidden = TextUtils.isEmpty(titleView.getText());
            if (!isCaptionHidden && post.isSocialPost) {
                // If title is the same as body, then hide title.
                CharSequence titleViewText = titleView.getText();
                CharSequence bodyViewText = (bodyView != null) ? bodyView.getText() : null;
                isCaptionHidden = Utilities.charSequenceEquals(titleViewText, bodyViewText);
            }
            titleView.setVisibility(isCaptionHidden ? View.GONE : View.VISIBLE);
            titleView.setOnClickListener(this);
        }
        if (titleAltView != null) {
            // The alt title and body are shown only when they received non-empty text above.
            titleAltView.setVisibility(TextUtils.isEmpty(titleAltView.getText()) ? GONE : VISIBLE);
            titleAltView.setOnClickListener(this);
        }
        if (bodyView != null) {
            bodyView.setVisibility(TextUtils.isEmpty(bodyView.getText()) ? GONE : VISIBLE);
            bodyView.setOnClickListener(this);
        }
    }

    /**
     * Runs last among the content setters in bind, so a quick poll's hiding of the inner and lower
     * containers and the view count overrides what earlier setters chose.
     */
    private void updateVisibilityByType(DsApiPost post) {
        final boolean quickPoll = com.garlevio.android.voicestorm.poll.PollTypeChecks.isQuickPoll(post);
        final boolean imageQuickPoll = com.garlevio.android.voicestorm.poll.PollTypeChecks.isImageQuickPoll(post);

        if (innerContainer != null) {
            innerContainer.setVisibility(quickPoll ? GONE : VISIBLE);
        }
        if (lowerContainer != null) {
            lowerContainer.setVisibility(quickPoll ? GONE : VISIBLE);
        }
        if (viewCountView != null && quickPoll) {
            viewCountView.setVisibility(GONE);
        }

        if (imageQuickPollView != null) {
            imageQuickPollView.setVisibility(imageQuickPoll ? VISIBLE : GONE);
        }
        // For image quick polls the text poll view is left as setQuickPollView set it, which was
        // hidden.
        if (quickPollView != null && !imageQuickPoll) {
            quickPollView.setVisibility(quickPoll ? VISIBLE : GONE);
        }
    }

    private void setPermalink(DsApiPost post, boolean isUserLoggedIn) {
        if (permalinkView != null) {
            // Needs the logged-in flag, a display mode other than DisplayInApp and a non-empty
            // clean permalink; the view shows only the host name while the full permalink is
            // stored as its tag.
            if (isUserLoggedIn && post.getDisplayMode() != DsApiEnums.DisplayModeEnum.DisplayInApp && !TextUtils.isEmpty(post.cleanPermaLink)) {
                permalinkView.setVisibility(View.VISIBLE);
                permalinkView.setText(Utilities.getHostName(post.cleanPermaLink));
                permalinkView.setTag(post.cleanPermaLink);
            } else {
                permalinkView.setVisibility(View.GONE);
            }
        }
    }

    private void setSharePoints(@NonNull DsApiPost post, boolean isUserLoggedIn) {
        String shareText = null;
        // Text is built only when the flag is set and the post has positive share points;
        // otherwise null goes to setTextOrHide, and bind later decides the banner's visibility
        // again.
        if (isUserLoggedIn && post.sharePoints > 0) {
            shareText = getContext().getString(R.string.post_share_points, post.sharePoints);
        }

        ViewUtils.setTextOrHide(pointsBannerView, shareText);
    }

    /**
     * Applies the filters, if given, and then sets the text.
     */
    private static void setTextWithFilters(@Nullable TextView textView, @Nullable InputFilter[] filters, @Nullable CharSequence text) {
        // Filters are set before the text so TextView applies them to the new text; null filters
        // leave the view's current filters in place.
        if (textView != null) {
            if (filters != null) {
                textView.setFilters(filters);
            }
            textView.setText(text);
        }
    }

    private void setUserShareInfo(DsApiPost post, boolean isShareable) {
        if (userShareCountView != null) {
            if (isShareable) {
                PostUtils.setUserShareCount(getContext(), userShareCountView, post);
            } else {
                userShareCountView.setVisibility(View.GONE);
            }
        }
    }

    private void setViewCount(DsApiPost post, boolean isUserLoggedIn) {
        if (viewCountView != null) {
            // Needs a positive viewed count; the count is cast to int to pick the plural form
            // while Utilities.formatCount formats the displayed number, so a count of 1 selects
            // the singular quantity string.
            if (isUserLoggedIn && post.statistics.viewedCount > 0) {
                viewCountView.setVisibility(View.VISIBLE);
                String text = getContext().getResources().getQuantityString(R.plurals.post_views_count,
                        (int) post.statistics.viewedCount,
                        Utilities.formatCount(post.statistics.viewedCount));
                viewCountView.setText(text);
            } else {
                viewCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text at or under the limit is returned unchanged; longer text is cut by TextTruncator to
     * maxLength, so a 40-character name with limit 35 is truncated while a 20-character one is
     * not.
     */
    private String truncate(String text, int maxLength) {
        String truncate = text;
        if (truncate.length() > maxLength) {
            truncate = TextTruncator.truncate(text, 0, maxLength).toString();
        }

        return truncate;
    }

    @Override
    public void onTranslationChanged(DsApiPost post) {
        // Rebinds everything with the orientation from the last bind, so the translated text
        // passes through the same filters, visibility and layout steps.
        bind(post, mediaState.screenOrientation);
    }

    @Override
    public void onReactionClick(SocialReactionsView socialFooter, DsApiEnums.ProviderReactionTypeEnum providerType) {
        final PostReactionListener sc = reactionListener;
        if (sc != null) {
            sc.onReactionSelected(this, providerType);
        }
    }

    /**
     * The setters below forward listeners to child views and do nothing when that child is
     * missing.
     */
    public void setMediaCallback(ImagePagerAdapter.GalleryListener callback) {
        if (mediaView != null) {
            mediaView.setGalleryListener(callback);
        }
    }

    public void setVideoPlayerListener(VideoPlayerView.CaptionsListener listener) {
        if (mediaView != null) {
            mediaView.setVideoCaptionsListener(listener);
        }
    }

    public DiscussionHeaderView getDiscussionHeaderView() {
        return this.discussionHeaderView;
    }

    /**
     * Fills every child from the post, then derives media state and layout from the result.
     * Content setters run before the layout steps because isCompact and isDetailsHidden read the
     * visibilities they leave. Returns the cover image chosen for the post, or null for galleries
     * and posts without one.
     */
    public DsApiImageInfo bind(DsApiPost post, int screenOrientation) {
        setTitleAndDescription(post);
        setScheduledDate(post);
        setLiveStreamState(post);
        setSubTitle(post);
        setByline(post);
        setCreatorView(post);
        setPin(post);
        setNotes(post);
        setAuthorView(post);
        setDocumentsView(post);
        setPermalinkAndViewCount(post);

        setCategories(post);
        setPublishDate(post);
        setLockIcon(post);
        setShareInfo(post);
        setReactions(post);
        setDiscussionHeaderView(post);
        setShareView(post);
        setImageQuickPollView(post);
        setQuickPollView(post);
        setBookmarkTint(post);
        updateVisibilityByType(post);

        // Passes this view as the listener so a translation change calls back into
        // onTranslationChanged.
        if (translateView != null) {
            translateView.bindPost(post, this);
        }


        if (post.creatorInfo == null) {
            creatorUserId = 0L;
        } else {
            creatorUserId = post.creatorInfo.userId;
        }

        // Clears media left from the previous bind before MediaLayoutHelper fills it for this
        // post.
        mediaState.reset();

        // When MediaLayoutHelper sets up post media, the cover image comes from the image
        // overview; if there is none and the post has a video document, an image info is made from
        // the media's MIME type and, except for HLS, its URL.
        if (MediaLayoutHelper.setupPostMedia(post, screenOrientation, mediaState)) {
            mediaState.coverImage = ApiResponses.getImageOverview(post, screenOrientation);

            if (mediaState.coverImage == null) {
                if (MediaLayoutHelper.Companion.hasVideoDocument(post)) {
                    // Copy the document's media info into the image info
                    DsApiImageInfo imageInfo = new DsApiImageInfo();
                    mediaState.coverImage = imageInfo;

                    String mimeType = mediaState.postMedia.mimeType;
                    mediaState.coverImage.mimeType = mimeType;

                    // HLS streams don't get the media url as image url
                    if (!"application/x-mpegURL".equalsIgnoreCase(mimeType)) {
                        mediaState.coverImage.url = mediaState.postMedia.url;
                    }
                }
            }

            // The cover image takes the media's dimensions only when the media reports a positive
            // width, so width 0 keeps the image's own size.
            if (mediaState.coverImage != null) {
                if (mediaState.postMedia.width > 0) {
                    mediaState.coverImage.width = mediaState.postMedia.width;
                    mediaState.coverImage.height = mediaState.postMedia.height;
                }
            }
        } else if (PostUtils.hasImageGallery(post)) {
            // Media Gallery
            mediaState.galleryImages = ApiResponses.getGalleryImages(post.imageGallery, screenOrientation, getResources().getDisplayMetrics().heightPixels / 2);
            // Gallery posts request images sized against half the screen height and clear both the
            // cover image and the post media, so bind returns null for them.
            mediaState.coverImage = null;
            mediaState.postMedia = null;

        } else {
            // Posts without set-up media or a gallery still get a cover image from the overview,
            // which may be null.
            mediaState.coverImage = ApiResponses.getImageOverview(post, screenOrientation);
            mediaState.postMedia = null;
        }
        // Stored after the media setup so onTranslationChanged can rebind with the same
        // orientation.
        mediaState.screenOrientation = screenOrientation;


        if (mediaView != null) {
            mediaView.bindMedia(mediaState);
            mediaView.setOnClickListener(this);
        }

        // The layout phase starts here, after all content and media visibility has been decided.
        updateBackground(post);
        final boolean layoutCompact = isCompact();
        final boolean isVideo = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
        // Video posts are treated as landscape for the banner even when their media is not
        // landscape.
        final boolean layoutLandscape = isVideo || mediaState.isLandscape();
        // The compact flag is passed as hasNoMedia and the landscape flag as showBottomBorder, so
        // on video or landscape media the banner gets the bordered style below the media.
        applyTextStyle(getContext(), pointsBannerView, pointsBannerLayoutParams, layoutCompact, mediaState.hasTranslucentBanner(),
                layoutLandscape);

        if (pointsBannerView != null) {
            // Overrides the visibility set by setSharePoints: zero points always hide the banner,
            // and otherwise PostUtils.getSharePointsVisibility decides.
            pointsBannerView.setVisibility(post.sharePoints > 0 ? PostUtils.getSharePointsVisibility(post, false) : View.GONE);
        }

        // The second argument is the video flag, not the media's landscape state used by
        // updateMediaLayout on the next line.
        updateInnerLayout(layoutCompact, isVideo);
        updateMediaLayout(layoutCompact, mediaState.isLandscape());
        // Computed after the media view is bound, since its visibility is part of the check.
        final boolean layoutDetailsHidden = isDetailsHidden();
        updateTitleLayout(layoutDetailsHidden);

        if (categoriesView != null) {
            // The lambda captures this bind's post, so it is replaced on each bind to keep the
            // long press tied to the current post.
            categoriesView.setOnLongClickListener(v -> onCategoriesLongClick(post, v));
        }

        return mediaState.coverImage;
    }

    public boolean isMediaPlaying() {
        return mediaView != null && mediaView.isVideoPlaying();
    }

    /**
     * Dispatches by the clicked child's id; ids without a case, such as the title, body, subtitle,
     * lock and polls, fall to default and report a post click. A native video click is ignored so
     * the player handles it, and a creator click opens the profile only when bind found a creator
     * user id.
     */
    @Override
    public void onClick(View view) {
        final PostActionListener callback;
        switch (view.getId()) {
            case R.id.post_inner_view_container:
            case R.id.post_publish_date:
            case R.id.post_permalink:
            case R.id.post_view_now:
                callback = viewCallback;
                if (callback != null) {
                    callback.onPostClicked(this);
                }
                break;

            case R.id.view_media_image:
                callback = viewCallback;
                if (callback != null) {
                    callback.onPostClicked(this);
                }
                break;


            case R.id.post_creator_view:
                if (creatorUserId != 0) {
                    ActivityLauncher.openUserProfile(getContext(), creatorUserId);
                    break;
                } else {
                    callback = viewCallback;
                    if (callback != null) {
                        callback.onPostClicked(this);
                    }
                    break;
                }

            case R.id.view_media_native_video:
                break;
            default:
                callback = viewCallback;
                if (callback != null) {
                    callback.onPostClicked(this);
                }
                break;
        }
    }

    @Override
    protected void onDisplayHint(int visibility) {
        super.onDisplayHint(visibility);
    }

    /**
     * Resolves every child once; the inner container and title view are dereferenced without null
     * checks, so the layout must provide them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        menuPostView = findViewById(R.id.menu_post);
        bookmarkView = findViewById(R.id.bookmark_post);

        innerContainer = findViewById(R.id.post_inner_view_container);
        // The inner container is clickable from inflation on; setViewCallback can later detach it.
        innerContainer.setOnClickListener(this);
        menuLayout = findViewById(R.id.menu_layout);

        lowerContainer = findViewById(R.id.post_lower_view_container);

        pinnedView = findViewById(R.id.post_pinned);
        creatorView = findViewById(R.id.post_creator_view);
        if(creatorView != null) {
            creatorView.setOnClickListener(this);
        }
        upperContainer = findViewById(R.id.post_upper_view_container);
        // Captured before any bind changes the params, so updateInnerLayout can restore the
        // inflated values.
        innerLayoutParams = innerContainer.getLayoutParams();

        titleView = findViewById(R.id.post_title);
        titleAltView = findViewById(R.id.post_title_alt);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if(titleAltView != null) {
            titleAltView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Cast to RelativeLayout params because updateTitleLayout builds RelativeLayout copies
        // from them.
        titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        subtitleView = findViewById(R.id.post_subtitle);
        authorNameView = findViewById(R.id.post_author);
        bodyView = findViewById(R.id.post_body);

        mediaView = findViewById(R.id.post_media_container);
        if(mediaView != null) {
            mediaView.setOnClickListener(this);
            mediaView.setOnLongClickListener(this);
            // Stored only when the media view exists, which matches the early return in
            // updateMediaLayout.
            mediaLayoutParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
        }
        noteView = findViewById(R.id.note_view);

        authorView = findViewById(R.id.post_author_view);
        scheduledDateContainer = findViewById(R.id.livestream_scheduled_date);
        scheduledMonthView = findViewById(R.id.livestream_scheduled_month);
        scheduledDayView = findViewById(R.id.livestream_scheduled_day);
        liveStreamBadge = findViewById(R.id.live_stream_badge);
        watchLiveButton = findViewById(R.id.post_view_watch_live_button);

        quickPollView = findViewById(R.id.post_quick_poll);
        imageQuickPollView = findViewById(R.id.post_image_quick_poll);
        documentsView = findViewById(R.id.documents_view);
        permalinkView = findViewById(R.id.post_permalink);
        if(permalinkView != null) {
            // The permalink uses the link color from ViewUtils, and its click is handled in
            // onClick as a post click.
            permalinkView.setTextColor(ViewUtils.getLinkColor(this).intValue());
            permalinkView.setOnClickListener(this);
        }
        categoriesView = findViewById(R.id.post_categories);
        viewCountView = findViewById(R.id.post_view_count);
        permalinkContainer = findViewById(R.id.post_permalink_view_count_container);

        publishDateView = findViewById(R.id.post_publish_date);
        if(publishDateView != null) {
            publishDateView.setOnClickListener(this);
        }
        pointsBannerView = findViewById(R.id.post_points_banner);
        if (pointsBannerView != null) {
            // Captured here as the template applyTextStyle copies on each bind.
            pointsBannerLayoutParams = (RelativeLayout.LayoutParams) pointsBannerView.getLayoutParams();
        }
        streamBannerView = findViewById(R.id.post_stream_banner);
        userShareCountView = findViewById(R.id.post_user_share_count);
        lockButton = findViewById(R.id.post_lock);
        if(lockButton != null) {
            lockButton.setOnClickListener(this);
        }

        reactionsView = findViewById(R.id.social_reactions_view);

        discussionHeaderView = findViewById(R.id.post_discussion_header_view);
        shareView = findViewById(R.id.post_share_view);
        innerBackgroundColor = ContextCompat.getColor(getContext(), R.color.bg_post_social_content);

        // Created with null arguments here and refilled by each bind after mediaState.reset.
        mediaState = new MediaInfo(null, null, null);
        translateView = findViewById(R.id.post_view_translate_button);
    }

    /**
     * A long press on the media image toggles the points banner, but only when it has text; any
     * other id is not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.view_media_image:
                if (pointsBannerView != null && !TextUtils.isEmpty(pointsBannerView.getText())) {
                    int pointBannerVisibility = pointsBannerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    pointsBannerView.setVisibility(pointBannerVisibility);
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * Title matches go to the alt title for posts with links whose provider is not Facebook, and
     * to the main title otherwise; description matches go to the body. Because bind replaces these
     * texts, call this after bind or the highlights are lost.
     */
    public void applySearchHighlights(DsApiPost post) {
        Map<String, DsApiMatchRegion> postMatches = PostRepository.getPostSearchMatches(post.postId);

        if (postMatches != null) {
            if (postMatches.containsKey(DsApiEnums.MatchTypeEnum.PostTitle.toString())) {
                // vertical stacked image post have a title and an alt title
                // so check if we should highlight match on title or alt title
                if (hasLinks(post) && !ChannelProviderUtils.isFacebookProvider(post.provider)) {
                    highlightMatches(titleAltView, postMatches.get(DsApiEnums.MatchTypeEnum.PostTitle.toString()).ranges);
                } else {
                    highlightMatches(titleView, postMatches.get(DsApiEnums.MatchTypeEnum.PostTitle.toString()).ranges);
                }
            }
            if (postMatches.containsKey(DsApiEnums.MatchTypeEnum.PostDescription.toString())) {
                highlightMatches(bodyView, postMatches.get(DsApiEnums.MatchTypeEnum.PostDescription.toString()).ranges);
            }
        }
    }

    /**
     * Ask MediaView to pause Media playing
     */
    public void pauseMedia() {
        if (mediaView != null) {
            mediaView.pauseVideo();
        }
    }

    public void setBookmarkTint(DsApiPost post) {
        // Bookmarked posts use the app's primary color and others the secondary gray; the bookmark
        // view is cast to ImageView to apply it as a color filter.
        int tint = (post.isBookmarkedByUser)
                ? VoiceStormApp.getPrimaryColor()
                : ContextCompat.getColor(getContext(), R.color.secondary_gray);

        if (bookmarkView != null) {
            ImageView bookmarkViewBinder = (ImageView) bookmarkView;
            bookmarkViewBinder.setColorFilter(tint);
        }
    }


    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener listener) {
        if (mediaView != null) {
            mediaView.setCaptionsChangeListener(listener);
        }
    }

    public void setDiscussionCallback(DiscussionHeaderView.Callback callback) {
        if (discussionHeaderView != null) {
            discussionHeaderView.setCallback(callback);
        }
    }

    public void setDiscussionHeaderView(@NonNull DsApiPost post) {
        if (discussionHeaderView != null) {
            discussionHeaderView.bindPost(post);
        }
    }

    public void setDocumentEventListener(DocumentsView.DocumentEventListener listener) {
        if (documentsView != null) {
            documentsView.setEventListener(listener);
        }
    }

    public void setFullScreenListener(FullscreenHelper.FullScreenListener listener) {
        if (mediaView != null) {
            mediaView.setFullScreenListener(listener);
        }
    }

    /**
     * The stream banner and badge take their texts from PostUtils and are shown or hidden through
     * setTextOrHide.
     */
    public void setLiveStreamState(DsApiPost post) {
        String liveStreamMsg = PostUtils.getLiveStreamMessage(getContext(), post);

        ViewUtils.setTextOrHide(streamBannerView, liveStreamMsg);

        String badgeLabel = PostUtils.getLiveStreamBadgeText(getContext(), post);
        ViewUtils.setTextOrHide(liveStreamBadge, badgeLabel);
        if (liveStreamBadge != null) {
            liveStreamBadge.setBackgroundColor(PostUtils.getLiveStreamBadgeColor(getContext(), post));
        }

        // The button text is always set first, and the next step then shows the button only while
        // the stream state is Running, whatever setTextOrHide chose.
        ViewUtils.setTextOrHide(watchLiveButton, getContext().getString(R.string.watch_live_button));
        if (watchLiveButton != null) {
            watchLiveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Creator comments appear in the note view only when non-empty; otherwise the note view is
     * hidden.
     */
    protected void setNotes(DsApiPost post) {
        if (noteView != null) {
            if (!TextUtils.isEmpty(post.creatorComments)) {
                noteView.setNotes(post.creatorComments);
                noteView.setVisibility(View.VISIBLE);
            } else {
                noteView.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemPollOptionImageClickListener(PollOptionGroupView.OnPollOptionImageClickListener listener) {
        if (imageQuickPollView != null) {
            imageQuickPollView.setOnItemPollOptionImageClickLister(listener);
        }
    }

    public void setQuickPollCallback(QuickPollView.VoteListener listener) {
        if (quickPollView != null) {
            quickPollView.setListener(listener);
        }
    }

    /**
     * Refreshes poll results without a full rebind: text polls rebind the post into the poll view
     * and image polls switch to their results display.
     */
    public void setQuickPollResults(DsApiPost post) {
        if (quickPollView != null && !com.garlevio.android.voicestorm.poll.PollTypeChecks.isImageQuickPoll(post)) {
            quickPollView.setPost(post);
        } else if (imageQuickPollView != null && com.garlevio.android.voicestorm.poll.PollTypeChecks.isImageQuickPoll(post)) {
            imageQuickPollView.showResults();
        }
    }

    public void setReactions(DsApiPost post) {
        if (reactionsView != null) {
            reactionsView.bindPost(post);
            // The reactions view is given this view as its listener on each bind, so its clicks
            // reach onReactionClick.
            this.reactionsView.setOnClickReactionListener(this);
        }
    }

    /**
     * This overload stores the listener used by onReactionClick, while the other forwards a
     * ShareListener to the share view.
     */
    public void setShareCallback(PostReactionListener callback) {
        this.reactionListener = callback;
    }

    public void setShareCallback(ShareView.ShareListener listener) {
        if (shareView != null) {
            shareView.setCallback(listener);
        }
    }

    public void setShareView(@NonNull DsApiPost post) {
        if (shareView != null) {
            shareView.bindPost(post);
        }
    }

    /**
     * Copies the tag to the discussion header, share view and documents view so listeners on those
     * children can read the same tag as this view.
     */
    public void setTagToThisAndChildViews(Object tag) {
        setTag(tag);
        this.discussionHeaderView.setTag(tag);
        if (this.shareView != null) {
            this.shareView.setTag(tag);
        }
        if (this.documentsView != null) {
            this.documentsView.setTag(tag);
        }
    }

    /**
     * With a callback the inner container reports clicks through onClick; with null its listener
     * is removed and it is made non-clickable, so taps on it are not consumed.
     */
    public void setViewCallback(PostActionListener viewCallback) {
        this.viewCallback = viewCallback;
        if (viewCallback != null) {
            innerContainer.setOnClickListener(this);
        } else {
            innerContainer.setOnClickListener(null);
            innerContainer.setClickable(false);
        }
    }

    /**
     * Does no setup itself; child references, stored layout params and mediaState are all created
     * in onFinishInflate.
     */
    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
