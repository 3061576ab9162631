package com.garlevio.android.voicestorm.subscriptions;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.type.DsApiPostStream;

/** Loads the pages of a category's posts (the feed of a subscribed category). */
public class SubscriptionsTaskFragment extends TaskFragment {
  public static SubscriptionsTaskFragment getInstance(FragmentManager fm) {
    return getInstance(fm, SubscriptionsTaskFragment.class);
  }

  /**
   * Loads posts [offset, offset + count) of the category, newest first; the callback gets
   * DsApiResponse&lt;DsApiPostStream&gt; after its bound args. The image width picks the images.
   */
  public void loadCategoryPosts(Callback callback, long categoryId, int imageWidth, Boolean promoted, Integer offset, int count) {
    execute(() -> ApiCall.get("categories/" + categoryId + "/posts", DsApiPostStream.class)
        .query("imageWidth", imageWidth).query("promoted", promoted).query("offset", offset).query("count", count)
        .execute(), callback);
  }
}
