/*
 * Runs a post search for the feed on the app's task executor and passes the finished response back
 * through TaskFragment's deliver, together with the callback and the query.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.type.DsApiSearch;

/** Searches the posts for the feed; the callback gets the query, then DsApiResponse&lt;DsApiSearch&gt;. */
public class FeedTaskFragment extends TaskFragment {
  public static FeedTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, FeedTaskFragment.class);
  }

  public void search(String query, Callback callback, int offset, int count) {
    // offset and count page the results; for example, offset 20 with count 20 asks for the second
    // page of 20 posts.
    VoiceStormApp.getInstance().getTaskExecutor().execute(() -> deliver(callback, query,
        ApiCall.get("posts/search", DsApiSearch.class).query("q", query).query("offset", offset).query("count", count).execute()));
  }
}
