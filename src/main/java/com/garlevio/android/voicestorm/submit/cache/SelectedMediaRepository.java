/*
 * Holds the picked image URIs in a process-wide LiveData that starts as an empty list. Each change
 * stores a new list, so a list already handed to observers or returned by getMedia is not changed
 * by later calls here.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** The images picked for the manager's post, in picking order, shared by the submit screens. */
public class SelectedMediaRepository {
  private static final SelectedMediaRepository INSTANCE = new SelectedMediaRepository();
  private final MutableLiveData<List<Uri>> media = new MutableLiveData<>(Collections.emptyList());

  public static SelectedMediaRepository getInstance() {
    return INSTANCE;
  }

  public void observe(Lifecycle lifecycle, Consumer<List<Uri>> consumer) {
    media.observe(() -> lifecycle, consumer::accept);
  }

  public List<Uri> getMedia() {
    return media.getValue();
  }

  public void setMedia(List<Uri> uris) {
    // Copies the given list, so the caller's later changes don't reach the stored value.
    media.setValue(new ArrayList<>(uris));
  }

  public void addMedia(Uri uri) {
    // Copies first, since the stored value may be the immutable empty list.
    List<Uri> now = new ArrayList<>(media.getValue());
    now.add(uri);
    media.setValue(now);
  }

  public void clear() {
    // Stores an immutable empty list, so callers must copy it before adding, as addMedia does.
    media.setValue(Collections.emptyList());
  }
}
