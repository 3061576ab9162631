package com.garlevio.android.voicestorm.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads the device's contacts that have an email address from the contacts provider. */
public final class ContactsUtility {
  private ContactsUtility() {
  }

  /** One email row of the provider; nameKey is its contact's id in names. */
  public static class ContactItem {
    public final long id;
    public final long nameKey;
    public final String email;

    ContactItem(long id, long nameKey, String email) {
      this.id = id;
      this.nameKey = nameKey;
      this.email = email;
    }
  }

  public static class ContactsListResult {
    public final List<ContactItem> contacts = new ArrayList<>();
    /** Display names by contact id. */
    public final Map<Long, String> names = new HashMap<>();
  }

  /** Each email address on the device (sorted by address), with the display names of their contacts. */
  public static ContactsListResult loadMobileContacts(Context context) {
    ContactsListResult result = new ContactsListResult();
    ContentResolver resolver = context.getContentResolver();
    try (Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
        new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY}, null, null, null)) {
      while (c != null && c.moveToNext()) {
        result.names.put(c.getLong(0), c.getString(1));
      }
    }
    try (Cursor c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        new String[]{ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, ContactsContract.CommonDataKinds.Email.ADDRESS)) {
      while (c != null && c.moveToNext()) {
        if (c.getString(2) != null) {
          result.contacts.add(new ContactItem(c.getLong(0), c.getLong(1), c.getString(2)));
        }
      }
    }
    return result;
  }
}
