/*
 * Runs the first step of composing a post. The user enters a title and then a description, a link,
 * an image or a video. When a URL is typed or pasted, it moves into the link field and is handed
 * to ImportRepository; the observed response fills the title, the note and a pager of candidate
 * images. Picked images are resized through UploadTaskFragment and previewed with Glide. Picked
 * videos are previewed and may be compressed by the shared VideoCompressionManager, whose listener
 * callbacks drive the progress value. The activity-scoped MediaItem view model holds the media
 * type, link state and imported post that the submit menu and later fragments read.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.AlternativeDialogFragment.AlternativeDialogBuilder;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BranchDialog.BranchDialogBuilder;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.binding.MemberSubmitPostBinding;
import com.garlevio.android.voicestorm.media.VideoCompressionManager;
import com.garlevio.android.voicestorm.media.VideoCompressionManager.CompressionListener;
import com.garlevio.android.voicestorm.media.VideoMetadata;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.media.VideoSource.FileVideoSource;
import com.garlevio.android.voicestorm.media.VideoSource.UrlVideoSource;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils.AnimatableStarter;
import com.garlevio.android.voicestorm.submit.cache.CategoriesRepository;
import com.garlevio.android.voicestorm.submit.cache.CategoryRepository;
import com.garlevio.android.voicestorm.submit.cache.ImportRepository;
import com.garlevio.android.voicestorm.submit.cache.UploadStateSource;
import com.garlevio.android.voicestorm.submit.cache.UploadStatusHolder;
import com.garlevio.android.voicestorm.submit.model.MediaItem;
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements CompressionListener so the shared compressor can report progress, completion and
 * errors to this fragment. The fragment is registered as a listener only between onStart and
 * onStop.
 */
public class SubmitPostFragment extends SubmitPostActivity.BaseSubmitFragment implements CompressionListener {
  public static final String FRAGMENT_TAG = SubmitPostFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Scale factor set in applyImport from the available pager width and the widest candidate.
   * createCandidateImageView multiplies every candidate's size by it, so it must be computed
   * before the pager is refreshed.
   */
  private float imageScale;
  private MemberSubmitPostBinding binding;
  private MediaItem viewModel;
  /**
   * Set only when Glide has delivered the picked image. It is written out in onSaveInstanceState
   * and becomes the submitted image when no candidate image is selected.
   */
  private Uri imageUri;
  /**
   * Holds the whole imported title while the field shows the 80-character truncated form. It is
   * null when no truncation is in effect, and getTitleText then reads the field directly.
   */
  private CharSequence fullTitle;
  private AnimatableStarter animatableStarter;
  /**
   * The video last attached and its metadata, compressed again in onStart when onStop cancelled a
   * running compression.
   */
  private Uri videoUri;
  private VideoMetadata videoMetadata;
  private boolean compressionPaused;

  /**
   * Compression progress bound into the layout. Set to 100 on completion and back to 0 on error.
   */
  ObservableInt progress = new ObservableInt(0);

  public ObservableInt getProgress() {
    return progress;
  }

  /**
   * The push/pop pair limits the italic StyleSpan to the required-marker text appended between
   * them, so the main hint stays upright.
   */
  public CharSequence buildTitleHint() {
    SpannableBuilder hintBuilder = new SpannableBuilder();
    hintBuilder.append(getString(R.string.submit_edit_title_hint));
    hintBuilder.pushSpan(new StyleSpan(Typeface.ITALIC));
    hintBuilder.append(getString(R.string.submit_edit_title_hint_required));
    hintBuilder.popSpan();
    return hintBuilder.build();
  }

  /**
   * The callback receives the chosen button; onPickImage binds the picture uri to it so
   * onConfirmImageResize knows which file to resize.
   */
  private void showResizeDialog(Callback callback) {
    AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
    builder.setMessage(R.string.submit_post_error_image_size_exceeded);
    builder.setPositiveButton(R.string.image_resize);
    builder.setNegativeButton(R.string.cancel);
    builder.setCallback(callback);
    builder.show(getFragmentManager());
  }


  /**
   * Page count and content come straight from the imported post's candidate images, so
   * refreshPager has to re-set the adapter whenever the import changes.
   */
  private class CandidateImagesAdapter extends PagerAdapter {
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      // Each page is its own ImageView, so the object the pager keys a page by is that view and
      // identity comparison is enough.
      return view == o;
    }

