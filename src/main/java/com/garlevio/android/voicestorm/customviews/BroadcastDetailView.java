/*
 * Renders one broadcast in detail: bindBroadcast fills the sender, sent date, priority icon,
 * headline, message, call-to-action button, documents and attachment card. For broadcasts backed
 * by a post it also fills reactions, live-stream status and a scheduled date, and it then records
 * a view in analytics. Child views are looked up once in onFinishInflate, so every setter depends
 * on inflation having finished. Taps on the attachment, media and CTA come back through onClick,
 * and reaction taps come through onReactionClick; both forward to the single
 * BroadcastEventListener if one is set. The static attachment-line and priority helpers take their
 * target views as arguments and need no instance.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.FullscreenHelper;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast;
import com.garlevio.android.voicestorm.binding.BroadcastAttachmentBinding;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.session.AppInfoUtils;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

public class BroadcastDetailView extends LinearLayout implements View.OnClickListener, SocialReactionsView.OnReactionClickListener {
	/**
	 * Id sent with the analytics event in trackView; bindBroadcast sets it before anything else.
	 */
	long broadcastId;
	/**
	 * Holds the attachment card's child views; it is bound only outside the layout editor, so it
	 * stays null there.
	 */
	BroadcastAttachmentBinding attachmentBinding;
	TextView titleView;
	TextView bodyView;
	Button ctaButton;

	TextView sentDateView;
	ImageView priorityIcon;
	ImageView senderImage;
	TextView senderName;
	ViewGroup senderLayout;
	TextView actionCompleteText;
	TextView actionCompleteTextAlt;
	/**
	 * Receives CTA, attachment and reaction callbacks; when it is null those taps reach no one.
	 */
	BroadcastEventListener eventListener;
	DocumentsView documentsView;
	TextView streamStatusView;
	TextView liveBadgeView;
	LinearLayout scheduledDateLayout;
	TextView scheduledMonthView;
	TextView scheduledDayView;
	DsButton watchLiveButton;
	SocialReactionsView reactionsView;

	public BroadcastDetailView(Context context) {
		super(context);
	}

	public BroadcastDetailView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BroadcastDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The view argument is not used; only the user id reaches the profile screen.
	 */
	private void openSenderProfile(DsApiUserOverview userOverview, View view) {
		ActivityLauncher.openUserProfile(getContext(), userOverview.userId);
	}

	/**
	 * Shows the line only when the attachment has no media, forceHide is false and the title text
	 * is non-null. When forceHide is true it picks INVISIBLE, which keeps the space. Any other
	 * reason picks GONE. For example, media present with forceHide false gives GONE, while
	 * forceHide true gives INVISIBLE whatever the media.
	 */
	public static void setBroadcastAttachmentLine1(BroadcastAttachmentBinding attachmentBinding, boolean forceHide) {
		final MediaInfo mediaInfo = attachmentBinding.broadcastAttachmentMedia.getMediaInfo();
		final CharSequence title = attachmentBinding.broadcastAttachmentTitle.getText();

		if ((mediaInfo != null && mediaInfo.hasMedia()) || forceHide || title == null) {
			if (!forceHide) {
				attachmentBinding.broadcastAttachmentLine.setVisibility(View.GONE);
			} else {
				attachmentBinding.broadcastAttachmentLine.setVisibility(View.INVISIBLE);
			}
		} else {
			attachmentBinding.broadcastAttachmentLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the same test as setBroadcastAttachmentLine1, but every hidden case gives GONE. Callers
	 * run it right after that helper on the same view, so its result is the one that stays: a
	 * forced hide ends as GONE.
	 */
	public static void setBroadcastAttachmentLine2(BroadcastAttachmentBinding attachmentBinding, boolean forceHide) {
		final MediaInfo mediaInfo = attachmentBinding.broadcastAttachmentMedia.getMediaInfo();
		final CharSequence title = attachmentBinding.broadcastAttachmentTitle.getText();
		if ((mediaInfo != null && mediaInfo.hasMedia()) || forceHide || title == null) {
			attachmentBinding.broadcastAttachmentLine.setVisibility(View.GONE);
		} else {
			attachmentBinding.broadcastAttachmentLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the label by the enum's ordinal, so the notification_priority array must list labels
	 * in enum order. Normal is hidden. Low gets black text and other values get white text, each
	 * with a background drawable named from the lowercased constant; for example, Low resolves
	 * bg_priority_low.
	 */
	public static void setPriority(@NonNull TextView priorityView, DsApiEnums.UserNotificationPriorityEnum priority) {
		priorityView.setVisibility(View.VISIBLE);

		priorityView.setText(priorityView.getContext().getResources().getStringArray(R.array.notification_priority)[priority.ordinal()]);
		switch (priority) {
			case Low:
				priorityView.setTextColor(ContextCompat
						  .getColor(priorityView.getContext(), R.color.black));
				priorityView.setBackgroundResource(Utilities.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
				break;
			case Normal:
				priorityView.setVisibility(View.GONE);
				break;
			default:
				priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(), R.color.white));
				priorityView.setBackgroundResource(Utilities.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
				break;
		}
	}

	/**
	 * Returns early when either the month or the day view is absent from the layout.
	 */
	private void setScheduledDate(DsApiPost post) {
		if (scheduledMonthView == null || scheduledDayView == null) {
			return;
		}
		if (post == null || post.eventStartDate == null) {
			scheduledDateLayout.setVisibility(View.GONE);
		} else {
			// The formatted text is split on spaces and must give at least two parts: the first
			// goes to the month view and the second to the day view. A single-token result would
			// throw on dateArray[1].
			String scheduledDateString = DateFormatter.formatMonthDay(post.eventStartDate);
			String[] dateArray = scheduledDateString.split(" ");
			ViewUtils.setTextOrHide(scheduledMonthView, dateArray[0]);
			scheduledMonthView.setTextColor(VoiceStormApp.getPrimaryColor());
			ViewUtils.setTextOrHide(scheduledDayView, dateArray[1]);
			scheduledDateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reached through reactionsView, which setReactions registers; it passes this view on as the
	 * source.
	 */
	@Override
	public void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reaction) {
		if (eventListener != null) {
			eventListener.onReactionSelected(this, reaction);
		}
	}

	/**
	 * Order matters here. setSentDate runs for every broadcast, and then post broadcasts call
	 * setSentDate(null) to hide it. setPostAttachmentView runs after setAttachmentView, so the
	 * attachment line is recomputed with the social-provider flag. mediaInfo and sentDate must be
	 * non-null.
	 */
	public void bindBroadcast(ArticleBroadcast broadcast, MediaInfo mediaInfo) {
		setBroadcastId(broadcast.getBroadcastInfo().id);
		setAttachmentView(mediaInfo, broadcast.getTitle(),
				  broadcast.getDetailText(), broadcast);
		setSenderInfo(broadcast.getSenderInfo());
		setSentDate(broadcast.getBroadcastInfo().sentDate.getTime());
		setBroadcastPriority(broadcast.getBroadcastInfo().getPriority());
		setBroadcastTitle(broadcast.getHeadline());
		setBroadcastDescription(broadcast.getCustomMessage());
		setCallToActionButton(broadcast);
		setDocumentsView(broadcast.getBroadcastInfo().documents);

		if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
			ArticleBroadcast.PostArticleBroadcast postBroadcast = (ArticleBroadcast.PostArticleBroadcast) broadcast;
			setPostAttachmentView(postBroadcast);
			setReactions(postBroadcast.getPost());
			setLiveStreamState(postBroadcast.getPost());
			setScheduledDate(postBroadcast.getPost());
			setSentDate(null);
		} else {
			DsApiImageInfo imageInfo = mediaInfo.coverImage;
			if (imageInfo != null) {
				// An image attachment opens the zoom screen only when tapped (the host calls openImage),
				// and reactions are cleared only in that case.
				setReactions(null);
			}
		}
		// Each bind logs one BroadcastViewed event, so binding the same view again logs again.
		trackView();
	}

	public void setCtaEnabled(boolean enabled) {
		ctaButton.setEnabled(enabled);
	}

	/**
	 * imageInfo must be non-null; its url goes straight to the zoom screen.
	 */
	public void openImage(DsApiImageInfo imageInfo) {
		PinchToZoomActivity.launch(getContext(), imageInfo.url);
	}

	public void trackView() {
		Analytics.INSTANCE.track(new BroadcastViewed(broadcastId));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.view_media_web_video:
				// a click on a web video is not forwarded; other media falls through to the attachment click
				if (attachmentBinding.broadcastAttachmentMedia.getMediaInfo().isWebVideo()) {
					break;
				}
			case R.id.broadcast_attachment_view_root:
			case R.id.broadcast_attachment_preview:
			case R.id.view_media_image:
				if (eventListener != null) {
					eventListener.onAttachmentClicked(this);
				}
				break;
			case R.id.broadcast_cta:
				// The button is disabled during the callback to block repeat taps, and it is
				// re-enabled only when a listener exists. With no listener it stays disabled until
				// setCtaEnabled(true).
				ctaButton.setEnabled(false);
				if (eventListener != null) {
					eventListener.onCtaClicked(this);
					ctaButton.setEnabled(true);
				}
				break;
		}
	}

	/**
	 * Looks up the children once after inflation; a field stays null if its id is not in the
	 * layout, which is why some setters check for null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		senderLayout = findViewById(R.id.broadcast_sender);
		senderImage = findViewById(R.id.broadcast_sender_image);
		senderName = findViewById(R.id.broadcast_sender_name);
		sentDateView = findViewById(R.id.broadcast_sent_date);
		priorityIcon = findViewById(R.id.broadcast_priority_icon);
		actionCompleteText = findViewById(R.id.broadcast_action_complete_text);
		actionCompleteTextAlt = findViewById(R.id.broadcast_action_complete_text_alt);
		streamStatusView = findViewById(R.id.broadcast_attachment_stream_status);
		liveBadgeView = findViewById(R.id.broadcast_attachment_live_stream_badge);
		scheduledDateLayout = findViewById(R.id.livestream_scheduled_date);
		scheduledDayView = findViewById(R.id.livestream_scheduled_day);
		scheduledMonthView = findViewById(R.id.livestream_scheduled_month);
		watchLiveButton = findViewById(R.id.broadcast_view_watch_live_button);

		titleView = findViewById(R.id.broadcast_title);
		bodyView = findViewById(R.id.broadcast_body);
		ctaButton = findViewById(R.id.broadcast_cta);
		documentsView = findViewById(R.id.documents_view);
		reactionsView = findViewById(R.id.social_reactions_view);

		if (!isInEditMode()) {
			attachmentBinding = BroadcastAttachmentBinding.bind(findViewById(R.id.broadcast_attachment_view_root));
		}
	}

	/**
	 * Hides the whole card when there is no media and both texts are empty. Otherwise it fills the
	 * card, tags the root with tag (bindBroadcast passes the broadcast) and routes root and media
	 * taps to onClick. mediaInfo must be non-null.
	 */
	public void setAttachmentView(MediaInfo mediaInfo, CharSequence titleText,
								  CharSequence detailText, Object tag) {
		if (!(mediaInfo.hasMedia()) && TextUtils.isEmpty(titleText) && TextUtils.isEmpty(detailText)) {
			attachmentBinding.getRoot().setVisibility(GONE);
		} else {
			attachmentBinding.getRoot().setVisibility(View.VISIBLE);
			attachmentBinding.broadcastAttachmentMedia.setMediaInfo(mediaInfo);
			ViewUtils.setTextOrHide(attachmentBinding.broadcastAttachmentExtraInfo, detailText);
			ViewUtils.setTextOrHide(attachmentBinding.broadcastAttachmentTitle, titleText);
			attachmentBinding.getRoot().setTag(tag);
			attachmentBinding.getRoot().setOnClickListener(this);
			attachmentBinding.broadcastAttachmentMedia.setOnClickListener(this);
			// Line visibility is recomputed only after the title text is set, because both helpers
			// read it.
			setBroadcastAttachmentLine1(attachmentBinding,
					  false);
			setBroadcastAttachmentLine2(attachmentBinding,
					  false);
		}
	}

	public void setBroadcastDescription(CharSequence customMessage) {
		ViewUtils.setTextOrHide(bodyView, customMessage);
	}

	public void setBroadcastId(long broadcastId) {
		this.broadcastId = broadcastId;
	}

	public void setBroadcastPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
		Drawable priorityIconDrawable = Utilities.getPriorityIcon(getContext(), priority);
		priorityIcon.setImageDrawable(priorityIconDrawable);
		// A null drawable from getPriorityIcon hides the icon rather than showing an empty image.
		priorityIcon.setVisibility((priorityIconDrawable != null) ? VISIBLE : GONE);
	}

	public void setBroadcastTitle(CharSequence headline) {
		ViewUtils.setTextOrHide(titleView, headline);
	}

	public void setCallToActionButton(ArticleBroadcast broadcast) {
		ctaButton.setTag(broadcast);
		ViewUtils.setTextOrHide(ctaButton, broadcast.getActionText());
		ctaButton.setOnClickListener(this);
		// The acknowledge text is set in every case, whichever branch follows.
		ViewUtils.setTextOrHide(actionCompleteText, broadcast.getAcknowledgeText());
		// A survey broadcast swaps the button for its completion message when the survey is
		// Finished, or when the user has completed it and it is not editable afterwards. Because
		// && binds tighter than ||, a Finished survey hides the button regardless of completion or
		// settings.
		if (broadcast instanceof ArticleBroadcast.SurveyBroadcast && (((ArticleBroadcast.SurveyBroadcast) broadcast).getSurvey().getStatus() == com.garlevio.dsapi.v1.type.DsApiEnums.SurveyStatusEnum.Finished ||
				  ((ArticleBroadcast.SurveyBroadcast) broadcast).getSurvey().userCompleteDate != null && !((ArticleBroadcast.SurveyBroadcast) broadcast).getSurvey().settings.isEditableAfterComplete)) {
			ViewUtils.setTextOrHide(actionCompleteTextAlt, ((ArticleBroadcast.SurveyBroadcast) broadcast).getCompletionMessage());
			ctaButton.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(ctaButton.getText())) {
			ctaButton.setVisibility(View.VISIBLE);
			// Gated by AppInfoUtils.shouldShowOnce with a fixed key, which is checked before
			// needsAcknowledgement.
			if (AppInfoUtils.shouldShowOnce(getContext(),
					  "tooltip_id_broadcast_acknowledge") && broadcast.needsAcknowledgement()) {
				SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
				builder.anchorView(ctaButton);
				builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
				builder.text(R.string.tool_tip_broadcast_acknowledge);
				builder.gravity(Gravity.TOP);
				// Outside touches do not dismiss the tooltip, so the delayed dismiss below removes
				// it 3000 ms (3 s) after it is shown.
				builder.dismissOnOutsideTouch(false);
				builder.transparentOverlay(true);
				builder.animated(false);

				final SimpleTooltip tooltip = builder.build();
				tooltip.show();
				ctaButton.postDelayed(() -> {
					tooltip.dismiss();
				}, 3000);
			}
		} else {
			ctaButton.setVisibility(View.GONE);
		}
	}

	public void setDocumentEventListener(DocumentsView.DocumentEventListener listener) {
		documentsView.setEventListener(listener);
	}

	public void setDocumentsView(List<DsApiDocumentInfo> documents) {
		documentsView.setDocuments(documents);
	}

	public void setEventListener(BroadcastEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * post must be non-null because its live-stream state is read directly. The badge and the
	 * watch-live button are null-checked because the layout may not contain them.
	 */
	public void setLiveStreamState(DsApiPost post) {
		ViewUtils.setTextOrHide(streamStatusView, PostUtils.getLiveStreamMessage(getContext(), post));
		ViewUtils.setTextOrHide(liveBadgeView, PostUtils.getLiveStreamBadgeText(getContext(), post));
		if (liveBadgeView != null) {
			liveBadgeView.setBackgroundColor(PostUtils.getLiveStreamBadgeColor(getContext(), post));
		}
		ViewUtils.setTextOrHide(watchLiveButton, getContext().getString(R.string.watch_live_button));
		if (watchLiveButton != null) {
			// Overrides the visibility that setTextOrHide just applied: the button shows only
			// while the stream state is Running.
			watchLiveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? VISIBLE : GONE);
		}
	}

	/**
	 * A null broadcast hides the attachment card. For social providers forceHide is true, so the
	 * first line helper sets INVISIBLE and the second then sets GONE.
	 */
	public void setPostAttachmentView(ArticleBroadcast.PostArticleBroadcast postBroadcast) {
		if (postBroadcast == null) {
			attachmentBinding.getRoot().setVisibility(GONE);
			return;
		}

		attachmentBinding.getRoot().setVisibility(View.VISIBLE);
		boolean isSocialPost = PostUtils.isSocialProvider(postBroadcast.getPost().provider);
		setBroadcastAttachmentLine1(attachmentBinding, isSocialPost);
		setBroadcastAttachmentLine2(attachmentBinding, isSocialPost);
		AuthorView authorView = attachmentBinding.getRoot().findViewById(R.id.author_view);
		authorView.bind(postBroadcast.getPost().author, postBroadcast.getPost().provider);

		attachmentBinding.broadcastAttachmentMedia.setFullScreenListener(new FullscreenHelper.FullScreenListener() {

			@Override
			public boolean onEnterFullScreen(View view) {
				// Opens full-screen media keyed by the post id; exiting closes the full-screen web
				// view activity.
				MediaView.openFullscreen(getContext(), attachmentBinding.broadcastAttachmentMedia, view,
						  postBroadcast.getPost().postId);
				return true;
			}

			@Override
			public void onExitFullScreen(View view) {
				FullscreenWebViewActivity.close();
			}
		});
		// publishDate must be non-null; its millisecond time is what gets formatted.
		attachmentBinding.postPublishDate.setText(DateFormatter.formatDate(getContext(),
				  postBroadcast.getPost().publishDate.getTime()));
	}

	/**
	 * Binds even a null post, as bindBroadcast passes for non-post broadcasts with a cover image.
	 * It registers this view so that reaction taps reach onReactionClick.
	 */
	public void setReactions(DsApiPost post) {
		if (reactionsView != null) {
			reactionsView.bindPost(post);
			reactionsView.setOnClickReactionListener(this);
		}
	}

	/**
	 * System senders get a cleared avatar and the configured system user's translated name, and no
	 * profile click is set here. Other senders need a non-null overview: the name is disabled for
	 * inactive users, and tapping the sender row opens their profile.
	 */
	public void setSenderInfo(@Nullable DsApiUserOverview userOverview) {
		if (Notification.isSystemSender(userOverview)) {
			AvatarLoader.clearAvatar(senderImage);
			senderName.setText(ConfigManager.getInstance().getSystemUser().translatedName);
		} else {
			AvatarLoader.loadAvatar(senderImage, userOverview);
			senderName.setEnabled(userOverview.isActive);
			senderName.setText(ApiResponses.getDisplayName(getContext(), userOverview));
			senderLayout.setOnClickListener(view -> {
				openSenderProfile(userOverview, view);
			});
		}
	}

	/**
	 * Takes a boxed Long so that null can hide the date; bindBroadcast uses this for post
	 * broadcasts.
	 */
	public void setSentDate(Long sentDate) {
		if (sentDate == null) {
			sentDateView.setVisibility(GONE);
		} else {
			sentDateView.setText(DateFormatter.formatDate(getContext(), sentDate));
			sentDateView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Inherits the reaction callback, which onReactionClick calls as onReactionSelected.
	 */
	public interface BroadcastEventListener extends PostView.PostReactionListener {
		void onCtaClicked(View view);
		void onAttachmentClicked(View view);
	}
}
