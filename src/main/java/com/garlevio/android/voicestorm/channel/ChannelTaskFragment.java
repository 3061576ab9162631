package com.garlevio.android.voicestorm.channel;

import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's social channels as the share screens see them: which of the profile's channels a
 * post may go to (the post's channel restrictions, reaction mode, image-only posts), and the
 * channels picked by default.
 */
public class ChannelTaskFragment extends TaskFragment {

  /**
   * The channel type names this post can be shared to: in reaction mode only the post's own
   * network, else every type of the member's channels that the post allows.
   */
  public static ArrayList<String> getChannelTypes(DsApiPost post, boolean isReaction) {
    ArrayList<String> types = new ArrayList<>();
    if (isReaction) {
      types.add(PostUtils.getBaseProvider(post.provider));
      return types;
    }
    for (DsApiUserChannel channel : getConnectedChannels(post, false, null)) {
      String type = PostUtils.getChannelTypeName(channel.provider);
      if (!types.contains(type)) {
        types.add(type);
      }
    }
    return types;
  }

  public static List<DsApiUserChannel> filterByType(List<DsApiUserChannel> channels, DsApiEnums.ChannelTypeEnum type) {
    List<DsApiUserChannel> result = new ArrayList<>();
    for (DsApiUserChannel channel : channels) {
      if (ChannelProviderUtils.toChannelType(channel.provider) == type) {
        result.add(channel);
      }
    }
    return result;
  }

  /** A post with direct shares may go only to the channel types listed there. */
  public static boolean isChannelTypeAllowed(DsApiPost post, String typeName) {
    if (!MediaLayoutHelper.hasChannelRestrictions(post)) {
      return true;
    }
    for (com.garlevio.dsapi.v1.type.DsApiDirectShare share : post.directShares) {
      if (typeName.equalsIgnoreCase(share.provider)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The member's channels this post can go to; in reaction mode those of the post's network only,
   * and with a share type those of that provider only.
   */
  public static List<DsApiUserChannel> getConnectedChannels(DsApiPost post, boolean isReaction, String shareType) {
    List<DsApiUserChannel> result = new ArrayList<>();
    List<DsApiUserChannel> channels = DsApiSession.getInstance().getProfile().channels;
    if (channels == null) {
      return result;
    }
    String postNetwork = PostUtils.getBaseProvider(post.provider);
    for (DsApiUserChannel channel : channels) {
      if (!ChannelProviderUtils.isSupportedProvider(channel.provider)
          || !isChannelTypeAllowed(post, PostUtils.getChannelTypeName(channel.provider))
          || (isReaction && !postNetwork.equals(PostUtils.getBaseProvider(channel.provider)))
          || (shareType != null && !shareType.equalsIgnoreCase(channel.provider))) {
        continue;
      }
      result.add(channel);
    }
    return result;
  }

  /** The channels the member marked to share to by default. */
  public static List<DsApiUserChannel> getDefaultSelectedChannels(List<DsApiUserChannel> channels) {
    List<DsApiUserChannel> result = new ArrayList<>();
    for (DsApiUserChannel channel : channels) {
      if (channel.sharingDefault) {
        result.add(channel);
      }
    }
    return result;
  }

  /** The index of the channel with this id, or -1. */
  public static int indexOfUserChannel(List<DsApiUserChannel> channels, long userChannelId) {
    for (int i = 0; i < channels.size(); i++) {
      if (channels.get(i).userChannelId == userChannelId) {
        return i;
      }
    }
    return -1;
  }
}
