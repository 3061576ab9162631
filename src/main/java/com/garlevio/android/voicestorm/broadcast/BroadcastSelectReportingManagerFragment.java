/*
 * Lets the user pick exactly one reporting manager for a broadcast being composed, then moves on
 * to choosing an organization. Each non-empty edit of the search field starts a type-ahead search
 * through BroadcastComposeTaskFragment. The reply comes back by name to
 * onManagedReportingManagerSearch, which fills or clears the adapter. Tapping a row checks it and
 * unchecks any earlier pick, and the listener callback shows the Next menu item only while
 * something is checked. Next writes the chosen id into the post parameters, stores the result in
 * PostRepository, and replaces this screen with BroadcastSelectOrganizationFragment. The adapter
 * saves the current pick in the instance state and restores it.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.BaseItemRecipientBinding;
import com.garlevio.android.voicestorm.binding.FragmentBroadcastSelectReportingManagerBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.List;

import org.parceler.Parcels;

/**
 * @noinspection unused
 */
public class BroadcastSelectReportingManagerFragment extends HelperFragment implements RecipientAdapter.RecipientListener {
    public static final String                              FRAGMENT_TAG    = BroadcastSelectReportingManagerFragment.class.getName() + "TAG";
    FragmentBroadcastSelectReportingManagerBinding          binding;
    ReportingManagerAdapter                                 reportingManagerAdapter;
    /**
     * Unwrapped from the arguments and passed through copyOf in onCreate. onOptionsItemSelected
     * sets reportingManagerId on it before handing it to the next fragment.
     */
    BroadcastComposeHelper.PostBroadcastParams              postParams;
    /**
     * Assigned in onCreateOptionsMenu. onSelectionChanged dereferences it, so a check
     * change has to come after the menu is created.
     */
    MenuItem                                                nextItem;
    
    
    /**
     * Keeps RecipientAdapter to a single choice. It remembers the last checked item and its
     * adapter position so that item can be unchecked and redrawn when another row is tapped.
     */
    private class ReportingManagerAdapter extends RecipientAdapter {
        DsApiTypeAheadResult        selectedItem;
        /**
         * Used only to redraw the previously checked row. It is reset to 0 when nothing is
         * checked.
         */
        int                         selectedPosition;
        
        /**
         * Reads back the two keys written by saveState. The key strings in both places must stay
         * identical or the pick is lost on recreation.
         */
        public ReportingManagerAdapter(Bundle savedInstanceState) {
            super(savedInstanceState);
            if (savedInstanceState != null) {
                selectedItem = Parcels.unwrap(savedInstanceState.getParcelable("BUNDLE_LAST_SELECTED_ITEM"));
                selectedPosition = savedInstanceState.getInt("BUNDLE_LAST_SELECTED_ITEM_POS");
            }
        }
    
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only rows created as ReportingManagerViewHolder get the single-choice binding. Every
            // other holder type is bound by the base adapter.
            if (holder instanceof ReportingManagerViewHolder) {
                ReportingManagerViewHolder rmHolder = (ReportingManagerViewHolder) holder;
                rmHolder.bind(getItem(position));
            } else {
                super.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void saveInstanceState(@NonNull Bundle outState) {
            super.saveInstanceState(outState);
            outState.putParcelable("BUNDLE_LAST_SELECTED_ITEM", Parcels.wrap(selectedItem));
            outState.putInt("BUNDLE_LAST_SELECTED_ITEM_POS", selectedPosition);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 2 rows get the single-choice holder. All other view types are created by
            // the base adapter.
            if (viewType == 2) {
              BaseItemRecipientBinding    binding
                                    = BaseItemRecipientBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
              return new ReportingManagerViewHolder(binding);
            }
            return super.onCreateViewHolder(parent, viewType);
        }
        class ReportingManagerViewHolder extends RecipientViewHolder implements View.OnClickListener {
            ReportingManagerViewHolder(BaseItemRecipientBinding binding) {
                super(binding);
            }
            @Override
            public void onClick(View v) {
                // Only one manager can be selected: uncheck the previous choice first
                if (!binding.checkBox.isChecked()) {
                    // Example: row 3 is checked and row 5 is tapped. The id of row 3 goes to
                    // removeSelection, notifyItemChanged(3) redraws it unchecked, then
                    // selectedItem becomes row 5's item and selectedPosition becomes 5.
                    if (selectedItem != null) {
                        removeSelection(selectedItem.id);
                        notifyItemChanged(selectedPosition);
                    }
                    selectedItem = item;
                    selectedPosition = getAdapterPosition();
                } else {
                    // The checkbox was already checked, so this tap clears the pick and the
                    // remembered position.
                    selectedItem = null;
                    selectedPosition = 0;
                }
                // Runs after the bookkeeping above, so the earlier pick is already removed when
                // the base click handling runs.
                super.onClick(v);
            }
        }


    }
    
