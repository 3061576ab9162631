/*
 * Keeps two cached, paged lists of the member's conversation summaries, one regular and one
 * archived, and reports every change to a single Listener. A first load fetches offset 0 and
 * caches the rows, later loads of the same list replay the cache, and loadMore appends the next
 * page at the current size. Search, mark read and archive go through the same run helper, and find
 * looks up the row they change in all three lists. Invalidating a list, or the static
 * conversationsChanged flag seen by onShown, makes the next load go to the server again.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The member's conversation summaries, regular and archived, each cached and paged
 * (GET conversations?archived&offset&count), plus search, mark read and archive.
 */
public class ConversationSummaryViewModel extends ViewModel {
  /**
   * The page size is also the test for more rows: a page of exactly 20 sets hasMore, and a shorter
   * one clears it.
   */
  static final int PAGE_SIZE = 20;
  /**
   * Gson needs a Type for the generic list, which the anonymous TypeToken subclass captures.
   */
  static final Type SUMMARY_LIST = new TypeToken<List<DsApiConversationSummary>>() {}.getType();
  /** Set when a message was sent or a conversation started, so the next show reloads. */
  static volatile boolean conversationsChanged;

  /**
   * Positions passed to these callbacks are indexes into the list the UI shows: the first index of
   * an appended page, or the row the caller passed in.
   */
  public interface Listener {
    void onConversationsLoaded(List<DsApiConversationSummary> summaries);

    void onArchivedConversationsLoaded(List<DsApiConversationSummary> summaries);

    void onMoreConversationsLoaded(List<DsApiConversationSummary> summaries, int position);

    void onMoreArchivedConversationsLoaded(List<DsApiConversationSummary> summaries, int position);

    void onSearchResultsLoaded(List<DsApiConversationSummary> summaries, String query);

    void onArchiveStateChanged(boolean archived, int position, DsApiConversationSummary conversation);

    void onConversationAdded(int position, DsApiConversationSummary conversation);

    void onConversationUpdated(int position, DsApiConversationSummary conversation);

    void onConversationReplaced(int position, DsApiConversationSummary conversation);

    void onError(DsApiResponse response, Runnable retry);

    void onReloadRequested();
  }

  /** One cached list: its rows, whether the server may have more, and whether a page is loading. */
  private static class Pages {
    /**
     * Null means the list is not loaded, and the next load fetches it from offset 0.
     */
    List<DsApiConversationSummary> items;
    boolean hasMore;
    /**
     * Set for the duration of one loadMore call, so a second request for the same page is refused.
     */
    boolean loading;
  }

  private final Pages regular = new Pages();
  private final Pages archived = new Pages();
  /** The last search's results (not cached as a list, but their rows can be marked and archived). */
  private final Pages searched = new Pages();
  /**
   * Callbacks are skipped while this is null, so results that arrive without a listener only
   * update the cache.
   */
  private Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * hasMore, loading and the searched rows are left as they are; a page already in flight is
   * dropped when it arrives.
   */
  public void invalidate() {
    regular.items = null;
    archived.items = null;
  }

  public void onShown() {
    // The flag is consumed before the reload request, so one change causes one reload.
    if (conversationsChanged) {
      conversationsChanged = false;
      invalidate();
      if (listener != null) listener.onReloadRequested();
    }
  }

  public void loadConversations() {
    load(false);
  }

  public void loadArchivedConversations() {
    load(true);
  }

  public boolean loadMoreConversations() {
    return loadMore(false);
  }

  public boolean loadMoreArchivedConversations() {
    return loadMore(true);
  }

  private void load(boolean archive) {
    Pages pages = archive ? archived : regular;
    // A cached list is delivered at once, with no request and no change to hasMore.
    if (pages.items != null) {
      deliverLoaded(archive, pages.items);
      return;
    }
    run(list(archive, 0), new Result<List<DsApiConversationSummary>>() {
      @Override public void onResult(List<DsApiConversationSummary> result) {
        // A second load sent before the first answer came gets that answer's rows (read or archived meanwhile).
        if (pages.items == null) {
          pages.items = new ArrayList<>(result);
          pages.hasMore = result.size() == PAGE_SIZE;
        }
        deliverLoaded(archive, pages.items);
      }
    }, () -> load(archive));
  }

  /**
   * Each delivery hands over a copy, so the listener can't change the cached rows that loadMore
   * appends to.
   */
  private void deliverLoaded(boolean archive, List<DsApiConversationSummary> items) {
    if (listener == null) return;
    if (archive) {
      listener.onArchivedConversationsLoaded(new ArrayList<>(items));
    } else {
      listener.onConversationsLoaded(new ArrayList<>(items));
    }
  }

  private boolean loadMore(boolean archive) {
    Pages pages = archive ? archived : regular;
    // Refused before the first load, after a short page, or while a page is loading; a false
    // return tells the caller that nothing was requested.
    if (pages.items == null || !pages.hasMore || pages.loading) {
      return false;
    }
    pages.loading = true;
    // The offset is the number of cached rows: with 40 rows loaded, the request asks for offset 40
    // and the new rows are reported at position 40.
    int position = pages.items.size();
    run(list(archive, position), new Result<List<DsApiConversationSummary>>() {
      @Override public void onResult(List<DsApiConversationSummary> result) {
        pages.loading = false;
        // Dropped when the list was invalidated meanwhile (it is fetched again from the start).
        if (pages.items == null) return;
        pages.items.addAll(result);
        pages.hasMore = result.size() == PAGE_SIZE;
        if (listener == null) return;
        if (archive) {
          listener.onMoreArchivedConversationsLoaded(result, position);
        } else {
          listener.onMoreConversationsLoaded(result, position);
        }
      }

      @Override public void onFailed() {
        // Clearing the flag lets the retry passed to onError pass the guard again.
        pages.loading = false;
      }
    }, () -> loadMore(archive));
    return true;
  }

