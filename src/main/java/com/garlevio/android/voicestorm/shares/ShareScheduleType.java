package com.garlevio.android.voicestorm.shares;

/** Which list of shares a screen shows: the member's shares, scheduled shares, or approved posts. */
public enum ShareScheduleType {
  SHARED, SCHEDULED, APPROVED
}
