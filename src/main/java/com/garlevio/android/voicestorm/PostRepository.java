package com.garlevio.android.voicestorm;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.graphics.ColorUtils;

import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.android.voicestorm.messaging.ChatRelayManager;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationSummary;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The app's in-memory cache and event hub, all static: posts by id (each with an observable its
 * screens watch), the feed's categories and posts, the search, notifications and the unread count,
 * custom links, newsletters, broadcasts, divisions and directory picks, and dirty flags the lists
 * read. Listeners are called on the main thread; the state may be written from any thread.
 */
public final class PostRepository {
  /** The feed screen's events (responses of jobs it started, notifications, data resets). */
  public interface Listener {
    void onApiResponse(DsApiResponse resp, int requestId, Object requestData);

    void onResponse(DsApiResponse resp);

    void onMapResponse(Map<String, String> resp, int mapId);

    void onNotificationsLoaded(List<DsApiUserNotification> notifications, DsApiCursors cursors, int requestId);

    void onNotificationUpdated(DsApiUserNotification notification, int requestId, Bundle extras);

    void onNotificationReceived(UnhandledNotification unhandled, int source);

    void onDataUpdated();

    void onDataCleared();
  }

  /** The notification badge and notification actions (the tab host). */
  public interface NotificationListener {
    void updateNotificationBadge(UnreadCount unreadCount, int retryCount);

    void onNotificationAction(DsApiUserNotification notification, int responseId, Bundle resultData);

    void onMessagesResponse(DsApiResponse response, int responseId, Object data);

    void onNotificationsLoaded(List<DsApiUserNotification> notifications, DsApiCursors cursors, int responseId);
  }

  public static class UnreadCount {
    public int count;

    UnreadCount(int count) {
      this.count = count;
    }
  }

  /** A notification that arrived and has not been opened yet. */
  public static class UnhandledNotification {
    public DsApiUserNotification notification;
  }

  /** Events of one post; each screen implements the ones it needs. */
  public interface PostObserver {
    default void onPostLoaded(DsApiPost post) {
    }

    default void onPostChanged(DsApiPost post) {
    }

    default void onPostRemoved(DsApiPost post) {
    }

    default void onPostDetached() {
    }

    default void onPostsInvalidated() {
    }

    default void onApiCallbackError(DsApiResponse response, int messageType, Object data) {
    }

    default void onRequestCompleted(DsApiResponse response, int messageType, Object data) {
    }

    default void onPostRefreshed(DsApiPost post, int messageType, Object... data) {
    }

    default void onLiveStreamStateChanged(DsApiPost post, DsApiEnums.LiveStreamStateEnum state) {
    }

    default void onSurveyResultsUpdated(DsApiPost post, DsApiSurveyResults results) {
    }
  }

  /** Events of one discussion (comments of a post). */
  public interface DiscussionObserver {
    default void onFetchError(DsApiResponse response, int requestId) {
    }

    default void onCommentsLoaded(String discussionKey, Long postId, int addedCount, List<DsApiDiscussionComment> comments) {
    }

    default void onDiscussionLoaded() {
    }

    default void onDiscussionChanged() {
    }

    default void onDiscussionLoadFailed() {
    }
  }

  /** Observers registered once each; notified on the main thread. */
  public static class Observers<T> {
    private final List<T> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(T observer) {
      if (!observers.contains(observer)) {
        observers.add(observer);
      }
    }

    public void unregisterObserver(T observer) {
      observers.remove(observer);
    }

    public boolean isRegistered(T observer) {
      return observers.contains(observer);
    }

    public void notifyObservers(Consumer<T> event) {
      MainThreadExecutor.getInstance().execute(() -> {
        for (T o : observers) {
          event.accept(o);
        }
      });
    }
  }

  public static class PostObservable extends Observers<PostObserver> {
  }

  public static class DiscussionObservable extends Observers<DiscussionObserver> {
  }

  private static final long FEED_MAX_AGE_MS = 5 * 60 * 1000;

