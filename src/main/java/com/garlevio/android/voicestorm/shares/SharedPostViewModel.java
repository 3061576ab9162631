/*
 * Loads the signed-in member's shares, grouped by post, on the app's task executor. It posts
 * either the groups or the call's error to LiveData for the screen to observe. load, reload and
 * refresh all send the same request. isLoadedForUser checks the user of the last successful load,
 * and getTitles turns groups into their display titles.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiPostComments;

import java.util.ArrayList;
import java.util.List;

/** The member's shares (GET users/{id}/shares): one group per post, latest first. */
public class SharedPostViewModel extends ViewModel {
  private final MutableLiveData<List<DsApiPostComments>> sharedPosts = new MutableLiveData<>();
  private final MutableLiveData<DsApiError> error = new MutableLiveData<>();
  /**
   * The user whose list was last posted; it is zero until a load succeeds.
   */
  private long loadedUserId;

  /**
   * Shape of the response body; the groups arrive in its posts field.
   */
  private static class Shares {
    List<DsApiPostComments> posts;
  }

  /**
   * True only once a successful load for this same user has posted a non-null list.
   */
  public boolean isLoadedForUser(long userId) {
    return loadedUserId == userId && sharedPosts.getValue() != null;
  }

  public void load() {
    // Read before queuing, so the request and loadedUserId refer to the same user.
    long userId = DsApiSession.getInstance().getUserId();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<Shares> response = ApiCall.get("users/" + userId + "/shares", Shares.class).execute();
      if (ApiResponses.isSuccess(response)) {
        loadedUserId = userId;
        sharedPosts.postValue(response.result.posts);
      } else {
        // A failure leaves any earlier list in place.
        error.postValue(response.error);
      }
    });
  }

  public void reload() {
    load();
  }

  public void refresh() {
    load();
  }

  public LiveData<List<DsApiPostComments>> getSharedPosts() {
    return sharedPosts;
  }

  public LiveData<DsApiError> getError() {
    return error;
  }

  /** Each group's post title. */
  public List<String> getTitles(List<DsApiPostComments> groups) {
    List<String> titles = new ArrayList<>();
    for (DsApiPostComments group : groups) {
      // Uses the title of each group's first comment, one title per group in order.
      titles.add(group.comments.get(0).title);
    }
    return titles;
  }
}
