/*
 * Flattens a PostBroadcastParams into a Parcel and rebuilds it from one, so the params can travel
 * in a Bundle from step to step. writeToParcel first writes a presence flag and then every field
 * in a fixed order. CREATOR reads the fields back in that same order into a new params object, and
 * getParcel hands the wrapped params back to Parceler.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Parceler wrapper of BroadcastComposeHelper.PostBroadcastParams (what Parcels.wrap looks up). */
@SuppressWarnings("unchecked")
public class BroadcastComposeHelper$PostBroadcastParams$$Parcelable implements Parcelable, ParcelWrapper<BroadcastComposeHelper.PostBroadcastParams> {
  /**
   * May be null; a null params is written as a single 0 and read back as a wrapper around null.
   */
  private final BroadcastComposeHelper.PostBroadcastParams params;

  public static final Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable> CREATOR = new Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable>() {
    @Override public BroadcastComposeHelper$PostBroadcastParams$$Parcelable createFromParcel(Parcel in) {
      // A leading 0 marks a null params, and nothing else was written after it.
      if (in.readInt() == 0) return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable(null);
      // The wrapper's own class loader resolves the values read with readValue, such as the Uri,
      // Long, lists and Date.
      ClassLoader loader = getClass().getClassLoader();
      BroadcastComposeHelper.PostBroadcastParams p = new BroadcastComposeHelper.PostBroadcastParams();
      p.postId = in.readString();
      // Booleans travel as ints, and any nonzero value reads back as true.
      p.intentFlag = in.readInt() != 0;
      p.imageUri = (Uri) in.readValue(loader);
      p.requireAck = in.readInt() != 0;
      p.priority = in.readString();
      p.headline = in.readString();
      p.message = in.readString();
      p.senderId = (Long) in.readValue(loader);
      // The list read back is wrapped in a new ArrayList, matching the ArrayList the field starts
      // with.
      p.recipients = new ArrayList<>((List<String>) in.readValue(loader));
      p.divisionIds = new ArrayList<>((List<Long>) in.readValue(loader));
      p.allMembers = in.readInt() != 0;
      // The Boolean[] written with writeValue comes back as a plain Object[], which cannot be cast
      // to Boolean[], so its elements are copied into a fresh Boolean[] of the same length.
      Object[] channels = (Object[]) in.readValue(loader);
      p.channels = new Boolean[channels.length];
      System.arraycopy(channels, 0, p.channels, 0, channels.length);
      p.scheduledDate = (Date) in.readValue(loader);
      // A primitive long, so it is read with readLong and never comes back null.
      p.reportingManagerId = in.readLong();
      p.searchType = in.readString();
      return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable(p);
    }

    @Override public BroadcastComposeHelper$PostBroadcastParams$$Parcelable[] newArray(int size) {
      return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable[size];
    }
  };

  public BroadcastComposeHelper$PostBroadcastParams$$Parcelable(BroadcastComposeHelper.PostBroadcastParams params) {
    this.params = params;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    BroadcastComposeHelper.PostBroadcastParams p = params;
    // Each write below must match a read in createFromParcel, in the same place and with the same
    // method; a field added on one side only shifts every later field.
    out.writeInt(p == null ? 0 : 1);
    if (p == null) return;
    out.writeString(p.postId);
    out.writeInt(p.intentFlag ? 1 : 0);
    out.writeValue(p.imageUri);
    out.writeInt(p.requireAck ? 1 : 0);
    out.writeString(p.priority);
    out.writeString(p.headline);
    out.writeString(p.message);
    out.writeValue(p.senderId);
    out.writeValue(p.recipients);
    out.writeValue(p.divisionIds);
    out.writeInt(p.allMembers ? 1 : 0);
    out.writeValue(p.channels);
    out.writeValue(p.scheduledDate);
    out.writeLong(p.reportingManagerId);
    out.writeString(p.searchType);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public BroadcastComposeHelper.PostBroadcastParams getParcel() {
    return params;
  }
}
