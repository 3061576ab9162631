/*
 * Shows a read-only list of the contacts passed in the fragment's arguments under CONTACTS_KEY,
 * with each row's checkbox showing the contact's invited flag. The nested InvitedAdapter inflates
 * the same item_contact layout used for choosing contacts, but disables the checkbox so rows
 * cannot be toggled.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.ContactItemBinding;
import com.garlevio.android.voicestorm.binding.InvitedContactsFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/** The addresses of the last Done: each row ticked when it was invited, unticked when skipped. */
public class InvitedContactsFragment extends HelperFragment {
  /**
   * Holds the class's full name, for use as this fragment's tag.
   */
  public static final String FRAGMENT_TAG = InvitedContactsFragment.class.getName();
  /**
   * Argument key of the parcelable Contact list to show.
   */
  public static final String CONTACTS_KEY = "com.garlevio.android.voicestorm.Contacts";

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    InvitedContactsFragmentBinding binding = InvitedContactsFragmentBinding.inflate(inflater, container, false);
    // getArgumentsBundle comes from HelperFragment; a missing list yields null, which is replaced
    // by an empty list below so the adapter shows no rows.
    List<Contact> contacts = getArgumentsBundle().getParcelableArrayList(CONTACTS_KEY);
    binding.contactsList.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.contactsList.setAdapter(new InvitedAdapter(contacts == null ? new ArrayList<>() : contacts));
    return binding.getRoot();
  }

  /**
   * Has no holder class of its own: it looks up the three row views on each bind.
   */
  private static class InvitedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Contact> contacts;

    InvitedAdapter(List<Contact> contacts) {
      this.contacts = contacts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View row = DataBindingUtil.<ContactItemBinding>inflate(LayoutInflater.from(parent.getContext()), R.layout.item_contact, parent, false).getRoot();
      // Disabled once, when the row is created, so taps cannot flip the box; binding only sets its
      // checked state.
      row.findViewById(R.id.item_contact_invited).setEnabled(false);
      // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
      return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // Rows show contact.invited, not the selected flag that the selection list uses.
      Contact contact = contacts.get(position);
      ((TextView) holder.itemView.findViewById(R.id.item_contact_name)).setText(contact.getDisplayName());
      ((TextView) holder.itemView.findViewById(R.id.item_contact_email)).setText(contact.email);
      ((CheckBox) holder.itemView.findViewById(R.id.item_contact_invited)).setChecked(contact.invited);
    }

    @Override
    public int getItemCount() {
      return contacts.size();
    }
  }
}
