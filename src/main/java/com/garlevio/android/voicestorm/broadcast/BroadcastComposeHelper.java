package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.style.StyleSpan;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the broadcast selection steps share: the params they fill in turn, the recipient and
 * division summaries, and the hand-over to the compose step.
 */
public final class BroadcastComposeHelper {
  /** Intent extra: the compose screen was opened for a post (the post id is its own extra). */
  public static final String EXTRA_FLAG = BroadcastComposeHelper.class.getName() + ".EXTRA_FLAG";
  /** The one argument key the steps pass the params under. */
  public static final String EXTRA_POST_PARAMS = BroadcastComposeHelper.class.getName() + ".PARAMS";

  private BroadcastComposeHelper() {
  }

  /** "To: " and who gets the broadcast, or null when nobody is chosen yet. */
  public static SpannableBuilder buildRecipientSummary(Context context, SpannableBuilder builder, PostBroadcastParams params) {
    if (params.hasRecipients()) {
      return appendRecipients(context, builder, PostRepository.getDirectoryUsers(params.recipients));
    } else if (params.hasDivisions()) {
      return appendDivisions(context, builder, PostRepository.getDivisions(params.divisionIds));
    } else if (params.allMembers) {
      return builder.clear().append(context.getString(R.string.broadcast_compose_to_all_members));
    } else if (params.searchType != null) {
      return builder.clear().append(context.getString(R.string.broadcast_compose_to_organization));
    }
    return null;
  }

  /** Replaces the builder's text with the division names, comma separated. */
  public static void appendDivisionNames(Context context, SpannableBuilder builder, List<DsApiDivision> divisions) {
    builder.clear();
    for (int i = 0; i < divisions.size(); i++) {
      builder.append(i == 0 ? "" : ", ").append(divisions.get(i).name);
    }
  }

  /** "Divisions: " in bold, then the names. */
  public static SpannableBuilder appendDivisions(Context context, SpannableBuilder builder, List<DsApiDivision> divisions) {
    appendDivisionNames(context, builder, divisions);
    CharSequence names = new SpannableBuilder().append(builder.build()).build();
    return builder.clear().pushSpan(new StyleSpan(Typeface.BOLD))
        .append(context.getString(R.string.broadcast_compose_divisions_label)).popSpan().append(" ").append(names);
  }

  /** "To: " in bold, then the recipients' names (none chosen: a hint). */
  public static SpannableBuilder appendRecipients(Context context, SpannableBuilder builder, List<DsApiTypeAheadResult> recipients) {
    builder.clear().pushSpan(new StyleSpan(Typeface.BOLD))
        .append(context.getString(R.string.broadcast_compose_to_label)).popSpan().append(" ");
    if (recipients == null || recipients.isEmpty()) {
      return builder.append(context.getString(R.string.broadcast_compose_no_recipients));
    }
    for (int i = 0; i < recipients.size(); i++) {
      builder.append(i == 0 ? "" : ", ").append(recipients.get(i).name);
    }
    return builder;
  }

  /** Ends the recipient steps: the compose step opens on top with the params. */
  public static void finishSelection(HelperActivity activity, boolean allMembers, PostBroadcastParams params) {
    params.allMembers = allMembers;
    activity.getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
        .replace(R.id.container, BroadcastComposeFragment.newInstance(params), BroadcastComposeFragment.TAG)
        .addToBackStack(BroadcastComposeFragment.TAG)
        .commit();
  }

  /** Everything chosen for one broadcast, from the first step to Send. */
  @org.parceler.Parcel
  public static class PostBroadcastParams {
    public String postId;
    public boolean intentFlag;
    public Uri imageUri;
    public boolean requireAck;
    /** A UserNotificationPriorityEnum name. */
    public String priority;
    public String headline;
    public String message;
    /** -1: sent in the organization's name. */
    public Long senderId;
    /** User ids. */
    public List<String> recipients = new ArrayList<>();
    public List<Long> divisionIds = new ArrayList<>();
    public boolean allMembers;
    /** In-app, email, mobile, Facebook Messenger, SMS; null: not offered. */
    public Boolean[] channels = {true, true, true, false, false};
    public Date scheduledDate;
    /** The manager whose organization is meant (0: the user's own). */
    public long reportingManagerId;
    /** An OrganizationalSearchTypeEnum name. */
    public String searchType;

    /** The params for the compose step: defaults for what is still unset. */
    public static PostBroadcastParams prepare(PostBroadcastParams params) {
      PostBroadcastParams p = orDefault(params);
      if (p.priority == null) {
        p.priority = DsApiEnums.UserNotificationPriorityEnum.Normal.name();
      }
      if (p.senderId == null) {
        p.senderId = -1L;
      }
      return p;
    }

    /** A copy, so a step's changes stay out of the previous step's arguments. */
    public static PostBroadcastParams copyOf(PostBroadcastParams params) {
      PostBroadcastParams p = new PostBroadcastParams();
      p.postId = params.postId;
      p.intentFlag = params.intentFlag;
      p.imageUri = params.imageUri;
      p.requireAck = params.requireAck;
      p.priority = params.priority;
      p.headline = params.headline;
      p.message = params.message;
      p.senderId = params.senderId;
      p.recipients = new ArrayList<>(params.recipients);
      p.divisionIds = new ArrayList<>(params.divisionIds);
      p.allMembers = params.allMembers;
      p.channels = params.channels.clone();
      p.scheduledDate = params.scheduledDate;
      p.reportingManagerId = params.reportingManagerId;
      p.searchType = params.searchType;
      return p;
    }

    public static PostBroadcastParams orDefault(PostBroadcastParams params) {
      return params == null ? new PostBroadcastParams() : copyOf(params);
    }

    /** An attached post takes the place of an image. */
    public boolean hidesImageAttachment() {
      return postId != null;
    }

    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
      return priority == null ? DsApiEnums.UserNotificationPriorityEnum.Normal
          : DsApiEnums.UserNotificationPriorityEnum.valueOf(priority);
    }

    public boolean hasRecipients() {
      return !recipients.isEmpty();
    }

    public boolean hasDivisions() {
      return !divisionIds.isEmpty();
    }

    public int getRecipientCount() {
      return recipients.size();
    }

    public void clearRecipients() {
      recipients.clear();
    }

    public void addRecipient(DsApiTypeAheadResult recipient) {
      recipients.add(recipient.id);
    }
  }
}
