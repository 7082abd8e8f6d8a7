/*
 * Lets the user pick contact lists in a ContactListsFragment, then either returns the picked list
 * ids to the caller or, in SELECT_CONTACTS_TO_LISTS_MODE, posts contacts to those lists on the
 * server. onCreate turns intent extras into fragment arguments and into the typeMode,
 * selectedContactsIds and isSelectedAll fields, builds the search toolbar and registers two
 * receivers that onDestroy unregisters. The mode field switches between SELECTION and
 * SEARCH_SELECTION, and onFragmentChanged with CHANGED_MODE applies each switch to the fragment,
 * toolbar and menu. The accept item leads to updateLists; its server path ends in
 * setContactsToListsCallback, which broadcasts MANAGE_CONTACTS_FILTER so that open instances
 * finish.
 */
package obbefen.com.textmagicmessenger.activities;

import androidx.appcompat.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbefen.sdk.PermissionsList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.common.ContactListsFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.data.ListIdsParcelable;

public class ManageContactListsActivity extends BackToolBarActivity implements IChangeFragment {

    public static final String MODE_INTENT_KEY = "mode_k";
    public static final String IDS_LIST_INTENT_KEY = "ids_list";
    public static final String IS_NEED_UNREGISTER_BROADCAST = "is_need_unregister_broadcast";
    public static final String IS_SELECTED_ALL = "selectAll";

    /**
     * Values for MODE_INTENT_KEY. updateLists only tells SELECT_CONTACTS_TO_LISTS_MODE apart; any
     * other value returns the selection to the caller as an activity result.
     */
    public static final int SHOW_LIST_BY_CONTACT_MODE = 1;
    public static final int SELECT_LIST_FOR_CONTACT_MODE = 2;
    public static final int SELECT_CONTACTS_TO_LISTS_MODE = 3;

    public static final String IS_ADD_TO_LIST_SCREEN = "is_add_to_screen";

    /**
     * Local broadcast action sent after a successful server update; each instance registered for
     * it, this one included, finishes when it arrives.
     */
    private static final String MANAGE_CONTACTS_FILTER = "manage_contacts_filter";

    private int typeMode = SELECT_LIST_FOR_CONTACT_MODE;
    private ContactListsFragment fragment;
    private boolean isNeedUnregisterBroadcast = false;
    /**
     * Contact ids from IDS_LIST_INTENT_KEY, sent to assignContactsToLists and used to choose
     * singular or plural in the success toast.
     */
    private List<Integer> selectedContactsIds = new ArrayList<>();
    /**
     * When true, postContactsToLists calls resetAllContactsToLists and sends no contact ids.
     */
    private boolean isSelectedAll = false;
    private SearchToolbarConfigurator toolbarConfigurator;

    private DisplayMode mode = DisplayMode.SELECTION;

