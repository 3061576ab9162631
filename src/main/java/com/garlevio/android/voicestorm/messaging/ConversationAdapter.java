/*
 * Keeps conversation summaries in its own list and binds each one to a row with the participant
 * names, bold while messages are unread, and an unread badge. Callers change the list only through
 * its mutators, and each mutator sends the matching narrow RecyclerView notification, except the
 * full reload. Row clicks reach the Listener with the holder's position at the moment of the
 * click.
 */
package com.garlevio.android.voicestorm.messaging;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.List;

/** Rows of conversation summaries: the participants (or "Community managers") and the unread count. */
public class ConversationAdapter extends BaseListAdapter {
  /** Row clicks, and the list's load-more and change events. */
  public interface Listener extends BaseListAdapter.ListAdapterListener {
    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
  }

  private final Fragment fragment;
  private final List<DsApiConversationSummary> items = new ArrayList<>();
  private Listener listener;

  public ConversationAdapter(Fragment fragment) {
    this.fragment = fragment;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
    // The same object is passed to BaseListAdapter as well, so one listener gets both the row
    // clicks and the base adapter's events.
    setListAdapterListener(listener);
  }

  public void setItems(List<DsApiConversationSummary> summaries) {
    items.clear();
    items.addAll(summaries);
    // A full reload: notifyDataSetChanged redraws every row, because the old and new lists are not
    // compared.
    notifyDataSetChanged();
  }

  public void addItems(List<DsApiConversationSummary> summaries) {
    int start = items.size();
    items.addAll(summaries);
    // Only the appended range is announced: for example, 20 rows plus 10 new ones announces
    // positions 20 to 29.
    notifyItemRangeInserted(start, summaries.size());
  }

  public void insertItem(int position, DsApiConversationSummary summary) {
    // A position past the end becomes an append: inserting at 8 in a 5-row list puts the row at 5.
    position = Math.min(position, items.size());
    items.add(position, summary);
    notifyItemInserted(position);
  }

  /** Removes the summary, at the given row when it is there, else wherever it is. */
  public void removeItem(int position, DsApiConversationSummary summary) {
    // Identity (!=), not equals, decides whether the row still holds this object. A stale
    // position, for example after earlier rows were removed, falls back to indexOf, which uses
    // equals.
    if (position >= items.size() || items.get(position) != summary) {
      position = items.indexOf(summary);
    }
    // indexOf gives -1 when the summary is not in the list, and then nothing is removed or
    // notified.
    if (position >= 0) {
      items.remove(position);
      notifyItemRemoved(position);
    }
  }

  public void updateItem(int position, DsApiConversationSummary summary) {
    // A position at or past the end is ignored rather than appended.
    if (position < items.size()) {
      items.set(position, summary);
      notifyItemChanged(position);
    }
  }

  public DsApiConversationSummary getItem(int position) {
    return items.get(position);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_summary, parent, false);
    RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
    row.setOnClickListener(v -> {
      // The position is read when the click happens, not when the row is created, because rows are
      // reused and shift as items change. NO_POSITION means the row is being removed or is not
      // laid out yet.
      if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
        listener.onItemClick(v, holder.getAdapterPosition());
      }
    });
    // Returns false, leaving the long click unconsumed, when there is no listener or no position.
    row.setOnLongClickListener(v -> listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
        && listener.onItemLongClick(v, holder.getAdapterPosition()));
    return holder;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    DsApiConversationSummary summary = items.get(position);
    TextView names = holder.itemView.findViewById(R.id.conversation_names);
    TextView unread = holder.itemView.findViewById(R.id.conversation_unread_count);
    if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
      names.setText(R.string.messages_community_managers);
    } else {
      SpannableBuilder builder = new SpannableBuilder();
      ConversationSummaryViewModel.appendParticipantNames(fragment.getContext(), builder, summary.participants);
      names.setText(builder.build());
    }
    // Style, visibility and text are set on every bind, because recycled rows keep the last
    // summary's settings. A count of 3 shows bold names and the badge "3"; a count of 0 shows
    // normal names and no badge.
    names.setTypeface(null, summary.unreadMessageCount > 0 ? Typeface.BOLD : Typeface.NORMAL);
    unread.setVisibility(summary.unreadMessageCount > 0 ? View.VISIBLE : View.GONE);
    unread.setText(String.valueOf(summary.unreadMessageCount));
  }
}
