/*
 * Shows the recipients of a scheduled message. It reads contact ids, list ids and raw phone
 * numbers from the launching intent, loads the contacts and lists from the server by id, and turns
 * all three sources into MessageInfo rows held in one shared messages list, which a
 * MessageInfoAdapter draws into the card layout. Each server callback appends its rows and
 * refreshes the adapter. On an error it appends nothing and checks the network state, which can
 * swap the card for a missing-connection view. Search filters the rows by name or value substring,
 * a network-restored broadcast reloads everything, and a permissions broadcast can send the user
 * back to the main page.
 */
package obbefen.com.textmagicmessenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.search.SearchSelectActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.MessageInfoAdapter;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.MessageInfo;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.PhoneUtil;
import obbefen.com.textmagicmessenger.views.SearchResultsView;

public class ScheduleRecipientsInfoActivity extends SearchSelectActivity {

    /**
     * Intent extra keys. Each extra holds a serializable ListResponseWrapper whose getList gives
     * the ids or phone strings.
     */
    public static final String CONTACTS = "contacts";
    public static final String GROUPS   = "groups";
    public static final String PHONES = "phones";
    private MessageInfoAdapter adapter;

    private LinearLayout        cardContent;
    private SearchResultsView   searchResultsView;
    /**
     * Start as empty lists from the constructor and are replaced in onParentCreated by whatever
     * the intent carries.
     */
    private List<Integer>       contactIds;
    private List<Integer>       listIds;
    private List<String>        phones;
    /**
     * Rows from all three sources in the order their loads finish. The adapter is created over
     * this same list object.
     */
    private List<MessageInfo>   messages;

    private View missingConnectionView;

    public ScheduleRecipientsInfoActivity() {
        contactIds  = new ArrayList<>();
        listIds     = new ArrayList<>();
        phones      = new ArrayList<>();
        messages    = new ArrayList<>();
    }

    /**
     * On error, an empty list is still passed through processContacts so the progress dialog is
     * hidden and the adapter is created before the network check runs.
     */
    private TypicalServerCallback<List<TMContact>> contactsCallback = new TypicalServerCallback<List<TMContact>>() {

        @Override
        public void onError(AbstractBgTask task, String msg, int code) {
            processContacts(new ArrayList<>());
            checkError();
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, List<TMContact> response) {
            hideMissingConnectionView();
            processContacts(response);
        }
    };

