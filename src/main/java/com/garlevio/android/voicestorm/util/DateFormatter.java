package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates as the screens show them, in the app's language (LocaleHelper). */
public class DateFormatter {
  private static final long RELATIVE_SPAN = 7 * DateUtils.DAY_IN_MILLIS;

  /** A calendar set to now. */
  public static Calendar newCalendar() {
    return Calendar.getInstance(LocaleHelper.getLocale());
  }

  /** The weekday, e.g. "Friday". */
  public static String formatDay(Date date) {
    return new SimpleDateFormat("EEEE", LocaleHelper.getLocale()).format(date);
  }

  /** The date alone, e.g. "Dec 18, 2026". */
  public static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, LocaleHelper.getLocale()).format(date);
  }

  /** Month and day separated by a space, e.g. "Dec 18". */
  public static String formatMonthDay(Date date) {
    return new SimpleDateFormat("MMM d", LocaleHelper.getLocale()).format(date);
  }

  /** Date and time, the time as the device shows it (12 or 24 hours). */
  public static String formatTimestamp(Context context, long time) {
    return formatDate(new Date(time)) + " " + android.text.format.DateFormat.getTimeFormat(context).format(new Date(time));
  }

  /**
   * A post's or message's time: within a week of now (before or after) relative ("5 min. ago",
   * "In 3 hours"); further away the month and day in the current year, else the full date.
   */
  public static String formatDate(Context context, long time) {
    long now = System.currentTimeMillis();
    if (Math.abs(now - time) < RELATIVE_SPAN) {
      return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS,
          DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
    Calendar then = newCalendar();
    then.setTimeInMillis(time);
    return then.get(Calendar.YEAR) == newCalendar().get(Calendar.YEAR)
        ? formatMonthDay(then.getTime()) : formatDate(then.getTime());
  }
}
