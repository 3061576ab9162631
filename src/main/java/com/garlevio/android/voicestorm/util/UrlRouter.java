package com.garlevio.android.voicestorm.util;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher.NavigationTarget;
import com.garlevio.dsapi.v1.ConfigManager;

import java.util.List;

/**
 * Finds the in-app screen for a link of this community: https://link.DOMAIN/Link/COMMUNITY_ID/ then
 * post/POST_ID (the post), category/CATEGORY_ID (the feed on that category) or feed. canRoute
 * keeps the target and extras of the last link it accepted.
 */
public class UrlRouter {
  private NavigationTarget target;
  private BundleBuilder extras;

  public boolean canRoute(@Nullable String url) {
    target = null;
    extras = null;
    Uri uri = url != null ? Uri.parse(url) : null;
    ConfigManager config = ConfigManager.getInstance();
    // The host is compared ignoring case; a null url, or one without a host, is rejected.
    if (uri == null || uri.getHost() == null || !uri.getHost().equalsIgnoreCase("link." + config.getDomain())) {
      return false;
    }
    List<String> path = uri.getPathSegments();
    if (path.size() < 3 || !path.get(0).equalsIgnoreCase("Link")
        || !path.get(1).equals(String.valueOf(config.getCommunityId()))) {
      return false;
    }
    // The route is matched in any case, and each route needs its exact number of segments, so
    // /Link/ID/post with no post id fails. The post id is passed on as text, while a category id
    // must be all digits before it is parsed as a long.
    String route = path.get(2).toLowerCase();
    if (route.equals("feed") && path.size() == 3) {
      target = NavigationTarget.Feed;
      extras = BundleBuilder.create();
    } else if (route.equals("post") && path.size() == 4) {
      target = NavigationTarget.ViewPostFull;
      extras = BundleBuilder.withString("com.garlevio.android.voicestorm.PostId", path.get(3));
    } else if (route.equals("category") && path.size() == 4 && path.get(3).matches("\\d+")) {
      target = NavigationTarget.Feed;
      extras = BundleBuilder.create().putLong("com.garlevio.android.voicestorm.CategoryId", Long.parseLong(path.get(3)));
    }
    return target != null;
  }

  public NavigationTarget getTarget() {
    return target;
  }

  public BundleBuilder getExtras() {
    return extras;
  }
}
