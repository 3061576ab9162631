/*
 * Lets the user search for recipients by typing and pick several of them, then writes the picked
 * recipients into the broadcast parameters and hands them to the compose helper. Each text change
 * of two or more characters starts a search through a task fragment, and the result comes back to
 * onManagedRecipientSearch by callback name, where answers for outdated text are dropped. The
 * adapter owns the selection, saving it to and restoring it from instance state; selection changes
 * redraw the recipient summary and show the Next action only while something is picked. A
 * select-all button instead clears any recipients and finishes with the all-members flag.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.binding.RecipientBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectRecipientFragment extends HelperFragment implements View.OnClickListener,
    RecipientAdapter.RecipientListener {
    public static final String TAG = BroadcastSelectRecipientFragment.class.getName() + "TAG";

    BroadcastComposeHelper.PostBroadcastParams postParams;
    RecipientBinding binding;
    RecipientAdapter recipientAdapter;
    SpannableBuilder spannableBuilder;

    /**
     * Created in onCreateOptionsMenu; its visibility follows whether the adapter holds any
     * selected items.
     */
    MenuItem nextMenuItem;

    public static BroadcastSelectRecipientFragment newInstance(@NonNull BroadcastComposeHelper.PostBroadcastParams postParams) {
        BroadcastSelectRecipientFragment broadcastSelectRecipientFragment = new BroadcastSelectRecipientFragment();
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.putParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS, Parcels.wrap(postParams));
        broadcastSelectRecipientFragment.setArguments(bundleBuilder.build());
        return broadcastSelectRecipientFragment;
    }

    /**
     * Searches within the broadcast's divisions; the result is delivered to
     * onManagedRecipientSearch, which receives this query together with the response.
     */
    @CallbackKeep
    private void fetchRecipients(final String query) {
        BroadcastComposeTaskFragment.getInstance(getFragmentManager()).searchManagedRecipients(postParams.divisionIds, query, createCallback(
            "onManagedRecipientSearch"));
    }

    @CallbackKeep
    private void onManagedRecipientSearch(final String query, final DsApiResponse<DsApiTypeAhead> response) {
        // Drops responses for text that is no longer in the search box, so a slower earlier search
        // cannot overwrite results for newer text; e.g. a response for "jo" arriving after the
        // user typed "joh" is ignored.
        if (!Utilities.objectEquals(query, binding.searchInput.getText().toString())) {
            return;
        }
        if (ApiResponses.isSuccess(response)) {
            // A null or empty results list clears the shown results and reports no matches for the
            // query.
            if (response.result.results == null || response.result.results.isEmpty()) {
                recipientAdapter.clearResults();
                // Only show the no-results message if the searched string is still the current search text.
                if (Utilities.objectEquals(query, binding.searchInput.getText().toString())) {
                    ViewUtils.showToast(getContext(), getString(R.string.search_no_results, query));
                }
            } else {
                recipientAdapter.setResults(response.result.results);
            }
        } else {
            // Gives the shared error handling a retry callback that reruns this query; only when
            // it does not handle the error is a generic error toast shown.
            if (!handleApiErrors(false, null, createCallback("fetchRecipients").withArgs(query),
                response.error))
                ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), null, response.error));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postParams = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS));
        postParams = BroadcastComposeHelper.PostBroadcastParams.orDefault(postParams);
        // The adapter is built from the saved state, bringing back the previous selection after
        // recreation; onSaveInstanceState writes it back into the bundle.
        recipientAdapter = new RecipientAdapter(savedInstanceState);
        spannableBuilder = new SpannableBuilder();
        recipientAdapter.setListener(this);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item id is the string resource id, which onOptionsItemSelected matches; the item is
        // shown only when at least one recipient is selected, e.g. hidden after recreation with no
        // saved selection.
        nextMenuItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, Menu.FIRST, R.string.broadcast_compose_next);
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        nextMenuItem.setVisible(recipientAdapter.getSelectedItems().size() > 0);
        getHelperActivity().refreshToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RecipientBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_recipient);

        // show the divisions label if the broadcast has any divisions
        List<DsApiDivision> subcommunities = PostRepository.getDivisions(postParams.divisionIds);
        if (subcommunities.size() > 0) {
            binding.divisionsLabel.setVisibility(View.VISIBLE);
            binding.divisionsLabel.setText(BroadcastComposeHelper.appendDivisions(getContext(), new SpannableBuilder(), subcommunities).build());
        } else {
            binding.divisionsLabel.setVisibility(View.GONE);
            binding.divisionsLabel.setText(null);
        }

        binding.selectedRecipients.setMovementMethod(new ScrollingMovementMethod());
        // The list starts from the adapter's restored selection. Later updates pass the adapter's selected items
        // into the same shared builder.
        binding.selectedRecipients.setText(
            BroadcastComposeHelper.appendRecipients(getContext(), spannableBuilder, recipientAdapter.getSelectedItems()).build());

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Searches start at two characters; at zero or one the results are cleared
                // instead, e.g. typing "a" clears while "ab" searches for "ab".
                if (charSequence.length() > 1) {
                    fetchRecipients(charSequence.toString());
                } else {
                    recipientAdapter.clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.selectAllMembers.setOnClickListener(this);

        // vertical list
        binding.recipientList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        binding.recipientList.setAdapter(recipientAdapter);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selection goes into the same bundle that the adapter constructor reads in onCreate.
        recipientAdapter.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_members:
                // Select-all discards any individually chosen recipients and finishes with the
                // flag true, without using the adapter selection.
                postParams.clearRecipients();
                BroadcastComposeHelper.finishSelection(getHelperActivity(), true, postParams);
                break;
        }
    }

    @Override
    public void onSelectionChanged(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult recipient, boolean selected) {
        // Rebuilds the whole summary from the adapter's current selection after every toggle, and
        // keeps Next visible only while the selection is non-empty.
        binding.selectedRecipients.setText(BroadcastComposeHelper.appendRecipients(getContext(), spannableBuilder,
            adapter.getSelectedItems()).build());
        nextMenuItem.setVisible(adapter.getSelectedItems().size() > 0);
    }

    @Override
    public void onSelectionCleared(@NonNull RecipientAdapter adapter) {

    }

    @Override
    public boolean onSelectionAllowed(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult recipient) {
        // Every recipient may be selected; no limit or filter applies here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case R.string.broadcast_compose_next:
                // Recipients are replaced, not appended: the parameters are cleared, then each
                // selected result is added and also saved to PostRepository before finishing with
                // the flag false.
                postParams.clearRecipients();
                for (DsApiTypeAheadResult recipient : recipientAdapter.getSelectedItems()) {
                    postParams.addRecipient(recipient);
                    PostRepository.saveTypeAheadResult(recipient);
                }
                BroadcastComposeHelper.finishSelection(getHelperActivity(), false, postParams);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
