/*
 * Shows one contact, chosen by the record id passed as "id_key", and lets the user favorite,
 * re-list, block, delete or change the avatar of that contact. On creation it first fills the
 * views from local database cursors (contact row, custom fields, notes and list ids), then asks
 * the server for the same contact through ContactApi.getContact; serverCallback replaces
 * contactItem with the result, writes it to the database and redraws. Each user action starts an
 * API call whose callback updates contactItem, the local database and the other screens through
 * local broadcasts, often chaining into further calls. The shared state is contactItem,
 * editRecordId, contactUserId, the cached same-user flag and the loading flags, which stop a new
 * server load from starting while one is running. Two broadcast receivers reload the contact, or
 * close the screen, when other parts of the app change or delete it or change permissions.
 */
package obbefen.com.textmagicmessenger.activities;

import com.squareup.picasso.Target;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactNote;
import com.obbefen.sdk.resource.instance.TMCountry;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDetailsActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.notes.NotesActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.Storage;
import obbefen.com.textmagicmessenger.common.comparators.TMCustomFieldComparator;
import obbefen.com.textmagicmessenger.common.controllers.OpenChatLaunchManager;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.CustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.JoinedListContactTableHelper;
import obbefen.com.textmagicmessenger.db.helper.NotesHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.NoteApi;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.BlueDetailArrowView;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;
import obbefen.com.textmagicmessenger.views.IconDetailItemView;

