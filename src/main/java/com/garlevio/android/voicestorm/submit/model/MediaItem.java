/*
 * Holds the state of one post being composed, as a ViewModel scoped to the activity. It keeps
 * data-binding observables for the screen flags, the picked documents and video, the picked
 * targets, a snapshot of the audience, and the final title, description, image and note. The
 * picked tags and categories live in CategoryRepository instead, and the field-text methods read
 * them from there. load subscribes to the shared categories LiveData with observeForever, and
 * onCleared removes that observer. submit marks the content as rich text and stores it, ready for
 * UploadStateSource.upload to read.
 */
package com.garlevio.android.voicestorm.submit.model;

import android.content.Context;
import android.net.Uri;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Size;

import androidx.annotation.StringRes;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.media.VideoSource;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.submit.cache.CategoriesRepository;
import com.garlevio.android.voicestorm.submit.cache.CategoryRepository;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The post being composed, shared by the submit screens of one activity: media type (0 none,
 * 1 image, 2 video, 3 several images), link state (0 blank, 1 link edit, 2 importing, 3 imported),
 * the imported post and the content handed over for submitting.
 */
public class MediaItem extends ViewModel {
  private final ObservableInt mediaType = new ObservableInt(0);
  private final ObservableInt linkState = new ObservableInt(0);
  private final ObservableField<DsApiPostImport> importedPost = new ObservableField<>();
  private final ObservableBoolean useCandidateImage = new ObservableBoolean(false);
  private final ObservableBoolean sharingEnabled = new ObservableBoolean(true);
  private final ObservableBoolean settingsRequired = new ObservableBoolean(false);
  private final ObservableBoolean importEnabled = new ObservableBoolean(true);
  private final ObservableBoolean focusState = new ObservableBoolean(false);
  private final ObservableBoolean addMediaEnabled = new ObservableBoolean(true);
  private final ObservableBoolean documentsEnabled = new ObservableBoolean(true);
  /**
   * Set only by categoriesObserver, once load has subscribed.
   */
  private final ObservableBoolean hasCategories = new ObservableBoolean(false);
  /**
   * Kept parallel with documentUris: entry i describes the file at index i there, and
   * UploadStateSource reads both lists by index.
   */
  private final List<DsApiDocumentInfo> documents = new ArrayList<>();
  private final List<Uri> documentUris = new ArrayList<>();
  /**
   * Starts as an empty set, so targetChanges().getValue() is not null for readers.
   */
  private final MutableLiveData<Set<DsApiTargetInfoOverview>> targets = new MutableLiveData<>(new LinkedHashSet<>());
  /**
   * A copy taken by refreshSelection; later picks in CategoryRepository don't show here until the
   * next refresh.
   */
  private Set<DsApiCategory> audience = new LinkedHashSet<>();
  private LiveData<DsApiCategories> categories;
  /**
   * Asks the repository instead of reading c, which comes down to the same LiveData value; false
   * for a null or empty list.
   */
  private final Observer<DsApiCategories> categoriesObserver = c -> hasCategories.set(CategoriesRepository.getInstance().hasCategories());
  private VideoSource videoSource;
  /** The manager composer sends its description as HTML. */
  public boolean richText;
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

