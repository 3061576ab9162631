package com.garlevio.android.voicestorm.approved;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;

import java.util.ArrayList;
import java.util.List;

/** The member's approved posts in a network (GET networks/{id}/approvedPosts), or the error. */
public class ApprovedPostViewModel extends ViewModel {
  private MutableLiveData<List<DsApiPost>> posts;
  private MutableLiveData<DsApiError> error;

  public void init() {
    if (posts == null) {
      posts = new MutableLiveData<>();
      error = new MutableLiveData<>();
    }
  }

  /** The list, loaded the first time it is asked for. */
  public LiveData<List<DsApiPost>> getPosts(long networkId) {
    if (posts.getValue() == null) {
      loadPosts(networkId);
    }
    return posts;
  }

  public LiveData<DsApiError> getError() {
    return error;
  }

  public void loadPosts(long networkId) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiPosts> response = ApiCall.get("networks/" + networkId + "/approvedPosts", DsApiPosts.class).execute();
      if (response.result != null) {
        // The share screen reads the post from the cache.
        PostRepository.cachePosts(response.result.posts);
        posts.postValue(response.result.posts != null ? response.result.posts : new ArrayList<>());
      } else {
        error.postValue(response.error);
      }
    });
  }

  /** Loads again after a share changed the posts' state. */
  public void refreshPosts(long networkId) {
    loadPosts(networkId);
  }
}
