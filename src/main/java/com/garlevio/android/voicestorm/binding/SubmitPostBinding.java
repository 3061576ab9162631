/*
 * Binds the manager post composer: views are found by id, the nested fields group gets its own
 * binding, and a fragment supplies click, focus and text handlers. Setters mark dirty bits and
 * request a rebind. executeBindings wires handlers only when the listener bit is set, rebinds the
 * fields group, and, given a view model, registers its seven observables and the fragment's upload
 * progress. Any later change to one of these re-runs the pass, which recomputes every visibility
 * and enabled state.
 */
package com.garlevio.android.voicestorm.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.model.MediaItem;

/**
 * Binding of layout submit_post_manager (manager composer): the view model's link state, media
 * type and flags drive which parts show and which buttons work; clicks go to the fragment.
 */
public class SubmitPostBinding extends ViewDataBinding {
  @NonNull public final AppCompatEditText titleField;
  @NonNull public final AppCompatEditText descriptionField;
  @NonNull public final AppCompatImageButton boldButton;
  @NonNull public final AppCompatImageButton italicButton;
  @NonNull public final AppCompatImageButton underlineButton;
  @NonNull public final TextView linkText;
  @NonNull public final LinearLayout candidateContainer;
  @NonNull public final View spacerStart;
  @NonNull public final View spacerEnd;
  @NonNull public final ViewPager candidatePager;
  @NonNull public final ConstraintLayout mediaContainer;
  @NonNull public final DocumentsView documentsView;
  @NonNull public final SubmitFieldsBinding fieldsGroup;
  @NonNull public final AppCompatCheckBox checkbox;
  private final ImageButton previousButton;
  private final ImageButton nextButton;
  private final ProgressBar uploadProgress;
  private final View addImagesButton;
  private final View addVideoButton;
  private final View cameraButton;
  private final View addDocumentButton;
  @Nullable private ManagerSubmitPostFragment mListener;
  @Nullable private MediaItem mViewModel;
  @Nullable private TextWatcher titleWatcher;
  // Bits: 0x1 an observable changed, 0x2 listener, 0x4 view model.
  private long dirtyFlags = -1L;

