/*
 * Fetches one custom page by the id in the launching intent, then sets its toolbar title and adds
 * one TextView per text block of an adaptive card. The network call goes through DsApi, and its
 * result is moved to the main thread before any view is touched. A missing result goes to
 * handleApiErrors instead. Pages of another type, or JSON that fails to parse, get an
 * unsupported-content line.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.CustomPageBinding;
import com.garlevio.android.voicestorm.executor.MainThreadExecutor;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom page (CustomPage target, extra CustomPageId): its title in the page's toolbar, the text
 * blocks of its adaptive card below; the close button ends it.
 */
public class CustomPageActivity extends HelperActivity {
  private CustomPageBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Returns before inflating when HelperActivity's lifecycle helper says to skip setup, so
    // binding stays null in that case.
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
    // Inflates into the container view and attaches it there.
    binding = CustomPageBinding.inflate(getLayoutInflater(), findViewById(R.id.container), true);
    binding.button.setOnClickListener(v -> finish());
    String pageId = getIntent().getStringExtra("com.garlevio.android.voicestorm.CustomPageId");
    // The response callback is a Kotlin function, which is why it ends by returning Unit.
    new DsApi("CustomPageActivity").enqueue(ApiCall.get("customPages/" + pageId, CustomPage.class), call -> {
      // Switches to the main thread before any view is changed.
      MainThreadExecutor.getInstance().execute(() -> {
        CustomPage page = call.getResponse().result;
        if (page == null) {
          handleApiErrors(true, getString(R.string.custom_page_load_error), null, call.getResponse().error);
        } else {
          show(page);
        }
      });
      return kotlin.Unit.INSTANCE;
    });
  }

  private void show(CustomPage page) {
    binding.toolbar.setTitle(page.title);
    if (page.getType() != CustomPageType.ADAPTIVECARD) {
      addText(getString(R.string.custom_page_unsupported));
      return;
    }
    try {
      // Reads only the top-level body entries; each entry's text becomes a line, and entries
      // without text are skipped.
      JSONArray body = new JSONObject(page.modelData).optJSONArray("body");
      for (int i = 0; body != null && i < body.length(); i++) {
        // optString with a null fallback returns null when the key is absent, so the check below
        // skips that entry.
        String text = body.getJSONObject(i).optString("text", null);
        if (text != null) {
          addText(text);
        }
      }
    } catch (JSONException e) {
      addText(getString(R.string.custom_page_unsupported));
    }
  }

  private void addText(String text) {
    TextView view = new TextView(this);
    view.setText(text);
    binding.contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
