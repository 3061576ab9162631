package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.DsApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads the server's errors: their kind, their details and the message to show. */
public class ErrorMessages {
  static final String MEMBER_USAGE_COMPLIANCE = "member_usage_compliance";
  static final String UNAUTHORIZED = "unauthorized";

  /** The member has to accept the usage terms before the call is allowed. */
  public static boolean isMemberUsageComplianceError(@Nullable DsApiError error) {
    return error != null && MEMBER_USAGE_COMPLIANCE.equals(error.code);
  }

  /** The session is no longer valid. */
  public static boolean isUnauthorizedError(@Nullable DsApiError error) {
    return error != null && UNAUTHORIZED.equals(error.code);
  }

  /** The "reason" of the error's details, or null. */
  @Nullable public static String getErrorReason(@Nullable JsonObject data) {
    return getDataString(data, "reason");
  }

  /** A value of the error's details as text, or null when it is missing. */
  @Nullable public static String getDataString(@Nullable JsonObject data, String key) {
    JsonElement value = data != null ? data.get(key) : null;
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }

  /** As {@link #getErrorMessage(Context, String, DsApiError...)} with the backup from a resource. */
  public static String getErrorMessage(Context context, @StringRes int backupRes, DsApiError... errors) {
    return getErrorMessage(context, context.getString(backupRes), errors);
  }

  /**
   * The messages the server sent with the errors, one a line. When they carry none: the backup
   * message, else the default error text.
   */
  public static String getErrorMessage(Context context, @Nullable String backup, DsApiError... errors) {
    StringBuilder text = new StringBuilder();
    if (errors != null) {
      for (DsApiError error : errors) {
        if (error == null || error.messages == null) continue;
        for (String message : error.messages) {
          if (TextUtils.isEmpty(message)) continue;
          if (text.length() > 0) text.append('\n');
          text.append(message);
        }
      }
    }
    if (text.length() > 0) return text.toString();
    return !TextUtils.isEmpty(backup) ? backup : context.getString(R.string.error_default);
  }
}
