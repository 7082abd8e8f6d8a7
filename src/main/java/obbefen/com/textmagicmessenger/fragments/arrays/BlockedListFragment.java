/*
 * Shows the server's list of blocked contacts, paged, sorted by first name ascending and
 * searchable, and lets the user unblock them. A tap on a row asks for confirmation and unblocks
 * that one contact by phone number. The menu's blockItem entry unblocks the selected contacts or,
 * in select-all mode, every blocked contact. A receiver registered in onViewCreated and
 * unregistered in onDestroyView reloads page 1 on broadcasts, at most once per two seconds, and is
 * removed during a bulk unblock until that request's callback registers it again. The floating
 * button opens the add blocked number screen, and only in normal mode.
 */
package obbefen.com.textmagicmessenger.fragments.arrays;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paginate.Paginate;
import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMBlockedContactsList;
import com.obbefen.sdk.resource.instance.TMContact;

import java.util.Comparator;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseSelectableFragmentActivity;
import obbefen.com.textmagicmessenger.activities.settings.AddBlockedNumberActivity;
import obbefen.com.textmagicmessenger.activities.settings.BlockedListActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.BlockedListAdapter;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.comparators.TMContactComparator;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.fragments.base.ServerIndexFragment;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class BlockedListFragment extends ServerIndexFragment<TMContact, TypicalListItemHolder> {

    private FloatingActionButton floatingActionButton;

    /**
     * Throttle flag for the receiver. startTimer clears it and sets it back after 2000 ms, so
     * broadcasts that arrive within that window are dropped, not queued.
     */
    private boolean isCanHandleEvent = true;

    /**
     * Reacts to the four actions listed in registerBroadcast. A broadcast is ignored while a load
     * is running or the throttle is active. Otherwise it starts the throttle, marks loading and
     * requests page 1 from the server.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isDataLoading() && isCanHandleEvent) {
                startTimer();
                applyDataLoading();
                loadPageFromServer(1, true);
            }
        }
    };

    /**
     * Callback for a single unblock. It is replaced on every confirmed tap and holds the tapped
     * contact through DataServerCallback.
     */
    private DataServerCallback<Boolean, TMContact> updateBlockContactCallback;

    /**
     * Shared callback for both bulk unblock requests started in unBlockContactsBehavior.
     */
    private TypicalServerCallback<Boolean> updateBlockContactsCallback =
            new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask abstractBgTask, String errorMessage, int requestId) {
            processServerError(errorMessage, requestId, false);
            // The receiver was unregistered before the bulk unblock. Re-registering here restores
            // reloads once the request fails, while the view still exists.
            if (getView() != null) {
                registerBroadcast();
            }
        }

        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            forcedShowProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, Boolean result) {
            // When no activity is active, the whole body is skipped, including the re-registration
            // of the receiver at the end.
            Activity activity = getActiveActivity();
            if (activity != null) {
                hideProgressDialog();
                // In select-all mode the count is taken as Integer.MAX_VALUE, which selects the
                // plural toast. Otherwise one selected contact gives the singular text and two or
                // more give the plural.
                int blockedContactCount = getSelectableAdapter().isSelectAllMode()
                        ? Integer.MAX_VALUE
                        : getSelectedCount();
                // This has to run after the count is read, because it resets the selection.
                deleteSelectedItemsAndNotify();
                // Only when there is no socket connection does the fragment refill a short list
                // and refresh the empty view itself after the removal.
                if (!SocketManager.getSocketManager().isConnected()) {
                    checkForLoadFirstPage();
                    updateEmptyViewByAdapter();
                }
                if (activity instanceof BlockedListActivity) {
                    ((BlockedListActivity)activity).transformToNormalState();
                }
                App.showToast(blockedContactCount > 1
                        ? R.string.contacts_unblocked_notification
                        : R.string.contact_unblocked_notification);
                registerBroadcast();
            }
        }
    };

    /**
     * Requests page 1 again when fewer items remain than one page holds. For example, with
     * countOnPage at 25 and 18 items left after an unblock, the first page is reloaded.
     */
    private void checkForLoadFirstPage() {
        if (getAdapterCount() < countOnPage) {
            applyDataLoading();
            loadPageFromServer(1, false);
        }
    }

    /**
     * Select-all mode empties both the item map and the adapter. Otherwise only the selected items
     * leave the map, and the adapter is refilled from what remains. The selection is then reset
     * and the toolbar refreshed.
     */
    private void deleteSelectedItemsAndNotify() {
        if (getSelectableAdapter().isSelectAllMode()) {
            clearAdapterMap();
            adapter.clearAdapter();
        } else {
            deleteSelectedItemsInMap(getSelectableAdapter().getSelectedItems());
            adapter.setItems(getAdapterList());
        }
        adapter.notifyAdapter();
        resetSelectionAndNotifyToolbar();
    }

    /**
     * Registers the shared receiver for the four broadcast actions that trigger a reload of page
     * 1.
     */
    private void registerBroadcast() {
        Broadcaster.registerReceiver(receiver,
                new String[]{"contacts_cleared", "c_changed", "net_restored", "retry_load"});
    }

    private void resetSelectionAndNotifyToolbar() {
        getSelectableAdapter().resetSelection();
        updateToolBarContent();
    }

    /**
     * Closes the throttle window, then posts a runnable that reopens it 2000 ms later through a
     * Handler bound to the calling thread's looper.
     */
    private void startTimer() {
        isCanHandleEvent = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCanHandleEvent = true;
            }
        }, 2000);
    }

    /**
     * Asks the host to rebuild the menu. Does nothing when no IChangeFragment listener is set.
     */
    private void supportInvalidateOptionsMenu() {
        if (this.iChangeFragment != null) {
            this.iChangeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
        }
    }

    /**
     * Confirms and sends a bulk unblock. The count passed to the dialog is Integer.MAX_VALUE in
     * select-all mode. No dialog is shown when nothing is selected or no activity is active.
     */
    private void unBlockContactsBehavior() {
        int selectedItemCount = getSelectableAdapter().isSelectAllMode()
                ? Integer.MAX_VALUE
                : getSelectedCount();
        final Activity activeActivity = getActiveActivity();
        if (selectedItemCount > 0 && activeActivity != null) {
            Dialogs.showBlockableDialog(true, selectedItemCount, activeActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Select-all sends one request for every blocked contact under the parent id,
                    // without listing any ids.
                    if (getSelectableAdapter().isSelectAllMode()) {
                        // The receiver is removed before either request, so broadcasts that arrive
                        // while the request runs start no reload. The shared callback registers it
                        // again.
                        BlockedListFragment.this.unregisterBroadcast();
                        ContactApi.unBlockAllContacts(getParentId(), getBundleId(),
                                credentials.generateClientByData(), updateBlockContactsCallback);
                    } else {
                        List<Integer> idsList = getSelectableAdapter().getSelectedIds();
                        // An empty id list sends nothing and leaves the receiver registered.
                        if (idsList.size() > 0) {
                            BlockedListFragment.this.unregisterBroadcast();
                            ContactApi.unBlockContacts(getParentId(), getBundleId(), idsList,
                                    credentials.generateClientByData(), updateBlockContactsCallback);
                        }
                    }
                }
            });
        }
    }

    /**
     * Confirms and unblocks the contact at the tapped position. The contact is read from the
     * adapter only after confirmation, and a null item ends the action silently. The request
     * identifies the contact by phone number.
     */
    private void unblockContactBehaviour(final int position) {
        final Activity activeActivity = getActiveActivity();
        if (activeActivity != null) {
            Dialogs.showBlockableDialog(true, 1, activeActivity,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final TMContact tmContact =
                                    getSelectableAdapter().getAdapterItem(position);
                            if (tmContact != null) {
                                updateBlockContactCallback = new DataServerCallback<Boolean, TMContact>(tmContact) {
                                    @Override
                                    public void onError(AbstractBgTask abstractBgTask, String errorMessage, int requestId) {
                                        if (getActiveActivity() != null) {
                                            processServerError(errorMessage, requestId, false);
                                        }
                                    }

                                    @Override
                                    public void onStarted(AbstractBgTask abstractBgTask) {
                                        forcedShowProgressDialog();
                                    }

                                    @Override
                                    public void onSuccess(AbstractBgTask abstractBgTask, Boolean result) {
                                        // Nothing happens when the activity is gone. Only without
                                        // a socket connection is the contact marked unblocked,
                                        // stored locally and removed from the list. The menu
                                        // refresh and the toast happen either way.
                                        if (getActiveActivity() != null) {
                                            hideProgressDialog();
                                            if (!SocketManager.getSocketManager().isConnected()) {
                                                TMContact tmContact = getData();
                                                tmContact.setBlocked(false);
                                                ContactHelper.updateContact(tmContact);
                                                // The tapped contact is not selected, so it is
                                                // selected here for the removal below.
                                                getSelectableAdapter().setSelected(tmContact.getId(), tmContact);
                                                deleteSelectedItemsAndNotify();
                                                checkForLoadFirstPage();
                                                updateEmptyViewByAdapter();
                                            }
                                            supportInvalidateOptionsMenu();
                                            App.showToast(R.string.contact_unblocked_notification);
                                        }
                                    }
                                };
                                ContactApi.unBlockContact(getParentId(), getBundleId(),
                                        tmContact.getPhone(), credentials.generateClientByData(),
                                        updateBlockContactCallback);
                            }
                        }
                    });
        }
    }

    private void unregisterBroadcast() {
        Broadcaster.unregisterReceiver(receiver);
    }

    /**
     * Adds each contact to the map under its id.
     */
    @Override
    public void addItemsToAdapterMap(List<TMContact> dataList) {
        for (TMContact contact : dataList) {
            addItem(contact.getId(), contact);
        }
    }

    /**
     * The bundle id is the parent id, so ContactApi calls receive the same value for both
     * arguments.
     */
    @Override
    public int getBundleId() {
        return getParentId();
    }

    @Override
    public int getDefaultResTitleId() {
        return R.string.blocked_list;
    }

    @Override
    public int getSearchResultsViewId() {
        return R.id.searchResultsView;
    }

    @Override
    public Comparator<TMContact> initComparator() {
        return new TMContactComparator();
    }

    /**
     * Builds the server list resource with a page size of countOnPage, sorted by first name
     * ascending. The search text is added only when the current mode is searchable.
     */
    @Override
    public ListResource<TMContact, RestClient> initListIteratorResource() {
        TMBlockedContactsList blockedContactsList = new TMBlockedContactsList(
                credentials.generateClientByData(), countOnPage);
        blockedContactsList.setOrderByFirstName();
        blockedContactsList.setSortDirection(OrderDirection.ASCENDING);
        if (AppUtil.isSearchableMode(mode)) {
            blockedContactsList.addSearchQuery(searchText);
        }
        return blockedContactsList;
    }

    @Override
    public ArrayItemsAdapter<TMContact, TypicalListItemHolder>initSelectableAdapter() {
        return new BlockedListAdapter(getContext());
    }

    /**
     * Reloading here means requesting page 1 from the server again.
     */
    @Override
    public void invalidateContent() {
        loadPageFromServer(1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is reset to NORMAL before onViewCreated reads it to decide whether the floating
        // button is shown.
        mode = DisplayMode.NORMAL;
        return inflater.inflate(R.layout.blocked_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver that onViewCreated registered, so it no longer fires once the
        // view is gone.
        unregisterBroadcast();
        super.onDestroyView();
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        // Handled ids return true. Any other id returns false, so the event passes on.
        switch (item.getItemId()) {
            case R.id.blockItem:
                unBlockContactsBehavior();
                return true;
            case R.id.editMenuItem:
                transformPageToSelectMode();
                return true;
            case R.id.searchMenuItem:
                startSearchPage();
                return true;
            case R.id.selectAll:
                selectedBehavior();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSimpleItemClick(int position) {
        // A simple tap unblocks that single contact after confirmation.
        unblockContactBehaviour(position);
    }

    /**
     * Binds the views and wires the adapter listeners, swipe refresh and pagination, then
     * registers the receiver last. In normal mode the floating button gets its icon and click
     * action; in any other mode it is hidden.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progressBarViewId);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        emptyView = view.findViewById(R.id.emptyView);
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        if (mode == DisplayMode.NORMAL) {
            DrawUtil.loadImageResourceByPicasso(R.drawable.add_contact_fab_icon,
                    floatingActionButton);
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), AddBlockedNumberActivity.class));
                }
            });
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
        emptyRecyclerFastScrollView = view.findViewById(R.id.emptyRecyclerFastScrollView);
        emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);
        emptyRecyclerFastScrollView.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
        adapter.setOnLongClickListener(onLongClickListener);
        swipeContainer.setOnRefreshListener(swipeRefreshListener);
        paginate = Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(),
                paginateCallback).build();
        registerBroadcast();
    }

    @Override
    public void processServersResponse(List<TMContact> result,
                                          int responseSize, Boolean clearOldData) {
        // Takes the mode from the host when it is a BlockedListActivity, and uses NORMAL
        // otherwise. clearOldData true replaces the stored items with the result, and false
        // appends to them; the adapter and views are then refreshed.
        FragmentActivity activity = getActivity();
        mode = activity != null && activity instanceof BlockedListActivity
                ? ((BlockedListActivity)getActivity()).getMode()
                : DisplayMode.NORMAL;
        if (clearOldData) {
            setItemsToAdapterMap(result);
        } else {
            addItemsToAdapterMap(result);
        }
        adapter.setItems(getAdapterList());
        adapter.notifyAdapter();
        updateToolBarContent();
        setSearchResultsViewText(searchText);
        applyDataLoaded();
        hideProgressDialog();
        updateEmptyViewByAdapter();
        resetSwipeToRefresh();
         // In normal mode the floating button is shown again. In a selection mode, an empty list
         // sends the host back to its normal state.
         if (mode == DisplayMode.NORMAL) {
            floatingActionButton.setVisibility(View.VISIBLE);
        } else if (mode == DisplayMode.SELECTION || mode == DisplayMode.SEARCH_SELECTION) {
            if (getAdapterCount() == 0) {
                ((BaseSelectableFragmentActivity)getActivity()).transformToNormalState();
            }
        }
    }

    /**
     * Toggles select-all, so a second call deselects everything, then refreshes the rows and the
     * toolbar.
     */
    public void selectedBehavior() {
        SelectableAdapter<TMContact> adapter = getSelectableAdapter();
        boolean isSelectAll = !adapter.isSelectAllMode();
        adapter.selectAll(isSelectAll);
        adapter.notifyAdapter();
        updateToolBarContent();
    }

    @Override
    public void setMode(DisplayMode mode) {
        // Showing the floating button is delayed by 200 ms, while hiding it happens immediately.
        super.setMode(mode);
        if (mode == DisplayMode.NORMAL) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchedText(String searchText) {
        // Entering search text hides the floating button.
        super.setSearchedText(searchText);
        floatingActionButton.setVisibility(View.GONE);
    }

    /**
     * Only asks the host to refresh the menu.
     */
    public void startSearchPage() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void transformPageToSelectMode(int position) {
        // Entering select mode hides the floating button.
        super.transformPageToSelectMode(position);
        floatingActionButton.setVisibility(View.GONE);
    }

    @Override
    public void updateToolBarContent() {
        // Does nothing once the fragment is detached. Otherwise it asks the host to refresh the
        // menu and the title, and logs a warning when no listener is set.
        if (isDetached()) {
            return;
        } else if (this.iChangeFragment != null) {
            iChangeFragment.onFragmentChanged(BlockedListFragment.this, FragmentEvent.NOTIFY_MENU_ITEM);
            iChangeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_TITLE);
        } else {
            Log.w(BlockedListFragment.class.getSimpleName(), "IChangeFragment is missing");
        }
    }

    /**
     * Server callback that carries one value, fixed at construction and read back in the callback
     * methods through getData.
     */
    public static abstract class DataServerCallback<T, Data> extends TypicalServerCallback<T> {
        private final Data data;

        public DataServerCallback(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }
    }
}