    @Override
    public int getCount() {
      DsApiPostImport dapi = getImportedPost();
      // Returns zero with no import or no candidate list, so the pager never asks instantiateItem
      // for a page in those cases.
      return dapi != null && dapi.candidateImages != null ? dapi.candidateImages.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      DsApiPostImport dapi = getImportedPost();
      // This relies on getCount having been non-zero, which means the imported post and its
      // candidate list are present here.
      DsApiPostCandidateImage candidateImage = dapi.candidateImages.get(position);
      View item = createCandidateImageView(container, position, candidateImage);

      // A long press on any candidate opens the remove-image and remove-post choices for the
      // imported post's type.
      item.setOnLongClickListener((view) -> {
        showImportActions(dapi.getPostType());
        return true;
      });
      return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      // Pages are the views added in createCandidateImageView, so removing the object detaches
      // that same page.
      if (object instanceof View) {
        container.removeView((View) object);
      }
    }
  } // CandidateImagesAdapter

  /**
   * Media type 2 is set by loadPreview for videos and 1 by loadImageUri for images. Any other
   * value, including 0 for no media, makes this do nothing.
   */
  public void onClickAttachedMedia() {
    if (viewModel.mediaType().get() == 2) {
      if (viewModel.getVideoSource() == null) {
        Log.e("SubmitPostFragment", "onClickAttachedMedia: videoSource is null");
        return;
      }

      Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
      Bundle extras = new Bundle();
      VideoSource videoSource = viewModel.getVideoSource();
      // A URL source is passed as a parcelable Uri and a file source as an absolute path. The
      // viewer gets exactly one of these, under the same keys used for saved state.
      if (videoSource instanceof UrlVideoSource) {
        extras.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri());
      } else if (videoSource instanceof FileVideoSource) {
        extras.putString("com.garlevio.android.voicestorm.VideoPath", ((FileVideoSource) videoSource).getFile().getAbsolutePath());
      }
      extras.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
      intent.putExtras(extras);
      startActivity(intent);
    } else if (viewModel.mediaType().get() == 1) {
      if (imageUri == null) {
        Log.e("SubmitPostFragment", "onClickAttachedMedia: imageUri is null");
        return;
      }

      Intent intent = new Intent(getContext(), FullscreenImageActivity.class);
      intent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
      startActivity(intent);
    }
  }

  // Uri of the candidate image currently shown in the pager, if candidate images are in use.
  @Nullable
  private Uri getCandidateImageUri() {
    // Returns null unless candidate images are enabled and the pager's current page is inside the
    // list with a non-empty url. For example, with 3 candidates and page 1 showing, it parses
    // candidates[1].url.
    if (viewModel.useCandidateImage().get()) {
      DsApiPostImport dapi = getImportedPost();
      if (dapi != null && dapi.candidateImages != null && !dapi.candidateImages.isEmpty()) {
        int visibleIndex = binding.candidateImagesPager.getCurrentItem();
        if ((0 <= visibleIndex) && (visibleIndex < dapi.candidateImages.size())) {
          DsApiPostCandidateImage candidateImage = dapi.candidateImages.get(visibleIndex);
          if (!TextUtils.isEmpty(candidateImage.url)) {
            Uri uri = Uri.parse(candidateImage.url);
            if (uri != null) {
              return uri;
            }
          }
        }
      }
    }

    return null;
  }

  private void showDescriptionTooLongDialog() {
    AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
    builder.setTitle(R.string.submit_import_error_description_too_long_title);
    builder.setMessage(R.string.submit_import_error_description_too_long_message);
    builder.setPositiveButton(R.string.ok);
    builder.show(getFragmentManager());
  }

  /**
   * Discarding is the same as a full form reset; nothing else is cleared here.
   */
  public void discardPost() {
    resetForm();
  }

  public void onAddImageClicked() {
    // The hint is reset first, so the description field is showing before the picker opens.
    setDescriptionHint(R.string.submit_edit_description_hint);

    PackageManager pm = getContext().getPackageManager();
    // Without a camera there is nothing to choose between, so branch 4, the gallery pick, runs
    // directly.
    if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      showImagePicker();
    } else {
      onPickImageBranch(4);
    }
  }

  public void onAddVideoClicked() {
    setDescriptionHint(R.string.submit_edit_description_hint);

    PackageManager pm = getContext().getPackageManager();
    // Without a camera only branch 6, choosing an existing video, is possible, so it runs
    // directly.
    if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      showVideoPicker();
    } else {
      onPickVideoBranch(6);
    }
  }

  public void onDescriptionTap() {
    // Below link state 1, a description over 250 characters is refused with a dialog. Otherwise,
    // if the link field is empty, the form switches to link-and-note mode with no text to restore.
    if ((viewModel.linkState().get() < 1) && (250 < binding.descriptionEdit.length())) {
      showDescriptionTooLongDialog();
      return;
    }
    if (TextUtils.isEmpty(binding.linkEdit.getText().toString())) {
      restoreDescriptionText(null);
    }
  }

  public void onTitleFocusChange(final View textView, final boolean isFocus) {
    final DsApiPostImport dapi = getImportedPost();
    // Acts only for imported titles over 80 characters. Focus shows the full text for editing, and
    // losing focus stores the edit and shows the truncated form. For example, a 100-character
    // title displays its first 80 characters through submit_import_truncated_title_format until it
    // is focused.
    if ((dapi != null) && !TextUtils.isEmpty(dapi.title) && (80 < dapi.title.length())) {
      if (isFocus) {
        // Without a stored fullTitle the field already holds the user's own or shortened title.
        if (!TextUtils.isEmpty(fullTitle)) {
          binding.titleEdit.setText(fullTitle);
        }
      } else if (80 < binding.titleEdit.length()) {
        // The edited text is kept whole in fullTitle before the field is overwritten with the
        // truncated display string.
        fullTitle = binding.titleEdit.getText();
        String title = getString(R.string.submit_import_truncated_title_format, fullTitle.subSequence(0, 80));
        binding.titleEdit.setText(title);
      } else {
        // If the user shortened the title to 80 characters or fewer, no truncation is needed.
        // Dropping fullTitle makes getTitleText read the field.
        fullTitle = null;
      }
    }
  }

  public void onDescriptionFocusChange(final View textView, final boolean isFocus) {
    // Entering the description with no link switches the hint back to the plain description hint.
    if (isFocus && TextUtils.isEmpty(binding.linkEdit.getText().toString())) {
      setDescriptionHint(R.string.submit_edit_description_hint);
    }
  }

  public void showPreviousImage() {
    PagerAdapter adapter = binding.candidateImagesPager.getAdapter();
    adapter.getCount();

    // Moves back one page and stops at page 0.
    int index = binding.candidateImagesPager.getCurrentItem();
    index--;
    if ((0 <= index)) {
      binding.candidateImagesPager.setCurrentItem(index);
    }
  }

  public void showNextImage() {
    PagerAdapter adapter = binding.candidateImagesPager.getAdapter();

    // Moves forward one page and stops at the last page. With no pages, index 1 is greater than
    // -1, so nothing moves.
    int index = binding.candidateImagesPager.getCurrentItem();
    index++;
    if ((index <= (adapter.getCount() - 1))) {
      binding.candidateImagesPager.setCurrentItem(index);
    }
  }

  public void showImportActions(DsApiEnums.ArticleTypeEnum postType) {
    BranchDialogBuilder builder = BranchDialog.newBuilder();

    // Branch IDs 1 and 2 are the ones onPickImportImagesAction handles. Video imports do not offer
    // removing the image, and Cancel sends 0, which that handler ignores.
    if (postType != DsApiEnums.ArticleTypeEnum.Video) {
      builder.addBranch(R.string.submit_import_remove_image, 1);
    }
    builder.addBranch(R.string.submit_import_remove_post, 2);
    builder.addBranch(R.string.cancel, 0);

    // The callback is named by string and matches the @CallbackKeep handler of the same name
    // below.
    builder.setCallback(createCallback("onPickImportImagesAction"));
    builder.show(getFragmentManager());
  }

  public void clearMedia() {
    // Both the link state and the media type go back to 0 before the hint is computed. This lets
    // getDescriptionHintRes offer description-or-link again.
    viewModel.linkState().set(0);
    viewModel.mediaType().set(0);
    imageUri = null;
    viewModel.setVideoSource(null);
    updateSubmitMenu();
    setDescriptionHint(getDescriptionHintRes());

    // Any compression running under this activity's key is cancelled, because the video it serves
    // has just been detached.
    VideoCompressionManager.getInstance().cancel(getSubmitActivity().getCompressionKey());
  }

  private String getTitleText() {
    DsApiPostImport importedPost = getImportedPost();
    // For a long imported title, the field holds the real title while it is focused (showing the
    // full text) or when no truncated copy exists. Otherwise the field holds only the truncated
    // display string, and fullTitle is returned instead.
    if ((importedPost != null) && !TextUtils.isEmpty(importedPost.title)) {
      if (80 < importedPost.title.length()) {
        if (binding.titleEdit.hasFocus() || TextUtils.isEmpty(fullTitle)) {
          return binding.titleEdit.getText().toString();
        } else {
          return fullTitle.toString();
        }
      }
    }

    return binding.titleEdit.getText().toString();
  }

  private String getDescriptionText() {
    DsApiPostImport importedPost = getImportedPost();
    // Once a post is imported, the server description is used. The description field is hidden in
    // that mode by showNoteField.
    if ((importedPost != null)) {
      return importedPost.description;
    } else {
      return binding.descriptionEdit.getText().toString();
    }
  }

  private String getBodyText() {
    // Trimmed so trailing whitespace or newlines from typing or pasting do not stop link
    // detection.
    return binding.linkEdit.getText().toString().trim();
  }

  private String getNoteText() {
    return binding.noteEdit.getText().toString();
  }

  private boolean isBodyEmpty() {

    // True when the views are not created yet or the title is empty. getSubmitMenuState uses it to
    // decide whether the submit action is enabled.
    return (binding == null) || (binding.titleEdit.length() == 0);
  }

  private static Pattern getUrlPattern() {
    return PatternsCompat.AUTOLINK_WEB_URL;
  }

  private void disableUploads() {
    // With candidate images off, getSubmitImageUri falls back to imageUri.
    viewModel.setUseCandidateImage(false);
  }

  private void handleLinkInput(@Nullable CharSequence link) {
    // Only text accepted by LinkUtils.isLink starts an import. Link state 2 marks the import as in
    // flight until handleImportResult sets it to 3 or 1.
    if (LinkUtils.isLink(link)) {
      getBaseActivity().hideKeyboard(binding.linkEdit);
      viewModel.linkState().set(2);

      ImportRepository repo = ImportRepository.getInstance();
      repo.importLink(link.toString());
    }
  }

  private void onImportResponse(DsApiResponse apiResponse) {
    // Observer for ImportRepository; handleImportResult clears the stored response afterwards.
    handleImportResult(apiResponse);
  }

  private void onTagsLoaded(DsApiPostTags tags) {
    // Tags and categories decide whether the menu shows Next, so the menu is rebuilt when they
    // load.
    updateSubmitMenu();
  }

  private void onCategoriesLoaded(DsApiCategories categories) {
    updateSubmitMenu();
  }

  private void restoreMedia(@Nullable Bundle savedInstanceState) {
    // Re-attaches media saved by onSaveInstanceState. A video URL wins over a video path; the URL
    // restarts preview and compression without metadata. A path is previewed only if the file
    // still exists. A saved image Uri is reloaded through Glide as well.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
        Uri url = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.VideoUrl");
        if (url != null) {
          attachVideo(url, null);
        }
      } else if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
        String videoPath = savedInstanceState.getString("com.garlevio.android.voicestorm.VideoPath");
        if (!TextUtils.isEmpty(videoPath)) {
          File videoFile = new File(videoPath);
          if (videoFile.exists()) {
            loadVideoFile(videoFile);
          } else {
            Log.w("SubmitPostFragment", "restoreInstanceState: file not found: " + videoFile);
          }
        }
      }

      if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
        Uri url = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri");
        if (url != null) {
          loadImageUri(url);
        }
      }
    }
  }

  private void restoreDescriptionText(@Nullable final CharSequence body) {
    // Link state 1 is link-editing mode, with the link and note fields visible and the description
    // hidden.
    viewModel.linkState().set(1);
    showNoteField();

    // Restore the text and focus once the field has been laid out.
    binding.linkEdit.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        if ((binding.linkEdit.length() == 0) && !TextUtils.isEmpty(body)) {
          binding.linkEdit.setText(body);
          binding.linkEdit.setSelection(0);
        }
        binding.linkEdit.requestFocus();

        // Removing the listener makes it one-shot, so later layouts do not steal focus again.
        binding.linkEdit.removeOnLayoutChangeListener(this);
      }
    });
  }

  private void showImagePreview(Uri uri, @Nullable Drawable drawable) {
    // Used by both the image and the video previews. A null drawable leaves the form unchanged.
    if (drawable != null) {
      Resources res = getResources();
      int max = res.getDimensionPixelSize(R.dimen.submit_image_short);
      int min = res.getDimensionPixelSize(R.dimen.submit_image_long);

      sizeImageView(binding.attachedImage, drawable, max, min);
      binding.attachedImage.setVisibility(View.VISIBLE);
      binding.attachedImage.setImageDrawable(drawable);
      // Animated drawables are started now, and an AnimatableStarter is registered with the
      // fragment lifecycle in place of the previous preview's.
      if (animatableStarter != null) {
        getLifecycle().removeObserver(animatableStarter);
        animatableStarter = null;
      }
      if (drawable instanceof Animatable) {
        Animatable animatable = (Animatable) drawable;
        animatable.start();
        animatableStarter = new AnimatableStarter(animatable);
        getLifecycle().addObserver(animatableStarter);
      }

      // Attaching media leaves link mode, so the link state and the link text are cleared.
      viewModel.linkState().set(0);
      binding.linkEdit.setText(null);
      updateSubmitMenu();
    }
  }

  private void sizeImageView(ImageView imageView, Drawable drawable, int shortSize, int longSize) {
    if (drawable != null) {
      // The view model fits the drawable's intrinsic size within the given short and long bounds,
      // and the result replaces the view's layout width and height.
      Size size = viewModel.fitSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), shortSize, longSize);
      ViewGroup.LayoutParams params = imageView.getLayoutParams();
      params.width = size.getWidth();
      params.height = size.getHeight();
      imageView.setLayoutParams(params);
    }
  }

  private void loadImageUri(final Uri uri) {
    Glide.with(this).
        load(uri).
        into(new SimpleTarget<Drawable>() {
          @Override
          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // The image becomes the attachment only when Glide delivers it. Any video compression
            // is cancelled at that point, because mediaType can hold only one kind of media.
            VideoCompressionManager.getInstance().cancel(getSubmitActivity().getCompressionKey());
            imageUri = uri;
            viewModel.mediaType().set(1);
            showImagePreview(uri, resource);
          }
        });
  }

  private void showVideoPicker() {
    BranchDialogBuilder builder = BranchDialog.newBuilder();

    builder.setTitle(R.string.submit_post_dialog_video);
    // Branch IDs 6 and 7 are the values onPickVideoBranch switches on.
    builder.addBranch(R.string.pick_image_choose_video, 6);
    builder.addBranch(R.string.pick_image_record_video, 7);

    builder.setCallback(createCallback("onPickVideoBranch"));
    builder.show(getFragmentManager());
  }

  private void showImagePicker() {
    BranchDialogBuilder builder = BranchDialog.newBuilder();

    builder.setTitle(R.string.submit_post_pick_image_title);
    // Branch IDs 4 and 5 are the values onPickImageBranch switches on.
    builder.addBranch(R.string.pick_image_choose_image, 4);
    builder.addBranch(R.string.pick_image_take_photo, 5);

    builder.setCallback(createCallback("onPickImageBranch"));
    builder.show(getFragmentManager());
  }

  private void startVideoCompression(@NonNull Uri uri, @NonNull VideoMetadata metadata) {
    VideoCompressionManager compressor = VideoCompressionManager.getInstance();
    // Only one compression runs at a time; a second request while one is busy is dropped.
    if (compressor.isCompressing()) {
      return;
    }

    final boolean compressionRequired = VideoCompressionManager.isCompressionRequired(getContext(), uri, metadata);

    if (compressionRequired) {
      // The output goes to a cache file named from the source uri, and an empty name skips
      // compression entirely. An existing non-empty file is size-checked and previewed right away
      // instead of compressing again. An empty one is deleted and compression is started.
      String fileName = VideoCompressionManager.getCacheFileName(uri);

      if (!TextUtils.isEmpty(fileName)) {
        File compressedFile = new File(getContext().getCacheDir(), fileName);

        if (compressedFile.exists()) {
          long fileSize = compressedFile.length();
          if (0 < fileSize) {
            checkVideoSize(uri, compressedFile);
            return;
          } else {
            compressedFile.delete();
          }
        }

        compressor.compress(getSubmitActivity().getCompressionKey(), getContext(), uri, metadata, compressedFile);
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getBaseActivity().setNavigationIconAndTitle(R.drawable.ic_cross, R.string.close_image_description);

    // The view model is scoped to the activity, so later submit fragments share its media and
    // import state. mediaType is reset to 0 every time this fragment is created.
    viewModel = ViewModelProviders.of(getActivity()).get(MediaItem.class);
    viewModel.mediaType().set(0);

    CategoryRepository tagRepository = CategoryRepository.getInstance();
    // All three repository observers are tied to this fragment's lifecycle, so their callbacks
    // stop with it.
    tagRepository.observe(getLifecycle(), this::onTagsLoaded);

    CategoriesRepository repo = CategoriesRepository.getInstance();
    repo.observe(getLifecycle(), this::onCategoriesLoaded);

    ImportRepository importRepository = ImportRepository.getInstance();
    importRepository.observe(getLifecycle(), this::onImportResponse);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = MemberSubmitPostBinding.inflate(inflater, container, false);

    // The layout calls back into this fragment for clicks, focus changes and text watching, and
    // reads the view model for visibility and state.
    binding.setFragment(this);
    binding.setViewModel(viewModel);

    binding.candidateImagesPager.setAdapter(new CandidateImagesAdapter());
    binding.titleEdit.requestFocus();

    setDescriptionHint(getDescriptionHintRes());

    // Media is restored last, after the bindings, the adapter and the hint are in place, because
    // the preview callbacks write to those views.
    restoreMedia(savedInstanceState);
    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_submit_next:
        // Next and the direct submit items both copy the title, description, chosen image and note
        // into the view model first. Next then shows SubmitSettingsFragment; the base class
        // handles everything else.
        viewModel.setPostContent(getTitleText(), getDescriptionText(), getSubmitImageUri(), getNoteText());
        showNextFragment(SubmitSettingsFragment.FRAGMENT_TAG, SubmitSettingsFragment::new);
        break;

      case R.id.menu_submit_post:
      case R.id.menu_submit_submit:
        viewModel.setPostContent(getTitleText(), getDescriptionText(), getSubmitImageUri(), getNoteText());
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  public static String describeDrawable(Drawable drawable) {
    // Produces debug text such as BitmapDrawable{640x480}, or "null" when there is no drawable.
    String desc = "null";

    if (drawable != null) {
      String clsName = drawable.getClass().getSimpleName();
      int w = drawable.getIntrinsicWidth();
      int h = drawable.getIntrinsicHeight();
      desc = clsName + "{" + w + "x" + h + "}";
    }

    return desc;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saves under the same keys that restoreMedia reads: either the video URL or the video file
    // path, plus the image Uri.
    if (viewModel.getVideoSource() != null) {
      VideoSource videoSource = viewModel.getVideoSource();
      if (videoSource instanceof UrlVideoSource) {
        outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl", ((UrlVideoSource) videoSource).getUri());
      } else if (videoSource instanceof FileVideoSource) {
        outState.putString("com.garlevio.android.voicestorm.VideoPath", ((FileVideoSource) videoSource).getFile().getAbsolutePath());
      }
    }

    if (imageUri != null) {
      outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
    }
  }

  private void attachVideo(Uri uri, VideoMetadata metadata) {
    // Preview and compression start together. The metadata is null when a URL is restored from
    // saved state.
    loadPreview(VideoSource.fromUri(getContext(), uri), metadata);
    videoUri = uri;
    videoMetadata = metadata;
    startVideoCompression(uri, metadata);
  }

  private void loadPreview(final VideoSource source, VideoMetadata metadata) {
    Glide.with(this).
        load(source.getUri()).
        into(new SimpleTarget<Drawable>() {
          @Override
          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            Log.d("SimpleTarget", "onResourceReady: resource: " + describeDrawable(resource) + ", transition: " + transition);
            viewModel.setVideoSource(source);
            viewModel.mediaType().set(2);
            showImagePreview(source.getUri(), resource);
          }
        });
  }

  private DsApiPostImport getImportedPost() {
    // Null when nothing has been imported.
    return (DsApiPostImport) viewModel.importedPost().get();
  }

  @NonNull
  @Override
  protected SubmitPostActivity.BaseSubmitFragment.MenuState getSubmitMenuState() {
    UploadStatusHolder.UploadState uploadState = UploadStateSource.getInstance().getState();
    // While an upload operation is running, the menu shows only the progress item.
    if (uploadState == UploadStatusHolder.UploadState.OpStarted) {
      return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_progress, true);
    }

    // Submitting needs a non-empty title and no compression in progress.
    boolean enabled = !isBodyEmpty() && !VideoCompressionManager.getInstance().isCompressing();

    // Next is shown whenever settings are required or present, or tags or categories exist.
    // Otherwise LinkUtils chooses the final submit item.
    if (viewModel.settingsRequired().get() ||
        viewModel.hasSettings() ||
        CategoryRepository.getInstance().hasTags() ||
        CategoriesRepository.getInstance().hasCategories()) {
      return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_next, enabled);
    }

    return new SubmitPostActivity.BaseSubmitFragment.MenuState(LinkUtils.getSubmitMenuId(), enabled);
  }

  public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
    boolean handled = false;

    // The IME Go action or an Enter key confirms the trimmed link text. Returning true marks the
    // event as consumed.
    if (actionId == EditorInfo.IME_ACTION_GO || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      handled = true;
      handleLinkInput(getBodyText());
    }
    return handled;
  }

  private void setDescriptionHint(@StringRes final int resId) {
    // Switches back to description mode: the link and note fields are hidden and the description
    // is shown with the given hint.
    binding.linkEdit.setVisibility(View.GONE);
    binding.noteEdit.setVisibility(View.GONE);
    binding.descriptionEdit.setVisibility(View.VISIBLE);
    SpannableString hint = viewModel.buildHint(resId, getContext());
    binding.descriptionEdit.setHint(hint);
  }

  private int getDescriptionHintRes() {
    // The hint offers a link only on a blank form, with link state 0 and no media.
    if ((viewModel.linkState().get() == 0) && (viewModel.mediaType().get() == 0)) {
      return R.string.submit_edit_description_or_link_hint;
    } else {
      return R.string.submit_edit_description_hint;
    }
  }

  private void resetForm() {
    // Returns the form to a blank state and also clears selected tags and the imported post.
    viewModel.linkState().set(0);
    viewModel.setUseCandidateImage(false);
    viewModel.sharingEnabled().set(true);
    viewModel.importedPost().set(null);
    fullTitle = null;

    CategoryRepository.getInstance().setSelectedTags(null);
    binding.titleEdit.setText(null);
    binding.titleEdit.requestFocus();

    binding.linkEdit.setText(null);
    // Hiding the note here has to follow clearing the link, and refreshPager rebuilds from the
    // now-null import, leaving zero pages.
    setDescriptionHint(getDescriptionHintRes());
    refreshPager();

    final View focusView = binding.getRoot().findFocus();

    // The keyboard opens only if focus ended up in an edit text, normally the title focused above.
    if (focusView instanceof AppCompatEditText) {
      getBaseActivity().showKeyboard(focusView);
    }

    // The note is copied back into the description, mirroring showNoteField, which copies the
    // description into the note.
    String noteText = binding.noteEdit.getText().toString().trim();
    binding.descriptionEdit.setText(noteText);
  }

  @Nullable
  private Uri getSubmitImageUri() {
    // A selected candidate image takes precedence over an attached image.
    Uri uri = getCandidateImageUri();
    if (uri != null) {
      return uri;
    } else {
      return imageUri;
    }
  }

  private void refreshPager() {
    PagerAdapter wrappingAdapter = binding.candidateImagesPager.getAdapter();

    // Re-setting the same adapter makes the pager rebuild its pages from the current import.
    binding.candidateImagesPager.setAdapter(wrappingAdapter);
    if (wrappingAdapter != null) {
      // Keeps all but one page in memory, with a minimum of 1. For example, 5 candidates give 4,
      // and 0 or 1 candidates still give 1.
      int cacheCount = Math.max(1, wrappingAdapter.getCount() - 1);
      binding.candidateImagesPager.setOffscreenPageLimit(cacheCount);
    }
  }

  // Reports whether the edit replaced the whole text, making it empty (result true) or non-empty (result false).
  private static boolean isBlankEdit(CharSequence s, int start, int before, int count, @Nullable boolean[] result) {
    // Only edits that run from index 0 to the new end count. Clearing "abc" gives len 0 with
    // before 3, so it stores true. Typing "a" into an empty field gives len 1, before 0 and count
    // 1, so it stores false. Replacing "abc" with "x" matches neither branch and returns false,
    // leaving result untouched.
    boolean handled = false;
    final int len = s.length();

    if ((0 == start) && ((start + count) == len)) {
      if ((0 == len) && (0 < before)) {
        if ((null != result) && (1 == result.length)) {
          result[0] = true;
        }
        handled = true;
      } else if ((0 < len) && (0 == before)) {
        if ((null != result) && (1 == result.length)) {
          result[0] = false;
        }
        handled = true;
      }
    }

    return handled;
  }

  private void onBlankStateChanged(boolean isBlank) {
    updateSubmitMenu();
  }

  public void onBlankTextChanged(CharSequence s, int start, int before, int count) {
    // The menu is rebuilt only when the field switches between empty and non-empty, not on every
    // keystroke.
    boolean[] result = new boolean[1];
    if (isBlankEdit(s, start, before, count, result)) {
      onBlankStateChanged(result[0]);
    }
  }

  public void onBeforeTextChanged(CharSequence s, int start, int before, int count) {
    // Link extraction from the description runs only while no media is attached.
    if (0 != viewModel.mediaType().get()) {
      return;
    }

    Editable text = null;

    // A single whitespace character triggers a link search from the start of the text. An insert
    // where count exceeds before by more than one, such as a paste, searches from start. Any other
    // edit is ignored.
    if (1 == count && Character.isWhitespace(s.charAt(start))) {
      start = 0;
    } else if (1 < (count - before)) {
    } else {
      return;
    }

    // The search runs on the description field's own editable, not on s, so the deletion below
    // edits that field directly.
    text = binding.descriptionEdit.getText();

    // A URL match gives the range [start, end). Without a match, a span link at start can still be
    // restored; if neither exists, the method returns.
    int[] range = LinkUtils.findLinkRange(start, text, getUrlPattern());
    CharSequence titleToRestore = null;

    if (null == range) {
      titleToRestore = LinkUtils.findSpanLink(start, text);
      if (TextUtils.isEmpty(titleToRestore)) {
        return;
      }
    }


    if (null != range) {
      CharSequence subSequence = text.subSequence(range[0], range[1]);
      Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(range) + ", \"" + subSequence + "\"");
    } else {
      Log.i("SubmitPostFragment", "span link: \"" + titleToRestore + "\"");
    }

    // The 250-character limit applies to the text left after the link is removed. For example, 270
    // characters containing a 30-character URL leaves 240, which passes.
    int textLength = text.length();
    if (null != range) {
      textLength -= (range[1] - range[0]);
    }
    if (250 < textLength) {
      showDescriptionTooLongDialog();
    } else {

      // move the link out of the description into the link field
      CharSequence titleText;
      if (null != range) {
        titleText = text.subSequence(range[0], range[1]);
        text.delete(range[0], range[1]);
      } else {
        titleText = titleToRestore;
      }

      // Switches to link mode with the extracted link as the link field's text.
      restoreDescriptionText(titleText);
    }


  } // onBeforeTextChanged

  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    if (0 != viewModel.mediaType().get()) {
      return;
    }

    // Uses the same trigger as onBeforeTextChanged, but reads the whole link field. The field is
    // coloured as a link or as plain text, and an import starts if it holds a link.
    if (((1 == count) && Character.isWhitespace(s.charAt(start))) || (1 < (count - before))) {
      String totalString = binding.linkEdit.getText().toString().trim();
      boolean isLink = LinkUtils.isLink(totalString);
      binding.linkEdit.setTextColor(ContextCompat.getColor(getContext(), isLink ? R.color.link : R.color.black));
      handleLinkInput(totalString);
    }


  } // onTextChanged

  @Override
  public void onVideoCompressed(Uri uri, File compressedFile) {
    // Progress is pinned to 100 and the menu is rebuilt, so submitting is re-enabled once
    // compression is no longer running.
    progress.set(100);
    updateSubmitMenu();

    // A cancelled run is not attached. The manager is reset in every case so another compression
    // can start.
    if (!VideoCompressionManager.getInstance().isCancelled()) {
      checkVideoSize(uri, compressedFile);
    }

    VideoCompressionManager.getInstance().reset();
  }

  private void checkVideoSize(final Uri uri, final File compressedFile) {
    final long originalSize = MediaUtils.getContentLength(getContext(), uri);
    final long compressedSize = compressedFile.length();
    final long maxSize = VideoCompressionManager.getMaxFileSize();

    Log.i("SubmitPostFragment", "onCompressVideo: original file: " + originalSize + " bytes" +
        ", compressed to: " + compressedSize + " bytes, max: " + maxSize);

    // For example, a maximum of 104857600 bytes shows 100 in the message, because integer division
    // truncates to whole MB. Dismissing the error finishes the activity through onErrorDismissed.
    // Within the limit, the compressed file is previewed.
    if (maxSize < compressedSize) {
      int maxSizeMB = (int) (maxSize / 1048576L);

      String message = getString(R.string.submit_post_error_video_size_exceeded, maxSizeMB);
      GenericDialogFragment.showMessageDialog(getActivity(),
          message, null, false, createCallback("onErrorDismissed"));
    } else {
      loadVideoFile(compressedFile);
    }
  }

  private void loadVideoFile(final File compressedFile) {
    // No metadata is passed because the file is already compressed and is only previewed, not
    // compressed again.
    loadPreview(VideoSource.fromFile(compressedFile), null);
  }

  @Override
  public void onCompressProgress(int progress) {
    this.progress.set(progress);
  }

  @Override
  public void onVideoCompressError(String compressError) {
    Log.e("SubmitPostFragment", "onCompressVideoError: compressError: " + compressError);
    // Progress and the manager are reset so another attempt can start. Dismissing the dialog
    // finishes the activity.
    progress.set(0);

    String errorMessage = getString(R.string.submit_post_error_video_compression);
    GenericDialogFragment.showMessageDialog(getActivity(), errorMessage, compressError, true, createCallback("onErrorDismissed"));
    VideoCompressionManager.getInstance().reset();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Registered as a listener only while the fragment is started.
    VideoCompressionManager.getInstance().addListener(this);
    if (compressionPaused) {
      compressionPaused = false;
      // the cancelled run reported to no listener, so nothing reset the manager
      VideoCompressionManager.getInstance().reset();
      if (videoUri != null) {
        startVideoCompression(videoUri, videoMetadata);
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    // Leaving the screen abandons a running compression for this activity's key before the
    // listener is removed, and onStart starts it again.
    if (VideoCompressionManager.getInstance().isCompressing()) {
      VideoCompressionManager.getInstance().cancel(getSubmitActivity().getCompressionKey());
      compressionPaused = true;
    }

    VideoCompressionManager.getInstance().removeListener(this);
  }

  private void handleImportResult(DsApiResponse<DsApiPostImport> apiResponse) {
    // Success moves to link state 3, enables candidate images and fills the form. Failure returns
    // to link-editing state 1 and shows the import error unless the activity's own handling
    // consumed it.
    if (ApiResponses.isSuccess(apiResponse)) {
      viewModel.linkState().set(3);
      viewModel.setUseCandidateImage(true);
      showNoteField();
      applyImport(apiResponse.result);
    } else {
      viewModel.linkState().set(1);
      if (!getBaseActivity().handleApiErrors(false, null, null, apiResponse.error)) {
        showImportError(apiResponse, createCallback("onErrorImportLink"));
      }
    }

    ImportRepository repo = ImportRepository.getInstance();
    // The stored response is cleared once it has been handled.
    repo.clearResponse();
  }

  private void showNoteField() {
    // The opposite of setDescriptionHint: the description is hidden, the link and note fields are
    // shown, and the description text moves into the note.
    binding.descriptionEdit.setVisibility(View.GONE);
    binding.linkEdit.setVisibility(View.VISIBLE);
    binding.noteEdit.setVisibility(View.VISIBLE);

    // The hint resource stays 0 unless the session defaults show creator comments.
    int hintRes = 0;
    if (DsApiSession.getInstance().getSettings().defaults.defaultPostShowCreatorComments) {
      hintRes = R.string.submit_edit_note_hint;
    }
    SpannableString hint = viewModel.buildHint(hintRes, getContext());
    binding.noteEdit.setHint(hint);

    String noteText = binding.descriptionEdit.getText().toString().trim();
    binding.noteEdit.setText(noteText);
  }

  private void applyImport(@NonNull final DsApiPostImport dapi) {
    // The imported post is stored first, and fullTitle is cleared so no old truncated title
    // carries over.
    viewModel.importedPost().set(dapi);
    fullTitle = null;

    List<DsApiPostTag> tags = dapi.tags;
    if (tags != null) {
      tags.isEmpty();
    }

    // Only empty fields are filled, so a title or note the user already typed is kept.
    if (!TextUtils.isEmpty(dapi.title) && (binding.titleEdit.length() == 0)) {
      // Titles over 80 characters lift the field's length cap so the full text fits. Unfocused,
      // the field shows the first 80 characters formatted, and fullTitle keeps the whole title.
      // Shorter titles restore the 80-character cap.
      if (80 < dapi.title.length()) {
        ViewUtils.setMaxLength(binding.titleEdit, Integer.MAX_VALUE);
        if (binding.titleEdit.hasFocus()) {
          binding.titleEdit.setText(dapi.title);
          binding.titleEdit.setSelection(0);
        } else {
          String title = getString(R.string.submit_import_truncated_title_format, dapi.title.substring(0, 80));
          binding.titleEdit.setText(title);
          binding.titleEdit.setSelection(0);
          fullTitle = dapi.title;
        }
      } else {
        ViewUtils.setMaxLength(binding.titleEdit, 80);
        binding.titleEdit.setText(dapi.title);
        binding.titleEdit.setSelection(0);
      }
    }

    if (!TextUtils.isEmpty(dapi.creatorComments) && (binding.noteEdit.length() == 0)) {
      binding.noteEdit.setText(dapi.creatorComments);
      binding.noteEdit.setSelection(0);
    }

    dapi.largeImageAssetId = null;
    if ((dapi.candidateImages != null) && !dapi.candidateImages.isEmpty()) {
      DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getContext());
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (binding.candidateImagesLayout.getLayoutParams());
      int width = displayMetrics.widthPixels;
      // The available width is the screen width minus the layout margins and the widths of the two
      // arrow buttons.
      width -= params.getMarginStart() + params.getMarginEnd() + binding.previousButton.getLayoutParams().width + binding.nextButton.getLayoutParams().width;

      int maxWidth = 0;
      int maxHeight = 0;
      for (int i = 0; i < dapi.candidateImages.size(); i++) {
        DsApiPostCandidateImage candidateImage = dapi.candidateImages.get(i);
        if (maxWidth < candidateImage.width) {
          maxWidth = candidateImage.width;
        }
        if (maxHeight < candidateImage.height) {
          maxHeight = candidateImage.height;
        }
      }

      // The pager height is the tallest candidate's height scaled by imageScale. For example, a
      // scale of 0.75 and a height of 800 gives 600.
      imageScale = Utilities.ratio(width, maxWidth);
      ViewGroup.LayoutParams imageParams = binding.candidateImagesPager.getLayoutParams();
      imageParams.height = Math.round(maxHeight * imageScale);

      // Candidates are sorted widest first, so page 0 shows the widest. The maxima above do not
      // depend on this order.
      Collections.sort(dapi.candidateImages, (candidateImage, other) -> Integer.compare(other.width, candidateImage.width));
    }

    // Refreshing rebuilds the pages with the new candidates and the new imageScale.
    refreshPager();

    if (dapi.isPotentialDuplicate) {
      showDuplicateWarning(createCallback("onPotentialDuplicateDialog"));
    }

    // Sharing is enabled unless the import marks the link as blacklisted for sharing.
    viewModel.sharingEnabled().set(!dapi.isSharingBlacklisted);
  }

  private void showDuplicateWarning(Callback callback) {
    AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
    builder.setMessage(R.string.submit_import_duplicate_post_warn);

    builder.setCallback(callback);
    builder.setPositiveButton(R.string.continue_label);
    builder.setNegativeButton(R.string.cancel);

    builder.show(getFragmentManager());
  }

  @NonNull
  private View createCandidateImageView(ViewGroup container, int position, DsApiPostCandidateImage candidateImage) {
    ImageView imageView = new ImageView(getContext());
    // Each page is added at its scaled size, and CENTER_INSIDE keeps the loaded image within those
    // bounds.
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    Glide.with(this).
        load(Uri.parse(candidateImage.url)).
        into(imageView);
    container.addView(imageView, Math.round(candidateImage.width * imageScale), Math.round(candidateImage.height * imageScale));
    return imageView;
  }

  private void showImportError(DsApiResponse<DsApiPostImport> apiResponse, Callback callback) {
    String errorMessage = ErrorMessages.getErrorMessage(getContext(),
        R.string.submit_post_import_error_default,
        apiResponse.error);
    Log.e("SubmitPostFragment", "showErrorImportLink: " + errorMessage);

    String postId = "";
    AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
    builder.setMessageText(errorMessage);
    builder.setPositiveButton(R.string.ok);
    builder.setCallback(callback);
    // When the error data carries a duplicateId, a second button offers opening that post. The id
    // is bound to the callback so onErrorImportLink receives it.
    if (apiResponse.error != null) {
      postId = ErrorMessages.getDataString(apiResponse.error.data, "duplicateId");
      if (!TextUtils.isEmpty(postId)) {
        builder.setNegativeButton(R.string.submit_import_error_open_existing);
      }
    }
    callback.withArgs(postId);

    builder.show(getFragmentManager());
  }

  @CallbackKeep
  private void onConfirmImageResize(Uri takePictureUri, int which) {
    // Only the positive button resizes, to the 5242880-byte (5 MiB) limit. The result arrives at
    // onResizeImage.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      final UploadTaskFragment task = UploadTaskFragment.getInstance(getFragmentManager());

      FragmentCallback callback = createCallback("onResizeImage");
      task.resizeImage(takePictureUri, 5242880, callback);
    }

  }

  @CallbackKeep
  private void onErrorDismissed(Bundle model) {
    // The activity may already be gone when the dialog is dismissed, so it is checked before
    // finishing.
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  @CallbackKeep
  private void onErrorImportLink(String postId, int which) {
    switch (which) {
      // The negative button opens the existing duplicate post, with extras naming the submit
      // screen as the up target. The positive button clears the form for a new attempt.
      case DialogInterface.BUTTON_NEGATIVE:
        if (!TextUtils.isEmpty(postId)) {
          BundleBuilder b = BundleBuilder.create();
          b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityLauncher.NavigationTarget.SubmitPost.name());
          b.putString("com.garlevio.android.voicestorm.PostId", postId);

          Bundle extras = b.build();
          ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.ViewPostFull, extras);
        }
        break;
      case DialogInterface.BUTTON_POSITIVE:
        resetForm();
        break;
    }
  }

  @CallbackKeep
  private void onPickImageBranch(int which) {
    UploadTaskFragment task = UploadTaskFragment.getInstance(getFragmentManager());

    FragmentCallback callback = createCallback("onPickImage");
    switch (which) {
      // Branch 4 picks from the gallery; branch 5 takes a photo capped at 5242880 bytes. Both
      // report to onPickImage.
      case 4:
        task.pickImage(callback);
        break;
      case 5:
        task.takePhoto(false, 5242880, callback);
        break;
      default:
        Log.e("SubmitPostFragment", "onPickImageBranch: unknown branch ID: " + which);
        break;
    }
  }

  @CallbackKeep
  private void onPickVideoBranch(int which) {
    UploadTaskFragment task = UploadTaskFragment.getInstance(getFragmentManager());

    FragmentCallback callback = createCallback("onPickVideo");
    switch (which) {
      // Branch 6 picks an existing video; branch 7 records one. Both report to onPickVideo with
      // the uri and metadata.
      case 6:
        task.pickVideo(callback);
        break;
      case 7:
        task.captureVideo(callback);
        break;
      default:
        Log.e("SubmitPostFragment", "onPickVideoBranch: unknown branch ID: " + which);
        break;
    }
  }

  @CallbackKeep
  private void onPickImage(int which, Uri takePictureUri) {
    switch (which) {
      case Activity.RESULT_OK:
        if (takePictureUri != null) {
          long takePictureLength = MediaUtils.getContentLength(getContext(), takePictureUri);
          // Images over 5242880 bytes ask before resizing. Smaller ones still go through
          // resizeImage, posted on the root view so the resize starts after this callback returns.
          if (5242880L < takePictureLength) {
            showResizeDialog(createCallback("onConfirmImageResize").withArgs(takePictureUri));
          } else {

            binding.getRoot().post(new Runnable() {
              @Override
              public void run() {
                final UploadTaskFragment task = UploadTaskFragment.getInstance(getFragmentManager());
                FragmentCallback callback = createCallback("onResizeImage");
                task.resizeImage(takePictureUri, 5242880, callback);
              }
            });
          }

        } else {
          // A successful result without a uri counts as a load failure.
          GenericDialogFragment.showMessageDialog(getActivity(),
              ErrorMessages.getErrorMessage(getContext(), R.string.error_load_image), true);
        }
        break;
      case Activity.RESULT_CANCELED:
        break;
    }
  }

  @CallbackKeep
  private void onPickVideo(int which, Uri uri, VideoMetadata metadata) {
    switch (which) {
      case Activity.RESULT_OK:
        if ((uri != null) && (metadata != null)) {
          // The duration is in milliseconds, so anything over 241000 (241 s) is rejected. A
          // missing uri or missing metadata shows a load error instead.
          final long duration = metadata.getDurationMs();
          Log.w("SubmitPostFragment", "VideoDuration (ms): " + duration + ", max: 241000");

          if (241000L < duration) {
            String errorMessage = getString(R.string.submit_post_error_video_duration_exceeded);
            GenericDialogFragment.showMessageDialog(getActivity(),
                errorMessage, false);
          } else {
            attachVideo(uri, metadata);
          }
        } else {
          GenericDialogFragment.showMessageDialog(getActivity(),
              ErrorMessages.getErrorMessage(getContext(), R.string.error_load_video), true);
        }
        break;
      case Activity.RESULT_CANCELED:
        break;
    }
  }

  @CallbackKeep
  private void onPickImportImagesAction(int which) {
    // 1 turns off candidate images, 2 resets the whole form, and Cancel (0) does nothing.
    switch (which) {
      case 1:
        disableUploads();
        break;
      case 2:
        resetForm();
        break;
    }
  }

  @CallbackKeep
  private void onPotentialDuplicateDialog(int which) {
    switch (which) {
      // Only Cancel resets the form; Continue keeps the possibly duplicate import.
      case DialogInterface.BUTTON_NEGATIVE:
        resetForm();
        break;
    }
  }

  @CallbackKeep
  private void onResizeImage(Uri uri) {
    // Whether resized or passed through, the image is attached through the same Glide load as any
    // other picked image.
    loadImageUri(uri);
  }
}
