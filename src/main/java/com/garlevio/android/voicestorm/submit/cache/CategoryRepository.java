package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.List;
import java.util.function.Consumer;

/** The tags a post may carry (GET postTags), loaded once, and the tags picked for this post. */
public class CategoryRepository {
  private static final CategoryRepository INSTANCE = new CategoryRepository();
  private final MutableLiveData<DsApiPostTags> tags = new MutableLiveData<>();
  private boolean loading;
  private List<DsApiPostTag> selectedTags;

  public static CategoryRepository getInstance() {
    return INSTANCE;
  }

  public void observe(Lifecycle lifecycle, Consumer<DsApiPostTags> consumer) {
    tags.observe(() -> lifecycle, consumer::accept);
    if (!loading) {
      loading = true;
      VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
        DsApiResponse<DsApiPostTags> response = ApiCall.get("postTags", DsApiPostTags.class).execute();
        if (response.result != null) {
          tags.postValue(response.result);
        } else {
          loading = false;
        }
      });
    }
  }

  public boolean hasTags() {
    DsApiPostTags value = tags.getValue();
    return value != null && value.tags != null && !value.tags.isEmpty();
  }

  public void setSelectedTags(List<DsApiPostTag> selected) {
    selectedTags = selected;
  }

  public List<DsApiPostTag> getSelectedTags() {
    return selectedTags;
  }
}