  private static final Map<String, DsApiPost> posts = new HashMap<>();
  private static final Map<String, PostObservable> postObservables = new HashMap<>();
  private static final Map<String, DiscussionObservable> discussionObservables = new HashMap<>();
  private static final Map<String, DsApiCursors> cursors = new HashMap<>();
  private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
  private static final List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<>();

  private static List<DsApiCategory> categories;
  private static long selectedCategoryId;
  private static boolean categorySubscriptionEnabled;
  private static boolean subscriptionsChanged;
  private static final List<DsApiPost> feedPosts = new ArrayList<>();
  private static long feedLoadedAt;
  private static boolean forceRefresh;
  private static String streamRefName;
  private static final List<DsApiPost> promotedPosts = new ArrayList<>();
  private static boolean promotedPostsDisabled;
  private static boolean homeTabEnabled;
  private static final Map<DsApiEnums.DedicatedAreaEnum, String> dedicatedAreaIds = new EnumMap<>(DsApiEnums.DedicatedAreaEnum.class);
  private static final List<DsApiCustomLink> customLinks = new ArrayList<>();
  private static final Map<String, Map<Long, CustomPage>> customPages = new HashMap<>();

  private static String searchQuery;
  private static final List<DsApiPost> searchPosts = new ArrayList<>();

  private static UnhandledNotification unhandledNotification;
  private static boolean notificationRefreshPending;
  private static int unreadNotificationCount;
  private static List<DsApiUserNotification> notifications = new ArrayList<>();
  private static NotificationTaskFragment.PreferencesResult notificationPreferences;

  private static final Map<String, DsApiNewsletter> newsletters = new HashMap<>();
  private static List<DsApiBroadcastInfo> broadcasts;
  private static final Map<Long, DsApiBroadcastDetails> broadcastDetails = new HashMap<>();
  private static final Map<String, DsApiDivision> divisions = new LinkedHashMap<>();
  private static final Map<String, DsApiTypeAheadResult> typeAheadResults = new HashMap<>();

  private static boolean shareCompleted;
  private static boolean scheduledPostsChanged;
  private static boolean postsChanged;
  private static String sessionToken;
  private static List<Contact> contacts = new ArrayList<>();

  private PostRepository() {
  }

  // Posts

  public static synchronized DsApiPost getPost(String postId) {
    return postId == null ? null : posts.get(postId);
  }

  /** The cached post, else the first copy of it in the feed, search, promoted or broadcast lists. */
  public static synchronized DsApiPost loadPost(String postId) {
    DsApiPost post = getPost(postId);
    if (post == null && postId != null) {
      List<DsApiPost> all = new ArrayList<>(feedPosts);
      all.addAll(searchPosts);
      all.addAll(promotedPosts);
      for (DsApiBroadcastDetails details : broadcastDetails.values()) {
        if (details.posts != null) {
          all.addAll(details.posts);
        }
      }
      for (DsApiPost p : all) {
        if (postId.equals(p.postId)) {
          posts.put(postId, p);
          return p;
        }
      }
    }
    return post;
  }

  /** Stores (or replaces) the posts and tells each post's observers it was loaded. */
  public static void cachePosts(List<DsApiPost> list) {
    if (list == null) {
      return;
    }
    synchronized (PostRepository.class) {
      for (DsApiPost p : list) {
        if (p.postId != null) {
          posts.put(p.postId, p);
        }
      }
    }
    for (DsApiPost p : list) {
      getPostObservable(p.postId).notifyObservers(o -> {
        o.onPostLoaded(p);
        o.onPostChanged(p);
      });
    }
  }

  public static synchronized PostObservable getPostObservable(String postId) {
    PostObservable o = postObservables.get(postId);
    if (o == null) {
      o = new PostObservable();
      postObservables.put(postId, o);
    }
    return o;
  }

  public static void setPostBookmarked(String postId, boolean bookmarked) {
    DsApiPost post = getPost(postId);
    if (post != null) {
      post.isBookmarkedByUser = bookmarked;
      getPostObservable(postId).notifyObservers(o -> o.onPostChanged(post));
    }
  }

