package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.activity.HelperActivity;

/** The member usage compliance (terms) screen; its gate and decline pages join with their issue. */
public class MUCActivity extends HelperActivity {
  /** A Runnable (Serializable) run once the member accepted. */
  public static final String EXTRA_SUCCESS_TASK = "com.garlevio.android.voicestorm.SuccessTask";
}
