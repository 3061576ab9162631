/*
 * Sends a link to posts/import on the app's task executor and publishes the whole response, result
 * or error, through one shared LiveData. importLink stores the link, so getLink can return it
 * after the answer arrives. Observers receive only non-null responses. clearResponse sets the
 * value to null, so a handled response is not delivered again to a new observer.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.Collections;
import java.util.function.Consumer;

/** Imports a link through the server (POST posts/import) and hands the response to observers. */
public class ImportRepository {
  private static final ImportRepository INSTANCE = new ImportRepository();
  private final MutableLiveData<DsApiResponse<DsApiPostImport>> response = new MutableLiveData<>();
  private String link;

  public static ImportRepository getInstance() {
    return INSTANCE;
  }

  public void observe(Lifecycle lifecycle, Consumer<DsApiResponse<DsApiPostImport>> consumer) {
    // Filters out the null that clearResponse sets, so consumers only ever see real responses.
    response.observe(() -> lifecycle, r -> {
      if (r != null) {
        consumer.accept(r);
      }
    });
  }

  public void importLink(String url) {
    // Stored before the request starts, so getLink already returns this link while the import
    // runs.
    link = url;
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> response.postValue(
        ApiCall.post("posts/import", Collections.singletonMap("url", url), DsApiPostImport.class).execute()));
  }

  /** The link of the last import. */
  public String getLink() {
    return link;
  }

  public void clearResponse() {
    // Uses setValue, so this must be called on the main thread; observers are notified with null,
    // which observe filters out.
    response.setValue(null);
  }
}