  /** The member shared the post now: it counts one more share. */
  public static void markShared(String postId) {
    DsApiPost post = getPost(postId);
    if (post != null) {
      post.isSharedByUser = true;
      if (post.statistics == null) {
        post.statistics = new DsApiPostStatistics();
      }
      post.statistics.shareCount++;
      getPostObservable(postId).notifyObservers(o -> o.onPostChanged(post));
    }
  }

  // Feed and categories

  public static synchronized long getSelectedCategoryId() {
    return selectedCategoryId;
  }

  public static synchronized int getSelectedCategoryPosition() {
    return getCategoryPosition(selectedCategoryId);
  }

  public static synchronized String getSelectedCategoryName() {
    DsApiCategory c = findCategory(selectedCategoryId);
    return c == null ? null : c.name;
  }

  /** The title the feed shows: the selected category's name. */
  public static String getFeedTitle() {
    return getSelectedCategoryName();
  }

  /** True when the selection changed (the old feed is then dropped). */
  public static synchronized boolean selectCategory(long id) {
    if (id == selectedCategoryId) {
      return false;
    }
    selectedCategoryId = id;
    feedPosts.clear();
    return true;
  }

  /** Index of the category in the list; the current selection's index when it is not listed. */
  public static synchronized int getCategoryPosition(long id) {
    if (categories != null) {
      for (int i = 0; i < categories.size(); i++) {
        if (categories.get(i).id == id) {
          return i;
        }
      }
      if (id != selectedCategoryId) {
        return getCategoryPosition(selectedCategoryId);
      }
    }
    return 0;
  }

  public static synchronized int getCategoryCount() {
    return categories == null ? 0 : categories.size();
  }

  /** The (mutable) category list, or null before the categories were loaded. */
  public static synchronized List<DsApiCategory> getSubscribedCategories() {
    return categories;
  }

  /**
   * Replaces the categories; the selection stays when still listed, else becomes the landing
   * category when listed, else the first one.
   */
  public static synchronized void setCategories(List<DsApiCategory> list, long landingPageDefaultCategory) {
    categories = list == null ? null : new ArrayList<>(list);
    subscriptionsChanged = false;
    if (categories == null || categories.isEmpty() || findCategory(selectedCategoryId) != null) {
      return;
    }
    long id = findCategory(landingPageDefaultCategory) != null ? landingPageDefaultCategory : categories.get(0).id;
    selectCategory(id);
  }

  /** Adds a landing category the member does not subscribe to, and selects it. */
  public static synchronized void addLandingCategory(DsApiCategory category, long id) {
    if (categories == null) {
      categories = new ArrayList<>();
    }
    if (findCategory(id) == null) {
      categories.add(category);
    }
    selectCategory(id);
  }

  private static DsApiCategory findCategory(long id) {
    if (categories != null) {
      for (DsApiCategory c : categories) {
        if (c.id == id) {
          return c;
        }
      }
    }
    return null;
  }

  public static synchronized void setCategorySubscriptionEnabled(boolean enabled) {
    categorySubscriptionEnabled = enabled;
  }

  public static synchronized boolean canManageSubscriptions() {
    return categorySubscriptionEnabled;
  }

  /** True when no listed category is one the member subscribed to. */
  public static synchronized boolean isSubscriptionListEmpty() {
    if (categories != null) {
      for (DsApiCategory c : categories) {
        if (c.isSubscribed) {
          return false;
        }
      }
    }
    return true;
  }

  public static synchronized void setSubscriptionsChanged(boolean changed) {
    subscriptionsChanged = changed;
  }

  public static synchronized boolean needsCategoriesRefresh() {
    return categories == null || subscriptionsChanged;
  }

