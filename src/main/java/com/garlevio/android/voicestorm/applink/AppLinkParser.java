package com.garlevio.android.voicestorm.applink;

import android.net.Uri;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher.NavigationTarget;
import com.garlevio.android.voicestorm.util.UrlRouter;
import com.garlevio.dsapi.v1.ConfigManager;

import java.util.List;

/**
 * Reads the community links that newsletters carry: https://link.DOMAIN/Link/COMMUNITY_ID/home
 * (the home screen), and the links UrlRouter knows (post/POST_ID, feed, category/ID). A post
 * link's action=like, comment or share asks to like it, open its comments or share it.
 */
public final class AppLinkParser {
  private AppLinkParser() {
  }

  /** The screen of the link, or null when it is not a link to this community's app. */
  public static AppLink parse(Uri uri) {
    UrlRouter router = new UrlRouter();
    if (router.canRoute(uri.toString())) {
      BundleBuilder extras = router.getExtras();
      if (router.getTarget() == NavigationTarget.ViewPostFull) {
        String action = uri.getQueryParameter("action");
        if ("like".equals(action)) {
          extras.putBoolean("com.garlevio.android.voicestorm.DoLikePost", true);
        } else if ("comment".equals(action)) {
          extras.putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true);
        } else if ("share".equals(action)) {
          extras.putBoolean("com.garlevio.android.voicestorm.OpenShareDialog", true);
        }
      }
      return new AppLink(router.getTarget(), extras);
    }
    // The home link: the community's link prefix with the route "home".
    ConfigManager config = ConfigManager.getInstance();
    List<String> path = uri.getPathSegments();
    if (("link." + config.getDomain()).equalsIgnoreCase(uri.getHost()) && path.size() == 3
        && path.get(0).equalsIgnoreCase("Link") && path.get(1).equals(String.valueOf(config.getCommunityId()))
        && path.get(2).equalsIgnoreCase("home")) {
      return new AppLink(NavigationTarget.Home, BundleBuilder.create());
    }
    return null;
  }
}
