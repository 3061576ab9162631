/*
 * Shows the broadcasts a manager has sent as a paged list with pull-to-refresh, a compose button,
 * and a tap-through to each broadcast's report. All fetches go through
 * BroadcastComposeTaskFragment. fetchManagerBroadcast requests either a first page (offset 0, 15
 * items) for a refresh or a following page (offset loadedCount, 50 items) for load-more. The named
 * callbacks onManagerBroadcasts and onMoreBroadcasts pass successful pages to showBroadcasts.
 * Loaded items live in PostRepository, which the list adapter reads. The fragment also registers
 * itself as the activity's input interceptor so D-pad keys on the overlay can move focus to the
 * compose button.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.ClickedComposeBroadcast;
import com.garlevio.android.voicestorm.binding.BroadcastItemBinding;
import com.garlevio.android.voicestorm.binding.FragmentManagerBroadcastBinding;
import com.garlevio.android.voicestorm.submit.ResultCallback;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Date;
import java.util.List;

public class ManagerBroadcastFragment extends ProgressFragment
      implements SwipeRefreshLayout.OnRefreshListener, HelperActivity.InputInterceptor {
    
    public static final String FRAGMENT_TAG = ManagerBroadcastFragment.class.getName() + ".FRAGMENT_TAG";
    private FragmentManagerBroadcastBinding binding;
    private FloatingActionButton fab;
    /**
     * Static, so it is shared by every instance and survives fragment recreation. A refresh sets
     * it to the page size, each load-more page adds to it, and it serves as the offset of the next
     * page.
     */
    private static int loadedCount = 0;


    /**
     * These two codes only distinguish a refresh from a load-more in fetchManagerBroadcast and
     * showBroadcasts. Nothing else here reads their values.
     */
    private static final int        REFRESH_RESULT_BROADCASTS        = 131141;
    private static final int        LOAD_RESULT_BROADCASTS           = 218151;


    /**
     * Also used as the retry action passed to handleApiError, with the same code bound through
     * withArgs. Example: a refresh returns 15 items, so loadedCount is 15 and the next load-more
     * asks for offset 15, count 50.
     */
    @CallbackKeep
    private void fetchManagerBroadcast(int resultCode) {
        switch (resultCode) {
            case REFRESH_RESULT_BROADCASTS:
                BroadcastComposeTaskFragment.getInstance(getFragmentManager())
                        .fetchManagerBroadcasts(createCallback("onManagerBroadcasts"), 0, 15);
                break;
            case LOAD_RESULT_BROADCASTS:
                BroadcastComposeTaskFragment.getInstance(getFragmentManager())
                        .fetchManagerBroadcasts(createCallback("onMoreBroadcasts"), loadedCount, 50);
                break;
        }
    }

    @CallbackKeep
    private void onManagerBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
        if (ApiResponses.isSuccess(response)) {
            showBroadcasts(response.result.broadcasts, REFRESH_RESULT_BROADCASTS);
        } else if (!this.handleApiErrors(false, null, createCallback("fetchManagerBroadcast").withArgs(REFRESH_RESULT_BROADCASTS), response.error)) {
            this.showMessage(getResources().getString(R.string.manager_broadcast_error_default), false);
        }
    }

    @CallbackKeep
    private void onMoreBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
        if (ApiResponses.isSuccess(response)) {
            // An empty successful page means nothing more is left to load, so only the loading
            // footer is hidden.
            if (response.result.broadcasts.size() != 0) {
                showBroadcasts(response.result.broadcasts, LOAD_RESULT_BROADCASTS);
            } else {
                View loadingMoreView = this.findChildView(R.id.lower_broadcast_loading);
                loadingMoreView.setVisibility(View.GONE);
            }
        } else {
            // Load-more failures always go to handleApiError with the default message and a retry
            // that requests the same next page.
            handleApiErrors(true, getString(R.string.manager_broadcast_error_default), createCallback("fetchManagerBroadcast").withArgs(LOAD_RESULT_BROADCASTS), response.error);
        }
    }

    /**
     * Applies a fetched or cached page according to the result code. The empty-state container and
     * the list are toggled so exactly one of them shows.
     */
    private void showBroadcasts(List<DsApiBroadcastInfo> broadcastList, int resultCode) {

        binding.emptyCard.setVisibility(broadcastList == null || broadcastList.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(broadcastList == null || broadcastList.isEmpty() ? View.INVISIBLE : View.VISIBLE);

        switch (resultCode) {
            case REFRESH_RESULT_BROADCASTS:
                // A refresh replaces the stored list, clears any message and resets the page
                // count. A new adapter is attached only when there are items, because the adapter
                // reads its data from PostRepository.
                PostRepository.setBroadcasts(broadcastList);
                this.showMessage(null, false);
                loadedCount = broadcastList == null ? 0 : broadcastList.size();
                if (broadcastList != null && !broadcastList.isEmpty()) {
                    binding.recyclerView.setAdapter(new BroadcastAdapter(this.getActivity()));
                }
                break;
            case LOAD_RESULT_BROADCASTS:
                // A load-more appends the page to the repository, hides the footer and advances
                // the offset. Example: loadedCount 15 plus a page of 50 gives 65, so the following
                // request starts at 65.
                PostRepository.addBroadcasts(broadcastList);
                View loadingMoreView = this.findChildView(R.id.lower_broadcast_loading);
                loadingMoreView.setVisibility(View.GONE);
                // Notified with loadedCount before it advances, so the offset is the index of the
                // first appended item. The attached adapter shares the repository's list.
                binding.recyclerView.getAdapter().notifyItemRangeInserted(loadedCount, broadcastList.size());
                loadedCount = loadedCount + broadcastList.size();
                break;
        }
    }
    public static ManagerBroadcastFragment newInstance() {
        ManagerBroadcastFragment fragment = new ManagerBroadcastFragment();

        return fragment;
    }
    /** The empty list's link: compose the first broadcast. */
    public void onLinkButtonClick() {
        composeBroadcast();
    }

    private void onComposeClicked(View v) {
        composeBroadcast();
    }
    
    /**
     * A sender counts as missing when the overview is null or its userId is zero or negative.
     */
    private boolean isMissingSender(DsApiUserOverview senderInfo) {
        return    senderInfo == null || senderInfo.userId <= 0;
    }
    
    /**
     * Acts only while the FAB exists, the fragment is active, and the overlay has focus. DPAD_DOWN
     * shows and focuses the FAB. DPAD_UP runs a task on a worker thread that sends a synthetic
     * DPAD_UP key press. Both keys are consumed, and any other key or focus returns false so the
     * activity handles it.
     */
    @Override
    public boolean onInterceptKeyUp(HelperActivity activity, int keyCode, KeyEvent event) {
        if (fab != null && isFragmentActive()) {
            View focusedView = activity.getCurrentFocus();
            if (Utilities.objectEquals(focusedView,binding.overlay)) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    fab.show();
                    fab.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Instrumentation refuses the main thread, so the key is sent from a worker.
                    VoiceStormApp.getInstance().getTaskExecutor().execute(new ResultCallback() {
                        @Override
                        public void run() {
                            Instrumentation i = new Instrumentation();
                            i.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                        }
                    });
                    return true;
                }
            }
            
        }
        return false;
    }

    /**
     * Lists the broadcasts held in PostRepository. It is its own ListAdapterListener, so the base
     * adapter's onLoadMore request comes back here.
     */
    private class BroadcastAdapter extends BaseListAdapter implements BaseListAdapter.ListAdapterListener {
        private List<DsApiBroadcastInfo> broadcasts;
        private final LayoutInflater                inflater;
        
        /**
         * Used after a refresh. It takes the list reference from PostRepository at construction
         * time.
         */
        public BroadcastAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
            broadcasts = PostRepository.getBroadcasts();
            setListAdapterListener(this);
        }

        /**
         * Raises an insertion notice for itemCount items starting at offset.
         */
        public BroadcastAdapter(int offset, int itemCount) {
            super();
            inflater = LayoutInflater.from(ManagerBroadcastFragment.this.getContext());
            notifyItemRangeInserted(offset, itemCount);
        }
        @Override
        public int getItemCount() {
            return broadcasts.size();
        }
        
        /**
         * Shows the loading footer, then requests the next page. onMoreBroadcasts or
         * showBroadcasts hides the footer again.
         */
        @Override
        public void onLoadMore() {
            View loadingMoreView = ManagerBroadcastFragment.this.findChildView(R.id.lower_broadcast_loading);
            loadingMoreView.setVisibility(View.VISIBLE);
            fetchManagerBroadcast(LOAD_RESULT_BROADCASTS);
        }
        
        @Override
        public void onListReset() {
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The base binding runs first. Only view type 0 rows are broadcast rows, and a null
            // entry at the position is left unbound.
            if (holder.getItemViewType() == 0) {
                BroadcastViewHolder        pollsHolder = (BroadcastViewHolder) holder;
                DsApiBroadcastInfo            broadcast     = broadcasts.get(position);
                if (broadcast != null) {
                    pollsHolder.bind(broadcast);
                }
            }
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder        viewHolder = null;
            // Only view type 0 gets a holder here. Any other type returns null.
            if (viewType == 0) {
               viewHolder = new BroadcastViewHolder(BroadcastItemBinding.inflate(inflater));
            }
            return viewHolder;
        }
        
        class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private BroadcastItemBinding binding;
            private long broadcastId;
            
            public BroadcastViewHolder(BroadcastItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                View         pollView = binding.itemContainer;
                pollView.setOnClickListener(this);
            }

            /**
             * Stores the id used later by onClick. hasLinks is true when at least one survey id or
             * newsletter id is present.
             */
            private void bind(DsApiBroadcastInfo broadcast) {
                this.broadcastId = broadcast.id;
                binding.setManagerBroadcastFragment(ManagerBroadcastFragment.this);
                binding.setBroadcast(broadcast);
                binding.setSender(broadcast.senderInfo);
                binding.setSentDate(broadcast.sentDate);
                boolean hasLinks =    (broadcast.surveyIds != null && broadcast.surveyIds.size() > 0)
                      || (broadcast.newsletterIds != null && broadcast.newsletterIds.size() > 0);
                binding.setHasLinks(hasLinks);
                bindSender(broadcast);
                bindPriority(broadcast);
            }



            /**
             * Loads the sender's avatar, or shows the placeholder when isMissingSender is true.
             */
            private void bindSender(DsApiBroadcastInfo broadcast) {
                // Without a known sender no user avatar is loaded
                if ( ManagerBroadcastFragment.this.isMissingSender(broadcast.senderInfo)) {
                    AvatarLoader.showPlaceholder(binding.avatar);
                } else {
                    AvatarLoader.loadAvatar(binding.avatar, broadcast.senderInfo);
                }
            }
            
            /**
             * Normal priority shows no icon. Any other priority looks up a drawable named
             * "ic_priority_" plus the lower-cased priority; for example "High" becomes
             * "ic_priority_high". A non-positive resource id hides the icon and clears its image.
             * Returns whether an icon is shown.
             */
            private boolean bindPriority(DsApiBroadcastInfo broadcast) {
               int        resId;
               if (broadcast.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Normal) {
                   resId = 0;
               } else {
                   String            idName = "ic_priority_" + broadcast.priority.toLowerCase();
                   resId = Utilities.getResourceId(ManagerBroadcastFragment.this.getContext(), idName, "drawable");
               }
               if (resId > 0) {
                   binding.priorityIcon.setVisibility(View.VISIBLE);
                   Drawable            icon = Utilities.getDrawable(ManagerBroadcastFragment.this.getContext(), resId);
                   binding.priorityIcon.setImageDrawable(icon);
                   return true;
               } else {
                   binding.priorityIcon.setImageDrawable(null);
                   binding.priorityIcon.setVisibility(View.GONE);
                   return false;
               }
            }


            
            @Override
            public void onClick(View v) {
                    // Only a positive id opens the report. The broadcast id is passed along, and
                    // ManagerBroadcast is set as the target for the up navigation.
                    if (0L < broadcastId) {
                        Context context = ManagerBroadcastFragment.this.getContext();
                        ActivityLauncher.NavigationTarget target = ActivityLauncher.NavigationTarget.ManagerBroadcastReport;
                        BundleBuilder bundleBuilder = BundleBuilder.create();
                        bundleBuilder.putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId);
                        bundleBuilder.putString("com.garlevio.android.voicestorm.HomeUpActivity",
                                ActivityLauncher.NavigationTarget.ManagerBroadcast.toString());
                        ActivityLauncher.launch(context, target, bundleBuilder.build());
                    }
            }
        }

    }

    /**
     * Returns an empty string for a null date, so the layout can bind the result directly.
     */
    public CharSequence formatDate(Date date) {
        return (date != null)
              ? DateFormatter.formatDate(VoiceStormApp.getInstance(), date.getTime())
              : "";
    }
    
    /**
     * Records the compose analytics event, then opens the compose screen. The HomeUpActivity extra
     * from the hosting activity's intent is passed along unchanged.
     */
    public void composeBroadcast() {
        Analytics.INSTANCE.track(new ClickedComposeBroadcast());
        Context context = getContext();
        ActivityLauncher.NavigationTarget target = ActivityLauncher.NavigationTarget.BroadcastCompose;
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.putString("com.garlevio.android.voicestorm.HomeUpActivity",
                getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity"));
        ActivityLauncher.launch(context, target, bundleBuilder.build());
    }
    
    @Override
    protected void onFragmentShown() {
        // Registers this fragment as the input interceptor each time it is shown, so
        // onInterceptKeyUp receives keys from then on.
        super.onFragmentShown();
        getActivity().setTitle(getString(R.string.title_activity_manager_broadcast));
        getHelperActivity().setInterceptor(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentManagerBroadcastBinding.inflate(inflater, container, false);
        // The inflated binding root is handed to the progress fragment, which owns the view that
        // onCreateView returns.
        setContentView(binding.getRoot());
        setHasOptionsMenu(true);
        binding.setManagerBroadcastFragment(this);
        binding.setUnreadCount(VoiceStormApp.getAccentColor());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ViewGroup viewGroup = (ViewGroup) binding.getRoot();
        // The FAB is inflated from its own layout, tinted with the theme's accent colors, and
        // registered with addSwipeChildView.
        fab = (FloatingActionButton) inflater.inflate(R.layout.include_fab, viewGroup, false);
        ColorStateList colorStateList = ViewUtils.getAccentColors(VoiceStormApp.getAppTheme());
        fab.setBackgroundTintList(colorStateList);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onComposeClicked(v);
            }
        });
        addSwipeChildView(fab);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the FAB and scrolling up shows it. The visibility checks
                // keep repeated scroll events from re-triggering the animation.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    fab.hide();
                } else if (dy < 0 && fab.getVisibility() == View.GONE) {
                    fab.show();
                }
            }
        });
        // When the repository needs a refresh, a loading message is shown and the first page is
        // fetched. Otherwise the cached list is shown at once through the refresh path, which
        // resets loadedCount to its size.
        if (PostRepository.needsRefresh()) {
            this.showMessage(getResources().getString(R.string.manager_broadcast_loading_message), true);
            fetchManagerBroadcast(REFRESH_RESULT_BROADCASTS);
        } else {
            showBroadcasts(PostRepository.getBroadcasts(), REFRESH_RESULT_BROADCASTS);
        }

        return getRootView();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onInterceptTouchEvent(HelperActivity activity, MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The compose menu entry does the same thing as the FAB.
        if (item.getItemId() == R.id.menu_manager_broadcast_compose) {
            composeBroadcast();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onRefresh() {
        // Pull-to-refresh always fetches the first page again, which replaces the stored list and
        // resets the paging offset.
        fetchManagerBroadcast(REFRESH_RESULT_BROADCASTS);
    }
}
