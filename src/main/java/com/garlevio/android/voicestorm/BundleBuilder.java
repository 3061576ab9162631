package com.garlevio.android.voicestorm;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fluent Bundle writer for intent extras and fragment arguments. Enums are stored by name, so
 * HelperFragment.getEnumArgument reads them back whether they were put here or with putString.
 */
public class BundleBuilder {
  private final Bundle bundle;

  private BundleBuilder(Bundle bundle) {
    this.bundle = bundle;
  }

  public static BundleBuilder create() {
    return new BundleBuilder(new Bundle());
  }

  /** Copies the given bundle (null gives an empty one). */
  public static BundleBuilder from(Bundle b) {
    return new BundleBuilder(b == null ? new Bundle() : new Bundle(b));
  }

  public static BundleBuilder withString(String key, String value) {
    return create().putString(key, value);
  }

  public BundleBuilder putString(String key, String value) {
    bundle.putString(key, value);
    return this;
  }

  /** A null value is kept as a null under the key (ViewDiscussionsActivity's "no like asked"). */
  public BundleBuilder putBoolean(String key, Boolean value) {
    if (value == null) {
      bundle.putSerializable(key, null);
    } else {
      bundle.putBoolean(key, value);
    }
    return this;
  }

  public BundleBuilder putInt(String key, int value) {
    bundle.putInt(key, value);
    return this;
  }

  public BundleBuilder putLong(String key, long value) {
    bundle.putLong(key, value);
    return this;
  }

  public BundleBuilder putLongArray(String key, long[] value) {
    bundle.putLongArray(key, value);
    return this;
  }

  public BundleBuilder putEnum(String key, Enum<?> value) {
    bundle.putString(key, value == null ? null : value.name());
    return this;
  }

  public BundleBuilder putBundle(String key, Bundle value) {
    bundle.putBundle(key, value);
    return this;
  }

  public BundleBuilder putParcelable(String key, Parcelable value) {
    bundle.putParcelable(key, value);
    return this;
  }

  public BundleBuilder putSerializable(String key, Serializable value) {
    bundle.putSerializable(key, value);
    return this;
  }

  public BundleBuilder putStringArrayList(String key, ArrayList<String> value) {
    bundle.putStringArrayList(key, value);
    return this;
  }

  public BundleBuilder putList(String key, ArrayList<? extends Parcelable> value) {
    bundle.putParcelableArrayList(key, value);
    return this;
  }

  public BundleBuilder putAll(Bundle b) {
    if (b != null) {
      bundle.putAll(b);
    }
    return this;
  }

  public BundleBuilder clear() {
    bundle.clear();
    return this;
  }

  public Bundle build() {
    return bundle;
  }
}
