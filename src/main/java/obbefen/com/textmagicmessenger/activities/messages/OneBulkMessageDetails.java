/*
 * Activity screen that shows the details of one message record, chosen by message id and a session
 * id taken from the launching intent. It first checks the local database; if the message is there
 * it loads it from there, otherwise it asks the server whether the message still exists and either
 * fetches it or closes with a toast. Once a message is loaded, buildMainContentView rebuilds the
 * detail rows and starts two server lookups on the receiver number, one for block state and one
 * for a matching contact. The results feed the shared fields isPhoneBlocked and
 * isContactAvailable, which decide the title of the block menu item and whether the add-to-contact
 * item is visible. A broadcast receiver re-runs the load path on change, wipe, clear and network
 * events, and closes the screen when this message is deleted.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMMessage;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.OpenChatLaunchManager;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.MessagesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.CollectionUtil;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.TitleDetailItemWithIconView;

/**
 * Fills in the hooks of BaseMessageDetails for a read-only message: deleting from the database and
 * the delete menu action do nothing, and the delete item is hidden.
 */
public class OneBulkMessageDetails extends BaseMessageDetails {

    /**
     * Intent extra holding the session id; onCreate falls back to -1 when the extra is absent.
     */
    public static final String SESSION_ID_INTENT_KEY = "session_id_key";

    /**
     * Both menu items stay null until onPrepareOptionsMenu captures them, so every update method
     * checks for null first.
     */
    private MenuItem addToContact;
    private MenuItem blockMenuItem;
    /**
     * True when the receiver number belongs to a contact; set from the message's contact id and
     * possibly set again by the server contact search.
     */
    private boolean isContactAvailable;
    private TMMessage message;
    /**
     * Runs deferred reloads queued by change broadcasts; its queue is cleared in onDestroy.
     */
    private ScheduleHandler handler = new ScheduleHandler();
    /**
     * Filters database lookups and is also returned as the bundle id passed to every API call.
     */
    private int sessionId;

    public OneBulkMessageDetails() {
        isContactAvailable = false;
    }

    /**
     * Cleaned receiver number, filled only once from the first loaded message; it stays empty
     * until then, and the block and contact lookups do nothing while it is empty.
     */
    private String phoneNumber;

    /**
     * When true, the next buildMainContentView queries the server for the block state again.
     * Broadcasts and the first load set it, and checkIsPhoneBlocked resets it as the request
     * starts.
     */
    public boolean updateBlockedState = false;

    /**
     * Handles the server existence check. True fetches the full message; false or a 404 is treated
     * as a deletion. Any other error shows the default dialog and closes the screen. Errors are
     * ignored once the activity is finishing.
     */
    public TypicalServerCallback<Boolean> checkMessageServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onSuccess(AbstractBgTask callee, Boolean isExistsOnServer) {
            if (isExistsOnServer) {
                loadMessageFromServer();
            } else {
                notifyExitOnMessageDeleted();
            }
        }

        @Override
        public void onError(AbstractBgTask callee, String errorMessageOrResponseCode, int errorCode) {
            if (!isFinishing()) {
                if (errorCode == 404) {
                    notifyExitOnMessageDeleted();
                } else {
                    AppUtil.defaultDialogBehaviorOnServerError(errorMessageOrResponseCode, errorCode,
                            OneBulkMessageDetails.this);
                    finish();
                }
            }
        }