  public ObservableField<DsApiPostImport> importedPost() {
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
    DsApiPostImport post = importedPost.get();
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
    // A missing or zero dimension falls back to a square of shortSize.
    if (w <= 0 || h <= 0) {
      return new Size(shortSize, shortSize);
    }
    // Takes the smaller scale so both limits hold; small images are scaled up too. Example:
    // 1920×1080 with short 300 and long 400 gives min(0.208, 0.278) = 0.208, so the result is
    // 400×225.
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

  /** Starts loading the submit categories; hasCategories follows them. */
  public void load() {
    // Only the first call subscribes, so repeated calls add no second observer.
    if (categories == null) {
      categories = CategoriesRepository.getInstance().load();
      // Uses observeForever because a ViewModel has no lifecycle; removing the observer in
      // onCleared keeps the shared LiveData from holding this ViewModel.
      categories.observeForever(categoriesObserver);
    }
  }

  @Override
  protected void onCleared() {
    if (categories != null) {
      categories.removeObserver(categoriesObserver);
    }
  }

  public ObservableBoolean hasCategories() {
    return hasCategories;
  }

  public ObservableBoolean importEnabled() {
    return importEnabled;
  }

  public ObservableBoolean focusState() {
    return focusState;
  }

  public ObservableBoolean addMediaEnabled() {
    return addMediaEnabled;
  }

  public ObservableBoolean documentsEnabled() {
    return documentsEnabled;
  }

  public void setDocumentsEnabled(boolean enabled) {
    documentsEnabled.set(enabled);
  }

  /** Picked documents, parallel to documentUris. */
  public List<DsApiDocumentInfo> documents() {
    return documents;
  }

  public List<Uri> documentUris() {
    return documentUris;
  }

  /** A post imported from a direct-share channel can't be shared on. */
  public void resetSharing() {
    sharingEnabled.set(false);
  }

  /** Photos and videos go with a post of its own, not with an imported link. */
  public boolean canTakePhoto() {
    return linkState.get() == 0;
  }

  /**
   * Follows the same rule as canTakePhoto: video is allowed only at link state 0.
   */
  public boolean canRecordVideo() {
    return linkState.get() == 0;
  }

  /** No link import is running. */
  public boolean hasValidInput() {
    return linkState.get() != 2;
  }

  /** An attached video has its preview (and compressed file) ready. */
  public boolean isPreviewReady() {
    return mediaType.get() != 2 || videoSource != null;
  }

  public boolean canSubmitNow() {
    // Both checks must pass. Example: link state 2 blocks submitting whatever the media; media
    // type 2 without a video source blocks it too.
    return hasValidInput() && isPreviewReady();
  }

  /** The manager's content: an HTML description. */
  public void submit(String title, String html, Uri imageUri, String note) {
    // Set before the content is stored, so upload takes the rich-text branch with descriptionHtml,
    // audience, targets and sharable.
    richText = true;
    setPostContent(title, html, imageUri, note);
  }

  public LiveData<Set<DsApiCategory>> audienceChanges() {
    // Comes straight from CategoryRepository, so it changes as soon as a category is picked, while
    // getAudience changes only on refreshSelection.
    return CategoryRepository.getInstance().selectedCategories();
  }

  /** Takes over the categories picked on the categories screen. */
  public void refreshSelection() {
    // Copies the repository's set, so later picks there don't change this snapshot.
    audience = new LinkedHashSet<>(CategoryRepository.getInstance().getCategories());
  }

  public Set<DsApiCategory> getAudience() {
    return audience;
  }

  public CharSequence audienceText(Context context) {
    List<String> names = new ArrayList<>();
    for (DsApiCategory c : audience) {
      names.add(c.name);
    }
    // Uses the snapshot, not the live set; names come in picking order, since the set is a
    // LinkedHashSet.
    return fieldText(context, R.string.submit_field_audience, names);
  }

  public LiveData<Set<DsApiTargetInfoOverview>> targetChanges() {
    return targets;
  }

  public void setTargets(Set<DsApiTargetInfoOverview> picked) {
    // Stores a copy, so the caller's set can change afterwards without affecting the stored value.
    targets.setValue(new LinkedHashSet<>(picked));
  }

  public CharSequence targetText(Context context) {
    List<String> names = new ArrayList<>();
    // Lists the target names in picking order.
    for (DsApiTargetInfoOverview t : targets.getValue()) {
      names.add(t.name);
    }
    return fieldText(context, R.string.submit_field_targets, names);
  }

  public CharSequence tagText(Context context) {
    List<String> names = new ArrayList<>();
    // The selection is null until the first pick, which gives the italic "none" text.
    List<DsApiPostTag> tags = CategoryRepository.getInstance().getSelectedTags();
    if (tags != null) {
      for (DsApiPostTag t : tags) {
        names.add(t.name);
      }
    }
    return fieldText(context, R.string.submit_field_tags, names);
  }

  /** "Label: a, b", or "Label: none" in italics. */
  private static CharSequence fieldText(Context context, @StringRes int label, List<String> names) {
    // Only the "none" text gets the italic span, from its start after ": " to the end, so the
    // label keeps its normal style.
    SpannableStringBuilder text = new SpannableStringBuilder(context.getString(label)).append(": ");
    if (names.isEmpty()) {
      int start = text.length();
      text.append(context.getString(R.string.submit_field_none));
      text.setSpan(new StyleSpan(Typeface.ITALIC), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      text.append(TextUtils.join(", ", names));
    }
    return text;
  }
}
