/*
 * Creates or edits a contact, filling editable rows for name, phone, country, email, company,
 * lists and custom fields. Start-up fires independent asynchronous loads (field definitions from
 * the server, the cached contact, cached field definitions and values, and list ids), and each
 * callback fills part of the form; in edit mode the server copy is requested only after the field
 * definitions answer. Saving validates the form, looks for another contact with the same phone,
 * sends the contact, uploads or deletes the avatar, then closes. Callbacks share contactItem,
 * listsIds, countryInfo and customFieldsView; receivers reload or close the form on outside
 * changes.
 */
package obbefen.com.textmagicmessenger.activities.edit;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMCountry;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ContactDetailsActivity;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.ManageContactListsActivity;
import obbefen.com.textmagicmessenger.activities.ManageCustomFieldActivity;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseCountryDialog;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.comparators.TMCustomFieldComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.CustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.JoinedListContactTableHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.LocalCountryInfoManager;
import obbefen.com.textmagicmessenger.util.PhoneUtil;
import obbefen.com.textmagicmessenger.views.AddGrayView;
import obbefen.com.textmagicmessenger.views.CircularImageView;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

/**
 * Extends BaseEditActivity, from which it inherits members used here but not declared in this
 * class, such as profileIcon, croppedImage, imageFile, choosePictureDialogClickListener, the
 * progress dialog helpers, paintSaveButtonByState and triggerUpdateUserInfo; isDataWasChanged,
 * onSaveButtonClicked and setProfileImagesToDefault override hooks declared there.
 */
public class EditContactActivity extends BaseEditActivity {

    /**
     * Intent extra: when false, a newly created contact does not open ContactDetailsActivity after
     * saving; it has no effect in edit mode.
     */
    public static final String SHOW_CONTACT_DETAILS_INTENT_KEY = "show_contact_details_key";
    /**
     * Intent extra with a phone number to prefill; initViews formats it before showing it.
     */
    public static final String PHONE_NUMBER_INTENT_KEY = "phone_key";
    /**
     * Request code for ManageContactListsActivity; its result replaces listsIds with the returned
     * selection.
     */
    public static final int SELECT_LIST_REQUEST_CODE = 10;
    /**
     * Request code for EditGroupActivity in create mode; its result appends the new list's id to
     * listsIds.
     */
    public static final int NEW_LIST_REQUEST_CODE = 11;
    /**
     * Extra carrying a list name, read both from the starting intent and from list screen results;
     * shown in the lists row only when exactly one list is selected.
     */
    public static final String LIST_NAME_INTENT_KEY = "list_name_details_key";
    /**
     * Set from the is_shared_list extra before initViews runs; when true the lists row is not
     * clickable and the add-new-list icon is hidden.
     */
    public boolean isSharedList = false;
    /**
     * The contact being edited or created. In edit mode it stays null until the server answers or
     * Save builds one; in create mode it becomes a fresh TMContact once field definitions arrive;
     * each server load and the duplicate-phone dialog replace it wholesale.
     */
    private TMContact contactItem;
    /**
     * Cursor from the local contact query, kept so onDestroy can close it.
     */
    private Cursor contactCursor;
    private LinearLayout contentView;
    private EditableImageIconView firstNameSection, lastNameSection, phoneNumberSection, emailSection;
    private EditableImageIconView phoneNumberCountrySection, companySection, listsSection;
    /**
     * Custom field rows in display order; each row's tag holds the field id as an Integer, which
     * the value-matching code casts back.
     */
    private final List<EditableImageIconView> customFieldsView = new ArrayList<>();
    private DisplayMode mode;
    /**
     * Phone number passed in the intent; when it is empty, onCreate runs the country code handling
     * on the empty phone row.
     */
    private String phoneNumber;
    /**
     * Name of the single selected list, used by updateContactListsCount only when listsIds has
     * exactly one entry.
     */
    private String listName;
    /**
     * Ids of the lists the contact belongs to; refilled from the database, the server and the list
     * screens, and copied into the contact on save, which is refused while it is empty.
     */
    private final List<Integer> listsIds = new ArrayList<>();
    /**
     * Id of the contact being edited; -1 means no contact yet, which skips the database loads and
     * makes edit mode close at once.
     */
    private Integer editContactId = -1;
    /**
     * Country used as the parsing region for the typed number; set from the typed number, from the
     * country dialog, or as a fallback from the session user's country.
     */
    private CountryInfo countryInfo;
    private UserAuth credentials;
    /**
     * Set when the user resets the picture on a contact that had an avatar; makes save delete the
     * avatar on the server.
     */
    private boolean avatarDeleted = false;
    private Boolean isShowContactDetails = true;
    /**
     * User id linked to the contact, -1 while unknown; compared with the signed-in user to set
     * isSameUserLikeInContact.
     */
    private int contactUserId = -1;
    /**
     * Computed just before sending; its negation is passed to ContactApi.createOrUpdateContact.
     */
    private boolean isSameUserLikeInContact;

