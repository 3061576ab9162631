package com.garlevio.android.voicestorm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;

import java.util.ArrayList;
import java.util.List;

/** Rules and labels of a post: provider, texts, reactions, sharing and live streams. */
public final class PostUtils {
  private PostUtils() {
  }

  /** The ChannelTypeEnum name of a provider (any case), or "None" for an unknown one. */
  public static String getChannelTypeName(String provider) {
    if (provider != null) {
      for (DsApiEnums.ChannelTypeEnum type : DsApiEnums.ChannelTypeEnum.values()) {
        if (type.name().equalsIgnoreCase(provider)) {
          return type.name();
        }
      }
    }
    return DsApiEnums.ChannelTypeEnum.None.name();
  }

  /** The network behind a provider: pages, groups and native variants go to their network. */
  public static String getBaseProvider(String provider) {
    String type = getChannelTypeName(provider);
    for (DsApiEnums.ChannelTypeEnum base : new DsApiEnums.ChannelTypeEnum[] {DsApiEnums.ChannelTypeEnum.Facebook,
        DsApiEnums.ChannelTypeEnum.LinkedIn, DsApiEnums.ChannelTypeEnum.Instagram, DsApiEnums.ChannelTypeEnum.Twitter}) {
      if (type.startsWith(base.name())) {
        return base.name();
      }
    }
    return type;
  }

  /** A post imported from a social network (as opposed to the community's own content). */
  public static boolean isSocialProvider(String provider) {
    String type = getChannelTypeName(provider);
    return !DsApiEnums.ChannelTypeEnum.None.name().equals(type);
  }

  public static String getTitle(DsApiPost post) {
    return post.title;
  }

  public static String getDescription(DsApiPost post) {
    return post.description;
  }

  /** The post's full HTML body (shown in a web view), or null. */
  public static String getHtmlContent(DsApiPost post) {
    return post.content;
  }

  public static String getSuggestedShareText(DsApiPost post) {
    return post.suggestedShareText;
  }

  /** The suggested share texts, else the one suggested text, else none. */
  public static List<String> getSuggestedShareTextList(DsApiPost post) {
    if (post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
      return post.suggestedShareTextList;
    }
    List<String> texts = new ArrayList<>();
    if (post.suggestedShareText != null && !post.suggestedShareText.isEmpty()) {
      texts.add(post.suggestedShareText);
    }
    return texts;
  }

  /** The post's text: its description, else its title. */
  public static String getPostText(DsApiPost post) {
    return post.description != null && !post.description.isEmpty() ? post.description : post.title;
  }

  /** The search match ranges that lie inside text, in order. */
  public static List<DsApiMatchRange> getValidRanges(CharSequence text, List<DsApiMatchRange> ranges) {
    List<DsApiMatchRange> valid = new ArrayList<>();
    int length = text == null ? 0 : text.length();
    for (DsApiMatchRange range : ranges) {
      if (range != null && range.start >= 0 && range.length > 0 && range.start + range.length <= length) {
        valid.add(range);
      }
    }
    return valid;
  }

  public static boolean hasImageGallery(DsApiPost post) {
    return post.imageGallery != null && post.imageGallery.size() > 1;
  }

  public static boolean canLike(DsApiPost post) {
    return post != null && post.userLikeable;
  }

  public static boolean canComment(DsApiPost post) {
    return post != null && post.internalDiscussionsEnabled && post.userCommentable;
  }

  /** The community lets members like posts and comments. */
  public static boolean isLikingEnabled() {
    return ConfigManager.getInstance().getCommunitySettings().enableLikes;
  }

  /** The community has internal discussions (comments on posts). */
  public static boolean isCommentingEnabled() {
    return ConfigManager.getInstance().getCommunitySettings().enableInternalDiscussions;
  }

  public static boolean isShareable(DsApiPost post) {
    return post.userShareable && (post.sharable || post.isSocialPost);
  }

  public static boolean canShare(DsApiPost post) {
    return post != null && isShareable(post);
  }

  public static boolean hasShareCount(DsApiPost post) {
    return post.statistics != null && post.statistics.shareCount > 0;
  }

  /** The share box is hidden while the post is opened from a share event (it is being shared). */
  public static int getShareCheckVisibility(DsApiPost post, boolean isShareEvent) {
    return isShareEvent ? View.GONE : View.VISIBLE;
  }

