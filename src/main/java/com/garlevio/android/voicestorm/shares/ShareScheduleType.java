package com.garlevio.android.voicestorm.shares;

/** Which list of the member's shares a screen shows; its name travels in intent extras. */
public enum ShareScheduleType {
  SHARED,
  SCHEDULED,
  APPROVED
}
