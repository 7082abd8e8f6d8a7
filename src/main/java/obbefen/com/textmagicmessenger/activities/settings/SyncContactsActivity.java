/*
 * Lets the user pick entries from the device phone book and import them either into the lists
 * whose ids arrive in the intent or into a new list named in a dialog. onParentCreated checks the
 * session rules and reads the list ids, then builds the views and asks for READ_CONTACTS. Once the
 * permission is granted, a cancelable background thread reads the phone rows and hands them to
 * contactsResultCallback, which stores them in preparedPhoneBookList. updateAdapterBySearch copies
 * the rows that match the current search into adapterPhoneBookList, the list the adapter shows. A
 * network callback and local broadcasts keep isConnected current, and the accept item is enabled
 * only when contacts are selected and the device is connected.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.search.SearchSelectActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.PhoneContactListAdapter;
import obbefen.com.textmagicmessenger.async.CancelableRunnable;
import obbefen.com.textmagicmessenger.async.CancelableThread;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Constants;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.InputDialogCallback;
import obbefen.com.textmagicmessenger.interfaces.PermissionState;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.ContactDataImporter;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.EmptyRecyclerView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class SyncContactsActivity extends SearchSelectActivity {
  /**
   * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  public static final int PERMISSION_REQUEST_READ_CONTACTS = 1010;
  /**
   * Long-array intent extra; when present it replaces any single id read from the "id_key" extra.
   */
  public static final String EXTRA_LIST_IDS = "extra_list_ids";
  /**
   * Set to PENDING while a request is open, then to ACCEPTED or DENIED from the result; DENIED
   * makes onStart ask again.
   */
  public PermissionState permissionState = PermissionState.PENDING;
  /**
   * Starts as an empty array, so length checks need no null test; empty means accept asks for a
   * new list name, non-empty means the selection is imported into these lists.
   */
  private long[] listIds = new long[]{};
  private PhoneContactListAdapter phoneContactListAdapter;
  private EmptyRecyclerFastScrollView emptyRecyclerFastScrollView;
  private SearchResultsView searchResultsView;
  private View emptyView;

  /**
   * Full set of loaded phone rows; every search filters from this list and never from the
   * adapter's list.
   */
  private List<TMContact> preparedPhoneBookList = new ArrayList<>();
  /**
   * The same instance is handed to the adapter in initViews, so clearing and refilling it changes
   * the rows on screen without giving the adapter a new list.
   */
  private List<TMContact> adapterPhoneBookList = new ArrayList<>();
  /**
   * Replaces the loaded rows, applies the current search text again and puts the adapter into
   * select-all mode before redrawing; does nothing once the activity is finishing.
   */
  private ResultCallback<List<TMContact>> contactsResultCallback = new ResultCallback<List<TMContact>>() {
    @Override
    public void onResult(List<TMContact> data) {
      if (!isFinishing()) {
        preparedPhoneBookList.clear();
        preparedPhoneBookList.addAll(data);
        updateAdapterBySearch();
        phoneContactListAdapter.enableSelectAllMode();
        phoneContactListAdapter.notifyDataSetChanged();
      }
    }
  };
  /**
   * Most recent loader; cancelLoading cancels it before a new load starts and again in onDestroy,
   * so an older load does not deliver over a newer one.
   */
  private ContactsThreadLoader loadingContactsThread;
  /**
   * Records whether search text is non-empty, so the menu is invalidated only when that state
   * flips and not on every keystroke.
   */
  private boolean isShowCrossMenu;
  /**
   * On a permissions-changed broadcast, checks both contact rules again and closes the screen with
   * a toast if either is now refused; an invalid session sends the user to login.
   */
  private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        SessionModule session = SessionModule.getSession();
        if (!session.isAllowedRule(PermissionsList.CONTACTS) ||
            !session.isAllowedRule(PermissionsList.IMPORT_CONTACTS)
        ) {
          App.showNewToast(R.string.forbidden_dialog_message);
          finish();
        }
      } catch (InvalidUserSessionException e) {
        SessionModule.clearSessionDataAndNavigateToLogin(SyncContactsActivity.this);
      }
    }
  };
  /**
   * Updates isConnected from the "net_restored" and "net_lost" local broadcasts and refreshes the
   * menu, which enables or disables accept. Any other action leaves the flag as it is, and an
   * intent without an action makes requireNonNull throw.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!isAliveActivity()) {
        return;
      }
      switch (Objects.requireNonNull(intent.getAction())) {
        case "net_restored":
          isConnected = true;
          break;
        case "net_lost":
          isConnected = false;
          break;
      }
      supportInvalidateOptionsMenu();
    }
  };
  /**
   * False until the first network callback or broadcast arrives; it gates both the accept item's
   * state and the accept handler.
   */
  private boolean isConnected;
  /**
   * Receives the one-off network query made in onParentCreated; any state other than Connected
   * also sends "net_lost" as a local broadcast.
   */
  private ResultCallback<NetworkState> checkNetworkStateCallback = new ResultCallback<NetworkState>() {
    @Override
    public void onResult(NetworkState data) {
      if (data == NetworkState.Connected) {
        isConnected = true;
      } else {
        Broadcaster.sendLocalBroadCast("net_lost");
        isConnected = false;
      }
      supportInvalidateOptionsMenu();
    }
  };

  private void cancelLoading() {
    if (loadingContactsThread != null) {
      loadingContactsThread.cancel();
    }
  }

  /**
   * When READ_CONTACTS is missing, the load waits for onRequestPermissionsResult; when it is
   * already granted, contacts load at once.
   */
  private void checkPermissions() {
    int resultCheckRead = ContextCompat.checkSelfPermission(SyncContactsActivity.this, Manifest.permission.READ_CONTACTS);
    if (resultCheckRead != PackageManager.PERMISSION_GRANTED) {
      permissionState = PermissionState.PENDING;
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.READ_CONTACTS},
          PERMISSION_REQUEST_READ_CONTACTS);
    } else {
      permissionState = PermissionState.ACCEPTED;
      loadAllContacts();
    }
  }

  /**
   * Chooses the empty-state UI for a mode. Search mode uses the search results view and removes
   * the recycler's empty listener. Any other mode uses the universal empty view, and its listener
   * refreshes that view and the menu whenever the recycler becomes empty or non-empty.
   */
  private void initEmptyListener(DisplayMode mode) {
    View decorView = getWindow().getDecorView();
    if (mode == DisplayMode.SEARCH) {
      hideEmptyView();
      emptyView = null;
      searchResultsView = decorView.findViewById(R.id.searchResultsView);
      emptyRecyclerFastScrollView.getEmptyRecyclerView().setEmptyListener(null);
    } else {
      // Runs before searchResultsView is set to null, so the view left from search mode is hidden
      // rather than left on screen.
      updateSearchView(false);
      emptyView = decorView.findViewById(R.id.universalEmptyView);
      searchResultsView = null;

      emptyRecyclerFastScrollView.getEmptyRecyclerView().setEmptyListener(new EmptyRecyclerView.EmptyListener() {
        @Override
        public void onStateChanged(boolean isEmpty) {
          updateEmptyView();
          supportInvalidateOptionsMenu();
        }
      });

    }
  }

  private void initViews() {
    emptyRecyclerFastScrollView = findViewById(R.id.emptyRecyclerFastScrollView);
    phoneContactListAdapter = new PhoneContactListAdapter(adapterPhoneBookList);
    emptyRecyclerFastScrollView.setAdapter(phoneContactListAdapter);
    // A click toggles selection by the row's record id, redraws only that row and invalidates the
    // menu, so the accept state and the selected-count title follow the change.
    phoneContactListAdapter.setItemClickListener(new PositionClickListener() {
      @Override
      public void onClick(int position) {
        Integer recordId = phoneContactListAdapter.getRecordIdByPosition(position);
        if (phoneContactListAdapter.isSelected(recordId)) {
          phoneContactListAdapter.removeSelected(recordId);
        } else {
          phoneContactListAdapter.setSelected(recordId, phoneContactListAdapter.getAdapterItem(position));
        }
        phoneContactListAdapter.setClickedPosition(position);
        phoneContactListAdapter.notifyItemChanged(position);
        supportInvalidateOptionsMenu();
      }
    });

    setDisplayTitle(getString(R.string.select_contacts));
  }

  /**
   * Cancels any running load first, so repeated calls (for example from onStart after a denial)
   * leave only one loader that can deliver.
   */
  private void loadAllContacts() {
    cancelLoading();
    loadingContactsThread = ContactsThreadLoader.init(contactsResultCallback);
    loadingContactsThread.start();

  }

  /**
   * Enables accept only with at least one selected contact and a connection. Otherwise the icon is
   * tinted with the disabled colour using MULTIPLY, and the tint is cleared again when accept
   * becomes enabled.
   */
  private void updateAcceptItem(MenuItem item) {
    if (item != null) {
      boolean needEnableAccept = false;
      if (phoneContactListAdapter.getSelectedCount() > 0 && isConnected) {
        needEnableAccept = true;
        Drawable icon = item.getIcon();
        if (icon != null) {
          icon.clearColorFilter();
        }
      } else {
        Drawable icon = item.getIcon();
        if (icon != null) {
          icon.setColorFilter(CachedValues.getDisabledBlueColor(), PorterDuff.Mode.MULTIPLY);
        }
      }
      item.setEnabled(needEnableAccept);
    }
  }

  /**
   * Rebuilds the shown list from the loaded rows. Null or empty search text copies every row;
   * otherwise a row stays when its lower-cased full name or its raw phone contains the trimmed,
   * lower-cased query. Example: query " Ann " becomes "ann" and keeps "Ann Lee"; query "555" keeps
   * phone "5551234".
   */
  private void updateAdapterBySearch() {
    adapterPhoneBookList.clear();
    if (TextUtils.isEmpty(searchText)) {
      if (isShowCrossMenu) {
        isShowCrossMenu = false;
        supportInvalidateOptionsMenu();
      }
      adapterPhoneBookList.addAll(preparedPhoneBookList);
      updateSearchView(false);
    } else {
      if (!isShowCrossMenu) {
        isShowCrossMenu = true;
        supportInvalidateOptionsMenu();
      }
      String searchQuery = searchText.trim().toLowerCase();
      for (TMContact item : preparedPhoneBookList) {
        String name = AppUtil.nullToEmpty(item.getFullName()).toLowerCase();
        String phone = AppUtil.nullToEmpty(item.getPhone());
        if (name.contains(searchQuery) || phone.contains(searchQuery)) {
          adapterPhoneBookList.add(item);
        }
      }
      // The search results view appears only when the query matches nothing.
      updateSearchView(adapterPhoneBookList.size() == 0);
    }
    // The header shows only when contacts have been loaded and the screen is not in search mode.
    if (preparedPhoneBookList.size() == 0 || getMode() == DisplayMode.SEARCH) {
      phoneContactListAdapter.setNeedShowHeader(false);
    } else if (preparedPhoneBookList.size() > 0) {
      phoneContactListAdapter.setNeedShowHeader(true);
    }
    phoneContactListAdapter.notifyDataSetChanged();
    supportInvalidateOptionsMenu();
  }

  /**
   * The empty view shows only outside search mode while no rows are displayed; search mode uses
   * the search results view instead.
   */
  private void updateEmptyView() {
    if (adapterPhoneBookList.size() > 0 || getMode() == DisplayMode.SEARCH) {
      hideEmptyView();
    } else {
      showEmptyView();
    }
  }

  /**
   * Does nothing when searchResultsView is null, which is the case outside search mode.
   */
  private void updateSearchView(boolean needShow) {
    if (searchResultsView != null) {
      searchResultsView.setSearchedText(searchText);
      searchResultsView.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Returns an id only when exactly one list id is held, narrowed to int by the cast; {42} gives
   * 42, while {} or {3, 7} give -1.
   */
  @Override
  public int getBundleId() {
    if (listIds.length != 1) return -1;
    return (int) listIds[0];
  }

  @Override
  public int getSearchMenuId() {
    return R.menu.accept;
  }

  @Override
  public int getSelectMenuId() {
    return R.menu.search_select_accept;
  }

  public void hideEmptyView() {
    if (emptyView != null && emptyView.getVisibility() != View.GONE) {
      emptyView.setVisibility(View.GONE);
    }
  }

  /**
   * The activity finishes before the importer starts, so the import goes on after the screen has
   * closed; the new list is named by listName.
   */
  public void importContacts(RestClient client, List<TMContact> contactsList, String listName) {
    finish();
    ContactDataImporter contactDataImporter = new ContactDataImporter(contactsList, client);
    contactDataImporter.setListName(listName);
    contactDataImporter.importContacts();
  }

  /**
   * Same as the name variant, but the contacts go into the given existing lists.
   */
  public void importContacts(RestClient client, List<TMContact> contactsList, long[] listIds) {
    finish();
    ContactDataImporter contactDataImporter = new ContactDataImporter(contactsList, client);
    contactDataImporter.setListIds(listIds);
    contactDataImporter.importContacts();
  }

  @Override
  public DisplayMode initDefaultMode() {
    return DisplayMode.SELECTION;
  }

  /**
   * Stops the loader and detaches the network callback and both receivers before super.onDestroy,
   * so none of them fires into a destroyed activity.
   */
  @Override
  public void onDestroy() {
    cancelLoading();
    NetworkStateListener.detachListener(checkNetworkStateCallback);
    Broadcaster.unregisterReceiver(permissionReceiver);
    Broadcaster.unregisterReceiver(receiver);
    super.onDestroy();
  }

  /**
   * Clears the search text without firing the text watchers, so onSearchQueryChanged does not run.
   * It then shows the full list, switches the empty-state handling to the new mode and hides the
   * keyboard when leaving search.
   */
  @Override
  public void onDisplayModeChanged(DisplayMode displayMode) {
    clearSearchTextIgnoreWatchers();
    searchText = null;
    phoneContactListAdapter.setSearchText(null);
    updateAdapterBySearch();
    initEmptyListener(displayMode);
    if (displayMode != DisplayMode.SEARCH) {
      AppUtil.hideKeyBoard(this);
    }
  }

  /**
   * Accept checks the same condition that enables the item. With list ids it imports straight
   * away; without them it opens a dialog prefilled with the device model plus " contacts", whose
   * positive button is enabled only while the trimmed text is non-empty. selectAll passes the
   * opposite of the adapter's current select-all mode.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.accept: {
        if (phoneContactListAdapter.getSelectedCount() > 0 && isConnected) {
          List<TMContact> selectedArray = phoneContactListAdapter.getSelected();
          if (selectedArray.size() > 0) {
            try {
              RestClient client = SessionModule.getSession().getRestClientByCredentials();
              if (listIds.length > 0) {
                importContacts(client, selectedArray, listIds);
              } else {
                Dialogs.showInputTextDialog(
                    this,
                    R.string.create_new_list,
                    R.string.enter_list_name,
                    Build.MODEL + " contacts",
                    getResources().getInteger(R.integer.list_name_max_length),
                    new InputDialogCallback() {
                      @Override
                      public void onCanceled() {
                      }

                      @Override
                      public void onTextChanged(AlertDialog dialog, String text) {
                        int textLength = text.trim().length();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(textLength > 0);
                      }

                      @Override
                      public void onTextSubmitted(String result) {
                        if (TextUtils.isEmpty(result)) {
                          App.showToast(R.string.empty_list_name_validation_error);
                        } else {
                          importContacts(client, selectedArray, result);
                        }
                      }
                    });
              }
            } catch (InvalidUserSessionException e) {
              SessionModule.clearSessionDataAndNavigateToLogin(this);
            }
          }
        }
        break;
      }
      case R.id.selectAll: {
        phoneContactListAdapter.selectAll(!phoneContactListAdapter.isSelectAllMode());
        phoneContactListAdapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
        break;
      }
    }
    // super is called for every item, the handled ones included.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Returns early when either contact rule is refused or the session is invalid, before any views
   * or receivers are set up. An "id_key" of 0 or more gives a single list id, but the long-array
   * extra wins when present: id_key 5 plus extra {8, 9} gives {8, 9}.
   */
  @Override
  public void onParentCreated() {
    setContentView(R.layout.sync_contacts_layout);
    attachTitlesProgressToolBarContent();

    try {
      SessionModule session = SessionModule.getSession();
      if (!session.isAllowedRule(PermissionsList.CONTACTS) ||
          !session.isAllowedRule(PermissionsList.IMPORT_CONTACTS)
      ) {
        finish();
        return;
      }
    } catch (InvalidUserSessionException e) {
      SessionModule.clearSessionDataAndNavigateToLogin(this);
      return;
    }
    int id = getIntent().getIntExtra("id_key", -1);
    if (id > -1) {
      listIds = new long[]{id};
    }

    long[] temp = getIntent().getLongArrayExtra(EXTRA_LIST_IDS);
    if (temp != null) {
      listIds = temp;
    }

    // Views must exist before initEmptyListener and checkPermissions, because the first uses the
    // recycler and the second may start a load whose callback uses the adapter.
    initViews();
    initEmptyListener(getMode());
    checkPermissions();
    hideEmptyView();
    NetworkStateListener.getNetworkState(checkNetworkStateCallback);
    setSearchHint(R.string.search_contacts_hint);
    Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    Broadcaster.registerReceiver(receiver, new String[]{"net_lost", "net_restored"});
  }

  /**
   * Hides every item while the adapter has no rows. Otherwise it shows them all, styles accept
   * through updateAcceptItem and paints the rest; the select-all title switches with the adapter's
   * mode. Errors are logged per item, so one failing item does not stop the others. The toolbar
   * title is refreshed each time.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (!isInSearchMode()) {
      MenuItem item = menu.findItem(R.id.selectAll);
      if (item != null && phoneContactListAdapter != null) {
        item.setTitle(phoneContactListAdapter.isSelectAllMode() ? R.string.deselect_all : R.string.select_all);
      }
    }
    boolean adapterHasItems = phoneContactListAdapter != null && phoneContactListAdapter.getAdapterCount() > 0;
    for (int i = 0; i < menu.size(); i++) {
      try {
        MenuItem item = menu.getItem(i);
        if (adapterHasItems) {
          if (item.getItemId() != R.id.accept) {
            DrawUtil.paintMenuItem(true, item, false);
          } else {
            updateAcceptItem(item);
          }
          item.setVisible(true);
        } else {
          item.setVisible(false);
        }
      } catch (Exception e) {
        Log.e("SyncContactsActivity", "onPrepareMenuOptions", e);
      }
    }
    updateToolbarTitle();
    return true;
  }

  /**
   * An empty grantResults array, as when the request is interrupted, counts as a denial.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case PERMISSION_REQUEST_READ_CONTACTS: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          permissionState = PermissionState.ACCEPTED;
          loadAllContacts();
        } else {
          permissionState = PermissionState.DENIED;
          App.showToast(R.string.phone_contacts_access_denied_notification);
        }
        break;
      }
    }
  }

  /**
   * The adapter gets the query for its own use before the shown list is filtered again.
   */
  @Override
  public void onSearchQueryChanged(String query) {
    phoneContactListAdapter.setSearchText(query);
    updateAdapterBySearch();
  }

  /**
   * After a denial, each start checks the permission again: it loads if the permission has been
   * granted since, and asks again if not.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (permissionState == PermissionState.DENIED) {
      checkPermissions();
    }
  }

  /**
   * Only hands the text to the adapter and switches its mode; the shown list is not filtered here.
   */
  public void setSearchedText(String searchedText) {
    phoneContactListAdapter.setSearchText(searchedText);
    phoneContactListAdapter.updateAdapterMode(DisplayMode.SEARCH);
  }

  public void showEmptyView() {
    if (emptyView != null && emptyView.getVisibility() != View.VISIBLE)
      emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the all-selected text when the selected count equals the adapter's item count, which
   * includes 0 of 0; otherwise shows the selected label followed by the count, e.g. 3 of 10 gives
   * the label plus " 3".
   */
  public void updateToolbarTitle() {
    if (phoneContactListAdapter != null) {
      final int selectedCount = phoneContactListAdapter.getSelectedCount();
      if (selectedCount == phoneContactListAdapter.getItemCount()) {
        setDisplayTitle(getString(R.string.select_contacts), CachedValues.getSelectedAllBarText());
      } else {
        setDisplayTitle(getString(R.string.select_contacts),
            CachedValues.getSelected() + " " + selectedCount);
      }
    }
  }

  /**
   * The private constructor leaves init as the only way to build a loader, and init always wraps
   * the callback in a ContactsRunnable.
   */
  public static class ContactsThreadLoader extends CancelableThread<List<TMContact>> {
    private ContactsThreadLoader(ContactsRunnable runnable) {
      super(runnable);
    }

    public static ContactsThreadLoader init(ResultCallback<List<TMContact>> callback) {
      return new ContactsThreadLoader(new ContactsRunnable(callback));
    }

    public static class ContactsRunnable extends CancelableRunnable<List<TMContact>> {

      public ContactsRunnable(ResultCallback<List<TMContact>> callback) {
        super(callback);
      }

      /**
       * Reads one entry per phone row, so a person with two numbers appears twice, ordered by
       * display name with the DbOrder.NO_CASE_ASC suffix. Any exception is logged and the rows
       * collected so far are still delivered. A cancel before the start or during the loop
       * delivers nothing.
       */
      @Override
      public void run() {
        if (isCanceled() || !isCallbackAvailable()) return;
        final List<TMContact> tmContactList = new ArrayList<>();
        ContentResolver cr = App.getContext().getContentResolver();

        Cursor cursor = null;
        try {
          String sortOrderLastName = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " " + DbOrder.NO_CASE_ASC.value;
          cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
              ContactsContract.CommonDataKinds.Phone._ID,
              ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
              ContactsContract.CommonDataKinds.Phone.NUMBER,
          }, null, null, sortOrderLastName);
          // A null cursor or a query with no rows skips the loop and delivers an empty list.
          if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            do {
              // A canceled load delivers no result
              if (isCanceled()) {
                return;
              }
              // The id is the phone data row's _ID, so it identifies this number entry rather than
              // the person.
              Integer id = cursor.getInt(idIndex);
              String fullNameWithPhone = cursor.getString(nameIndex).trim();
              // The name is trimmed before the split point is found and the substrings are taken.
              // Example: "Ann Lee Smith" gives first name "Ann" and last name "Lee
              // Smith". A one-word name keeps the whole string as the first name and an empty last
              // name.
              int splitIndex = fullNameWithPhone.indexOf(" ");

              String firstName = fullNameWithPhone;
              String lastName = "";

              // First word is the first name, the rest is the last name
              if (splitIndex > 0) {
                firstName = fullNameWithPhone.substring(0, splitIndex);
                lastName = fullNameWithPhone.substring(splitIndex).trim();
              }
              // Every match of Constants.PHONE_NUMBER_PATTERN is removed from the stored number.
              String phone = Constants.PHONE_NUMBER_PATTERN.matcher(cursor.getString(phoneNumberIndex)).replaceAll("");

              // Built with no RestClient; the contact exists only to carry the local values until
              // an import.
              TMContact contact = new TMContact((RestClient) null);
              contact.setId(id);
              contact.setFirstName(firstName);
              contact.setLastName(lastName);
              contact.setPhone(phone);
              tmContactList.add(contact);
            }
            while (cursor.moveToNext());
          }
        } catch (Exception e) {
          Log.e("SyncContactsActivity", "loadAllContacts", e);
        } finally {
          // Runs on every path, including the early return when canceled.
          DataBaseHelper.closeCursor(cursor);
        }
        throwCallback(tmContactList);

      }
    }


  }
}
