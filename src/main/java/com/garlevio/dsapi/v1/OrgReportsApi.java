package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;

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
}