    /**
     * Sends the user back to the main page when the session no longer allows the contacts
     * permission; an invalid session sends them to login instead.
     */
    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(EditContactActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(EditContactActivity.this);
                return;
            }
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action is treated as contacts_cleared, so it reloads the
            // contact.
            String actionToCompare = ((intent.getAction() != null) ? intent.getAction() : "contacts_cleared");
            try {
                switch (actionToCompare) {
                    case "c_changed":
                    case "c_deleted":
                        // The broadcast carries the affected contact ids; only a match with
                        // editContactId matters, and the int loop value is compared with the
                        // Integer field by unboxing.
                        Integer[] ids = Broadcaster.getIntentRecordsIds(intent);
                        if (ids != null) {
                            boolean isChanged = false;
                            for (int id : ids) {
                                if (id == editContactId) {
                                    isChanged = true;
                                    break;
                                }
                            }
                            if (isChanged) {
                                // A change reloads the server copy and refills the form; a
                                // deletion closes the screen with an error toast.
                                if (actionToCompare.equals("c_changed")) {
                                    loadContact();
                                } else {
                                    finish();
                                    App.showServerErrorToast();
                                }
                            }
                        }
                        break;
                    // Carries no ids, so the contact is reloaded unconditionally.
                    case "contacts_cleared":
                        loadContact();
                        break;
                    // Custom field definitions changed; the rows are rebuilt while keeping the
                    // values already typed.
                    case "r_custom_fields_from_db":
                        reloadGeneralCustomFieldsFromDb();
                        break;
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(EditContactActivity.this);
                return;
            }
        }
    };

    /**
     * Receives the cached contact row; the cursor is kept in contactCursor and closed in
     * onDestroy.
     */
    private final DbCallback<Cursor> dbCallbackContactLoad = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor result) {
            contactCursor = result;
            setContactDataFromCursor();
        }
    };

    /**
     * Result of loading the contact from the server by editContactId.
     */
    private TypicalServerCallback<TMContact> serverCallback = new TypicalServerCallback<TMContact>() {

        @Override
        public void onError(AbstractBgTask apiTask, String errorMessage, int httpErrorCode) {
            hideProgressDialog();
            if (!TextUtils.isEmpty(errorMessage)) {
                // A not-exists error removes the stale local copy, tells contact lists to refresh
                // and closes the screen; the default error handling below still runs for it as
                // well.
                if (errorMessage.contains(CachedValues.getNotExistsPrefixError())) {
                    ContactHelper.deleteContact(editContactId, null);
                    Broadcaster.sendLocalBroadCast("l_contacts");
                    EditContactActivity.this.finish();
                }
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, httpErrorCode, EditContactActivity.this);
            } else {
                App.showServerErrorToast();
                EditContactActivity.this.finish();
            }
        }

        @Override
        public void onStarted(AbstractBgTask apiTask) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask apiTask, TMContact object) {
            hideProgressDialog();
            contactItem = object;
            if (null != contactItem) {
                processContactLists();
                TMUser user = contactItem.getUser();
                if (null != user) {
                    contactUserId = user.getId();
                }
                // If the screen started without an id, it adopts the server's id so later database
                // loads and API task keys use it.
                if (editContactId == -1 && (null != contactItem.getId())) {
                    editContactId = contactItem.getId();
                }
                // The server copy overwrites the form, including anything typed since the cached
                // copy was shown.
                setBaseContactData(contactItem.getRawPhone(), contactItem.getFirstName(), contactItem.getLastName(), contactItem.getFullAvatarLink());
                setCommunicationContactData(contactItem.getEmail(), contactItem.getPhone(), contactItem.getCompanyName());
                processTMContactCustomFields();
                // Stores the server copy locally with no callback, so nothing waits for the write.
                ContactHelper.createOrUpdateContactWithConnectedData(contactItem, null);
            } else {
                EditContactActivity.this.finish();
                App.showServerErrorToast();
            }
        }
    };

    /**
     * Opens the list picker with the current selection; the answer comes back through
     * onActivityResult with SELECT_LIST_REQUEST_CODE.
     */
    private final View.OnClickListener listsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent selectListIntent = new Intent(EditContactActivity.this, ManageContactListsActivity.class);
            selectListIntent.putExtra("mode_k", 2);
            selectListIntent.putExtra("wrapper_key", new ListResponseWrapper(listsIds));
            startActivityForResult(selectListIntent, SELECT_LIST_REQUEST_CODE);
        }
    };

    private final View.OnClickListener phoneCountryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AppUtil.hideKeyBoard(EditContactActivity.this);
            showCountriesDialog();
        }
    };

    /**
     * Handles the country picked in ChooseCountryDialog; only the positive button applies it.
     */
    private final DialogResultCallback<CountryInfo> dialogResultCallback = new DialogResultCallback<CountryInfo>() {

        @Override
        public void onResult(int resultCode, int requestCode, CountryInfo countryObject) {
            try {
                if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                    // The previous country is kept so PhoneUtil can update the phone row for the
                    // change from the old country to the new one.
                    final CountryInfo oldCountryCode = countryInfo;
                    countryInfo = countryObject;
                    updateUICountryName(countryInfo.name);
                    updateUIFlag((null != countryInfo) ? countryInfo.id : null);
                    checkForUpdateCountryCode(oldCountryCode, countryInfo);
                }
            } catch (Exception e) {
                Log.e("EditContactActivity", "dialogResultCallback onResult", e);
            }
        }
    };

    /**
     * Result of fetching the account's custom field definitions from the server; both outcomes go
     * through processCustomFields, which in edit mode is what starts the server load of the
     * contact.
     */
    private TypicalServerCallback<List<TMCustomField>> serverCallbackCustomFields = new TypicalServerCallback<List<TMCustomField>>() {

        @Override
        public void onError(AbstractBgTask apiTask, String errorMessage, int httpErrorCode) {
            try {
                // On error the rows are cleared (null list) but the flow continues, so the contact
                // is still loaded.
                processCustomFields(null);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(EditContactActivity.this);
                return;
            }
        }

        @Override
        public void onStarted(AbstractBgTask apiTask) {
        }

        @Override
        public void onSuccess(AbstractBgTask apiTask, List<TMCustomField> fields) {
            try {
                processCustomFields(fields);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(EditContactActivity.this);
            }
            // Caches the definitions locally after the form has been updated.
            GeneralCustomFieldsHelper.createOrUpdate(fields, null);
        }
    };

    /**
     * Fills custom field rows with the cached values for this contact, matching each row's
     * field_id against the row tags; the rows must already be drawn by the cached definitions.
     */
    private final DbCallback<Cursor> cursorContactCustomFieldsDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            if (null != cursor && cursor.moveToFirst()) {
                int size = customFieldsView.size();
                // With no rows drawn there is nothing to match and the values are skipped.
                if (size > 0) {
                    do {
                        int customFieldId = cursor.getInt(cursor.getColumnIndex("field_id"));
                        for (int i = 0; i < size; i++) {
                            if (customFieldId == (int) customFieldsView.get(i).getTag()) {
                                String customFieldValue = cursor.getString(cursor.getColumnIndex("value"));
                                customFieldsView.get(i).setInputText(customFieldValue);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            // Closes the cursor and shows the form whether or not any value was found.
            DataBaseHelper.closeCursor(cursor);
            changeContentViewVisibility(View.VISIBLE);
        }
    };

    /**
     * Receives the flag for the current country; with no flag the phone row's right icon is
     * hidden.
     */
    private ResultCallback<Drawable> flagCallback = new ResultCallback<Drawable>() {
        @Override
        public void onResult(Drawable result) {
            if (null == result) {
                phoneNumberSection.hideRightIcon();
            } else {
                phoneNumberSection.setRightIconDrawable(result);
            }
        }
    };

    /**
     * Result of the duplicate-phone lookup done before saving. Reaches the activity through
     * getParent, and each method stops early when that gives null.
     */
    private ParentalServerCallback<EditContactActivity, TMContact> checkContactByPhoneCallback =
            new ParentalServerCallback<EditContactActivity, TMContact>(this) {
                @Override
                public void onError(AbstractBgTask apiTask, String errorMessage, int httpErrorCode) {
                    EditContactActivity parent = getParent();
                    if (parent == null) return;
                    AppUtil.defaultDialogBehaviorOnServerError(errorMessage, httpErrorCode, parent);
                }

                @Override
                public void onStarted(AbstractBgTask apiTask) {
                    EditContactActivity parent = getParent();
                    if (parent != null) {
                        parent.showProgressDialog();
                    }
                }

                @Override
                public void onSuccess(AbstractBgTask apiTask, final TMContact result) {
                    final EditContactActivity parent = getParent();
                    if (parent == null) return;
                    if (null != parent.contactItem) {
                        // No contact has this phone, or the one found is this same contact, so the
                        // save goes ahead. Example: editing contact 42 and the lookup returns
                        // contact 42 means saving proceeds.
                        if (null == result || result.getId().equals(parent.contactItem.getId())) {
                            RestClient client = null;
                            try {
                                // Prefers a client built from the stored credentials, falling back
                                // to the session's client.
                                client = (parent.credentials != null) ? parent.credentials.generateClientByData() : SessionModule.getSession().getRestClientByCredentials();
                            } catch (InvalidUserSessionException e) {
                                SessionModule.clearSessionDataAndNavigateToLogin(parent);
                                return;
                            }
                            if (client != null) {
                                // The save result arrives in serverCallbackContactSave.
                                ContactApi.createOrUpdateContact(EditContactActivity.this.getParentId(), EditContactActivity.this.getBundleId(), parent.contactItem, client, parent.serverCallbackContactSave, !parent.isSameUserLikeInContact);
                            } else {
                                App.showErrorToast();
                                parent.hideProgressDialog();
                            }
                        } else {
                            parent.hideProgressDialog();
                            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing it replaces contactItem with the found contact; a
                                    // blocked one is unblocked first and the edit screen reopens
                                    // once that succeeds.
                                    parent.contactItem = result;
                                    if (parent.contactItem.getBlocked()) {
                                        ContactApi.unBlockContact(EditContactActivity.this.getParentId(), EditContactActivity.this.getBundleId(), parent.contactItem.getPhone(), parent.credentials.generateClientByData(), parent.updateBlockContactCallback);
                                    } else {
                                        parent.openEditContactAndFinish();
                                    }
                                }
                            };
                            Dialogs.showExistContactDialog(result.getBlocked(), parent, buttonListener);
                        }
                    } else {
                        parent.hideProgressDialog();
                    }
                }
            };

    /**
     * Result of unblocking the existing contact; on success the edit screen reopens for it.
     */
    private TypicalServerCallback<Boolean> updateBlockContactCallback = new TypicalServerCallback<Boolean>() {


        @Override
        public void onError(AbstractBgTask apiTask, String errorMessage, int httpErrorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, httpErrorCode, EditContactActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask apiTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask apiTask, Boolean object) {
            openEditContactAndFinish();
        }
    };

    /**
     * Result of sending the contact; on success the avatar step follows, then finishPoint.
     */
    public TypicalServerCallback<Boolean> serverCallbackContactSave = new TypicalServerCallback<Boolean>() {

        @Override
        public void onError(AbstractBgTask apiTask, String errorMessage, int httpErrorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, httpErrorCode, EditContactActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask apiTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask apiTask, Boolean object) {
            updateContactAvatar();
        }
    };

    /**
     * Called after the local database write in finishPoint; closes the screen whatever the
     * outcome.
     */
    private final DbCallback<Boolean> dbContactSaveCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean changed) {
            exitOnSaveBehavior();
        }
    };

    /**
     * Result of uploading or deleting the avatar; a false result shows an error toast but the save
     * still completes.
     */
    private TypicalServerCallback<Boolean> avatarCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onError(AbstractBgTask apiTask, String errorMessage, int httpErrorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, httpErrorCode, EditContactActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask apiTask) {
        }

        @Override
        public void onSuccess(AbstractBgTask apiTask, Boolean object) {
            if (!object) {
                App.showServerErrorToast();
            }
            // After a deletion the local copy drops its avatar link before finishPoint may write
            // it to the database.
            if ((null != contactItem) && avatarDeleted) {
                contactItem.setAvatarLink(null);
            }
            finishPoint();
        }
    };

    @Override
    public int getBundleId() {
        return (null != editContactId) ? editContactId : -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_LIST_REQUEST_CODE:
                    // The picker's selection replaces the current ids; an empty or missing wrapper
                    // leaves no lists selected.
                    ListResponseWrapper wrapper = (ListResponseWrapper) data.getSerializableExtra("wrapper_key");
                    listsIds.clear();
                    if (wrapper != null && wrapper.getList().size() > 0) {
                        listsIds.addAll(wrapper.getList());
                    }
                    if (data.hasExtra(LIST_NAME_INTENT_KEY)) {
                        listName = data.getStringExtra(LIST_NAME_INTENT_KEY);
                    }
                    break;
                case NEW_LIST_REQUEST_CODE:
                    // A newly created list is appended to the current selection; -1 means no id
                    // came back.
                    int listId = data.getIntExtra("id_key", -1);
                    if (listId != -1) {
                        listsIds.add(listId);
                    }
                    if (data.hasExtra(LIST_NAME_INTENT_KEY)) {
                        listName = data.getStringExtra(LIST_NAME_INTENT_KEY);
                    }
                    break;
                default:
                    return;
            }
            updateContactListsCount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Intent intent = getIntent();
        // Defaults to create mode when no mode extra is given.
        mode = intent.hasExtra("mode_key") ? (DisplayMode) intent.getSerializableExtra("mode_key") : DisplayMode.CREATE;
        phoneNumber = intent.getStringExtra(PHONE_NUMBER_INTENT_KEY);
        if (intent.hasExtra("id_key")) {
            editContactId = (Integer) intent.getSerializableExtra("id_key");
        }
        if (intent.hasExtra(SHOW_CONTACT_DETAILS_INTENT_KEY)) {
            isShowContactDetails = intent.getBooleanExtra(SHOW_CONTACT_DETAILS_INTENT_KEY, true);
        }
        // Preselected lists; in create mode with exactly one id its name is looked up for the
        // lists row.
        if (intent.hasExtra("wrapper_key")) {
            ListResponseWrapper wrapper = (ListResponseWrapper) intent.getSerializableExtra("wrapper_key");
            listsIds.addAll(wrapper.getList());
            tryToLoadSingleListInfoByIds();
        }
        if (intent.hasExtra(LIST_NAME_INTENT_KEY)) {
            listName = intent.getStringExtra(LIST_NAME_INTENT_KEY);
        }
        // Edit mode needs a contact id; without one the screen closes immediately.
        if ((mode == DisplayMode.EDIT) && (editContactId == -1)) {
            App.showErrorToast();
            finish();
            return;
        }
        // Read before initViews, which uses it to lock the lists row.
        if (intent.hasExtra("is_shared_list")) {
            isSharedList = intent.getBooleanExtra("is_shared_list", false);
        }
        setContentView(R.layout.manage_contact);
        updateTitle();
        // Save starts disabled until a valid phone number is present.
        paintSaveButtonByState(false);
        initViews();
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }
        // The loads below run independently and may finish in any order; both custom field paths
        // redraw the rows.
        loadCustomFields();
        loadContactFromDb();
        loadGeneralCustomFieldsFromDb();
        loadListIdsFromDb();
        // In edit mode the phone may be entered without a leading plus while new contacts require
        // it, and only edit mode listens for changes to this contact.
        if (mode == DisplayMode.EDIT) {
            phoneNumberSection.setUsePlusSignValidation(false);
            Analytics.trackScreen(this, Analytics.Screen.Edit_contact);
            Broadcaster.registerReceiver(receiver, new String[]{"contacts_cleared", "c_deleted", "c_changed", "r_custom_fields_from_db"});
        } else {
            phoneNumberSection.setUsePlusSignValidation(true);
            Analytics.trackScreen(this, Analytics.Screen.New_contact);
            Broadcaster.registerReceiver(receiver, new String[]{"r_custom_fields_from_db"});
        }
        // With no prefilled number the country code handling runs on the empty phone row, with no
        // previous country.
        if (TextUtils.isEmpty(phoneNumber)) {
            checkForUpdateCountryCode(null, countryInfo);
        }
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(receiver);
        flagCallback = null;
        avatarCallback = null;
        imageFile = null;
        credentials = null;
        serverCallback = null;
        serverCallbackCustomFields = null;
        serverCallbackContactSave = null;
        updateBlockContactCallback = null;
        checkContactByPhoneCallback = null;
        DataBaseHelper.closeCursor(contactCursor);
        // getBundleId is part of the task key, so these match the tasks started under the current
        // id.
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1009);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 104);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 900);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkStateListener.getNetworkState(null);
    }

    @Override
    public boolean isDataWasChanged() {
        return isDataChanged();
    }

    @Override
    public void onSaveButtonClicked() {
        updateOrCreateContact();
    }

    /**
     * Copies the form into contactItem and returns false on an invalid phone; the names are
     * already written when it fails. contactItem must be non-null.
     */
    public boolean setDataFromViews() {
        contactItem.setFirstName(firstNameSection.getTrimmedInputText());
        contactItem.setLastName(lastNameSection.getTrimmedInputText());
        String phoneNumber = phoneNumberSection.getTrimmedInputText();
        // The number is normalized before the empty check, so input that normalizes to nothing
        // counts as empty.
        phoneNumber = PhoneUtil.getCorrectPhoneNumber(phoneNumber, false);
        if (TextUtils.isEmpty(phoneNumber)) {
            App.showToast(R.string.empty_phone_number_validation_error);
            return false;
        }
        if (countryInfo == null) {
            //country should always be defined for this point!!!
            Log.w("EditContactActivity", "setDataFromViews countryInfo == null");
            try {
                TMCountry tmCountry = SessionModule.getSession().getUser().getCountry();
                if (tmCountry != null) {
                    // Builds a CountryInfo from the signed-in user's country id and name, and
                    // shows its name.
                    countryInfo = new CountryInfo(tmCountry.getCountryId(), tmCountry.getCountryName(), 0);
                    updateCountryNameByCode(countryInfo.id);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(EditContactActivity.this);
                return false;
            }
        }
        // Validates with the chosen country as region; null means invalid and a toast has already
        // been shown.
        phoneNumber = getPhoneNumber(phoneNumber, true);
        if (phoneNumber == null) {
            return false;
        }
        contactItem.setPhone(phoneNumber);
        contactItem.setEmail(emailSection.getTrimmedInputText());
        contactItem.setCompanyName(companySection.getTrimmedInputText());
        return true;
    }

    @Override
    public void setProfileImagesToDefault() {
        if (null != contactItem) {
            String initials = AppUtil.getNameInitials(contactItem.getFullName());
            profileIcon.drawInitialsText(initials);
            if (null != imageFile) {
                imageFile.delete();
                imageFile = null;
            }
            if (!TextUtils.isEmpty(contactItem.getFullAvatarLink())) {
                avatarDeleted = true;
            }
            // A contact with no name gets the default icon instead of empty initials.
            if (TextUtils.isEmpty(initials)) {
                profileIcon.setImageResource(R.drawable.index_contact_ic);
            }
        } else {
            App.showErrorToast();
        }
    }

    /**
     * Fills the avatar and name rows. The avatar background colour is derived from the phone
     * number; the image at uri, when given, is loaded asynchronously and falls back to initials
     * when no bitmap arrives.
     */
    private void setBaseContactData(String number, String firstName, String lastName, String uri) {
        profileIcon.applyBackgroundColor(ColorUtility.getColorByPhoneNumber(number));
        final String fullName = AppUtil.getFullName(firstName, lastName);
        if (!TextUtils.isEmpty(fullName)) {
            profileIcon.drawInitialsText(AppUtil.getNameInitials(fullName));
        }
        if (!TextUtils.isEmpty(uri)) {
            // The cropped image keeps the remote uri so the picture state matches what is shown.
            croppedImage.setUri(Uri.parse(uri));
            RequestCreator request = Picasso.with(this).load(uri);
            request.noFade();
            request.into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap != null) {
                        profileIcon.setImageBitmap(bitmap);
                    } else {
                        croppedImage.clearAllImageData();
                        profileIcon.drawInitialsText(AppUtil.getNameInitials(fullName));
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    croppedImage.clearAllImageData();
                    profileIcon.drawInitialsText(AppUtil.getNameInitials(fullName));
                }
            });
        } else {
            // No uri: any image data held from earlier is cleared.
            croppedImage.clearAllImageData();
        }
        firstNameSection.setInputText(firstName);
        // Focus moves to the first name row after each fill.
        firstNameSection.setInputTextFocus();
        lastNameSection.setInputText(lastName);
    }

    /**
     * Skips setting visibility when it already has the requested value.
     */
    private void changeContentViewVisibility(int visibility) {
        if (contentView.getVisibility() != visibility) {
            contentView.setVisibility(visibility);
        }
    }

    /**
     * PhoneUtil adjusts the phone row for a change from the old country to the new; the old one
     * may be null.
     */
    private void checkForUpdateCountryCode(CountryInfo oldCountryCode, CountryInfo newCountryCode) {
        PhoneUtil.checkForUpdateCountryCode(phoneNumberSection, oldCountryCode, newCountryCode);
    }

    /**
     * Removes all custom field rows from the layout and forgets them; values typed in them are
     * lost.
     */
    private void clearCustomFieldsViews() {
        int size = customFieldsView.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                EditableImageIconView view = customFieldsView.get(i);
                contentView.removeView(view);
            }
            customFieldsView.clear();
        }
    }

    /**
     * Rebuilds custom field rows from new definitions while keeping typed values: values are
     * snapshotted by field id, the rows removed, then each value restored to the new row with the
     * same id. Example: rows 3 and 7 holding A and B, new definitions 3, 7, 9 give rows A, B and
     * an empty row 9; a field no longer defined loses its value. A null list leaves the rows
     * untouched.
     */
    private void compareCustomFields(List<TMCustomField> incomingCustomFields) {
        if ((null != incomingCustomFields)) {
            List<CustomField> savedCustomFields = new ArrayList<>();
            EditableImageIconView view;
            for (int i = 0, size = customFieldsView.size(); i < size; i++) {
                view = customFieldsView.get(i);
                CustomField customField = new CustomField();
                customField.id = (Integer) view.getTag();
                customField.value = view.getDescriptionText();
                savedCustomFields.add(customField);
            }
            clearCustomFieldsViews();
            // Sorted in place, so the caller's list changes order too.
            Collections.sort(incomingCustomFields, new TMCustomFieldComparator(false));
            int size = incomingCustomFields.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    final EditableImageIconView fieldView = createCustomFieldView(incomingCustomFields.get(i).getName(), incomingCustomFields.get(i).getId());
                    for (CustomField customField : savedCustomFields) {
                        if (customField.id.intValue() == incomingCustomFields.get(i).getId().intValue()) {
                            fieldView.setInputText(customField.value);
                            break;
                        }
                    }
                    // The last row in sorted order gets focus; post defers the focus request to a
                    // later pass of the UI thread, after the row has been added.
                    if (i == ((size - 1))) {
                        final EditText input = fieldView.getDescriptionEditText();
                        fieldView.post(new Runnable() {
                            @Override
                            public void run() {
                                input.requestFocus();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Adds a row at the end of contentView, registers it in customFieldsView and tags it with the
     * field id; callers pass an Integer id, which other methods cast back.
     */
    private EditableImageIconView createCustomFieldView(String hint, final Object tag) {
        EditableImageIconView customFieldView = new EditableImageIconView(this);
        customFieldView.setPadding(0, App.getContext().getResources().getDimensionPixelSize(R.dimen.default_editable_image_icon_view_top_margin), 0, 0);
        contentView.addView(customFieldView);
        customFieldView.setLeftIconRes(R.drawable.ic_user_custom_field);
        customFieldView.hideRightIcon();
        customFieldView.setInputTextMaxLength(getResources().getInteger(R.integer.contact_custom_field_max_length));
        customFieldView.setHint(hint);
        customFieldView.setTag(tag);
        customFieldView.showCrossIcon();
        customFieldView.addEllipsize();
        customFieldView.triggerCapSentencesInputType();
        customFieldsView.add(customFieldView);
        return customFieldView;
    }

    /**
     * First step of sending: asks the server for a contact with the same cleaned phone, and
     * checkContactByPhoneCallback then decides between saving and offering the existing contact.
     */
    private void createOrUpdateContact() {
        String clearedPhoneNumber = AppUtil.clearNumber(PhoneUtil.getCorrectPhoneNumber(contactItem.getPhone(), false));
        ContactApi.getContactByPhone(getParentId(), getBundleId(), clearedPhoneNumber, credentials.generateClientByData(), checkContactByPhoneCallback);
    }

    /**
     * Last step of a save: edit mode returns RESULT_OK to the caller, while create mode opens the
     * new contact's details unless the intent turned that off. The saved toast is shown in both
     * cases.
     */
    private void exitOnSaveBehavior() {
        hideProgressDialog();
        if (mode == DisplayMode.EDIT) {
            setResult(RESULT_OK);
        } else {
            if (isShowContactDetails) {
                Intent detailsIntent = new Intent(EditContactActivity.this, ContactDetailsActivity.class);
                detailsIntent.putExtra("id_key", contactItem.getId());
                startActivity(detailsIntent);
            }
        }
        finish();
        App.showToast(R.string.contact_saved_notification);
    }

    /**
     * With the socket offline the contact is written to the local database first and the screen
     * closes from dbContactSaveCallback; when connected, or with no contact, the screen closes at
     * once with no local write here.
     */
    private void finishPoint() {
        if (contactItem != null && !SocketManager.getSocketManager().isConnected()) {
            ContactHelper.createOrUpdateContactWithConnectedData(contactItem, dbContactSaveCallback);
        } else {
            exitOnSaveBehavior();
        }
    }

    /**
     * Builds the custom field values to send: one entry per row whose trimmed text differs from
     * the contact's value for that id; a row for an id the contact has no value for is sent unless
     * skipEmptyFields is set and the text is empty. Example: contact has 5 = A; rows 5 A and 8
     * empty give only id 8 with an empty value when skipEmptyFields is false.
     */
    private List<TMCustomField> getCustomFieldsForUpdate(TMContact contact, boolean skipEmptyFields) {
        List<TMCustomField> changedFields = new ArrayList<>();
        int size = customFieldsView.size();
        List<TMCustomField> existedFields = contact.getCustomFields();
        int existedFieldsSize = existedFields.size();
        for (int i = 0; i < size; i++) {
            EditableImageIconView view = customFieldsView.get(i);
            Integer fieldId = (Integer) view.getTag();
            String inputText = view.getTrimmedInputText();

            String valueToCompare = null;
            for (int j = 0; j < existedFieldsSize; j++) {
                TMCustomField existedField = existedFields.get(j);
                if (existedField.getId().intValue() == fieldId.intValue()) {
                    valueToCompare = existedField.getValue();
                    break;
                }
            }
            if (valueToCompare != null && inputText.equals(valueToCompare)) {
                continue;
            }
            if (!skipEmptyFields || !TextUtils.isEmpty(inputText)) {
                TMCustomField field = new TMCustomField(null);
                field.setId(fieldId);
                field.setValue(inputText);
                changedFields.add(field);
            }
        }
        return changedFields;
    }

    /**
     * Returns null when the phone number is missing or not valid
     */
    private String getPhoneNumber(String enteredNumber, boolean showErrors) {
        if (null == enteredNumber) return null;
        // Numbers that Util.isObbeFenNumber accepts skip region validation and are only cleaned.
        if (Util.isObbeFenNumber(enteredNumber)) {
            return AppUtil.clearNumber(enteredNumber);
        }
        // Others are validated and formatted with the chosen country as region, or the device ISO
        // region when none is chosen, then cleaned; showErrors only controls the toast.
        String countryCode = (null != countryInfo) ? countryInfo.id : AppUtil.getIsoRegion();
        Util.FormattedPhoneNumber formattedPhoneNumber = Util.formatPhoneNumber(enteredNumber, countryCode);
        if (!formattedPhoneNumber.isValid()) {
            if (showErrors) {
                App.showToast(R.string.empty_phone_number_validation_error);
            }
            return null;
        }
        String phoneNumber = formattedPhoneNumber.getPhoneNumber();
        return AppUtil.clearNumber(phoneNumber);
    }

    /**
     * Looks up and configures every form row; must run after isSharedList and phoneNumber are read
     * from the intent and before any callback touches the rows.
     */
    private void initViews() {
        View rootView = getWindow().getDecorView();
        if (mode == DisplayMode.CREATE) {
            RegularTextView cardTitle = (RegularTextView) rootView.findViewById(R.id.cardTitleTextView);
            cardTitle.setText(R.string.add_new_contact);
        }
        contentView = (LinearLayout) rootView.findViewById(R.id.contentView);
        profileIcon = (CircularImageView) rootView.findViewById(R.id.profileIcon);
        profileIcon.setOnClickListener(choosePictureDialogClickListener);
        // A random background colour is used until a contact's phone gives its own colour.
        profileIcon.applyBackgroundColor(ColorUtility.getRandomColor());
        profileIcon.setTextSize(18f);
        profileIcon.setImageResource(R.drawable.index_contact_ic);
        EditableImageIconView chooseAvatarSection = (EditableImageIconView) rootView.findViewById(R.id.chooseAvatarSection);
        chooseAvatarSection.removeTopMargin();
        chooseAvatarSection.removeBottomMargin();
        chooseAvatarSection.removeLeftIconBottomMargin();
        chooseAvatarSection.setOnDescriptionClickListener(choosePictureDialogClickListener);
        chooseAvatarSection.editTextToTextView();
        chooseAvatarSection.setOnClickListener(choosePictureDialogClickListener);
        chooseAvatarSection.hideBottomLine();
        chooseAvatarSection.setLeftIconRes(R.drawable.ic_choose_avatar);
        chooseAvatarSection.hideRightIcon();
        chooseAvatarSection.setInputText(getString(R.string.edit_avatar));
        chooseAvatarSection.setInputTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.choose_avatar_text));
        firstNameSection = (EditableImageIconView) rootView.findViewById(R.id.firstNameSection);
        firstNameSection.setTopMargin(14.333F);
        firstNameSection.triggerCapWordsInputType();
        firstNameSection.setLeftIconRes(R.drawable.ic_user_name);
        firstNameSection.hideRightIcon();
        firstNameSection.setInputTextMaxLength(getResources().getInteger(R.integer.contact_first_name_max_length));
        firstNameSection.setHint(R.string.edit_first_name_hint);
        firstNameSection.showCrossIcon();

        lastNameSection = (EditableImageIconView) rootView.findViewById(R.id.lastNameSection);
        lastNameSection.setLeftIconRes(R.drawable.ic_user_name);
        lastNameSection.triggerCapWordsInputType();
        lastNameSection.hideRightIcon();
        lastNameSection.setInputTextMaxLength(getResources().getInteger(R.integer.contact_last_name_max_length));
        lastNameSection.setHint(R.string.edit_last_name_hint);
        lastNameSection.showCrossIcon();

        phoneNumberSection = (EditableImageIconView) rootView.findViewById(R.id.phoneNumberSection);
        phoneNumberSection.setLeftIconRes(R.drawable.ic_user_phone);
        phoneNumberSection.triggerPhoneInputType();
        phoneNumberSection.transformForAssetsFlags();
        phoneNumberSection.setInputTextMaxLength(getResources().getInteger(R.integer.phone_number_max_length));
        phoneNumberSection.setHint(R.string.edit_mobile_number_hint);
        phoneNumberSection.showCrossIcon();


        phoneNumberCountrySection = (EditableImageIconView) rootView.findViewById(R.id.phoneNumberCountrySection);
        // The intent number is shown before the text watcher is attached, so the watcher does not
        // fire for it; the country is parsed explicitly below instead.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = Util.formatPhoneNumber(phoneNumber);
            phoneNumberSection.setInputText(phoneNumber);
        }
        phoneNumberSection.setTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-derives the country from the typed number, which also refreshes
                // the flag and the save button.
                parseCountryDataByNumber(PhoneUtil.getCorrectPhoneNumber(s.toString(), false));
            }
        });
        // Runs before listsSection is assigned; the null check in updateSaveButton covers that.
        parseCountryDataByNumber(phoneNumber);
        phoneNumberCountrySection.setLeftIconRes(R.drawable.ic_user_location);
        phoneNumberCountrySection.transformToClickableState(phoneCountryClickListener);
        phoneNumberCountrySection.removeLeftPadding();
        phoneNumberCountrySection.setHint(R.string.edit_country_hint);

        emailSection = (EditableImageIconView) rootView.findViewById(R.id.emailSection);
        emailSection.setLeftIconRes(R.drawable.ic_user_email);
        emailSection.hideRightIcon();
        emailSection.triggerEmailInputType();
        emailSection.setInputTextMaxLength(getResources().getInteger(R.integer.contact_email_max_length));
        emailSection.setHint(R.string.edit_email_hint);
        emailSection.showCrossIcon();

        listsSection = (EditableImageIconView) rootView.findViewById(R.id.listsSection);
        listsSection.setHint(R.string.edit_lists_hint);
        listsSection.setTopMargin(14.333F);
        listsSection.setVisibility(View.VISIBLE);
        listsSection.setLeftIconRes(R.drawable.ic_user_lists);
        // Lists of a shared list cannot be changed here, so the row only shows the text.
        if (!isSharedList) {
            listsSection.transformToClickableState(listsClickListener);
            listsSection.setToClickableStateIgnoreIcon(listsClickListener);
            listsSection.removeContentLayoutRightPadding();
        } else {
            listsSection.hideRightIcon();
        }
        listsSection.editTextToTextView();
        // Shows the lists label for ids read from the intent.
        updateContactListsCount();
        companySection = (EditableImageIconView) rootView.findViewById(R.id.companySection);
        companySection.setLeftIconRes(R.drawable.ic_user_company);
        companySection.hideRightIcon();
        companySection.setInputTextMaxLength(getResources().getInteger(R.integer.contact_company_max_length));
        companySection.setHint(R.string.edit_company_hint);
        companySection.showCrossIcon();
        AddGrayView addGrayView = (AddGrayView) findViewById(R.id.addCustomField);
        addGrayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result request, so onActivityResult is not involved.
                ManageCustomFieldActivity.launchAddCustomField(EditContactActivity.this);
            }
        });

        View addNewListIcon = findViewById(R.id.addNewListIcon);
        if (isSharedList) {
            addNewListIcon.setVisibility(View.GONE);
        } else {
            addNewListIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creates a list without opening its details; the new id returns with
                    // NEW_LIST_REQUEST_CODE.
                    Intent createNewListIntent = new Intent(EditContactActivity.this, EditGroupActivity.class);
                    createNewListIntent.putExtra("mode_key", DisplayMode.CREATE);
                    createNewListIntent.putExtra("show_group_details_key", false);
                    startActivityForResult(createNewListIntent, NEW_LIST_REQUEST_CODE);
                }
            });
        }
    }

    /**
     * True when a new image file was picked, or when an existing avatar was marked for deletion; a
     * deletion on a contact without an avatar is not a change.
     */
    private boolean isAvatarChanged() {
        if (contactItem == null) return false;
        String contactAvatarLink = contactItem.getFullAvatarLink();
        if (null != imageFile) {
            return true;
        } else if (!TextUtils.isEmpty(contactAvatarLink) && (avatarDeleted)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True as soon as one row's trimmed text differs from the contact's value for that id; a field
     * the contact has no value for counts as empty. Example: contact without field 8 and row 8
     * empty gives false, row 8 holding x gives true.
     */
    private boolean isCustomFieldsChanged() {
        if (contactItem == null) return false;
        int size = customFieldsView.size();
        List<TMCustomField> existedFields = contactItem.getCustomFields();
        int existedFieldsSize = existedFields.size();
        boolean changed = false;
        for (int i = 0; i < size; i++) {
            EditableImageIconView view = customFieldsView.get(i);
            Integer fieldId = (Integer) view.getTag();
            String inputText = view.getTrimmedInputText();
            String contactsFieldValue = "";
            for (int j = 0; j < existedFieldsSize; j++) {
                TMCustomField existedField = existedFields.get(j);
                if (existedField.getId().intValue() == fieldId.intValue()) {
                    contactsFieldValue = existedField.getValue();
                    break;
                }
            }
            if (!inputText.equals(contactsFieldValue)) {
                changed = true;
                break;
            }
        }

        return changed;
    }

    /**
     * False until contactItem exists; otherwise true if the avatar or any row differs. The phone
     * is compared after normalizing both sides, so formatting alone is not a change, and an
     * invalid typed number gives null, which counts as changed against a stored number.
     */
    private boolean isDataChanged() {
        return ((null != contactItem) &&
                (isAvatarChanged() ||
                        isFieldChanged(firstNameSection, contactItem.getFirstName()) ||
                        isFieldChanged(lastNameSection, contactItem.getLastName()) ||
                        isDifferent(getPhoneNumber(PhoneUtil.getCorrectPhoneNumber(phoneNumberSection.getTrimmedInputText(), false), false),
                                AppUtil.clearNumber(contactItem.getPhone())) ||
                        isFieldChanged(emailSection, contactItem.getEmail()) ||
                        isFieldChanged(companySection, contactItem.getCompanyName()) ||
                        isCustomFieldsChanged()));
    }

    /**
     * Null and empty count as equal; otherwise the comparison is exact. Example: origin null and
     * new empty is not different, origin Ann and new ann is.
     */
    private boolean isDifferent(String newOne, String originOne) {
        boolean isDirty;
        if (TextUtils.isEmpty(originOne)) {
            isDirty = !TextUtils.isEmpty(newOne);
        } else {
            isDirty = !originOne.equals(newOne);
        }
        return isDirty;
    }

    private boolean isFieldChanged(EditableImageIconView field, String origin) {
        return isDifferent(field.getTrimmedInputText(), origin);
    }

    /**
     * True only when both user ids are known and equal; an unknown contact user (-1) or a null
     * user gives false.
     */
    private boolean isSameUsers(TMUser oauthedUser) {
        if ((null != oauthedUser) && (contactUserId != -1)) {
            Integer userId = oauthedUser.getId();
            return userId != null && userId.intValue() == contactUserId;
        } else {
            return false;
        }
    }

    /**
     * Requests the server copy of the contact, answered in serverCallback; throws on an invalid
     * session, and every caller then sends the user to login.
     */
    private void loadContact() throws InvalidUserSessionException {
        RestClient client = SessionModule.getSession().getRestClientByCredentials();
        ContactApi.getContact(getParentId(), getBundleId(), editContactId, client, serverCallback);
    }

    /**
     * Only for an existing id; the row arrives in dbCallbackContactLoad.
     */
    private void loadContactFromDb() {
        if (editContactId != -1) {
            ContactHelper.get(editContactId, dbCallbackContactLoad);
        }
    }

    /**
     * Uses the credentials read in onCreate, so it must run after they are set.
     */
    private void loadCustomFields() {
        CustomFieldsApi.getCustomFields(getParentId(), getBundleId(), credentials.generateClientByData(), serverCallbackCustomFields);
    }

    /**
     * Values arrive in cursorContactCustomFieldsDbCallback, which needs the rows already drawn.
     */
    private void loadCustomFieldsValuesFromDb() {
        if (editContactId != -1) {
            CustomFieldsHelper.get(editContactId, cursorContactCustomFieldsDbCallback);
        }
    }

    /**
     * Cached definitions draw the rows and their values are loaded next; this path and
     * serverCallbackCustomFields both call redrawCustomFields, which clears the rows, so the later
     * of the two determines the rows shown.
     */
    private void loadGeneralCustomFieldsFromDb() {
        GeneralCustomFieldsHelper.getCustomFields(new DbCallback<List<TMCustomField>>() {
            @Override
            public void onResult(List<TMCustomField> result) {
                processGeneralCustomFieldsFromDb(result);
            }
        });
    }

    /**
     * Replaces listsIds with the contact's list memberships from the local join table, then
     * refreshes the label and closes the cursor.
     */
    private void loadListIdsFromDb() {
        if (editContactId != -1) {
            JoinedListContactTableHelper.getByContactId(editContactId, new DbCallback<Cursor>() {
                @Override
                public void onResult(Cursor result) {
                    listsIds.clear();
                    if (null != result && result.moveToFirst()) {
                        do {
                            int listContactTableId = result.getInt(result.getColumnIndex("list_id"));
                            listsIds.add(listContactTableId);
                        } while (result.moveToNext());
                    }
                    updateContactListsCount();
                    DataBaseHelper.closeCursor(result);
                }
            });
        }
    }

    /**
     * Reopens this screen in edit mode for contactItem's id and closes the current one; used after
     * switching to an existing contact with the same phone.
     */
    private void openEditContactAndFinish() {
        Intent intent = new Intent(EditContactActivity.this, EditContactActivity.class);
        intent.putExtra("mode_key", DisplayMode.EDIT);
        intent.putExtra("id_key", contactItem.getId());
        startActivity(intent);
        finish();
    }

    /**
     * Derives the country from the number, using the current country or the default region as a
     * hint. Only a found country replaces countryInfo and refreshes the flag, country name and
     * save button; a number that yields no country leaves the previous one in place.
     */
    private void parseCountryDataByNumber(String phoneNumber) {
        CountryInfo currentCountryInfo = null;
        String countryCode = (null != countryInfo) ? countryInfo.id : AppUtil.getDefaultRegion();
        currentCountryInfo = LocalCountryInfoManager.getManager().getCountryInfoByPhoneNumber(phoneNumber, countryCode);
        if (null != currentCountryInfo) {
            countryInfo = currentCountryInfo;
            updateNumberIconByCountryCode();
            updateSaveButton();
        }
    }

    /**
     * Takes the list ids from the server copy, dropping any made locally.
     */
    private void processContactLists() {
        listsIds.clear();
        listsIds.addAll(contactItem.getListsIds());
        updateContactListsCount();
    }

    /**
     * Draws rows from server definitions (none for null), then continues: create mode shows the
     * form and starts an empty contact, which replaces contactItem each time this runs, while edit
     * mode loads the contact from the server.
     */
    private void processCustomFields(List<TMCustomField> incomingCustomFields) throws InvalidUserSessionException {
        redrawCustomFields(incomingCustomFields);
        switch (mode) {
            case CREATE:
                changeContentViewVisibility(View.VISIBLE);
                contactItem = new TMContact(SessionModule.getSession().getRestClientByCredentials());
                break;
            case EDIT:
                loadContact();
                break;
        }
    }

    /**
     * Draws rows from cached definitions, then fills them with cached values.
     */
    private void processGeneralCustomFieldsFromDb(List<TMCustomField> incomingCustomFields) {
        redrawCustomFields(incomingCustomFields);
        loadCustomFieldsValuesFromDb();
    }

    /**
     * Caches the server copy's custom field values and writes each into the row with the same id.
     * Nothing happens, including the cache write, while no rows are drawn; rows with no value in
     * the server copy keep what they showed.
     */
    private void processTMContactCustomFields() {
        if (null != contactItem) {
            int addedViewsSize = customFieldsView.size();
            if (addedViewsSize > 0) {
                List<TMCustomField> contactCustomFields = contactItem.getCustomFields();
                CustomFieldsHelper.createOrUpdateByContact(contactItem.getId(), contactCustomFields, null);
                int si = contactCustomFields.size();
                if (si > 0) {
                    for (int i = 0; i < si; i++) {
                        TMCustomField contactsCustomField = contactCustomFields.get(i);
                        Integer contactRelatedCustomFieldId = contactsCustomField.getId();
                        for (int j = 0; j < addedViewsSize; j++) {
                            EditableImageIconView view = customFieldsView.get(j);
                            Integer existedCustomFieldId = (Integer) view.getTag();
                            if (contactRelatedCustomFieldId.intValue() == existedCustomFieldId.intValue()) {
                                view.setInputText(contactsCustomField.getValue());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the rows from definitions in sorted order, dropping typed values; a null or empty
     * list leaves no rows.
     */
    private void redrawCustomFields(List<TMCustomField> incomingCustomFields) {
        clearCustomFieldsViews();
        if ((null != incomingCustomFields)) {
            Collections.sort(incomingCustomFields, new TMCustomFieldComparator(false));
            int size = incomingCustomFields.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    createCustomFieldView(incomingCustomFields.get(i).getName(), incomingCustomFields.get(i).getId());
                }
            }
        }
    }

    /**
     * Used by the broadcast; unlike the start-up path it keeps typed values through
     * compareCustomFields.
     */
    private void reloadGeneralCustomFieldsFromDb() {
        GeneralCustomFieldsHelper.getCustomFields(new DbCallback<List<TMCustomField>>() {
            @Override
            public void onResult(List<TMCustomField> result) {
                compareCustomFields(result);
            }

        });
    }

    /**
     * Refuses to save a contact with no lists and shows a dialog. Otherwise copies the lists and
     * changed custom fields into the contact, works out whether the signed-in user is the
     * contact's user, fetching the user first when the session has none, and then starts the
     * duplicate-phone check.
     */
    private void sendSaveContactRequest() {
        if (listsIds.size() > 0) {
            contactItem.setListsIds(listsIds);
            // Empty values are kept (skipEmptyFields false), so clearing a row sends an empty
            // value.
            contactItem.updateCustomFields(getCustomFieldsForUpdate(contactItem, false));
            try {
                TMUser user = SessionModule.getSession().getUser();
                if (null != user) {
                    isSameUserLikeInContact = isSameUsers(user);
                    createOrUpdateContact();
                } else {
                    ResultCallback<TMUser> callback = new ResultCallback<TMUser>() {
                        @Override
                        public void onResult(TMUser object) {
                            isSameUserLikeInContact = isSameUsers(object);
                            createOrUpdateContact();
                        }
                    };
                    triggerUpdateUserInfo(callback);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(EditContactActivity.this);
            }
        } else {
            String message = getString(R.string.empty_lists_validation_error);
            Dialogs.showUppercaseDialogWithButton(EditContactActivity.this, message, null, getString(R.string.ok), null);
        }
    }

    /**
     * The country is parsed from the stored phone before the phone row is filled.
     */
    private void setCommunicationContactData(String email, String phone, String company) {
        parseCountryDataByNumber(phone);
        phoneNumberSection.setInputText(phone);
        emailSection.setInputText(email);
        companySection.setInputText(company);
    }

    /**
     * Reads the first row of the cached contact into the form and sets contactUserId from it; a
     * null or empty cursor leaves the form as it is. A stored image path becomes a full link, and
     * an empty one becomes null so the picture is cleared.
     */
    private void setContactDataFromCursor() {
        if ((null != contactCursor) && contactCursor.moveToFirst()) {
            String firstName = contactCursor.getString(contactCursor.getColumnIndex("first_name"));
            String lastName = (contactCursor.getString(contactCursor.getColumnIndex("last_name")));
            String contactPhone = contactCursor.getString(contactCursor.getColumnIndex("phone"));
            String avatarUri = contactCursor.getString(contactCursor.getColumnIndex("image"));
            if (!TextUtils.isEmpty(avatarUri)) {
                avatarUri = InstanceResource.getFullAvatarLink(avatarUri);
            } else {
                avatarUri = null;
            }
            setBaseContactData(contactPhone, firstName, lastName, avatarUri);
            String email = contactCursor.getString(contactCursor.getColumnIndex("email"));
            String company = contactCursor.getString(contactCursor.getColumnIndex("companyName"));
            contactUserId = contactCursor.getInt(contactCursor.getColumnIndex("user_id"));
            setCommunicationContactData(email, contactPhone, company);
        }
    }

    /**
     * The dialog opens with the current country selected; the choice returns in
     * dialogResultCallback.
     */
    private void showCountriesDialog() {
        ChooseCountryDialog countriesDialog = new ChooseCountryDialog();
        countriesDialog.setCallback(dialogResultCallback);
        countriesDialog.putSelectedItem(countryInfo);
        countriesDialog.show(getFragmentManager(), "ChooseCountryDialog");
    }

    /**
     * In create mode with exactly one preselected list, resolves its name for the lists row, first
     * from the local database and from the server when not cached. Server errors are ignored,
     * leaving the row to show a count.
     */
    private void tryToLoadSingleListInfoByIds() {
        if (mode == DisplayMode.CREATE) {
            if (listsIds.size() == 1) {
                final Integer listId = listsIds.get(0);
                ListsHelper.get(listId, new DbCallback<TMList>() {
                    @Override
                    public void onResult(TMList result) {
                        if (result != null) {
                            listName = result.getName();
                            updateContactListsCount();
                        } else {
                            try {
                                RestClient client = SessionModule.getSession().getRestClientByCredentials();
                                ListApi.getListById(getParentId(), getBundleId(), listId, client, new TypicalServerCallback<TMList>() {
                                    @Override
                                    public void onError(AbstractBgTask apiTask, String errorMessage, int httpErrorCode) {
                                        //ignore in this case
                                    }

                                    @Override
                                    public void onStarted(AbstractBgTask apiTask) {
                                    }

                                    @Override
                                    public void onSuccess(AbstractBgTask apiTask, TMList object) {
                                        listName = object.getName();
                                        updateContactListsCount();
                                    }
                                });
                            } catch (InvalidUserSessionException e) {
                                Log.e("EditContactActivity", "tryToLoadSingleListInfoByIds", e);
                                SessionModule.clearSessionDataAndNavigateToLogin(EditContactActivity.this);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A picked image is uploaded, otherwise a marked deletion is sent, and with neither the save
     * goes straight to finishPoint; upload wins when both are pending.
     */
    private void updateContactAvatar() {
        if ((contactItem != null) && (null != imageFile)) {
            ContactApi.uploadContactAvatar(getParentId(), getBundleId(), contactItem, imageFile, credentials.generateClientByData(), avatarCallback);
        } else if ((contactItem != null) && avatarDeleted) {
            ContactApi.deleteContactAvatar(getParentId(), getBundleId(), contactItem, credentials.generateClientByData(), avatarCallback);
        } else {
            finishPoint();
        }
    }

    /**
     * Sets the lists row text: empty for no lists, the name for one list with a known name,
     * otherwise the count and a singular or plural word. Example: 3 ids give 3 followed by the
     * plural string, 1 id without a name gives 1 followed by the singular string. Also refreshes
     * the save button.
     */
    private void updateContactListsCount() {
        int count = listsIds.size();
        if (count == 0) {
            listsSection.setInputText("");
        } else if ((count == 1) && (listName != null)) {
            listsSection.setInputText(listName);
        } else {
            int id = (count == 1) ? R.string.list_lowered : R.string.lists_lowered;
            String formattedText = count + " " + getString(id);
            listsSection.setInputText(formattedText);
        }
        updateSaveButton();
    }

    /**
     * The local variable shadows the field; the field is replaced only when a country is found for
     * the code.
     */
    private void updateCountryNameByCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            CountryInfo countryInfo = LocalCountryInfoManager.getManager().getCountryById(code);
            if (countryInfo != null) {
                this.countryInfo = countryInfo;
                updateUICountryName(countryInfo.name);
            }
        }
    }

    /**
     * Requests the flag for the current country and shows its name, looking the name up by code
     * when countryInfo has none.
     */
    private void updateNumberIconByCountryCode() {
        String countryISO = (null != countryInfo) ? countryInfo.id : null;
        PhoneUtil.getFlagByCountryCode(countryISO, flagCallback);
        String countryName = (null != countryInfo) ? countryInfo.name : null;
        if (TextUtils.isEmpty(countryName)) {
            updateCountryNameByCode(countryISO);
        } else {
            updateUICountryName(countryName);
        }
    }

    /**
     * Entry point for Save. With no contact loaded yet, a fresh one is built (carrying
     * editContactId when known) if the credentials hold a valid token and the screen is in create
     * mode or has an id; then the form is validated and sent. Without a contact only an error
     * toast is shown.
     */
    private void updateOrCreateContact() {
        if (contactItem == null && (mode == DisplayMode.CREATE || editContactId != -1) && credentials != null && credentials.isValidToken()) {
            contactItem = new TMContact(credentials.generateClientByData());
            if (editContactId != -1) {
                contactItem.setId(editContactId);
            }
        }
        if (contactItem != null) {
            if (setDataFromViews()) {
                sendSaveContactRequest();
            }
        } else {
            App.showToast(R.string.default_server_error_message);
        }
    }

    /**
     * Enables Save exactly when the typed number validates; the null check covers calls that
     * arrive before initViews has assigned the rows.
     */
    private void updateSaveButton() {
        if ((listsSection != null) && (phoneNumberSection != null)) {
            boolean isSaveActivated = null != getPhoneNumber(
                    PhoneUtil.getCorrectPhoneNumber(phoneNumberSection.getTrimmedInputText(), false), false);
            paintSaveButtonByState(isSaveActivated);
        }
    }

    private void updateTitle() {
        if (null != getSupportActionBar()) {
            switch (mode) {
                case CREATE:
                    getSupportActionBar().setTitle(R.string.create_contact);
                    break;
                case EDIT:
                    getSupportActionBar().setTitle(R.string.edit_contact);
                    break;
            }
        }
    }

    private void updateUICountryName(String countryName) {
        phoneNumberCountrySection.setInputText(countryName);
    }

    private void updateUIFlag(String countryCode) {
        PhoneUtil.getFlagByCountryCode(countryCode, flagCallback);
    }

    /**
     * Snapshot of one row's field id and text used by compareCustomFields; the private constructor
     * limits creation to code inside this class.
     */
    public static class CustomField {
        public Integer id;
        public String value;

        private CustomField() {
        }
    }
}
