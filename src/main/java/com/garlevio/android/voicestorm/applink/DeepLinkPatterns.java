package com.garlevio.android.voicestorm.applink;

import java.util.regex.Pattern;

/** Patterns of the app's own links. */
public final class DeepLinkPatterns {
  /** A community's member link, https://link.DOMAIN/Link/COMMUNITY_ID/member/...; group 1 is the id. */
  public static final Pattern MEMBER_ID_PATTERN = Pattern.compile("/Link/(\\d+)/member", Pattern.CASE_INSENSITIVE);

  private DeepLinkPatterns() {
  }
}
