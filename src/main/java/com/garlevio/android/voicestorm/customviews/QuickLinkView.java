package com.garlevio.android.voicestorm.customviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/** The row of the community's quick links; openLink opens one of its links (or a menu link). */
public class QuickLinkView extends LinearLayout {
  public QuickLinkView(Context context) {
    super(context);
  }

  public QuickLinkView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Opens the link in a custom tab, or a browser when no custom tab can show it. Menu links open
   * in a new task, since the drawer that shows them closes.
   */
  public static void openLink(Context context, DsApiCustomLink link, DsApiEnums.CustomLinkTypeEnum type) {
    if (link == null || TextUtils.isEmpty(link.url)) {
      return;
    }
    Uri uri = Uri.parse(link.url);
    CustomTabsIntent tab = new CustomTabsIntent.Builder().build();
    if (type == DsApiEnums.CustomLinkTypeEnum.MobileMenu) {
      tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      tab.launchUrl(context, uri);
    } catch (ActivityNotFoundException e) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
