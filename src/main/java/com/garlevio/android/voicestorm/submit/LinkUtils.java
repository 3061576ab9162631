package com.garlevio.android.voicestorm.submit;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import androidx.core.util.PatternsCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finding links in typed text and naming the submit action. */
public final class LinkUtils {
  private LinkUtils() {
  }

  /** True when the whole text is one web URL. */
  public static boolean isLink(CharSequence text) {
    return !TextUtils.isEmpty(text) && PatternsCompat.AUTOLINK_WEB_URL.matcher(text.toString().trim()).matches();
  }

  /** The [start, end) of the link ending at or after the edit point, or null. */
  public static int[] findLinkRange(int start, CharSequence text, Pattern pattern) {
    Matcher m = pattern.matcher(text);
    while (m.find()) {
      if (m.end() >= start) {
        return new int[] {m.start(), m.end()};
      }
    }
    return null;
  }

  /** The URL of a link span (e.g. pasted rich text) at or after the edit point, or null. */
  public static CharSequence findSpanLink(int start, CharSequence text) {
    if (text instanceof Spanned) {
      Spanned spanned = (Spanned) text;
      URLSpan[] spans = spanned.getSpans(start, text.length(), URLSpan.class);
      if (spans.length > 0) {
        return spans[0].getURL();
      }
    }
    return null;
  }

  /** Managers post straight away; members submit for approval. */
  public static int getSubmitMenuId() {
    return DsApiSession.getInstance().isManager() ? R.id.menu_manager_submit_post : R.id.menu_submit_submit;
  }

  /** Whether the community requires a post to name its audience categories. */
  public static DsApiEnums.AllowOrRequireEnum getCategoryRequirement() {
    return ConfigManager.getInstance().getCommunitySettings().postCategoryRequirement;
  }
}
