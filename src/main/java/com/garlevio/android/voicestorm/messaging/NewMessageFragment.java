/*
 * Lets a manager look up members as they type, tick them in a list, and start one conversation
 * with all ticked members. Each text change sends a search, and the results list is refilled
 * without the signed-in user. Ticks are kept in an ordered id-to-name map that drives the row
 * check marks, the recipients line and the start button. Starting the conversation posts the ids,
 * stores the new id in the activity's NewMessageViewModel, flags the conversation list for reload,
 * opens the conversation and finishes the activity.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A manager picks the members to write to (found with GET users/mentions?q), then starts the
 * conversation (POST conversations {participantIds}), which opens in its own screen.
 */
public class NewMessageFragment extends HelperFragment implements TextWatcher {
  public static final String TAG = NewMessageFragment.class.getName();

  /**
   * Rows of the last search response; adapter positions index into this list.
   */
  private final List<DsApiTypeAheadResult> results = new ArrayList<>();
  /** Picked members: id to name, in picking order. */
  private final Map<Long, String> recipients = new LinkedHashMap<>();
  private TextView recipientsText;
  private TextView errorText;
  private Button startButton;
  private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

  public static NewMessageFragment newInstance() {
    return new NewMessageFragment();
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_new_message, container, false);
    recipientsText = root.findViewById(R.id.new_message_recipients);
    errorText = root.findViewById(R.id.new_message_error);
    startButton = root.findViewById(R.id.new_message_start);
    startButton.setOnClickListener(v -> startConversation());
    ((EditText) root.findViewById(R.id.new_message_query)).addTextChangedListener(this);
    adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
        // The position is read at click time, and clicks during a layout change with no adapter
        // position are ignored.
        row.setOnClickListener(v -> {
          int position = holder.getAdapterPosition();
          if (position != RecyclerView.NO_POSITION) toggle(results.get(position));
        });
        return holder;
      }

      @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DsApiTypeAheadResult user = results.get(position);
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(user.name);
        // The check mark comes from the recipients map, so ticks survive a new search that shows
        // the same member again.
        row.setChecked(recipients.containsKey(Long.parseLong(user.id)));
      }

      @Override public int getItemCount() {
        return results.size();
      }
    };
    RecyclerView list = root.findViewById(R.id.new_message_results);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setAdapter(adapter);
    return root;
  }

  private void toggle(DsApiTypeAheadResult user) {
    long id = Long.parseLong(user.id);
    // remove returns null only when the member was not ticked, so one tap adds a member and a
    // second tap on the same row removes it.
    if (recipients.remove(id) == null) {
      recipients.put(id, user.name);
    }
    // The joined names are kept in insertion order, e.g. "Ann, Bob", and this text later becomes
    // the conversation's title.
    recipientsText.setText(TextUtils.join(", ", recipients.values()));
    startButton.setEnabled(!recipients.isEmpty());
    // Every row is rebound because the check marks are read from the map.
    adapter.notifyDataSetChanged();
  }

  @Override public void afterTextChanged(Editable s) {
    String query = s.toString().trim();
    // An empty or blank query sends no request and leaves the previous results on screen.
    if (query.isEmpty()) return;
    VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<DsApiTypeAhead>() {
      @Override public DsApiResponse<DsApiTypeAhead> performRequest() {
        return ApiCall.get("users/mentions", DsApiTypeAhead.class).query("q", query).execute();
      }

      @Override protected void onSuccess() {
        // The response may arrive after the fragment is detached; then nothing is touched.
        if (!isAdded()) return;
        results.clear();
        long self = DsApiSession.getInstance().getUserId();
        for (DsApiTypeAheadResult user : getResponse().result.results) {
          // The signed-in member is left out so they can't pick themselves.
          if (Long.parseLong(user.id) != self) results.add(user);
        }
        adapter.notifyDataSetChanged();
      }

      @Override protected void onFailure() {
        showError(getResponse());
      }
    });
  }

  private void startConversation() {
    // Disabled first so a second tap can't post a second conversation; it is enabled again only on
    // failure.
    startButton.setEnabled(false);
    // The body is {"participantIds": [ids]}, in the order the members were ticked.
    Map<String, Object> body = Collections.singletonMap("participantIds", new ArrayList<>(recipients.keySet()));
    // Read on the main thread before the request, so the title matches the recipients that were
    // sent.
    CharSequence title = recipientsText.getText();
    VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<DsApiConversationSummary>() {
      @Override public DsApiResponse<DsApiConversationSummary> performRequest() {
        return ApiCall.post("conversations", body, DsApiConversationSummary.class).execute();
      }

      @Override protected void onSuccess() {
        if (!isAdded()) return;
        DsApiConversationSummary conversation = getResponse().result;
        // Scoped to the activity, so the post id set there goes along with the new conversation.
        NewMessageViewModel viewModel = ViewModelProviders.of(getHelperActivity()).get(NewMessageViewModel.class);
        viewModel.setConversationId(conversation.conversationId);
        // Makes the conversation list drop its cache and reload the next time it is shown.
        ConversationSummaryViewModel.conversationsChanged = true;
        ConversationMessageListActivity.openConversation(getHelperActivity(), title, viewModel.getConversationId(),
            conversation.getConversationType(), viewModel.getPostId());
        getHelperActivity().finish();
      }

      @Override protected void onFailure() {
        startButton.setEnabled(true);
        showError(getResponse());
      }
    });
  }

  private void showError(DsApiResponse<?> response) {
    // Skipped once the fragment is detached, because the views and context may be gone.
    if (!isAdded()) return;
    errorText.setVisibility(View.VISIBLE);
    errorText.setText(ErrorMessages.getErrorMessage(getContext(), null, response.error));
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
