package com.garlevio.dsapi.v1;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Helpers over the API's answers: the success test, JSON, names to show, the image to load. */
public final class ApiResponses {
  /** Dates travel as ISO-8601 instants ("2026-12-18T09:00:00Z"). */
  private static final Gson GSON = new GsonBuilder()
      .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, ctx) -> {
        try {
          return Date.from(Instant.parse(json.getAsString()));
        } catch (DateTimeParseException e) {
          throw new JsonParseException(e);
        }
      })
      .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, ctx) -> new JsonPrimitive(date.toInstant().toString()))
      .create();

  private ApiResponses() {
  }

  /** True when the call got an answer without an error. */
  public static boolean isSuccess(DsApiResponse<?> response) {
    return response != null && response.error == null && response.exception == null;
  }

  public static Gson getGson() {
    return GSON;
  }

  /** The member's name as shown; a placeholder when the server has none. */
  public static String getDisplayName(Context context, DsApiUser user) {
    return nameOrPlaceholder(context, user == null ? null : firstNonEmpty(user.displayName, user.firstName));
  }

  public static String getDisplayName(Context context, DsApiUserOverview user) {
    return nameOrPlaceholder(context, user == null ? null : user.displayName);
  }

  public static String getDisplayName(Context context, DsApiConversationParticipant participant) {
    return nameOrPlaceholder(context, participant == null ? null : participant.displayName);
  }

  /** The name of an @mention as shown after the "@". */
  public static String getMentionDisplayName(Context context, String userName) {
    return nameOrPlaceholder(context, userName == null ? null : userName.trim());
  }

  private static String firstNonEmpty(String a, String b) {
    return TextUtils.isEmpty(a) ? b : a;
  }

  private static String nameOrPlaceholder(Context context, String name) {
    return TextUtils.isEmpty(name) ? context.getString(R.string.dsapi_unnamed_member) : name;
  }

  /** The post's image to show at this width (see {@link #pickImage}); null without images. */
  public static DsApiImageInfo getImage(DsApiPost post, int width) {
    return post.images == null ? null : pickImage(post.images.values(), width, Integer.MAX_VALUE);
  }

  /** The post's image for a feed card as wide as the screen in this orientation (Configuration.ORIENTATION_*). */
  public static DsApiImageInfo getImageOverview(DsApiPost post, int orientation) {
    return getImage(post, screenWidth(orientation));
  }

  /** For each gallery item, its image for this width, or no taller than needed to fill maxHeight. */
  public static List<DsApiImageInfo> selectImages(List<? extends Map<String, DsApiImageInfo>> gallery, int width, int maxHeight) {
    List<DsApiImageInfo> images = new ArrayList<>();
    if (gallery != null) {
      for (Map<String, DsApiImageInfo> item : gallery) {
        DsApiImageInfo image = pickImage(item.values(), width, maxHeight);
        if (image != null) {
          images.add(image);
        }
      }
    }
    return images;
  }

  /** selectImages for the screen width in this orientation (Configuration.ORIENTATION_*). */
  public static List<DsApiImageInfo> getGalleryImages(List<? extends Map<String, DsApiImageInfo>> gallery, int orientation, int maxHeight) {
    return selectImages(gallery, screenWidth(orientation), maxHeight);
  }

  /**
   * The smallest rendition that is at least this wide or reaches maxHeight, so it shows sharp
   * without loading more than needed; the largest one when none is big enough.
   */
  private static DsApiImageInfo pickImage(Collection<DsApiImageInfo> renditions, int width, int maxHeight) {
    DsApiImageInfo best = null;
    DsApiImageInfo largest = null;
    for (DsApiImageInfo image : renditions) {
      if (image == null) {
        continue;
      }
      if (largest == null || image.width > largest.width) {
        largest = image;
      }
      if ((image.width >= width || image.height >= maxHeight) && (best == null || image.width < best.width)) {
        best = image;
      }
    }
    return best != null ? best : largest;
  }

  private static int screenWidth(int orientation) {
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    return orientation == Configuration.ORIENTATION_LANDSCAPE ? longSide : shortSide;
  }

  /** True for a comment on the post itself, false for a reply to a comment. */
  public static boolean isRootComment(DsApiDiscussionComment comment) {
    return comment.parentCommentId == 0;
  }

  /** Asks the server whether the member has accepted the usage terms (a member_usage_compliance error if not). */
  public static DsApiResponse<DsApiSuccess> checkCompliance() {
    return ApiCall.get("compliance", DsApiSuccess.class).execute();
  }
}
