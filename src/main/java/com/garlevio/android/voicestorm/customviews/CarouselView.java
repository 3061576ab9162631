/*
 * Shows posts as a horizontal scrolling list of thumbnail-and-title cards, with spacing that
 * includes the outer edges. The adapter is created in onFinishInflate, so setPosts and setListener
 * need inflation to have finished. setPosts ignores null or empty lists, which leaves earlier
 * items in place. Each card carries its post as the item view's tag, and a tap passes that view to
 * the CarouselItemListener. openPost opens a post by id in the full post screen for logged-in
 * users, or in the public one otherwise.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.SpacingItemDecoration;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.binding.PostCarouselItemBinding;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;

import java.util.List;

public class CarouselView extends RecyclerView {

    /**
     * Created in onFinishInflate and null before that.
     */
    private CarouselAdapter adapter;

    private static class CarouselAdapter extends RecyclerView.Adapter {
        List<DsApiPost> posts;
        CarouselItemListener listener;

        class CarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            PostCarouselItemBinding binding;

            private CarouselViewHolder(@NonNull PostCarouselItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            private void bind(DsApiPost post) {
                binding.thumbnail.setPost(post);
                binding.titleView.setText(resolveTitle(post));
                // The tag lets the click listener recover the post from the view it receives.
                itemView.setTag(post);
                itemView.setOnClickListener(this);
            }

            /**
             * Social posts that are not from Facebook and have at least one link use the first
             * link's title instead of the post title. For example, a social post with two links
             * shows links.get(0).title. The result is null if the chosen title is.
             */
            private String resolveTitle(DsApiPost post) {
                String resolvedTitle = post.title;
                if (post.isSocialPost && !ChannelProviderUtils.isFacebookProvider(post.provider) && post.links != null && post.links.size() > 0) {
                    resolvedTitle = post.links.get(0).title;
                }
                return resolvedTitle;
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        }

        @Override
        public int getItemCount() {
            return (this.posts != null) ? this.posts.size() : 0;
        }

        /**
         * The stable id is the postId string's hash code widened to long, so postId must be
         * non-null and a list must be set.
         */
        @Override
        public long getItemId(int position) {
            return getPost(position).postId.hashCode();
        }

        /**
         * Returns null when no list was ever set; with a list, an out-of-range position throws.
         */
        public DsApiPost getPost(int position) {
            return (this.posts != null) ? this.posts.get(position): null;
        }

        public void setItemListener(CarouselItemListener listener) {
            this.listener = listener;
        }

        /**
         * Replaces the list reference and redraws every item without diffing.
         */
        public void setPosts(List<DsApiPost> posts) {
            this.posts = posts;
            notifyDataSetChanged();
        }



        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((CarouselViewHolder)holder).bind(getPost(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            PostCarouselItemBinding binding = PostCarouselItemBinding.inflate(layoutInflater, parent, false);
            return new CarouselViewHolder(binding);
        }
    }

    public interface CarouselItemListener {
        void onItemClick(View view);
    }

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void openPost(Context context, String postId) {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        // Passes the id under a fixed extra key; the login state picks which post screen opens.
        bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
        Bundle args = bundleBuilder.build();
        ActivityLauncher.NavigationTarget target =
                  (DsApiSession.getInstance().isLoggedIn() ?
                            ActivityLauncher.NavigationTarget.ViewPostFull :
                            ActivityLauncher.NavigationTarget.PublicPostFull);
        ActivityLauncher.launch(context, target, args);
    }

    public void setPosts(List<DsApiPost> posts, int originActivityId) {
        if (posts != null && posts.size() > 0) {
            adapter.setPosts(posts);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Declares that content changes do not alter the RecyclerView's own size.
        this.setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(this.getContext(), HORIZONTAL, false));

        // 8 dp is converted to pixels and also applied on the outer edges.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(Utilities.dpToPx(getContext(), 8.0F));
        spacingItemDecoration.setIncludeEdges(true);
        addItemDecoration(spacingItemDecoration);
        adapter = new CarouselAdapter();
        // Stable ids must be enabled before the adapter is attached; they come from getItemId.
        adapter.setHasStableIds(true);
        setAdapter(adapter);

    }

    public void setListener(CarouselItemListener listener) {
        this.adapter.setItemListener(listener);
    }
}
