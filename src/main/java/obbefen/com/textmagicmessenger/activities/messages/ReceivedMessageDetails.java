/*
 * Shows the details of one received reply, chosen by messageId, and lets the user copy, forward,
 * template, delete, block or chat with its sender. Loading starts with checkIfRecordAvailableInDb:
 * if the record is stored locally it is read from RepliesDbHelper and then always refetched with
 * RepliesApi.getReply; otherwise the server is asked whether it still exists, and the screen
 * closes if it does not. A successful fetch stores the reply in the reply field, rebuilds the
 * content rows and writes the reply back to the database. Local broadcasts re-run the load or
 * close the screen on deletion. Each build can also trigger a ContactApi block lookup, whose
 * result sets the title of the block menu item.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMReply;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.OpenChatLaunchManager;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.RepliesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.RepliesApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.CollectionUtil;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.TitleDetailItemWithIconView;

/**
 * Relies on fields from BaseMessageDetails such as messageId, isPhoneBlocked and the shared view
 * containers, and fills them through the overridden hooks below.
 */
public class ReceivedMessageDetails extends BaseMessageDetails {

    /**
     * Digits-only sender number, set once on the first successful build. It is used for the block
     * lookup and the block dialog, not for display.
     */
    private String phoneNumber;
    /**
     * Reply being shown; null until the database or server returns one. A null database result
     * still leads to a server fetch.
     */
    private TMReply reply;

    /**
     * Recomputed on each build from a positive contactId. It hides the add-to-contacts item and
     * picks contact or number wording for the block item.
     */
    private boolean isContact = false;
    /**
     * Requests a fresh block-status query on the next build. The receiver sets it on every
     * broadcast, the first build sets it when phoneNumber is captured, and checkIsPhoneBlocked
     * clears it before querying.
     */
    public boolean updateBlockedState = false;
    /**
     * Captured in onPrepareOptionsMenu; while it is null, updateBlockMenuItem does nothing.
     */
    private MenuItem blockMenuItem;

    /**
     * Receives the reply from RepliesApi.getReply. A non-null result replaces the reply field,
     * rebuilds the screen and is saved to the database without a callback. A null result goes to
     * invalidMessageBehavior.
     */
    private TypicalServerCallback<TMReply> serverMessageCallback = new TypicalServerCallback<TMReply>() {
        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMReply result) {
            if (isAliveActivity()) {
                hideProgressDialog();
                if (result != null) {
                    reply = result;
                    buildMainContentView();
                    RepliesDbHelper.createOrUpdate(reply, null);
                } else {
                    invalidMessageBehavior();
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
            hideProgress();
            checkError(errorMsg, errorCode, ReceivedMessageDetails.this);
        }
    };

    /**
     * The database copy is stored but not rendered here; a server fetch always follows, and the
     * screen is built from its result.
     */
    private DbCallback<TMReply> dbCallback = new DbCallback<TMReply>() {
        @Override
        public void onResult(TMReply rep) {
            reply = rep;
            loadMessageFromServer();
        }
    };

    /**
     * Runs the possibly null text through nullToEmpty and then
     * Util.getAudioSourceFromTextOrMessage. Returns null while no reply is loaded.
     */
    private String getReplyText() {
        return reply != null ? Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(reply.getText())) : null;
    }

    /**
     * Called when the network connection is restored.
     */
    private void handleNetworkRestored() {
        hideMissingConnectionView();
        // Reloading from the database also chains into a server fetch through dbCallback.
        loadMessageFromDb();
    }

