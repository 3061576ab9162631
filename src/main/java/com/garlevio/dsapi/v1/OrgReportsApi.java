package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationSummary;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;

import java.util.List;

/**
 * The reads that the app's screens run on their own worker threads: each call runs at once, on
 * the calling thread.
 */
public final class OrgReportsApi {
  private OrgReportsApi() {
  }

  /** How many members report to the user: directly, through other managers, and in the whole organization. */
  public static DsApiResponse<DsApiUserOrgReportCounts> getUserOrgReportCounts(long userId) {
    return ApiCall.get("users/" + userId + "/orgReportCounts", DsApiUserOrgReportCounts.class).execute();
  }

  /** The community's short link of this kind to pass on to colleagues. */
  public static DsApiResponse<DsApiShortenUrl> getInviteLink(DsApiEnums.InviteLinkTypeEnum type) {
    return ApiCall.get("inviteLinks/" + type, DsApiShortenUrl.class).execute();
  }

  /** The post, with its images picked for the given width; the reason says how the member came to it. */
  public static DsApiResponse<DsApiPost> getPost(String postId, int imageWidth, DsApiEnums.UserActivityReasonEnum reason) {
    return ApiCall.get("posts/" + postId, DsApiPost.class).query("imageWidth", imageWidth).query("reason", reason).execute();
  }

  /** The newsletter, opened from the broadcast if one is given. */
  public static DsApiResponse<DsApiNewsletter> getNewsletter(String newsletterId, Long broadcastId) {
    return ApiCall.get("newsletters/" + newsletterId, DsApiNewsletter.class).query("broadcastId", broadcastId).execute();
  }

  /** The caller's notifications in the given states, the page before the cursor (null: the newest). */
  public static DsApiResponse<DsApiUserNotifications> getNotifications(String beforeId, List<DsApiEnums.UserNotificationState> states) {
    ApiCall<DsApiUserNotifications> call = ApiCall.get("notifications", DsApiUserNotifications.class).query("beforeId", beforeId);
    for (DsApiEnums.UserNotificationState state : states) {
      call.query("state", state);
    }
    return call.execute();
  }

  /** The caller's unread count, among the notifications before the cursor (null: all). */
  public static DsApiResponse<DsApiUserNotificationSummary> getNotificationSummary(String beforeId) {
    return ApiCall.get("notifications/summary", DsApiUserNotificationSummary.class).query("beforeId", beforeId).execute();
  }
}
