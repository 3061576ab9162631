/*
 * Checks which text ErrorMessages.getErrorMessage picks. Messages from the server errors come
 * first, then the backup text or string resource, then R.string.error_default.
 */
package com.garlevio.android.voicestorm.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.DsApiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Builds a bad_request error whose messages keep the given order.
   */
  private static DsApiError error(String... messages) {
    DsApiError error = new DsApiError();
    error.code = "bad_request";
    error.messages = Arrays.asList(messages);
    return error;
  }

  @Test
  public void messagesOfAllErrorsWinOverTheBackup() {
    DsApiError noText = new DsApiError();
    noText.messages = Collections.emptyList();
    // Messages from all the errors are joined with newlines in argument order, while the empty
    // string, the null error and the error with an empty list add nothing, leaving exactly two
    // lines.
    assertEquals("Title is required\nLink is invalid", ErrorMessages.getErrorMessage(context,
        "Could not submit", error("Title is required", ""), null, noText, error("Link is invalid")));
  }

  @Test
  public void withoutServerMessagesTheBackupThenTheDefaultShows() {
    DsApiError noText = new DsApiError();
    // The messages field of noText is never assigned, so the backup resource id is resolved
    // through the context.
    assertEquals(context.getString(R.string.error_default),
        ErrorMessages.getErrorMessage(context, R.string.error_default, noText));
    assertEquals("Could not submit", ErrorMessages.getErrorMessage(context, "Could not submit", noText));
    // A null backup string falls through to R.string.error_default.
    assertEquals(context.getString(R.string.error_default), ErrorMessages.getErrorMessage(context, (String) null));
  }
}
