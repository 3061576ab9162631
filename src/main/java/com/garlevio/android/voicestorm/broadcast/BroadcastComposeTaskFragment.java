package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.survey.SurveyRepository;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiUserOverviews;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The broadcast calls of the manager screens (list, details, divisions, type-ahead searches and
 * sending), each run off the main thread with its result delivered to the named callback.
 */
public class BroadcastComposeTaskFragment extends TaskFragment {

  public static BroadcastComposeTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, BroadcastComposeTaskFragment.class);
  }

  /** What a send gave back: the image upload's response (null without an image) and the broadcast's. */
  public static class SendBroadcastResult {
    public DsApiResponse<DsApiBroadcastInfo> broadcastResponse;
    public DsApiResponse<DsApiImageInfo> mediaResponse;
    public BroadcastComposeHelper.PostBroadcastParams params;
  }

  /** Uploads the image if there is one, then sends (or schedules) the broadcast. */
  public void sendBroadcast(BroadcastComposeHelper.PostBroadcastParams params, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      SendBroadcastResult result = new SendBroadcastResult();
      result.params = params;
      Map<String, Object> body = new HashMap<>();
      if (params.imageUri != null) {
        result.mediaResponse = uploadImage(params.imageUri);
        if (!ApiResponses.isSuccess(result.mediaResponse)) {
          deliver(callback, result);
          return;
        }
        body.put("imageUrl", result.mediaResponse.result.url);
      }
      body.put("headline", params.headline);
      body.put("message", params.message);
      body.put("priority", params.getPriority().name());
      body.put("requireAck", params.requireAck);
      body.put("senderId", params.senderId);
      body.put("postId", params.postId);
      body.put("recipients", params.recipients);
      body.put("divisionIds", params.divisionIds);
      body.put("searchType", params.searchType);
      body.put("managerId", params.reportingManagerId);
      body.put("allMembers", params.allMembers);
      body.put("channels", params.channels);
      body.put("scheduledDate", params.scheduledDate);
      result.broadcastResponse = ApiCall.post("broadcasts", body, DsApiBroadcastInfo.class).execute();
      if (ApiResponses.isSuccess(result.broadcastResponse)) {
        PostRepository.clearBroadcasts();
      }
      deliver(callback, result);
    });
  }

  private static DsApiResponse<DsApiImageInfo> uploadImage(Uri uri) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = VoiceStormApp.getInstance().getContentResolver().openInputStream(uri)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        bytes.write(buffer, 0, n);
      }
    } catch (IOException | RuntimeException e) {
      DsApiResponse<DsApiImageInfo> failed = new DsApiResponse<>();
      failed.exception = e;
      return failed;
    }
    Map<String, Object> body = new HashMap<>();
    body.put("imageData", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    return ApiCall.post("broadcastImages", body, DsApiImageInfo.class).execute();
  }

  /** The user's broadcast permissions and all divisions, delivered together. */
  public void fetchManagedDivisions(Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiUserPermissionsInfo> permissions = ApiCall.get("users/me/permissionsInfo", DsApiUserPermissionsInfo.class).execute();
      DsApiResponse<DsApiDivisions> divisions = ApiCall.get("divisions", DsApiDivisions.class).execute();
      deliver(callback, permissions, divisions);
    });
  }

  /** Members the user may send to in these divisions (all when none), matching the query. */
  public void searchManagedRecipients(List<Long> divisionIds, String query, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback, query,
        ApiCall.get("broadcasts/recipients", DsApiTypeAhead.class).query("q", query)
            .query("divisionIds", divisionIds == null || divisionIds.isEmpty() ? null : android.text.TextUtils.join(",", divisionIds))
            .execute()));
  }

  /** Managers matching the query; the callback gets the list, or null when the search failed. */
  public void searchReportingManagers(String query, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiTypeAhead> response = ApiCall.get("broadcasts/reportingManagers", DsApiTypeAhead.class).query("q", query).execute();
      deliver(callback, query, ApiResponses.isSuccess(response) ? response.result.results : null);
    });
  }

  /** A page of the broadcasts the user has sent, newest first. */
  public void fetchManagerBroadcasts(Callback callback, int offset, int count) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback,
        ApiCall.get("broadcasts/sent", DsApiBroadcastInfoList.class).query("offset", offset).query("count", count).execute()));
  }

  /** A page of the members of one report list (recipients, viewed, acknowledged, sharedPost, viewedPost). */
  public void fetchReportUsers(long broadcastId, String report, int offset, int count, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback,
        ApiCall.get("broadcasts/" + broadcastId + "/report/" + report, DsApiUserOverviews.class).query("offset", offset).query("count", count).execute()));
  }

  /** A broadcast the user received (the server counts it as viewed). */
  public void fetchBroadcast(long broadcastId, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback,
        ApiCall.get("broadcasts/" + broadcastId, DsApiBroadcastInfo.class).execute()));
  }

  /** A newsletter broadcast's newsletter. */
  public void fetchNewsletter(String newsletterId, long broadcastId, Callback callback) {
    execute(() -> OrgReportsApi.getNewsletter(newsletterId, broadcastId), callback);
  }

  /** A survey broadcast's survey, with the user's answers. */
  public void fetchSurvey(long surveyId, Callback callback) {
    execute(() -> SurveyRepository.instance.getSurvey(surveyId), callback);
  }

  /** Confirms that the user has read the broadcast; the result carries the confirmation date. */
  public void acknowledgeBroadcast(long broadcastId, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback,
        ApiCall.post("broadcasts/" + broadcastId + "/acknowledge", null, DsApiBroadcastInfo.class).execute()));
  }

  public void fetchBroadcastDetails(long broadcastId, Callback callback) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback,
        ApiCall.get("broadcasts/" + broadcastId + "/details", DsApiBroadcastDetails.class).execute()));
  }
}
