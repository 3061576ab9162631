/*
 * Lets the member search posts by text and pick one. Search runs as an ApiCallback on the task
 * executor; on success it replaces `results` and refreshes the adapter, whose rows read `results`
 * by position. A picked post is cached in PostRepository before it reaches the listener. The
 * listener is a field and is not in the arguments, so only the instance built by newInstance
 * carries it.
 */
package com.garlevio.android.voicestorm.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overlay to find a post (GET posts/search) and pick it; the pick, or RESULT_CANCELED from the
 * close button, goes to the listener, which closes this screen.
 */
public class SearchPostFragment extends HelperFragment {
  public static final String TAG = SearchPostFragment.class.getName();
  /**
   * The argument key is built from TAG, which is the class's full name.
   */
  private static final String HIDES_IMAGE = TAG + ".HidesImageAttachment";

  public interface SearchPostListener {
    void onChoosePost(int resultCode, DsApiPost post);
  }

  private SearchPostListener listener;
  /**
   * Shared by the adapter and the search callback, and replaced as a whole on each successful
   * search.
   */
  private final List<DsApiPost> results = new ArrayList<>();
  private TextView statusText;
  private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

  public static SearchPostFragment newInstance(SearchPostListener listener) {
    return newInstance(false, listener);
  }

  /** hidesImageAttachment: the rows show no post images. */
  public static SearchPostFragment newInstance(boolean hidesImageAttachment, SearchPostListener listener) {
    SearchPostFragment fragment = new SearchPostFragment();
    Bundle args = new Bundle();
    args.putBoolean(HIDES_IMAGE, hidesImageAttachment);
    fragment.setArguments(args);
    fragment.listener = listener;
    return fragment;
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_search_post, container, false);
    boolean hidesImages = getArgumentsBundle().getBoolean(HIDES_IMAGE);
    EditText query = root.findViewById(R.id.search_post_query);
    statusText = root.findViewById(R.id.search_post_status);
    // Closing reports RESULT_CANCELED with no post.
    root.findViewById(R.id.search_post_close).setOnClickListener(v -> choose(Activity.RESULT_CANCELED, null));
    // Only the keyboard's search action runs a search and consumes the event; other actions return
    // false and keep their default handling.
    query.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        search(v.getText().toString().trim());
        return true;
      }
      return false;
    });

    adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_post, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
        // The click listener is set once per holder and reads the position when clicked, so a
        // recycled holder picks the post it currently shows.
        row.setOnClickListener(v -> choose(Activity.RESULT_OK, results.get(holder.getAdapterPosition())));
        return holder;
      }

      @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DsApiPost post = results.get(position);
        ((TextView) holder.itemView.findViewById(R.id.search_post_title)).setText(post.title);
        ImageView image = holder.itemView.findViewById(R.id.search_post_image);
        // The image is asked for at the width of the row's image view. When images are hidden or
        // the post has none, info is null and the view is GONE, so a recycled row never keeps an
        // old picture visible.
        DsApiImageInfo info = hidesImages ? null : ApiResponses.getImage(post, image.getLayoutParams().width);
        image.setVisibility(info == null ? View.GONE : View.VISIBLE);
        if (info != null) {
          Glide.with(image).load(info.url).into(image);
        }
      }

      @Override public int getItemCount() {
        return results.size();
      }
    };
    RecyclerView list = root.findViewById(R.id.search_post_results);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setAdapter(adapter);
    return root;
  }

  private void search(String query) {
    // An empty query, including one that was only spaces before trimming, sends no request and
    // leaves the status as it was.
    if (TextUtils.isEmpty(query)) return;
    statusText.setVisibility(View.VISIBLE);
    statusText.setText(getString(R.string.feed_progress_searching, query));
    VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<DsApiSearch>() {
      @Override public DsApiResponse<DsApiSearch> performRequest() {
        return ApiCall.get("posts/search", DsApiSearch.class).query("q", query).execute();
      }

      @Override protected void onSuccess() {
        // The reply can arrive after the fragment has left its activity, when getString would
        // throw, so it is dropped then.
        if (!isAdded()) return;
        results.clear();
        // A missing result list counts as no results.
        if (getResponse().result.results != null) results.addAll(getResponse().result.results);
        adapter.notifyDataSetChanged();
        // The status shows only when nothing was found. Its text is set to the no-result message
        // either way, replacing the searching message.
        statusText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        statusText.setText(getString(R.string.search_post_no_result, query));
      }

      @Override protected void onFailure() {
        if (!isAdded()) return;
        // A failure replaces the searching message with the error and keeps the rows from the
        // previous search.
        statusText.setText(ErrorMessages.getErrorMessage(getContext(), null, getResponse().error));
      }
    });
  }

  private void choose(int resultCode, DsApiPost post) {
    // Only a real pick is cached; a cancel has no post.
    if (post != null) {
      PostRepository.cachePosts(Collections.singletonList(post));
    }
    if (listener != null) {
      listener.onChoosePost(resultCode, post);
    }
  }
}