  /**
   * Offset and count map straight onto the query, e.g. offset 20 with count 20 asks for the second
   * page.
   */
  private static ApiCall<List<DsApiConversationSummary>> list(boolean archive, int offset) {
    return new ApiCall<List<DsApiConversationSummary>>("GET", "conversations", SUMMARY_LIST)
        .query("archived", archive).query("offset", offset).query("count", PAGE_SIZE);
  }

  public void search(boolean archive, String query) {
    run(new ApiCall<List<DsApiConversationSummary>>("GET", "conversations/search", SUMMARY_LIST)
            .query("q", query).query("archived", archive),
        new Result<List<DsApiConversationSummary>>() {
          @Override public void onResult(List<DsApiConversationSummary> result) {
            // Only kept so that find can reach rows seen in search results; the regular and
            // archived caches are untouched.
            searched.items = new ArrayList<>(result);
            if (listener != null) listener.onSearchResultsLoaded(result, query);
          }
        }, () -> search(archive, query));
  }

  public void markRead(String conversationId, int position) {
    run(ApiCall.post("conversations/" + conversationId + "/read", null, DsApiSuccess.class),
        new Result<DsApiSuccess>() {
          @Override public void onResult(DsApiSuccess result) {
            // The summary is changed in place, so every list holding that same object shows it as
            // read; the position comes from the caller and is not looked up again.
            DsApiConversationSummary summary = find(conversationId);
            if (summary == null) return;
            summary.unreadMessageCount = 0;
            ChatRelayManager.getInstance().start();
            if (listener != null) listener.onConversationUpdated(position, summary);
          }
        }, () -> markRead(conversationId, position));
  }

  public void archive(String conversationId, int position) {
    setArchived(conversationId, position, true);
  }

  public void unarchive(String conversationId, int position) {
    setArchived(conversationId, position, false);
  }

  private void setArchived(String conversationId, int position, boolean archive) {
    run(ApiCall.post("conversations/" + conversationId + (archive ? "/archive" : "/unarchive"), null,
        DsApiSuccess.class), new Result<DsApiSuccess>() {
      @Override public void onResult(DsApiSuccess result) {
        DsApiConversationSummary summary = find(conversationId);
        // Archiving moves a row from regular to archived, and unarchiving moves it back.
        Pages from = archive ? regular : archived;
        Pages to = archive ? archived : regular;
        // When the row is in none of the lists, summary is null and no row is removed.
        if (from.items != null) from.items.remove(summary);
        // The other list is fetched again when next shown, in the server's order.
        to.items = null;
        if (listener != null && summary != null) listener.onArchiveStateChanged(archive, position, summary);
      }
    }, () -> setArchived(conversationId, position, archive));
  }

  private DsApiConversationSummary find(String conversationId) {
    // The first match wins, searched in the order regular, archived, searched.
    for (Pages pages : new Pages[] {regular, archived, searched}) {
      if (pages.items == null) continue;
      for (DsApiConversationSummary summary : pages.items) {
        if (conversationId.equals(summary.conversationId)) return summary;
      }
    }
    return null;
  }

  /**
   * The row of the conversation a message notification names (OpenConversation + ConversationId
   * in the launching intent), once; null when there is none or it isn't in the list.
   */
  public Integer getNotificationPosition(Intent intent) {
    // The OpenConversation extra is removed after the first call, so a later call with the same
    // intent returns null.
    if (intent == null || !intent.getBooleanExtra("com.garlevio.android.voicestorm.OpenConversation", false)) {
      return null;
    }
    String conversationId = intent.getStringExtra("com.garlevio.android.voicestorm.ConversationId");
    intent.removeExtra("com.garlevio.android.voicestorm.OpenConversation");
    // Only the regular list is searched, and only if it is already loaded; otherwise null is
    // returned.
    if (regular.items != null && conversationId != null) {
      for (int i = 0; i < regular.items.size(); i++) {
        if (conversationId.equals(regular.items.get(i).conversationId)) return i;
      }
    }
    return null;
  }

  /** The other participants' names, comma separated (the member's own name left out). */
  public static void appendParticipantNames(Context context, SpannableBuilder builder,
      List<DsApiConversationParticipant> participants) {
    if (participants == null) return;
    long self = DsApiSession.getInstance().getUserId();
    // The flag puts a separator before every name but the first: with participants self, A and B,
    // the text becomes "A, B".
    boolean first = true;
    for (DsApiConversationParticipant participant : participants) {
      if (participant.userId == self) continue;
      if (!first) builder.append(", ");
      builder.append(ApiResponses.getDisplayName(context, participant));
      first = false;
    }
  }

  /** What a call's result goes to, on the main thread. */
  abstract static class Result<T> {
    /**
     * Called only on success, with the response's result.
     */
    abstract void onResult(T result);

    /**
     * Does nothing by default; only loadMore overrides it, to clear its loading flag.
     */
    void onFailed() {
    }
  }

  /** Runs the call on the task executor; a failure goes to the listener's onError with retry. */
  <T> void run(ApiCall<T> call, Result<T> result, Runnable retry) {
    // performRequest runs on the task executor, and the success or failure callback then hands the
    // result on.
    VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<T>() {
      @Override public DsApiResponse<T> performRequest() {
        return call.execute();
      }

      @Override protected void onSuccess() {
        result.onResult(getResponse().result);
      }

      @Override protected void onFailure() {
        // The Result's own cleanup runs before the listener sees the error, so a retry started
        // from onError finds the state reset.
        result.onFailed();
        if (listener != null) listener.onError(getResponse(), retry);
      }
    });
  }
}