    @CallbackKeep
    private void onManagedReportingManagerSearch(String searchTerm, @Nullable List<DsApiTypeAheadResult> result) {
       if (!Utilities.objectEquals(searchTerm, binding.editText.getText().toString())) {
           return;
       }
       if (result != null && !result.isEmpty()) {
          reportingManagerAdapter.setResults(result);
       } else {
           reportingManagerAdapter.clearResults();
           if (Utilities.objectEquals(searchTerm,binding.editText.getText().toString())) {
               String        message            = getString(R.string.search_no_results, searchTerm);
               ViewUtils.showToast(getContext(), message);
           }
       }
    }
    
    /**
     * Stores the parameters under EXTRA_POST_PARAMS with Parcels.wrap, which is the key and format
     * onCreate reads back.
     */
    public static BroadcastSelectReportingManagerFragment newInstance(@NonNull BroadcastComposeHelper.PostBroadcastParams postParams) {
        BroadcastSelectReportingManagerFragment        fragment = new BroadcastSelectReportingManagerFragment();
        BundleBuilder  bundleBuilder = BundleBuilder.create();
        bundleBuilder.putParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS, Parcels.wrap(postParams));
        fragment.setArguments(bundleBuilder.build());
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle        args         = getArgumentsBundle();
        Parcelable    parcelable   = args.getParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS);
        postParams = Parcels.unwrap(parcelable);
        postParams = BroadcastComposeHelper.PostBroadcastParams.copyOf(postParams);
        // The adapter is built here, before any view exists, from savedInstanceState. A restored
        // pick is therefore already known when the menu and list are created.
        reportingManagerAdapter = new ReportingManagerAdapter(savedInstanceState);
        reportingManagerAdapter.setListener(this);
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        nextItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, Menu.FIRST, R.string.broadcast_compose_next);
        nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Matches the Next item to the current pick, for example one restored after recreation.
        nextItem.setVisible(reportingManagerAdapter.getSelectedItems().size() > 0);
        getHelperActivity().refreshToolbar();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int            id           = item.getItemId();
        if (id == R.string.broadcast_compose_next) {
            // Uses the first selected entry. Next is visible only when the selection is non-empty,
            // and the single-choice holder keeps it to one entry. Long.parseLong throws
            // NumberFormatException if the id string is not numeric.
            this.postParams.reportingManagerId = Long.parseLong(((DsApiTypeAheadResult) reportingManagerAdapter.getSelectedItems().get(0)).id);

            PostRepository.saveTypeAheadResult((DsApiTypeAheadResult) reportingManagerAdapter.getSelectedItems().get(0));

            // Replaces the container content and adds the transaction to the back stack, so Back
            // returns to this list. The custom animations make it slide left on entry and right on
            // return.
            getFragmentManager()
                  .beginTransaction()
                  .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter,
                        R.anim.slide_right_exit)
                  .replace(R.id.container, BroadcastSelectOrganizationFragment.newInstance(postParams))
                  .addToBackStack(BroadcastSelectOrganizationFragment.TAG)
                  .commit();
            
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the adapter's state into the same bundle the ReportingManagerAdapter constructor
        // reads when the fragment is recreated.
        if (reportingManagerAdapter != null) {
            reportingManagerAdapter.saveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {
        binding = FragmentBroadcastSelectReportingManagerBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_organization_manager);
        
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change sends a new search, so several replies can be in flight
                // at once. Clearing the field only clears the list and sends no request.
                if (s.length() > 0) {
                    BroadcastComposeTaskFragment.getInstance(getFragmentManager())
                          .searchReportingManagers(s.toString(), createCallback("onManagedReportingManagerSearch"));

                } else {
                    reportingManagerAdapter.clearResults();
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.reportingManagerList.setLayoutManager(
              new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.reportingManagerList.setAdapter(reportingManagerAdapter);
        return binding.getRoot();
    }
    
    
    @Override
    public void onSelectionChanged(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult result, boolean checked) {
        // Recomputed on every check change from the adapter's current selection, so unchecking the
        // only pick hides Next again.
        nextItem.setVisible(adapter.getSelectedItems().size() > 0);
    }
    
    @Override
    public boolean onSelectionAllowed(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult result) {
        // Every search result may be checked. The single-choice limit comes from the holder, not
        // from this check.
        return true;
    }
    
    @Override
    public void onSelectionCleared(@NonNull RecipientAdapter adapter) {
    }
    
}
