/*
 * Shows one sent-history record and keeps it current, loading it from the local database first and
 * asking the server only when the database lacks it. checkIfRecordAvailableInDb leads to
 * loadMessageFromDb, whose dbCallback stores cachedMessage, fills a missing sessionId and hands
 * over to the subclass through processPageByValidMessage. If either database step finds nothing,
 * checkIfRecordAvailableOnServer runs, and checkMessageServerCallback then loads the server copy
 * or shows the not-found state. The broadcast receiver restarts this chain after wipes, clears and
 * network recovery, and reacts to change and delete events for this record.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMHistoryMessage;
import com.obbefen.sdk.resource.instance.TMMessageSessionStats;
import com.obbefen.sdk.resource.instance.TMSession;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.SortedByStatusMessagesActivity;
import obbefen.com.textmagicmessenger.common.Constants;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.HistoryMessageHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.CollectionUtil;

/**
 * Details of a message from the sent history: a single message (SimpleSentMessageDetails) or a
 * bulk session (SentBulkDetails). The history record cached in the database is shown first; the
 * server copy and the session are loaded by the subclasses.
 */
public abstract class BaseSentMessageDetailsActivity extends BaseMessageDetails {
    /**
     * The intent extra carries -1 when the history record has no session id.
     */
    public static final String SESSION_ID_INTENT_KEY = "session_id_key";

    /**
     * Set only from the database result; deleteMessage does nothing while it is null.
     */
    public TMHistoryMessage cachedMessage;
    public TMSession session;
    public TMMessageSessionStats sessionStats;
    public int sessionId;
    /**
     * The receiver sets this to true for every action it accepts, before it looks at which action
     * arrived.
     */
    public boolean updateBlockedState = false;

    public boolean isSessionMessagesReady = false;
    public boolean isStatesReady = false;
    public boolean isCountryInfoReady = false;
    public boolean isPhoneReady = false;

    public abstract boolean isShowDeleteMenu();

    /**
     * Called from dbCallback once cachedMessage holds the database record and sessionId has been
     * resolved.
     */
    public abstract void processPageByValidMessage();

    public abstract void rebuildStatusesCountersSection();

    /**
     * Opens the bulk screen for a bulk history record and the single message screen otherwise.
     */
    public static void launchSentMessageDetailsPage(TMHistoryMessage message, Activity activity) {
        if (message == null || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, message.isBulkMessage() ? SentBulkDetails.class : SimpleSentMessageDetails.class);
        intent.putExtra(MESSAGE_INTENT_KEY, message.getId());
        // -1 marks a record without a session; dbCallback may later replace it with the session id
        // of the stored record.
        intent.putExtra(SESSION_ID_INTENT_KEY, message.getSessionId() != null ? message.getSessionId() : -1);
        activity.startActivity(intent);
    }

