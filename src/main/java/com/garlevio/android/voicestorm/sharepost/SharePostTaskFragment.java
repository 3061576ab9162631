package com.garlevio.android.voicestorm.sharepost;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The share calls of the share screens: share a post now or schedule it (one call per group of
 * channels with its own text), and react to a post on its network.
 */
public class SharePostTaskFragment extends TaskFragment {

  public static SharePostTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, SharePostTaskFragment.class);
  }

  /**
   * A Like has no text to write: when the member has exactly one channel on the post's network,
   * it goes out at once and a toast tells the result. False when the share screen is needed.
   */
  public static boolean shareDirectly(HelperActivity activity, DsApiPost post, DsApiEnums.ProviderReactionTypeEnum reactionType) {
    if (reactionType != DsApiEnums.ProviderReactionTypeEnum.Like || post == null) {
      return false;
    }
    List<DsApiUserChannel> channels = ChannelTaskFragment.getConnectedChannels(post, true, null);
    if (channels.size() != 1) {
      return false;
    }
    List<Long> ids = new ArrayList<>();
    ids.add(channels.get(0).userChannelId);
    SharePostTaskFragment task = getInstance(activity.getSupportFragmentManager());
    task.shareReaction(post.postId, reactionType, DsApiSession.getInstance().getUserId(), ids, null, null, null,
        task.createCallback("onDirectReaction").withArgs(post.postId));
    return true;
  }

  /** The name of the network the post came from, as the community names it. */
  public static String getProviderName(DsApiPost post) {
    String network = PostUtils.getBaseProvider(post.provider);
    DsApiProvider provider = ConfigManager.getInstance().getProviders().get(network);
    return provider != null && provider.displayName != null ? provider.displayName : network;
  }

  /** One share call: these channels, with this text. */
  public static class ChannelShareRequest {
    final List<DsApiUserChannel> channels;
    final String text;

    public ChannelShareRequest(List<DsApiUserChannel> channels, String text) {
      this.channels = channels;
      this.text = text;
    }
  }

  /** The answers of the share calls, one per request, and the channels they reached. */
  public static class ShareResult {
    public final DsApiResponse<?>[] responses;
    public int successCount;
    public int totalCount;

    ShareResult(DsApiResponse<?>[] responses) {
      this.responses = responses;
    }

    public boolean isShareSuccess() {
      return totalCount > 0 && successCount == totalCount;
    }

    public boolean isSharePartialSuccess() {
      return successCount > 0 && successCount < totalCount;
    }

    public boolean isScheduleSuccess() {
      return isShareSuccess();
    }

    public boolean isSchedulePartialSuccess() {
      return isSharePartialSuccess();
    }

    /** When the first scheduled share goes out, as the device shows date and time. */
    public String getScheduledTime() {
      for (DsApiResponse<?> response : responses) {
        if (ApiResponses.isSuccess(response) && response.result instanceof DsApiScheduledShares) {
          List<DsApiScheduledShare> shares = ((DsApiScheduledShares) response.result).shares;
          if (shares != null && !shares.isEmpty() && shares.get(0).nextShareDate != null) {
            return DateFormatter.formatTimestamp(VoiceStormApp.getInstance(), shares.get(0).nextShareDate.getTime());
          }
        }
      }
      return "";
    }
  }

  /**
   * POST posts/{postId}/shares once per request: now, or scheduled (Auto: the server picks the
   * time; Manual: at the dates given). The callback gets the ShareResult.
   */
  public void sharePost(String postId, DsApiEnums.ScheduleTypeEnum scheduleType, DsApiEnums.UserActivityReasonEnum reason,
                        String activityId, Callback callback, List<Date> scheduledDates, List<ChannelShareRequest> requests) {
    execute(() -> {
      ShareResult result = new ShareResult(new DsApiResponse<?>[requests.size()]);
      for (int i = 0; i < requests.size(); i++) {
        ChannelShareRequest request = requests.get(i);
        List<Long> ids = new ArrayList<>();
        for (DsApiUserChannel channel : request.channels) {
          ids.add(channel.userChannelId);
        }
        ShareBody body = new ShareBody();
        body.scheduleType = scheduleType;
        body.scheduledDates = scheduledDates;
        body.userChannelIds = ids;
        body.text = request.text;
        body.reason = reason;
        body.activityId = activityId;
        result.responses[i] = ApiCall.post("posts/" + postId + "/shares", body, DsApiScheduledShares.class).execute();
        result.totalCount += ids.size();
        if (ApiResponses.isSuccess(result.responses[i])) {
          result.successCount += ids.size();
        }
      }
      return result;
    }, callback);
  }

  /**
   * POST posts/{postId}/reactions: like, comment on or reshare the post on its network from these
   * channels. The callback gets the reaction type and the response.
   */
  public void shareReaction(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType, long userId, List<Long> userChannelIds,
                            String text, DsApiEnums.UserActivityReasonEnum reason, String activityId, Callback callback) {
    ReactionBody body = new ReactionBody();
    body.reactionType = reactionType;
    body.userId = userId;
    body.userChannelIds = userChannelIds;
    body.text = text;
    body.reason = reason;
    body.activityId = activityId;
    VoiceStormApp.getInstance().getTaskExecutor().execute(() ->
        deliver(callback, reactionType, ApiCall.post("posts/" + postId + "/reactions", body, DsApiSuccess.class).execute()));
  }

  /** The result of a Like sent by shareDirectly, as a toast. */
  @CallbackKeep
  private void onDirectReaction(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType, DsApiResponse<DsApiSuccess> response) {
    DsApiPost post = PostRepository.getPost(postId);
    String[] args = {getString(R.string.reaction_like), post == null ? "" : getProviderName(post)};
    String message;
    if (ApiResponses.isSuccess(response)) {
      PostRepository.setPostsChanged(true);
      message = getString(R.string.share_reaction_success, (Object[]) args);
    } else {
      message = ErrorMessages.getErrorMessage(requireContext(), getString(R.string.share_reaction_error_default, (Object[]) args), response.error);
    }
    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
  }

  private static class ShareBody {
    DsApiEnums.ScheduleTypeEnum scheduleType;
    List<Date> scheduledDates;
    List<Long> userChannelIds;
    String text;
    DsApiEnums.UserActivityReasonEnum reason;
    String activityId;
  }

  private static class ReactionBody {
    DsApiEnums.ProviderReactionTypeEnum reactionType;
    long userId;
    List<Long> userChannelIds;
    String text;
    DsApiEnums.UserActivityReasonEnum reason;
    String activityId;
  }
}
