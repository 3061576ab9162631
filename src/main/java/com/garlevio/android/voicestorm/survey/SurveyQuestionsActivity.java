/*
 * Passes the intent's extras, survey id included, to a new questions fragment and adds it to the
 * container on a fresh start, unless the helper's lifecycle check skips setup.
 */
package com.garlevio.android.voicestorm.survey;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/** Hosts a survey's questions (extra SurveyId), opened from a survey broadcast's call to action. */
public class SurveyQuestionsActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    if (savedInstanceState == null) {
      SurveyQuestionsFragment fragment = new SurveyQuestionsFragment();
      // The fragment reads the survey id from these arguments.
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
  }
}
