/*
 * Drives the form a manager uses to compose a post: a title, a rich-text description, an imported
 * link preview with candidate images, and one video or several images, plus documents and
 * audience, target and tag fields. State lives in a MediaItem view model shared with the host
 * activity. Singleton repositories feed import results, selected images and category choices back
 * through observers tied to this fragment's lifecycle. Pickers and confirmation dialogs report
 * back through callbacks created from method names, which update the view model and rebuild the
 * media area. Video goes through a shared compression manager, and most changes end in
 * refreshState, which rebuilds the submit menu from buildActionState.
 */
package com.garlevio.android.voicestorm.submit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.AlternativeDialogFragment.AlternativeDialogBuilder;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.binding.FiveImageGridBinding;
import com.garlevio.android.voicestorm.binding.FourImageGridBinding;
import com.garlevio.android.voicestorm.binding.IncludeSingleMediaBinding;
import com.garlevio.android.voicestorm.binding.SubmitPostBinding;
import com.garlevio.android.voicestorm.binding.ThreeImageGridBinding;
import com.garlevio.android.voicestorm.binding.TwoImageGridBinding;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.media.VideoCompressionManager;
import com.garlevio.android.voicestorm.media.VideoMetadata;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.media.VideoSource.FileVideoSource;
import com.garlevio.android.voicestorm.media.VideoSource.UrlVideoSource;
import com.garlevio.android.voicestorm.submit.cache.CategoryRepository;
import com.garlevio.android.voicestorm.submit.cache.ImportRepository;
import com.garlevio.android.voicestorm.submit.cache.SelectedMediaRepository;
import com.garlevio.android.voicestorm.submit.cache.UploadStateSource;
import com.garlevio.android.voicestorm.submit.cache.UploadStatusHolder;
import com.garlevio.android.voicestorm.submit.model.MediaItem;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Implements the compression listener to follow video progress, and the two document listeners so
 * the DocumentsView can report deletes and clicks; navigateTo, createCallback, refreshState and
 * the host-activity accessors used throughout are inherited.
 */
