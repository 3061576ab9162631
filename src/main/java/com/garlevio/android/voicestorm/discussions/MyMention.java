/*
 * Carries a mentioned member's id and name through the mentions library: the name is the text
 * shown, and the pair survives parceling.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;

/** A member mentioned in a comment ("@name" in the text, "@[User:id:name]" to the server). */
public class MyMention implements Mentionable {
  public final long userId;
  public final String name;

  public MyMention(long userId, String name) {
    this.userId = userId;
    this.name = name;
  }

  @NonNull @Override public String getTextForDisplayMode(@NonNull MentionDisplayMode mode) {
    // The NONE mode shows no text at all.
    return mode == MentionDisplayMode.NONE ? "" : "@" + name;
  }

  @NonNull @Override public MentionDeleteStyle getDeleteStyle() {
    return MentionDeleteStyle.FULL_DELETE;
  }

  @Override public int getSuggestibleId() {
    // The cast keeps only the low 32 bits of the id, so an id beyond the int range is not kept
    // whole here.
    return (int) userId;
  }

  @Override public String getSuggestiblePrimaryText() {
    return name;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // createFromParcel reads in this same order, long then string, so the two must change
    // together.
    dest.writeLong(userId);
    dest.writeString(name);
  }

  public static final Creator<MyMention> CREATOR = new Creator<MyMention>() {
    @Override public MyMention createFromParcel(Parcel in) {
      return new MyMention(in.readLong(), in.readString());
    }

    @Override public MyMention[] newArray(int size) {
      return new MyMention[size];
    }
  };
}