    /**
     * Reacts only when the state is not Connected and the activity is not finishing. A Connected
     * result leaves the views as they are.
     */
    private ResultCallback<NetworkState> networkListener = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState result) {

            if (!isFinishing() && (result != NetworkState.Connected)) {
                showMissingConnectionView();
            }
        }
    };

    private TypicalServerCallback<List<TMList>> listsCallback = new TypicalServerCallback<List<TMList>>() {

        @Override
        public void onError(AbstractBgTask task, String msg, int code) {
            processLists(new ArrayList<>());
            checkError();
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, List<TMList> response) {
            hideMissingConnectionView();
            processLists(response);
        }
    };

    /**
     * When permissions change, loss of the CONTACTS rule shows a toast and returns to the main
     * page. An invalid session clears session data and opens login instead.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ScheduleRecipientsInfoActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ScheduleRecipientsInfoActivity.this);
            }
        }
    };

    /**
     * Called from both error callbacks. The network state arrives later through networkListener.
     */
    private void checkError() {
        NetworkStateListener.getNetworkState(networkListener);
    }

    /** После восстановления сети обновляем список получателей. */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!isFinishing()) {
                String action = intent.getAction();
                // Throws if the broadcast carries no action, so equals below is never called on
                // null.
                Objects.requireNonNull(action);
                // The reload runs only outside search mode. Views and messages are cleared first
                // so showScheduledTo rebuilds the rows from scratch.
                if (action.equals("net_restored") && mode != DisplayMode.SEARCH) {
                    if (cardContent != null) {
                        cardContent.removeAllViews();
                    }
                    messages.clear();
                    showScheduledTo();
                }
            }
        }
    };

    @Override
    public DisplayMode initDefaultMode() {
        return DisplayMode.NORMAL;
    }

    @Override
    public int getSelectMenuId() {
        return R.menu.search;
    }

    /**
     * Passed with getParentId() to ContactApi.searchContacts and ListApi.searchLists.
     */
    @Override
    public int getBundleId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // -1 means no menu is inflated, though both branches below assign a menu id.
        int menuId = -1;

        if (mode != DisplayMode.SEARCH) {
            menuId = getSelectMenuId();
        }
        else {
            menuId = getSearchMenuId();
        }
        if (menuId != -1) {
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Any mode change wipes the search text. The list is rebuilt only if the adapter still holds a
     * filter, so an unfiltered list is not redrawn.
     */
    @Override
    public void onDisplayModeChanged(DisplayMode mode) {
        clearSearchTextIgnoreWatchers();
        searchText = null;

        if (!TextUtils.isEmpty(adapter.getSearchText())) {
            adapter.setSearchText(null);
            prepareAdapterList();
        }
    }

    @Override
    public void onParentCreated() {
        setDisplayTitle(getString(R.string.scheduled_to));
        setContentView(R.layout.list_message_info_layout);

        // Views are looked up before showScheduledTo because setDataToViews hands cardContent to
        // the adapter and the connection views toggle it.
        cardContent = (LinearLayout) findViewById(R.id.cardViewContent);
        searchResultsView = (SearchResultsView) findViewById(R.id.searchResultsView);
        missingConnectionView = findViewById(R.id.missingConnectionView);

        Intent intent = getIntent();

        // Each getter returns null when its extra is absent.
        contactIds  = getContactIds(intent);
        listIds     = getGroupIds(intent);
        phones      = getPhones(intent);

        showScheduledTo();

        // Both receivers are unregistered in onDestroy.
        Broadcaster.registerReceiver(receiver, new String[]{"net_restored"});
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item;

        if ((item = menu.findItem(R.id.searchMenuItem)) != null) {
            // The search icon is drawn enabled only when the adapter exists and has items.
            // setDataToViews invalidates the menu after each batch, so this is checked again as
            // rows arrive.
            DrawUtil.paintMenuItem((adapter != null) && (adapter.getItemsCount() > 0), item, false);
        }
        return true;
    }

    @Override
    public void onSearchQueryChanged(String query) {

        // A blank query returns early unless a filter was set earlier. In that case the list is
        // rebuilt, and since prepareAdapterList reads the searchText field rather than query, this
        // restores the full list.
        if (TextUtils.isEmpty(query.trim())) {

            // проверяем наличие ранее установленного условия поиска
            if ((adapter == null) || TextUtils.isEmpty(adapter.getSearchText())) {
                return; //иначе сбрасываем фильтры поиска
            }
        }
        prepareAdapterList();
    }

    /**
     * Copies messages into a filtered list and pushes it into the adapter. For example, searchText
     * " Ann " becomes "ann" and matches a row named "Joanna". Because list rows keep their
     * member-count text as value and phone rows keep a country name, those texts are searched too.
     */
    private void prepareAdapterList() {

        ArrayList<MessageInfo> filteredValues = new ArrayList<MessageInfo>();
        boolean noResultsFound = false;

        if ((searchText == null) || searchText.isEmpty()) {
            filteredValues.addAll(messages);
        }
        else {

            String hint = searchText.toLowerCase().trim();

            for (MessageInfo item : messages) {

                String name     = item.name;
                String phone    = item.value;

                if (((name != null) && name.toLowerCase().contains(hint))
                        || ((phone != null) && phone.toLowerCase().contains(hint))) {
                    filteredValues.add(item);
                }
            }
            // noResultsFound is set only for a non-empty search with zero matches. An empty search
            // never shows the no-results view.
            if (filteredValues.size() == 0) {
                noResultsFound = true;
            }
        }
        updateSearchView(noResultsFound);
        adapter.setMessageList(filteredValues);
        adapter.setSearchText(searchText);
        adapter.notifyDataSetChanged();
    }

    private List<Integer> getContactIds(Intent intent) {
        ListResponseWrapper resp = (ListResponseWrapper) intent.getSerializableExtra(CONTACTS);

        return (resp != null) ? resp.getList() : null;
    }

    private List<Integer> getGroupIds(Intent intent) {
        ListResponseWrapper resp = (ListResponseWrapper) intent.getSerializableExtra(GROUPS);
        return (resp != null) ? resp.getList() : null;
    }

    private List<String> getPhones(Intent intent) {
        ListResponseWrapper resp = (ListResponseWrapper) intent.getSerializableExtra(PHONES);

        return (resp != null) ? resp.getList() : null;
    }

    /**
     * Acts only when the view is not already gone, and makes the recipient card visible again.
     */
    private void hideMissingConnectionView() {
        if (missingConnectionView != null && missingConnectionView.getVisibility() != View.GONE) {
            missingConnectionView.setVisibility(View.GONE);
            cardContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the contact search. If the session is invalid, the user is sent to login and
     * contactsCallback never runs.
     */
    private void processContactIds(List<Integer> ids) {

        try {
            ContactApi.searchContacts(
                    getParentId(), getBundleId(), ids, SessionModule.getSession().getRestClientByCredentials(),
                    contactsCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            clearSessionNavigateToLogin();
        }
    }

    /**
     * Each contact becomes a row with its full name, phone as value and avatar link. The dialog is
     * hidden before appending, and an empty input still refreshes the adapter.
     */
    private void processContacts(List<TMContact> contacts) {

        List<MessageInfo> newItems = new ArrayList<>();

        for (TMContact item : contacts) {

            MessageInfo messageInfo = new MessageInfo(
                    EntityType.Contact, item.getId(), item.getFullName(), item.getPhone(), false,
                    item.getFullAvatarLink());

            newItems.add(messageInfo);
        }
        hideProgressDialog();
        messages.addAll(newItems);
        setDataToViews();
    }

    private void processListIds(List<Integer> ids) {

        try {
            ListApi.searchLists(
                    getParentId(), getBundleId(), ids, SessionModule.getSession().getRestClientByCredentials(),
                    listsCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            clearSessionNavigateToLogin();
        }
    }

    /**
     * List rows use the name and a member-count text from InstancesManager as value, with an empty
     * avatar link.
     */
    private void processLists(List<TMList> lists) {

        List<MessageInfo> newItems = new ArrayList<>();

        for (TMList item : lists) {

            MessageInfo messageInfo = new MessageInfo(
                    EntityType.List, item.getId(), item.getName(),
                    InstancesManager.getCountContactsText(item.getMembersCount()), true, "");

            newItems.add(messageInfo);
        }

        hideProgressDialog();
        messages.addAll(newItems);
        setDataToViews();
    }

    /**
     * Phones are converted locally with no request. The name is the formatted number and the value
     * is the country name looked up from the number's code, or empty when unknown via nullToEmpty.
     */
    private void processPhones(List<String> phones) {

        List<MessageInfo> newItems = new ArrayList<>();

        for (String item : phones) {

            MessageInfo messageInfo = new MessageInfo(
                    EntityType.Number, Util.formatPhoneNumber(item),
                    Util.nullToEmpty(AppUtil.getCountryName(PhoneUtil.getCodeByPhoneNumber(item))), false);

            newItems.add(messageInfo);
        }
        messages.addAll(newItems);
        setDataToViews();
    }

    /**
     * The first call builds the adapter over messages and cardContent. Later calls pass the whole
     * messages list to addNewItems.
     */
    private void setDataToViews() {
        if (adapter == null) {
            adapter = new MessageInfoAdapter(messages, cardContent);
        }
        else {
            adapter.addNewItems(messages);
        }
        supportInvalidateOptionsMenu();
    }

    private void showMissingConnectionView() {

        // Also hides the recipient card. hideMissingConnectionView shows it again.
        if ((missingConnectionView != null) && (missingConnectionView.getVisibility() != View.VISIBLE)) {
            missingConnectionView.setVisibility(View.VISIBLE);
            cardContent.setVisibility(View.GONE);
        }
    }

    /**
     * Each source is loaded only when it has at least one entry, so an empty source adds no rows
     * and starts no request.
     */
    private void showScheduledTo() {
        setSearchHint(R.string.search_recipients_hint);

        if (contactIds.size() > 0) {
            processContactIds(contactIds);
        }
        if (listIds.size() > 0) {
            processListIds(listIds);
        }
        if (phones.size() > 0) {
            processPhones(phones);
        }
    }

    /**
     * The no-results view shows the searched text and is visible only when noResultsFound is true.
     */
    private void updateSearchView(boolean noResultsFound) {

        if (searchResultsView != null) {
            searchResultsView.setSearchedText(searchText);
            searchResultsView.setVisibility((noResultsFound) ? View.VISIBLE : View.GONE);
        }
    }
}