public class ContactDetailsActivity extends BaseDetailsActivity {
    /**
     * Request code for the list-management screen; onActivityResult only acts on results carrying
     * this code.
     */
    public static final int UPDATE_LISTS_REQUEST_CODE = 101;
    /**
     * Id of the user who owns the contact, or -1 while unknown. It is set from the "user_id"
     * column or from the server contact's TMUser. isSameUsers returns false while it is -1, and
     * saveContactBehavior re-runs compareUsers first in that case.
     */
    private int contactUserId = -1;
    private RestClient restClient;
    private LinearLayout contactItemsContainer;
    private TextView textViewHeaderTitle, descriptionTextView, sharedContactTextView;
    private FavoriteCircleImageView profileIcon;
    /**
     * Stays null when the intent has no "id_key"; onCreate finishes on null or -1, so later code
     * unboxes it assuming a real id.
     */
    private Integer editRecordId;
    private SwitchCompat switchView;
    private BlueDetailArrowView notesSection, listsSection;
    private IconDetailItemView sendSection, blockSection;
    /**
     * isUseRefreshCallback picks the callback in createOrUpdateContact: true after list edits
     * (updateWithRefreshCallback), false for favorite toggles (updateCallback).
     * isSameUserLikeInContact caches the last compareUsers result.
     */
    private boolean isUseRefreshCallback, isSameUserLikeInContact;
    /**
     * isDataLoading is set in serverCallback.onStarted and cleared on error or success;
     * loadContactData and the notes refresh do nothing while it is true. onResume reloads only
     * when isNeedUpdate is true and no load is running.
     */
    private volatile boolean isNeedUpdate, isDataLoading;
    private TMContact contactItem;
    private TMChat contactChat;
    private View favoriteSection, sharingSection;
    private OpenChatLaunchManager chatLaunchManager;
    /**
     * The number of rows in the notes cursor becomes the notes count shown; a null cursor shows 0
     * notes. The cursor is closed after counting.
     */
    private DbCallback<Cursor> notesDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            if (cursor != null) {
                updateNotesSection(cursor.getCount());
                DataBaseHelper.closeCursor(cursor);
            } else {
                updateNotesSection(0);
            }
        }
    };
    /**
     * Reads only the first row of the contact cursor, by column name, and treats an integer 1 in
     * "blocked" and "favorite" as true. It draws the header, copies the values into contactItem,
     * then records the owner id and re-evaluates the sharing views.
     */
    private DbCallback<Cursor> contactCursorCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            if (!isFinishing()) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String firstName = cursor.getString(cursor.getColumnIndex("first_name"));
                        String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
                        String phone = cursor.getString(cursor.getColumnIndex("phone"));
                        String avatarLink = cursor.getString(cursor.getColumnIndex("image"));
                        String email = cursor.getString(cursor.getColumnIndex("email"));
                        String companyName = cursor.getString(cursor.getColumnIndex("companyName"));
                        boolean isBlocked = cursor.getInt(cursor.getColumnIndex("blocked")) == 1;
                        boolean isFavorite = cursor.getInt(cursor.getColumnIndex("favorite")) == 1;
                        String countryName = cursor.getString(cursor.getColumnIndex("country_name"));
                        String countryId = cursor.getString(cursor.getColumnIndex("country_id"));

                        setBaseContactData(firstName, lastName, avatarLink, phone, countryName, isBlocked, isFavorite);

                        contactItem.setFirstName(firstName);
                        contactItem.setLastName(lastName);
                        contactItem.setFavorited(isFavorite);
                        contactItem.setBlocked(isBlocked);
                        contactItem.setPhone(phone);
                        // The id comes from editRecordId rather than from the cursor, so
                        // contactItem keeps the id the screen was opened with.
                        contactItem.setId(editRecordId);
                        contactItem.setEmail(email);
                        contactItem.setCompanyName(companyName);

                        // The country is rebuilt as a new TMCountry holding only the id and name
                        // read from the row.
                        TMCountry tmCountry = new TMCountry(restClient);
                        tmCountry.setCountryId(countryId);
                        tmCountry.setCountryName(countryName);
                        contactItem.setCountry(tmCountry);

                        contactUserId = cursor.getInt(cursor.getColumnIndex("user_id"));
                        compareUsers(checkShareCallbackForViews);
                    }
                }
            }
            // Sits outside the isFinishing check, so the cursor is handed to closeCursor even when
            // the activity is closing.
            DataBaseHelper.closeCursor(cursor);
        }
    };

    /**
     * Rebuilds the info rows from the custom-fields cursor. removeAllViews comes first so repeated
     * loads don't stack duplicate rows. Email, company and country rows are re-added before the
     * custom fields, and a field is shown only when both its name and value are non-empty.
     */
    private DbCallback<Cursor> customsDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            contactItemsContainer.removeAllViews();
            setContactCommunicationData();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        addCommunicationView(name, value);
                    }
                } while (cursor.moveToNext());
            }
            DataBaseHelper.closeCursor(cursor);
        }
    };

    /**
     * Reacts to permission-change broadcasts: if the CONTACTS rule is no longer allowed it shows a
     * toast and goes to the main page. An invalid session sends the user to login instead.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ContactDetailsActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ContactDetailsActivity.this);
            }
        }
    };
    /**
     * Dispatches the local broadcasts registered in onCreate. An intent with no action is treated
     * as "contacts_cleared", which reloads the contact from the server.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                action = "contacts_cleared";
            }
            switch (action) {
                // Skipped while a server load runs, because that load fetches notes again through
                // loadAdditionData.
                case "r_notes_db":
                    if (!isDataLoading) {
                        loadNotesFromDb();
                    }
                    break;
                case "c_changed":
                case "c_deleted":
                    // Acts only when the broadcast concerns this contact. With an id array, the
                    // array must contain editRecordId; for example, [5, 9] with editRecordId 9
                    // passes. Without an array, the single sender record id must equal
                    // editRecordId.
                    Integer[] allIds = Broadcaster.getIntentRecordsIds(intent);
                    if (allIds != null) {
                        boolean isChangedOrDeletedContact = false;
                        for (Integer id : allIds) {
                            if (id.intValue() == editRecordId.intValue()) {
                                isChangedOrDeletedContact = true;
                                break;
                            }
                        }
                        if (!isChangedOrDeletedContact)
                            break;
                    } else if (Integer.valueOf(Broadcaster.getSenderRecordId(intent)).intValue() != editRecordId.intValue()) {
                        break;
                    }
                    processBroadcastByFilter(action);
                    break;
                case "contacts_cleared":
                    loadContactData();
                    break;
                case "net_restored":
                case "retry_load":
                    // When croppedImage reports an image that has upload data but is not yet
                    // loaded, it is asked to handle the change itself, and the return skips the
                    // contact reload.
                    if (!croppedImage.isImageLoaded() && croppedImage.isHasDataForUpload()) {
                        croppedImage.notifyImageResourceChanged();
                        return;
                    }
                    loadContactData();
                    break;
            }
        }
    };
    /**
     * Receives the result of ContactApi.getContact started by loadContactData.
     */
    private TypicalServerCallback<TMContact> serverCallback = new TypicalServerCallback<TMContact>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            // Marks a load in progress so further loadContactData calls and notes refreshes are
            // ignored until onError or onSuccess clears it.
            isDataLoading = true;
            showProgressDialogWithDelay();
        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            if (!isFinishing()) {
                isDataLoading = false;
                isNeedUpdate = false;
                hideProgressDialog();
                if (!TextUtils.isEmpty(error)) {
                    // An error containing the not-exists prefix means the contact is gone on the
                    // server: the local row is deleted, "l_contacts" is broadcast and the screen
                    // finishes. Other non-empty errors show the default dialog and return, so the
                    // screen stays open. An empty error shows a toast and finishes.
                    if (error.contains(CachedValues.getNotExistsPrefixError())) {
                        ContactHelper.deleteContact(editRecordId, null);
                        Broadcaster.sendLocalBroadCast("l_contacts");
                    } else {
                        AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
                        return;
                    }
                } else {
                    App.showServerErrorToast();
                }
                finish();
            }
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMContact result) {
            if (!isFinishing()) {
                isDataLoading = false;
                isNeedUpdate = false;
                // contactItem is replaced even by a null result; in that case nothing is saved and
                // setContactDataToViews leaves the views as they were.
                contactItem = result;
                if (contactItem != null) {
                    // clearServicesListsFromContact runs on the contact before it and its
                    // connected data are written to the database.
                    InstancesManager.clearServicesListsFromContact(contactItem);
                    ContactHelper.createOrUpdateContactWithConnectedData(contactItem, null);
                }
                // A blocked contact closes the details screen rather than being shown.
                if (contactItem != null && contactItem.getBlocked()) {
                    hideProgressDialog();
                    finish();
                } else {
                    setContactDataToViews();
                    hideProgressDialog();
                }
            }
        }
    };
    private View.OnClickListener clickListenerFavorite = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is removed until updateCallback puts it back, so repeated taps can't
            // send overlapping saves.
            favoriteSection.setOnClickListener(null);
            // Only the model is flipped here; the switch keeps the saved state until a successful
            // save redraws it. updateCallback.onError relies on this to revert.
            contactItem.setFavorited(!switchView.isChecked());
            isUseRefreshCallback = false;
            saveContactBehavior();
            showProgressDialogWithMediumDelay();
        }
    };
    /**
     * Handles the result of deleting the contact. A not-exists error is treated like success,
     * since the contact is gone either way.
     */
    private TypicalServerCallback<Boolean> deleteCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            hideProgressDialog();
            if (TextUtils.isEmpty(error)) {
                App.showErrorToast();
            } else if (error.contains(CachedValues.getNotExistsPrefixError())) {
                notifyAndExit();
            } else {
                AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
            }

        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            hideProgressDialog();
            notifyAndExit();
        }
    };
    private View.OnClickListener clickListenerDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deletion is sent only after the user confirms the dialog, and only when a contact
            // model exists.
            Dialogs.showDeleteContactDialog(ContactDetailsActivity.this, 1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (contactItem != null) {
                        ContactApi.deleteContact(getParentId(), getBundleId(), contactItem, restClient, deleteCallback);
                    }
                }
            });
        }
    };
    /**
     * Receives the server's notes for this contact, started from loadAdditionData.
     */
    private TypicalServerCallback<List<TMContactNote>> notesServerCallback = new TypicalServerCallback<List<TMContactNote>>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask task, List<TMContactNote> result) {
            // Replaces the locally stored notes for this contact with the server list. The count
            // is updated only for a non-null result.
            NotesHelper.resetNotes(editRecordId, result, null);
            if (result != null)
                updateNotesSection(result.size());
        }
    };
    /**
     * Picasso target for the avatar. It is kept in a field because Picasso holds targets only
     * weakly. A null bitmap or a failed load falls back to initials or the generic icon through
     * drawIcon; a failure also clears croppedImage's data.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
            if (bitmap != null)
                profileIcon.drawImage(bitmap);
            else if (contactItem != null) {
                drawIcon();
            }
        }

        @Override
        public void onBitmapFailed(final Drawable errorDrawable) {
            if (contactItem != null) {
                croppedImage.clearAllImageData();
                drawIcon();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };
    /**
     * Ignores its argument and reads isSameUserLikeInContact, which compareUsers sets just before
     * calling it, so both carry the same value.
     */
    private ResultCallback<Boolean> checkShareCallbackForViews = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean isSameUsers) {
            updateViewsByShareState(isSameUserLikeInContact);
        }
    };
    private View.OnClickListener listsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (contactItem != null) {
                Intent intent = new Intent(ContactDetailsActivity.this, ManageContactListsActivity.class);
                intent.putExtra("mode_k", 1);
                intent.putExtra("id_key", contactItem.getId());
                // The current list ids go to the list screen in a serializable wrapper; the edited
                // ids come back in onActivityResult under the same key.
                intent.putExtra("wrapper_key", new ListResponseWrapper(contactItem.getListsIds()));
                startActivityForResult(intent, UPDATE_LISTS_REQUEST_CODE);
            }
        }
    };
    private View.OnClickListener notesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (contactItem != null) {
                Integer id = contactItem.getId();
                if (id != null) {
                    Intent intent = new Intent(ContactDetailsActivity.this, NotesActivity.class);
                    intent.putExtra("id_key", id);
                    startActivity(intent);
                }
            }
        }
    };
    private View.OnClickListener sendMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Chat opening needs a positive contact id. chatLaunchManager exists only after
            // setContactDataToViews has run after a server load, so until then a tap does nothing.
            if (contactItem != null && contactItem.getId() > 0) {
                if (chatLaunchManager != null)
                    chatLaunchManager.openOrCreateChat();
            } else {
                App.showErrorToast();
            }
        }
    };
    private View.OnClickListener blockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (contactItem != null) {
                // Blocking is optimistic: after confirmation, the model flag and the section title
                // flip before the server answers, and updateBlockStateCallback.onError flips them
                // back. The phone is sent after nullToEmpty and clearNumber.
                Dialogs.showBlockableDialog(contactItem.getBlocked(), 1, ContactDetailsActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String phone = AppUtil.clearNumber(AppUtil.nullToEmpty(contactItem.getPhone()));
                        if (contactItem.getBlocked()) {
                            contactItem.setBlocked(false);
                            ContactApi.unBlockContact(getParentId(), getBundleId(), phone, restClient, updateBlockStateCallback);
                        } else {
                            contactItem.setBlocked(true);
                            ContactApi.blockContact(getParentId(), getBundleId(), phone, restClient, updateBlockStateCallback);
                        }
                        updateBlockState(contactItem.getBlocked());
                    }
                });
            }
        }
    };
    /**
     * First step of the block chain. On success it looks up the chat for the same cleaned phone so
     * the chat's state can follow the contact's.
     */
    private TypicalServerCallback<Boolean> updateBlockStateCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            hideProgressDialog();
            if (contactItem != null) {
                contactItem.setBlocked(!contactItem.getBlocked());
                updateBlockState(contactItem.getBlocked());
            }
            AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            String phone = AppUtil.clearNumber(AppUtil.nullToEmpty(contactItem.getPhone()));
            ChatApi.getChatByPhone(getParentId(), getBundleId(), phone, restClient, updateChatStateCallback);
        }
    };
    /**
     * Saves the contact to the database and shows a blocked or unblocked toast. If a chat was
     * found and the contact is now blocked, it closes that chat on the server and returns, leaving
     * the rest to updateChatCallback. Otherwise it hides the progress and closes the screen.
     */
    private TypicalServerCallback<TMChat> updateChatStateCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMChat result) {
            if (isAliveActivity()) {
                if (contactItem != null) {
                    ContactHelper.createOrUpdateContactWithConnectedData(contactItem, dbCallbackUpdateContact);
                    App.showToast(contactItem.getBlocked() ? R.string.contact_blocked_notification : R.string.contact_unblocked_notification);
                }
                if (result != null) {
                    contactChat = result;
                    if (contactItem != null && contactItem.getBlocked()) {
                        ChatApi.closeChat(getParentId(), getBundleId(), contactChat.getId(), restClient, updateChatCallback);
                        return;
                    }
                }
                hideProgressDialog();
                closePageWithUpdatedBlockState();
            }
        }
    };
    /**
     * Runs after the contact is written to the database; success tells other screens that this
     * contact changed, failure shows the default error dialog.
     */
    private DbCallback<Boolean> dbCallbackUpdateContact = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean isSuccess) {
            if (isSuccess)
                sendRefreshContactBroadcast();
            else
                Dialogs.showDefaultErrorDialog(ContactDetailsActivity.this, null);
        }
    };
    /**
     * After the server accepts the chat update, it sets the local chat's status from the contact's
     * blocked flag (a blocked contact's chat becomes Closed with 0 unread) and writes it to the
     * database.
     */
    private TypicalServerCallback<Boolean> updateChatCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (isAliveActivity()) {
                hideProgressDialog();
                if (contactItem.getBlocked()) {
                    contactChat.setStatus(TMChat.STATUS.Closed);
                    contactChat.setUnread(0);
                } else
                    contactChat.setStatus(TMChat.STATUS.Active);
                ChatsDbHelper.updateChats(new ArrayList<>(Collections.singletonList(contactChat)), dbCallbackUpdateChats);
            }
        }
    };
    /**
     * Whatever the database result, the unread total is recounted and the screen closes with the
     * block-state broadcasts.
     */
    private DbCallback<Boolean> dbCallbackUpdateChats = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean isSuccess) {
            if (isSuccess)
                Broadcaster.sendLocalBroadCast("ch_changed");
            else
                Dialogs.showDefaultErrorDialog(ContactDetailsActivity.this, null);
            App.triggerUpdateUnreadTotalCount();
            closePageWithUpdatedBlockState();
        }
    };
    /**
     * Result of a favorite save started from clickListenerFavorite.
     */
    private TypicalServerCallback<Boolean> updateCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            favoriteSection.setOnClickListener(null);
            showProgressDialogWithDelay();
        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            if (!isFinishing()) {
                hideProgressDialog();
                // The switch was not toggled by the click, so it still shows the saved state.
                if (contactItem != null) {
                    // Restores the model's favorite flag from the switch, undoing the flip made in
                    // the click listener.
                    contactItem.setFavorited(switchView.isChecked());
                }
                favoriteSection.setOnClickListener(clickListenerFavorite);
                AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
            }
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            // Only when the socket manager reports no connection does this callback write the
            // contact to the database and broadcast the change itself.
            if (!SocketManager.getSocketManager().isConnected()) {
                ContactHelper.updateContact(contactItem);
                sendRefreshContactBroadcast();
            }
            if (!isFinishing()) {
                hideProgressDialog();
                favoriteSection.setOnClickListener(clickListenerFavorite);
                // Redraws from contactItem, which also sets the switch and star to the new
                // favorite state.
                setContactDataToViews();
            }
        }
    };
    /**
     * Result of a save after the list edit in onActivityResult. On success it re-enables
     * favoriting, and when the socket is not connected it broadcasts the change and reloads the
     * contact from the server.
     */
    private TypicalServerCallback<Boolean> updateWithRefreshCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            favoriteSection.setOnClickListener(null);
            showProgressDialogWithDelay();
        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            if (!isFinishing()) {
                hideProgressDialog();
                favoriteSection.setOnClickListener(clickListenerFavorite);
                AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
            }
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            favoriteSection.setOnClickListener(clickListenerFavorite);
            if (!SocketManager.getSocketManager().isConnected()) {
                sendRefreshContactBroadcast();
                loadContactData();
            }
        }
    };
    /**
     * Result of an avatar upload or deletion. Only a true result marks croppedImage as loaded;
     * false and errors reset it. When the socket is not connected, it reloads and broadcasts the
     * contact itself.
     */
    private TypicalServerCallback<Boolean> avatarCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onError(AbstractBgTask task, String error, int status_code) {
            hideProgressDialog();
            croppedImage.applyImageReset();
            AppUtil.defaultDialogBehaviorOnServerError(error, status_code, ContactDetailsActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            hideProgressDialog();
            if (result != null && result) {
                if (!SocketManager.getSocketManager().isConnected()) {
                    loadContactData();
                    sendRefreshContactBroadcast();
                }
                croppedImage.applyImageLoaded();
            } else {
                croppedImage.applyImageReset();
                App.showErrorToast();
            }
        }
    };

    /**
     * Does nothing for a null or -1 id, so callers need no check of their own.
     */
    public static void launchContactDetailsPage(Context context, Integer id) {
        if (id != null && id != -1) {
            Intent intent = new Intent(context, ContactDetailsActivity.class);
            intent.putExtra("id_key", id);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: restClient must exist before contactItem, which is built with it, and
        // initViews must run before the database loads because their callbacks write to the views.
        // Local data is shown first, then refreshed by loadContactData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_details);
        Intent intent = getIntent();
        if (intent.hasExtra("id_key"))
            editRecordId = intent.getIntExtra("id_key", -1);
        if (editRecordId != null && editRecordId != -1) {
            try {
                restClient = SessionModule.getSession().getCredentials().generateClientByData();
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(this);
                return;
            }
            contactItem = new TMContact(restClient);
            contactItem.setId(editRecordId);
            initViews();
            loadContactDataFromDB();
            loadListIdsFromDb();
            loadContactData();

            // Receivers are registered after the first loads start; their matching unregistration
            // is in onDestroy.
            Broadcaster.registerReceiver(receiver, new String[]{"c_changed", "c_deleted", "r_notes_db", "contacts_cleared", "net_restored", "retry_load"});
            Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());


            Analytics.trackScreen(this, Analytics.Screen.Contact_details);
        } else {
            finish();
            App.showServerErrorToast();
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks are detached from ApiManager and the callback fields are nulled, so pending
        // tasks can't call back into this destroyed activity. The two cancelApiTask calls stop the
        // tasks registered under these codes for this parent and bundle.
        ApiManager.detachApiCallbacks(new Object[]{updateWithRefreshCallback, avatarCallback, updateCallback, updateChatCallback, updateBlockStateCallback, notesServerCallback});
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(receiver);
        restClient = null;
        imageTarget = null;
        avatarCallback = null;
        updateBlockStateCallback = null;
        updateChatStateCallback = null;
        updateWithRefreshCallback = null;
        serverCallback = null;
        updateCallback = null;
        notesServerCallback = null;
        deleteCallback = null;
        if (chatLaunchManager != null)
            chatLaunchManager.destroy();
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1009);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1100);
        super.onDestroy();
    }

    @Override
    public int getParentId() {
        // The instance hash code, together with getBundleId, keys this screen's API tasks for
        // detaching and cancelling.
        return hashCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return only if a refresh was requested and no load is already running.
        if (isNeedUpdate && !isDataLoading)
            loadContactData();
    }

    /**
     * Draws the header from plain values, used by both the database and server paths. The
     * background color comes from the phone number. Avatar loading goes through Picasso into
     * imageTarget. The block and send listeners are attached here, so those sections react only
     * once contact data has been drawn.
     */
    private void setBaseContactData(String firstName, String lastName, String avatarLink, String phone, String country, boolean isBlocked, boolean isFavorite) {
        profileIcon.setBgColor(ColorUtility.getColorByPhoneNumber(phone));
        String fullName = AppUtil.getFullName(firstName, lastName);
        profileIcon.setTextSizeInPx(getResources().getDimension(R.dimen.header_section_icon_initials_text_size));
        // When isContainsOnlyNumbersAndEqual holds for the full name and the phone, the generic
        // icon is drawn, the phone becomes the title and the country becomes the description.
        // Otherwise initials are drawn, the full name is the title and the phone is the
        // description.
        boolean isPhoneAsName = AppUtil.isContainsOnlyNumbersAndEqual(fullName, phone);
        if (isPhoneAsName) {
            profileIcon.drawImage(R.drawable.index_contact_ic);
        } else {
            profileIcon.drawInitials(AppUtil.getNameInitials(fullName));
        }
        // Compose full uri if it's needed and load image
        String fullAvatarUrl = !TextUtils.isEmpty(avatarLink)
                ? InstanceResource.getFullAvatarLink(avatarLink) : null;
        // An empty avatar link clears croppedImage's data, so an image from an earlier load is not
        // kept.
        if (!TextUtils.isEmpty(fullAvatarUrl)) {
            croppedImage.setUri(Uri.parse(fullAvatarUrl));
            RequestCreator imageRequest = Picasso.with(this)
                    .load(fullAvatarUrl);
            imageRequest.noFade();
            imageRequest.into(imageTarget);
        } else {
            croppedImage.clearAllImageData();
        }
        textViewHeaderTitle.setText(isPhoneAsName ? phone : fullName);
        AppUtil.showToastForLongTextView(textViewHeaderTitle, false);
        // With no phone the description line is hidden entirely, whichever text it would have
        // shown.
        if (TextUtils.isEmpty(phone)) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(isPhoneAsName ? country : phone);
        }
        switchView.setChecked(isFavorite);
        updateFavoriteIcon(isFavorite);
        blockSection.setOnClickListener(blockListener);
        updateBlockState(isBlocked);
        sendSection.setOnClickListener(sendMessageClickListener);
    }

    /**
     * Adds the email and company rows only when non-empty. The country row is added whenever a
     * country object exists, even if its name is empty.
     */
    private void setContactCommunicationData() {
        String email = contactItem.getEmail();
        if (!TextUtils.isEmpty(email))
            createInfoView(getString(R.string.email), email);
        String company = contactItem.getCompanyName();
        if (!TextUtils.isEmpty(company))
            createInfoView(getString(R.string.company), company);
        TMCountry country = contactItem.getCountry();
        if (country != null)
            createInfoView(getString(R.string.country), country.getCountryName());
    }

    private void addCommunicationView(String title, String description) {
        CustomFieldView customFieldView = createInfoView(title, description);
        customFieldView.updateForContactDetailsActivity();
    }

    /**
     * Builds TMList objects that carry only ids, enough for the save request made after list
     * editing.
     */
    private void setListsToContact(List<Integer> listsIds) {
        ArrayList<TMList> lists = new ArrayList<>();
        for (int i = 0; i < listsIds.size(); i++) {
            TMList TMList = new TMList(restClient);
            TMList.setId(listsIds.get(i));
            lists.add(TMList);
        }
        contactItem.setLists(lists);
    }

    private void updateBlockState(boolean isBlocked) {
        blockSection.setTitleText(isBlocked ? R.string.unblock_contact : R.string.block_contact);
    }

    private void updateFavoriteIcon(boolean isFavorite) {
        if (isFavorite) {
            profileIcon.showStar();
        } else {
            profileIcon.hideStar();
        }
    }

    private void updateListSection(int count) {
        // Pluralizes by count: 1 gives "1 list", 0 or 2 give "0 lists" or "2 lists". The click
        // listener is attached only once a count has been shown.
        listsSection.setRightText(count == 1 ? (count + " list") : (count + " lists"));
        listsSection.setOnClickListener(listsClickListener);
    }

    private void updateNotesSection(int notesCount) {
        // Same pluralization as the lists section; the notes screen opens only after a count has
        // been shown.
        notesSection.setRightText(notesCount == 1 ? (notesCount + " note") : (notesCount + " notes"));
        this.notesSection.setOnClickListener(notesClickListener);
    }

    private void initViews() {
        // Views are looked up from the window decor view. The delete section stays local because
        // it only needs a label, color and listener.
        View windowDecorView = getWindow().getDecorView();
        contactItemsContainer = windowDecorView.findViewById(R.id.contactItemsContainer);
        sendSection = windowDecorView.findViewById(R.id.sendSection);
        listsSection = windowDecorView.findViewById(R.id.listsSection);
        notesSection = windowDecorView.findViewById(R.id.notesSection);
        textViewHeaderTitle = windowDecorView.findViewById(R.id.textViewHeaderTitle);
        descriptionTextView = windowDecorView.findViewById(R.id.descriptionTextView);
        favoriteSection = windowDecorView.findViewById(R.id.favoriteSection);
        favoriteSection.setOnClickListener(clickListenerFavorite);
        blockSection = windowDecorView.findViewById(R.id.blockSection);
        IconDetailItemView deleteSection = windowDecorView.findViewById(R.id.deleteSection);
        profileIcon = windowDecorView.findViewById(R.id.profileIcon);
        profileIcon.setOnClickListener(choosePictureDialogClickListener);
        switchView = windowDecorView.findViewById(R.id.switchView);
        sharedContactTextView = windowDecorView.findViewById(R.id.sharedContactTextView);
        sharingSection = windowDecorView.findViewById(R.id.sharingSection);

        // The generic icon is a placeholder until database or server data arrives.
        profileIcon.drawImage(R.drawable.index_contact_ic);
        profileIcon.changeStarToLargeStyle();

        sendSection.setTitleText(R.string.send_message);
        sendSection.setIconRes(R.drawable.send_message_icon);

        listsSection.setTitleText(R.string.lists);
        listsSection.setIconRes(R.drawable.contact_group_icon);

        notesSection.setTitleText(R.string.notes);
        notesSection.setIconRes(R.drawable.notes_contact_icon);

        blockSection.setTitleText(R.string.block_contact);
        blockSection.setIconRes(R.drawable.block_contact_icon);

        deleteSection.setTitleText(R.string.delete_contact);
        deleteSection.changeTextViewColor(ContextCompat.getColor(this, R.color.red_color));
        deleteSection.setIconRes(R.drawable.delete_item_icon);
        deleteSection.setOnClickListener(clickListenerDelete);
    }

    private boolean isMustShowTopLine() {
        // It is called before the new row is added, so every row except the first gets a top
        // divider line.
        return contactItemsContainer.getChildCount() > 0;
    }

    /**
     * Called only for "c_changed" and "c_deleted" that match this contact: a change reloads from
     * the server, a deletion shows a toast and closes the screen.
     */
    private void processBroadcastByFilter(String action) {
        if (action.equals("c_changed")) {
            loadContactData();
        } else {
            App.showToast(R.string.contact_deleted_notification);
            finish();
        }
    }

    /**
     * Rebuilds the info rows from the server's custom fields. The list is copied before sorting,
     * so the contact's own list order is not changed. Unlike the database path, only the value is
     * checked for emptiness, not the name.
     */
    private void processCustomFields(List<TMCustomField> customFields) {
        contactItemsContainer.removeAllViews();
        setContactCommunicationData();
        if (customFields != null) {
            ArrayList<TMCustomField> tmCustomFields = new ArrayList<>(customFields);
            Collections.sort(tmCustomFields, new TMCustomFieldComparator(false));
            int size = tmCustomFields.size();
            if (size > 0) {
                for (int index = 0; index < size; index++) {
                    TMCustomField customField = tmCustomFields.get(index);
                    if (!TextUtils.isEmpty(customField.getValue()))
                        addCommunicationView(customField.getName(), customField.getValue());
                }
            }
        }
    }

    private void drawIcon() {
        // Same icon rule as setBaseContactData, but it reads names and phone from contactItem.
        if (AppUtil.isContainsOnlyNumbersAndEqual(contactItem.getFullName(), contactItem.getPhone())) {
            profileIcon.drawImage(R.drawable.index_contact_ic);
        } else {
            profileIcon.drawInitials(AppUtil.getNameInitials(contactItem.getFullName()));
        }
    }

    private CustomFieldView createInfoView(String title, String description) {
        CustomFieldView customFieldView = new CustomFieldView(this);
        customFieldView.setHeaderText(title);
        customFieldView.setDescriptionText(description);
        // Must run before addView so the child count reflects only the earlier rows.
        customFieldView.showLine(isMustShowTopLine());
        contactItemsContainer.addView(customFieldView);
        return customFieldView;
    }

    private void notifyAndExit() {
        // With a live socket it just closes. Otherwise it deletes the local row first and, once
        // the database answers, broadcasts "c_deleted" with this id before closing.
        if (SocketManager.getSocketManager().isConnected()) {
            App.showToast(R.string.contact_deleted_notification);
            finish();
        } else
            ContactHelper.deleteContact(editRecordId, new DbCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    Broadcaster.sendLocalBroadCast("c_deleted", editRecordId);
                    App.showToast(R.string.contact_deleted_notification);
                    finish();
                }
            });
    }

    /**
     * Draws everything that needs the server contact. Notes are fetched only for unblocked
     * contacts; then the list count and custom fields are drawn.
     */
    private void loadAdditionData() {
        if (!isFinishing() && contactItem != null) {
            setBaseContactData(contactItem.getFirstName(), contactItem.getLastName(), contactItem.getAvatarLink(), contactItem.getPhone(), contactItem.getCountry() != null ? contactItem.getCountry().getCountryName() : null, contactItem.getBlocked(), contactItem.isFavorite());
            if (!contactItem.getBlocked())
                NoteApi.getContactNotes(getParentId(), getBundleId(), contactItem.getId(), restClient, notesServerCallback);
            updateListSection(contactItem.getLists().size());
            processCustomFields(contactItem.getCustomFields());
        }
    }

    private void setContactDataToViews() {
        if (contactItem != null) {
            // A new chat launcher is made on every redraw, bound to the current id and phone.
            chatLaunchManager = new OpenChatLaunchManager(this, contactItem.getId(), contactItem.getPhone());

            TMUser contactItemUser = contactItem.getUser();
            // The owner id is updated only when the server contact carries a user, so the value
            // from the database cursor survives otherwise.
            if (contactItemUser != null)
                contactUserId = contactItemUser.getId();
            compareUsers(checkShareCallbackForViews);
            loadAdditionData();
        }
    }

    private void closePageWithUpdatedBlockState() {
        Broadcaster.sendLocalBroadCast("l_contacts");
        Broadcaster.sendCloseChatBroadcastMessage();
        finish();
    }

    private void sendRefreshContactBroadcast() {
        // Prefers the model's id and falls back to editRecordId; a non-positive id is sent as -1.
        // For example, a null model id with editRecordId 42 sends 42, and a model id of 0 sends
        // -1.
        int contactId = editRecordId;
        if (contactItem != null) {
            Integer tempId = contactItem.getId();
            contactId = tempId != null ? tempId : contactId;
        }
        Broadcaster.sendLocalBroadCast("c_changed", contactId > 0 ? contactId : -1);
    }

    private void loadContactData() {
        // Guarded so a running load or a closing screen never starts a second request;
        // serverCallback clears isDataLoading when the load ends.
        if (!isDataLoading && !isFinishing()) {
            ContactApi.getContact(getParentId(), getBundleId(), editRecordId, restClient, serverCallback);

        }
    }

    private void loadNotesFromDb() {
        // Reads this contact's notes from the database; notesDbCallback turns the row count into
        // the notes label.
        NotesHelper.get(editRecordId, notesDbCallback);
    }

    private void loadListIdsFromDb() {
        if (editRecordId != -1) {
            // Collects every "list_id" row for this contact into contactItem, then shows the count
            // read back through getLists(). An empty or null cursor gives an empty id list.
            JoinedListContactTableHelper.getByContactId(editRecordId, new DbCallback<Cursor>() {
                @Override
                public void onResult(Cursor cursor) {
                    ArrayList<Integer> listIds = new ArrayList<>();
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            listIds.add(cursor.getInt(cursor.getColumnIndex("list_id")));
                        } while (cursor.moveToNext());
                    }
                    DataBaseHelper.closeCursor(cursor);
                    contactItem.setListsIds(listIds);
                    updateListSection(contactItem.getLists().size());
                }
            });
        }
    }

    /**
     * Starts the database reads for the header and info rows and for the notes count; their
     * callbacks fill the views.
     */
    private void loadContactDataFromDB() {
        if (editRecordId != -1) {
            // Start loading all data from the db
            ContactHelper.get(editRecordId, contactCursorCallback);
            CustomFieldsHelper.get(editRecordId, customsDbCallback);
            loadNotesFromDb();
        }
    }

    private void saveContactBehavior() {
        // With a known owner id it saves at once. Otherwise it runs compareUsers first so
        // isSameUserLikeInContact is current when the save request is built.
        if (contactUserId != -1) {
            createOrUpdateContact();
        } else {
            compareUsers(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isSameUsers) {
                    createOrUpdateContact();
                }
            });
        }
    }

    private void createOrUpdateContact() {
        if (isUseRefreshCallback) {
            // The last argument is the negation of isSameUserLikeInContact, so it is true when the
            // contact belongs to another user.
            ContactApi.createOrUpdateContact(getParentId(), getBundleId(), contactItem, restClient, updateWithRefreshCallback, !isSameUserLikeInContact);
        } else {
            ContactApi.createOrUpdateContact(getParentId(), getBundleId(), contactItem, restClient, updateCallback, !isSameUserLikeInContact);
        }
    }

    /**
     * False for a null user, an unknown owner (-1) or a null user id. The Integer is unboxed
     * against an int, so ids are compared by value; for example, 1000 equals 1000 here even though
     * boxed identity would differ.
     */
    private boolean isSameUsers(TMUser user) {
        boolean isSameUser = false;
        if (user != null && contactUserId != -1) {
            Integer userId = user.getId();
            if (userId != null)
                isSameUser = userId == contactUserId;
        }
        return isSameUser;
    }

    /**
     * Refreshes the same-user flag from the session user before calling back. On an invalid
     * session it goes to login and never calls the callback.
     */
    private void compareUsers(ResultCallback<Boolean> resultCallback) {
        try {
            isSameUserLikeInContact = isSameUsers(SessionModule.getSession().getUser());
            if (resultCallback != null)
                resultCallback.onResult(isSameUserLikeInContact);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Visibility is set only when it differs from the current value.
     */
    private void updateSomeSectionsVisibility(int visibility) {
        if (listsSection.getVisibility() != visibility)
            listsSection.setVisibility(visibility);
        if (favoriteSection.getVisibility() != visibility)
            favoriteSection.setVisibility(visibility);
        if (contactItemsContainer.getVisibility() != visibility)
            contactItemsContainer.setVisibility(visibility);
    }

    /**
     * For the user's own contact the sharing notice is hidden and the lists, favorite and info
     * sections are shown. For a shared contact the notice is built only when it is not yet
     * visible, and those sections are hidden.
     */
    private void updateViewsByShareState(boolean isSameUser) {
        if (isSameUser) {
            if (sharingSection.getVisibility() != View.GONE)
                sharingSection.setVisibility(View.GONE);
            updateSomeSectionsVisibility(View.VISIBLE);
        } else {
            if (sharingSection.getVisibility() != View.VISIBLE) {
                TMUser tmUser = contactItem.getUser();
                if (tmUser != null) {
                    String username = tmUser.getFullName();
                    // If the owner has no full name, the username is used, with null turned into
                    // an empty string.
                    if (TextUtils.isEmpty(username))
                        username = Util.nullToEmpty(tmUser.getUsername());
                    String infoString = String.format(getString(R.string.shared_contact_info_template), username);
                    SpannableString spannableString = new SpannableString(infoString);
                    // Bolds the first occurrence of the owner's name; for example, if the
                    // formatted text were "Shared by Ann", the span would cover indexes 10 to 13.
                    // No span is added if the name is not found.
                    int startUsernameIndex = infoString.indexOf(username);
                    if (startUsernameIndex != -1) {
                        StyleSpan spanBold = new StyleSpan(Typeface.BOLD);
                        spannableString.setSpan(spanBold, startUsernameIndex, startUsernameIndex + username.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    sharedContactTextView.setText(spannableString);
                }
                sharingSection.setVisibility(View.VISIBLE);
            }
            updateSomeSectionsVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == UPDATE_LISTS_REQUEST_CODE) {
                // Only results with RESULT_OK and the lists request code are handled. A null id
                // list is treated as empty.
                ListResponseWrapper wrapper = (ListResponseWrapper) data.getSerializableExtra("wrapper_key");
                if (contactItem != null) {
                    List<Integer> listsIds = wrapper.getList();
                    updateListSection(listsIds == null ? 0 : listsIds.size());
                    setListsToContact(listsIds == null ? new ArrayList<Integer>() : listsIds);
                    // The count and the model's lists are updated at once, then saved with the
                    // refresh callback, which reloads the contact after success.
                    isUseRefreshCallback = true;
                    saveContactBehavior();
                }
            }
        }
    }

    @Override
    public int getBundleId() {
        // Returns -1 when no record id was given.
        return editRecordId != null ? editRecordId : -1;
    }

    @Override
    public void setProfileImagesToDefault() {
        if (contactItem != null) {
            // Resetting the picture deletes the avatar on the server; without a contact model the
            // image is reset and an error toast is shown.
            ContactApi.deleteContactAvatar(getParentId(), getBundleId(), contactItem, restClient, avatarCallback);
        } else {
            croppedImage.applyImageReset();
            App.showErrorToast();
        }
    }

    @Override
    public void setUriToProfileImages(Uri imageUri) {
        // The picked content URI is resolved to a file path; a missing contact, URI or path resets
        // the image and shows an error instead of uploading.
        String realPath = Storage.getPath(this, imageUri);
        if (contactItem != null && imageUri != null && realPath != null) {
            File file = new File(realPath);
            ContactApi.uploadContactAvatar(getParentId(), getBundleId(), contactItem, file, restClient, avatarCallback);
        } else {
            croppedImage.applyImageReset();
            App.showErrorToast();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit:
                if (contactItem != null) {
                    Intent intent = new Intent(this, EditContactActivity.class);
                    // The editor receives the shared flag when the contact belongs to another
                    // user, and receives the list name only when the contact is in exactly one
                    // list.
                    intent.putExtra("mode_key", DisplayMode.EDIT);
                    if (!isSameUserLikeInContact)
                        intent.putExtra("is_shared_list", true);
                    intent.putExtra("id_key", contactItem.getId());
                    List<TMList> lists = contactItem.getLists();
                    if (lists != null && lists.size() == 1)
                        intent.putExtra("list_name_details_key", lists.get(0).getName());
                    startActivity(intent);
                }
                // The edit item is consumed even when there is no contact to edit.
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