  /** The first page of the selected feed; each post is cached. */
  public static void setCategoryPosts(List<DsApiPost> list) {
    synchronized (PostRepository.class) {
      feedPosts.clear();
      if (list != null) {
        feedPosts.addAll(list);
      }
      feedLoadedAt = System.currentTimeMillis();
      forceRefresh = false;
    }
    cachePosts(list);
  }

  /** Appends the next page less the posts already in the feed; returns the ones added. */
  public static List<DsApiPost> filterCategoryPosts(List<DsApiPost> page) {
    List<DsApiPost> added;
    synchronized (PostRepository.class) {
      added = newPosts(feedPosts, page);
      feedPosts.addAll(added);
    }
    cachePosts(added);
    return added;
  }

  private static List<DsApiPost> newPosts(List<DsApiPost> have, List<DsApiPost> page) {
    Set<String> ids = new HashSet<>();
    for (DsApiPost p : have) {
      ids.add(p.postId);
    }
    List<DsApiPost> added = new ArrayList<>();
    if (page != null) {
      for (DsApiPost p : page) {
        if (ids.add(p.postId)) {
          added.add(p);
        }
      }
    }
    return added;
  }

  public static synchronized List<DsApiPost> getFeedPosts() {
    return new ArrayList<>(feedPosts);
  }

  public static synchronized List<DsApiPost> getPromotedPosts() {
    return new ArrayList<>(promotedPosts);
  }

  public static synchronized boolean isPromotedPostsDisabled() {
    return promotedPostsDisabled;
  }

  /** Stale when forced, never loaded, or older than five minutes. */
  public static synchronized boolean isFeedStale() {
    return forceRefresh || feedLoadedAt == 0 || System.currentTimeMillis() - feedLoadedAt > FEED_MAX_AGE_MS;
  }

  public static synchronized void setForceRefresh(boolean force) {
    forceRefresh = force;
  }

  public static synchronized void clearFeed() {
    feedPosts.clear();
    feedLoadedAt = 0;
  }

  /** True when the stream reference changed. */
  public static synchronized boolean setStreamRefName(String refName) {
    if (Objects.equals(refName, streamRefName)) {
      return false;
    }
    streamRefName = refName;
    return true;
  }

  public static synchronized String getDedicatedAreaId(DsApiEnums.DedicatedAreaEnum area) {
    return dedicatedAreaIds.get(area);
  }

  public static synchronized List<DsApiCustomLink> getCustomLinks() {
    return new ArrayList<>(customLinks);
  }

  /** Takes the dedicated areas' ids and the custom links of the session's community configuration. */
  public static synchronized void setCommunityConfig(ConfigManager config) {
    for (DsApiEnums.DedicatedAreaEnum area : DsApiEnums.DedicatedAreaEnum.values()) {
      dedicatedAreaIds.put(area, config.getDedicatedAreas().get(area.name()));
    }
    customLinks.clear();
    customLinks.addAll(config.getCustomLinks());
  }

  /** True until the area's custom pages are loaded (again after a clear). */
  public static synchronized boolean needsCustomPagesRefresh(String areaId) {
    return !customPages.containsKey(areaId);
  }

  /** The area's pages: the same map instance until they are loaded again. */
  public static synchronized Map<Long, CustomPage> getCustomPages(String areaId) {
    return customPages.get(areaId);
  }

  public static synchronized void setCustomPages(String areaId, Map<Long, CustomPage> pages) {
    customPages.put(areaId, pages);
  }

  public static synchronized boolean isHomeTabEnabled() {
    return homeTabEnabled;
  }

  /** A light theme: the community's colour is light, so bars are white with dark icons. */
  public static boolean isLightTheme() {
    return ColorUtils.calculateLuminance(VoiceStormApp.getPrimaryColor()) > 0.5;
  }

  // Search

  public static synchronized void setSearchQuery(String query) {
    searchQuery = query;
    searchPosts.clear();
  }

  public static synchronized String getSearchQuery() {
    return searchQuery;
  }

  public static void setSearchResults(List<DsApiPost> results) {
    synchronized (PostRepository.class) {
      searchPosts.clear();
      if (results != null) {
        searchPosts.addAll(results);
      }
    }
    cachePosts(results);
  }

