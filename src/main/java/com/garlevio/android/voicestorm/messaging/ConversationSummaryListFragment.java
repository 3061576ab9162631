/*
 * Shows the user's conversation summaries in a list that a toolbar spinner switches between
 * regular and archived conversations, with search layered on top. The bit-flag field listMode
 * records what is on screen, and the load, paging and search callbacks from
 * ConversationSummaryViewModel check it before touching the adapter, so results for a mode no
 * longer shown are dropped. The fragment asks the view model for data, and the answers come back
 * through its Listener methods. Item taps, long presses and load-more requests come back from the
 * adapter. A failed request's retry Runnable is kept and run once after the next activity result.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.ContextMenuBuilderFactory;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.SpinnerItemAdapter;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.binding.ConversationSummaryListBinding;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.submit.ResultCallback;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ConversationSummaryListFragment extends ProgressFragment
    implements HomeActivity.SearchListener, ConversationSummaryViewModel.Listener, BaseListAdapter.ListAdapterListener,
    ConversationAdapter.Listener, TabLayout.OnTabSelectedListener, HelperActivity.InputInterceptor {
  static final String FRAGMENT_TAG = ConversationSummaryListFragment.class.getName() + ".FRAGMENT_TAG";
  ConversationSummaryListBinding binding;
  /**
   * Retry action handed over by onError; handleActivityResult runs it once and then clears it.
   */
  Runnable pendingAction;
  ConversationAdapter conversationAdapter;
  ConversationSummaryViewModel viewModel;
  /**
   * Holds MODE_REGULAR or MODE_ARCHIVES, optionally ORed with MODE_SEARCH; it stays 0 until the
   * first load picks a mode.
   */
  int listMode;
  Spinner messageTypeSpinner;
  FloatingActionButton newMessageButton;
  SpinnerItemAdapter<String> spinnerAdapter;

  /**
   * Hides the footer progress in every mode, but appends the page only when the list is exactly in
   * archive mode, so pages that arrive during a search or after switching to regular are dropped.
   * The 100 px scroll nudges the new rows into view.
   */
  @Override public void onMoreArchivedConversationsLoaded(List<DsApiConversationSummary> feed, int position) {
    binding.loadMoreProgress.setVisibility(View.GONE);
    if (listMode == MODE_ARCHIVES) {
      conversationAdapter.addItems(feed);
      binding.conversationList.smoothScrollBy(0, 100);
    }
  }

  // List mode flags; MODE_SEARCH is combined with the regular or archived mode.
  static final int MODE_SEARCH = 0b0001;
  static final int MODE_REGULAR = 0b0010;
  /**
   * The flags are tested in two ways: bit tests see the base mode even while searching, while
   * equality tests fail during a search. For example, searching archives gives 0b0101, which does
   * not equal MODE_ARCHIVES, so paging and plain load results are ignored until the search bit is
   * removed.
   */
  static final int MODE_ARCHIVES = 0b0100;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to this fragment, so loaded data outlives a configuration change.
    viewModel = ViewModelProviders.of(this).get(ConversationSummaryViewModel.class);

    // Opened from a notification, so cached summaries are discarded and the list is fetched fresh.
    if (DsApiFcmListenerService.hasNotificationId(getHelperActivity().getIntent())) {
      viewModel.invalidate();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Detaches from the view model so its callbacks stop reaching a fragment whose binding belongs
    // to a destroyed view.
    viewModel.setListener(null);
  }

  /**
   * Hides the progress first. If handleApiErrors does not handle the error, a readable message
   * replaces the list instead.
   */
  @Override public void onError(DsApiResponse response, Runnable pendingAction) {
    setListStatus(null, false);
    this.pendingAction = pendingAction;
    if (!handleApiErrors(true, null, null, response.error)) {
      setListStatus(ErrorMessages.getErrorMessage(getContext(), null, response.error), false);
    }
  }

  /**
   * Removes the search bit by keeping only the base mode, for example 0b0101 becomes 0b0100. When
   * listMode is 0, nothing changes.
   */
  private void restoreListMode() {
    if ((listMode & MODE_REGULAR) != 0) {
      setListMode(MODE_REGULAR);
    }
    else if ((listMode & MODE_ARCHIVES) != 0) {
      setListMode(MODE_ARCHIVES);
    }
  }

  /**
   * Uses equality, so nothing reloads while the search bit is set. onSearchCleared strips it
   * first, while a pull-to-refresh during a search only invalidates the view model.
   */
  private void reloadListForMode() {
    if (listMode == MODE_REGULAR) {
      loadRegularConversations();
    }
    else if (listMode == MODE_ARCHIVES) {
      loadArchivedConversations();
    }
  }

  private void setListMode(int mask) {
    listMode = mask;
  }

  /**
   * Requests the next page and shows the footer progress only when loadMoreConversations returns
   * true. The result arrives in onMoreConversationsLoaded.
   */
  private void refreshRegularState() {
    setListMode(MODE_REGULAR);
    boolean hasRequests = viewModel.loadMoreConversations();
    binding.loadMoreProgress.setVisibility(hasRequests ? View.VISIBLE : View.GONE);
  }

  private void refreshArchivedState() {
    setListMode(MODE_ARCHIVES);
    boolean hasRequests = viewModel.loadMoreArchivedConversations();
    binding.loadMoreProgress.setVisibility(hasRequests ? View.VISIBLE : View.GONE);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_summary_list, container, false);
    // Attached here and cleared in onDestroyView, so the listener lives exactly as long as the
    // view.
    viewModel.setListener(this);
    setContentView(binding.getRoot());
    setupProgressView();
    setHasOptionsMenu(true);

    // Inflated with the root as parent only for layout parameters (attach is false). It is then
    // handed to addSwipeChildView instead of being added to the root directly.
    newMessageButton =
        (FloatingActionButton) inflater.inflate(R.layout.include_fab, (ViewGroup) binding.getRoot(), false);
    newMessageButton.setContentDescription(getString(R.string.new_message_description));
    newMessageButton.setBackgroundTintList(ViewUtils.createColorStateList(getContext(), VoiceStormApp.getPrimaryColor()));
    newMessageButton.setOnClickListener(v -> onNewMessageClicked(v));
    addSwipeChildView(newMessageButton);

    binding.conversationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // During a search the button stays hidden, as onSearchStart left it, so scrolling cannot
        // bring it back.
        if ((listMode & MODE_SEARCH) != 0) return;

        // Scrolling down hides the button and scrolling up shows it again. The visibility checks
        // stop hide and show from being called again on every scroll step.
        if (dy > 0 && newMessageButton.getVisibility() == View.VISIBLE) {
          newMessageButton.hide();
        }
        else if (dy < 0 && newMessageButton.getVisibility() == View.GONE) {
          newMessageButton.show();
        }
      }
    });

    // The order matters: index 0 is regular and index 1 is archived. This matches the positions
    // handled in the spinner listener and the value saved under POSITION.
    final List<String> messageTypeChoices = new ArrayList<>();
    messageTypeChoices.add(getString(R.string.message_type_regular));
    messageTypeChoices.add(getString(R.string.message_type_archived));
    spinnerAdapter = new SpinnerItemAdapter<>(getHelperActivity(), messageTypeChoices, false,
        new SpinnerItemAdapter.ItemLabelProvider<String>() {
          @Override public CharSequence getLabel(String item) {
            return item;
          }
        });

    binding.conversationList.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.conversationList.setItemAnimator(ViewUtils.createItemAnimator());
    binding.conversationList.setNestedScrollingEnabled(true);
    binding.conversationList.setHasFixedSize(true);
    conversationAdapter = new ConversationAdapter(this);
    conversationAdapter.setListener(this);
    binding.conversationList.setAdapter(conversationAdapter);

    // Must come after spinnerAdapter is built, because createMessageTypeSpinner sets it on the
    // spinner. It is null when the host toolbar has no such spinner.
    messageTypeSpinner = createMessageTypeSpinner();
    // Stays hidden until onFragmentShown, so the spinner does not show while another fragment is
    // on screen.
    setSpinnerVisibility(View.GONE);

    // Setting the selection fires the spinner listener, which starts the first load; without the
    // spinner the regular list is loaded.
    if (messageTypeSpinner != null) {
      // Restores the choice saved by onSaveInstanceState, or regular on first creation.
      messageTypeSpinner.setSelection(savedInstanceState != null ? savedInstanceState.getInt(POSITION) : 0);
    }
    else {
      setListStatus(null, true);
      loadRegularConversations();
    }

    ((NavigationActivity) getHelperActivity()).addTabSelectedListener(this);

    return getRootView();
  }

  private static final String POSITION = "com.garlevio.android.voicestorm.Position";

  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Falls back to position 0, the regular list, when there is no spinner.
    outState.putInt(POSITION, messageTypeSpinner != null ? messageTypeSpinner.getSelectedItemPosition() : 0);
  }

  /**
   * Shows the spinner, lets the view model react to the screen being visible, and routes key-up
   * events to onInterceptKeyUp.
   */
  @Override protected void onFragmentShown() {
    super.onFragmentShown();
    getHelperActivity().setTitle(null);
    setSpinnerVisibility(View.VISIBLE);
    viewModel.onShown();
    getHelperActivity().setInterceptor(this);
  }

  /**
   * Leaving the screen ends any search, which also restores the base mode, reloads the list and
   * shows the button again.
   */
  @Override protected void onFragmentHidden() {
    super.onFragmentHidden();
    onSearchCleared();
    setSpinnerVisibility(View.GONE);
  }

  /**
   * Stops the swipe indicator at once instead of waiting for the result. The reload runs only when
   * no search is active, as reloadListForMode requires.
   */
  @Override public void onRefresh() {
    super.onRefresh();
    viewModel.invalidate();
    swipeRefreshLayout.setRefreshing(false);
    reloadListForMode();
  }

  private void loadRegularConversations() {
    setListMode(MODE_REGULAR);
    viewModel.loadConversations();
  }

  private void loadArchivedConversations() {
    setListMode(MODE_ARCHIVES);
    viewModel.loadArchivedConversations();
  }

  /**
   * Three outcomes: when loading, the progress bar shows and the list is hidden. With a message,
   * the text shows and the list is hidden. With neither, for example (null, false), only the list
   * is visible.
   */
  private void setListStatus(String message, boolean loading) {
    binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    if (TextUtils.isEmpty(message)) {
      binding.statusText.setVisibility(View.GONE);
    }
    else {
      binding.statusText.setVisibility(View.VISIBLE);
      binding.statusText.setText(message);
    }

    binding.conversationList.setVisibility(loading || !TextUtils.isEmpty(message) ?
        View.GONE :
        View.VISIBLE);
  }

  @Override public void onReloadRequested() {
    reloadListForMode();
  }

  /**
   * Equality checks mean no paging happens during a search or before the first mode is set.
   */
  @Override public void onLoadMore() {
    if (listMode == MODE_REGULAR) {
      refreshRegularState();
    }
    else if (listMode == MODE_ARCHIVES) {
      refreshArchivedState();
    }
  }

  /**
   * Clears the status first so the list is visible. An empty result replaces it with the empty
   * message. Otherwise, if the launching intent maps to a notification position, that conversation
   * opens as though it had been tapped, with no view.
   */
  @Override public void onConversationsLoaded(List<DsApiConversationSummary> summaries) {
    if (listMode == MODE_REGULAR) {
      setListStatus(null, false);
      conversationAdapter.setItems(summaries);
      if (summaries.size() < 1) {
        setListStatus(getString(R.string.message_empty), false);
      }
      else {
        Intent i = getHelperActivity().getIntent();
        Integer position = viewModel.getNotificationPosition(i);
        if (position != null) {
          onItemClick(null, position);
        }
      }
    }
  }

  @Override public void onArchivedConversationsLoaded(List<DsApiConversationSummary> feed) {
    if (listMode == MODE_ARCHIVES) {
      setListStatus(null, false);
      conversationAdapter.setItems(feed);
      if (feed.size() < 1) {
        setListStatus(getString(R.string.message_archived_empty), false);
      }
    }
  }

  /**
   * Uses bit tests, so archiving from search results also updates the list. In the regular list,
   * archiving removes the row. In the archive list, archiving inserts it. When the list ends up
   * empty, the message follows the flag: archiving the last regular conversation shows
   * message_empty, and unarchiving the last archived one shows message_archived_empty.
   */
  @Override public void onArchiveStateChanged(boolean archived, int position, DsApiConversationSummary conversation) {
    if ((listMode & MODE_REGULAR) != 0) {
      if (archived) {
        conversationAdapter.removeItem(position, conversation);
      }
      else {
        conversationAdapter.insertItem(position, conversation);
      }
    }
    else if ((listMode & MODE_ARCHIVES) != 0) {
      if (archived) {
        conversationAdapter.insertItem(position, conversation);
      }
      else {
        conversationAdapter.removeItem(position, conversation);
      }
    }

    if (conversationAdapter.getItemCount() == 0) {
      setListStatus(getString(archived ? R.string.message_empty : R.string.message_archived_empty), false);
    }
  }

  @Override
  public void onMoreConversationsLoaded(List<DsApiConversationSummary> feed, int position) {
    binding.loadMoreProgress.setVisibility(View.GONE);
    if (listMode == MODE_REGULAR) {
      conversationAdapter.addItems(feed);
      binding.conversationList.smoothScrollBy(0, 100);
    }
  }

  /**
   * An empty query is ignored. Otherwise the search bit joins the current mode, and the archive
   * bit picks the scope. For example, archive mode 0b0100 becomes 0b0101 and calls search(true,
   * query).
   */
  @Override public void onSearchStart(String query) {
    if (!TextUtils.isEmpty(query)) {
      setListMode(listMode | MODE_SEARCH);
      newMessageButton.hide();
      setListStatus(getString(R.string.feed_progress_searching, query), true);
      viewModel.search((listMode & MODE_ARCHIVES) != 0, query);
    }
  }

  /**
   * The status is cleared either way, but items are replaced only while the search bit is still
   * set. Results that arrive after the search was cleared do not overwrite the reloaded list.
   */
  @Override public void onSearchResultsLoaded(List<DsApiConversationSummary> conversationSummaryList, String query) {
    setListStatus(null, false);
    if ((listMode & MODE_SEARCH) != 0) {
      conversationAdapter.setItems(conversationSummaryList);
      if (conversationSummaryList.size() < 1) {
        setListStatus(getString(R.string.message_search_no_result), false);
      }
    }
  }

  /**
   * The order matters: the search bit must be stripped before reloadListForMode, or its equality
   * checks would match nothing.
   */
  @Override public void onSearchCleared() {
    restoreListMode();
    reloadListForMode();
    newMessageButton.show();
  }

  /**
   * Skipped when the fragment has no fragment manager. Manager-to-member conversations get a fixed
   * title. Other conversations are titled with their participants' names.
   */
  @Override public void onItemClick(View view, int position) {
    if (getFragmentManager() != null) {
      DsApiConversationSummary conversation = conversationAdapter.getItem(position);

      HelperActivity helperActivity = getHelperActivity();
      CharSequence fullText;
      if (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
        fullText = getString(R.string.messages_community_managers);
      }
      else {
        Context context = getContext();
        SpannableBuilder builder = new SpannableBuilder();
        ConversationSummaryViewModel.appendParticipantNames(context, builder,
            conversation.participants);
        fullText = builder.build();
      }
      ConversationMessageListActivity.openConversation(helperActivity, fullText, conversation.conversationId,
          conversation.getConversationType(), null);
    }
  }

  /**
   * Scrolls to the top so the new row is seen. It also clears any empty-state message so the list
   * becomes visible.
   */
  @Override public void onConversationAdded(int position, DsApiConversationSummary conversation) {
    conversationAdapter.insertItem(position, conversation);
    binding.conversationList.scrollToPosition(0);
    setListStatus(null, false);
  }

  @Override public void onConversationUpdated(int position, DsApiConversationSummary conversation) {
    conversationAdapter.updateItem(position, conversation);
  }

  @Override public void onConversationReplaced(int position, DsApiConversationSummary conversation) {
    conversationAdapter.updateItem(position, conversation);
  }

  /**
   * Builds a popup for the pressed row, using each string resource both as the item id and as its
   * title. Mark-read appears only when there are unread messages. Returning true consumes the long
   * press.
   */
  @Override public boolean onItemLongClick(View view, int position) {
    final DsApiConversationSummary conversation = conversationAdapter.getItem(position);

    ContextMenuBuilderFactory.ContextMenuBuilder builder = ContextMenuBuilderFactory.newBuilder(getContext());
    if (conversation.unreadMessageCount > 0) {
      builder.addItem(R.string.context_menu_mark_read, R.string.context_menu_mark_read);
    }
    // Regular conversations, searched or not, offer archive; archived ones unarchive.
    if ((listMode & MODE_REGULAR) != 0) {
      builder.addItem(R.string.context_menu_archive, R.string.context_menu_archive);
    }
    else {
      builder.addItem(R.string.context_menu_unarchive, R.string.context_menu_unarchive);
    }
    builder.addItem(R.string.context_menu_cancel, R.string.context_menu_cancel);

    // Anchors the popup to the pressed row. Its width of 160 dp is converted to pixels for the
    // current display.
    builder.setAnchorView(view);
    builder.setOnItemSelectedListener((action, title, clickedView, which) -> onContextAction(conversation, position,
        action, title, clickedView, which));

    ListPopupWindow listPopupWindow = builder.build();
    listPopupWindow.setWidth(Utilities.dpToPx(getContext(), 160f));
    listPopupWindow.show();

    return true;
  }

  private void onNewMessageClicked(View view) {
    startActivity(new Intent(getContext(), NewMessageActivity.class));
  }

  /**
   * Dispatches on the title resource id. Cancel matches no branch, so it only closes the menu.
   */
  private void onContextAction(DsApiConversationSummary conversation, int position, int titleResId, String title,
      View view, int which) {
    if (titleResId == R.string.context_menu_mark_read) {
      viewModel.markRead(conversation.conversationId, position);
    }
    else if (titleResId == R.string.context_menu_archive) {
      viewModel.archive(conversation.conversationId, position);
    }
    else if (titleResId == R.string.context_menu_unarchive) {
      viewModel.unarchive(conversation.conversationId, position);
    }
  }

  /**
   * Runs the stored retry once and clears it so a later result cannot repeat it. The method
   * returns true whether or not a retry was pending.
   */
  @Override protected boolean handleActivityResult(int requestCode, Intent data) {
    super.handleActivityResult(requestCode, data);

    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
    return true;
  }

  /**
   * Acts only while this fragment is active and the binding's focusView holds focus. DPAD down
   * moves focus to the new-message button. DPAD up re-sends an up key through Instrumentation on
   * the task executor. In both cases the original key is consumed.
   */
  @Override public boolean onInterceptKeyUp(HelperActivity activity, int keyCode, KeyEvent event) {
    if (ConversationSummaryListFragment.this.newMessageButton != null && isFragmentActive() &&
        Utilities.objectEquals(activity.getCurrentFocus(), binding.focusView)) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        ConversationSummaryListFragment.this.newMessageButton.show();
        ConversationSummaryListFragment.this.newMessageButton.requestFocus();
        return true;
      }
      else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        // Injected key events must be sent off the main thread
        VoiceStormApp.getInstance().getTaskExecutor().submit(new ResultCallback() {
          @Override public void run() {
            new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
          }
        });
        return true;
      }
    }
    return false;
  }

  /**
   * Touch events are never intercepted.
   */
  @Override public boolean onInterceptTouchEvent(HelperActivity activity, MotionEvent touchEvent) {
    return false;
  }

  public void onSearchOpened() {
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
  }

  /**
   * Only reacts when the reselected tab hosts this fragment.
   */
  @Override public void onTabReselected(TabLayout.Tab tab) {
    if (NavigationActivity.isFragmentOfTab(tab, this)) {
      binding.conversationList.scrollToPosition(0);
    }
  }

  /**
   * The search view is attached only when the host is a HomeActivity, with this fragment as its
   * search listener.
   */
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_conversation_summary, menu);
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).attachSearchView(menu.findItem(R.id.menu_conversation_search), this)
          .setQueryHint(getString(R.string.message_search_hint));
    }
    if (getHelperActivity() != null) {
      getHelperActivity().tintToolbarMenu();
    }
  }

  /**
   * Looks the spinner up in the host activity. Each selection shows loading and starts the
   * matching load, and setting a selection in onCreateView triggers this the first time.
   */
  private Spinner createMessageTypeSpinner() {
    Spinner spinner = SpinnerItemAdapter.findSpinner(hostActivity, R.id.toolbar_spinner_message);
    if (spinner != null) {
      spinner.setAdapter(spinnerAdapter);
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
          setListStatus(null, true);
          if (position == 0) {
            loadRegularConversations();
          }
          else if (position == 1) {
            loadArchivedConversations();
          }
        }

        @Override public void onNothingSelected(AdapterView<?> adapterView) {
        }
      });
    }
    return spinner;
  }

  /**
   * Toggles the spinner's parent, hiding the whole toolbar slot rather than only the spinner.
   */
  private void setSpinnerVisibility(int visibility) {
    if (messageTypeSpinner != null) {
      ((View) messageTypeSpinner.getParent()).setVisibility(visibility);
    }
  }
}
