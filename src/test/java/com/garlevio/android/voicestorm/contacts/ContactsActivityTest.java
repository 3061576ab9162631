/*
 * Runs the invite-contacts screen against a content provider registered as the device's contacts,
 * with read permission granted in setUp. The test filters the list by typing, ticks a contact into
 * a token, has an invalid address refused and a valid one added, and then sends both with Done.
 * Server invitations and the follow-up screen are checked against those two tokens. The type
 * helper inserts text at the cursor and idles, so later text lands after existing tokens and the
 * list can refilter.
 */
package com.garlevio.android.voicestorm.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Invite contacts: device contacts searched and ticked, typed addresses, Done sends the invites. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
  /** The device's contacts provider, holding two people with an email each. */
  public static class DeviceContacts extends ContentProvider {
    @Override public boolean onCreate() {
      return true;
    }

    /**
     * Fills rows by position in whatever projection the caller passes. Any URI other than the two
     * handled returns an empty cursor with those columns.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      MatrixCursor c = new MatrixCursor(projection);
      if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
        c.addRow(new Object[]{1L, "Cy Ng"});
        c.addRow(new Object[]{2L, "Dee Park"});
      } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
        c.addRow(new Object[]{10L, 1L, "cy@dsgconnect.example"});
        c.addRow(new Object[]{11L, 2L, "dee@partner.example"});
      }
      return c;
    }

    /**
     * Writes and type lookups are not needed by the screen under test, so they return null or 0.
     */
    @Override public String getType(Uri uri) {
      return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Before
  public void setUp() throws Exception {
    TestServer.login(RuntimeEnvironment.getApplication());
    // Registers the provider under the contacts authority, so ContactsContract URIs resolve to it
    // instead of to nothing.
    Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    // Granted up front, so the screen reads contacts without stopping on a permission prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  private static void type(EditText editor, String text) {
    // Inserting at the cursor keeps earlier text and tokens, which setText would replace. Idle
    // lets the filter react.
    editor.getText().insert(editor.getSelectionStart(), text);
    Screens.idle();
  }

  @Test
  public void searchesTicksAddsTypedAddressesAndInvites() {
    Activity screen = Screens.open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(),
        ActivityLauncher.NavigationTarget.InviteContacts, new Bundle(), 0));
    Screens.waitFor(() -> Screens.texts(screen).contains("Dee Park"));
    assertTrue(Screens.texts(screen).contains("Cy Ng"));

    // "pa" matches Dee's last name only; ticking her turns the query into her token.
    RichUserEditorView editor = screen.findViewById(R.id.invite_editor_view);
    type(editor, "pa");
    assertFalse(Screens.texts(screen).contains("Cy Ng"));
    RecyclerView list = screen.findViewById(R.id.contacts_list);
    // After filtering, the first row is the only match, Dee, so clicking position 0 ticks her.
    list.getChildAt(0).performClick();
    Screens.idle();
    assertEquals(1, editor.getMentionsText().getMentionSpans().size());

    // An invalid address is refused, Enter or not.
    type(editor, "bad@");
    assertTrue(Screens.texts(screen).contains("No match for \"bad@\""));
    // Pressing Enter on the invalid text must not turn it into a token, so the token count stays
    // at 1.
    type(editor, "\n");
    assertEquals(1, editor.getMentionsText().getMentionSpans().size());
    // Removes the five typed characters "bad@\n" from the end, leaving Dee's token as the only
    // content before the next entry.
    editor.getText().delete(editor.getText().length() - "bad@\n".length(), editor.getText().length());

    // A valid one is offered as "Add address".
    type(editor, "new@dsgconnect.example");
    assertTrue(Screens.texts(screen).contains("Add address"));
    // Clicking the Add address row turns the typed address into a second token.
    screen.findViewById(R.id.add_email_layout).performClick();
    Screens.idle();
    assertEquals(2, editor.getMentionsText().getMentionSpans().size());

    shadowOf(screen).clickMenuItem(R.id.menu_done);
    Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
    // The result dialog's title counts both tokens, the ticked contact and the typed address.
    assertEquals("2 colleagues invited", ((TextView) result.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    assertTrue(TestServer.server().data.getAsJsonArray("invitations").toString().contains("dee@partner.example"));
    assertTrue(TestServer.server().data.getAsJsonArray("invitations").toString().contains("new@dsgconnect.example"));
    // Exactly two invitations exist, one per token. The rejected address must not have produced a
    // third.
    assertEquals(2, TestServer.server().data.getAsJsonArray("invitations").size());

    result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Screens.idle();
    // Closing the dialog leaves an Invited section listing both the typed address and the
    // contact's name.
    assertTrue(Screens.texts(screen).contains("Invited"));
    assertTrue(Screens.texts(screen).contains("new@dsgconnect.example"));
    assertTrue(Screens.texts(screen).contains("Dee Park"));
  }
}
