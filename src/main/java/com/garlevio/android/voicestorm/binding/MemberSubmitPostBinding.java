/*
 * Binds the submit_post layout, looking its views up by id instead of through tagged slots.
 * setFragment, setViewModel and invalidateAll each set a dirty bit and request a rebind.
 * executeBindings then clears the flags and rebinds every listener to the fragment when the
 * fragment or full-rebind bit is set. It also registers the view model's three observables and the
 * fragment's progress, so their changes reach onFieldChange. Whenever a view model is present,
 * each pass recomputes the visibility of the candidate images, attached media, clear button and
 * compression progress.
 */
package com.garlevio.android.voicestorm.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.model.MediaItem;

/**
 * Binding of layout submit_post (member composer): listeners go to the fragment on a full rebind;
 * the view model's media type and link state and the fragment's compression progress drive which
 * parts show.
 */
public class MemberSubmitPostBinding extends ViewDataBinding {
  @NonNull public final AppCompatEditText titleEdit;
  @NonNull public final AppCompatEditText descriptionEdit;
  @NonNull public final AppCompatEditText linkEdit;
  @NonNull public final AppCompatEditText noteEdit;
  @NonNull public final LinearLayout candidateImagesLayout;
  @NonNull public final ViewPager candidateImagesPager;
  @NonNull public final ImageButton previousButton;
  @NonNull public final ImageButton nextButton;
  @NonNull public final ImageView attachedImage;
  /**
   * These are private because only the binding sets their listeners, visibility or progress.
   */
  private final View addImageButton;
  private final View addVideoButton;
  private final View clearMediaButton;
  private final View discardButton;
  private final ProgressBar compressProgress;
  /**
   * Both are read once at the start of each executeBindings pass, so a setter called mid-pass
   * takes effect on the next pass through its dirty bit.
   */
  @Nullable private SubmitPostFragment mFragment;
  @Nullable private MediaItem mViewModel;
  // Bits: 0x1 an observable changed, 0x2 fragment, 0x4 view model, 0x8 full rebind.
  private long dirtyFlags = -1L;
  /**
   * The watchers are remembered so the next bindListeners call can remove them before adding new
   * ones. Otherwise each rebind would stack another watcher, and one edit would reach the fragment
   * several times.
   */
  @Nullable private TextWatcher titleWatcher;
  @Nullable private TextWatcher descriptionWatcher;
  @Nullable private TextWatcher linkWatcher;

