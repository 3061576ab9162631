/*
 * Checks DateFormatter.formatDate(context, millis) against the current clock. A time two hours
 * back must be shown relatively, a time 400 days back must match formatDate(Date), and this year's
 * January 2 must read "Jan 2".
 */
package com.garlevio.android.voicestorm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void withinAWeekTheTimeIsRelative() {
    String text = DateFormatter.formatDate(context, System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS);
    // Both the full and the abbreviated relative wordings are accepted, and the actual text is
    // used as the failure message.
    assertTrue(text, text.contains("2 hours ago") || text.contains("2 hr. ago"));
  }

  @Test
  public void olderDatesShowMonthAndDayThisYearAndTheFullDateBefore() {
    long old = System.currentTimeMillis() - 400 * DateUtils.DAY_IN_MILLIS;
    // 400 days back is always in an earlier year, so the full-date form is expected.
    assertEquals(DateFormatter.formatDate(new Date(old)), DateFormatter.formatDate(context, old));

    Calendar now = Calendar.getInstance();
    // From day 9 onward, January 2 at noon is at least a week in the past; earlier in the year the
    // rest is skipped, because the date would still fall in the relative range.
    Assume.assumeTrue(now.get(Calendar.DAY_OF_YEAR) > 8);
    Calendar january = Calendar.getInstance();
    january.set(now.get(Calendar.YEAR), Calendar.JANUARY, 2, 12, 0);
    assertEquals("Jan 2", DateFormatter.formatDate(context, january.getTimeInMillis()));
  }
}
