/*
 * Requests the terms from the server once. Then, on the main thread, it either reports the failure
 * or adds a WebFragment built from the returned "terms" string.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApi;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.google.gson.JsonObject;

/** Terms and conditions (Terms target): the community's member terms (HTML from the server). */
public class TermsActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With a saved state, the fragment manager restores the web page on its own, so the request is
    // only made on a fresh start.
    if (getLifecycleHelper().shouldSkipSetup() || savedInstanceState != null) {
      return;
    }
    new DsApi("TermsActivity").enqueue(ApiCall.get("terms", JsonObject.class), call -> {
      JsonObject terms = call.getResponse().result;
      MainThreadExecutor.getInstance().execute(() -> {
        if (terms == null) {
          handleApiErrors(true, getString(R.string.terms_load_error), null, call.getResponse().error);
        } else if (!isFinishing()) {
          // The answer can arrive after the activity has saved its state, hence
          // commitAllowingStateLoss. The isFinishing check skips the add when the screen is
          // already closing.
          getSupportFragmentManager().beginTransaction()
              .add(R.id.container, WebFragment.newInstance(null, terms.get("terms").getAsString())).commitAllowingStateLoss();
        }
      });
      // The enqueue callback is a Kotlin function, so it must return Unit.
      return kotlin.Unit.INSTANCE;
    });
  }

  @Override
  protected int getTitleResId() {
    return R.string.profile_community_drawer_item_terms_and_conditions;
  }
}