  public MemberSubmitPostBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the local field count and matches observer slots 0 to 3 registered in executeBindings.
    super(bindingComponent, root, 4);
    titleEdit = root.findViewById(R.id.title_edit);
    descriptionEdit = root.findViewById(R.id.description_edit);
    linkEdit = root.findViewById(R.id.link_edit);
    noteEdit = root.findViewById(R.id.note_edit);
    candidateImagesLayout = root.findViewById(R.id.candidate_images_layout);
    candidateImagesPager = root.findViewById(R.id.candidate_images_pager);
    previousButton = root.findViewById(R.id.previous_button);
    nextButton = root.findViewById(R.id.next_button);
    attachedImage = root.findViewById(R.id.attached_image);
    addImageButton = root.findViewById(R.id.add_image_button);
    addVideoButton = root.findViewById(R.id.add_video_button);
    clearMediaButton = root.findViewById(R.id.clear_media_button);
    discardButton = root.findViewById(R.id.discard_button);
    compressProgress = root.findViewById(R.id.compress_progress);
    // Clears the root's tag, and setRootTag then attaches this binding to the root view.
    root.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with 0xf, so the first pass rebinds listeners through bit 0x8 and
    // recomputes every visibility.
    invalidateAll();
  }

  @NonNull
  public static MemberSubmitPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Constructs this class directly with a null binding component rather than going through
    // DataBindingUtil.
    return new MemberSubmitPostBinding(null, inflater.inflate(R.layout.submit_post, root, attachToRoot));
  }

  public void setFragment(@Nullable SubmitPostFragment fragment) {
    mFragment = fragment;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  public void setViewModel(@Nullable MediaItem viewModel) {
    mViewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0xf sets all four bits, including 0x8, which executeBindings checks together with the
      // fragment bit 0x2.
      dirtyFlags = 0xfL;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id returns false, so the fragment and view model can be set only through setFragment
    // and setViewModel.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A change from any registered slot sets the same bit 0x1 and returns true to ask for a
    // rebind. No per-field bit is needed, because each pass with a view model recomputes all
    // visibilities.
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = dirtyFlags;
      // Reading and clearing under the lock means a change that arrives during the pass sets bits
      // for the next pass instead of being lost.
      dirtyFlags = 0;
    }
    SubmitPostFragment fragment = mFragment;
    MediaItem viewModel = mViewModel;
    // Mask 0xa is 0x8 | 0x2, so listeners are rebound only after a new fragment or a full
    // invalidate. For example, flags 0x4 (a new view model alone) skip it, and with a null
    // fragment the earlier listeners stay in place.
    if ((flags & 0xaL) != 0 && fragment != null) {
      bindListeners(fragment);
    }
    // Without a view model nothing is registered and no visibility changes, so views keep their
    // previous state.
    if (viewModel == null) {
      return;
    }
    // updateRegistration moves each slot to the current object, so a replaced view model stops
    // notifying this binding and the new one starts.
    updateRegistration(0, viewModel.mediaType());
    updateRegistration(1, viewModel.linkState());
    updateRegistration(2, viewModel.useCandidateImage());
    if (fragment != null) {
      updateRegistration(3, fragment.getProgress());
    }
    int mediaType = viewModel.mediaType().get();
    // Candidates show only when the link state equals 3 and the candidate flag is true. State 3
    // with the flag false hides them.
    boolean showCandidates = viewModel.linkState().get() == 3 && viewModel.useCandidateImage().get();
    candidateImagesLayout.setVisibility(showCandidates ? View.VISIBLE : View.GONE);
    // Media type 0 hides both the attached image and its clear button, and any other value shows
    // them.
    attachedImage.setVisibility(mediaType != 0 ? View.VISIBLE : View.GONE);
    clearMediaButton.setVisibility(mediaType != 0 ? View.VISIBLE : View.GONE);
    // Without a fragment, progress counts as 0, which hides the progress bar below.
    int progress = fragment != null ? fragment.getProgress().get() : 0;
    compressProgress.setProgress(progress);
    // The bar is visible only for media type 2 while progress lies strictly between 0 and 100. For
    // example, 45 shows it, while 0 and 100 hide it.
    compressProgress.setVisibility(mediaType == 2 && 0 < progress && progress < 100 ? View.VISIBLE : View.GONE);
  }

  private void bindListeners(SubmitPostFragment fragment) {
    // Old watchers are removed first, so each field keeps a single watcher tied to the current
    // fragment.
    titleEdit.removeTextChangedListener(titleWatcher);
    descriptionEdit.removeTextChangedListener(descriptionWatcher);
    linkEdit.removeTextChangedListener(linkWatcher);
    // Each watcher captures this call's fragment, so a new fragment reaches the edit fields only
    // through another bindListeners call.
    titleEdit.addTextChangedListener(titleWatcher = new OnTextChanged() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.onBlankTextChanged(s, start, before, count);
      }
    });
    descriptionEdit.addTextChangedListener(descriptionWatcher = new OnTextChanged() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.onBeforeTextChanged(s, start, before, count);
      }
    });
    linkEdit.addTextChangedListener(linkWatcher = new OnTextChanged() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.onTextChanged(s, start, before, count);
      }
    });
    // The setters below replace any previous listener, so these views need no removal step.
    titleEdit.setOnFocusChangeListener(fragment::onTitleFocusChange);
    descriptionEdit.setOnFocusChangeListener(fragment::onDescriptionFocusChange);
    descriptionEdit.setOnClickListener(v -> fragment.onDescriptionTap());
    linkEdit.setOnEditorActionListener(fragment::onEditorAction);
    previousButton.setOnClickListener(v -> fragment.showPreviousImage());
    nextButton.setOnClickListener(v -> fragment.showNextImage());
    attachedImage.setOnClickListener(v -> fragment.onClickAttachedMedia());
    addImageButton.setOnClickListener(v -> fragment.onAddImageClicked());
    addVideoButton.setOnClickListener(v -> fragment.onAddVideoClicked());
    clearMediaButton.setOnClickListener(v -> fragment.clearMedia());
    discardButton.setOnClickListener(v -> fragment.discardPost());
  }

  /**
   * Empty before and after callbacks let each watcher override only onTextChanged.
   */
  private abstract static class OnTextChanged implements TextWatcher {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable s) {
    }
  }
}
