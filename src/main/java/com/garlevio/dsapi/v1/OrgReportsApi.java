package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * The reads that the app's screens run on their own worker threads: each call runs at once, on
 * the calling thread.
 */
public final class OrgReportsApi {
  private OrgReportsApi() {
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
