/*
 * Loads and deletes the member's bookmarks on the app task executor, and hands each response to
 * the listener on the main thread. It also holds a local list that callers fill with setBookmarks
 * and shrink with removeBookmark. A delete does not touch that list; the caller removes the item
 * after the response.
 */
package com.garlevio.android.voicestorm.bookmark;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;

import java.util.ArrayList;
import java.util.List;

/** The member's saved posts: loads them and deletes one, answering the listener on the main thread. */
public class BookmarkViewModel extends ViewModel {
  public interface BookmarkViewModelListener {
    void onBookmarksFetched(DsApiResponse<DsApiUserBookmarks> response);

    void onBookmarkDeleted(int position, DsApiResponse<DsApiSuccess> response);
  }

  private BookmarkViewModelListener listener;
  private List<DsApiUserBookmark> bookmarks = new ArrayList<>();

  public void setListener(BookmarkViewModelListener listener) {
    this.listener = listener;
  }

  /** GET users/{userId}/bookmarks. */
  public void loadBookmarks() {
    // The user id is read on the calling thread before the task is queued, so the request uses the
    // session as it was at call time.
    long userId = DsApiSession.getInstance().getUserId();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      DsApiResponse<DsApiUserBookmarks> response =
          ApiCall.get("users/" + userId + "/bookmarks", DsApiUserBookmarks.class).execute();
      MainThreadExecutor.getInstance().execute(() -> {
        // The listener is read when the result arrives on the main thread; if it has been set to
        // null by then, the response is dropped.
        if (listener != null) listener.onBookmarksFetched(response);
      });
    });
  }

  /** DELETE users/{userId}/bookmarks/{postId} in the member's network. */
  public void deleteBookmark(int position, long networkId, DsApiUserBookmark bookmark) {
    long userId = DsApiSession.getInstance().getUserId();
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> {
      // For user 42 deleting post 7 in network 3, the path is users/42/bookmarks/7 with
      // networkId=3 as a query parameter. position is only passed back to the listener.
      DsApiResponse<DsApiSuccess> response = ApiCall.delete("users/" + userId + "/bookmarks/" + bookmark.post.postId,
          DsApiSuccess.class).query("networkId", networkId).execute();
      MainThreadExecutor.getInstance().execute(() -> {
        if (listener != null) listener.onBookmarkDeleted(position, response);
      });
    });
  }

  public void setBookmarks(List<DsApiUserBookmark> bookmarks) {
    // The list is copied, so later changes to the caller's list do not reach it; null gives an
    // empty list.
    this.bookmarks = bookmarks != null ? new ArrayList<>(bookmarks) : new ArrayList<>();
  }

  public List<DsApiUserBookmark> getBookmarks() {
    // Returns the held list itself, so changes made through it change this model's state.
    return bookmarks;
  }

  public DsApiUserBookmark getBookmark(int position) {
    // Throws IndexOutOfBoundsException for a position outside the list.
    return bookmarks.get(position);
  }

  public void removeBookmark(DsApiUserBookmark bookmark) {
    // Removes the first element equal to bookmark; a bookmark not in the list leaves it unchanged.
    bookmarks.remove(bookmark);
  }

  public boolean isEmpty() {
    return bookmarks.isEmpty();
  }
}
