/*
 * Shows a two-column grid of home shortcut tiles, one for each HomeItem value that the current
 * session's permission rules allow, and opens the matching screen when a tile is tapped. The tile
 * list is built by initAdapterList when the view is created, and rebuilt whenever a "perm_state"
 * broadcast carries disallowed permissions. If the session is invalid during either build, the
 * session data is cleared and the user is sent to login. Contact-import broadcasts only redraw the
 * existing tiles. Both receivers are registered at the end of onViewCreated and unregistered in
 * onDestroy.
 */
package obbefen.com.textmagicmessenger.fragments.arrays;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.PermissionsList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ChatsActivity;
import obbefen.com.textmagicmessenger.activities.ContactsActivity;
import obbefen.com.textmagicmessenger.activities.HistoryActivity;
import obbefen.com.textmagicmessenger.activities.MainActivity;
import obbefen.com.textmagicmessenger.activities.ScheduledActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.settings.AccountDetailsActivity;
import obbefen.com.textmagicmessenger.activities.settings.BlockedListActivity;
import obbefen.com.textmagicmessenger.activities.settings.MessagingDataActivity;
import obbefen.com.textmagicmessenger.activities.settings.SenderSettingsActivity;
import obbefen.com.textmagicmessenger.activities.settings.SettingsActivity;
import obbefen.com.textmagicmessenger.activities.settings.SyncContactsActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.HomeAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.cursor.CursorViewPagerFragment;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.HomeItem;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.net.socket.DataMonitor;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.templates.TemplatesActivity;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class HomeFragment extends CursorViewPagerFragment {
    /**
     * The same list object is passed to homeAdapter and is read by the click handler to map a
     * tapped position to a HomeItem, so it is only changed in place (clear/addAll), never
     * replaced.
     */
    private List<HomeItem> adapterList = new ArrayList<>();
    private HomeAdapter homeAdapter = new HomeAdapter(adapterList);
    /**
     * Stays null until onViewCreated runs; updateScrollFlags checks for that.
     */
    public GridLayoutManager layoutManager;

    @Override
    public int getItemsCount() {
        // The count comes from the adapter, so it reflects the tiles currently shown after
        // permission filtering.
        return homeAdapter.getItemCount();
    }

    @Override
    public void selectedBehavior() {
        Log.e("HomeFragment", "selectedBehavior");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment framework attaches
        // the returned view itself.
        return inflater.inflate(R.layout.home_page, container, false);
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        // Reports every menu click as handled without acting on it.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A span count of 2 lays the tiles out two per row.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(homeAdapter);
        // The list must be filled before notifyDataSetChanged. On a session error the method
        // returns early, so neither the click listener nor the broadcast receivers are set up for
        // this view.
        try {
            initAdapterList();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActiveActivity());
            return;
        }
        homeAdapter.notifyDataSetChanged();

        homeAdapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // Stays null for NEW_MESSAGE and TEMPLATES, which start their screens directly,
                // and for any value without a case. The null check below then skips a second
                // start.
                Intent intent = null;
                final HomeItem navigateItem = adapterList.get(position);
                switch (navigateItem) {
                    case NEW_MESSAGE:
                        startActivity(new Intent(HomeFragment.this.getActivity(), StartNewChatActivity.class));
                        break;
                    case TEMPLATES:
                        TemplatesActivity.start(requireContext(), false);
                        break;
                    case SETTINGS:
                        intent = new Intent(HomeFragment.this.getActivity(), SettingsActivity.class);
                        break;
                    case SENT:
                        intent = new Intent(HomeFragment.this.getActivity(), HistoryActivity.class);
                        // "active_tab" selects the opening tab of the target screen. Here SENT
                        // uses 0 and RECEIVED uses 1, CLOSED_CHATS uses 1, and CONTACTS uses 1
                        // while LISTS uses 0 on the same ContactsActivity.
                        intent.putExtra("active_tab", 0);
                        break;
                    case RECEIVED:
                        intent = new Intent(HomeFragment.this.getActivity(), HistoryActivity.class);
                        intent.putExtra("active_tab", 1);
                        break;
                    case CHATS:
                        intent = new Intent(HomeFragment.this.getActivity(), ChatsActivity.class);
                        break;
                    case CLOSED_CHATS:
                        intent = new Intent(HomeFragment.this.getActivity(), ChatsActivity.class);
                        intent.putExtra("active_tab", 1);
                        break;
                    case MESSAGING_DATA:
                        intent = new Intent(HomeFragment.this.getActivity(), MessagingDataActivity.class);
                        break;
                    case NEW_CONTACT:
                        intent = new Intent(HomeFragment.this.getActivity(), EditContactActivity.class);
                        break;
                    case CONTACTS:
                        intent = new Intent(HomeFragment.this.getActivity(), ContactsActivity.class);
                        intent.putExtra("active_tab", 1);
                        break;
                    case LISTS:
                        intent = new Intent(HomeFragment.this.getActivity(), ContactsActivity.class);
                        intent.putExtra("active_tab", 0);
                        break;
                    case SYNC_CONTACTS:
                        intent = new Intent(HomeFragment.this.getActivity(), SyncContactsActivity.class);
                        break;
                    case BLOCKED:
                        intent = new Intent(HomeFragment.this.getActivity(), BlockedListActivity.class);
                        break;
                    case SENDER_SETTINGS:
                        intent = new Intent(HomeFragment.this.getActivity(), SenderSettingsActivity.class);
                        break;
                    case ACCOUNT:
                        intent = new Intent(HomeFragment.this.getActivity(), AccountDetailsActivity.class);
                        break;
                    case SCHEDULED:
                        intent = new Intent(HomeFragment.this.getActivity(), ScheduledActivity.class);
                        break;

                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // One receiver handles all three import-related actions; the switch in receiver tells them
        // apart.
        Broadcaster.registerReceiver(receiver, new String[]{
                "contact_import_monitoring",
                "import_st",
                "contactImportEnd"});
        Broadcaster.registerReceiver(permissionReceiver, new String[]{"perm_state"});
    }

    /**
     * Redraws the whole grid, and only when the CHATS tile is present, since that is the tile the
     * unread count concerns.
     */
    public void updateUnreadCounter() {
        if(adapterList.contains(HomeItem.CHATS)){
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getBundleId() {
        // Both ids come from the identity hash, so each fragment instance gets its own value.
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public SelectableAdapter getSelectableAdapter() {
        return homeAdapter;
    }

    @Override
    public String getDefaultToolbarTitle() {
        return getString(R.string.home);
    }

    @Override
    public void updateToolBarContent() {

    }

    @Override
    public void invalidateContent() {

    }

    @Override
    public void updateScrollFlags() {
        // Acts only when a change listener is set and the host is MainActivity; otherwise the
        // toolbar flags are left untouched.
        if (iChangeFragment != null && getActivity() != null && getActivity() instanceof MainActivity) {
            // Toolbar scrolling is enabled only when there are tiles and the last one is not fully
            // visible. For example, with 12 tiles and a last fully visible position of 9 it is
            // enabled; at 11 it is disabled. An empty list or a missing layoutManager also
            // disables it.
            if (adapterList.size() != 0 && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() != (getItemsCount() - 1)) {

                iChangeFragment.onFragmentChanged(this, FragmentEvent.ENABLE_TOOLBAR_SCROLL);

            } else {
                iChangeFragment.onFragmentChanged(this, FragmentEvent.DISABLE_TOOLBAR_SCROLL);
            }
        }
    }

    @Override
    public void triggerLoadContent() {
        Log.e("HomeFragment", "triggerLoadContent");

    }

    @Override
    public void selectAllContent(boolean isAllSelected) {
    }

    /**
     * Rebuilds the visible tiles from the full enum, in declaration order, minus those whose
     * permission rule is not allowed. The list is cleared first so repeated calls from
     * permissionReceiver do not duplicate tiles. If the session lookup or a rule check throws,
     * adapterList is left empty.
     */
    private void initAdapterList() throws InvalidUserSessionException {
        adapterList.clear();

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
        // on it would throw UnsupportedOperationException.
        List<HomeItem> items = new ArrayList<>(Arrays.asList(HomeItem.values()));
        SessionModule sessionModule = SessionModule.getSession();

        // List.remove(Object) does nothing when the item is already gone, so overlapping rules can
        // remove the same tile safely.
        if (!sessionModule.isAllowedRule(PermissionsList.MESSAGING_DATA)) {
            items.remove(HomeItem.MESSAGING_DATA);
        }

        if (!sessionModule.isAllowedRule(PermissionsList.ACCOUNT_SETTINGS)) {
            items.remove(HomeItem.ACCOUNT);
        }

        if (!sessionModule.isAllowedRule(PermissionsList.HISTORY)) {
            items.remove(HomeItem.SENT);
            items.remove(HomeItem.RECEIVED);
        }


        if (!sessionModule.isAllowedRule(PermissionsList.SCHEDULED)) {
            items.remove(HomeItem.SCHEDULED);
        }

        if (!sessionModule.isAllowedRule(PermissionsList.CONTACTS)) {
            items.remove(HomeItem.CONTACTS);
            items.remove(HomeItem.BLOCKED);
            items.remove(HomeItem.NEW_CONTACT);
            items.remove(HomeItem.SYNC_CONTACTS);
            items.remove(HomeItem.LISTS);
        }

        if (!sessionModule.isAllowedRule(PermissionsList.CHAT)) {
            items.remove(HomeItem.CLOSED_CHATS);
            items.remove(HomeItem.CHATS);
        }

        // SYNC_CONTACTS needs both CONTACTS and IMPORT_CONTACTS; either rule being denied removes
        // it.
        if (!sessionModule.isAllowedRule(PermissionsList.IMPORT_CONTACTS)) {
            items.remove(HomeItem.SYNC_CONTACTS);
        }

        adapterList.addAll(items);
    }

    /**
     * Refreshes the grid for the import end and import status actions. The monitoring action
     * refreshes only when the data monitor reports it started monitoring for the sender record id.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "contact_import_monitoring":
                        Integer pushId = Broadcaster.getSenderRecordId(intent);
                        boolean isTriggerDataSet = DataMonitor.get().startMonitorImportContacts(pushId);
                        // When monitoring did not start, break skips the refresh; otherwise
                        // control falls through into the shared refresh below.
                        if (!isTriggerDataSet) {
                            break;
                        }
                case "import_st":
                case "contactImportEnd":
                        homeAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    };

    /**
     * A non-null set of disallowed permissions triggers a full rebuild of the tile list, so tiles
     * for newly denied rules disappear.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Broadcaster.unpackDisallowPermissions(intent) != null) {
                try {
                    initAdapterList();
                    homeAdapter.notifyDataSetChanged();
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(getActiveActivity());
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Both receivers are unregistered before the superclass teardown, matching the two
        // registrations in onViewCreated.
        Broadcaster.unregisterReceiver(receiver);
        Broadcaster.unregisterReceiver(permissionReceiver);
        super.onDestroy();
    }
}