  public static int getSharePointsVisibility(DsApiPost post, boolean isShareEvent) {
    return isShareable(post) && !isShareEvent ? View.VISIBLE : View.GONE;
  }

  /** Shows "you shared this" on posts the user has shared, hides the view otherwise. */
  public static void setUserShareCount(Context context, TextView view, DsApiPost post) {
    if (post.isSharedByUser) {
      view.setText(context.getString(R.string.post_user_shared));
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  public static boolean hasReactions(DsApiPost post) {
    return getReactionTypes(post.provider).length > 0;
  }

  /** The reactions the post's network offers (at most one of each type, in type order). */
  public static DsApiProviderReaction[] getReactions(Context context, DsApiPost post) {
    DsApiEnums.ProviderReactionTypeEnum[] types = getReactionTypes(post.provider);
    boolean twitter = DsApiEnums.ChannelTypeEnum.Twitter.name().equals(getBaseProvider(post.provider));
    DsApiProviderReaction[] reactions = new DsApiProviderReaction[types.length];
    for (int i = 0; i < types.length; i++) {
      DsApiProviderReaction reaction = new DsApiProviderReaction();
      reaction.setReactionType(types[i]);
      int label;
      switch (types[i]) {
        case Comment:
          label = twitter ? R.string.reaction_reply : R.string.reaction_comment;
          break;
        case Share:
          label = twitter ? R.string.reaction_retweet : R.string.reaction_share;
          break;
        default:
          label = R.string.reaction_like;
          break;
      }
      reaction.displayText = context.getString(label);
      reaction.maxCharacterLimit = getShareMaxCharacterLimit(post);
      reactions[i] = reaction;
    }
    return reactions;
  }

  /** The post's comment limit on its own network (0: none given). */
  private static int getShareMaxCharacterLimit(DsApiPost post) {
    if (post.shareCommentRules != null) {
      for (DsApiPostShareCommentRules rules : post.shareCommentRules) {
        if (getBaseProvider(post.provider).equals(getBaseProvider(rules.provider))) {
          return rules.shareMaxCharacterLimit;
        }
      }
    }
    return 0;
  }

  private static DsApiEnums.ProviderReactionTypeEnum[] getReactionTypes(String provider) {
    DsApiEnums.ProviderReactionTypeEnum comment = DsApiEnums.ProviderReactionTypeEnum.Comment;
    DsApiEnums.ProviderReactionTypeEnum share = DsApiEnums.ProviderReactionTypeEnum.Share;
    DsApiEnums.ProviderReactionTypeEnum like = DsApiEnums.ProviderReactionTypeEnum.Like;
    switch (DsApiEnums.ChannelTypeEnum.valueOf(getBaseProvider(provider))) {
      case Twitter:
      case Facebook:
        return new DsApiEnums.ProviderReactionTypeEnum[] {comment, share, like};
      case LinkedIn:
      case YouTube:
        return new DsApiEnums.ProviderReactionTypeEnum[] {comment, like};
      case Instagram:
        return new DsApiEnums.ProviderReactionTypeEnum[] {like};
      default:
        return new DsApiEnums.ProviderReactionTypeEnum[0];
    }
  }

  /** Banner text of a live stream post: on now, or ended; null for other posts. */
  public static String getLiveStreamMessage(Context context, DsApiPost post) {
    if (post == null || !post.isLiveStream) {
      return null;
    }
    return context.getString(isLiveStreamRunning(post) ? R.string.live_stream_message_running : R.string.live_stream_message_ended);
  }

  public static String getLiveStreamBadgeText(Context context, DsApiPost post) {
    if (post == null || !post.isLiveStream) {
      return null;
    }
    return context.getString(isLiveStreamRunning(post) ? R.string.live_stream_badge_live : R.string.live_stream_badge_ended);
  }

  public static int getLiveStreamBadgeColor(Context context, DsApiPost post) {
    return ContextCompat.getColor(context, post != null && isLiveStreamRunning(post) ? R.color.live_stream_badge_live : R.color.secondary_gray);
  }

  private static boolean isLiveStreamRunning(DsApiPost post) {
    return post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running;
  }
}
