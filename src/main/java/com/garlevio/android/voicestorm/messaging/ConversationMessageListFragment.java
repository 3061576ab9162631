/*
 * Loads one conversation's summary, or creates the conversation when no id was passed, then pages
 * in its messages and posts new ones from the child message bar. Every server call goes through
 * run, which executes it on the app's task executor and acts on the answer only while the view
 * still exists. A failure clears the loading and sending flags and shows the server's error. The
 * message list, the participant map and the hasOlder, loading and sending flags are shared by the
 * loaders, the send path and MessageAdapter, which requests the next older page when the top row
 * is bound.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.ConversationMessageListBase;
import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of one conversation, oldest at the top; older pages load when the top is reached.
 * Sending goes through the embedded MessageBarFragment. Server calls: GET conversations/{id},
 * POST conversations (the manager conversation when there is no id yet), GET and POST
 * conversations/{id}/messages, POST conversations/{id}/read.
 */
public class ConversationMessageListFragment extends HelperFragment implements MessageBarFragment.MessageBarListener {
  public static final String TAG = ConversationMessageListFragment.class.getName();
  /**
   * Used both as the request count and as the test for more pages: a full page of 25 means older
   * messages may remain.
   */
  static final int PAGE_SIZE = 25;
  /**
   * Gson needs the full generic type to read the JSON array into a List of messages; a plain Class
   * would lose the element type.
   */
  private static final Type MESSAGE_LIST = new TypeToken<List<DsApiConversationMessage>>() {}.getType();

  ConversationMessageListBase binding;
  MessageBarFragment messageBar;
  String conversationId;
  DsApiConversationSummary conversation;
  /** Oldest first. */
  final List<DsApiConversationMessage> messages = new ArrayList<>();
  /**
   * Keyed by user id so each row can look up its sender; filled from the conversation summary.
   */
  final Map<Long, DsApiConversationParticipant> participants = new HashMap<>();
  /**
   * hasOlder is true when the last page was full; loading stops a second page fetch while one is
   * running; sending blocks a second send until the answer comes back.
   */
  boolean hasOlder;
  boolean loading;
  boolean sending;
  DsApiPost attachedPost;
  private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

  public static ConversationMessageListFragment newInstance(Bundle extras) {
    ConversationMessageListFragment fragment = new ConversationMessageListFragment();
    fragment.setArguments(extras);
    return fragment;
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_message_list, container, false);
    binding.setFragment(this);
    // Null means the conversation has no id yet; loadConversation then fills it in from the
    // server's summary.
    conversationId = getArgumentsBundle().getString(ConversationMessageListActivity.EXTRA_CONVERSATION_ID);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    // Stacking from the end keeps a short list against the bottom, next to the message bar.
    layoutManager.setStackFromEnd(true);
    binding.recyclerView.setLayoutManager(layoutManager);
    adapter = new MessageAdapter();
    binding.recyclerView.setAdapter(adapter);

