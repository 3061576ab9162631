/*
 * One RecyclerView adapter serves three list kinds, chosen by the ShareScheduleType given at
 * construction: shared comment groups, scheduled share groups and approved posts. Each kind has
 * its own list and setter, and only the list matching shareType is read. Every setter also records
 * whether its list is empty; if so, a single message row replaces the items. Each share row holds
 * a nested list driven by its own ShareItemAdapter, and all nested lists draw from one view pool.
 * Row clicks go to the Listener, always with a null reaction type.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.DividerItemDecoration;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.binding.ItemShareOverviewBinding;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.List;

public class SharesAdapter extends BaseListAdapter {
    private Context context;
    /**
     * posts is read only in APPROVED mode, comments only in SHARED mode and scheduledShares only
     * in SCHEDULED mode.
     */
    private List<DsApiPost> posts;
    private List<DsApiPostComments> comments;
    private List<DsApiScheduledShares> scheduledShares;
    private Listener listener;
    private ShareScheduleType shareType;
    /**
     * Shared by the nested lists of all rows so their item views can be reused between rows.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Row titles by position; when present, they replace the title a row would otherwise show.
     */
    private List<String> titles;
    /**
     * Set by whichever list setter ran last. getItemCount and getItemViewType both depend on it.
     */
    private boolean isEmpty;

    public SharesAdapter(Context context, ShareScheduleType shareType) {
        this.context = context;
        this.shareType = shareType;
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Each click handler below ignores the click when no listener is set, and passes a null
     * reaction type.
     */
    private void onSharePostClick(DsApiPost post, View view) {
        if (listener != null) {
            listener.onShareRequested(post.postId, null);
        }
    }

    private void onViewCommentClick(DsApiPostComment post, View view) {
        if (listener != null) {
            listener.onViewPostRequested(post.postId, null);
        }
    }

    private void onViewCommentPostClick(DsApiPostComment post, View view) {
        if (listener != null) {
            listener.onViewPostRequested(post.postId, null);
        }
    }

    private void onShareCommentClick(DsApiPostComment post, View view) {
        if (listener != null) {
            listener.onShareRequested(post.postId, null);
        }
    }

    private void onEditScheduledClick(DsApiScheduledShares scheduledShares, View view) {
        if (listener != null) {
            listener.onEditScheduledShare(scheduledShares);
        }
    }

    private void onScheduledMenuClick(DsApiScheduledShares scheduledShares, View view) {
        if (listener != null) {
            listener.onScheduledShareMenu(scheduledShares);
        }
    }

    private void onViewPostClick(DsApiPost post, View view) {
        if (listener != null) {
            listener.onViewPostRequested(post.postId, null);
        }
    }

    public void setPosts(List<DsApiPost> posts) {
        this.posts = posts;
        // The list must not be null. Whether it is empty decides if the message row is shown.
        isEmpty = posts.isEmpty();
    }

    public void setComments(List<DsApiPostComments> comments) {
        this.comments = comments;
        isEmpty = comments.isEmpty();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setScheduledShares(List<DsApiScheduledShares> scheduledShares) {
        this.scheduledShares = scheduledShares;
        isEmpty = scheduledShares.isEmpty();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (shareType == ShareScheduleType.SHARED) {
            return isEmpty ? 1 : comments.size();
        }
        if (shareType == ShareScheduleType.SCHEDULED) {
            return isEmpty ? 1 : scheduledShares.size();
        }
        if (shareType == ShareScheduleType.APPROVED) {
            return isEmpty ? 1 : posts.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 301 marks the empty-state row and 302 a share row; onCreateViewHolder builds a holder
        // for each.
        return isEmpty && position == 0 ? 301 : 302;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof EmptyViewHolder) {
            // Stays 0 when shareType matches none of the cases, and the row is then left without
            // text.
            int messageId = 0;
            switch (shareType) {
                case SCHEDULED:
                    messageId = R.string.shares_scheduled_empty;
                    break;
                case APPROVED:
                    messageId = R.string.submitted_post_empty;
                    break;
                case SHARED:
                    messageId = R.string.shares_shares_empty;
                    break;
            }
            if (messageId == 0) {
                return;
            }
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            viewHolder.setEmptyText(context.getResources().getString(messageId));
        } else if (holder instanceof ShareViewHolder) {
            if (shareType == ShareScheduleType.SHARED) {
                // The group's first comment supplies the post id for all three click targets, so
                // each group needs at least one comment.
                final DsApiPostComment comment = comments.get(position).comments.get(0);
                ShareViewHolder viewHolder = (ShareViewHolder) holder;
                viewHolder.bindComments(comments.get(position).comments);
                viewHolder.binding.titleText.setOnClickListener(v -> onViewCommentClick(comment, v));
                viewHolder.binding.itemsRecycler.setOnClickListener(v -> onViewCommentPostClick(comment, v));
                viewHolder.binding.shareButton.setOnClickListener(v -> onShareCommentClick(comment, v));
            }
            if (shareType == ShareScheduleType.SCHEDULED) {
                final DsApiScheduledShares scheduledShares = this.scheduledShares.get(position);
                ShareViewHolder viewHolder = (ShareViewHolder) holder;
                viewHolder.bindScheduledShares(this.scheduledShares.get(position).shares);
                // The date shown is the first share's next share date.
                String date = DateFormatter.formatTimestamp(context, scheduledShares.shares.get(0).nextShareDate.getTime());
                viewHolder.binding.dateText.setText(date);
                viewHolder.binding.editButton.setOnClickListener(v -> onEditScheduledClick(scheduledShares, v));
                viewHolder.binding.menuButton.setOnClickListener(v -> onScheduledMenuClick(scheduledShares, v));
            }
            if (shareType == ShareScheduleType.APPROVED) {
                final DsApiPost post = posts.get(position);
                ShareViewHolder viewHolder = (ShareViewHolder) holder;
                viewHolder.bindPost(post);
                viewHolder.binding.titleText.setOnClickListener(v -> onViewPostClick(post, v));
                viewHolder.binding.shareButton.setOnClickListener(v -> onSharePostClick(post, v));
            }
            // Titles are applied last, so they win over the title bindPost set. A missing or
            // shorter titles list leaves the row's own title in place.
            if (titles != null && titles.size() > position) {
                ShareViewHolder viewHolder = (ShareViewHolder) holder;
                viewHolder.binding.titleText.setText(titles.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 301:
                // The empty-state row is a plain TextView built in code and styled by
                // EmptyViewHolder.
                final TextView empty = new ui.widget.text.builder.TextViewBuilder(context).build();
                return new EmptyViewHolder(empty);
            case 302:
                // Inflated against the parent but not attached, because RecyclerView attaches rows
                // itself.
                ItemShareOverviewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share_overview, parent, false);
                return new ShareViewHolder(binding);
            default:
                // Reached only for a view type other than 301 or 302.
                throw new RuntimeException("No match for " + viewType);
        }
    }

    /**
     * Implemented by the hosting fragments. Edit and menu calls come only from SCHEDULED rows.
     */
    public interface Listener {
        void onShareRequested(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType);

        void onViewPostRequested(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType);

        void onEditScheduledShare(DsApiScheduledShares scheduledShares);

        void onScheduledShareMenu(DsApiScheduledShares scheduledShares);
    }

    /**
     * An inner class, so it can read the adapter's context for the dp conversion.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public EmptyViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            this.textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.primary_gray));
            // 20 dp of left padding and 18 dp of top padding, converted to pixels for this
            // context.
            this.textView.setPadding(Utilities.dpToPx(context, 20), Utilities.dpToPx(context, 18), 0, 0);
        }

        public void setEmptyText(CharSequence text) {
            textView.setText(text);
        }
    }

    /**
     * Each holder keeps its own nested adapter and layout manager for the life of its view;
     * rebinding only swaps the data.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        ItemShareOverviewBinding binding;
        RecyclerView.LayoutManager layoutManager;
        ShareItemAdapter commentsAdapter;
        DividerItemDecoration decoration;

        public ShareViewHolder(ItemShareOverviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.commentsAdapter = new ShareItemAdapter(context, shareType);
            this.layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            decoration = new DividerItemDecoration(Utilities.dpToPx(context, 1),
                    ContextCompat.getColor(context, R.color.divider));
            // Approved posts also get a divider above the first nested item. Every type gets one
            // below the last.
            if (shareType == ShareScheduleType.APPROVED) {
                decoration.setShowFirstDivider(true);
            }
            decoration.setShowLastDivider(true);
            binding.itemsRecycler.setRecycledViewPool(recycledViewPool);
            binding.itemsRecycler.setAdapter(commentsAdapter);
            binding.itemsRecycler.setLayoutManager(layoutManager);
            binding.itemsRecycler.addItemDecoration(decoration);
            binding.setShareType(shareType);
        }

        public void bindPost(DsApiPost post) {
            binding.statisticsLayout.setStatistics(post.statistics);
            binding.titleText.setText(post.title);
            String date = DateFormatter.formatTimestamp(context, post.publishDate.getTime());
            binding.dateText.setText(date);

            // The share button appears only for posts the user may share.
            if (post.userShareable) {
                binding.shareButton.setVisibility(View.VISIBLE);
            } else {
                binding.shareButton.setVisibility(View.GONE);
            }

            // Posts already shared show a checked share-again button; others show the plain share
            // label.
            if (post.isSharedByUser) {
                binding.shareButton.setText(R.string.post_share_again);
                binding.shareButton.setChecked(true);
            } else {
                binding.shareButton.setText(R.string.post_share);
                binding.shareButton.setChecked(false);
            }
            commentsAdapter.setSocialComments(post.socialComments);
            commentsAdapter.notifyDataSetChanged();
        }

        public void bindScheduledShares(List<DsApiScheduledShare> shares) {
            commentsAdapter.setScheduledShares(shares);
            commentsAdapter.notifyDataSetChanged();
        }

        public void bindComments(List<DsApiPostComment> comments) {
            // Every row in this mode is a share the user already made, so the button is always in
            // its share-again state.
            binding.shareButton.setChecked(true);
            binding.shareButton.setText(R.string.post_share_again);
            commentsAdapter.setComments(comments);
            commentsAdapter.notifyDataSetChanged();
        }
    }
}