    @Override
    public void buildMainContentView() {
        if (!isAliveActivity()) {
            return;
        }
        hideProgress();
        rootLinear.setVisibility(View.VISIBLE);
        // Clearing the rows first keeps repeated builds, one per broadcast or fetch, from stacking
        // duplicate items.
        contentLinearLayout.removeAllViews();
        if (reply != null) {// reply is loaded
            // Reinstalled on every build so the listener captures the contactId of the reply now
            // loaded.
            initMenuListener();

            textMessageTextView.setText(getReplyText());
            messageInfoTextView.setVisibility(View.GONE);
            detailsHeader.findViewById(R.id.messageInfoLine).setVisibility(View.GONE);

            contentLinearLayout.addView(getIdItem(messageId, false));
            contentLinearLayout.addView(getTimeItem(getString(R.string.received_time), reply.getMessageTime()));
            // This local formatted number shadows the phoneNumber field; only the field keeps the
            // digits-only form.
            String phoneNumber = Util.formatPhoneNumber(reply.getSender());
            String senderFullName = (Util.nullToEmpty(reply.getFirstName()) + " "
                    + Util.nullToEmpty(reply.getLastName())).trim();
            CustomFieldView senderView;
            // Both name and number give a two-line "from" row, only a number gives the plain
            // sender section, and with no number no sender row is added.
            if (!TextUtils.isEmpty(senderFullName) && !TextUtils.isEmpty(phoneNumber)) {
                senderView = createGenericItem(getString(R.string.from));
                if (!TextUtils.isEmpty(senderFullName) && senderFullName.trim().length() > 0) {
                    String record = senderFullName + "\n" + phoneNumber;
                    SpannableString spanFioPhone = new SpannableString(record);
                    // The span starts one character before the number, so it covers the newline
                    // too. For "Ann Lee" and "+1 555" the record has length 14 and the span runs
                    // from 7 to 14.
                    spanFioPhone.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(ReceivedMessageDetails.this, R.color.phone_number_bottom)
                    ), record.length() - phoneNumber.length() - 1,
                            record.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    senderView.setDescriptionText(spanFioPhone);
                } else {
                    senderView.setDescriptionText(phoneNumber);
                }
                contentLinearLayout.addView(senderView);
            } else if (!TextUtils.isEmpty(phoneNumber)) {
                contentLinearLayout.addView(getSenderSection(phoneNumber));
            }
            // The field is filled only once. Later builds keep the first cleaned number, and the
            // first fill forces a block lookup.
            if (TextUtils.isEmpty(this.phoneNumber)) {
                this.phoneNumber = AppUtil.clearNumber(phoneNumber);
                updateBlockedState = true;
            }
            if (updateBlockedState) {
                checkIsPhoneBlocked();
            }
            contentLinearLayout.addView(getReceiverSection(reply.getReceiver()));
            TitleDetailItemWithIconView statusSection = getStatusSection(TMBaseMessage.STATUS.RECEIVED_STATUS);
            contentLinearLayout.addView(statusSection);

            final Integer contactId = reply.getContactId();
            // A null or non-positive contactId counts as not a contact.
            isContact = contactId != null && contactId > 0;
        } else {
            App.showToast(R.string.cannot_display_message_info);
            Log.e("ReceivedMessageDetails", "buildMainContentView: " + AppUtil.getParentMethod());
        }
    }

    @Override
    public void checkIfRecordAvailableInDb() {
        // A messageId of -1 is treated like a deleted message and closes the screen.
        if (messageId != -1) {
            RepliesDbHelper.isRecordAvailable(
                    messageId,
                    new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isRecordAvailable) {
                            if (isAliveActivity()) {
                                // Not stored locally, so the server is asked. A session failure
                                // clears the session and opens the login screen.
                                if (!isRecordAvailable) {
                                    try {
                                        checkIfRecordAvailableOnServer();
                                    } catch (InvalidUserSessionException e) {
                                        SessionModule.clearSessionDataAndNavigateToLogin(ReceivedMessageDetails.this);
                                    }
                                } else {
                                    loadMessageFromDb();
                                }
                            }
                        }
                    }
            );
        } else {
            notifyExitOnMessageDeleted();
        }
    }

    /**
     * Answer from RepliesApi.isReplyAvailable: false closes the screen, true fetches the full
     * reply. Errors that AppUtil.checkOnAllDefinedErrors does not handle are also treated as a
     * deleted message.
     */
    public TypicalServerCallback<Boolean> checkMessageServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (isAliveActivity()) {
                if (!result) {
                    notifyExitOnMessageDeleted();
                } else {
                    loadMessageFromServer();
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
            if (isAliveActivity()) {
                boolean isDefinedErrorFound = AppUtil.checkOnAllDefinedErrors(errorMsg, errorCode, ReceivedMessageDetails.this);
                if (!isDefinedErrorFound) {
                    notifyExitOnMessageDeleted();
                }
            }
        }
    };

    @Override
    public void checkIfRecordAvailableOnServer() throws InvalidUserSessionException {
        // getBundleId returns messageId, so messageId is passed both as the task key and as the
        // reply id.
        RepliesApi.isReplyAvailable(getParentId(), getBundleId(), messageId, SessionModule.getSession().getRestClientByCredentials(), checkMessageServerCallback);
    }

    @Override
    public void deleteMessageInDb() {
    }

    @Override
    public void notifyExitOnMessageDeleted() {
        App.showToast(R.string.message_deleted_notification);
        finish();
    }

    @Override
    public int getBundleId() {
        // API tasks for this screen are keyed by parent id and this message id.
        return messageId;
    }

    @Override
    public void initCallbacks() {
        // On success the block callback sets isPhoneBlocked to true whatever Boolean comes back,
        // and the unblock callback below sets it to false.
        updateContactBlockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean result) {
                if (isAliveActivity()) {
                    hideProgressDialog();
                    isPhoneBlocked = true;
                    updateBlockMenuItem();
                }
            }

            @Override
            public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
                checkError(errorMsg, errorCode, ReceivedMessageDetails.this);
            }
        };
        updateContactUnblockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean result) {
                if (isAliveActivity()) {
                    hideProgressDialog();
                    isPhoneBlocked = false;
                    updateBlockMenuItem();
                }
            }

            @Override
            public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
                if (isAliveActivity()) {
                    checkError(errorMsg, errorCode, ReceivedMessageDetails.this);
                }
            }
        };
    }

    @Override
    public String[] getReceiverArray() {
        // These action names must match the cases handled in initMessageReceiver.
        return new String[]{
                "l_received",
                "r_ch",
                "r_del",
                "received_cleared",
                "net_restored"
        };
    }

    @Override
    public void onDestroy() {
        // Cancels the pending task registered under this parent and message id before teardown.
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1005);
        // Each server callback used here is passed to ApiManager.detachApiCallbacks, and its field
        // is then cleared, before the base class teardown runs.
        ApiManager.detachApiCallbacks(
                phoneBlockedCallback,
                serverCallbackDelete,
                updateContactUnblockStateCallback,
                updateContactBlockStateCallback,
                checkMessageServerCallback,
                serverMessageCallback
        );
        phoneBlockedCallback = null;
        serverCallbackDelete = null;
        updateContactUnblockStateCallback = null;
        updateContactBlockStateCallback = null;
        checkMessageServerCallback = null;
        serverMessageCallback = null;
        super.onDestroy();
    }

    @Override
    public BroadcastReceiver initMessageReceiver() {
        return new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (isAliveActivity()) {
                    // Any broadcast marks the block status for a new query on the next build.
                    updateBlockedState = true;
                    switch (intent.getAction()) {
                        case "l_received":
                        case "received_cleared":
                            checkIfRecordAvailableInDb();
                            break;

                        case "r_ch":
                            // With a list of changed ids, the screen reloads only if the list has
                            // messageId. Without one, it reloads for a matching single record id,
                            // or for -1 whatever the id.
                            Integer[] records = Broadcaster.getIntentRecordsIds(intent);
                            if (records != null && records.length > 0) {
                                if (new CollectionUtil().isContainsId(records, messageId)) {
                                    checkIfRecordAvailableInDb();
                                }
                            } else {
                                Integer _id = Broadcaster.getSenderRecordId(intent);
                                if (messageId == _id || _id == -1) {
                                    checkIfRecordAvailableInDb();
                                }
                            }
                            break;

                        case "r_del":
                            // A present list, even an empty one, is checked for messageId; only
                            // when it is absent is the single record id compared.
                            Integer[] deletedRecords = Broadcaster.getIntentRecordsIds(intent);
                            if (deletedRecords != null) {
                                if (new CollectionUtil().isContainsId(deletedRecords, messageId)) {
                                    notifyExitOnMessageDeleted();
                                }
                            } else {
                                int id = Integer.valueOf(Broadcaster.getSenderRecordId(intent));
                                if (id == messageId) notifyExitOnMessageDeleted();
                            }
                            break;

                        case "net_restored":
                            handleNetworkRestored();
                            break;
                    }
                }
            }
        };
    }

    @Override
    public void loadMessageFromDb() {
        if (isAliveActivity()) {
            // The progress shown here is hidden by buildMainContentView or by the server
            // callbacks.
            showProgress();
            RepliesDbHelper.getByReplyId(messageId, dbCallback);
        }
    }

    @Override
    public void loadMessageFromServer() {
        if (isAliveActivity()) {
            try {
                // Results reach serverMessageCallback; an invalid session sends the user to login.
                RepliesApi.getReply(getParentId(), getBundleId(), messageId, SessionModule.getSession().getRestClientByCredentials(), serverMessageCallback);
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                clearSessionNavigateToLogin();
            }
        }
    }

    /**
     * Handles the RepliesApi.deleteReplies result. When the socket is connected the screen just
     * finishes. Otherwise the reply is deleted locally first and dbCallbackDelete finishes it. The
     * deleted toast shows in both cases, and a false result shows an error toast.
     */
    private TypicalServerCallback<Boolean> serverCallbackDelete = new TypicalServerCallback<Boolean>() {

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (isAliveActivity()) {
                hideProgressDialog();
                if (result) {
                    if (SocketManager.getSocketManager().isConnected()) {
                        finish();
                    } else {
                        RepliesDbHelper.deleteReply(messageId, dbCallbackDelete);
                    }
                    App.showToast(R.string.message_deleted_notification);
                } else {
                    App.showErrorToast();
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
            if (isAliveActivity()) {
                AppUtil.defaultDialogBehaviorOnServerError(errorMsg, errorCode, ReceivedMessageDetails.this);
            }
        }
    };

    private DbCallback<Boolean> dbCallbackDelete = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean item) {
            // Broadcasts r_del with record_id so other screens drop the deleted reply before this
            // one finishes.
            Intent intent = new Intent("r_del");
            intent.putExtra("record_id", messageId);
            Broadcaster.sendLocalBroadCast(intent);
            finish();
        }
    };

    @Override
    public void initMenuListener() {
        // Captured once per build, so the menu actions use the contact id of the reply loaded at
        // that point.
        final Integer contactId2 = reply.getContactId();
        toolbarMenuClickListener = new OnToolbarMenuClickListener() {
            @Override
            public void onCopyMessageClicked() {
                AppUtil.saveTextToBuffer(ReceivedMessageDetails.this, getReplyText());
                App.showToast(R.string.message_copied_notification);
            }

            @Override
            public void onForwardMessageClicked() {
                forwardMessage(getReplyText());
            }

            @Override
            public void onSaveTemplateClicked() {
                saveMessageAsTemplate(getReplyText());
            }

            @Override
            public void onDeleteMessageClicked() {
                Dialogs.showDeleteMessagesDialog(ReceivedMessageDetails.this, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            RestClient restClient = SessionModule.getSession().getCredentials().generateClientByData();
                            ArrayList<Integer> items = new ArrayList<>();
                            // The delete call takes a list, so the single message id goes into a
                            // one-element list, matching the count of 1 passed to the dialog.
                            items.add(messageId);
                            RepliesApi.deleteReplies(getParentId(), getBundleId(), items, restClient, serverCallbackDelete);
                        } catch (InvalidUserSessionException e) {
                            e.printStackTrace();
                            clearSessionNavigateToLogin();
                        }
                    }
                });
            }

            @Override
            public void onOpenChatClicked() {
                chatLaunchManager = new OpenChatLaunchManager(ReceivedMessageDetails.this,
                        contactId2, AppUtil.clearNumber(AppUtil.nullToEmpty(reply.getSender())));
                chatLaunchManager.openOrCreateChat();
            }

            @Override
            public void addToContacts() {
                // A sender who is already a contact, shown by a positive id, is not added again.
                if (contactId2 == null || !(contactId2 > 0)) {
                    addNumberToContacts(reply.getSender());
                }
            }

            @Override
            public void onBlockClicked() {
                // Uses the cleaned number stored in the field rather than the formatted display
                // number.
                showBlockableDialog(phoneNumber);
            }
        };
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item;
        // Each item is handled in its own try so one failing item does not stop the rest from
        // being set.
        for (int i = 0; i < menu.size(); i++) {
            try {
                item = menu.getItem(i);
                switch (item.getItemId()) {
                    case R.id.addToContacts:
                        item.setVisible(!isContact);
                        break;

                    case R.id.blockSection:
                        // Kept so block lookups finishing after the menu is built can update its
                        // title.
                        blockMenuItem = item;
                        break;
                }
            } catch (Exception e) {
                Log.e("ReceivedMessageDetails", "onPrepareOptionsMenu", e);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The flag is cleared before the request so that builds made while the request is pending do
     * not query again. With an empty number nothing is sent, and the flag stays set.
     */
    private void checkIsPhoneBlocked() {
        if (isAliveActivity()) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                try {
                    updateBlockedState = false;
                    ContactApi.isBlockedPhone(getParentId(), getBundleId(), phoneNumber, SessionModule.getSession().getRestClientByCredentials(), phoneBlockedCallback);
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                    SessionModule.clearSessionDataAndNavigateToLogin(ReceivedMessageDetails.this);
                }
            }
        }
    }
    /**
     * A null result keeps the previous isPhoneBlocked but still shows the menu item. Errors are
     * only logged, leaving the item unchanged.
     */
    private TypicalServerCallback<Boolean> phoneBlockedCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (isAliveActivity()) {
                if (result != null) {
                    isPhoneBlocked = result;
                }
                updateBlockMenuItem();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
            Log.e("ReceivedMessageDetails", errorMsg == null ? "" : errorMsg);
        }
    };

    /**
     * Chooses one of four titles from isContact and isPhoneBlocked, for example a blocked
     * non-contact shows unblock_number.
     */
    private void updateBlockMenuItem() {
        if (blockMenuItem != null) {
            blockMenuItem.setVisible(true);
            if (isContact) {
                blockMenuItem.setTitle(isPhoneBlocked ? R.string.unblock_contact : R.string.block_contact);
            } else {
                blockMenuItem.setTitle(isPhoneBlocked ? R.string.unblock_number : R.string.block_number);
            }
        }
    }
}
