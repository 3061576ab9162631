/*
 * Loads the signed-in member's scheduled shares on the app's task executor and publishes either
 * the list or the call's error through two LiveData streams that the screen observes. Reschedule
 * and delete requests run the same way. On success they set PostRepository's
 * scheduled-posts-changed flag and call load again, so observers receive a fresh list. The lookup
 * helpers read whichever list was posted last. getPointsEarned sums point values from posts cached
 * in PostRepository, and setPostId fetches a post into that cache when it is missing so its points
 * can be counted.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's scheduled shares (GET users/{id}/scheduledShares), one group per schedule, soonest
 * first; moving shares to another time and deleting a schedule reload the list.
 */
public class ScheduledPostViewModel extends ViewModel {
  /**
   * Null until the first successful load. It is filled with postValue because the value is set
   * from a worker thread.
   */
  private final MutableLiveData<List<DsApiScheduledShares>> scheduledShares = new MutableLiveData<>();
  /**
   * Receives the error of a failed list, reschedule or delete call.
   */
  private final MutableLiveData<DsApiError> error = new MutableLiveData<>();
  /**
   * Empty until a reschedule succeeds, then replaced by the shares that the server returned for
   * it.
   */
  private List<DsApiScheduledShare> rescheduledShares = new ArrayList<>();
  /**
   * The user whose list was last posted. It is set together with the list so that a change of
   * member can be detected.
   */
  private long loadedUserId;

  /**
   * Shape of the list call's response body; the groups arrive in its schedules field.
   */
  private static class Schedules {
    List<DsApiScheduledShares> schedules;
  }

  /**
   * Request body of the reschedule PUT: the share ids to move and their new time.
   */
  private static class Reschedule {
    long[] ids;
    Date nextShareDate;
  }

  /**
   * False before any load has delivered a list, because the LiveData value is still null then.
   */
  public boolean isLoadedForUser(long userId) {
    return loadedUserId == userId && scheduledShares.getValue() != null;
  }

  public void load() {
    // The id is read on the calling thread before the task runs, so the request and loadedUserId
    // use the same user.
    long userId = DsApiSession.getInstance().getUserId();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<Schedules> response = ApiCall.get("users/" + userId + "/scheduledShares", Schedules.class).execute();
      if (ApiResponses.isSuccess(response)) {
        // The user is recorded before the list is posted, so an observer woken by the new list
        // already sees a matching user.
        loadedUserId = userId;
        scheduledShares.postValue(response.result.schedules);
      } else {
        // On failure the previous list stays posted and only the error changes.
        error.postValue(response.error);
      }
    });
  }

  /**
   * Issues exactly the same request as load.
   */
  public void reload() {
    load();
  }

  public LiveData<List<DsApiScheduledShares>> getScheduledShares() {
    return scheduledShares;
  }

  public LiveData<DsApiError> getError() {
    return error;
  }

  /** Each schedule's post title. */
  public List<String> getTitles(List<DsApiScheduledShares> groups) {
    List<String> titles = new ArrayList<>();
    for (DsApiScheduledShares group : groups) {
      // Each title comes from the first share of its group, and the result keeps the groups'
      // order.
      titles.add(group.shares.get(0).title);
    }
    return titles;
  }

  /** The points the shares' posts are worth (posts loaded in the app only, each post once). */
  public int getPointsEarned(List<DsApiScheduledShare> shares) {
    // Keyed by post id, so a post shared on several channels counts once. For example, three
    // shares of post A worth 10 and one of post B worth 5 give 15, not 35. Shares whose post is
    // not in PostRepository add nothing.
    Map<String, Integer> points = new HashMap<>();
    for (DsApiScheduledShare share : shares) {
      DsApiPost post = PostRepository.getPost(share.postId);
      if (post != null) {
        points.put(share.postId, post.sharePoints);
      }
    }
    int total = 0;
    for (int p : points.values()) {
      total += p;
    }
    return total;
  }

  /** The shares moved by the last reschedule. */
  public List<DsApiScheduledShare> getRescheduledShares() {
    return rescheduledShares;
  }

  /**
   * Linear search through every group of the current list; returns null when no share has that id.
   */
  public DsApiScheduledShare findShare(long shareId) {
    for (DsApiScheduledShares group : scheduledShares.getValue()) {
      for (DsApiScheduledShare share : group.shares) {
        if (share.id == shareId) {
          return share;
        }
      }
    }
    return null;
  }

  /** The post of the schedule being acted on: loaded in the app, so its points can be told. */
  public void setPostId(String postId) {
    // A request is made only when the post is not cached. A failed fetch is dropped silently and
    // posts no error.
    if (PostRepository.getPost(postId) == null) {
      VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
        DsApiResponse<DsApiPost> response = ApiCall.get("posts/" + postId, DsApiPost.class).execute();
        if (ApiResponses.isSuccess(response)) {
          PostRepository.cachePosts(Collections.singletonList(response.result));
        }
      });
    }
  }

  /** PUT scheduledShares: the shares go out at this time instead; the list is then reloaded. */
  public void rescheduleShares(long[] shareIds, Date date) {
    // The body is built on the caller's thread before the task is queued.
    Reschedule body = new Reschedule();
    body.ids = shareIds;
    body.nextShareDate = date;
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiScheduledShares> response = ApiCall.put("scheduledShares", body, DsApiScheduledShares.class).execute();
      if (ApiResponses.isSuccess(response)) {
        // The moved shares are stored before load runs, so they can be read while the new list is
        // still coming.
        rescheduledShares = response.result.shares;
        PostRepository.setScheduledPostsChanged(true);
        load();
      } else {
        error.postValue(response.error);
      }
    });
  }

  /** The ids of every share in the schedule of this share. */
  public long[] getShareIdsForSchedule(long shareId) {
    // Returns the ids of the first group that holds the share, or an empty array when no group
    // does.
    for (DsApiScheduledShares group : scheduledShares.getValue()) {
      for (DsApiScheduledShare share : group.shares) {
        if (share.id == shareId) {
          return getShareIds(group);
        }
      }
    }
    return new long[0];
  }

  public long[] getShareIds(DsApiScheduledShares group) {
    // The ids follow the order of the group's shares.
    long[] ids = new long[group.shares.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = group.shares.get(i).id;
    }
    return ids;
  }

  /** DELETE scheduledShares/{id}: the whole schedule of this share is dropped. */
  public void deleteSchedule(long shareId) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      // The path names a single share; the server drops that share's schedule.
      DsApiResponse<DsApiSuccess> response = ApiCall.delete("scheduledShares/" + shareId, DsApiSuccess.class).execute();
      if (ApiResponses.isSuccess(response)) {
        PostRepository.setScheduledPostsChanged(true);
        load();
      } else {
        error.postValue(response.error);
      }
    });
  }
}