  public static synchronized List<DsApiPost> getSearchPosts() {
    return new ArrayList<>(searchPosts);
  }

  /** Appends the next page of results less those already shown; returns the ones added. */
  public static List<DsApiPost> filterSearchResults(List<DsApiPost> page) {
    List<DsApiPost> added;
    synchronized (PostRepository.class) {
      added = newPosts(searchPosts, page);
      searchPosts.addAll(added);
    }
    cachePosts(added);
    return added;
  }

  /** Where the search text occurs (ignoring case) in the post's title and description. */
  public static synchronized Map<String, DsApiMatchRegion> getPostSearchMatches(String postId) {
    DsApiPost post = getPost(postId);
    if (post == null || searchQuery == null || searchQuery.trim().isEmpty() || !searchPosts.contains(post)) {
      return null;
    }
    Map<String, DsApiMatchRegion> matches = new HashMap<>();
    putMatches(matches, DsApiEnums.MatchTypeEnum.PostTitle, post.title);
    putMatches(matches, DsApiEnums.MatchTypeEnum.PostDescription, post.description);
    return matches;
  }

  private static void putMatches(Map<String, DsApiMatchRegion> matches, DsApiEnums.MatchTypeEnum type, String text) {
    if (text == null) {
      return;
    }
    String needle = searchQuery.trim().toLowerCase(Locale.ROOT);
    String hay = text.toLowerCase(Locale.ROOT);
    List<DsApiMatchRange> ranges = new ArrayList<>();
    for (int i = hay.indexOf(needle); i >= 0; i = hay.indexOf(needle, i + needle.length())) {
      DsApiMatchRange range = new DsApiMatchRange();
      range.start = i;
      range.length = needle.length();
      ranges.add(range);
    }
    if (!ranges.isEmpty()) {
      DsApiMatchRegion region = new DsApiMatchRegion();
      region.ranges = ranges;
      matches.put(type.toString(), region);
    }
  }

  // Notifications

  public static synchronized boolean isNotificationRefreshPending() {
    return notificationRefreshPending;
  }

  public static synchronized void setNotificationRefreshPending(boolean pending) {
    notificationRefreshPending = pending;
  }

  public static synchronized UnhandledNotification getUnhandledNotification() {
    return unhandledNotification;
  }

