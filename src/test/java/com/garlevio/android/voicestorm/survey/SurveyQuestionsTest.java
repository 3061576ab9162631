/*
 * Takes a member through the survey attached to broadcast 104 against a local TestServer, with a
 * logged-in session opened before each test. takeSurvey opens the broadcast, clicks its call to
 * action and opens the survey intent it started. It keeps both the broadcast screen and that
 * intent in fields, so a test can later hand the survey's result back to the broadcast. option
 * finds an answer row by its text, using find for a depth-first search of the view tree and then
 * climbing to the TouchEventInterceptableRelativeLayout that takes the click. Submitted answers
 * are checked in the user record the server stores.
 */
package com.garlevio.android.voicestorm.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastActivity;
import com.garlevio.dsapi.v1.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member takes a survey broadcast's survey: its questions page by page, Submit, and the broadcast read again. */
@RunWith(RobolectricTestRunner.class)
public class SurveyQuestionsTest {
  /**
   * Set by takeSurvey and used to receive the survey's result once the survey is done.
   */
  private Activity broadcast;
  /**
   * The intent the broadcast started, reused as the request when the result is handed back.
   */
  private Intent surveyIntent;

  @Before
  public void setUp() throws Exception {
    TestServer.start();
    Context context = RuntimeEnvironment.getApplication();
    SessionManager.getInstance(context).startSession(SessionManager.login("bo@dsgconnect.example", "bo-pass-2").execute().result.user.token);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void answersTwoQuestionsSubmitsAndTheBroadcastOffersToEditThem() {
    Activity survey = takeSurvey();
    // One option is chosen on the first question and two on the second, so three answers are
    // expected.
    option(survey, "Smooth").performClick();
    survey.findViewById(R.id.right_arrow).performClick();
    option(survey, "Kitchen").performClick();
    option(survey, "Gym").performClick();
    survey.findViewById(R.id.button_submit).performClick();
    // The survey reports RESULT_OK before its thank-you text is checked.
    Screens.waitFor(() -> shadowOf(survey).getResultCode() == Activity.RESULT_OK);
    Screens.waitFor(() -> Screens.texts(survey).contains("Thank you for voting!"));
    // User 12's responses to survey 72 hold one entry per chosen option, so question 83 appears
    // twice, once for each option picked.
    assertEquals("[{\"questionId\":82,\"optionId\":93},{\"questionId\":83,\"optionId\":95},{\"questionId\":83,\"optionId\":97}]",
        TestServer.server().findUser(12).getAsJsonObject("surveyResponses").getAsJsonObject("72").get("answers").toString());

    // Returning RESULT_OK to the broadcast is what makes it show Edit answers in place of Take
    // survey.
    shadowOf(broadcast).receiveResult(surveyIntent, Activity.RESULT_OK, null);
    Screens.waitFor(() -> Screens.texts(broadcast).contains("Edit answers"));
    assertFalse(Screens.texts(broadcast).contains("Take survey"));
  }

  @Test
  public void submitTurnsBackToAnUnansweredQuestionAndSendsNothing() {
    Activity survey = takeSurvey();
    // The first question is skipped, so only the second has an answer when Submit is pressed.
    survey.findViewById(R.id.right_arrow).performClick();
    option(survey, "Library").performClick();
    survey.findViewById(R.id.button_submit).performClick();
    Screens.waitFor(() -> Screens.texts(survey).contains("Please answer this question."));
    // Submit sends the pager back to index 0, the unanswered question, where the Submit button is
    // GONE.
    assertEquals(0, ((ViewPager) survey.findViewById(R.id.survey_view_pager)).getCurrentItem());
    assertEquals(View.GONE, survey.findViewById(R.id.button_submit).getVisibility());
    // Nothing reaches the server, and the result stays RESULT_CANCELED, the default when no result
    // has been set.
    assertFalse(TestServer.server().findUser(12).has("surveyResponses"));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(survey).getResultCode());
  }

  /** Opens the survey broadcast and its Take survey action; returns the survey screen on its first question. */
  private Activity takeSurvey() {
    // Broadcast 104 is requested by its BroadcastId extra; the wait below polls until its survey
    // action has loaded.
    broadcast = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ViewBroadcastActivity.class)
        .putExtra("com.garlevio.android.voicestorm.BroadcastId", 104L));
    Screens.waitFor(() -> Screens.texts(broadcast).contains("Take survey"));
    assertTrue(Screens.texts(broadcast).contains("How is the new office?"));
    broadcast.findViewById(R.id.broadcast_cta).performClick();
    // The call-to-action button starts the survey screen, and its intent must carry survey id 72;
    // getLongExtra returns 0 if the extra is missing, so that case fails the assertion.
    surveyIntent = shadowOf(broadcast).getNextStartedActivity();
    assertEquals(72L, surveyIntent.getLongExtra("com.garlevio.android.voicestorm.SurveyId", 0));
    Activity survey = Screens.open(surveyIntent);
    // The survey screen is returned only once its first question's text is shown.
    Screens.waitFor(() -> Screens.texts(survey).contains("How was the move?"));
    return survey;
  }

  /** The row of the option with this text. */
  private static View option(Activity screen, String text) {
    View row = find(screen.getWindow().getDecorView(), text);
    while (!(row instanceof TouchEventInterceptableRelativeLayout)) row = (View) row.getParent();
    return row;
  }

  private static View find(View view, String text) {
    // contentEquals compares the view's CharSequence directly, so styled text matches too;
    // children are searched in index order and the first match wins.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