    /**
     * On a permission change, a session that no longer allows CONTACTS gets a toast and is sent to
     * the main page; an invalid session is cleared and the user goes to login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ManageContactListsActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ManageContactListsActivity.this);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isFinishing check avoids calling finish a second time on a screen that is
            // already closing.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    private TypicalServerCallback<Boolean> setContactsToListsCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ManageContactListsActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            // Success keeps the progress dialog up for 2000 ms, then hides it, shows the toast,
            // broadcasts MANAGE_CONTACTS_FILTER and finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    // Contacts is plural when more than one contact id was passed or all were
                    // selected; lists is plural when the fragment has more than one selected list.
                    // Example: 1 contact id and 3 lists give the contact form with the lists form.
                    App.showToast(String.format(App.getContext().getString(R.string.added_to), (selectedContactsIds.size() > 1 || isSelectedAll) ? App.getContext().getString(R.string.contacts) : App.getContext().getString(R.string.contact), ((fragment.getSelectedIds().size() > 1) ? App.getContext().getString(R.string.lists_lowered) : App.getContext().getString(R.string.list_lowered))));
                    Broadcaster.sendLocalBroadCast(MANAGE_CONTACTS_FILTER);
                    finish();
                }
            }, 2000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ContactListsFragment();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();

        // Without the extra, the screen behaves as SELECT_LIST_FOR_CONTACT_MODE and returns its
        // selection as a result.
        typeMode = intent.getIntExtra(MODE_INTENT_KEY, SELECT_LIST_FOR_CONTACT_MODE);

        // The id is forwarded to the fragment, with -1 when the caller gave none.
        bundle.putInt("id_key", intent.getIntExtra("id_key", -1));
        // Each of the wrapper, ids list and select-all extras puts SELECTION under mode_key; if
        // none is present, the fragment gets no mode_key at all.
        if (intent.hasExtra("wrapper_key")) {
            ListResponseWrapper listResponseWrapper = (ListResponseWrapper) intent.getSerializableExtra("wrapper_key");
            bundle.putSerializable("wrapper_key", listResponseWrapper);
            bundle.putSerializable("mode_key", DisplayMode.SELECTION);
        }

        if (intent.hasExtra(IDS_LIST_INTENT_KEY)) {
            ListIdsParcelable listIdsParcelable = intent.getParcelableExtra(IDS_LIST_INTENT_KEY);
            // A null parcelable leaves selectedContactsIds empty and sets no mode_key.
            if (listIdsParcelable != null) {
                selectedContactsIds.addAll(listIdsParcelable.getList());
                bundle.putSerializable("mode_key", DisplayMode.SELECTION);
            }
        }
        if (intent.hasExtra(IS_SELECTED_ALL)) {
            isSelectedAll = intent.getBooleanExtra(IS_SELECTED_ALL, false);
            bundle.putSerializable("mode_key", DisplayMode.SELECTION);
        }
        if (intent.hasExtra(IS_ADD_TO_LIST_SCREEN)) {
            bundle.putBoolean("screen_mode", intent.getBooleanExtra(IS_ADD_TO_LIST_SCREEN, false));
        }

        toolbarConfigurator = new SearchToolbarConfigurator(this);
        //set margin to search edit text
        toolbarConfigurator.setSearchEditTextRightMargin();

        toolbarConfigurator.setSearchHint(getString(R.string.search_lists_hint));

        //set text change observer
        SearchHandler.SearchTextObserver textObserver = new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String query) {
                // A null query becomes an empty string, so the fragment always receives a non-null
                // filter.
                if (null == query) query = "";
                setSearchedText(query);
            }
        };
        toolbarConfigurator.setTextWatcher(textObserver);
        // The flag is only handed to the fragment in updateLists, just before contacts are posted.
        isNeedUnregisterBroadcast = intent.getBooleanExtra(IS_NEED_UNREGISTER_BROADCAST, false);
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(contentContainer.getId(), fragment);
        transaction.commit();
        attachTitlesProgressToolBarContent();
        contentContainer.setBackgroundColor(Color.WHITE);
        // Both receivers are registered here and unregistered in onDestroy, so the two methods
        // must stay paired.
        Broadcaster.registerReceiver(receiver, MANAGE_CONTACTS_FILTER);
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());

    }

    private void backPressedBehavior() {
        // In SELECTION the screen closes with RESULT_CANCELED; in search mode it only returns to
        // SELECTION and rebuilds the fragment, toolbar and menu.
        if (mode == DisplayMode.SELECTION) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            mode = DisplayMode.SELECTION;
            onFragmentChanged(fragment, FragmentEvent.CHANGED_MODE);

        }
    }

    public static void launchInMoveContactsToListsMode(List<Integer> checkedItems, Activity activity) {
        // An empty list starts nothing.
        if (checkedItems.size() > 0) {
            Intent intent = new Intent(activity, ManageContactListsActivity.class);
            intent.putExtra(MODE_INTENT_KEY, SELECT_CONTACTS_TO_LISTS_MODE);
            intent.putExtra(IDS_LIST_INTENT_KEY, new ListIdsParcelable(checkedItems));
            intent.putExtra(IS_NEED_UNREGISTER_BROADCAST, true);
            intent.putExtra(IS_SELECTED_ALL, false);
            intent.putExtra(IS_ADD_TO_LIST_SCREEN, true);
            activity.startActivity(intent);
        }
    }

    /**
     * No ids are passed because IS_SELECTED_ALL makes postContactsToLists call
     * resetAllContactsToLists without contact ids.
     */
    public static void launchInMoveContactsToListsModeForSelectAll(Activity activity) {
        Intent intent = new Intent(activity, ManageContactListsActivity.class);
        intent.putExtra(MODE_INTENT_KEY, SELECT_CONTACTS_TO_LISTS_MODE);
        intent.putExtra(IS_NEED_UNREGISTER_BROADCAST, true);
        intent.putExtra(IS_SELECTED_ALL, true);
        intent.putExtra(IS_ADD_TO_LIST_SCREEN, true);
        activity.startActivity(intent);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public int getBundleId() {
        // getBundleId and getParentId both return this instance's hashCode, and both are passed to
        // the ListApi calls.
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    private void notifyTitle() {
        // getDefaultTitleInfo must return at least two entries: title at index 0 and subtitle at
        // index 1.
        CharSequence[] info = fragment.getDefaultTitleInfo();
        onUpdateToolbarTitle(info[0], info[1]);
    }


    @Override
    public void onBackPressed() {
        // Mode is read before backPressedBehavior, because that call changes SEARCH_SELECTION to
        // SELECTION; without this, leaving search would also close the screen.
        boolean isClosing = mode == DisplayMode.SELECTION;
        backPressedBehavior();
        if (isClosing) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In search mode no items are inflated, so the search and accept items disappear until
        // selection mode returns.
        if (mode == DisplayMode.SELECTION) {
            getMenuInflater().inflate(R.menu.search_accept, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onFragmentChanged(Fragment fragment_, FragmentEvent event) {
        // Events from any fragment other than this screen's own ContactListsFragment are ignored.
        if (fragment != null && fragment.equals(fragment_)) {
            switch (event) {
                case NOTIFY_TITLE:
                    notifyTitle();
                    break;
                case NOTIFY_MENU_ITEM:
                    supportInvalidateOptionsMenu();
                    break;
                case CHANGED_MODE:
                    if (mode == DisplayMode.SEARCH_SELECTION) {
                        fragment.createSearchSelectMode();
                        // The search text is cleared without firing the watcher, so
                        // setSearchedText is not called while the fragment enters search mode.
                        toolbarConfigurator.clearTextInSearchTextIgnoreWatcher();
                        toolbarConfigurator.configureBarInSearchMode();
                        supportInvalidateOptionsMenu();
                    } else if (mode == DisplayMode.SELECTION) {
                        // Leaving search hides the keyboard, restores the normal toolbar and shows
                        // the default title again.
                        AppUtil.hideKeyBoard(this);
                        fragment.createSelectionMode();
                        toolbarConfigurator.configureBarInNormalMode();

                        supportInvalidateOptionsMenu();
                        notifyTitle();
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back but never calls super.onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            backPressedBehavior();
            return true;
        } else if (item.getItemId() == R.id.searchMenuItem) {
            mode = DisplayMode.SEARCH_SELECTION;
            onFragmentChanged(fragment, FragmentEvent.CHANGED_MODE);
        } else if (mode == DisplayMode.SELECTION && fragment.getSelectedCount() > 0) {
            updateLists();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every supportInvalidateOptionsMenu call, so the accept item follows the current
        // selection count.
        updateAcceptItem(menu);
        return true;
    }

    /**
     * Set title and subtitle to toolbar
     */
    public void onUpdateToolbarTitle(CharSequence title, CharSequence subTitle) {
        toolbarConfigurator.setToolBarText(title, subTitle);
    }

    public void setSearchedText(String text) {
        if (fragment != null) {
            fragment.setSearchedText(text);
        }
    }

    private void postContactsToLists(List<Integer> selectedIds) {
        try {
            // The select-all path sends only the selected list ids; otherwise the list ids and the
            // stored contact ids are sent together.
            if (isSelectedAll) {
                ListApi.resetAllContactsToLists(getParentId(), getBundleId(), selectedIds, SessionModule.getSession().getRestClientByCredentials(), setContactsToListsCallback);
            } else {
                ListApi.assignContactsToLists(getParentId(), getBundleId(), selectedIds, selectedContactsIds, SessionModule.getSession().getRestClientByCredentials(), setContactsToListsCallback);
            }
        } catch (InvalidUserSessionException e) {
            Log.e("ManageContactListsActivity", "postContactsToLists", e);
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    private void updateAcceptItem(Menu menu) {
        MenuItem acceptItem = menu.findItem(R.id.accept);
        if (acceptItem != null) {
            PorterDuffColorFilter filter = null;
            boolean isEnabled;
            // With at least one selected list the item is enabled with a null filter; with none it
            // is disabled and tinted with the disabled blue color using MULTIPLY.
            if (fragment.getSelectedCount() > 0) {
                isEnabled = true;
            } else {
                filter = new PorterDuffColorFilter(CachedValues.getDisabledBlueColor(), PorterDuff.Mode.MULTIPLY);
                isEnabled = false;
            }
            acceptItem.setEnabled(isEnabled);
            DrawUtil.applyColorFilterToMenuIcon(acceptItem, filter);
        }
    }

    private void updateLists() {
        List<Integer> selectedIds = fragment.getSelectedIds();
        int size = selectedIds.size();

        if (size > 0) {
            // Outside SELECT_CONTACTS_TO_LISTS_MODE the selection goes back to the caller as a
            // result. Example: one selected list with a non-empty name adds list_name_details_key
            // as well; three selected lists return only the wrapper.
            if (typeMode != SELECT_CONTACTS_TO_LISTS_MODE) {
                ListResponseWrapper listResponseWrapper = new ListResponseWrapper(selectedIds);
                Intent intent = new Intent();
                intent.putExtra("wrapper_key", listResponseWrapper);

                if (size == 1) {
                    String name = fragment.getSelectedListName();
                    if (!TextUtils.isEmpty(name)) {
                        intent.putExtra("list_name_details_key", name);
                    }
                }

                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // The fragment gets the unregister flag before the server call starts.
                fragment.setNeedUnregisterBroadcast(isNeedUnregisterBroadcast);
                postContactsToLists(selectedIds);
            }
        } else {
            // Reached when nothing is selected, which the disabled accept item normally prevents.
            App.showToast(R.string.empty_lists_validation_error);
        }
    }
}
