/*
 * Wraps a DsApiBroadcastInfo received from the API and turns its fields into display text, images
 * and call-to-action labels for one broadcast. The static create factory picks a subclass from
 * whichever id or post list is present, then stores the info. Survey broadcasts also need
 * setSurvey before their survey-based getters run, and newsletter broadcasts read a separate
 * newsletter field. The Context is held through a WeakReference, so every string lookup in the
 * getters depends on that context still being alive.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ArticleBroadcast {
	/**
	 * Weak so a held broadcast does not keep its Context reachable; getContext returns null once
	 * the referent has been collected.
	 */
	private WeakReference<Context> contextRef;
	private DsApiBroadcastInfo broadcastInfo;

	/**
	 * Checks surveyIds, then newsletterIds, then posts, so a payload carrying both survey ids and
	 * posts becomes a SurveyBroadcast. A payload with none of the three falls back to the plain
	 * base class.
	 */
	public static ArticleBroadcast create(Context context, DsApiBroadcastInfo articleBroadcast) {
		ArticleBroadcast broadcast;
		if (!Utilities.isListEmpty(articleBroadcast.surveyIds)) {
			broadcast = new SurveyBroadcast(context);
		} else if (!Utilities.isListEmpty(articleBroadcast.newsletterIds)) {
			broadcast = new NewsletterBroadcast(context);
		} else if (!Utilities.isListEmpty(articleBroadcast.posts)) {
			broadcast = new PostArticleBroadcast(context);
		} else {
			broadcast = new ArticleBroadcast(context);
		}
		broadcast.setBroadcastInfo(articleBroadcast);
		return broadcast;
	}

	public ArticleBroadcast(Context context) {
		this.contextRef = new WeakReference<>(context);
	}

	public void setBroadcastInfo(DsApiBroadcastInfo broadcastInfo) {
		this.broadcastInfo = broadcastInfo;
	}

	public CharSequence getCustomMessage() {
		return Utilities.fromHtml(broadcastInfo.customMessage);
	}

	public DsApiBroadcastInfo getBroadcastInfo() {
		return broadcastInfo;
	}

	public CharSequence getHeadline() {
		return Utilities.fromHtml(broadcastInfo.headline);
	}

	/**
	 * May return null once the context passed to the constructor is gone, and the getString calls
	 * below dereference it directly.
	 */
	protected Context getContext() {
		return contextRef.get();
	}

	public Map<String, DsApiImageInfo> getImages(){
		return broadcastInfo.images;
	}

	public DsApiUserOverview getSenderInfo() {
		return broadcastInfo.senderInfo;
	}

	public boolean isAcknowledged() {
		return broadcastInfo.readConfirmationDate != null;
	}

	public boolean hasAcknowledgeDate() {
		return broadcastInfo.readConfirmationDate != null;
	}

	/**
	 * Returns null until a read confirmation date exists; after that it formats the date into the
	 * acknowledge-sent message.
	 */
	public CharSequence getAcknowledgeText() {
		return broadcastInfo.readConfirmationDate == null ? null :
				getContext().getString(R.string.broadcast_acknowledge_sent_msg,
						DateFormatter.formatDate(broadcastInfo.readConfirmationDate));
	}

	/**
	 * True only when a confirmation was requested and none has been recorded yet.
	 */
	public boolean needsAcknowledgement() {
		return broadcastInfo.readConfirmationRequested && broadcastInfo.readConfirmationDate == null;
	}

	/**
	 * Yields the acknowledge prompt only while a confirmation is requested and still unsent. With
	 * no request, or once confirmed, the result is null, which PostArticleBroadcast treats as the
	 * cue to pick its own label.
	 */
	public CharSequence getActionText() {
		return !broadcastInfo.readConfirmationRequested || isAcknowledged() ?
				null : getContext().getString(R.string.notification_broadcast_cta_acknowledge);
	}

	/**
	 * Takes its headline, images, message and detail text from the survey set through setSurvey,
	 * not from the broadcast info, so setSurvey must run before any of these overrides.
	 */
	public static class SurveyBroadcast extends ArticleBroadcast {
		DsApiSurveyWithAnswers survey;

		public SurveyBroadcast(Context context) {
			super(context);
		}

		@Override
		public CharSequence getCustomMessage() {
			// Built in up to three blocks: the plain-text description followed by a blank line,
			// one sentence about points and/or end date, and an anonymity note preceded by a blank
			// line.
			String msg = "";
			String description = Utilities.htmlToText(survey.description);
			if (!TextUtils.isEmpty(description)) {
				msg += description + System.lineSeparator() + System.lineSeparator();
			}
			DsApiSurveySettings settings = survey.settings;
			// pointsAwarded also selects the plural form, so 1 point and 5 points can pick
			// different quantity strings. With zero points and no end date, no sentence is added
			// at all.
			if (settings.pointsAwarded > 0) {
				if (settings.surveyEndDate != null) {
					msg += getContext().getResources().getQuantityString(
							R.plurals.survey_message_has_end_date_has_points, settings.pointsAwarded,
							DateFormatter.formatDate(settings.surveyEndDate), settings.pointsAwarded);
				} else {
					msg += getContext().getResources()
							.getQuantityString(R.plurals.survey_message_no_end_date_has_points, settings.pointsAwarded,
									settings.pointsAwarded);
				}
			} else if (settings.surveyEndDate != null) {
				msg += getContext().getString(R.string.survey_message_no_points_has_end_date,
						DateFormatter.formatDate(settings.surveyEndDate));
			}
			if (settings.isAnonymous) {
				msg += System.lineSeparator() + System.lineSeparator() +
						getContext().getString(R.string.survey_message_anonymous_response);
			}
			return msg;
		}

		@Override
		public CharSequence getActionText() {
			return Notification.ArticleBroadcastSurveyNotification.getActionText(getContext(), survey.status,
					survey.userStartDate, survey.userCompleteDate, survey.settings);
		}

		/**
		 * Surveys never ask for a read confirmation, so their acknowledge text is null as well.
		 */
		@Override
		public boolean needsAcknowledgement() {
			return false;
		}

		@Override
		public CharSequence getAcknowledgeText() {
			return null;
		}

		@Override
		public CharSequence getHeadline() {
			return Utilities.fromHtml(survey.title);
		}

		@Override
		public Map<String, DsApiImageInfo> getImages() {
			return survey.images;
		}

		@Override
		public String getDetailText() {
			return getContext().getResources().getQuantityString(R.plurals.survey_question_count_format,
					survey.questionCount, survey.questionCount);
		}

		public DsApiSurveyWithAnswers getSurvey() {
			return survey;
		}

		public CharSequence getCompletionMessage() {
			// A recorded completion date wins over the status, so a completed survey that has
			// since finished still shows its completion time.
			if (survey.userCompleteDate != null) {
				return getContext().getString(R.string.broadcast_msg_survey_completed,
						DateFormatter.formatTimestamp(getContext(), survey.userCompleteDate.getTime()));
			}
			if (survey.getStatus() == DsApiEnums.SurveyStatusEnum.Finished) {

				return getContext().getString(R.string.broadcast_msg_survey_ended);
			}
			return null;
		}

		/**
		 * Reads only the first id, so the list must be non-empty.
		 */
		public long getSurveyId() {
			return getBroadcastInfo().surveyIds.get(0);
		}

		public void setSurvey(DsApiSurveyWithAnswers survey) {
			this.survey = survey;
		}
	}

	/**
	 * Every getter here reads the first entry of the broadcast's post list.
	 */
	public static class PostArticleBroadcast extends ArticleBroadcast {
		@Keep
		PostArticleBroadcast(Context context) {
			super(context);
		}

        @Override
        public CharSequence getTitle() {
            return getBroadcastInfo().posts.get(0).title;
        }

		@Override
		public CharSequence getActionText() {
			// The inherited acknowledge prompt takes priority. Only when it is empty does the
			// label depend on the post: view poll for survey-type posts, otherwise share when
			// PostUtils reports the post sharable, otherwise view.
			CharSequence actionText = super.getActionText();
			if (TextUtils.isEmpty(actionText)) {
				if (isSurvey()) {
					actionText = getContext().getString(R.string.notification_broadcast_cta_view_poll);
				} else {
					if (isShareable()) {
						actionText = getContext().getString(R.string.notification_broadcast_cta_share_post);
					} else {
						actionText = getContext().getString(R.string.notification_broadcast_cta_view_post);
					}
				}
			}
			return actionText;
		}

		@Override
		public Map<String, DsApiImageInfo> getImages() {
			return getBroadcastInfo().posts.get(0).images;
		}

		public DsApiPost getPost() {
			return getBroadcastInfo().posts.get(0);
		}

		public DsApiEnums.ArticleTypeEnum getPostType() {
			return getBroadcastInfo().posts.get(0).getPostType();
		}

		boolean isSurvey() {
			return getPostType() == DsApiEnums.ArticleTypeEnum.Survey;
		}

		public boolean isShareable() {
			return PostUtils.isShareable(getPost());
		}
	}

	@SuppressWarnings("unused")
	static class NewsletterBroadcast extends ArticleBroadcast {
		/** Null until the newsletter itself is known; the title shows only then. */
		DsApiNewsletter newsletter;

		private NewsletterBroadcast(Context context) {
			super(context);
        }

		public void bind(DsApiBroadcastInfo broadcastInfo, DsApiNewsletter newsletter) {
			setBroadcastInfo(broadcastInfo);
			this.newsletter = newsletter;
		}

        /**
         * Returns null when the broadcast headline equals the newsletter title ignoring case, so
         * the same words are not shown twice.
         */
        @Override
        public CharSequence getTitle() {
            if (newsletter == null || getHeadline().toString().equalsIgnoreCase(newsletter.title)) {
                return null;
            }
            return newsletter.title;
        }

		@Override
		public CharSequence getActionText() {
			return null;
		}
	}

	/**
	 * Base defaults: a plain broadcast has no separate title or detail line, and subclasses
	 * override these.
	 */
	public CharSequence getTitle() {
	    return null;
    }

    public CharSequence getDetailText() {
	    return null;
    }
}
