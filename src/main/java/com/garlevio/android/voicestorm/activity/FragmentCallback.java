package com.garlevio.android.voicestorm.activity;

import android.os.Parcel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A Callback on a fragment. It keeps the fragment's place (tag, or container id, at each level
 * from the activity down), so after the activity was recreated it finds the new instance there.
 */
public class FragmentCallback extends Callback {
  /** "t:" + tag or "i:" + id for each fragment from the top-level one down to the target. */
  private ArrayList<String> path = new ArrayList<>();
  private transient WeakReference<Fragment> fragment;

  private FragmentCallback(String methodName) {
    super(methodName);
  }

  private FragmentCallback(Parcel in) {
    super(in);
    in.readStringList(path);
  }

  public static FragmentCallback create(String methodName) {
    return new FragmentCallback(methodName);
  }

  public FragmentCallback setTarget(Fragment target) {
    fragment = new WeakReference<>(target);
    path = new ArrayList<>();
    for (Fragment f = target; f != null; f = f.getParentFragment()) {
      path.add(0, f.getTag() != null ? "t:" + f.getTag() : "i:" + f.getId());
    }
    return this;
  }

  @Override public FragmentCallback withArgs(Object... args) {
    return (FragmentCallback) super.withArgs(args);
  }

  @Override protected Object findTarget(Object host) {
    Fragment f = fragment != null ? fragment.get() : null;
    if (f != null && f.isAdded()) {
      return f;
    }
    if (host instanceof Fragment) {
      host = ((Fragment) host).getActivity();
    }
    if (!(host instanceof FragmentActivity) || path.isEmpty()) {
      return null;
    }
    FragmentManager fm = ((FragmentActivity) host).getSupportFragmentManager();
    f = null;
    for (String key : path) {
      f = key.startsWith("t:") ? fm.findFragmentByTag(key.substring(2)) : fm.findFragmentById(Integer.parseInt(key.substring(2)));
      if (f == null) {
        return null;
      }
      fm = f.getChildFragmentManager();
    }
    fragment = new WeakReference<>(f);
    return f;
  }

  @Override public void writeToParcel(android.os.Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeStringList(path);
  }

  public static final Creator<FragmentCallback> CREATOR = new Creator<FragmentCallback>() {
    @Override public FragmentCallback createFromParcel(Parcel in) {
      return new FragmentCallback(in);
    }

    @Override public FragmentCallback[] newArray(int size) {
      return new FragmentCallback[size];
    }
  };
}
