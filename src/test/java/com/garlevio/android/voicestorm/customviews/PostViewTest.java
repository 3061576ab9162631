/*
 * Inflates the feed's post row, binds posts fetched from the test server in portrait mode, and
 * checks the title, byline, categories, media, counts and reaction labels. The first test also
 * sets a listener that records each tap into a list and checks which views report a post click, a
 * long press or nothing. Each test logs in itself, and the server is stopped after each one.
 */
package com.garlevio.android.voicestorm.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.type.DsApiPost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A feed row's PostView bound to a post from the stand-in, as the feed binds it. */
@RunWith(RobolectricTestRunner.class)
public class PostViewTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Collects what the listener receives in order, "post" for a post click, the link for a link
   * click, and "long <postId>" for a long press.
   */
  private final List<String> taps = new ArrayList<>();

  @After
  public void stopServer() {
    TestServer.stop();
  }

  @Test
  public void boundPostShowsItsContentAndReportsTaps() throws Exception {
    TestServer.login(app);
    DsApiPost post = ApiCall.get("posts/p1", DsApiPost.class).execute().result;

    // A themed parent gives the inflated row correct layout params and theme attributes. Passing
    // false to inflate keeps the row unattached.
    FrameLayout parent = new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme));
    PostView postView = (PostView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_post, parent, false);
    postView.setViewCallback(new PostView.PostActionListener() {
      @Override
      public void onPostClicked(PostView view) {
        taps.add("post");
      }

      @Override
      public void onLinkClicked(String link) {
        taps.add(link);
      }

      @Override
      public void onPostLongClicked(PostView view, DsApiPost longPressed) {
        taps.add("long " + longPressed.postId);
      }
    });
    // Binding happens after the listener is set, so the row is wired to it once bound.
    postView.bind(post, Configuration.ORIENTATION_PORTRAIT);

    TextView title = postView.findViewById(R.id.post_title);
    assertEquals("Quarterly results are in", title.getText().toString());
    assertEquals(View.VISIBLE, title.getVisibility());
    // The byline is built from a format string with the author's name, so the expected text uses
    // the same resource.
    assertEquals(app.getString(R.string.post_byline_by, "Ann Lee"), ((TextView) postView.findViewById(R.id.post_author)).getText().toString());
    assertEquals("Company news", ((TextView) postView.findViewById(R.id.post_categories)).getText().toString());

    // The post's image shows in the media view, as a plain image (display type 1).
    MediaView media = postView.findViewById(R.id.post_media_container);
    assertEquals(View.VISIBLE, media.getVisibility());
    assertEquals(1, media.getDisplayType());
    assertTrue(media.getMediaInfo().coverImage.url.startsWith("https://img.dsgconnect.example/p1-"));

    // Counts from the post's statistics: 3 likes and 3 comments in the discussion header.
    assertEquals("3 likes", ((TextView) postView.findViewById(R.id.like_count_text)).getText().toString());
    assertEquals("3 comments", ((TextView) postView.findViewById(R.id.comment_count_text)).getText().toString());
    assertEquals(View.VISIBLE, postView.findViewById(R.id.post_view_count).getVisibility());

    // The title and the media image each report a post click, and a long press on the categories
    // reports the long press with p1's id.
    title.performClick();
    postView.findViewById(R.id.view_media_image).performClick();
    postView.findViewById(R.id.post_categories).performLongClick();
    assertEquals(List.of("post", "post", "long p1"), taps);
  }

  @Test
  public void aPagePostShowsItsNetworksReactions() throws Exception {
    TestServer.login(app);
    DsApiPost post = ApiCall.get("posts/p3", DsApiPost.class).execute().result;
    // The provider is replaced after fetching, so the reactions shown follow this value rather
    // than the server's.
    post.provider = "LinkedInPage";

    FrameLayout parent = new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme));
    PostView postView = (PostView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_post, parent, false);
    postView.bind(post, Configuration.ORIENTATION_PORTRAIT);

    assertEquals(View.VISIBLE, postView.findViewById(R.id.social_reactions_view).getVisibility());
    // The reaction labels must come in this order: Comment in slot 0, then Like in slot 1.
    assertEquals("Comment", ((TextView) postView.findViewById(R.id.post_reaction_0)).getText().toString());
    assertEquals("Like", ((TextView) postView.findViewById(R.id.post_reaction_1)).getText().toString());
  }
}
