package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Base for the fragment_share_post layout binding. Views are passed by position, and several
 * fields take an argument with a different name. Any edit to the parameter list means re-checking
 * every assignment below.
 */
public abstract class SharePostBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final DsTextView channelText;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final DsTextView counterText;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final DsButton postButton;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final FrameLayout videoFrame;

  @NonNull
  public final LinearLayout pollLayout;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout scheduleLayout;

  @NonNull
  public final LinearLayout visibilityLayout;

  @NonNull
  public final LinearLayout notifyLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final DsTextView footerText;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText subjectEditText;

  @NonNull
  public final View divider;

  @NonNull
  public final TwitterCharProgressView charProgress;

  @NonNull
  public final RelativeLayout editorLayout;

  @NonNull
  public final EditText urlEditText;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final LinearLayout mediaLayout;

  @NonNull
  public final DsTextView hintText;

  @Bindable
  protected ShareViewFragment shareFragment;

  /**
   * Position matters and names do not. titleText receives hintText, channelText receives
   * titleText, counterText receives titleText2, footerText receives textString and hintText
   * receives textString2.
   */
  protected SharePostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout attachmentLayout, LinearLayout editLayout, DsTextView hintText,
      RelativeLayout headerLayout, EditText messageEditText, ImageButton closeButton,
      LinearLayout closeLayout, DsTextView titleText, DsTextView subtitleText,
      RelativeLayout inputLayout, EditText titleEditText, ImageButton clearButton,
      LinearLayout subjectLayout, DsTextView titleText2, FrameLayout imageFrame,
      DsButton postButton, LinearLayout postLayout, FrameLayout videoFrame, LinearLayout pollLayout,
      LinearLayout pollOptionsLayout, LinearLayout tagsLayout, LinearLayout locationLayout,
      LinearLayout scheduleLayout, DsTextView subtitleText2, LinearLayout attachmentLayout2,
      LinearLayout editLayout2, LinearLayout footerLayout, DsTextView textString,
      LinearLayout progressLayout, DsTextView titleText3, ProgressBar progressBar,
      EditText subjectEditText, View divider, TwitterCharProgressView charProgress,
      RelativeLayout editorLayout, EditText urlEditText, ImageButton removeButton,
      LinearLayout mediaLayout, DsTextView textString2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = hintText;
    this.headerLayout = headerLayout;
    this.messageEditText = messageEditText;
    this.closeButton = closeButton;
    // Layouts are renamed on assignment: closeLayout becomes toolbarLayout, subjectLayout becomes
    // attachmentLayout, postLayout becomes linkLayout, attachmentLayout2 becomes visibilityLayout
    // and editLayout2 becomes notifyLayout.
    this.toolbarLayout = closeLayout;
    this.channelText = titleText;
    this.subtitleText = subtitleText;
    this.inputLayout = inputLayout;
    this.titleEditText = titleEditText;
    this.clearButton = clearButton;
    this.attachmentLayout = subjectLayout;
    this.counterText = titleText2;
    this.imageFrame = imageFrame;
    this.postButton = postButton;
    this.linkLayout = postLayout;
    this.videoFrame = videoFrame;
    this.pollLayout = pollLayout;
    this.optionsLayout = pollOptionsLayout;
    this.tagsLayout = tagsLayout;
    this.locationLayout = locationLayout;
    this.scheduleLayout = scheduleLayout;
    this.visibilityLayout = attachmentLayout2;
    this.notifyLayout = editLayout2;
    this.footerLayout = footerLayout;
    this.footerText = textString;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
    this.subjectEditText = subjectEditText;
    this.divider = divider;
    this.charProgress = charProgress;
    this.editorLayout = editorLayout;
    this.urlEditText = urlEditText;
    this.removeButton = removeButton;
    this.mediaLayout = mediaLayout;
    this.hintText = textString2;
  }

  /**
   * Subclasses decide how the fragment reaches the views. No field in this class backs
   * setPostingEnabled.
   */
  public abstract void setShareFragment(@Nullable ShareViewFragment shareFragment);

  public abstract void setPostingEnabled(@Nullable Boolean postingEnabled);

  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while fragment_share_post generates a binding of this type.
    return (SharePostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_post, root, attachToRoot, component);
  }
}
