/*
 * Shows one TextView row per item, with the data chosen by the ShareScheduleType given at
 * construction: scheduled shares for SCHEDULED, and comments for every other type. Each row has
 * the channel's icon from its provider at the start, then "displayName: text"; a comment also
 * shows its date on a second line. The setters only swap the list, so refreshing the RecyclerView
 * is left to the caller.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels inside one row of the shares lists: for a share or a post's social comment, the
 * account, its text and when; for a scheduled share, the account and its text.
 */
public class ShareItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final Context context;
  /**
   * Fixed for the adapter's life, and it decides which list drives the count and the binding.
   */
  private final ShareScheduleType shareType;
  private List<DsApiPostComment> comments = new ArrayList<>();
  private List<DsApiScheduledShare> scheduledShares = new ArrayList<>();

  public ShareItemAdapter(Context context, ShareScheduleType shareType) {
    this.context = context;
    this.shareType = shareType;
  }

  /**
   * Stores the list exactly as setComments does.
   */
  public void setSocialComments(List<DsApiPostComment> comments) {
    setComments(comments);
  }

  public void setComments(List<DsApiPostComment> comments) {
    // A null list becomes empty, so getItemCount returns 0 instead of failing.
    this.comments = comments != null ? comments : new ArrayList<>();
  }

  public void setScheduledShares(List<DsApiScheduledShare> shares) {
    this.scheduledShares = shares != null ? shares : new ArrayList<>();
  }

  @Override public int getItemCount() {
    // Only the list matching the type is counted; the other list is ignored even if it has been
    // set.
    return shareType == ShareScheduleType.SCHEDULED ? scheduledShares.size() : comments.size();
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    TextView row = new TextView(context);
    // 8dp converted to pixels and truncated, so a density of 2.0 gives 16 px. The same value also
    // spaces the icon from the text.
    int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
    row.setPadding(padding, padding, padding, padding);
    row.setCompoundDrawablePadding(padding);
    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
    return new RecyclerView.ViewHolder(row) {
    };
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    TextView row = (TextView) holder.itemView;
    String provider;
    String text;
    if (shareType == ShareScheduleType.SCHEDULED) {
      DsApiScheduledShare share = scheduledShares.get(position);
      provider = share.provider;
      // A null text still shows the name followed by ": " with nothing after it.
      text = share.displayName + ": " + (share.text != null ? share.text : "");
    } else {
      DsApiPostComment comment = comments.get(position);
      provider = comment.provider;
      // The date line is added only when the comment has a date, and it is formatted from the
      // date's epoch milliseconds.
      text = comment.displayName + ": " + (comment.text != null ? comment.text : "")
          + (comment.date != null ? "\n" + DateFormatter.formatDate(context, comment.date.getTime()) : "");
    }
    row.setText(text);
    // The icon goes on the start side, so it moves to the right in right-to-left layouts.
    row.setCompoundDrawablesRelativeWithIntrinsicBounds(ChannelProviderUtils.getChannelIconResId(context, provider, true), 0, 0, 0);
  }
}
