/*
 * Lets the user pick device contacts, or type email addresses, to invite to the organization. Once
 * READ_CONTACTS is granted, contacts load through ContactsTaskFragment, are kept in allContacts
 * and PostRepository, and are shown in a ContactsAdapter list. Text typed in the token editor
 * filters that list by word-start regex, and when nothing matches a valid typed email can be added
 * directly. The list, the editor tokens and the select-all box stay in step through
 * selectedContacts. The done menu item splits the selected addresses into invitees and skipped
 * ones, sends the invite, and shows a result dialog that opens InvitedContactsFragment or finishes
 * the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ChooseContactsFragment extends HelperFragment implements MentionsEditText.MentionWatcher,
        ContactsAdapter.ContactSelectionListener, TextWatcher {
    public static final String CHOOSE_CONTACTS_FRAGMENT_TAG = ChooseContactsFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results carrying any
     * other code are ignored there.
     */
    private static final int READ_CONTACTS_PERMISSION_REQUEST_CODE = 52;
    private LinearLayout headerView;
    private LinearLayout addEmailLayout;
    private TextView addEmailLabel;
    private TextView noMatchLabel;
    /**
     * Every loaded device contact in load order; filtering only sets each contact's matchesQuery
     * flag and never removes entries.
     */
    private List<Contact> allContacts = new ArrayList<>();
    /**
     * Contacts currently chosen, mirrored by tokens in editorView and read by the done action and
     * onPrepareOptionsMenu; setContactSelected checks contains before adding, while
     * onContactSelectionChanged adds without a check.
     */
    private List<Contact> selectedContacts = new ArrayList<>();
    private ContactsAdapter contactsAdapter;
    private RecyclerView contactsList;
    private TextView noContactsLabel;
    private RichUserEditorView editorView;
    private ImageView doneIcon;
    /**
     * Cleared when done is pressed so the item hides while an invite is in progress, and set again
     * in showInviteResult.
     */
    private boolean menuDoneVisible = true;
    /**
     * Set when the permission arrives while the fragment is not resumed, so that onResume performs
     * the load.
     */
    private boolean pendingContactsLoad;
    private CheckedTextView selectAllBox;
    /**
     * Progress dialog shown from the done action and dismissed in showInviteResult.
     */
    private DialogFragment inviteDialog;
    /**
     * Rebuilt on every done press together with skippedAddresses; onInviteContacts reads these
     * fields rather than its own argument when showing the result.
     */
    private List<String> invitees;
    private List<String> skippedAddresses;

    /**
     * Takes the token being typed and strips the newline left by pressing enter. Only text that
     * passes Utilities.isValidEmail becomes a new Contact and is selected; anything else leaves
     * the selection and the views unchanged.
     */
    private void addTypedContact() {
        String typedEmail = editorView.getCurrentTokenString().replace("\n", "").trim();

        if (Utilities.isValidEmail(typedEmail)) {
            Contact contact = new Contact(typedEmail);
            addEmailLayout.setVisibility(View.GONE);
            setContactSelected(contact, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Loads immediately when READ_CONTACTS is already granted; otherwise the system prompt is
     * shown and loading continues in onRequestPermissionsResult.
     */
    private void requestContactsPermission() {
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            loadDeviceContacts();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSION_REQUEST_CODE);

        }
    }

    /**
    * Removes all Span objects from a SpannableString
    */
    private static void clearSpans(SpannableString spannableString) {
        // Asking for Object.class returns spans of every type over the whole text.
        Object[] spans = spannableString.getSpans(0, spannableString.length(), Object.class);

        if (spans == null) {
            return;
        }
        for (Object span : spans) {
            spannableString.removeSpan(span);
        }
    }

    /**
     * Builds one Contact per item, looking up its display name in contactsListResult.names by the
     * item's nameKey. The contacts are appended to allContacts and the list is stored in
     * PostRepository, where showContacts and updateContactList read it. A null result adds nothing
     * but still refreshes the list with no query.
     */
    private void addDeviceContacts(final ContactsUtility.ContactsListResult contactsListResult) {
        if (contactsListResult != null) {
            for(ContactsUtility.ContactItem ci : contactsListResult.contacts){
                String mobileName = contactsListResult.names.get(ci.nameKey);
                Contact contact = new Contact(ci, mobileName);
                allContacts.add(contact);
            }
            PostRepository.setContacts(allContacts);
        }
        updateContactList(null);
    }

    private void applyFilter(String filterQuery) {
        // The query is quoted when compiled, so every character, dots included, matches
        // literally; an invalid pattern is still caught below.

        Pattern queryRegex = null;

        if (!TextUtils.isEmpty(filterQuery)) {
            try {
                // The leading \b anchors matches at word starts: "an" matches the word "Anna" but
                // not "Joanna".
                queryRegex = Pattern.compile("\\b" + Pattern.quote(filterQuery), Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                Log.d("filterQuery", "PatternSyntaxException: " + e.getMessage());
                // On a bad pattern the matchesQuery flags are left as the previous query set them.
                return;
            }
        }

        // An empty query leaves queryRegex null, which highlightMatches counts as a match, so
        // every contact passes.
        for (Contact contact : allContacts) {
            contact.matchesQuery = matchesFilter(contact, queryRegex);
        }
    }

    /**
     * Sends the invite through ContactsTaskFragment, and the response comes back to
     * onInviteContacts by the method name given to callback. A null or empty list sends nothing.
     * This method is also the retry target of the error shown in onInviteContacts.
     */
    @CallbackKeep
    private void inviteContactsConfirmed(List<String> invitees) {
        if (invitees != null && !invitees.isEmpty()) {
            ContactsTaskFragment.getInstance(getFragmentManager()).inviteContacts(
                    invitees,
                    createCallback("onInviteContacts"));
        }
    }

    // Marks the query matches in the text and tells whether there was any; no query counts as a match
    private static boolean highlightMatches(SpannableString spannableString, Pattern queryRegex) {
        // A null text, such as a null contact email, counts as no match.
        if (null == spannableString) {
            return false;
        }

        // Spans from the previous query are removed first so that highlights do not accumulate
        // across queries.
        clearSpans(spannableString);
        if (queryRegex != null) {
            Matcher matcher = queryRegex.matcher(spannableString);
            boolean hasMatch = false;
            // Every occurrence gets a span, not only the first.
            while (matcher.find()) {
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldStyleSpan, matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasMatch = true;
            }
            return hasMatch;
        }
        return true;
    }

    /**
     * Applies a query pattern to a contact
     *
     * @param contact the contact to check
     * @return true if either the name or email match the filter
     */
    private static boolean matchesFilter(Contact contact, Pattern queryRegex) {
        // The name is split on spaces and each non-empty word is tested on its own, stopping at
        // the first word that matches; with query "sm", the name "Jo Smith" matches on "Smith".
        // The email is always tested as well, so its highlight is refreshed even when the name
        // already matched.
        boolean nameMatch = false;
        if (contact.name != null && !contact.name.toString().trim().isEmpty()) {
            String words[] = contact.name.toString().split(" ");
            for (String word : words) {
                if (null != word && !TextUtils.isEmpty(word)) {
                    if (nameMatch = highlightMatches(new SpannableString(word), queryRegex)) {
                        break;
                    }
                }
            }
        }
        boolean mailMatch = highlightMatches(contact.email, queryRegex);

        return mailMatch || nameMatch;
    }

    /**
     * An empty list falls back to the PostRepository contacts. The adapter is rebuilt only when
     * none exists yet or a query is given, so a later call with an empty query keeps the current
     * adapter; onTextChanged passes "reset" to force a rebuild. On a rebuild, the list and header
     * are hidden for an empty list, and the no-match and add-email views are always hidden.
     */
    private void showContacts(List<Contact> contacts, String query) {
        if (contacts.isEmpty()) {
            contacts = PostRepository.getContacts();
        }
        if (null == contactsAdapter || !TextUtils.isEmpty(query)) {
            contactsAdapter = new ContactsAdapter(contacts, this);
            int visibility = contacts == null || contacts.size() == 0 ? View.GONE : View.VISIBLE;
            contactsList.setVisibility(visibility);
            headerView.setVisibility(visibility);
            contactsList.setAdapter(contactsAdapter);
            noMatchLabel.setVisibility(View.GONE);
            addEmailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the text after the first "@", ignoring case, with each configured
     * whitelist domain. Without an "@", indexOf returns -1, so the substring starts at 0 and the
     * whole string is treated as the domain.
     */
    private static boolean isWhitelistedAddress(@NonNull String email) {
        String domain = email.substring(email.indexOf("@") + 1);

        for (String whiteDomain : ConfigManager.getInstance().getCommunitySettings().whiteListDomains) {
            if (domain.equalsIgnoreCase(whiteDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters the list using the trimmed token text. The empty return value means all filtering
     * happens through updateContactList.
     */
    private List onQueryToken(QueryToken queryToken) {
        noContactsLabel.setVisibility(View.GONE);
        String query = queryToken.getTokenString().trim();

        updateContactList(query);
        return Collections.emptyList();
    }

    @CallbackKeep
    private void onInviteContacts(DsApiResponse<DsApiSuccess> result, List<String> invitees) {
        // On success the dialog uses the fields set by the done press, so the skipped addresses
        // are reported too. On failure the error offers a retry that calls inviteContactsConfirmed
        // with the same invitees.
        if (ApiResponses.isSuccess(result)) {
            showInviteResult(this.invitees, this.skippedAddresses);
        } else {
            // The progress goes and Done comes back, so the member is not stuck behind them.
            menuDoneVisible = true;
            if (inviteDialog != null) {
                inviteDialog.dismissAllowingStateLoss();
            }
            getActivity().invalidateOptionsMenu();
            handleApiErrors(true, getResources().getString(R.string.error_default),
                    createCallback("inviteContactsConfirmed").withArgs(invitees), result.error);
        }
    }

    /**
     * Flips the box first, then applies its new state to all rows through the adapter.
     */
    private void onSelectAllClicked(View checkBox) {
        if (contactsAdapter != null) {
            setSelectAllChecked(!selectAllBox.isChecked());
            contactsAdapter.setAllSelected(selectAllBox.isChecked());
        }
    }

    /**
     * Hands the selected contacts, with the invited flags set by the done action, to
     * InvitedContactsFragment, which replaces this fragment in the same container. The cast holds
     * because selectedContacts is created as an ArrayList and never reassigned. The dialog is
     * dismissed even when no fragment manager is available.
     */
    private void openInvitedContacts(DialogInterface dialog, int which) {
        BundleBuilder bb = BundleBuilder.create();

        bb.putList(InvitedContactsFragment.CONTACTS_KEY, (ArrayList<Contact>) selectedContacts);
        Bundle bi = bb.build();
        Fragment frag = new InvitedContactsFragment();
        frag.setArguments(bi);

        if (null != getFragmentManager()) {
            getFragmentManager().beginTransaction().replace(this.getId(), frag, InvitedContactsFragment.FRAGMENT_TAG).commit();
        }
        dialog.dismiss();
    }

    /**
     * Negative button of the result dialog: closes the dialog and then the hosting activity.
     */
    private void finishAfterDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onContactSelectionChanged(List<Contact> contacts, boolean selected) {
        if (selected) {
            // when the selection is from the list, show tokens
            for (Contact contact : contacts) {
                editorView.addToken(contact);
                selectedContacts.add(contact);
            }
        } else {
            // when the unselection is from the token test box, uncheck the matching contacts items
            selectedContacts.removeAll(contacts);

            if (selectedContacts.isEmpty()) {
                editorView.setText(null);
            } else {
                editorView.removeTokens(contacts);
            }
        }

        setSelectAllChecked(selectedContacts.containsAll(allContacts));
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called and the done item to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        getHelperActivity().tintToolbarMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_choose_contacts, container, false);
        // When the layout or the list cannot be found, a null view is returned and the other view
        // fields stay null.
        if (null == layout) {
            return null;
        }
        contactsList = layout.findViewById(R.id.contacts_list);
        if (null == contactsList) {
            return null;
        }
        headerView = layout.findViewById(R.id.header_view);
        addEmailLayout = layout.findViewById(R.id.add_email_layout);
        addEmailLabel = layout.findViewById(R.id.add_email_label);
        noMatchLabel = layout.findViewById(R.id.no_match_found);
        doneIcon = layout.findViewById(R.id.done_symbol);
        doneIcon.setColorFilter(VoiceStormApp.getPrimaryColor());
        // One dp converted to pixels sets the thickness of the dividers drawn between rows.
        int borderWeightPx = Utilities.dpToPx(getActivity(), 1.f);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.container_border);
        contactsList.addItemDecoration(new ContactsAdapter.ItemSpacingDecoration(borderWeightPx, dividerColor));
        contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        editorView = layout.findViewById(R.id.invite_editor_view);
        // The fragment receives query tokens, mention events through onMentionDeleted and raw text changes
        // through onTextChanged, which handles cleared text and the enter key.
        editorView.setQueryTokenReceiver(queryToken -> onQueryToken(queryToken));
        editorView.addMentionWatcher(this);
        editorView.addTextWatcher(this);
        editorView.setHint(R.string.invite_contacts_search_member_hint);
        selectAllBox = layout.findViewById(R.id.label_select_all);
        selectAllBox.setTextColor(VoiceStormApp.getPrimaryColor());
        selectAllBox.setOnClickListener(v -> onSelectAllClicked(v));
        noContactsLabel = layout.findViewById(R.id.no_contacts_label);
        // Contact loading starts as soon as the view exists; results arrive in
        // onGetMobileContacts.
        requestContactsPermission();
        return layout;
    }

    @CallbackKeep
    public void onGetMobileContacts(final ContactsUtility.ContactsListResult contactsListResult) {
        if (contactsListResult.contacts == null || contactsListResult.contacts.isEmpty()) {
            noContactsLabel.setVisibility(View.VISIBLE);
        } else {
            noContactsLabel.setVisibility(View.GONE);
            addDeviceContacts(contactsListResult);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_done:
                if (contactsAdapter != null) {
                    // Hides the done item and shows a progress dialog. Each selected address goes
                    // to invitees when registration is Public or its domain is whitelisted, and to
                    // skippedAddresses otherwise, and the contact's invited flag records which. If
                    // there are invitees the request is sent; if not, the result dialog is shown
                    // at once.
                    if (!Utilities.isListEmpty(selectedContacts)) {
                        menuDoneVisible = false;
                        inviteDialog = GenericDialogFragment.showProgressDialog(getHelperActivity(), null, true);
                        invitees = new ArrayList<>();
                        skippedAddresses = new ArrayList<>();
                        DsApiEnums.RegistrationPrivacyTypeEnum regType;

                        regType = ConfigManager.getInstance().getCommunitySettings().getRegistrationPrivacyType();

                        // build list of invitees and build list of skipped addresses
                        for (Contact contact : selectedContacts) {
                            // we verify that the address is in the filter list
                            if ((regType == DsApiEnums.RegistrationPrivacyTypeEnum.Public) ||
                                    isWhitelistedAddress(contact.email.toString())) {
                                invitees.add(contact.email.toString());
                                contact.invited = true;
                            } else {
                                skippedAddresses.add(contact.email.toString());
                                contact.invited = false;
                            }
                        }
                        if (!Utilities.isListEmpty(invitees)) {
                            inviteContactsConfirmed(invitees);
                        } else {
                            showInviteResult(invitees, skippedAddresses);
                        }
                    } else {
                        item.setEnabled(false);
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem menuDone = menu.findItem(R.id.menu_done);
        Drawable doneIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white_selector);
        if (selectedContacts == null || selectedContacts.size() == 0) {
            doneIcon.mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_gray), PorterDuff.Mode.SRC_ATOP);
        }

        // Done is enabled only with at least one selection; every invalidateOptionsMenu call in
        // this class runs this check again.
        menuDone.setEnabled(selectedContacts != null && selectedContacts.size() > 0);
        menuDone.setIcon(doneIcon);
        menuDone.setVisible(menuDoneVisible);
        getHelperActivity().tintToolbarMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_CONTACTS_PERMISSION_REQUEST_CODE) {
            // Only the first result is read because a single permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isResumed()) {
                    loadDeviceContacts();
                } else {
                    // The result can arrive while the fragment is not resumed, so defer loading until onResume()
                    pendingContactsLoad = true;
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial only the no-contacts label is shown; nothing asks again until
                // requestContactsPermission runs.
                noContactsLabel.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingContactsLoad) {
            loadDeviceContacts();
            // The flag is cleared after loading so that a later resume does not load again.
            pendingContactsLoad = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onTextChanged(final CharSequence query, int start, int before, int count) {
        if(query.toString().isEmpty()){
            showContacts(allContacts, "reset"); // show all contacts
        } else if (query.toString().contains("\n")) {
            addTypedContact();
        }
    }

    @Override
    public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String query, int start, int end) {
    }

    @Override
    public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String query, int start, int end) {
        // The cast requires every mention in this editor to be a UserMention. The adapter's
        // deselect is tried first; when it returns false or there is no adapter, entries with the
        // mention's id are removed from selectedContacts directly. This path leaves select-all and
        // the menu untouched.
        long mentionId = ((RichUserEditorView.UserMention) mentionable).getUserId();
        // when the unselection is from the token text box, uncheck the matching contacts items
        boolean handled = contactsAdapter != null ? contactsAdapter.deselect(mentionId) : false;
        if (!handled) {
            // it is a token that does not exist anymore, get rid of it
            for (int i = 0; i < selectedContacts.size(); i++) {
                if (selectedContacts.get(i).id == mentionId) {
                    selectedContacts.remove(i--);
                }
            }
        }
    }

    @Override
    public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String query, int start, int end) {
    }

    @Override
    public void setContactSelected(Contact contact, boolean isChecked) {
        if (isChecked) {
            if (selectedContacts.contains(contact)) {
                // clear current search token
                editorView.clearCurrentToken();
            } else {
                // avoid new token being captured if user has typed an unfinished token
                String query = editorView.getCurrentTokenString().trim();
                editorView.addToken(contact);
                selectedContacts.add(contact);
                if (!query.isEmpty()) {
                    showContacts(allContacts, query);
                }
            }
        } else {
            // we are unchecking a filtered item
            if (selectedContacts.contains(contact)) {
                // contact is in the selected list
                selectedContacts.remove(contact);
                editorView.removeToken(contact);
            }
        }

        setSelectAllChecked(selectedContacts.containsAll(allContacts));
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The label switches between the select-all and unselect-all strings to match the checked
     * state.
     */
    private void setSelectAllChecked(boolean checked) {
        selectAllBox.setChecked(checked);

        selectAllBox.setText(checked ?
                R.string.contacts_unselect_all : R.string.contacts_select_all);
    }

    /**
     * Restores the done item and closes the progress dialog; dismissAllowingStateLoss does not
     * throw if the state has already been saved. The dialog title gives the invited count and the
     * message gives the skipped count through plurals. Because the dialog cannot be cancelled, the
     * user must choose between opening the invited list and finishing.
     */
    private void showInviteResult(List<String> invitees, List<String> skippedAddresses) {
        menuDoneVisible = true;
        if (inviteDialog != null) {
            inviteDialog.dismissAllowingStateLoss();
        }
        ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
        builder.setTitle(getResources().getQuantityString(R.plurals.contacts_success_message, invitees.size(), invitees.size()));
        builder.setMessage(getResources().getQuantityString(R.plurals.contacts_failure_message,
                skippedAddresses.size(), skippedAddresses.size()));
        builder.setPositiveButton(R.string.invite_contacts_positive_button, (dialog, which) -> openInvitedContacts(dialog, which));
        builder.setNegativeButton(R.string.invite_contacts_negative_button, (dialog, which) -> finishAfterDialog(dialog, which));
        builder.setCancelable(false);

        builder.create().show();
    }

    private void loadDeviceContacts() {
        // The load runs through ContactsTaskFragment, and results return to onGetMobileContacts by
        // name.
        ContactsTaskFragment.getInstance(getFragmentManager()).loadMobileContacts(
                getActivity(),
                createCallback("onGetMobileContacts"));
    }

    /**
     * With no query it shows the PostRepository contacts; otherwise it sets the match flags and
     * collects the matching contacts in allContacts order. When nothing is left and the query is a
     * valid email, an add-address row replaces the list, and tapping it selects the typed email
     * and shows all contacts. An invalid query instead shows the no-match label with the query
     * text. An empty query with no stored contacts changes nothing.
     */
    private void updateContactList(String query) {
        List<Contact> validContacts = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            validContacts = PostRepository.getContacts();
        } else {
            applyFilter(query);
            for (Contact contact : allContacts) {
                if (!contact.matchesQuery) {
                    continue;
                }
                validContacts.add(contact);
            }
        }

        // validContacts will be empty if analysis above turns up empty, except in the case of reset
        if (validContacts == null || validContacts.isEmpty()) {
            if (!TextUtils.isEmpty(query)) {
                if (Utilities.isValidEmail(query)) {
                    // the no matches, but it is a valid typed email
                    addEmailLayout.setVisibility(View.VISIBLE);
                    addEmailLabel.setText(R.string.add_address);
                    noMatchLabel.setVisibility(View.GONE);
                    contactsList.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    // The listener captures this query, and each new no-match email query installs
                    // a fresh listener.
                    addEmailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addTypedContact();
                            showContacts(allContacts, query);
                        }
                    });
                } else {
                    // the no matches, but it is not a valid typed email
                    addEmailLayout.setVisibility(View.GONE);
                    noMatchLabel.setText(getString(R.string.label_no_match_found, query));
                    noMatchLabel.setVisibility(View.VISIBLE);
                    contactsList.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                }
            }
            return;  //nothing to apply
        }
        showContacts(validContacts, query);
    }
}
