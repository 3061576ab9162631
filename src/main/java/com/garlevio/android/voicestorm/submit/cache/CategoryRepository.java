/*
 * Keeps three things for the whole process: the tags a post may carry, the tags picked for the
 * current post, and the categories picked as its audience. observe attaches a consumer to the tags
 * LiveData and starts the postTags fetch once; after a failed fetch, the next observe retries. The
 * picked tags live in a plain field, so setSelectedTags re-sets the current tag list to make
 * observers redraw. The picked categories are a LiveData set, and each change replaces it with a
 * fresh copy.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/** The tags a post may carry (GET postTags), loaded once, and the tags picked for this post. */
public class CategoryRepository {
  private static final CategoryRepository INSTANCE = new CategoryRepository();
  private final MutableLiveData<DsApiPostTags> tags = new MutableLiveData<>();
  private boolean loading;
  private List<DsApiPostTag> selectedTags;
  private final MutableLiveData<Set<DsApiCategory>> selectedCategories = new MutableLiveData<>(new LinkedHashSet<>());

  public static CategoryRepository getInstance() {
    return INSTANCE;
  }

  public void observe(Lifecycle lifecycle, Consumer<DsApiPostTags> consumer) {
    // The observer is added before the fetch starts, so it receives the value whichever finishes
    // first; an observer added later gets the latest value at once.
    tags.observe(() -> lifecycle, consumer::accept);
    // Stays true after success, so the tags are fetched only once per process.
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

  public boolean isLoaded() {
    // True only after a fetch has succeeded; the shown code never sets the value back to null.
    return tags.getValue() != null;
  }

  /** The audience: categories picked for the post. */
  public Collection<DsApiCategory> getCategories() {
    // Returns the LiveData's current set itself, not a copy; refreshSelection in MediaItem makes
    // its own copy.
    return selectedCategories.getValue();
  }

  public LiveData<Set<DsApiCategory>> selectedCategories() {
    return selectedCategories;
  }

  /** Picks a category, or clears the audience with null. */
  public void setSelectedCategory(DsApiCategory category) {
    // Starts empty, so null clears the audience. Otherwise it copies the current set and adds the
    // category, kept once and in picking order. Example: {A} plus B gives {A, B}; adding A again
    // still gives {A, B}.
    Set<DsApiCategory> now = new LinkedHashSet<>();
    if (category != null) {
      now.addAll(selectedCategories.getValue());
      now.add(category);
    }
    // Uses setValue, so callers must be on the main thread.
    selectedCategories.setValue(now);
  }

  public void removeSelectedCategory(DsApiCategory category) {
    // Copies before removing, so the old set handed to observers stays unchanged.
    Set<DsApiCategory> now = new LinkedHashSet<>(selectedCategories.getValue());
    now.remove(category);
    selectedCategories.setValue(now);
  }

  public boolean hasTags() {
    DsApiPostTags value = tags.getValue();
    return value != null && value.tags != null && !value.tags.isEmpty();
  }

  /** Picks the post's tags; the observers hear of it, so the composer's Tags field shows them. */
  public void setSelectedTags(List<DsApiPostTag> selected) {
    selectedTags = selected;
    // Only re-emits once the tags have loaded; before that, the selection is just stored and is
    // read when the list arrives.
    if (tags.getValue() != null) {
      // Setting the same object again still notifies every active observer, because LiveData does
      // not compare values.
      tags.setValue(tags.getValue());
    }
  }

  public List<DsApiPostTag> getSelectedTags() {
    // Null until setSelectedTags is first called.
    return selectedTags;
  }
}