    // After re-creation the child fragment manager restores the bar, so a new bar is added only
    // the first time; commitNow attaches it at once, before setListener and the calls that follow.
    messageBar = (MessageBarFragment) getChildFragmentManager().findFragmentById(R.id.message_bar_container);
    if (messageBar == null) {
      String postId = getArgumentsBundle().getString(ConversationMessageListActivity.EXTRA_POST_ID);
      messageBar = postId != null ? MessageBarFragment.newInstanceForPost(postId) : MessageBarFragment.newInstance();
      getChildFragmentManager().beginTransaction().add(R.id.message_bar_container, messageBar).commitNow();
    }
    // Set on every view creation, for a restored bar as well as a new one.
    messageBar.setListener(this);
    loadConversation();
    return binding.getRoot();
  }

  void loadConversation() {
    DsApiEnums.ConversationTypeEnum type = (DsApiEnums.ConversationTypeEnum) getArgumentsBundle()
        .getSerializable(ConversationMessageListActivity.EXTRA_CONVERSATION_TYPE);
    ApiCall<DsApiConversationSummary> call;
    if (conversationId != null) {
      call = ApiCall.get("conversations/" + conversationId, DsApiConversationSummary.class);
    } else {
      Map<String, Object> body = new HashMap<>();
      body.put("conversationType", type);
      call = ApiCall.post("conversations", body, DsApiConversationSummary.class);
    }
    run(call, result -> {
      conversation = result;
      // With no id passed in, the POST's returned summary supplies the id that every later call
      // uses.
      conversationId = result.conversationId;
      for (DsApiConversationParticipant participant : result.participants) {
        participants.put(participant.userId, participant);
      }
      // canSubmit depends on conversation being set, so the bar is asked to check its send state
      // again now.
      messageBar.updateSendState();
      loadMessages();
    });
  }

  /** The next older page; the first call loads the newest. */
  void loadMessages() {
    loading = true;
    // The top spinner shows only while an older page loads, not during the first load.
    binding.upperMessageLoadingBar.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
    run(new ApiCall<List<DsApiConversationMessage>>("GET", "conversations/" + conversationId + "/messages", MESSAGE_LIST)
        .query("offset", messages.size()).query("count", PAGE_SIZE), result -> {
      loading = false;
      binding.upperMessageLoadingBar.setVisibility(View.GONE);
      boolean first = messages.isEmpty();
      // A short page, for example 12 of 25, means the start has been reached, and no more loads
      // are started.
      hasOlder = result.size() == PAGE_SIZE;
      // The server sends newest first.
      List<DsApiConversationMessage> page = new ArrayList<>(result);
      Collections.reverse(page);
      // The reversed page goes in front to keep the list oldest first, and the range notification
      // keeps the rows already shown in place.
      messages.addAll(0, page);
      adapter.notifyItemRangeInserted(0, page.size());
      // Only the first page scrolls to the newest message and marks the conversation read.
      if (first) {
        binding.recyclerView.scrollToPosition(messages.size() - 1);
        markRead();
      }
    });
  }

  private void markRead() {
    run(ApiCall.post("conversations/" + conversationId + "/read", null, DsApiSuccess.class), result -> {
      ConversationSummaryViewModel.conversationsChanged = true;
      ChatRelayManager.getInstance().start();
    });
  }

  @Override public void onPostSelected(@Nullable DsApiPost post) {
    attachedPost = post;
  }

  @Override public boolean canSubmit() {
    // Sending stays off until the conversation has loaded, because its id may not exist yet, and
    // while a message is on its way.
    return conversation != null && !sending;
  }

  @Override public void onMessageSubmitted(@NonNull String messageText) {
    sending = true;
    messageBar.setSendEnabled(false);
    Map<String, Object> body = new HashMap<>();
    body.put("messageText", messageText.trim());
    // postId is sent as null when no post is attached.
    body.put("postId", attachedPost != null ? attachedPost.postId : null);
    run(ApiCall.post("conversations/" + conversationId + "/messages", body, DsApiConversationMessage.class), result -> {
      sending = false;
      messageBar.setSendEnabled(true);
      messageBar.clearInput();
      // The sent message is the newest, so it goes at the end and the list scrolls to it.
      messages.add(result);
      adapter.notifyItemInserted(messages.size() - 1);
      binding.recyclerView.scrollToPosition(messages.size() - 1);
      ConversationSummaryViewModel.conversationsChanged = true;
    });
  }

  private interface Done<T> {
    void onResult(T result);
  }

  /** Runs the call off the main thread; a failure shows in the warning text and re-enables sending. */
  private <T> void run(ApiCall<T> call, Done<T> done) {
    VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<T>() {
      @Override public DsApiResponse<T> performRequest() {
        return call.execute();
      }

      @Override protected void onSuccess() {
        // The answer can arrive after the view is gone (binding is set to null in onDestroyView)
        // or after the fragment is detached; it is dropped then.
        if (binding == null || !isAdded()) return;
        binding.warningText.setVisibility(View.GONE);
        done.onResult(getResponse().result);
      }

      @Override protected void onFailure() {
        if (binding == null || !isAdded()) return;
        // Clearing both flags lets the user retry: the next top-row bind can load again, and the
        // bar can send again.
        loading = false;
        sending = false;
        binding.upperMessageLoadingBar.setVisibility(View.GONE);
        messageBar.setSendEnabled(true);
        messageBar.updateSendState();
        binding.warningText.setVisibility(View.VISIBLE);
        binding.warningText.setText(ErrorMessages.getErrorMessage(getContext(), null, getResponse().error));
      }
    });
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int OWN = 1;

    @Override public int getItemViewType(int position) {
      // Messages from the session's own user get the own layout, which has the user name hidden.
      return messages.get(position).userId == DsApiSession.getInstance().getUserId() ? OWN : 0;
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      MessageView view = (MessageView) LayoutInflater.from(parent.getContext())
          .inflate(viewType == OWN ? R.layout.item_message_own : R.layout.item_message, parent, false);
      view.hideUserName(viewType == OWN);
      return new RecyclerView.ViewHolder(view) {};
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (position == 0 && hasOlder && !loading) {
        // Posted, so the fetch and its insert don't run inside the layout pass that is binding
        // this row.
        binding.recyclerView.post(ConversationMessageListFragment.this::loadMessages);
      }
      DsApiConversationMessage message = messages.get(position);
      MessageView view = (MessageView) holder.itemView;
      // Recomputed on every bind from the list's current width: a list 1080 px wide gives rows at
      // most 810 px wide.
      view.setMaxWidth(binding.recyclerView.getWidth() * 3 / 4);
      // A sender who is missing from the map is passed as null.
      view.bind(message, participants.get(message.userId));
    }

    @Override public int getItemCount() {
      return messages.size();
    }
  }
}
