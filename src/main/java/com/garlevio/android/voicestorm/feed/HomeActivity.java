/*
 * Main screen that owns the toolbar search state and shares it with whichever SearchListener
 * registers through attachSearchView. Typing updates queryText, which is saved to and restored
 * from the instance state so attachSearchView can reopen the search with the same text. Collapsing
 * the search clears that text and notifies the listener. ACTION_SEARCH intents delivered to the
 * running activity start a search through the listener. Creation also starts ChatRelayManager, and
 * every resume records an analytics event.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.SearchViewBuilder;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.PerformanceExistingUserAutoLogin;
import com.garlevio.android.voicestorm.messaging.ChatRelayManager;

public class HomeActivity extends NavigationActivity implements SearchView.OnQueryTextListener,
    MenuItem.OnActionExpandListener {

  private MenuItem  searchMenuItem;
  private SearchView searchView;
  private SearchListener searchListener;
  /**
   * Latest search text; it is null before any typing and after the search view collapses.
   */
  private String queryText;

  /**
   * Lets other screens read the current query only when the given activity is a HomeActivity; any
   * other activity yields null.
   */
  public static String getQueryText(final HelperActivity activity) {
    return activity instanceof HomeActivity ? ((HomeActivity) activity).queryText : null;
  }

  public static String getQueryFromIntent(final Intent intent) {
    return isSearchIntent(intent) ? intent.getStringExtra(SearchManager.QUERY) : null;
  }

  public static boolean isSearchIntent(final Intent intent) {
    return Intent.ACTION_SEARCH.equals(intent.getAction());
  }

  @Override
  protected int getTitleResId() {
    return R.string.app_name;
  }

  public SearchView attachSearchView(final MenuItem mi,
      final SearchListener searchListener) {
    this.searchListener = searchListener;
    this.searchMenuItem = mi;
    searchView = new SearchViewBuilder(this).build(mi, this, this);
    final String savedQuery = queryText;
    // onCreate restores queryText before the menu is built, so a recreation mid-search reopens the
    // search box with the same text; passing false to setQuery fills it in without submitting.
    if (!TextUtils.isEmpty(savedQuery)) {
      MenuItemCompat.expandActionView(searchMenuItem);
      searchView.setQuery(savedQuery, false);
    }
    return searchView;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the lifecycle helper asks to skip setup, query restoration, toolbar tint and the chat
    // start are all skipped.
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    if (null != savedInstanceState) {
      queryText = savedInstanceState.getString("SAVE_SEARCH_VIEW_TEXT");
    }
    applyToolbarTint();
    // The session's Home: the Messages badge starts from the server's unread count.
    ChatRelayManager.getInstance().start();
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    queryText = null;
    if (searchListener != null) {
      searchListener.onSearchCleared();
    }
    return true;
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    if (isSearchIntent(intent)) {
      final String query = getQueryFromIntent(intent);
      // Empty queries, or a search arriving before any listener is attached, are dropped; only
      // non-search intents reach the superclass.
      if (!TextUtils.isEmpty(query) && searchListener != null) {
        searchListener.onSearchStart(query);
      }
    } else {
      super.onNewIntent(intent);
    }
  }

  @Override
  public boolean onQueryTextChange(final String s) {
    queryText = s;
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // hide keyboard
    searchView.clearFocus();
    // Returning false leaves the submit to the SearchView's default handling after the keyboard is
    // hidden.
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.INSTANCE.track(new PerformanceExistingUserAutoLogin());
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the same key that onCreate reads, so a null query is saved as null and restores
    // no search.
    outState.putString("SAVE_SEARCH_VIEW_TEXT", queryText);
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    return true;
  }

  public interface SearchListener {
    void onSearchStart(String constraint);

    void onSearchCleared();
  }
}
