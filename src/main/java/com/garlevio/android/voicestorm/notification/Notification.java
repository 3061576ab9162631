package com.garlevio.android.voicestorm.notification;

import android.content.Context;
import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Date;

/** What a notification names: its sender, its target screen, a survey broadcast's call to action. */
public final class Notification {
  private Notification() {
  }

  /** Sent by the community itself (no user behind it). */
  public static boolean isSystemSender(DsApiUserOverview userOverview) {
    return userOverview == null || userOverview.userId <= 0;
  }

  /**
   * The extras of the screen the notification names, with the ActivityType its push would carry
   * (DsApiFcmListenerService.getNavigationTarget maps it), or a broadcast's BroadcastId (its push
   * names no screen); null when it names none.
   */
  public static Bundle getTargetExtras(DsApiUserNotification notification) {
    Bundle extras = new Bundle();
    String type = notification.type;
    if (DsApiFcmListenerService.isConversationType(type)) {
      extras.putBoolean("com.garlevio.android.voicestorm.OpenConversation", true);
      extras.putString("com.garlevio.android.voicestorm.ConversationId", notification.conversationId);
      extras.putString("com.garlevio.android.voicestorm.ActivityType", "MESSAGING");
    } else if (DsApiFcmListenerService.isNavigationType(type) && notification.destinationId != null) {
      if ("Post".equalsIgnoreCase(notification.destinationType)) {
        extras.putString("com.garlevio.android.voicestorm.PostId", notification.destinationId);
        extras.putString("com.garlevio.android.voicestorm.ActivityType", "POSTDETAILS");
      } else if ("Page".equalsIgnoreCase(notification.destinationType)) {
        extras.putString("com.garlevio.android.voicestorm.CustomPageId", notification.destinationId);
        extras.putString("com.garlevio.android.voicestorm.ActivityType", "CUSTOMPAGE");
      } else if ("Category".equalsIgnoreCase(notification.destinationType)) {
        extras.putLong("com.garlevio.android.voicestorm.CategoryId", Long.parseLong(notification.destinationId));
        extras.putString("com.garlevio.android.voicestorm.ActivityType", "FEED");
      } else {
        return null;
      }
    } else if ("Broadcast".equalsIgnoreCase(type) && notification.destinationId != null) {
      extras.putLong("com.garlevio.android.voicestorm.BroadcastId", Long.parseLong(notification.destinationId));
    } else if (DsApiFcmListenerService.isAwardType(type)) {
      extras.putString("com.garlevio.android.voicestorm.ActivityType", "AWARD");
    } else if (notification.articleId != null) {
      extras.putString("com.garlevio.android.voicestorm.PostId", notification.articleId);
      if ("Mention".equalsIgnoreCase(type) && notification.articleCommentId > 0) {
        extras.putLong("com.garlevio.android.voicestorm.NotificationForCommentId", notification.articleCommentId);
        extras.putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true);
      }
      extras.putString("com.garlevio.android.voicestorm.ActivityType", "POSTDETAILS");
    } else {
      return null;
    }
    return extras;
  }

  /** Opens the screen the notification names; false when it names none. */
  public static boolean open(Context context, DsApiUserNotification notification) {
    Bundle extras = getTargetExtras(notification);
    if (extras == null) {
      return false;
    }
    ActivityLauncher.launch(context, extras.containsKey("com.garlevio.android.voicestorm.BroadcastId")
        ? ActivityLauncher.NavigationTarget.ViewBroadcast : DsApiFcmListenerService.getNavigationTarget(extras), extras);
    return true;
  }

  /** A survey broadcast (a notification of the broadcast list). */
  public static final class ArticleBroadcastSurveyNotification {
    private ArticleBroadcastSurveyNotification() {
    }

    /** The call to action for the member's state of the survey; null once there is nothing to do. */
    public static CharSequence getActionText(Context context, String status, Date userStartDate, Date userCompleteDate, DsApiSurveySettings settings) {
      if (DsApiEnums.SurveyStatusEnum.Finished.name().equals(status)) {
        return null;
      }
      if (userCompleteDate != null) {
        return settings != null && settings.isEditableAfterComplete ? context.getString(R.string.notification_broadcast_cta_edit_survey) : null;
      }
      return context.getString(userStartDate != null ? R.string.notification_broadcast_cta_continue_survey : R.string.notification_broadcast_cta_take_survey);
    }
  }
}
