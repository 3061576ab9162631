/*
 * Holds the categories returned by submitCategories in one LiveData shared across the process.
 * load starts the fetch on the app's task executor only when no fetch is running or done. It posts
 * a successful result to the LiveData; on failure it clears the flag, so the next call tries
 * again. observe connects a plain consumer to that LiveData for the given lifecycle.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;

import java.util.function.Consumer;

/** The categories a member may submit to (GET submitCategories), loaded once. */
public class CategoriesRepository {
  private static final CategoriesRepository INSTANCE = new CategoriesRepository();
  private final MutableLiveData<DsApiCategories> categories = new MutableLiveData<>();
  private boolean loading;

  public static CategoriesRepository getInstance() {
    return INSTANCE;
  }

  public void observe(Lifecycle lifecycle, Consumer<DsApiCategories> consumer) {
    // Goes through load, so observing also starts the fetch. The lambda acts as the LifecycleOwner
    // and returns the given lifecycle.
    load().observe(() -> lifecycle, consumer::accept);
  }

  /** The categories, fetched the first time. */
  public LiveData<DsApiCategories> load() {
    // loading stays true after a success, so later calls return the cached LiveData without
    // another request.
    if (!loading) {
      loading = true;
      VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
        DsApiResponse<DsApiCategories> response = ApiCall.get("submitCategories", DsApiCategories.class).execute();
        if (response.result != null) {
          // Uses postValue because this runs on a background thread.
          categories.postValue(response.result);
        } else {
          loading = false;
        }
      });
    }
    return categories;
  }

  public boolean hasCategories() {
    DsApiCategories value = categories.getValue();
    // False before the first answer arrives, and for a missing or empty list.
    return value != null && value.categories != null && !value.categories.isEmpty();
  }
}
