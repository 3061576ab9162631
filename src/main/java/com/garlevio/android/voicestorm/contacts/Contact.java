package com.garlevio.android.voicestorm.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

/**
 * One address the member can invite: a device contact's email (with the contact's name) or an
 * email typed in. The email is spannable so that the list can mark the parts matching a search.
 */
public class Contact implements Parcelable {
  /** Typed addresses have no device row: they get ids below zero, one each. */
  private static long nextTypedId = -1;

  public final long id;
  public final String name;
  public final SpannableString email;
  /** Whether the current search matches it (every contact matches no search). */
  public boolean matchesQuery = true;
  /** Ticked in the list. */
  public boolean selected;
  /** Set by Done: sent to the server (true) or skipped (false). */
  public boolean invited;

  public Contact(String email) {
    synchronized (Contact.class) {
      id = nextTypedId--;
    }
    name = null;
    this.email = new SpannableString(email);
  }

  public Contact(ContactsUtility.ContactItem item, String name) {
    id = item.id;
    this.name = name;
    email = new SpannableString(item.email);
  }

  private Contact(Parcel in) {
    id = in.readLong();
    name = in.readString();
    email = new SpannableString(in.readString());
    invited = in.readInt() != 0;
  }

  /** What a token or a row shows first: the name, else the address. */
  public String getDisplayName() {
    return name != null && !name.trim().isEmpty() ? name : email.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeString(email.toString());
    dest.writeInt(invited ? 1 : 0);
  }

  public static final Creator<Contact> CREATOR = new Creator<Contact>() {
    @Override
    public Contact createFromParcel(Parcel in) {
      return new Contact(in);
    }

    @Override
    public Contact[] newArray(int size) {
      return new Contact[size];
    }
  };
}
