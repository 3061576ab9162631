package com.garlevio.android.voicestorm.customviews;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Alert dialog builder in the app's (Material) dialog theme. */
public class ThemedDialogBuilder extends MaterialAlertDialogBuilder {
  public ThemedDialogBuilder(Context context) {
    super(context);
  }
}
