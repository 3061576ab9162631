package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

/** Sets up the search view of a toolbar's search item for the activity. */
public class SearchViewBuilder {
  private final Activity activity;

  public SearchViewBuilder(Activity activity) {
    this.activity = activity;
  }

  /** The item's search view, searching in this activity and reporting to the two listeners. */
  public SearchView build(MenuItem item, SearchView.OnQueryTextListener queryListener, MenuItem.OnActionExpandListener expandListener) {
    SearchView searchView = (SearchView) item.getActionView();
    SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
    if (searchManager != null) {
      searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
    }
    searchView.setIconifiedByDefault(true);
    searchView.setOnQueryTextListener(queryListener);
    item.setOnActionExpandListener(expandListener);
    return searchView;
  }
}