  public SubmitPostBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 observable slots: 0 to 6 for the view model's fields and 7 for the listener's upload
    // progress, so every index passed to updateRegistration must stay below 8.
    super(bindingComponent, root, 8);
    titleField = root.findViewById(R.id.title_field);
    descriptionField = root.findViewById(R.id.description_field);
    boldButton = root.findViewById(R.id.bold_button);
    italicButton = root.findViewById(R.id.italic_button);
    underlineButton = root.findViewById(R.id.underline_button);
    linkText = root.findViewById(R.id.link_text);
    candidateContainer = root.findViewById(R.id.candidate_container);
    spacerStart = root.findViewById(R.id.spacer_start);
    spacerEnd = root.findViewById(R.id.spacer_end);
    candidatePager = root.findViewById(R.id.candidate_pager);
    previousButton = root.findViewById(R.id.candidate_previous);
    nextButton = root.findViewById(R.id.candidate_next);
    mediaContainer = root.findViewById(R.id.media_container);
    uploadProgress = root.findViewById(R.id.upload_progress);
    addImagesButton = root.findViewById(R.id.add_images_button);
    addVideoButton = root.findViewById(R.id.add_video_button);
    cameraButton = root.findViewById(R.id.camera_button);
    addDocumentButton = root.findViewById(R.id.add_document_button);
    documentsView = root.findViewById(R.id.documents_view);
    // The fields group is a separate binding over the fields_group view, so it keeps its own dirty
    // state and this binding drives it through executeBindingsOn.
    fieldsGroup = new SubmitFieldsBinding(bindingComponent, root.findViewById(R.id.fields_group));
    checkbox = root.findViewById(R.id.share_checkbox);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static SubmitPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflater itself handles attachToRoot here.
    return new SubmitPostBinding(null, inflater.inflate(R.layout.submit_post_manager, root, attachToRoot));
  }

  public void setListener(@Nullable ManagerSubmitPostFragment listener) {
    mListener = listener;
    synchronized (this) {
      // Bit 0x2 tells the next pass to rewire the click and text handlers; the OR keeps any other
      // pending bits.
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
      // 0x7 sets the observable, listener and view model bits at once, so the next pass rewires
      // handlers if a listener is present.
      dirtyFlags = 0x7L;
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A change in any registered observable, whatever its slot or field id, sets bit 0x1, and
    // returning true asks the framework for a rebind.
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      // The flags are read and cleared together under the lock, so a change that arrives during
      // the pass sets fresh bits and gets its own pass.
      flags = dirtyFlags;
      dirtyFlags = 0;
    }
    ManagerSubmitPostFragment listener = mListener;
    MediaItem viewModel = mViewModel;
    // Handlers are rebound only when the listener bit was set and a listener exists. With a null
    // listener, the handlers from earlier binds stay on the views.
    if ((flags & 0x2L) != 0 && listener != null) {
      bindListeners(listener);
    }
    // The fields group is rebound on every pass, before the view-model check, so it updates even
    // when there is no view model.
    executeBindingsOn(fieldsGroup);
    // With no view model nothing below runs, and the views keep whatever state the last pass left
    // them in.
    if (viewModel == null) {
      return;
    }
    // Registering on each pass keeps the binding attached to the current view model's observables,
    // so a change in any of them reaches onFieldChange.
    updateRegistration(0, viewModel.mediaType());
    updateRegistration(1, viewModel.linkState());
    updateRegistration(2, viewModel.useCandidateImage());
    updateRegistration(3, viewModel.addMediaEnabled());
    updateRegistration(4, viewModel.documentsEnabled());
    updateRegistration(5, viewModel.sharingEnabled());
    updateRegistration(6, viewModel.importEnabled());
    int mediaType = viewModel.mediaType().get();
    int linkState = viewModel.linkState().get();
    // Any non-zero link state shows the link text; state 0 hides it.
    linkText.setVisibility(linkState != 0 ? View.VISIBLE : View.GONE);
    // The candidate image strip needs both link state 3 and useCandidateImage true; link state 3
    // with the flag false hides it.
    candidateContainer.setVisibility(linkState == 3 && viewModel.useCandidateImage().get() ? View.VISIBLE : View.GONE);
    mediaContainer.setVisibility(mediaType != 0 ? View.VISIBLE : View.GONE);
    // Adding images needs both link state 0 and addMediaEnabled true. A link in any other state
    // disables this button along with the video button.
    addImagesButton.setEnabled(viewModel.addMediaEnabled().get() && linkState == 0);
    addVideoButton.setEnabled(linkState == 0);
    addDocumentButton.setEnabled(viewModel.documentsEnabled().get());
    checkbox.setChecked(viewModel.sharingEnabled().get());
    // Upload progress comes from the fragment, so it is registered and shown only when a listener
    // exists.
    if (listener != null) {
      updateRegistration(7, listener.getUploadProgress());
      int progress = listener.getUploadProgress().get();
      uploadProgress.setProgress(progress);
      // The bar shows only for media type 2 with progress strictly between 0 and 100: a progress
      // of 40 shows it, while 0 and 100 hide it.
      uploadProgress.setVisibility(mediaType == 2 && 0 < progress && progress < 100 ? View.VISIBLE : View.GONE);
    }
  }

  private void bindListeners(ManagerSubmitPostFragment listener) {
    // The old watcher is removed first, so binding a second listener does not leave two watchers
    // that both report each title change.
    if (titleWatcher != null) {
      titleField.removeTextChangedListener(titleWatcher);
    }
    titleWatcher = new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onBeforeTextChanged(s, start, before, count);
      }

      @Override public void afterTextChanged(Editable s) {
      }
    };
    titleField.addTextChangedListener(titleWatcher);
    titleField.setOnFocusChangeListener(listener::onTitleFocusChanged);
    descriptionField.setOnFocusChangeListener(listener::onFieldFocusChanged);
    boldButton.setOnClickListener(v -> listener.toggleBold());
    italicButton.setOnClickListener(v -> listener.toggleItalic());
    underlineButton.setOnClickListener(v -> listener.toggleUnderline());
    previousButton.setOnClickListener(v -> listener.showPreviousImage());
    nextButton.setOnClickListener(v -> listener.showNextImage());
    addImagesButton.setOnClickListener(v -> listener.replaceVideo());
    addVideoButton.setOnClickListener(v -> listener.onRemoveMediaClick());
    cameraButton.setOnClickListener(v -> listener.showAddMediaMenu());
    addDocumentButton.setOnClickListener(v -> listener.launchDocumentPickerForMedia());
    // The handler reads mViewModel when it fires, not when it is bound. It writes into whichever
    // view model is current and does nothing when there is none.
    checkbox.setOnCheckedChangeListener((b, checked) -> {
      if (mViewModel != null) {
        mViewModel.sharingEnabled().set(checked);
      }
    });
  }
}
