package com.garlevio.android.voicestorm.submit.model;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.util.Size;

import androidx.annotation.StringRes;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

/**
 * The post being composed, shared by the submit screens of one activity: media type (0 none,
 * 1 image, 2 video, 3 several images), link state (0 blank, 1 link edit, 2 importing, 3 imported),
 * the imported post and the content handed over for submitting.
 */
public class MediaItem extends ViewModel {
  private final ObservableInt mediaType = new ObservableInt(0);
  private final ObservableInt linkState = new ObservableInt(0);
  private final ObservableField<Object> importedPost = new ObservableField<>();
  private final ObservableBoolean useCandidateImage = new ObservableBoolean(false);
  private final ObservableBoolean sharingEnabled = new ObservableBoolean(true);
  private final ObservableBoolean settingsRequired = new ObservableBoolean(false);
  private VideoSource videoSource;
  public String title;
  public String description;
  public Uri imageUri;
  public String note;

  public ObservableInt mediaType() {
    return mediaType;
  }

  public ObservableInt linkState() {
    return linkState;
  }

  public ObservableField<Object> importedPost() {
    return importedPost;
  }

  public ObservableBoolean useCandidateImage() {
    return useCandidateImage;
  }

  public void setUseCandidateImage(boolean use) {
    useCandidateImage.set(use);
  }

  public ObservableBoolean sharingEnabled() {
    return sharingEnabled;
  }

  public ObservableBoolean settingsRequired() {
    return settingsRequired;
  }

  /** True when the imported post brings tags to review on the settings step. */
  public boolean hasSettings() {
    DsApiPostImport post = (DsApiPostImport) importedPost.get();
    return post != null && post.tags != null && !post.tags.isEmpty();
  }

  public VideoSource getVideoSource() {
    return videoSource;
  }

  public void setVideoSource(VideoSource source) {
    videoSource = source;
  }

  /** The size that keeps w:h and fits the short side in shortSize and the long side in longSize. */
  public Size fitSize(int w, int h, int shortSize, int longSize) {
    if (w <= 0 || h <= 0) {
      return new Size(shortSize, shortSize);
    }
    float scale = Math.min((float) longSize / Math.max(w, h), (float) shortSize / Math.min(w, h));
    return new Size(Math.round(w * scale), Math.round(h * scale));
  }

  /** The hint of that string, empty for 0. */
  public SpannableString buildHint(@StringRes int resId, Context context) {
    return new SpannableString(resId == 0 ? "" : context.getString(resId));
  }

  public void setPostContent(String title, String description, Uri imageUri, String note) {
    this.title = title;
    this.description = description;
    this.imageUri = imageUri;
    this.note = note;
  }
}