    /**
     * The server answers whether the record exists: true loads the server copy, and false or null
     * goes to the not-found state.
     */
    private final TypicalServerCallback<Boolean> checkMessageServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgress();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean isAvailable) {
            // Server answers can arrive after the activity has started finishing, so no screen
            // work is done then.
            if (isFinishing()) {
                return;
            }
            if (isAvailable != null && isAvailable) {
                loadMessageFromServer();
            } else {
                processPageForNotFoundMessage();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            hideProgress();
            // The progress shown in onStarted is hidden first, and then the base class decides how
            // to report the error.
            checkError(message, code, BaseSentMessageDetailsActivity.this);
        }
    };

    private final DbCallback<TMHistoryMessage> dbCallback = new DbCallback<TMHistoryMessage>() {
        @Override
        public void onResult(TMHistoryMessage result) {
            // Database results are delivered later, so a finishing activity ignores them.
            if (isFinishing()) {
                return;
            }
            if (result != null) {
                cachedMessage = result;
                // An id from the intent wins over the stored one. For example, an intent value of
                // -1 and a stored session 42 give sessionId 42, while an intent value of 7 stays
                // 7.
                if (sessionId == -1 && result.getSessionId() != null) {
                    sessionId = result.getSessionId();
                }
                processPageByValidMessage();
            } else {
                // A null result means the database has no such record, so the lookup falls through
                // to the server.
                checkIfRecordAvailableOnServer();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before the base class starts loading from the database in its onCreate.
        sessionId = getIntent().getIntExtra(SESSION_ID_INTENT_KEY, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadMessageFromDb() {
        // The progress stays on until the subclass or the not-found path hides it.
        showProgress();
        HistoryMessageHelper.get(messageId, dbCallback);
    }

    @Override
    public void checkIfRecordAvailableInDb() {
        HistoryMessageHelper.isRecordAvailable(messageId, new DbCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (isFinishing()) {
                    return;
                }
                // A null answer counts as absent, the same as false.
                if (result != null && result) {
                    loadMessageFromDb();
                } else {
                    checkIfRecordAvailableOnServer();
                }
            }
        });
    }

    @Override
    public void checkIfRecordAvailableOnServer() {
        if (isFinishing()) {
            return;
        }
        try {
            // The parent and bundle ids come from the base class and narrow the lookup together
            // with messageId.
            MessageApi.isMessageAvailable(getParentId(), getBundleId(), messageId,
                    SessionModule.getSession().getRestClientByCredentials(), checkMessageServerCallback);
        } catch (InvalidUserSessionException e) {
            // Without a valid session no server lookup can be made, so the user is sent back to
            // the login screen.
            clearSessionNavigateToLogin();
        }
    }

    /**
     * Without a loaded session the stats cannot be asked for, so the record is looked up on the
     * server first; its callbacks load the session and the stats after it.
     */
    public void getMessageStats() {
        checkIfRecordAvailableOnServer();
    }

    /**
     * A status change that a subclass does not apply locally reloads the whole record.
     */
    public void onMessageStatusChanged(String statusPureValue) {
        if (!isFinishing()) {
            checkIfRecordAvailableInDb();
        }
    }

    /**
     * Deletes the cached history record on the server.
     */
    public void deleteMessage() {
        if (cachedMessage == null) {
            return;
        }
        try {
            MessageApi.deleteHistoryMessage(getParentId(), getBundleId(), cachedMessage,
                    SessionModule.getSession().getRestClientByCredentials(), deleteMessageCallback);
        } catch (InvalidUserSessionException e) {
            // The same handling as the lookup: an invalid session ends in the login flow instead
            // of a deletion.
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    @Override
    public void deleteMessageInDb() {
        HistoryMessageHelper.deleteMessage(messageId, new DbCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The activity finishes whatever the database reports, including false or null.
                finish();
            }
        });
    }

    /**
     * The record is gone from both the database and the server.
     */
    public void processPageForNotFoundMessage() {
        hideProgress();
        invalidMessageBehavior();
    }

    public void handleError(String message, int code) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        // A server error saying the resource does not exist means the record is already gone, so
        // the screen takes the successful-delete path.
        if (AppUtil.checkOnResourceDoesNotExist(message)) {
            onSuccessDeleteMessage(true);
        } else {
            checkError(message, code, this);
        }
    }

    /**
     * Lists the session's messages that have the given status.
     */
    public void startSortedByStatusSendersActivity(TMBaseMessage.STATUS status) {
        Intent intent = new Intent(this, SortedByStatusMessagesActivity.class);
        intent.putExtra(SortedByStatusMessagesActivity.CURRENT_SESSION_INTENT_KEY, status);
        // sessionId is passed as it is and may still be -1 when neither the intent nor the record
        // supplied one.
        intent.putExtra("id_key", sessionId);
        intent.putExtra(SortedByStatusMessagesActivity.MESSAGE_INTENT_KEY, messageId);
        startActivity(intent);
    }

    @Override
    public void notifyExitOnMessageDeleted() {
        App.showToast(R.string.message_deleted_notification);
        finish();
    }

    @Override
    public String[] getReceiverArray() {
        // Only these actions are registered, and each of them is handled in the receiver's switch.
        return new String[]{"m_changed", "m_deleted", "messageWipeEnd", "message_cleared", "net_restored"};
    }

    @Override
    public BroadcastReceiver initMessageReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts can arrive while the activity is finishing, and an action-less intent
                // matches no case, so both are dropped.
                if (isFinishing() || intent.getAction() == null) {
                    return;
                }
                updateBlockedState = true;
                switch (intent.getAction()) {
                    // These events may have changed or removed the stored record, so the whole
                    // load chain runs again, starting from the database.
                    case "messageWipeEnd":
                    case "net_restored":
                    case "message_cleared":
                        checkIfRecordAvailableInDb();
                        break;
                    case "m_changed":
                        // Status changes for other records are ignored.
                        if (isThisRecord(intent)) {
                            onMessageStatusChanged(intent.getStringExtra(Constants.MESSAGE_STATUS_KEY));
                        }
                        break;
                    case "m_deleted":
                        // Only the deletion of this record closes the screen, with a toast.
                        if (isThisRecord(intent)) {
                            notifyExitOnMessageDeleted();
                        }
                        break;
                }
            }
        };
    }

    /**
     * A broadcast with an id list applies when the list holds this record; one with a single id
     * applies to that id, and -1 applies to every record.
     */
    private boolean isThisRecord(Intent intent) {
        // When the broadcast carries an id list, that list alone decides, and the single id is not
        // read.
        Integer[] ids = Broadcaster.getIntentRecordsIds(intent);
        if (ids != null && ids.length > 0) {
            return new CollectionUtil().isContainsId(ids, messageId);
        }
        int id = Broadcaster.getSenderRecordId(intent);
        // With messageId 17, a single id of 17 or -1 returns true, while 5 returns false.
        return id == messageId || id == -1;
    }
}
