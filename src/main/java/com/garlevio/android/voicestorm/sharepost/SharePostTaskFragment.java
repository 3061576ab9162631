package com.garlevio.android.voicestorm.sharepost;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.garlevio.android.voicestorm.util.EmailIntents;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The share calls of the share screens: share a post now or schedule it (one call per group of
 * channels with its own text), and react to a post on its network.
 */
public class SharePostTaskFragment extends TaskFragment {
  /** Bundle key of the request code a share screen gives its schedule dialog. */
  public static final String EXTRA_DIALOG_REQUEST_CODE = "EXTRA_DIALOG_REQUEST_CODE";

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

    public boolean isAnySuccess() {
      return successCount > 0;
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

  /** Facebook app, else its web share dialog; the callback gets (opened, error). */
  public void shareOnFacebook(DsApiPost post, Callback callback) {
    boolean opened = shareNatively(DsApiEnums.ChannelTypeEnum.FacebookNative, post);
    deliver(callback, opened, opened ? null : getString(R.string.share_failure_error_default));
  }

  public void shareOnTwitter(DsApiPost post) {
    shareNatively(DsApiEnums.ChannelTypeEnum.TwitterNative, post);
  }

  public void shareOnLinkedIn(DsApiPost post) {
    shareNatively(DsApiEnums.ChannelTypeEnum.LinkedInNative, post);
  }

  public void shareOnXing(DsApiPost post) {
    shareNatively(DsApiEnums.ChannelTypeEnum.XingNative, post);
  }

  /** A mail with the post's title as subject and its link as text. */
  public void shareByEmail(DsApiPost post) {
    startActivity(EmailIntents.createEmailIntent(requireContext(), post.title, getShareText(post), null, null));
  }

  public void copyLink(DsApiPost post) {
    ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(post.title, post.cleanPermaLink));
    Toast.makeText(requireContext(), R.string.share_link_copied, Toast.LENGTH_SHORT).show();
  }

  /** The system share sheet (MobileShareSheet). */
  public void shareMore(DsApiPost post) {
    startActivity(EmailIntents.createShareIntent(requireContext(), post.title, getShareText(post), true, true));
  }

  private static String getShareText(DsApiPost post) {
    return post.cleanPermaLink != null ? post.cleanPermaLink : post.title;
  }

  /**
   * The option's app (its appId is the app's package) when installed, else its web share page
   * (shareUrlBase with shareUrlParameters and the post's link as url). False when neither is set.
   */
  private boolean shareNatively(DsApiEnums.ChannelTypeEnum type, DsApiPost post) {
    DsApiOtherSharingOptionConfig config = null;
    for (DsApiOtherSharingOptionConfig option : ConfigManager.getInstance().getOtherSharingOptionConfigs()) {
      if (option.getChannelType() == type) {
        config = option;
      }
    }
    if (config == null) {
      return false;
    }
    Intent intent;
    if (config.appId != null && isInstalled(config.appId)) {
      intent = EmailIntents.createShareIntent(requireContext(), post.title, getShareText(post), false, false).setPackage(config.appId);
    } else if (config.shareUrlBase != null) {
      Uri.Builder url = Uri.parse(config.shareUrlBase).buildUpon();
      if (config.shareUrlParameters != null) {
        for (Map.Entry<String, String> parameter : config.shareUrlParameters.entrySet()) {
          url.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
      }
      intent = new Intent(Intent.ACTION_VIEW, url.appendQueryParameter("url", getShareText(post)).build());
    } else {
      return false;
    }
    startActivity(intent);
    return true;
  }

  private boolean isInstalled(String packageName) {
    try {
      return requireContext().getPackageManager().getApplicationInfo(packageName, 0).enabled;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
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
