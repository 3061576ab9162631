package com.garlevio.android.voicestorm.shares;

<<<<<<< HEAD
/** Which list of shares a screen shows: the member's shares, scheduled shares, or approved posts. */
public enum ShareScheduleType {
  SHARED, SCHEDULED, APPROVED
=======
/** Which list of the member's shares a screen shows; its name travels in intent extras. */
public enum ShareScheduleType {
  SHARED,
  SCHEDULED,
  APPROVED
>>>>>>> binding
}
