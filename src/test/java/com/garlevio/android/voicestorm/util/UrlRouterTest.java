/*
 * Checks UrlRouter against a ConfigManager holding community 42 and a domain. canRoute accepts
 * links on that domain's link host whose path names community 42 and a known target, and after a
 * match getTarget and getExtras describe the screen to open. Other communities, other hosts, bad
 * ids and null are refused.
 */
package com.garlevio.android.voicestorm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.ActivityLauncher.NavigationTarget;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
  private final UrlRouter router = new UrlRouter();

  @Before
  public void setUp() {
    // The shared ConfigManager instance is replaced before each test, parsed with the API's Gson,
    // so the router sees community 42 and the domain.
    ConfigManager.setInstance(ApiResponses.getGson().fromJson(
        "{\"communityId\":42,\"domain\":\"dsgconnect.example\"}", ConfigManager.class));
  }

  @Test
  public void linksOfThisCommunityOpenTheirScreen() {
    // A post path Link/42/post/p-7 routes to ViewPostFull, with the post id p-7 placed in the
    // PostId extra.
    assertTrue(router.canRoute("https://link.dsgconnect.example/Link/42/post/p-7"));
    assertEquals(NavigationTarget.ViewPostFull, router.getTarget());
    assertEquals("p-7", router.getExtras().build().getString("com.garlevio.android.voicestorm.PostId"));

    // The upper-case host and lower-case "link" segment still match, so both are compared without
    // regard to case.
    assertTrue(router.canRoute("https://LINK.dsgconnect.example/link/42/category/15"));
    // getExtras gives a builder, and build() turns it into the Bundle the screen would receive.
    Bundle extras = router.getExtras().build();
    assertEquals(NavigationTarget.Feed, router.getTarget());
    // The category segment is read as a number, so "15" becomes the long 15.
    assertEquals(15L, extras.getLong("com.garlevio.android.voicestorm.CategoryId"));
  }

  @Test
  public void otherCommunitiesHostsAndPathsStayOutside() {
    // Each of these is refused: community 43, a host outside the domain, a category id that is not
    // a number, and a null link.
    assertFalse(router.canRoute("https://link.dsgconnect.example/Link/43/post/p-7"));
    assertFalse(router.canRoute("https://news.example/Link/42/post/p-7"));
    assertFalse(router.canRoute("https://link.dsgconnect.example/Link/42/category/abc"));
    assertFalse(router.canRoute(null));
  }
}
