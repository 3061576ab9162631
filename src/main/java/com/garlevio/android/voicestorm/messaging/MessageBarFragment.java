/*
 * Provides a message input bar with a text field, a send button and a button that attaches a post.
 * The layout binds to the public observable fields through binding.setFragment(this). The attached
 * post is kept only as the tag of attachButton. Sending needs a listener that allows it, plus
 * either an attached post or non-blank text. Posts are picked in a SearchPostFragment pushed on
 * the activity's back stack, which reports back to onChoosePost. A post chosen in advance comes
 * from NewMessageViewModel or from the fragment arguments.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.MessageBarBinding;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class MessageBarFragment extends HelperFragment implements SearchPostFragment.SearchPostListener,
    TextView.OnEditorActionListener, TextWatcher {
  @SuppressWarnings("unused") public static final String TAG = MessageBarFragment.class.getName();

  private MessageBarListener listener;
  private MessageBarBinding binding;

  /**
   * sendEnabled follows canSend through updateSendState. setSendEnabled overrides both sendEnabled
   * and barEnabled.
   */
  public ObservableBoolean sendEnabled = new ObservableBoolean(false);
  public ObservableBoolean barEnabled = new ObservableBoolean(true);
  public ObservableBoolean inputEnabled = new ObservableBoolean(true);
  public ObservableInt visibilityMode = new ObservableInt(0);

  public static MessageBarFragment newInstance() {
    return new MessageBarFragment();
  }

  /**
   * The post id is stored under the same key that onViewCreated reads back.
   */
  public static MessageBarFragment newInstanceForPost(String postId) {
    MessageBarFragment barFragment = new MessageBarFragment();
    Bundle args = new Bundle();
    args.putString("com.garlevio.android.voicestorm.PostId", postId);
    barFragment.setArguments(args);
    return barFragment;
  }

  /**
   * Clearing the tag removes the post from canSend's check. The listener is told null, and the
   * send state is then recomputed.
   */
  private void onClearPost(View view) {
    binding.attachButton.setTag(null);
    if (listener != null) listener.onPostSelected(null);
    ViewUtils.animateLayoutChange((ViewGroup) binding.getRoot());
    binding.attachedPostLayout.setVisibility(View.GONE);
    updateSendState();
  }

  @Override
  public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Giving the layout this fragment lets its expressions read the observable fields and call the
    // click handlers.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_bar, container, false);
    binding.setFragment(this);
    binding.sendButton.setTextColor(ViewUtils.createColorStateList(getContext(), VoiceStormApp
        .getPrimaryColor().intValue()));
    binding.attachButton.setImageTintList(ViewUtils.createColorStateList(getContext(), VoiceStormApp
        .getPrimaryColor()));
    // The keyboard's send action and every text change both go through this fragment.
    binding.messageInput.setOnEditorActionListener(this);
    binding.messageInput.addTextChangedListener(this);
    return binding.getRoot();
  }

  /**
   * The view model is taken from the activity, so it is the same instance NewMessageActivity
   * filled in when hosted there. Its post id takes precedence over the argument.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    String postId = ViewModelProviders
        .of(getHelperActivity())
        .get(NewMessageViewModel.class)
        .getPostId();

    if (TextUtils.isEmpty(postId) && getArguments() != null) {
      postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
    }

    if (!TextUtils.isEmpty(postId)) {
      // A post missing from the repository is reported as canceled, so nothing is attached.
      DsApiPost post = PostRepository.getPost(postId);
      onChoosePost(post != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, post);
    }
  }

  @Override @CallbackKeep public void onChoosePost(int resultCode, DsApiPost post) {
    // Closes the search screen (added to the activity's back stack) in case it is open when a post is chosen.
    Fragment fragment = getHelperActivity().getSupportFragmentManager().findFragmentByTag(SearchPostFragment.TAG);
    if (fragment != null) {
      getHelperActivity().getSupportFragmentManager().popBackStack(SearchPostFragment.TAG,
          FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    if (resultCode == Activity.RESULT_OK && post != null) {
      ViewUtils.animateLayoutChange((ViewGroup) binding.getRoot());

      binding.attachedPostLayout.setVisibility(View.VISIBLE);
      binding.attachedPostTitle.setText(post.title);
      // The tag is the only record of the attached post. canSend checks it, and onClearPost resets
      // it.
      binding.attachButton.setTag(post);
      if (listener != null) listener.onPostSelected(post);
      updateSendState();

      // The clear button gets its click handler only once a post has been attached.
      binding.clearPostButton.setOnClickListener(v -> onClearPost(v));
    }
  }

  public void updateSendState() {
    sendEnabled.set(canSend());
  }

  /**
   * The search screen is added over the container with its tag also used as the back-stack name.
   * onChoosePost can then pop it by that name.
   */
  public void onAttachClick(View view) {
    getHelperActivity().getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit, R.anim.slide_down_enter, R.anim.slide_down_exit)
        .add(R.id.container, SearchPostFragment.newInstance(this), SearchPostFragment.TAG)
        .addToBackStack(SearchPostFragment.TAG)
        .commit();
  }

  /**
   * canSend already requires a listener, so the call cannot hit a null listener.
   */
  public void onSendClick(View view) {
    if (canSend()) {
      listener.onMessageSubmitted(binding.messageInput.getText()
          .toString());
    }
  }

  private boolean hasText() {
    Editable editable = binding.messageInput.getText();
    // Whitespace-only text counts as empty, for example three spaces give a trimmed length of 0.
    return editable != null && TextUtils.getTrimmedLength(editable) > 0;
  }

  public boolean canSend() {
    return listener != null && listener.canSubmit() && (binding.attachButton.getTag() instanceof DsApiPost || hasText());
  }

  /**
   * Does nothing before the view exists. performClick runs onClearPost only when a post was
   * attached earlier, because that is when the click handler is set.
   */
  public void clearInput() {
    if (binding != null) {
      binding.messageInput.setText(null);
      binding.clearPostButton.performClick();
    }
  }

  public void setListener(MessageBarListener listener) {
    this.listener = listener;
  }

  /**
   * The next text change calls updateSendState, which replaces sendEnabled with canSend() again
   * but leaves barEnabled alone.
   */
  public void setSendEnabled(boolean enabled) {
    sendEnabled.set(enabled);
    barEnabled.set(enabled);
  }

  public void setInputEnabled(boolean enabled) {
    inputEnabled.set(enabled);
  }

  /**
   * The keyboard's send action goes through the same canSend check as the button, and the action
   * is consumed.
   */
  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      onSendClick(v);
      return true;
    }
    return false;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
// Not implemented
  }

  /**
   * Recomputes the send state on every edit.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    updateSendState();
  }

  @Override public void afterTextChanged(Editable s) {
// Not implemented
  }

  /**
   * Implemented by the host: it receives post changes, decides through canSubmit whether sending
   * is allowed, and takes the submitted text.
   */
  interface MessageBarListener {

    void onPostSelected(@Nullable DsApiPost post);

    boolean canSubmit();

    void onMessageSubmitted(@NonNull String messageText);
  }
}
