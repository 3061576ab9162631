/*
 * Subclasses the AndroidX LinearLayoutManager without adding behaviour; both constructors only
 * pass their arguments to the matching AndroidX constructor.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;

/** The app's list layout manager. */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
  public LinearLayoutManager(Context context) {
    super(context);
  }

  public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }
}