        @Override
        public void onStarted(AbstractBgTask callee) {

        }
    };

    /**
     * A successful fetch that returns null counts as an invalid message rather than a deletion.
     */
    private TypicalServerCallback<TMMessage> serverMessageCallback = new TypicalServerCallback<TMMessage>() {
        @Override
        public void onSuccess(AbstractBgTask callee, TMMessage dataForResult) {
            if (dataForResult != null) {
                message = dataForResult;
                buildMainContentView();
            } else {
                invalidMessageBehavior();
            }
        }

        @Override
        public void onError(AbstractBgTask callee, String errorMessageOrResponseCode, int errorCode) {
            hideProgress();
            checkError(errorMessageOrResponseCode, errorCode, OneBulkMessageDetails.this);
        }

        @Override
        public void onStarted(AbstractBgTask callee) {

        }
    };

    /**
     * A null result means the record is not in the database, so the server fetch is tried next.
     */
    private DbCallback<TMMessage> dbCallback = new DbCallback<TMMessage>() {
        @Override
        public void onResult(TMMessage result) {
            message = result;
            if (message != null) {
                buildMainContentView();
            } else {
                loadMessageFromServer();
            }
        }
    };

    /**
     * Marks the contact as available only when a returned contact's number matches the receiver
     * after both are normalised with AppUtil.clearNumber. The first match refreshes both menu
     * items and stops the loop. Errors are ignored, so the current flag stays as it is.
     */
    private TypicalServerCallback<List<TMContact>> checkContactCallback = new TypicalServerCallback<List<TMContact>>() {
        @Override
        public void onSuccess(AbstractBgTask callee, List<TMContact> dataForResult) {
            if (dataForResult.size() > 0 && !isFinishing() && !TextUtils.isEmpty(phoneNumber)) {
                String clearNumberCache = AppUtil.clearNumber(phoneNumber);
                for (TMContact contact : dataForResult) {
                    String contactPhone = AppUtil.clearNumber(contact.getPhone());
                    if (contactPhone.equals(clearNumberCache)) {
                        isContactAvailable = true;
                        updateBlockMenuItem();
                        updateAddToContactMenuItem();
                        break;
                    }
                }
            }
        }

        @Override
        public void onError(AbstractBgTask callee, String errorMessageOrResponseCode, int errorCode) {

        }

        @Override
        public void onStarted(AbstractBgTask callee) {

        }
    };

    /**
     * A null result keeps the previous isPhoneBlocked value. The block item is made visible only
     * here, once the state is known. Errors are only logged, with an empty string in place of a
     * null message.
     */
    private TypicalServerCallback<Boolean> phoneBlockedCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onSuccess(AbstractBgTask callee, Boolean dataForResult) {
            if (dataForResult != null) {
                isPhoneBlocked = dataForResult;
            }
            if (blockMenuItem != null) {
                blockMenuItem.setVisible(true);
                updateBlockMenuItem();
            }
            updateAddToContactMenuItem();
        }

        @Override
        public void onError(AbstractBgTask callee, String errorMessageOrResponseCode, int errorCode) {
            Log.e("OneBulkMessageDetails",
                    errorMessageOrResponseCode == null ? "" : errorMessageOrResponseCode);

        }

        @Override
        public void onStarted(AbstractBgTask callee) {

        }
    };

    /**
     * Resetting the flag before the request means later rebuilds skip this query until a broadcast
     * sets the flag again. An invalid session clears the session data and sends the user to login.
     */
    private void checkIsPhoneBlocked() {
        if (TextUtils.isEmpty(phoneNumber)) {
          return;
        }
        try {
            updateBlockedState = false;
            ContactApi.isBlockedPhone(getParentId(), getBundleId(), phoneNumber,
                    SessionModule.getSession().getRestClientByCredentials(),
                    phoneBlockedCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Unlike the block check, an invalid session here is only printed and does not lead to the
     * login screen.
     */
    private void searchContactOnServer() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            try {
                ContactApi.searchContactsByPhone(getParentId(), getBundleId(),
                        phoneNumber, SessionModule
                                .getSession().getRestClientByCredentials(), checkContactCallback);
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The item is visible only when the number is neither blocked nor already a contact.
     */
    private void updateAddToContactMenuItem() {
        if (addToContact != null) {
            addToContact.setVisible(!isPhoneBlocked && !isContactAvailable);
        }
    }

    /**
     * Picks one of four titles. For example, a contact that is blocked gets unblock_contact, and
     * an unknown number that is not blocked gets block_number.
     */
    private void updateBlockMenuItem() {
        if (blockMenuItem == null) {
            return;
        }
        blockMenuItem.setTitle(isContactAvailable
                ? (isPhoneBlocked ? R.string.unblock_contact : R.string.block_contact)
                : (isPhoneBlocked ? R.string.unblock_number : R.string.block_number));
    }

    @Override
    public BroadcastReceiver initMessageReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isFinishing()) {
                    updateBlockedState = true;
                    String action = intent.getAction();
                    // Fails fast with an exception on an intent that carries no action.
                    Objects.requireNonNull(action);
                    switch (action) {
                        case "messageWipeEnd":
                        case "net_restored":
                        case "message_cleared":
                            checkIfRecordAvailableInDb();
                            break;
                        case "m_changed":
                            // A change event carries either a list of ids or one sender id. For
                            // example, ids [3, 7] with messageId 5 are ignored, while a single id
                            // of -1 is treated as applying to every message.
                            Integer[] idsForAdd = Broadcaster.getIntentRecordsIds(intent);
                            if (idsForAdd != null && idsForAdd.length > 0) {
                                CollectionUtil util = new CollectionUtil();
                                if (!util.isContainsId(idsForAdd, messageId)) {
                                    return;
                                }
                            } else {
                                Integer intentId = Broadcaster.getSenderRecordId(intent);
                                if (messageId != intentId && intentId != -1) {
                                    return;
                                }
                            }
                            updateMessageState();
                            break;
                        case "m_deleted":
                            // Uses the same id matching as m_changed, but a match closes the
                            // screen instead of reloading.
                            Integer[] ids = Broadcaster.getIntentRecordsIds(intent);
                            if (ids != null && ids.length > 0) {
                                CollectionUtil util = new CollectionUtil();
                                if (!util.isContainsId(ids, messageId)) {
                                    return;
                                }
                            } else {
                                Integer intentId = Broadcaster.getSenderRecordId(intent);
                                if (messageId != intentId && intentId != -1) {
                                    return;
                                }
                            }
                            notifyExitOnMessageDeleted();
                            break;
                    }
                }
            }
        };
    }

    /**
     * The reload runs later through the handler queue, so the finishing check is repeated inside
     * the runnable.
     */
    private void updateMessageState() {
        handler.addToRunQueue(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            checkIfRecordAvailableInDb();
                        }
                    }
                }
        );
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int length = menu.size();
        for (int i = 0; i < length; i++) {
            try {
                MenuItem item = menu.getItem(i);
                switch (item.getItemId()) {
                    case R.id.addToContacts:
                        addToContact = item;
                        updateAddToContactMenuItem();
                        break;
                    case R.id.blockSection:
                        blockMenuItem = item;
                        // Only the reference is stored here; the title and visibility are set once
                        // phoneBlockedCallback returns.
                        break;
                    case R.id.deleteMessage:
                        item.setVisible(false);
                        break;
                }
            } catch (Exception ex) {
                Log.e("ScheduledMessageDetails", "onPrepareOptionsMenu", ex);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the session id is already set for anything the base class
        // does while the activity is created.
        sessionId = getIntent().getIntExtra(SESSION_ID_INTENT_KEY, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops queued reloads so none of them touches the destroyed activity.
        handler.clearHandlerQuery();
        super.onDestroy();
    }

    @Override
    public void buildMainContentView() {
        hideProgress();
        rootLinear.setVisibility(View.VISIBLE);
        contentLinearLayout.removeAllViews();
        if (message != null) {
            initMenuListener();
            String messageText = Util.nullToEmpty(getMessageText());
            setTextMessageToView(messageText);
            int length = messageText.length();
            messageInfoTextView.setText(InstancesManager.buildMessageCharsInfo(messageText,
                    message.getCharset(), length, message.getPartsCount(),
                    message.getPrice().doubleValue()));

            LayoutInflater inflater = getLayoutInflater();

            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = AppUtil.clearNumber(AppUtil.nullToEmpty(message.getReceiver()));
                updateBlockedState = true;
            }

            if (updateBlockedState) {
                checkIsPhoneBlocked();
            }

            Integer contactId = message.getContactId();
            // A contact id of null or 0 both count as no contact.
            isContactAvailable = contactId != null && contactId != 0;

            chatLaunchManager = new OpenChatLaunchManager(this, contactId, AppUtil.
                    clearNumber(AppUtil.nullToEmpty(message.getReceiver())));

            contentLinearLayout.addView(getIdItem(messageId, false));
            contentLinearLayout.addView(getTimeItem(getString(R.string.send_time), message.getMessageTime()));
            contentLinearLayout.addView(createGenericItem(getString(R.string.from),
                    Util.formatPhoneNumber(message.getSender())));
            CustomFieldView toField = createGenericItem(getString(R.string.to));
            String receiver = Util.formatPhoneNumber(message.getReceiver());
            String contactName = message.getFullName();
            // The contact name is shown above the number only when it has visible characters and
            // the message links to a contact.
            if (!TextUtils.isEmpty(contactName) && isContactAvailable && contactName.trim().length() > 0) {
                CharSequence source = contactName + "\n" + receiver;
                SpannableString ss1 = new SpannableString(source);
                // The span starts one character early so it also covers the line break. For
                // example, "Ann" and "123" give "Ann\n123" of length 7, and the span runs from 7 -
                // 3 - 1 = 3 to 7, which colours "\n123".
                int spanStart = source.length() - receiver.length() - 1;
                int spanEnd = source.length();
                ss1.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(OneBulkMessageDetails.this, R.color.phone_number_bottom)),
                        spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                toField.setDescriptionText(ss1);
            } else {
                toField.setDescriptionText(receiver);
            }
            contentLinearLayout.addView(toField);
            contentLinearLayout.addView(createGenericItem(getString(R.string.destination),
                    AppUtil.getCountryName(message.getCountry())));
            contentLinearLayout.addView(createGenericItem(getString(R.string.encoding),
                    InstancesManager.getCharsetDisplayNameByCharset(message.getCharset())));
            TMBaseMessage.STATUS status = message.getMessageStatus();

            // Stays -1 for any status other than these four, in which case no bottom description
            // section is added.
            int statusStringId = -1;
            switch(status) {
                case FAILED_STATUS:
                    statusStringId = R.string.failed_message_description;
                    break;
                case DELIVERED_STATUS:
                    statusStringId = R.string.delivered_message_description;
                    break;
                case ACCEPTED_STATUS:
                    statusStringId = R.string.accepted_message_description;
                    break;
                case REJECTED_STATUS:
                    statusStringId = R.string.rejected_message_description;
                    break;
            }

            TitleDetailItemWithIconView section = getStatusSection(status);
            contentLinearLayout.addView(section);

            if (statusStringId > 0) {
                // The layout is attached to contentLinearLayout, and findViewById then searches
                // the whole activity for the status text view.
                inflater.inflate(R.layout.status_bottom_section, contentLinearLayout);
                TextView messageStatusTV = (TextView)findViewById(R.id.messageStatusView);
                if (messageStatusTV != null) {
                    messageStatusTV.setText(statusStringId);
                }
            }
            // Runs after the rows are built; a match found by the server can later switch the menu
            // items to the contact variants.
            searchContactOnServer();
            updateBlockMenuItem();
            updateAddToContactMenuItem();
        }
    }

    @Override
    public void checkIfRecordAvailableInDb() {
        MessagesDbHelper.isMessageAvailable(messageId, sessionId,
                new DbCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (!result) {
                            try {
                                checkIfRecordAvailableOnServer();
                            } catch (InvalidUserSessionException e) {
                                SessionModule.clearSessionDataAndNavigateToLogin(OneBulkMessageDetails.this);
                            }
                        } else {
                            loadMessageFromDb();
                        }
                    }
                }
        );
    }

    @Override
    public void checkIfRecordAvailableOnServer() throws InvalidUserSessionException {
        if (!isFinishing()) {
            MessageApi.isMessageAvailable(getParentId(), getBundleId(), messageId,
                    SessionModule.getSession().getRestClientByCredentials(),
                    checkMessageServerCallback);
        }
    }

    @Override
    public void deleteMessageInDb() {
    }

    @Override
    public int getBundleId() {
        return sessionId;
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public String[] getReceiverArray() {
        return new String[] {
                "message_cleared", "m_changed",
                "m_deleted", "messageWipeEnd",
                "net_restored"
        };
    }

    @Override
    public void initCallbacks() {
        updateContactUnblockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onSuccess(AbstractBgTask callee, Boolean dataForResult) {
                hideProgressDialog();
                blockMenuItem.setVisible(true);
                if (isContactAvailable) {
                    App.showToast(R.string.contact_unblocked_notification);
                    blockMenuItem.setTitle(R.string.block_contact);
                } else {
                    App.showToast(R.string.phone_unblocked_notification);
                    blockMenuItem.setTitle(R.string.block_number);
                }
                isPhoneBlocked = false;
                updateAddToContactMenuItem();
            }

            @Override
            public void onError(AbstractBgTask callee, String errorMessageOrResponseCode, int errorCode) {
                hideProgressDialog();
                checkError(errorMessageOrResponseCode, errorCode, OneBulkMessageDetails.this);
            }

            @Override
            public void onStarted(AbstractBgTask callee) {
                showProgressDialog();
            }
        };
        updateContactBlockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onSuccess(AbstractBgTask callee, Boolean dataForResult) {
                hideProgressDialog();
                blockMenuItem.setVisible(true);
                if (isContactAvailable ) {
                    App.showToast(R.string.contact_blocked_notification);
                    blockMenuItem.setTitle(R.string.unblock_contact);
                } else {
                    App.showToast(R.string.phone_blocked_notification);
                    blockMenuItem.setTitle(R.string.unblock_number);
                }
                isPhoneBlocked = true;
                updateAddToContactMenuItem();
            }

            @Override
            public void onError(AbstractBgTask callee, String errorMessageOrResponseCode, int errorCode) {
                hideProgressDialog();
                checkError(errorMessageOrResponseCode, errorCode, OneBulkMessageDetails.this);
            }

            @Override
            public void onStarted(AbstractBgTask callee) {
                showProgressDialog();
            }
        };
    }

    @Override
    public void initMenuListener() {
        toolbarMenuClickListener = new OnToolbarMenuClickListener() {
            @Override
            public void onCopyMessageClicked() {
                AppUtil.saveTextToBuffer(OneBulkMessageDetails.this, getMessageText());
                App.showToast(R.string.message_copied_notification);
            }

            @Override
            public void onForwardMessageClicked() {
                forwardMessage(getMessageText());
            }

            @Override
            public void onDeleteMessageClicked() {
            }

            @Override
            public void onBlockClicked() {
                showBlockableDialog(phoneNumber);
            }

            @Override
            public void addToContacts() {
                Intent intent = new Intent(OneBulkMessageDetails.this,
                        EditContactActivity.class);
                intent.putExtra("mode_key", DisplayMode.CREATE);
                // Passes the raw receiver from the message, not the cleaned phoneNumber.
                intent.putExtra("phone_key", message.getReceiver());
                startActivity(intent);
            }

            @Override
            public void onSaveTemplateClicked() {
                saveMessageAsTemplate(getMessageText());
            }

            @Override
            public void onOpenChatClicked() {
                // Upsert mode is set before opening the chat for the message's contact id and
                // cleaned receiver.
                chatLaunchManager.setUserUpsert(true);
                chatLaunchManager.openOrCreateChat();
            }
        };
    }

    @Override
    public void loadMessageFromDb() {
        showProgress();
        MessagesDbHelper.getMessageByIds(sessionId, messageId, dbCallback);
    }

    @Override
    public void loadMessageFromServer()  {
        try {
            MessageApi.getMessage(getParentId(), getBundleId(), messageId,
                    SessionModule.getSession().getRestClientByCredentials(),
                    serverMessageCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            clearSessionNavigateToLogin();
        }
    }

    @Override
    public void notifyExitOnMessageDeleted() {
        App.showToast(R.string.message_deleted_notification);
        finish();
    }

    /**
     * Returns null when no message is loaded, so callers that need text wrap the result with
     * nullToEmpty.
     */
    private String getMessageText() {
        return message != null ? Util.getAudioSourceFromTextOrMessage(Util.nullToEmpty(message.getText())) : null;
    }

}