  /** Marks the notification handled and opens the notifications screen on it. */
  public static void openNotification(DsApiUserNotification notification) {
    synchronized (PostRepository.class) {
      unhandledNotification = null;
    }
    Bundle extras = new Bundle();
    if (notification != null) {
      extras.putString("com.garlevio.android.voicestorm.NotificationId", notification.id);
    }
    ActivityLauncher.launch(VoiceStormApp.getInstance(), ActivityLauncher.NavigationTarget.Notifications, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  /** A screen opened the notification with this id: it is no longer pending. */
  public static synchronized void setNotificationHandled(long notificationId) {
    if (unhandledNotification != null && unhandledNotification.notification != null
        && String.valueOf(notificationId).equals(unhandledNotification.notification.id)) {
      unhandledNotification = null;
    }
  }

  /** The latest notifications read from the server (kept when the read failed). */
  public static synchronized void setNotifications(DsApiResponse<DsApiUserNotifications> response) {
    if (response.result != null && response.result.notifications != null) {
      notifications = response.result.notifications;
    }
  }

  public static synchronized List<DsApiUserNotification> getNotifications() {
    return notifications;
  }

  /** No preferences cached yet: the settings screen loads them. */
  public static synchronized boolean needsNotificationPreferences() {
    return notificationPreferences == null;
  }

  public static synchronized NotificationTaskFragment.PreferencesResult getNotificationPreferences() {
    return notificationPreferences;
  }

  /** Caches the preferences the server returned (on load, and after a save: the saved lists). */
  public static synchronized void saveNotificationPreferences(NotificationTaskFragment.PreferencesResult result) {
    notificationPreferences = result;
  }

  public static synchronized void setNotificationSummary(DsApiResponse<DsApiUserNotificationSummary> response) {
    if (response.result != null) {
      unreadNotificationCount = response.result.unreadCount;
    }
  }

  public static synchronized int getUnreadNotificationCount() {
    return unreadNotificationCount;
  }

  /** New notifications were stored: the badge and the feed are told. */
  public static void setNotificationsUpdated(boolean updated) {
    if (updated) {
      UnreadCount count = new UnreadCount(getUnreadNotificationCount());
      notifyNotificationListeners(l -> l.updateNotificationBadge(count, 0));
      notifyListeners(Listener::onDataUpdated);
    }
  }

  public static void addListener(Listener l) {
    if (!listeners.contains(l)) {
      listeners.add(l);
    }
  }

  public static void removeListener(Listener l) {
    listeners.remove(l);
  }

  public static void addNotificationListener(NotificationListener l) {
    if (!notificationListeners.contains(l)) {
      notificationListeners.add(l);
    }
  }

  public static void removeNotificationListener(NotificationListener l) {
    notificationListeners.remove(l);
  }

  /** Tells every Listener, on the main thread (jobs report their responses this way). */
  public static void notifyListeners(Consumer<Listener> event) {
    MainThreadExecutor.getInstance().execute(() -> {
      for (Listener l : listeners) {
        event.accept(l);
      }
    });
  }

  public static void notifyNotificationListeners(Consumer<NotificationListener> event) {
    MainThreadExecutor.getInstance().execute(() -> {
      for (NotificationListener l : notificationListeners) {
        event.accept(l);
      }
    });
  }

  // Discussions

  public static synchronized DiscussionObservable getDiscussionObservable(String discussionKey, long discussionId) {
    return discussionObservable(discussionKey + "/" + discussionId);
  }

  /** The observable of a post's comments. */
  public static synchronized DiscussionObservable getCommentsObservable(String postId) {
    return discussionObservable("post/" + postId);
  }

  private static DiscussionObservable discussionObservable(String key) {
    DiscussionObservable o = discussionObservables.get(key);
    if (o == null) {
      o = new DiscussionObservable();
      discussionObservables.put(key, o);
    }
    return o;
  }

  /** Drops the paging state before the discussion is loaded again. */
  public static synchronized void refreshDiscussion(String discussionKey, long discussionId) {
    cursors.remove(discussionKey + "/" + discussionId);
  }

  /** The discussion's paging cursors (empty before the first page). */
  public static synchronized DsApiCursors getCursors(String discussionKey, long discussionId) {
    String key = discussionKey + "/" + discussionId;
    DsApiCursors c = cursors.get(key);
    if (c == null) {
      c = new DsApiCursors();
      cursors.put(key, c);
    }
    return c;
  }

  // Newsletters

  public static synchronized DsApiNewsletter getNewsletter(String newsletterId) {
    return newsletters.get(newsletterId);
  }

  public static synchronized void saveNewsletter(String newsletterId, DsApiNewsletter newsletter) {
    newsletters.put(newsletterId, newsletter);
  }

  // Dirty flags read by the share lists

  public static synchronized void setShareCompleted(boolean completed) {
    shareCompleted = completed;
  }

  public static synchronized void setScheduledPostsChanged(boolean changed) {
    scheduledPostsChanged = changed;
  }

  public static synchronized void setPostsChanged(boolean changed) {
    postsChanged = changed;
  }

  // Broadcasts (managers)

  public static synchronized void setBroadcasts(List<DsApiBroadcastInfo> list) {
    broadcasts = new ArrayList<>();
    if (list != null) {
      broadcasts.addAll(list);
    }
  }

  /** Appends in place: adapters keep the list from getBroadcasts. */
  public static synchronized void addBroadcasts(List<DsApiBroadcastInfo> list) {
    if (broadcasts == null) {
      broadcasts = new ArrayList<>();
    }
    if (list != null) {
      broadcasts.addAll(list);
    }
  }

  public static synchronized List<DsApiBroadcastInfo> getBroadcasts() {
    return broadcasts;
  }

  /** Drops the loaded broadcasts (a send added one): the list fetches them again. */
  public static synchronized void clearBroadcasts() {
    broadcasts = null;
  }

  /** True until the broadcasts were loaded. */
  public static synchronized boolean needsRefresh() {
    return broadcasts == null;
  }

  public static synchronized DsApiBroadcastDetails getBroadcastDetails(long broadcastId) {
    return broadcastDetails.get(broadcastId);
  }

  public static synchronized void putBroadcastDetails(long broadcastId, DsApiBroadcastDetails details) {
    broadcastDetails.put(broadcastId, details);
  }

  /** Sorts by name in place and remembers the divisions for getDivisions. */
  public static synchronized void sortDivisions(List<DsApiDivision> list) {
    Collections.sort(list, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name));
    for (DsApiDivision d : list) {
      divisions.put(String.valueOf(d.divisionId), d);
    }
  }

  /** The remembered divisions with these ids (Long or String), in the order given. */
  public static synchronized List<DsApiDivision> getDivisions(Collection<?> ids) {
    List<DsApiDivision> found = new ArrayList<>();
    if (ids != null) {
      for (Object id : ids) {
        DsApiDivision d = divisions.get(String.valueOf(id));
        if (d != null) {
          found.add(d);
        }
      }
    }
    return found;
  }

  /** Remembers a member picked in a directory search (a recipient, the reporting manager). */
  public static synchronized void saveTypeAheadResult(DsApiTypeAheadResult result) {
    typeAheadResults.put(result.id, result);
  }

  public static synchronized DsApiTypeAheadResult getUser(String id) {
    return typeAheadResults.get(id);
  }

  /** The remembered directory members with these ids, in the order given. */
  public static synchronized List<DsApiTypeAheadResult> getDirectoryUsers(Collection<?> ids) {
    List<DsApiTypeAheadResult> found = new ArrayList<>();
    if (ids != null) {
      for (Object id : ids) {
        DsApiTypeAheadResult r = typeAheadResults.get(String.valueOf(id));
        if (r != null) {
          found.add(r);
        }
      }
    }
    return found;
  }

  // Contacts

  /** The device contacts the invite screen loaded last. */
  public static synchronized void setContacts(List<Contact> list) {
    contacts = new ArrayList<>(list);
  }

  public static synchronized List<Contact> getContacts() {
    return contacts;
  }

  // Session

  /** Sign-out: everything cached is dropped and listeners are told. */
  public static void clear() {
    synchronized (PostRepository.class) {
      sessionToken = null;
      unhandledNotification = null;
      notificationRefreshPending = false;
      unreadNotificationCount = 0;
      notifications = new ArrayList<>();
      notificationPreferences = null;
      customLinks.clear();
      dedicatedAreaIds.clear();
      homeTabEnabled = false;
      contacts = new ArrayList<>();
    }
    ChatRelayManager.getInstance().stop();
    clearCache();
    notifyListeners(Listener::onDataCleared);
  }

  /** Drops the cached content (posts, feed, search, lists); the session's own state stays. */
  public static synchronized void clearCache() {
    posts.clear();
    cursors.clear();
    customPages.clear();
    categories = null;
    selectedCategoryId = 0;
    subscriptionsChanged = false;
    feedPosts.clear();
    feedLoadedAt = 0;
    streamRefName = null;
    promotedPosts.clear();
    searchQuery = null;
    searchPosts.clear();
    newsletters.clear();
    broadcasts = null;
    broadcastDetails.clear();
    divisions.clear();
    typeAheadResults.clear();
  }

  /** A different token means another member or community: the cache is dropped. */
  public static synchronized void setSessionToken(String token) {
    if (!Objects.equals(token, sessionToken)) {
      clearCache();
      sessionToken = token;
    }
  }
}
