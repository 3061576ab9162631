/*
 * Shows a list of Contact objects as checkable rows, and each contact's own selected flag decides
 * whether its row is ticked: binding reads the flag and every toggle writes it before the listener
 * is told. Taps on a row or its checkbox, setAllSelected and deselect all change the flags in
 * place on the list given to the constructor, then refresh the rows they touched. The listener
 * hears single changes through setContactSelected and bulk changes through
 * onContactSelectionChanged. ItemSpacingDecoration is a separate decoration that reserves a
 * divider strip below each row and paints it.
 */
package com.garlevio.android.voicestorm.contacts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.binding.ContactItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The device contacts to choose from (item_contact rows): tapping a row ticks or unticks it, and
 * the listener hears every change.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

  /**
   * The adapter calls these methods without a null check, so a listener must be supplied.
   */
  public interface ContactSelectionListener {
    /** One contact ticked or unticked in the list. */
    void setContactSelected(Contact contact, boolean isChecked);

    /** Several contacts changed at once (select all / unselect all): only those that changed. */
    void onContactSelectionChanged(List<Contact> contacts, boolean selected);
  }

  /** A divider line of the given thickness and colour under each row. */
  public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels of the strip reserved and painted below each row.
     */
    private final int thickness;
    private final Paint paint = new Paint();

    public ItemSpacingDecoration(int thickness, int color) {
      this.thickness = thickness;
      paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      // Only the bottom is offset, so each row sits thickness pixels above the next one; for
      // example, thickness 2 leaves a 2-pixel gap for onDraw to fill.
      outRect.set(0, 0, 0, thickness);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      // Loops over attached children only, so dividers are drawn just for rows on screen; each
      // rect spans the child's width, from its bottom edge down into the reserved gap.
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + thickness, paint);
      }
    }
  }

  /**
   * Caches the three views of an item_contact row so binding does not look them up again.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView name;
    final TextView email;
    final CheckBox checkBox;

    ViewHolder(View root) {
      super(root);
      name = root.findViewById(R.id.item_contact_name);
      email = root.findViewById(R.id.item_contact_email);
      checkBox = root.findViewById(R.id.item_contact_invited);
    }
  }

  /**
   * The caller's list is kept as given, so the caller sees the selected flags this adapter flips.
   */
  private final List<Contact> contacts;
  private final ContactSelectionListener listener;

  public ContactsAdapter(List<Contact> contacts, ContactSelectionListener listener) {
    // A null list becomes an empty one, so getItemCount returns 0 and setAllSelected does nothing.
    this.contacts = contacts == null ? new ArrayList<>() : contacts;
    this.listener = listener;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflates through data binding but keeps only the root view; the binding object itself is not
    // held.
    return new ViewHolder(DataBindingUtil.<ContactItemBinding>inflate(LayoutInflater.from(parent.getContext()), R.layout.item_contact, parent, false).getRoot());
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    Contact contact = contacts.get(position);
    holder.name.setText(contact.getDisplayName());
    holder.email.setText(contact.email);
    holder.checkBox.setChecked(contact.selected);
    // The lambda captures this position's contact, so a recycled holder gets a fresh listener on
    // each bind; it flips the model first, then the box, then reports the new state.
    View.OnClickListener toggle = v -> {
      contact.selected = !contact.selected;
      // Sets the box from the model instead of relying on the box's own toggle, so a tap on the
      // row and a tap on the box both end with the box matching contact.selected.
      holder.checkBox.setChecked(contact.selected);
      listener.setContactSelected(contact, contact.selected);
    };
    holder.itemView.setOnClickListener(toggle);
    // The checkbox gets the listener too, because a clickable CheckBox takes its own tap and the
    // row's listener would not fire.
    holder.checkBox.setOnClickListener(toggle);
  }

  @Override
  public int getItemCount() {
    return contacts.size();
  }

  /** Ticks or unticks every row; the listener gets those whose state changed. */
  public void setAllSelected(boolean selected) {
    // Collects only contacts whose flag actually flips; for example, with flags true, false, true
    // and selected true, only the second goes in.
    List<Contact> changed = new ArrayList<>();
    for (Contact contact : contacts) {
      if (contact.selected != selected) {
        contact.selected = selected;
        changed.add(contact);
      }
    }
    // Redraws every row even when nothing changed, but the listener is skipped for an empty batch.
    notifyDataSetChanged();
    if (!changed.isEmpty()) {
      listener.onContactSelectionChanged(changed, selected);
    }
  }

  /** Unticks the ticked row with this contact id; false when the list has none. */
  public boolean deselect(long contactId) {
    // Stops at the first ticked match; an unticked contact with the same id is passed over, and a
    // later ticked one with that id stays ticked.
    for (int i = 0; i < contacts.size(); i++) {
      Contact contact = contacts.get(i);
      if (contact.id == contactId && contact.selected) {
        contact.selected = false;
        // Refreshes only that row by index, then reports it the same way a tap would.
        notifyItemChanged(i);
        listener.setContactSelected(contact, false);
        return true;
      }
    }
    return false;
  }
}
