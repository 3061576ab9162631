/*
 * Shows the user's bookmarked posts and lets a left swipe delete one. onCreateView inflates the
 * binding, may show a one-time save-post popup, starts the bookmark load and registers this
 * fragment as the view model's listener. The view model then calls back into onBookmarksFetched
 * and onBookmarkDeleted. Fetched bookmarks are stored in the view model, and a fresh
 * BookmarkAdapter reads them from there. A swipe records the bookmark in pendingDeletes and asks
 * the view model to delete it; the reply removes the row on success or redraws it on failure.
 * Tapping a row opens the full post.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.binding.BookmarkFragmentBinding;
import com.garlevio.android.voicestorm.binding.BookmarkItemBinding;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.android.voicestorm.util.SwipeDeleteCallback;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.session.AppInfoUtils;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.dsapi.v1.type.DsApiUserPostBookmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkFragment extends ProgressFragment implements
    SwipeDeleteCallback.SwipeDeleteListener, BookmarkViewModel.BookmarkViewModelListener,
    PopupDialogFragment.ButtonCallback {
  private BookmarkViewModel viewModel;
  /**
   * The adapter belongs to this fragment instance; showBookmarks replaces it on each fetch.
   */
  private BookmarkAdapter adapter;
  /**
   * Holds each swiped bookmark under its swipe position until the server replies.
   * onBookmarkDeleted removes the entry whether the delete succeeded or failed.
   */
  private final Map<Integer, DsApiUserBookmark> pendingDeletes = new HashMap<>();
  private BookmarkFragmentBinding binding;

  @Override
  public void onPositiveButtonClick() {
  }

  @Override
  public void onNegativeButtonClick() {
  }

  /**
   * On failure, handleApiErrors gets a retry callback named after fetchUserBookmarks. Only when it
   * returns false, meaning it did not handle the error itself, does the fragment show its own
   * default bookmark error.
   */
  @Override
  public void onBookmarksFetched(DsApiResponse<DsApiUserBookmarks> response) {
    if (ApiResponses.isSuccess(response)) {
      showBookmarks(response.result.bookmarks);
    } else if (!handleApiErrors(false, null, createCallback("fetchUserBookmarks"), response.error)) {
      showMessage(
          getResources().getString(R.string.bookmarks_error_default),
          false);
    }
  }

  /** The retry of a failed load (named by onBookmarksFetched's callback). */
  @CallbackKeep
  private void fetchUserBookmarks() {
    viewModel.loadBookmarks();
  }

  /**
   * setBookmarks must run before the adapter is built, because the BookmarkAdapter constructor
   * reads its list from the view model. For a null or empty list, the recycler is GONE and the
   * empty view is VISIBLE; for three bookmarks it is the other way round.
   */
  private void showBookmarks(List<DsApiUserBookmark> bookmarks) {
    binding.recyclerView
        .setVisibility(bookmarks != null && !bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    binding.emptyView
        .setVisibility(bookmarks == null || bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    viewModel.setBookmarks(bookmarks);
    showMessage(null, false);
    adapter = new BookmarkAdapter(getContext());
    binding.recyclerView.setAdapter(adapter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The binding is inflated without attaching to the container; its root is handed to
    // setContentView, and getRootView is what the method returns.
    binding = BookmarkFragmentBinding.inflate(inflater, container, false);
    setContentView(binding.getRoot());
    swipeRefreshLayout.setEnabled(false);
    // The save-post popup appears only when shouldShowOnce allows it for the "popup_id_save_post"
    // key. It offers a single close button, and this fragment is its callback.
    if (AppInfoUtils.shouldShowOnce(getContext(), "popup_id_save_post")) {
      PopupDialogFragment dialogFragment = PopupDialogFragment.newInstance(
          getString(R.string.popup_title),
          getString(R.string.popup_message),
          R.drawable.save_post_popup);
      dialogFragment.setPositiveText(
          getString(R.string.close_popup));
      dialogFragment.setCancelable(true);
      dialogFragment.setCallback(this);
      dialogFragment.show(getFragmentManager(), PopupDialogFragment.fragmentTag);
    }
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
        RecyclerView.VERTICAL, false));
    viewModel = ViewModelProviders.of(this).get(BookmarkViewModel.class);
    showMessage(getResources().getString(R.string.bookmarks_loading_message), true);
    // The load is started before the listener is set, so the fetch result reaches
    // onBookmarksFetched through the listener set on the next line.
    viewModel.loadBookmarks();
    viewModel.setListener(this);
    // The callback is built with ItemTouchHelper.LEFT and this fragment as its listener, so left
    // swipes on the recycler end up in onSwiped.
    SwipeDeleteCallback swipeDeleteCallback = new SwipeDeleteCallback(0,
        ItemTouchHelper.LEFT, this, getContext());
    swipeDeleteCallback
        .setDeleteLabel(getString(R.string.bookmark_delete));
    new ItemTouchHelper(swipeDeleteCallback).attachToRecyclerView(binding.recyclerView);
    return getRootView();
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir, int position) {
    // The swiped bookmark is kept by position; it is removed locally in onBookmarkDeleted, and
    // only after the server reports success.
    DsApiUserBookmark bookmark = viewModel.getBookmark(position);
    pendingDeletes.put(position, bookmark);
    // The position goes with the request so the reply can find the matching entry in
    // pendingDeletes.
    viewModel.deleteBookmark(position, DsApiSession.getInstance().getNetworkId(), bookmark);
  }

  @Override
  public void onBookmarkDeleted(int position, DsApiResponse<DsApiSuccess> response) {
    // The bookmark swiped at this position is located again, as the list may have changed. A
    // fragment recreated meanwhile has no adapter until its own fetch returns.
    DsApiUserBookmark bookmark = pendingDeletes.remove(position);
    // The index is taken before removeBookmark changes the view model's list. For example, a
    // bookmark swiped at position 2 may sit at 1 by now if an earlier row was removed;
    // notifyItemRemoved(1) then removes the right row.
    int current = adapter != null ? adapter.bookmarks.indexOf(bookmark) : -1;
    if (ApiResponses.isSuccess(response)) {
      viewModel.removeBookmark(bookmark);
      if (current >= 0) {
        adapter.notifyItemRemoved(current);
      }
      // Visibility is recomputed from the view model, so deleting the last bookmark hides the
      // recycler and shows the empty view.
      binding.recyclerView.setVisibility(!viewModel.isEmpty() ? View.VISIBLE : View.GONE);
      binding.emptyView.setVisibility(!viewModel.isEmpty() ? View.GONE : View.VISIBLE);
    } else {
      if (current >= 0) {
        // Rebinding the row brings the swiped item back into view, since the bookmark stays in the
        // list when the delete fails.
        adapter.notifyItemChanged(current);
      }
      handleApiErrors(true, null, null, response.error);
    }
  }

  /**
   * Displays the list it takes from the view model when it is constructed. It also registers
   * itself as its own ListAdapterListener, whose handlers do nothing.
   */
  private class BookmarkAdapter extends BaseListAdapter implements BaseListAdapter.ListAdapterListener {
    private List<DsApiUserBookmark> bookmarks = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public BookmarkAdapter(Context context) {
      inflater = LayoutInflater.from(context);
      // The list from the view model replaces the empty ArrayList set in the field initializer.
      bookmarks = viewModel.getBookmarks();
      this.context = context;
      setListAdapterListener(this);
    }

    @Override
    public int getItemCount() {
      return bookmarks.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);

      DsApiUserBookmark bookmark = bookmarks.get(position);
      // A null entry still counts toward getItemCount, but its holder is not bound.
      if (bookmark != null) {
        ((BookmarkViewHolder) holder).bind(bookmark);
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new BookmarkViewHolder(BookmarkItemBinding.inflate(inflater));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemsChanged() {
    }

    class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private BookmarkItemBinding binding;

      BookmarkViewHolder(BookmarkItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.binding.container.setOnClickListener(this);
      }

      /**
       * The post is stored as the container's tag so onClick can read its post id without keeping
       * a reference to the bookmark. The host name is derived from the permalink. Glide shows the
       * gray placeholder until the post image loads.
       */
      private void bind(DsApiUserBookmark bookmark) {
        binding.container.setTag(bookmark.post);
        binding.setBookmark(bookmark);
        ViewUtils.setTextOrHide(binding.hostText, Utilities.getHostName(bookmark.post.permaLink));
        binding.setTheme(VoiceStormApp.getAppTheme());
        Glide.with(context)
            .load(bookmark.post.postImageUrlBase)
            .apply(new RequestOptions().placeholder(R.drawable.bg_gray))
            .into(binding.imageView);
      }

      @Override
      public void onClick(View view) {
        // The tag set in bind is cast back to read the post id. The extras also name Bookmark as
        // the up target, so the post view can navigate back here.
        DsApiUserPostBookmark tag = (DsApiUserPostBookmark) view.getTag();
        BundleBuilder builder = BundleBuilder.create();
        builder.putString("com.garlevio.android.voicestorm.PostId", tag.postId);
        builder.putEnum("com.garlevio.android.voicestorm.HomeUpActivity",
            ActivityLauncher.NavigationTarget.Bookmark);
        Bundle args = builder.build();
        ActivityLauncher.launch(BookmarkFragment.this.getContext(),
            ActivityLauncher.NavigationTarget.ViewPostFull, args);
      }
    }
  }
}