public class ManagerSubmitPostFragment
		extends SubmitPostActivity.BaseSubmitFragment
		implements
		VideoCompressionManager.CompressionListener,
		View.OnClickListener,
		DocumentsView.DocumentEventListener,
		DocumentsView.DocumentsEventListener {
	/**
	 * Passed to the image, tag and targets pickers and to the categories screen as the screen to
	 * return to; it is built from the class name.
	 */
	public static final String FRAGMENT_TAG = ManagerSubmitPostFragment.class.getName() + ".FRAGMENT_TAG";

	private SubmitPostBinding binding;
	private MediaItem viewModel;
	private IncludeSingleMediaBinding mediaBinding;
	/**
	 * Scale computed in applyImport from the widest candidate image; createCandidateView
	 * multiplies every candidate's width and height by it, so all pages share one scale.
	 */
	private float imageScale;
	/**
	 * The single attached image; it is set only after Glide delivers the drawable, cleared when
	 * several images, a video or no media are attached, and saved across recreation.
	 */
	private Uri imageUri;
	/**
	 * Images that passed the 5 MB filter, in picker order; its size picks the layout in
	 * updateAttachedImages.
	 */
	private ArrayList<Uri> selectedImages = new ArrayList<>();
	/**
	 * Uri of the picked video, not of the compressed file; a non-null value makes the add-media
	 * paths ask to remove the video first.
	 */
	private Uri videoUri = null;
	private VideoMetadata videoMetadata;
	private boolean compressionPaused;
	private SubmitPostUtils.AnimatableStarter animatableStarter;
	private Integer accentColor = VoiceStormApp.getAccentColor();
	/**
	 * Percentage driven by the compression callbacks: it follows onUploadProgress, becomes 100 on
	 * success and 0 on error.
	 */
	ObservableInt uploadProgress = new ObservableInt(0);
	/**
	 * The three toggle flags are read by the description TextWatcher and style newly typed
	 * characters while set.
	 */
	private boolean boldEnabled;
	private boolean italicEnabled;
	private boolean underlineEnabled;
	/**
	 * Untruncated imported title while the title field shows an 80-character cut; null when no
	 * truncation is active.
	 */
	private CharSequence fullTitle;

	public ManagerSubmitPostFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// the view model is shared with the host activity
		viewModel = ViewModelProviders.of(getActivity()).get(MediaItem.class);
		// mediaType 0 means nothing is attached; because the view model is activity-scoped, this
		// clears any type left by an earlier screen before loading.
		viewModel.mediaType().set(0);
		viewModel.load();

		// Both observers are registered with getLifecycle(), so they are bound to this fragment
		// rather than to its view.
		ImportRepository.getInstance().observe(getLifecycle(), (s) -> onImportResult(s));
		SelectedMediaRepository.getInstance().observe(getLifecycle(), (s) -> onSelectedImagesChanged(s));
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// restoreMedia runs only after the binding exists, because it inflates media views into
		// binding.mediaContainer and may start video compression.
		binding = SubmitPostBinding.inflate(inflater, container, false);
		binding.setListener(this);
		binding.setViewModel(viewModel);
		binding.candidatePager.setAdapter(new CandidateImagePagerAdapter());
		binding.titleField.requestFocus();
		binding.documentsView.setDeleteListener(this::removeAttachedDocument);
		binding.documentsView.setEventListener(this);
		binding.fieldsGroup.setSession(DsApiSession.getInstance());

		setDescriptionHint(descriptionHintRes());
		restoreMedia(savedInstanceState);
		binding.fieldsGroup.setViewModel(viewModel);
		setupAudienceField();
		setupCategoryField();
		setupTagField();
		CompoundButtonCompat.setButtonTintList(binding.checkbox, ViewUtils.createColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));

		binding.descriptionField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			private int editStart;
			private int editBefore;
			private int editCount;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The edit is recorded here and handled in afterTextChanged, where the text may
				// be changed.
				editStart = start;
				editBefore = before;
				editCount = count;
			}

			@Override
			public void afterTextChanged(Editable e) {
				// Each enabled style becomes its own span over the characters inserted by this
				// edit. SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing as more text is typed,
				// so every new character gets a fresh span. Example: with bold on, typing "ab"
				// leaves two one-character bold spans.
				int start = editStart;
				int before = editBefore;
				int count = editCount;
				// nothing to style or scan when no character was inserted
				if (count == 0) {
					return;
				}
				int end = start + count;
				if (boldEnabled) {
					e.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (italicEnabled) {
					e.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (underlineEnabled) {
					e.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Link detection runs only while no media is attached; onTextChangedLinkify
				// repeats the check so that direct callers follow the same rule.
				if (viewModel.mediaType().get() != 0) {
					return;
				}
				onTextChangedLinkify(e, start, before, count);
			}

		});

		return binding.getRoot();
	}

	private void resetImportFlag() {
		viewModel.setUseCandidateImage(false);
	}

	@Override
	protected void configureToolbar() {
		// The close icon is set before the base configuration runs.
		getHelperActivity().setNavigationIconAndTitle(R.drawable.ic_cross, R.string.close_image_description);
		super.configureToolbar();
	}

	/**
	 * Result of the import error dialog from showImportError; duplicateId is the value set on the
	 * callback and may be empty. The negative button, offered only with a duplicate id, opens that
	 * existing post with SubmitPost as the up target; the positive button clears the form.
	 */
	@CallbackKeep
	private void onErrorImportLink(String duplicateId, int which) {
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				if (!TextUtils.isEmpty(duplicateId)) {
					BundleBuilder b = BundleBuilder.create();
					b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityLauncher.NavigationTarget.SubmitPost.name());
					b.putString("com.garlevio.android.voicestorm.PostId", duplicateId);
					Bundle extras = b.build();
					ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.ViewPostFull, extras);
				}
				break;
			case DialogInterface.BUTTON_POSITIVE:
				resetSubmitForm();
				break;
		}
	}

	/**
	 * Offers the "description or link" hint only when mediaState and mediaType are both 0; any
	 * other state gets the plain description hint.
	 */
	private int descriptionHintRes() {
		return (viewModel.linkState().get() == 0) && viewModel.mediaType().get() == 0 ?
				R.string.submit_manager_edit_description_or_link_hint :
				R.string.submit_edit_description_hint;
	}


	/**
	 * Rebuilds the media saved by onSaveInstanceState. A saved video URL wins over a saved file
	 * path, and a path whose file no longer exists is logged and skipped. The image key is checked
	 * on its own, apart from the video keys.
	 */
	private void restoreMedia(@Nullable Bundle savedInstanceState) {
		if (null == savedInstanceState) {
			return;
		}

		if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
			Uri uri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.VideoUrl");
			if (null != uri) {
				// No metadata is saved, so the restored video is shown with null metadata.
				showVideoUri(uri, null);
			}
		} else if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
			String videoPath = savedInstanceState.getString("com.garlevio.android.voicestorm.VideoPath");
			if (!TextUtils.isEmpty(videoPath)) {
				File file = new File(videoPath);
				if (file.exists()) {
					showVideoFile(file);
				} else {
					Log.w("SubmitPostFragment", "restoreInstanceState: file not found: " + file);
				}
			}
		}

		if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
			Uri uri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri");
			if (null != uri) {
				showSingleImage(uri);
			}
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		if (viewModel.getVideoSource() != null) {
			VideoSource videoSource = viewModel.getVideoSource();
			if (videoSource instanceof UrlVideoSource) {
				outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl", ((UrlVideoSource) videoSource).getUri());
			} else if (videoSource instanceof FileVideoSource) {
				outState.putString("com.garlevio.android.voicestorm.VideoPath", ((FileVideoSource) videoSource).getFile().getAbsolutePath());
			}
		}

		if (null != imageUri) {
			outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so the fragment listens to the shared compression manager only while
		// it is started.
		VideoCompressionManager compressionManager = VideoCompressionManager.getInstance();
		compressionManager.addListener(this);
		if (compressionPaused) {
			compressionPaused = false;
			// the cancelled run reported to no listener, so nothing reset the manager
			compressionManager.reset();
			if (videoUri != null) {
				prepareVideoCompression(videoUri, videoMetadata);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		VideoCompressionManager compressionManager = VideoCompressionManager.getInstance();
		// A running compression is released under this session's key before the listener is
		// removed, and started again in onStart.
		if (compressionManager.isCompressing()) {
			compressionManager.cancel(getSubmitActivity().getCompressionKey());
			compressionPaused = true;
		}

		compressionManager.removeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// All three submit items hand the same title, HTML description and attached uri to
		// viewModel.submit, and only menu_submit_next then opens the preview. The base
		// implementation is always called and its result returned.
		switch (item.getItemId()) {

			case R.id.menu_submit_next:
				viewModel.submit(getTitleText(), getDescriptionHtml(), getAttachedUri(), null);
				showNextFragment(SubmitPreviewFragment.TAG, () -> SubmitPreviewFragment.newInstance());
				break;
			case R.id.menu_manager_submit_post:
				viewModel.submit(getTitleText(), getDescriptionHtml(), getAttachedUri(), null);
				break;
			case R.id.menu_submit_submit:
				viewModel.submit(getTitleText(), getDescriptionHtml(), getAttachedUri(), null);
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Nullable
	private Uri getAttachedUri() {
		Uri uri = currentCandidateImageUri();
		if (uri != null) {
			return uri;
		}
		return imageUri;
	}

	/**
	 * Closes the host activity once the error dialog is dismissed.
	 */
	@CallbackKeep
	private void onErrorDismissed(Bundle extras) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	@CallbackKeep
	private void onPickImportImagesAction(int result) {
		switch (result) {
			case 1:
				resetImportFlag();
				break;
			case 2:
				resetSubmitForm();
				break;
		}
	}

	/**
	 * Returns the form to its empty state. importedPost is cleared before refreshPager so that the
	 * adapter count drops to 0. mediaState is set before the hint is recomputed so that the link
	 * hint can come back. The keyboard opens only if focus ends up in an edit text.
	 */
	private void resetSubmitForm() {
		viewModel.linkState().set(0);
		viewModel.importEnabled().set(true);

		resetImportFlag();
		viewModel.importedPost().set(null);
		viewModel.sharingEnabled().set(true);
		fullTitle = null;
		CategoryRepository.getInstance().setSelectedCategory(null);
		binding.titleField.setText(null);
		binding.titleField.requestFocus();
		binding.descriptionField.setText(null);
		setDescriptionHint(descriptionHintRes());
		refreshPager();
		// show the keyboard for the focused field
		View view = binding.getRoot().findFocus();
		if (view instanceof AppCompatEditText) {
			getHelperActivity().showKeyboard(view);
		}
	}

	@CallbackKeep
	private void onPotentialDuplicateDialog(int result) {
		// Continue keeps the imported data; only the negative button discards it.
		if (DialogInterface.BUTTON_NEGATIVE == result) {
			// user asked to not use imported data at all
			resetSubmitForm();
		}
	}

	private void refreshPager() {
		// Setting the same adapter again makes the ViewPager drop its pages and rebuild them from
		// the current import. The offscreen limit keeps every page alive: 4 candidates give 3,
		// while 0 or 1 candidates still give the minimum of 1.
		PagerAdapter adapter = binding.candidatePager.getAdapter();
		// force reset of data source to refresh layout
		binding.candidatePager.setAdapter(adapter);
		if (adapter != null) {
			binding.candidatePager.setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
		}
	}

	/**
	 * mutate() gives this drawable its own state, so the red filter does not tint other users of
	 * the same resource; a null drawable passes through as null.
	 */
	private Drawable tintDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		Drawable mutated = drawable.mutate();
		mutated.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_400), PorterDuff.Mode.SRC_ATOP);

		return mutated;
	}

	private boolean isDescriptionEmpty() {
		// Checks the length of the title field; the result is also true before the view exists,
		// and buildActionState then disables submitting.
		return binding == null || binding.titleField.length() == 0;
	}

	private DsApiPostImport getImportedPost() {
		return viewModel.importedPost().get();
	}

	/**
	 * Raw-typed bridge from the repository observer to the typed handler below.
	 */
	private void onImportResult(DsApiResponse response) {
		onImportResponse(response);
	}

	/**
	 * On success mediaState becomes 3, and an import from a social post provider disables further
	 * imports. Direct-share channels also reset sharing and hide the documents before the result
	 * is applied. On failure mediaState becomes 1 and the host activity gets the first chance to
	 * show the error; the import dialog appears only if it declines. The repository is cleared in
	 * both cases.
	 */
	private void onImportResponse(DsApiResponse<DsApiPostImport> response) {
		if (ApiResponses.isSuccess(response)) {
			viewModel.linkState().set(3);
			viewModel.setUseCandidateImage(true);
			viewModel.importEnabled().set(!response.result.isSocialPostProvider);
			if (ChannelProviderUtils.isDirectShareChannel(response.result.provider)) {
				viewModel.resetSharing();
				binding.documentsView.setVisibility(View.GONE);
			}

			applyImport(response.result);
		} else {
			viewModel.linkState().set(1);
			if (!getHelperActivity().handleApiErrors(false, null, null, response.error)) {
				showImportError(response, createCallback("onErrorImportLink"));
			}
		}

		ImportRepository.getInstance().clearResponse();
	}

	/**
	 * Copies the import into the form. The title is used only while the field is still empty,
	 * candidate images are sized and sorted, and then the duplicate and sharing flags apply.
	 * largeImageAssetId is nulled on the result object itself.
	 */
	private void applyImport(@NonNull DsApiPostImport result) {
		viewModel.importedPost().set(result);
		fullTitle = null;

		if (result.tags != null && !result.tags.isEmpty()) {
		}
		// use title from import if field is empty
		if (!TextUtils.isEmpty(result.title) && binding.titleField.length() == 0) {

			// A title longer than 80 characters lifts the field's length limit. A focused field
			// gets the whole title. An unfocused field shows the first 80 characters in the
			// truncation format and keeps the full text in fullTitle for onTitleFocusChanged and
			// getTitleText. Example: an unfocused 120-character title displays characters 0 to 79
			// inside the format string.
			if (80 < result.title.length()) {
				// lift the length limit so the whole title fits while editing
				ViewUtils.setMaxLength(binding.titleField, Integer.MAX_VALUE);
				if (binding.titleField.hasFocus()) {
					binding.titleField.setText(result.title);
					binding.titleField.setSelection(0);
				} else {
					String text = getString(R.string.submit_import_truncated_title_format,
							result.title.substring(0, 80));
					binding.titleField.setText(text);
					binding.titleField.setSelection(0);
					fullTitle = result.title;
				}
			} else {
				// reset the field to the app-defined max length
				ViewUtils.setMaxLength(binding.titleField, 80);
				binding.titleField.setText(result.title);
				binding.titleField.setSelection(0);
			}
		}
		result.largeImageAssetId = null;

		// The space left after the container margins and both spacers is passed to Utilities.ratio
		// together with the widest candidate. The pager height is that scale times the tallest
		// candidate, which may be a different image. Example: a scale of 0.5 and a tallest height
		// of 800 give a 400 px pager.
		if (result.candidateImages != null && !result.candidateImages.isEmpty()) {
			int windowWidth = Utilities.getRealDisplayMetrics(getContext()).widthPixels;
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.candidateContainer.getLayoutParams();
			int margin = lp.getMarginStart() + lp.getMarginEnd();
			int spacers = binding.spacerStart.getLayoutParams().width + binding.spacerEnd.getLayoutParams().width;
			int availableSpace = windowWidth - margin - spacers;

			int imageWidth = 0;
			int imageHeight = 0;

			for (int i = 0; i < result.candidateImages.size(); i++) {
				DsApiPostCandidateImage candidateImage = result.candidateImages.get(i);
				if (imageWidth < candidateImage.width) {
					imageWidth = candidateImage.width;
				}
				if (imageHeight < candidateImage.height) {
					imageHeight = candidateImage.height;
				}
			}

			imageScale = Utilities.ratio(availableSpace, imageWidth);
			binding.candidatePager.getLayoutParams().height = Math.round(imageScale * imageHeight);
			// Sorted widest first, in place, before refreshPager, so pager positions index the
			// same list that currentCandidateImageUri reads later.
			Collections.sort(result.candidateImages, (a, b) ->
					Integer.compare(b.width, a.width));
		}
		refreshPager();

		if (result.isPotentialDuplicate) {
			showDuplicateWarning(this.createCallback("onPotentialDuplicateDialog"));
		}

		// Sharing is turned off when the imported item is blacklisted for sharing.
		viewModel.sharingEnabled().set(!result.isSharingBlacklisted);
	}

	@Override
	public void onClick(View v) {

	}

	public void onFieldFocusChanged(View v, boolean hasFocus) {
		if (hasFocus) {
			viewModel.focusState().set(true);
		} else {
			viewModel.focusState().set(false);
		}

	}

	/**
	 * Applies only when the imported title is longer than 80 characters. Gaining focus shows
	 * fullTitle when one is stored. Losing focus with more than 80 characters saves
	 * the edited text and shows it truncated. Losing focus with 80 or fewer drops fullTitle.
	 * Without a long imported title, focusState is set to false.
	 */
	public void onTitleFocusChanged(View v, boolean hasFocus) {

		DsApiPostImport importedPost = getImportedPost();
		if (importedPost != null && !TextUtils.isEmpty(importedPost.title) && 80 < importedPost.title.length()) {
			// import truncation mode
			if (hasFocus) {
				if (!TextUtils.isEmpty(fullTitle)) {
					binding.titleField.setText(fullTitle);
				}
			} else if (80 < binding.titleField.length()) {
				fullTitle = binding.titleField.getText();
				String truncatedValue = getString(R.string.submit_import_truncated_title_format, fullTitle.subSequence(0,
						80));
				binding.titleField.setText(truncatedValue);
			} else {
				// the user shortened the title, so the stored full title no longer applies
				fullTitle = null;
			}
		} else {
			viewModel.focusState().set(false);
		}
	}

	public ObservableInt getUploadProgress() {
		return uploadProgress;
	}

	/**
	 * Video imports leave out the remove-image branch (id 1); ids 1, 2 and 0 are handled in
	 * onPickImportImagesAction.
	 */
	public void showImportOptions(DsApiEnums.ArticleTypeEnum articleType) {
		BranchDialog.BranchDialogBuilder dialog = BranchDialog.newBuilder();
		if (articleType != DsApiEnums.ArticleTypeEnum.Video) {
			dialog.addBranch(R.string.submit_import_remove_image, 1);
		}
		dialog.addBranch(R.string.submit_import_remove_post, 2);
		dialog.addBranch(R.string.cancel, 0);
		dialog.setCallback(createCallback("onPickImportImagesAction"));
		dialog.show(getFragmentManager());
	}


	/**
	 * Fills in the audience text, opens the category sheet on click, re-renders on every audience
	 * change and tints the field's compound drawables with the accent color.
	 */
	private void setupAudienceField() {
		binding.fieldsGroup.audienceField.setText(viewModel.audienceText(getContext()), TextView.BufferType.SPANNABLE);
		binding.fieldsGroup.audienceField.setOnClickListener(this::openCategoryPicker);

		viewModel.audienceChanges().observe(this, s -> onAudienceChanged(s));

		for (Drawable drawable : binding.fieldsGroup.audienceField.getCompoundDrawables()) {
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
			}
		}
	}

	/**
	 * The view-model selection is refreshed before the text is rebuilt from it, and then the
	 * submit menu is re-evaluated.
	 */
	private void onAudienceChanged(Set s) {
		viewModel.refreshSelection();
		binding.fieldsGroup.audienceField.setText(viewModel.audienceText(getContext()), TextView.BufferType.SPANNABLE);
		updateSubmitMenu();
	}

	/**
	 * Wires the target field: its text, the targets picker, and an observer of target changes tied
	 * to this fragment.
	 */
	public void setupCategoryField() {
		binding.fieldsGroup.targetField.setText(viewModel.targetText(getContext()), TextView.BufferType.SPANNABLE);
		binding.fieldsGroup.targetField.setOnClickListener(this::openTargetsPicker);

		viewModel.targetChanges().observe(this, s -> onTargetsChanged(s));

		for (Drawable drawable : binding.fieldsGroup.targetField.getCompoundDrawables()) {
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
			}
		}
	}

	/**
	 * Wires the tag field; its text is rebuilt through onCategoryChanged whenever
	 * CategoryRepository reports a change.
	 */
	public void setupTagField() {
		binding.fieldsGroup.tagField.setText(viewModel.tagText(getContext()), TextView.BufferType.SPANNABLE);
		binding.fieldsGroup.tagField.setOnClickListener(this::openTagPicker);

		CategoryRepository.getInstance().observe(getLifecycle(), (s) -> onCategoryChanged(s));

		for (Drawable drawable : binding.fieldsGroup.tagField.getCompoundDrawables()) {
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
			}
		}
	}

	/**
	 * Shows the gallery image picker, asking for storage permission first on older devices.
	 */
	private void pickGalleryImage() {
		// Makes the description field visible with the plain hint before the picker opens. From
		// API 29 no storage permission is checked. Below that, a missing READ_EXTERNAL_STORAGE
		// permission is requested with code 50, which onRequestPermissionsResult matches to open
		// the same picker.
		setDescriptionHint();
		if (29 <= Build.VERSION.SDK_INT || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
			showNextFragment(ImagePickerFragment.TAG, () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
		} else {
			// fallback for old device without MediaStore permissions
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 50);
		}
	}

	private void setDescriptionHint() {
		setDescriptionHint(R.string.submit_edit_description_hint);
	}

	/**
	 * Also forces the description field visible, so every change of hint shows the field again.
	 */
	private void setDescriptionHint(int descriptionHintRes) {
		binding.descriptionField.setVisibility(View.VISIBLE);
		binding.descriptionField.setHint(getString(descriptionHintRes));
	}



	private void onTargetsChanged(Set s) {
		binding.fieldsGroup.targetField.setText(viewModel.targetText(getContext()), TextView.BufferType.SPANNABLE);
		updateSubmitMenu();
	}

	private void onCategoryChanged(DsApiPostTags s) {
		binding.fieldsGroup.tagField.setText(viewModel.tagText(getContext()), TextView.BufferType.SPANNABLE);
		updateSubmitMenu();
	}

	/**
	 * A null or empty list clears the image state, and resets mediaType to 0 only if no video is
	 * attached. More than one image clears imageUri. A list with the same elements as
	 * selectedImages, in any order, returns early, so a list matching what setSelectedImages
	 * stored does not rebuild the grid again.
	 */
	private void onSelectedImagesChanged(List<Uri> uris) {
		if (uris == null || uris.isEmpty()) {
			imageUri = null;
			selectedImages.clear();

			if (viewModel.getVideoSource() == null) {
				viewModel.mediaType().set(0);
			}
		} else {
			if (uris.size() > 1) {
				imageUri = null;
			}

			if (uris.containsAll(selectedImages) && selectedImages.containsAll(uris)) {
				return;
			}

			setSelectedImages(uris);
		}
	}

	/**
	 * Attaching images drops the video uri and sets mediaType 3 before filtering. Each image over
	 * 5 MB is skipped, one error dialog covers them all, and only the kept images are written to
	 * the repository and shown. Example: 6 picked with one of 7 MB keeps 5 and shows the error.
	 * Adding more is disabled at exactly 16 images.
	 */
	private void setSelectedImages(List<Uri> uris) {
		videoUri = null;
		selectedImages.clear();

		// multiple images
		viewModel.mediaType().set(3);

		for (Uri uri : uris) {
			if (5L * 1024 * 1024 < MediaUtils.getContentLength(getContext(), uri)) {
				continue;
			}
			selectedImages.add(uri);
		}

		if (selectedImages.size() != uris.size()) {
			showImageTooLargeError();
		}

		SelectedMediaRepository.getInstance().setMedia(selectedImages);
		updateAttachedImages();

		if (selectedImages.size() == 16) {
			viewModel.addMediaEnabled().set(false);
		} else {
			viewModel.addMediaEnabled().set(true);
		}
	}

	private void confirmRemoveImages(Callback callback) {
		showRemoveDialog(R.string.submit_remove_images_title,
				R.string.submit_remove_images_message,
				R.string.submit_button_remove_images, callback);
	}

	/**
	 * Asks to remove the attached video before images are attached.
	 */
	private void confirmRemoveVideo(Callback callback) {
		showRemoveDialog(R.string.submit_remove_video_title,
				R.string.submit_remove_video_message,
				R.string.submit_button_remove_video, callback);
	}

	/**
	 * Asks to remove the attached video before another video is attached.
	 */
	private void confirmReplaceVideo(Callback callback) {
		showRemoveDialog(R.string.submit_remove_video_title,
				R.string.submit_remove_video_to_attach_video_message,
				R.string.submit_button_remove_video, callback);
	}

	/**
	 * Shared by the three confirmation dialogs: the positive button carries the removal label and
	 * the negative one the continue label.
	 */
	private void showRemoveDialog(int titleResId, int messageResId, int okRes, Callback callback) {
		AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
		builder.setTitle(titleResId);
		builder.setMessage(messageResId);
		builder.setPositiveButton(okRes);
		builder.setNegativeButton(R.string.submit_button_continue);
		builder.setCallback(callback);
		builder.show(getFragmentManager());
	}

	private void showImageTooLargeError() {
		AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
		builder.setMessage(R.string.submit_post_error_image_size_exceeded);
		builder.setNegativeButton(R.string.cancel);
		builder.show(getFragmentManager());
	}

	/**
	 * Resets every media field in the view model and in the fragment and empties the image
	 * repository. It then refreshes the menu and the hint and releases any compression under this
	 * session's key.
	 */
	public void clearMedia() {
		viewModel.linkState().set(0);
		viewModel.importEnabled().set(true);
		viewModel.mediaType().set(0);
		imageUri = null;
		videoUri = null;
		viewModel.setVideoSource(null);
		selectedImages.clear();
		SelectedMediaRepository.getInstance().clear();
		updateSubmitMenu();
		setDescriptionHint(descriptionHintRes());

		VideoCompressionManager.getInstance().cancel(getSubmitActivity().getCompressionKey());
	}

	/**
	 * Replaces the media container's content with a single-media view. imageUri and mediaType 1
	 * are set only when Glide delivers the drawable, so a load that never completes leaves them
	 * unchanged.
	 */
	private void showSingleImage(Uri uri) {
		binding.mediaContainer.removeAllViews();
		mediaBinding = IncludeSingleMediaBinding.inflate(LayoutInflater.from(getContext()), binding.mediaContainer, true);
		ConstraintSet set = new ConstraintSet();
		// ConstraintSet connects views by id, so the inflated root needs a generated one before it
		// is pinned to all four edges.
		mediaBinding.getRoot().setId(View.generateViewId());
		set.clone(binding.mediaContainer);
		set.connect(mediaBinding.getRoot().getId(), ConstraintSet.LEFT, binding.mediaContainer.getId(), ConstraintSet.LEFT, 0);
		set.connect(mediaBinding.getRoot().getId(), ConstraintSet.RIGHT, binding.mediaContainer.getId(), ConstraintSet.RIGHT, 0);
		set.connect(mediaBinding.getRoot().getId(), ConstraintSet.TOP, binding.mediaContainer.getId(), ConstraintSet.TOP, 0);
		set.connect(mediaBinding.getRoot().getId(), ConstraintSet.BOTTOM, binding.mediaContainer.getId(), ConstraintSet.BOTTOM, 0);
		set.applyTo(binding.mediaContainer);

		mediaBinding.setMediaItem(viewModel);
		mediaBinding.setSubmitPostFragment(this);

		Glide.with(this).load(uri).into(new SimpleTarget<Drawable>() {

			@Override
			public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
				imageUri = uri;
				// single image
				viewModel.mediaType().set(1);
				showPreviewImage(uri, resource);
			}
		});

	}

	/**
	 * Sizes the preview between the short and long image dimensions and shows it. For an animated
	 * drawable it also starts the animation and registers a lifecycle observer for it. Afterwards
	 * mediaState returns to 0 with import enabled; a null resource is ignored.
	 */
	private void showPreviewImage(Uri uri, Drawable resource) {
		if (resource != null) {
			int minDimension = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
			int maxDimension = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
			fitImageView(mediaBinding.previewImage, resource, minDimension, maxDimension);
			mediaBinding.previewImage.setVisibility(View.VISIBLE);
			mediaBinding.previewImage.setImageDrawable(resource);
			if (animatableStarter != null) {
				getLifecycle().removeObserver(animatableStarter);
				animatableStarter = null;
			}
			if (resource instanceof Animatable) {
				Animatable animatable = (Animatable) resource;
				animatable.start();
				animatableStarter = new SubmitPostUtils.AnimatableStarter(animatable);
				getLifecycle().addObserver(animatableStarter);
			}
			viewModel.linkState().set(0);
			viewModel.importEnabled().set(true);
			updateSubmitMenu();
		}
	}

	@Override
	public void onDocumentsViewClick(DocumentsView documentView) {

	}

	@Override
	public void removeAttachedDocument(int index) {
		// documents and documentUris are parallel lists, so the same index is removed from both;
		// picking documents is enabled again once the count is below the maximum.
		viewModel.documents().remove(index);
		viewModel.documentUris().remove(index);
		binding.documentsView.setDocuments(viewModel.documents(), SubmitPostUtils.maxDocumentCount());

		viewModel.setDocumentsEnabled(viewModel.documents().size() < SubmitPostUtils.maxDocumentCount());
	}


	@Override
	public void onDocumentClicked(DocumentsView documentsView, DsApiDocumentInfo documentInfo) {
		// Finds the clicked document by comparing id, mime type, file name and extension without
		// regard to case. Its position then reads the matching uri from the parallel documentUris
		// list. That uri, or null when nothing matched, goes to the upload task fragment's
		// removeDocument.
		Uri documentUri = null;

		// find the uri that belongs to the clicked document
		int i = 0;
		for (DsApiDocumentInfo x : viewModel.documents()) {
			if (x.id.equalsIgnoreCase(documentInfo.id)
					&& x.mimeType.equalsIgnoreCase(documentInfo.mimeType)
					&& x.fileName.equalsIgnoreCase(documentInfo.fileName)
					&& x.extension.equalsIgnoreCase(documentInfo.extension)) {

				documentUri = viewModel.documentUris().get(i);
				break;
			}
			i += 1;
		}

		UploadTaskFragment fragment = UploadTaskFragment.getInstance(getFragmentManager());
		fragment.removeDocument(documentUri);
	}

	private void fitImageView(ImageView imageView, Drawable resource, int minHeight, int maxHeight) {
		if (resource != null) {
			// The view model derives the size from the drawable's intrinsic dimensions, bounded by
			// the minimum and maximum heights; the layout params are changed in place and applied
			// again.
			Size size = viewModel.fitSize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), minHeight, maxHeight);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = size.getWidth();
			layoutParams.height = size.getHeight();
			imageView.setLayoutParams(layoutParams);
		}
	}

	private void showVideoFile(File file) {
		VideoSource videoSource = VideoSource.fromFile(file);
		loadMedia(videoSource, null);
	}

	private void loadMedia(VideoSource videoSource, VideoMetadata metadata) {

		// Glide loads a frame from the video uri, and only when it arrives does the view model
		// take the source and mediaType 2. The frame becomes the preview; metadata is not used
		// here.
		Glide.with(this).load(videoSource.getUri()).into(new SimpleTarget<Drawable>() {

			@Override
			public void onResourceReady(@NonNull Drawable resource,
										@Nullable Transition<? super Drawable> transition) {
				Log.d("SimpleTarget", "onResourceReady: resource: " + SubmitPostFragment.describeDrawable(resource) + ", transition: " + transition);
				viewModel.setVideoSource(videoSource);

				// video
				viewModel.mediaType().set(2);
				showPreviewImage(videoSource.getUri(), resource);
			}
		});
	}

	private void showVideoUri(Uri uri, VideoMetadata metadata) {
		// Attaching a video clears the image state and records videoUri, then loads the preview
		// and prepares compression of the original uri.
		binding.mediaContainer.removeAllViews();
		mediaBinding = IncludeSingleMediaBinding.inflate(LayoutInflater.from(getContext()), binding.mediaContainer, true);
		mediaBinding.setMediaItem(viewModel);
		mediaBinding.setSubmitPostFragment(this);

		imageUri = null;
		selectedImages.clear();
		videoUri = uri;
		videoMetadata = metadata;
		loadMedia(VideoSource.fromUri(getContext(), uri), metadata);
		prepareVideoCompression(uri, metadata);
	}

	@Override
	public void onVideoCompressError(String compressError) {
		// Resets progress and shows the error, whose dismissal finishes the host activity through
		// onErrorDismissed, then stops the manager.
		Log.e("SubmitPostFragment", "onCompressVideoError: compressError: " + compressError);
		uploadProgress.set(0);
		GenericDialogFragment.showMessageDialog(getActivity(), getString(R.string.submit_post_error_video_compression), compressError, true, createCallback("onErrorDismissed"));
		VideoCompressionManager.getInstance().reset();
	}

	@Override
	public void onVideoCompressed(Uri videoUri, File outputFile) {
		// Progress goes to 100 and the menu is refreshed first. The output is handled only while
		// the manager does not report itself finished, and the manager is stopped in either case.
		uploadProgress.set(100);
		updateSubmitMenu();

		if (!VideoCompressionManager.getInstance().isCancelled()) {
			handleCompressedVideo(videoUri, outputFile);
		}

		VideoCompressionManager.getInstance().reset();
	}

	@Override
	public void onCompressProgress(int percentage) {
		uploadProgress.set(percentage);
	}

	private void launchImagePicker() {
		// Passes 5 MB as the size argument; the result arrives in onPickImage.
		FragmentCallback pickCallback = createCallback("onPickImage");
		UploadTaskFragment.getInstance(getFragmentManager()).pickImage(false, 5 * 1024 * 1024, pickCallback);
	}

	private void launchVideoGallery() {
		FragmentCallback pickCallback = createCallback("onPickVideo");
		UploadTaskFragment.getInstance(getFragmentManager()).pickVideo(pickCallback);
	}

	private void launchVideoCapture() {
		FragmentCallback pickCallback = createCallback("onPickVideo");
		UploadTaskFragment.getInstance(getFragmentManager()).captureVideo(pickCallback);
	}

	@CallbackKeep
	public void replaceVideoWithGalleryCallback(int requestCode, int resultCode) {
		// Compression is released even when the dialog is cancelled; only an OK result opens the
		// gallery image picker.
		VideoCompressionManager.getInstance().cancel(getSubmitActivity().getCompressionKey());
		if (resultCode == Activity.RESULT_OK) {
			pickGalleryImage();
		}
	}


	@CallbackKeep
	public void removeVideoDialogCallback(int requestCode, int resultCode) {
		// Releases compression whatever the answer. On OK it empties the image repository and
		// opens the picker for requestCode: 7 video capture, 6 video gallery, 5 image picker.
		// These are the values that callers set on the callback.
		VideoCompressionManager.getInstance().cancel(getSubmitActivity().getCompressionKey());
		if (resultCode == Activity.RESULT_OK) {
			SelectedMediaRepository.getInstance().clear();
			switch (requestCode) {
				case 7: {
					launchVideoCapture();
					break;
				}
				case 6: {
					launchVideoGallery();
					break;
				}
				case 5: {
					launchImagePicker();
					break;
				}
			}
		}
	}


	@CallbackKeep
	public void removeImageDialogCallback(int requestCode, int resultCode) {
		// On OK the images are cleared from the fragment and from the repository. Then 7 opens
		// video capture and 6 the video gallery, and any other code does nothing more.
		if (resultCode == Activity.RESULT_OK) {
			selectedImages.clear();

			SelectedMediaRepository.getInstance().clear();

			switch (requestCode) {
				case 7: {
					launchVideoCapture();
					break;
				}
				case 6: {
					launchVideoGallery();
					break;
				}
			}
		}
	}

	/**
	 * Confirm removal of video if attached, otherwise launch the gallery picker.
	 */
	public void replaceVideo() {
		// With a video attached, the removal must be confirmed first, and
		// replaceVideoWithGalleryCallback opens the gallery on OK.
		if (videoUri != null) {
			Callback callback = createCallback("replaceVideoWithGalleryCallback");
			callback.withArgs(5);
			confirmRemoveVideo(callback);
		} else {
			pickGalleryImage();
		}
	}

	@CallbackKeep
	public void navigateToManageCategory(String channelKey) {
		// create a SubmitManagerCategoriesFragment and pass the key to it
		SubmitManagerCategoriesFragment fragment = SubmitManagerCategoriesFragment.newInstance();
		Bundle args = new Bundle();
		args.putString("BACK_FRAGMENT_TAG", FRAGMENT_TAG);
		args.putString(SubmitManagerCategoriesFragment.ARG_KEY, channelKey);
		fragment.setArguments(args);
		showNextFragment(SubmitManagerCategoriesFragment.TAG, () -> fragment);
	}


	private void setToggleButtonState(AppCompatImageButton button, boolean enabled, int resId) {
		// Loads a fresh drawable on each call: when enabled it is shown tinted red, otherwise
		// untinted.
		Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
		button.setImageDrawable(enabled ? tintDrawable(drawable) : drawable);
	}

	@CallbackKeep
	private void onPickDocument(int resultCode, Uri[] uris) {
		// The count limit is checked for the whole batch first; if existing plus picked documents
		// exceed the maximum, nothing is added. Otherwise each file over the size limit shows its
		// own error and is skipped, and the rest go into both parallel lists. Example: with a
		// maximum of 5 and 3 attached, 3 picked are refused outright. A null uri array shows a
		// load error.
		if (resultCode == Activity.RESULT_OK) {
			if (uris != null) {
				if (viewModel.documents().size() + uris.length > SubmitPostUtils.maxDocumentCount()) {
					GenericDialogFragment.showMessageDialog(getActivity(), getContext().getString(R.string.error_load_document_exceed_maximum, SubmitPostUtils.maxDocumentCount()), true);
					return;
				}

				for (Uri uri : uris) {
					if (SubmitPostUtils.maxDocumentSize() < MediaUtils.getContentLength(getContext(), uri)) {
						GenericDialogFragment.showMessageDialog(getActivity(), getContext().getString(R.string.error_load_document_exceed_size, ConfigManager.getInstance().getCommunitySettings().documentAttachmentMaxFileSizeInMb), true);
					} else {
						// only process acceptable files
						viewModel.documents().add(SubmitPostUtils.toDocumentInfo(uri));
						viewModel.documentUris().add(uri);
					}
				}
				viewModel.setDocumentsEnabled(viewModel.documents().size() < SubmitPostUtils.maxDocumentCount());
				binding.documentsView.setDocuments(viewModel.documents(), SubmitPostUtils.maxDocumentCount());
			} else {
				GenericDialogFragment.showMessageDialog(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_document), true);
			}
		}
	}

	@CallbackKeep
	private void onPickVideo(int resultCode, Uri uri, VideoMetadata metadata) {
		if (resultCode == Activity.RESULT_OK) {
			// Both uri and metadata are required. A video longer than 241000 ms is refused with a
			// dismiss-only message; a shorter one is attached.
			if (uri == null || metadata == null) {
				GenericDialogFragment.showMessageDialog(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_video), true);
				return;
			}
			long duration = metadata.getDurationMs();
			Log.w("SubmitPostFragment", "VideoDuration (ms): " + duration + ", max: 241000");
			if (241000L < duration) {
				GenericDialogFragment.showMessageDialog(getActivity(), getString(R.string.submit_post_error_video_duration_exceeded), false);
			} else {
				showVideoUri(uri, metadata);
			}
		}
	}

	private void prepareVideoCompression(@NonNull Uri videoUri, @NonNull VideoMetadata metadata) {
		VideoCompressionManager compressionManager = VideoCompressionManager.getInstance();
		// Does nothing while a compression is running, when the manager judges the video not
		// compressible, or when no cache file name exists.
		if (compressionManager.isCompressing()) {
			// Already compressing
			return;
		}

		if (VideoCompressionManager.isCompressionRequired(getContext(), videoUri, metadata)) {
			String cachedFile = VideoCompressionManager.getCacheFileName(videoUri);
			if (!TextUtils.isEmpty(cachedFile)) {
				File file = new File(getContext().getCacheDir(), cachedFile);
				// use an existing compressed video
				if (file.exists()) {
					if (file.length() > 0) {
						handleCompressedVideo(videoUri, file);
						return;
					} else {
						// this is empty file, try again
						file.delete();
					}

				}
				compressionManager.compress(getSubmitActivity().getCompressionKey(), getContext(), videoUri, metadata, file);
			}
		}
	}

	private void handleCompressedVideo(Uri videoUri, File outputFile) {
		// show an error if the compressed file is still too large

		long originalLength = MediaUtils.getContentLength(getContext(), videoUri);
		long compressedSize = outputFile.length();
		long maxVideoSize = VideoCompressionManager.getMaxFileSize();

		Log.i("SubmitPostFragment", "onCompressVideo: original file: " + originalLength + " bytes, compressed to: " + compressedSize + " bytes, max: " + maxVideoSize);

		if (maxVideoSize < compressedSize) {
			int sizeInMB = (int) (maxVideoSize / (1024 * 1024));
			GenericDialogFragment.showMessageDialog(getActivity(), getString(R.string.submit_post_error_video_size_exceeded, sizeInMB), null, false, createCallback("onErrorDismissed"));
		} else {
			showVideoFile(outputFile);
		}
	}

	@CallbackKeep
	private void onPickImage(int resultCode, Uri uri) {
		// An oversized image is refused with the shared error. An accepted one goes to
		// SelectedMediaRepository, which onCreate observes, rather than straight into the grid.
		if (resultCode == Activity.RESULT_OK) {
			if (uri != null) {
				if (5L * 1024 * 1024 < MediaUtils.getContentLength(getContext(), uri)) {
					showImageTooLargeError();
				} else {
					SelectedMediaRepository.getInstance().addMedia(uri);
				}
			} else {
				GenericDialogFragment.showMessageDialog(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_image), true);
			}
		}
	}

	/**
	 * Detects a link typed or pasted into the description and moves it to the link field.
	 */
	public void onTextChangedLinkify(CharSequence text, int start, int before, int count) {
		// links are only detected while no media is attached
		if (viewModel.mediaType().get() != 0) {
			return;
		}

		// react to whitespace typed after a link or to pasted text
		if (1 == count && Character.isWhitespace(text.charAt(start))) {
			// A single whitespace character, such as a space typed after a link, rescans from the
			// start of the text. Otherwise the edit must add at least two characters, as a paste
			// does, and the scan starts where the edit began. Single-character typing and
			// deletions return here.
			start = 0;
		} else if (1 >= count - before) {
			return;
		}

		Editable editable = binding.descriptionField.getText();

		// scan for a link pattern
		int[] range = LinkUtils.findLinkRange(start, editable, webUrlPattern());
		CharSequence link = null;
		if (null == range) {
			link = LinkUtils.findSpanLink(start, editable);
			if (TextUtils.isEmpty(link)) {
				return;
			}
		}

		if (null != range) {
			Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(range) + ", \"" + editable.subSequence(range[0], range[1]) + "\"");
		} else {
			Log.i("SubmitPostFragment", "span link: \"" + link + "\"");
		}

		// A matched link is cut out of the description, so it then lives only in the link field.
		if (null != range) {
			link = editable.subSequence(range[0], range[1]);
			editable.delete(range[0], range[1]);
		}

		setLinkText(link);
	}

	private static Pattern webUrlPattern() {
		return PatternsCompat.AUTOLINK_WEB_URL;
	}

	private void setLinkText(@Nullable CharSequence link) {
		// mediaState 1 shows the link text, colored as a link only when LinkUtils accepts it.
		// importLink then sets state 2 and starts the import; its response comes back through the
		// ImportRepository observer registered in onCreate.
		viewModel.linkState().set(1);
		binding.linkText.setText(link);
		binding.linkText.setTextColor(ContextCompat.getColor(getContext(), LinkUtils.isLink(link) ? R.color.link : R.color.black));
		importLink(link);
	}

	private void importLink(@Nullable CharSequence link) {
		if (LinkUtils.isLink(link)) {
			// importing
			viewModel.linkState().set(2);

			ImportRepository.getInstance().importLink(link.toString());
		}
	}

	/**
	 * Handle key events where the entire text is replaced and trigger the corresponding UI updates.
	 */
	public void onBeforeTextChanged(CharSequence text, int start, int before, int count) {
		// outArg carries a second result out of isWholeTextReplaced: true when the text was
		// emptied, false when text filled an empty field.
		boolean[] outArg = new boolean[1];
		if (isWholeTextReplaced(text, start, before, count, outArg)) {
			refreshUi(outArg[0]);
		}
	}

	private void refreshUi(boolean isLink) {
		updateSubmitMenu();
	}

	private static boolean isWholeTextReplaced(CharSequence text, int start, int before, int count, boolean[] outArg) {
		// True only when the edit covers the whole text from index 0. Example: clearing "abc"
		// gives length 0 and before 3, so true with outArg true; pasting "hello" into an empty
		// field gives length 5, count 5 and before 0, so true with outArg false. outArg is written
		// only when it has exactly one slot.
		int len = text.length();

		if (start == 0 && start + count == len) {
			if (len == 0 && before > 0) {
				if (outArg != null && outArg.length == 1) {
					outArg[0] = true;
				}

				return true;
			} else if (len > 0 && before == 0) {
				if (outArg != null && outArg.length == 1) {
					outArg[0] = false;
				}

				return true;
			}
		}
		return false;
	}

	public void showFourImages(ViewGroup container, Context context, List<Uri> uris) {
		// Each grid method inflates its layout into the container and loads the first N uris in
		// order; the list must hold at least N entries or get throws.
		FourImageGridBinding fourImageGridBinding = FourImageGridBinding.inflate(LayoutInflater.from(context), container, true);

		Glide.with(context).load(uris.get(0)).into(fourImageGridBinding.firstImage);
		Glide.with(context).load(uris.get(1)).into(fourImageGridBinding.secondImage);
		Glide.with(context).load(uris.get(2)).into(fourImageGridBinding.thirdImage);
		Glide.with(context).load(uris.get(3)).into(fourImageGridBinding.fourthImage);
	}

	private void updateAttachedImages() {
		// Clears the container and picks a layout from selectedImages.size(). One image goes
		// through the single-image path and sets imageUri, and two to five use matching grids. Six
		// or more use the five-image grid with an overflow count, and zero leaves the container
		// empty.
		binding.mediaContainer.removeAllViews();
		switch (selectedImages.size()) {
			case 1:
				imageUri = selectedImages.get(0);
				showSingleImage(imageUri);
				break;
			case 2:
				showTwoImages(binding.mediaContainer, getContext(), selectedImages);
				break;
			case 3:
				showThreeImages(binding.mediaContainer, getContext(), selectedImages);
				break;
			case 4:
				showFourImages(binding.mediaContainer, getContext(), selectedImages);
				break;
			case 5:
				showFiveImages(binding.mediaContainer, getContext(), selectedImages);
				break;
			case 0:
				break;
			default:
				showSixPlusImages(binding.mediaContainer, getContext(), selectedImages);
				break;
		}

	}

	public void launchDocumentPickerForMedia() {
		// The picked documents arrive in onPickDocument.
		FragmentCallback docCallback = createCallback("onPickDocument");
		UploadTaskFragment.getInstance(getFragmentManager()).pickDocument(docCallback);
	}

	public void onRemoveMediaClick() {

		// Resets the hint, then leads to the video gallery. An attached video or attached images
		// must be confirmed away first, with result 6 so that the callback opens the gallery; with
		// no media the gallery opens at once.
		setDescriptionHint();
		if (videoUri != null) {
			Callback callback = createCallback("removeVideoDialogCallback");
			callback.withArgs(6);
			confirmReplaceVideo(callback);
		} else if (!selectedImages.isEmpty()) {
			Callback callback = createCallback("removeImageDialogCallback");
			callback.withArgs(6);
			confirmRemoveImages(callback);
		} else {
			launchVideoGallery();
		}
	}

	public void showFiveImages(ViewGroup container, Context context, List<Uri> uris) {
		FiveImageGridBinding fiveImageGridBinding = FiveImageGridBinding.inflate(LayoutInflater.from(context), container, true);

		Glide.with(context).load(uris.get(0)).into(fiveImageGridBinding.image1);
		Glide.with(context).load(uris.get(1)).into(fiveImageGridBinding.image2);
		Glide.with(context).load(uris.get(2)).into(fiveImageGridBinding.image3);
		Glide.with(context).load(uris.get(3)).into(fiveImageGridBinding.image4);
		Glide.with(context).load(uris.get(4)).into(fiveImageGridBinding.image5);
		// Exactly five images fit the grid, so the overflow overlay stays hidden.
		fiveImageGridBinding.divider.setVisibility(View.GONE);
		fiveImageGridBinding.caption.setVisibility(View.GONE);
	}

	public void showAddMediaMenu() {
		// Shown only on devices with a camera. Take photo (id 5) needs canTakePhoto or no
		// categories, and adding media must still be enabled; record video (id 7) needs
		// canRecordVideo. The choice reaches onPickCameraBranch.
		boolean hasCamera = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);

		if (hasCamera) {
			BranchDialog.BranchDialogBuilder dialog = BranchDialog.newBuilder();

			if (viewModel.canTakePhoto() || !viewModel.hasCategories().get()) {
				if (viewModel.addMediaEnabled().get()) {
					dialog.addBranch(R.string.pick_image_take_photo, 5);
				}
			}
			if (viewModel.canRecordVideo()) {
				dialog.addBranch(R.string.pick_image_record_video, 7);
			}

			dialog.setCallback(createCallback("onPickCameraBranch"));
			dialog.show(getFragmentManager());
		}
	}

	public void previewImage() {
		// Opens full-screen media by mediaType. Video (2) passes its URL or file path under the
		// same keys used for saved state, with fullscreen exit disabled. Image (1) passes
		// imageUri, and multi-image (3) opens the all-images screen. A missing source is logged
		// and ignored.
		if (viewModel.mediaType().get() == 2) {
			if (viewModel.getVideoSource() == null) {
				Log.e("SubmitPostFragment", "onClickAttachedMedia: videoSource is null");
				return;
			}

			Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
			Bundle extras = new Bundle();
			VideoSource videoSource = viewModel.getVideoSource();
			if (videoSource instanceof UrlVideoSource) {
				extras.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri());
			} else if (videoSource instanceof FileVideoSource) {
				extras.putString("com.garlevio.android.voicestorm.VideoPath", ((FileVideoSource) videoSource).getFile().getAbsolutePath());
			}
			extras.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
			intent.putExtras(extras);
			startActivity(intent);
		} else if (viewModel.mediaType().get() == 1) {
			if (null == imageUri) {
				Log.e("SubmitPostFragment", "onClickAttachedMedia: imageUri is null");
				return;
			}

			Intent intent = new Intent(getContext(), FullscreenImageActivity.class);
			intent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
			startActivity(intent);
		} else if (viewModel.mediaType().get() == 3) {
			showNextFragment(ViewAllImagesFragment.TAG, () -> new ViewAllImagesFragment());
		}
	}

	@CallbackKeep
	private void onPickCameraBranch(int result) {
		// Photo (5): an attached video must be confirmed away first, with the callback carrying 5,
		// which then opens launchImagePicker. Video (7): an attached video or images must be
		// confirmed away, with the callback carrying 7, which leads to capture; with no media,
		// capture opens at once.
		switch (result) {
			case 5:
				if (videoUri != null) {
					Callback callback = createCallback("removeVideoDialogCallback");
					callback.withArgs(5);
					confirmRemoveVideo(callback);
				} else {
					launchImagePicker();
				}
				break;
			case 7:
				if (videoUri != null) {
					Callback callback = createCallback("removeVideoDialogCallback");
					callback.withArgs(7);
					confirmReplaceVideo(callback);
				} else if (!selectedImages.isEmpty()) {
					Callback callback = createCallback("removeImageDialogCallback");
					callback.withArgs(7);
					confirmRemoveImages(callback);
				} else {
					launchVideoCapture();
				}
				break;
			default:
				Log.e("SubmitPostFragment", "onPickCameraBranch: unknown branch ID: " + result);
				break;
		}
	}

	public void showThreeImages(ViewGroup container, Context context, List<Uri> uris) {
		ThreeImageGridBinding threeImageGridBinding = ThreeImageGridBinding.inflate(LayoutInflater.from(context), container, true);

		Glide.with(context).load(uris.get(0)).into(threeImageGridBinding.imageOne);
		Glide.with(context).load(uris.get(1)).into(threeImageGridBinding.imageTwo);
		Glide.with(context).load(uris.get(2)).into(threeImageGridBinding.imageThree);
	}

	public void showSixPlusImages(ViewGroup container, Context context, List<Uri> uris) {
		// Shows the first five images and labels the rest: 8 images read "+3".
		FiveImageGridBinding fiveImageGridBinding = FiveImageGridBinding.inflate(LayoutInflater.from(context), container, true);

		Glide.with(context).load(uris.get(0)).into(fiveImageGridBinding.image1);
		Glide.with(context).load(uris.get(1)).into(fiveImageGridBinding.image2);
		Glide.with(context).load(uris.get(2)).into(fiveImageGridBinding.image3);
		Glide.with(context).load(uris.get(3)).into(fiveImageGridBinding.image4);
		Glide.with(context).load(uris.get(4)).into(fiveImageGridBinding.image5);

		fiveImageGridBinding.divider.setVisibility(View.VISIBLE);
		fiveImageGridBinding.caption.setVisibility(View.VISIBLE);
		fiveImageGridBinding.caption.setText("+" + Integer.toString(uris.size() - 5));

	}

	public void resetForm() {
		resetSubmitForm();
	}

	public void showTwoImages(ViewGroup container, Context context, List<Uri> uris) {
		TwoImageGridBinding twoImageGridBinding = TwoImageGridBinding.inflate(LayoutInflater.from(context), container, true);

		Glide.with(context).load(uris.get(0)).into(twoImageGridBinding.firstImage);
		Glide.with(context).load(uris.get(1)).into(twoImageGridBinding.secondImage);
	}

	public void toggleBold() {
		// "^= true" flips the flag and passes the new value, so the first tap turns bold on and
		// tints the button.
		setToggleButtonState(binding.boldButton, boldEnabled ^= true, R.drawable.ic_bold);
	}

	public void toggleUnderline() {
		setToggleButtonState(binding.underlineButton, underlineEnabled ^= true, R.drawable.ic_underline);
	}

	public void toggleItalic() {
		setToggleButtonState(binding.italicButton, italicEnabled ^= true, R.drawable.ic_italic);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only a granted result for request code 50, issued by pickGalleryImage, opens the picker;
		// a denial does nothing.
		if (0 < grantResults.length && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
			if (50 == requestCode) {
				showNextFragment(ImagePickerFragment.TAG, () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
			}
		}
	}

	private void showDuplicateWarning(Callback callback) {
		// The negative (cancel) button makes onPotentialDuplicateDialog reset the form; continue
		// keeps the import.
		AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
		builder.setMessage(R.string.submit_import_duplicate_post_warn);
		builder.setCallback(callback);
		builder.setPositiveButton(R.string.continue_label);
		builder.setNegativeButton(R.string.cancel);
		builder.show(getFragmentManager());
	}


	public void showPreviousImage() {
		binding.candidatePager.getAdapter().getCount();
		// Moves back one page and stops at page 0.
		int index = binding.candidatePager.getCurrentItem() - 1;
		if (0 <= index) {
			binding.candidatePager.setCurrentItem(index);
		}
	}

	public void showNextImage() {
		// Moves forward while the index stays within count - 1: with 3 pages the last reachable
		// index is 2.
		int len = binding.candidatePager.getAdapter().getCount();
		int index = binding.candidatePager.getCurrentItem() + 1;
		if (index <= len - 1) {
			binding.candidatePager.setCurrentItem(index);
		}
	}

	@Nullable
	private Uri currentCandidateImageUri() {
		// The current page's URL becomes the attached uri only while importing and when the pager
		// index falls inside candidateImages; an empty URL gives null.
		if (viewModel.useCandidateImage().get()) {
			DsApiPostImport importedPost = getImportedPost();
			if (importedPost != null && importedPost.candidateImages != null && !importedPost.candidateImages.isEmpty()) {
				int candidateIndex = binding.candidatePager.getCurrentItem();

				if (0 <= candidateIndex && candidateIndex < importedPost.candidateImages.size()) {
					DsApiPostCandidateImage candidateImage = importedPost.candidateImages.get(candidateIndex);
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

	private String getTitleText() {
		String s;

		DsApiPostImport importedPost = getImportedPost();
		// Example: a 120-character imported title shown truncated in an unfocused field submits
		// the 120-character fullTitle, not the displayed text.
		if (null != importedPost && !TextUtils.isEmpty(importedPost.title) && 80 < importedPost.title.length()) {
			// title truncation rules (import mode only): the untruncated title is used
			// unless the user is actively editing the field
			if (!binding.titleField.hasFocus() && !TextUtils.isEmpty(fullTitle)) {
				s = fullTitle.toString();
			} else {
				s = binding.titleField.getText().toString();
			}
		} else {
			// standard rules
			s = binding.titleField.getText().toString();
		}

		return s;
	}

	private String getDescriptionHtml() {
		// An imported post's description always wins over typed text. Otherwise the field is
		// converted with Html.toHtml, which keeps the bold, italic and underline spans as HTML.
		DsApiPostImport importedPost = getImportedPost();
		if (importedPost != null) {
			return importedPost.description;
		} else {
			return Html.toHtml(binding.descriptionField.getText());
		}
	}

	private void openCategoryPicker(View view) {
		SubmitCategoryBottomFragment submitCategoryBottomFragment =
				SubmitCategoryBottomFragment.newInstance(createCallback("navigateToManageCategory"));
		submitCategoryBottomFragment.show(getHelperActivity().getSupportFragmentManager(), SubmitCategoryBottomFragment.TAG);
	}

	private void openTagPicker(View view) {
		showNextFragment(SubmitManagerTagFragment.TAG, () -> SubmitManagerTagFragment.newInstance(FRAGMENT_TAG));
	}

	private void openTargetsPicker(View view) {
		showNextFragment(SubmitTargetsFragment.TAG, () -> SubmitTargetsFragment.newInstance(FRAGMENT_TAG));
	}

	@Override
	@NonNull
	protected MenuState getSubmitMenuState() {
		// While an upload operation has started, the menu shows the progress item. Otherwise
		// submitting needs a title and no running compression. With categories, the audience rule
		// applies once categories load: a required audience needs at least one category. The view
		// model must also allow submitting now. Without categories, the next item also needs valid
		// input and a ready preview.
		if (UploadStateSource.getInstance().getState() == UploadStatusHolder.UploadState.OpStarted) {
			return new MenuState(R.id.menu_submit_progress, true);
		}

		boolean enabled = !isDescriptionEmpty() && !VideoCompressionManager.getInstance().isCompressing();
		if (viewModel.hasCategories().get()) {
			boolean hasAudience = true;
			if (CategoryRepository.getInstance().isLoaded()) {
				DsApiEnums.AllowOrRequireEnum requirement = LinkUtils.getCategoryRequirement();
				hasAudience = requirement != DsApiEnums.AllowOrRequireEnum.Required || !CategoryRepository.getInstance().getCategories().isEmpty();
			}
			boolean canSubmit = viewModel.canSubmitNow();
			return new MenuState(LinkUtils.getSubmitMenuId(), enabled && hasAudience && canSubmit);
		} else {
			enabled = enabled && viewModel.hasValidInput() && viewModel.isPreviewReady();
			return new MenuState(R.id.menu_submit_next, enabled);
		}
	}

	private void showImportError(DsApiResponse<DsApiPostImport> response, Callback callback) {
		// The message falls back to the default import error text. When the error data holds a
		// duplicateId, an "open existing" negative button is added. The id, or an empty string, is
		// set as the callback result for onErrorImportLink.
		String errorMessage = ErrorMessages.getErrorMessage(getContext(), R.string.submit_post_import_error_default, response.error);

		Log.e("SubmitPostFragment", "showErrorImportLink: " + errorMessage);
		AlternativeDialogBuilder builder = new AlternativeDialogBuilder();
		builder.setMessageText(errorMessage);
		builder.setPositiveButton(R.string.ok);
		builder.setCallback(callback);

		String duplicateId = "";
		if (response.error != null) {
			duplicateId = ErrorMessages.getDataString(response.error.data, "duplicateId");
			if (!TextUtils.isEmpty(duplicateId)) {
				builder.setNegativeButton(R.string.submit_import_error_open_existing);
			}
		}
		callback.withArgs(duplicateId);

		builder.show(getFragmentManager());
	}


	/**
	 * Pages come straight from the imported post's candidateImages, so the count is 0 with no
	 * import; instantiateItem runs only for positions below that count.
	 */
	private class CandidateImagePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
			if (view instanceof View) {
				container.removeView((View) view);
			}
		}

		@Override
		public int getCount() {
			DsApiPostImport postImport = getImportedPost();
			if (postImport != null && postImport.candidateImages != null) {
				return postImport.candidateImages.size();
			} else {
				return 0;
			}
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		@NonNull
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			DsApiPostImport postImport = getImportedPost();
			DsApiPostCandidateImage candidateImage = postImport.candidateImages.get(position);
			View view = createCandidateView(container, position, candidateImage);

			// A long press offers to remove the image or the whole import, depending on the post
			// type.
			view.setOnLongClickListener(v -> onImportLongClick(postImport, v));

			return view;
		}

		private boolean onImportLongClick(DsApiPostImport data, View view) {
			showImportOptions(data.getPostType());
			return true;
		}
	}

	@NonNull
	private View createCandidateView(ViewGroup container, int position, DsApiPostCandidateImage candidateImage) {
		// Each page is an ImageView added at the candidate's own size times imageScale, and
		// CENTER_INSIDE shows it whole without cropping.
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		Glide.with(this).load(Uri.parse(candidateImage.url)).into(view);
		// size the view with the scale shared by all candidate images
		container.addView(view, Math.round(imageScale * candidateImage.width), Math.round(imageScale * candidateImage.height));
		return view;
	}
}
