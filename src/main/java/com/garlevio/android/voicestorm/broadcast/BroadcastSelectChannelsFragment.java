/*
 * Lets the user pick the delivery channels for a broadcast, confirm it, optionally schedule it,
 * and send it. onCreateView builds five ChannelRow entries whose indexes match
 * broadcastParams.channels and checkedStates, and ChannelAdapter shows each one as a switch; a
 * switch change writes the same index in all three arrays. The send menu item opens a confirmation
 * dialog, and its button presses come back through onDialogButtonPressed, which tells dialogs
 * apart by a request code stored in their arguments. That path ends in doSendBroadcast, which
 * hands the params to BroadcastComposeTaskFragment, and the result arrives in onSendBroadcast.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.session.AppInfoUtils;

import org.parceler.Parcels;

public class BroadcastSelectChannelsFragment extends HelperFragment implements GenericDialogFragment.DialogCallback {

  //region FIELDS
  private static final String TAG = BroadcastSelectChannelsFragment.class.getName();

  private static final String BUNDLE_PARAMS_KEY = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";
  private static final String REQUEST_CODE_KEY = TAG + ".REQUEST_CODE";
  private static final String CHECKED_STATES_KEY = TAG + ".CHECKED_STATES";

  /**
   * Working copy of the broadcast, where channels[i] matches channelRows[i]. It comes from the
   * fragment arguments on first creation and from saved state when the fragment is recreated.
   */
  BroadcastComposeHelper.PostBroadcastParams broadcastParams;

  RecyclerView channelList;
  /**
   * One row for each entry in broadcastParams.channels, filled in onCreateView at fixed indexes: 0
   * in-app, 1 email, 2 mobile, 3 Facebook, 4 SMS.
   */
  ChannelRow[] channelRows;
  /**
   * Switch states for five channels that survive recreation. Only indexes 1 and 2 are seeded from
   * stored preferences; the others stay false until a switch changes them.
   */
  private boolean[] checkedStates;
  //endregion

  //region CONSTRUCTION
  public static BroadcastSelectChannelsFragment newInstance(BroadcastComposeHelper.PostBroadcastParams params) {
    // The params are wrapped with Parceler here, and onCreate unwraps them again on first
    // creation.
    BroadcastSelectChannelsFragment fragment = new BroadcastSelectChannelsFragment();
    final BundleBuilder builder = BundleBuilder.create();
    builder.putParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS, Parcels.wrap(params));
    fragment.setArguments(builder.build());
    return fragment;
  }
  //endregion

  //region LOGIC
  private boolean showSendConfirmation() {
    // Remember the email and mobile choices for the next broadcast
    AppInfoUtils.putBoolean(getContext(), "pref124",  checkedStates[1]);
    AppInfoUtils.putBoolean(getContext(), "pref125",  checkedStates[2]);


    // Explicit recipients win over divisions. Divisions are counted only when there are no
    // recipients, and with neither the body stays null.
    String body = null;
    if (broadcastParams.hasRecipients())
      body = getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_recipients, broadcastParams.getRecipientCount(), broadcastParams.getRecipientCount());
    else if (broadcastParams.hasDivisions())
      body = getResources()
          .getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_divisions,
              broadcastParams.divisionIds.size(),
              broadcastParams.divisionIds.size());

    final GenericDialogFragment fragment = GenericDialogFragment.newInstance(getString(R.string.broadcast_compose_dialog_send_title), body, null);

    fragment.setPositiveButtonText(getString(R.string.broadcast_compose_dialog_btn_send_now));
    fragment.setNegativeButtonText(getString(R.string.cancel));
    fragment.setDialogCancelable(true);
    // Urgent broadcasts cannot be scheduled
    if (!Utilities.objectEquals(broadcastParams.priority, DsApiEnums.UserNotificationPriorityEnum.Urgent.toString()))
      fragment.setNeutralButtonText(getString(R.string.broadcast_compose_dialog_btn_schedule));
    // Button presses go to onDialogButtonPressed, and the request code added below selects the
    // send-confirmation branch there.
    fragment.setDialogCallback(this, this);
    BundleBuilder bundleBuilder = BundleBuilder.create();
    bundleBuilder.putInt(REQUEST_CODE_KEY, 5546);
    fragment.addArguments(bundleBuilder.build());
    fragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
    // Returning true marks the menu item as handled.
    return true;
  }

  @CallbackKeep
  private void doSendBroadcast() {
    // This method is also the retry action passed to handleApiErrors after a failed send, so the
    // progress dialog is raised again on each attempt.
    GenericDialogFragment.showProgressDialog(getActivity(), getString(R.string.broadcast_compose_sending_broadcast), true);
    // Hidden channels are sent as null
    for (int i = 0; i < channelRows.length; i++)
      broadcastParams.channels[i] = (channelRows[i].visibility == View.GONE) ? null : (broadcastParams.channels[i] = channelRows[i].checked);
    // The result callback is named by the string "onSendBroadcast", matching the method of that
    // name below, so both must change together.
    BroadcastComposeTaskFragment.getInstance(getFragmentManager()).sendBroadcast(broadcastParams, createCallback("onSendBroadcast"));
  }
  //endregion

  //region CALLBACKS
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On first creation checkedStates stays null so onCreateView seeds it from preferences. On
    // recreation, the params and switch states are both read from the saved bundle, which keeps
    // switch positions that were never written to preferences.
    if (savedInstanceState == null)
      broadcastParams = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS));
    else {
      broadcastParams = Parcels.unwrap(savedInstanceState.getParcelable(BUNDLE_PARAMS_KEY));
      checkedStates = savedInstanceState.getBooleanArray(CHECKED_STATES_KEY);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_broadcast_select_channels, menu);
    getHelperActivity().refreshToolbar();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    getActivity().setTitle(R.string.title_fragment_broadcast_select_channels);
    View view = inflater.inflate(R.layout.fragment_broadcast_select_channels, container, false);
    channelList = view.findViewById(R.id.broadcast_channels);
    setHasOptionsMenu(true);
    // Rows are sized from the channels array and then written at indexes 0 through 4, so channels
    // must hold at least five entries.
    channelRows = new ChannelRow[broadcastParams.channels.length];

    ChannelRow inAppRow = new ChannelRow();
    // The in-app switch is disabled, so the user cannot toggle it and its value comes from the
    // incoming params.
    inAppRow.setTitle(R.string.broadcast_select_channel_in_app)
        .setEnabled(false)
        .setChecked(broadcastParams.channels[0]);
    channelRows[0] = inAppRow;

    // Null only when nothing was restored. A restored array keeps the user's earlier switch
    // positions instead of the stored preferences.
    if (checkedStates == null) {
      checkedStates = new boolean[5];
      checkedStates[1] = AppInfoUtils.getBoolean(getContext(), "pref124");
      checkedStates[2] = AppInfoUtils.getBoolean(getContext(), "pref125");
    }

    ChannelRow emailRow = new ChannelRow();
    // The row is hidden when the community setting turns email off. A hidden row still carries a
    // checked value, but doSendBroadcast sends null for it.
    emailRow.setTitle(R.string.broadcast_select_channel_email)
        .setVisibility(ConfigManager.getInstance().getCommunitySettings().enableEmailFeatures ? View.VISIBLE : View.GONE)
        .setChecked(checkedStates[1]);
    channelRows[1] = emailRow;

    ChannelRow mobileRow = new ChannelRow();
    mobileRow.setTitle(R.string.broadcast_select_channel_mobile)
        .setVisibility(ConfigManager.getInstance().getCommunitySettings().enableMobileApps ? View.VISIBLE : View.GONE)
        .setChecked(checkedStates[2]);
    channelRows[2] = mobileRow;

    ChannelRow facebookRow = new ChannelRow();
    // Facebook and SMS start from the params rather than checkedStates. onCheckedChanged also
    // writes to the params, and those are saved, so a recreated fragment keeps these switches too.
    facebookRow.setTitle(R.string.broadcast_select_channel_fb)
        .setVisibility(ConfigManager.getInstance().getCommunitySettings().facebookMessengerConfig.isEnabled ? View.VISIBLE : View.GONE)
        .setChecked(broadcastParams.channels[3]);
    channelRows[3] = facebookRow;

    ChannelRow smsRow = new ChannelRow();
    smsRow.setTitle(R.string.broadcast_select_channel_sms)
        .setVisibility(ConfigManager.getInstance().getCommunitySettings().enableSms ? View.VISIBLE : View.GONE)
        .setChecked(broadcastParams.channels[4]);
    channelRows[4] = smsRow;

    // The adapter reads channelRows directly, so rows must be filled before it binds.
    channelList.setAdapter(new ChannelAdapter());

    return view;
  }

  @Override
  public void onDialogButtonPressed(Bundle bundle) {
    // Each dialog shown here carries its request code in its arguments, and that code is read back
    // to pick a branch. Unknown codes, and buttons a branch does not test, do nothing.
    int buttonPressed = bundle.getInt(GenericDialogFragment.KEY_WHICH_BUTTON);
    switch (bundle.getInt(REQUEST_CODE_KEY)) {
      case 5546: // send confirmation
        if (buttonPressed == Dialog.BUTTON_POSITIVE) {
          // Clearing the date stops a date left over from an earlier scheduling choice from being
          // sent with a send-now.
          broadcastParams.scheduledDate = null;
          doSendBroadcast();
        } else if (buttonPressed == Dialog.BUTTON_NEUTRAL) {
          // Neutral is offered only for non-urgent broadcasts. It opens a date prompt that cannot
          // be dismissed by tapping outside, and its result returns here with request code 3684.
          ScheduledOptionsDialogFragment fragment = new ScheduledOptionsDialogFragment();
          BundleBuilder b = BundleBuilder.create();
          b.putInt(REQUEST_CODE_KEY, 3684);
          b.putString(ScheduledOptionsDialogFragment.scheduledMessageKey, getString(R.string.scheduled_options_date_prompt_broadcast));
          fragment.setArguments(b.build());
          fragment.setPositiveButtonText(getString(R.string.broadcast_compose_schedule_dialog_positive_btn));
          fragment.setDialogCallback(this, this);
          fragment.setDialogCancelable(false);
          fragment.setCanceledOnTouchOutside(false);
          fragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.fragmentTag);
        }
        return;
      case 3684: // schedule date chosen
        if (buttonPressed == Dialog.BUTTON_POSITIVE) {
          // onSendBroadcast later chooses its success text by whether this date is null.
          broadcastParams.scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(bundle);
          doSendBroadcast();
        }
        return;
      case 9806: // send succeeded
        if (buttonPressed == Dialog.BUTTON_POSITIVE) {
          // After the success notice, the app returns Home with CLEAR_TOP, then dismisses any
          // remaining progress dialog.
          ActivityLauncher.launch(getActivity(), ActivityLauncher.NavigationTarget.Home, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
          GenericDialogFragment.dismissProgressDialog(getFragmentManager());
        }
        return;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.menu_broadcast_select_channels_send)
      return showSendConfirmation();
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable(BUNDLE_PARAMS_KEY, Parcels.wrap(broadcastParams));
    // Both keys are read back in onCreate, so switch changes survive recreation.
    outState.putBooleanArray(CHECKED_STATES_KEY, checkedStates);
    super.onSaveInstanceState(outState);
  }

  @CallbackKeep
  public void onSendBroadcast(BroadcastComposeTaskFragment.SendBroadcastResult result) {
    GenericDialogFragment.dismissProgressDialog(getFragmentManager());
    // Success is judged on broadcastResponse alone; mediaResponse contributes only its error. On
    // failure, doSendBroadcast is passed by name as the retry action, and each error is passed as
    // null when its response is null.
    if (!ApiResponses.isSuccess(result.broadcastResponse))
      handleApiErrors(true,
          getString(R.string.broadcast_compose_send_error_default),
          createCallback("doSendBroadcast"),
          result.broadcastResponse != null ? result.broadcastResponse.error : null, result.mediaResponse != null ? result.mediaResponse.error : null);
    else {
      // Uses result.params, the params that were sent. A null scheduledDate gives the plain
      // success text; otherwise the text includes the formatted timestamp of that date.
      String body = result.params.scheduledDate == null
          ? getString(R.string.broadcast_compose_send_success)
          : getString(R.string.broadcast_compose_send_scheduled, DateFormatter.formatTimestamp(getContext(), result.params.scheduledDate.getTime()));
      GenericDialogFragment fragment = GenericDialogFragment.newInstance(null, body, null);
      fragment.setPositiveButtonText(getString(R.string.ok));
      fragment.setDialogCallback(this, this);
      final BundleBuilder args = BundleBuilder.create();
      // Request code 9806 sends the OK press to the branch that returns Home.
      args.putInt(REQUEST_CODE_KEY, 9806);
      fragment.addArguments(args.build());
      fragment.show(getHelperActivity().getSupportFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
    }
  }

  //endregion
  private class ChannelAdapter extends RecyclerView.Adapter {
    @Override
    public int getItemCount() {
      return channelRows.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ChannelViewHolder) {
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        vh.bind(channelRows[position]);
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(getContext()).inflate(R.layout.item_switchable, parent, false);
      return new ChannelViewHolder(v);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
      if (holder instanceof ChannelViewHolder) {
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        // Clearing the listener here means the setChecked call during the next bind cannot fire
        // onCheckedChanged before bind reattaches this holder.
        vh.switchView.setOnCheckedChangeListener(null);
      }
    }

    private class ChannelViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
      TextView titleView;
      SwitchCompat switchView;

      public ChannelViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_switchable_text);
        switchView = itemView.findViewById(R.id.item_switchable_switch);
      }

      public void bind(ChannelRow channel) {
        // Hidden channels keep their row but get zero height, so adapter positions still equal
        // channel indexes.
        if (channel.visibility == View.VISIBLE)
          itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        else
          itemView.getLayoutParams().height = 0;
        switchView.setEnabled(channel.enabled);
        titleView.setText(getString(channel.titleRes));
        switchView.setChecked(channel.checked);
        switchView.setOnCheckedChangeListener(this);
      }

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The adapter position indexes all three parallel arrays. For example, toggling the email
        // switch at position 1 updates channelRows[1], broadcastParams.channels[1] and
        // checkedStates[1].
        channelRows[getAdapterPosition()].checked = isChecked;
        broadcastParams.channels[getAdapterPosition()] = isChecked;
        checkedStates[getAdapterPosition()]=isChecked;
      }
    }
  }

  /**
   * Row model whose defaults are visible, enabled and unchecked. Each setter returns this, so rows
   * are built by chaining calls.
   */
  static class ChannelRow {
    int titleRes;
    int visibility = View.VISIBLE;
    boolean enabled = true;
    boolean checked = false;

    ChannelRow setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    ChannelRow setChecked(boolean checked) {
      this.checked = checked;
      return this;
    }

    ChannelRow setTitle(int titleRes) {
      this.titleRes = titleRes;
      return this;
    }

    ChannelRow setVisibility(int visibility) {
      this.visibility = visibility;
      return this;
    }
  }
}
