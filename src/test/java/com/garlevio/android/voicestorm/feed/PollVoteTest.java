/*
 * Checks how poll posts render and vote when the stub server supplies the data. Each test signs in
 * through TestServer and appends a survey post as raw JSON to the server's "posts" array. It then
 * fetches the post back with OrgReportsApi.getPost, so the app parses it the normal way, and binds
 * the resulting DsApiPost to a poll view. The first test clicks an option and checks the rendered
 * percentages and the counts the server wrote back into the seeded JSON. The second checks that a
 * survey without "answers" or "settings" keys still renders its choices. tearDown stops the shared
 * TestServer after every test.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.poll.PollTypeChecks;
import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PollVoteTest {
  /**
   * Robolectric's application, used both to sign in and as the base context that the themed view
   * wrappers build on.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    TestServer.stop();
  }

  /** Vote in an image quick poll: the server counts the vote and the options show its results. */
  @Test
  public void imageQuickPollVoteShowsServerResults() throws Exception {
    TestServer.login(app);
    StubServer server = TestServer.server();
    // The survey starts with one vote for option 93 and totalCompleted 1. After this test votes
    // for option 94, each option holds 1 of 2 votes, so 1/2 gives 50% on both labels, which the
    // assertions below expect.
    JsonObject poll = JsonParser.parseString("{\"postId\": \"p9\", \"title\": \"Team logo\", \"description\": \"Pick one\","
        + " \"publishDate\": \"2026-12-10T09:00:00Z\", \"categories\": [{\"id\": 2, \"name\": \"Events\"}], \"postType\": \"Survey\","
        + " \"surveyId\": 72, \"survey\": {\"id\": 72, \"title\": \"Which logo?\", \"answers\": [], \"settings\": {},"
        + " \"questions\": [{\"id\": 82, \"options\": ["
        + "{\"optionId\": 93, \"text\": \"Blue\", \"images\": {\"s\": {\"url\": \"https://img.dsgconnect.example/blue.png\", \"width\": 320}}},"
        + "{\"optionId\": 94, \"text\": \"Red\", \"images\": {\"s\": {\"url\": \"https://img.dsgconnect.example/red.png\", \"width\": 320}}}]}],"
        + " \"votes\": {\"93\": 1}, \"totalCompleted\": 1}}").getAsJsonObject();
    // Gson adds this same object to the server's live data, so the test can later read the
    // server's vote changes through the `poll` reference it still holds.
    server.data.getAsJsonArray("posts").add(poll);
    // getPost returns a response wrapper, and `.result` is the parsed DsApiPost that the views are
    // bound to.
    DsApiPost post = OrgReportsApi.getPost("p9", 465, DsApiEnums.UserActivityReasonEnum.Organic).result;
    // Without this check, the view assertions would prove nothing if the app stopped classifying
    // this post as an image quick poll.
    assertTrue(PollTypeChecks.isImageQuickPoll(post));

    // The ContextThemeWrapper gives the view the app theme to inflate its layout with. The second
    // constructor argument is null.
    ImageQuickPollView view = new ImageQuickPollView(new ContextThemeWrapper(app, R.style.AppTheme), null);
    view.bindPost(post);
    PollOptionGroupView options = view.findViewById(R.id.image_quick_poll_options);
    // Child 1 is the second option in the JSON order (93 first, 94 second), so this label belongs
    // to option 94.
    TextView red = options.getChildAt(1).findViewById(R.id.poll_option_text);
    assertEquals("Red", red.getText().toString());

    red.performClick();
    // The vote result arrives after the click returns, so the test polls until the label gains a
    // percent sign instead of asserting at once.
    Screens.waitFor(() -> red.getText().toString().contains("%"));

    assertEquals("Red · 50%", red.getText().toString());
    assertEquals("Blue · 50%", ((TextView) options.getChildAt(0).findViewById(R.id.poll_option_text)).getText().toString());
    JsonObject survey = poll.getAsJsonObject("survey");
    // Effects on the server side: option 94 goes from absent to 1 vote, and totalCompleted goes
    // from 1 to 2.
    assertEquals(1, survey.getAsJsonObject("votes").get("94").getAsInt());
    assertEquals(2, survey.get("totalCompleted").getAsInt());
  }

  /** A quick poll served without the member's answers or the survey's settings shows its choices to vote on. */
  @Test
  public void quickPollWithoutAnswersOrSettingsShowsItsChoices() throws Exception {
    TestServer.login(app);
    // The survey has no "answers" or "settings" keys and its options have no images; this missing
    // data is exactly the case under test.
    TestServer.server().data.getAsJsonArray("posts").add(JsonParser.parseString("{\"postId\": \"p9\", \"title\": \"Lunch\","
        + " \"publishDate\": \"2026-12-10T09:00:00Z\", \"categories\": [{\"id\": 2, \"name\": \"Events\"}], \"postType\": \"Survey\","
        + " \"surveyId\": 73, \"survey\": {\"id\": 73, \"title\": \"Where for lunch?\", \"questions\": [{\"id\": 83, \"options\": ["
        + "{\"optionId\": 95, \"text\": \"Canteen\"}, {\"optionId\": 96, \"text\": \"Park\"}]}]}}"));
    DsApiPost post = OrgReportsApi.getPost("p9", 465, DsApiEnums.UserActivityReasonEnum.Organic).result;

    // This view takes only a context and is bound through setPost, unlike the image poll view's
    // two-argument constructor and bindPost.
    QuickPollView view = new QuickPollView(new ContextThemeWrapper(app, R.style.AppTheme));
    view.setPost(post);
    TextView park = ((ViewGroup) view.findViewById(R.id.quick_poll_choices)).getChildAt(1).findViewById(R.id.quick_poll_view_original);
    assertEquals("Park", park.getText().toString());
    // VISIBLE means the option text is offered for voting; asserting the text alone would not tell
    // whether it was hidden.
    assertEquals(View.VISIBLE, park.getVisibility());
  }
}
