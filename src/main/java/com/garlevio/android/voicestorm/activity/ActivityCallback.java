/*
 * A Callback whose target is the activity. A fragment host resolves to its current activity, an
 * activity host is used as it is, and any other host yields null, so invoke reports false. The
 * parcel constructor, reached through CREATOR, restores the method name and the bound args.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

/** A Callback on the host activity. */
public class ActivityCallback extends Callback {
  public ActivityCallback(String methodName) {
    super(methodName);
  }

  private ActivityCallback(Parcel in) {
    super(in);
  }

  @Override protected Object findTarget(Object host) {
    if (host instanceof Fragment) {
      return ((Fragment) host).getActivity();
    }
    return host instanceof Activity ? host : null;
  }

  public static final Creator<ActivityCallback> CREATOR = new Creator<ActivityCallback>() {
    @Override public ActivityCallback createFromParcel(Parcel in) {
      return new ActivityCallback(in);
    }

    @Override public ActivityCallback[] newArray(int size) {
      return new ActivityCallback[size];
    }
  };
}
