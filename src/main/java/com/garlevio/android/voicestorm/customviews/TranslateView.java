/*
 * Switches a post between its original text and a server translation, and tells a listener which
 * one to show. bindPost records the original post. onClick either goes back to the original or
 * starts an asynchronous GET, whose result returns to the UI thread through post() into
 * onTranslated. The loading flag blocks repeat clicks while a request runs. onTranslated drops any
 * answer for a post that is no longer bound.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiEventLogger;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApi;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * "Translate" / "Show original" under a post. Translating asks the back end for the post in the
 * app's language (GET posts/{id}/translation) and hands the result to the listener, which shows
 * it; "Show original" hands back the post as first bound.
 */
public class TranslateView extends AppCompatTextView implements View.OnClickListener {

  public interface TranslateListener {
    void onTranslationChanged(@Nullable DsApiPost post);
  }

  /**
   * A single static API client shared by every instance of this view.
   */
  private static final DsApi api = new DsApi("TranslateView", new ApiEventLogger());

  private DsApiPost original;
  private DsApiPost translated;
  private TranslateListener listener;
  private boolean loading;

  public TranslateView(Context context) {
    this(context, null);
  }

  public TranslateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
  }

  /** Binds a post; a post that is the translation of the bound one keeps the "Show original" state. */
  public void bindPost(DsApiPost post, TranslateListener listener) {
    this.listener = listener;
    // If the post passed in is the translation this view handed to the listener, original and
    // translated are both kept. Any other post resets the view to untranslated.
    if (post != translated) {
      original = post;
      translated = null;
    }
    loading = false;
    boolean hasText = !TextUtils.isEmpty(post.title) || !TextUtils.isEmpty(post.description);
    // The view is hidden when there is no title or description to translate, or no post id to
    // build the request path from.
    setVisibility(hasText && post.postId != null ? VISIBLE : GONE);
    setText(translated != null ? R.string.translate_view_show_original : R.string.translate_view_translate);
  }

  @Override
  public void onClick(View view) {
    if (loading || original == null) {
      return;
    }
    if (translated != null) {
      translated = null;
      setText(R.string.translate_view_translate);
      if (listener != null) {
        listener.onTranslationChanged(original);
      }
      return;
    }
    loading = true;
    setText(R.string.translate_view_translating);
    // Captured so the callback can tell whether the view was bound to another post before the
    // answer arrived.
    final DsApiPost post = original;
    ApiCall<DsApiPost> call = ApiCall.get("posts/" + post.postId + "/translation", DsApiPost.class)
        .query("language", ConfigManager.getLanguage());
    api.enqueue(call, finished -> {
      // post() moves the result onto the UI thread. A failed response is passed on as a null
      // translation.
      post(() -> onTranslated(post, ApiResponses.isSuccess(finished.getResponse()) ? finished.getResponse().result : null));
      return kotlin.Unit.INSTANCE;
    });
  }

  private void onTranslated(DsApiPost post, DsApiPost translation) {
    if (post != original) {
      return;
    }
    loading = false;
    translated = translation;
    // When the translation is null, the label goes back to "Translate" and the listener is not
    // called, so the original stays on screen.
    setText(translation != null ? R.string.translate_view_show_original : R.string.translate_view_translate);
    if (translation != null && listener != null) {
      listener.onTranslationChanged(translation);
    }
  }
}
