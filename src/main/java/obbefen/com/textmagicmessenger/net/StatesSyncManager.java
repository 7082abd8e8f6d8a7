/*
 * Keeps the server's per-event state values for the signed-in user and reacts when they change,
 * saving them as JSON in the "states" preferences under the user name. A single lazily created
 * instance loads the saved copy when it is built. loadAndSaveServerStates replaces the states
 * wholesale from the server. verifyDataWithServer applies only the map that checkServerStates
 * returns, then wipes the matching local tables and sends broadcasts. Both server paths run on a
 * PriorityThread and move syncState from IDLE to CONNECTING, to SYNCING once the fetch succeeds,
 * and back to IDLE, broadcasting at each step; a new sync starts only from IDLE.
 */
package obbefen.com.textmagicmessenger.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.resource.instance.TMStates;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.HistoryMessageHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.MessagesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.RepliesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ScheduledDbHelper;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.socket.SystemEventProcessor;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class StatesSyncManager implements ApiCallManager {

    /**
     * Volatile, so the double-checked locking in get() never hands out a partly built instance.
     */
    private volatile static StatesSyncManager syncManager;

    public enum SyncState {

        IDLE, CONNECTING, SYNCING

    }

    /**
     * The constructor leaves this non-null, and updateStates recreates it if it is null; it is
     * replaced only through setStates or changed in place by applyNewData and setEventTypeData.
     */
    private TMStates states;
    /**
     * Read and written only through synchronized accessors, so the IDLE check that gates both sync
     * paths sees the latest value.
     */
    private SyncState syncState = SyncState.IDLE;

    /**
     * One preferences file holds the JSON under the saving user's name; saveCurrentStates wipes it
     * before each write, so at most one entry remains.
     */
    private static SharedPreferences getSharedPref() {
        return App.getContext().getSharedPreferences("states", Context.MODE_PRIVATE);
    }

    /**
     * Removes every saved entry but leaves the in-memory states of an existing instance untouched.
     */
    public static void clear() {
        getSharedPref().edit().clear().apply();
    }

    /**
     * The unlocked read serves the common case, and the second read inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static StatesSyncManager get() {
        StatesSyncManager temp = syncManager;
        if(temp == null) {
            synchronized (StatesSyncManager.class) {
                temp = syncManager;
                if(temp == null) {
                    syncManager = temp = new StatesSyncManager();
                }
            }
        }
        return temp;
    }

    /**
     * Both ids return the same hashCode, so UserApi calls from this manager use one value as both
     * parent and bundle id.
     */
    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    /*
     * Init
     * */

    private StatesSyncManager() {
        // Reads the JSON saved under the current user name; with an invalid session the whole file
        // is wiped and json stays null.
        SharedPreferences shared = getSharedPref();
        String json = null;
        try {
            json = shared.getString(SessionModule.getSession().getCredentials().getUserName(), null);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            getSharedPref().edit().clear().apply();
        }

        // A missing or unparsable entry leaves states null, and the fallback below swaps in an
        // empty TMStates with no rest client, so getStates() is non-null right after construction.
        if(json != null) {
            try {
                states = new TMStates(json);
            } catch (ResponseParsingException e) {
                e.printStackTrace();
            }
        }
        if(states == null) {
            this.states = new TMStates((RestClient)null);
        }
    }

    /*
     * Server Update
     * */

    public void loadAndSaveServerStates() {
        // Returns at once while another sync is running. Otherwise it runs on a background thread
        // and ends in IDLE on every path, so listeners always get "state_sync_finished". Server
        // states replace the local ones outright, with no comparison and no cache wipes.
        synchronized (this) {
            // The check and the switch to CONNECTING share one lock so two callers cannot both
            // start a sync.
            if (getSyncState() != SyncState.IDLE) return;
            setSyncState(SyncState.CONNECTING);
        }
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This local shadows the field; the field changes only through setStates, and
                    // only after the fetch reports success.
                    TMStates states = new TMStates(SessionModule.getSession().getRestClientByCredentials());

                    // When getStates() returns false nothing is stored and SYNCING is never
                    // broadcast, but the IDLE broadcast below still follows.
                    if(states.getStates()) {
                        setSyncState(SyncState.SYNCING);

                        setStates(states);
                        saveCurrentStates();
                    }
                    setSyncState(SyncState.IDLE);
                } catch (Throwable e) {
                    e.printStackTrace();
                    setSyncState(SyncState.IDLE);
                }

            }
        }).start();
    }

    public synchronized void saveCurrentStates() {
        try {
            // The whole file is cleared first, so a failure below, such as an invalid session
            // while reading the user name, leaves no saved states at all rather than a stale
            // entry.
            clear();
            if(states != null) {
                // The JSON is stored under the current user name, the same key the constructor
                // reads back.
                String json = Parser.toJson(states.getCopyData());
                getSharedPref().edit().putString(SessionModule.getSession().getCredentials().getUserName(), json).apply();
            }
        }catch (Exception e) {
            Log.e("StatesSyncManager", "saveCurrentStates", e);
        }
    }

    /**
     * Sets one event's value and saves at once; a call with a null name or null value changes
     * nothing.
     */
    public synchronized void updateStates(String eventName, Long stateValue) {
        if(eventName != null && stateValue != null) {
            if (states == null) {
                states = new TMStates((RestClient) null);
            }
            states.setEventTypeData(eventName, stateValue);
            saveCurrentStates();
        }
    }

    /*
     * Work with data
     * */

    private synchronized void setStates(TMStates states) {
        this.states = states;
    }

    public synchronized TMStates getStates() {
        return states;
    }

    public synchronized SyncState getSyncState() {
        return syncState;
    }

    /**
     * Every call broadcasts, including a repeat of the current state, and the broadcast is sent
     * while the instance lock is held.
     */
    private synchronized void setSyncState(SyncState syncState) {
        this.syncState = syncState;
        switch (this.syncState) {
            case IDLE:
                Broadcaster.sendLocalBroadCast("state_sync_finished");
                break;
            case SYNCING:
                Broadcaster.sendLocalBroadCast("state_sync_started");
                break;
            case CONNECTING:
                Broadcaster.sendLocalBroadCast("state_connect_started");
                break;
            default:break;
        }
    }

    /**
     * The method is synchronized, so the IDLE check and the switch to CONNECTING cannot interleave
     * with another start. Only the map returned by checkServerStates is applied, and the caches
     * for its keys are then cleared.
     */
    public synchronized void verifyDataWithServer() {
        if (!(getSyncState() == SyncState.IDLE)) return;
        setSyncState(SyncState.CONNECTING);
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TMStates serverStates = new TMStates(SessionModule.getSession().getRestClientByCredentials());
                    if(serverStates.getStates()) {
                        setSyncState(SyncState.SYNCING);

                        // A null or empty map is taken to mean nothing changed, so no state is
                        // saved and no table is touched.
                        HashMap<String, Long> stateMap = getStates().checkServerStates(serverStates);
                        if(stateMap != null && stateMap.size() > 0) {
                            Log.i("StatesSyncManager", "updated states: " + stateMap.size());
                            // Applying and saving under the instance lock keeps an updateStates
                            // call from another thread from landing between the two steps.
                            synchronized (StatesSyncManager.this) {
                                getStates().applyNewData(stateMap);
                                saveCurrentStates();
                            }
                            // Must run after applyNewData: processChangedStatesMap removes keys
                            // through stateMap.keySet(), a live view, so it drains the same map
                            // that was just applied.
                            processChangedStatesMap(stateMap);
                        } else {
                            Log.i("StatesSyncManager", "states are equals");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // The return to IDLE, with its broadcast, happens on success, on a false fetch
                    // result and on any Throwable.
                    setSyncState(SyncState.IDLE);
                }
            }
        }).start();


    }

    /**
     * Handles each changed key once and removes it from the map as it goes. Notification-only keys
     * are taken out first so they never reach the prefix scans: contactImportEnd does not trigger
     * the contact reset, and messageWipeEnd and messageBulkEnd do not trigger the message reset.
     * Keys that match no check stay in the map and are ignored. Runs on the sync thread while
     * holding the instance lock.
     */
    private synchronized void processChangedStatesMap(HashMap<String, Long> stateMap) {
        Set<String> stateEvent = stateMap.keySet();

        boolean isNeedResetContacts = false;
        boolean isNeedResetChatMessages = false;
        boolean isNeedResetChats = false;
        boolean isNeedResetReceivedMessages = false;
        boolean isNeedResetSentMessages = false;
        boolean isNeedResetLists = false;
        boolean isNeedResetScheduledMessages = false;

        if(stateEvent.contains("contactImportEnd")) {
            stateEvent.remove("contactImportEnd");
            Broadcaster.sendLocalBroadCast("contactImportEnd");
        }

        if(stateEvent.contains("messageWipeEnd")) {
            stateEvent.remove("messageWipeEnd");
            Broadcaster.sendLocalBroadCast("messageWipeEnd");
        }

        // Fetches user info asynchronously; the result only updates the session, and an invalid
        // session is logged so the remaining keys are still processed.
        if(stateEvent.contains("systemAccountStateChanged")) {
            stateEvent.remove("systemAccountStateChanged");
            try {
                UserApi.getUserInfo(getParentId(), getBundleId(), SessionModule.getSession().getRestClientByCredentials(), new TypicalServerCallback<TMUser>() {
                    @Override
                    public void onStarted(AbstractBgTask abstractBgTask) {

                    }

                    @Override
                    public void onSuccess(AbstractBgTask abstractBgTask, TMUser tmUser) {
                        try {
                            SessionModule.getSession().updateUserInfo(tmUser);
                        } catch (InvalidUserSessionException e) {
                            Log.e("StatesSyncManager", "processChangedStatesMap, getUserInfo: ", e);
                        }
                    }

                    @Override
                    public void onError(AbstractBgTask abstractBgTask, String errorInfo, int errorCode) {
                        Log.e("StatesSyncManager", "processChangedStatesMap, getUserInfo: " + errorInfo);
                    }
                });
            } catch (InvalidUserSessionException e) {
                Log.e("StatesSyncManager", "processChangedStatesMap", e);
            }
        }

        if(stateEvent.contains("messageBulkEnd")) {
            stateEvent.remove("messageBulkEnd");
            Broadcaster.sendLocalBroadCast("messageBulkEnd");
        }

        // Removed with no action so it reaches none of the scans below.
        if(stateEvent.contains("systemExit")) {
            stateEvent.remove("systemExit");
        }

        // A full cache clear goes to SystemEventProcessor and ends processing here, so
        // custom-field, template and prefix-based resets in the same batch are skipped.
        if(stateEvent.contains("systemCacheClear")) {
            stateEvent.remove("systemCacheClear");
            SystemEventProcessor.processSystemCacheClearEvent();
            return;
        }

        if(stateEvent.contains("customFieldsCacheClear")) {
            stateEvent.remove("customFieldsCacheClear");
            processClearCustomFields();
        }

        if(stateEvent.contains("messageTemplateCacheClear")) {
            stateEvent.remove("messageTemplateCacheClear");
            processClearTemplates();
        }

        if(stateEvent.size() > 0) {

            // Each block below takes a fresh iterator and walks every remaining key. A match sets
            // flags and removes that key, so the following blocks do not see it.
            Iterator<String> contactIterator = stateEvent.iterator();
            while(contactIterator.hasNext()) {
                String key = contactIterator.next();
                // A contact change resets contacts, chat messages, received messages, chats,
                // scheduled messages and lists, but not sent messages.
                if (key != null && key.startsWith("contact")) {
                    isNeedResetContacts = true;
                    isNeedResetChatMessages = true;
                    isNeedResetReceivedMessages = true;
                    isNeedResetChats = true;
                    isNeedResetScheduledMessages = true;
                    isNeedResetLists = true;
                    contactIterator.remove();
                }
            }

            Iterator<String> listIterator = stateEvent.iterator();
            while(listIterator.hasNext()) {
                String key = listIterator.next();
                if (key != null && key.startsWith("list")) {
                    isNeedResetContacts = true;
                    isNeedResetLists = true;
                    listIterator.remove();
                }
            }

            // This scan must come before the message scan: a key starting with messageSchedule
            // also starts with message, and consuming it here limits it to the scheduled reset
            // instead of also clearing sent, received, chat and chat-message data.
            Iterator<String> scheduledIterator = stateEvent.iterator();
            while(scheduledIterator.hasNext()) {
                String key = scheduledIterator.next();
                if (key != null && key.startsWith("messageSchedule")) {
                    isNeedResetScheduledMessages = true;
                    scheduledIterator.remove();
                }
            }

            Iterator<String> messageIterator = stateEvent.iterator();
            while(messageIterator.hasNext()) {
                String key = messageIterator.next();
                if (key != null && (key.startsWith("message") || key.startsWith("chat"))) {
                    isNeedResetSentMessages = true;
                    isNeedResetChats = true;
                    isNeedResetReceivedMessages = true;
                    isNeedResetChatMessages = true;
                    messageIterator.remove();
                }
            }

            // Flags combine across all scans, so each table is cleared at most once, in this fixed
            // order. For example, a contact key plus a list key still clear contacts and lists
            // once each.
            if(isNeedResetContacts) {
                processClearContacts();
            }

            if(isNeedResetChatMessages) {
                processClearChatMessages();
            }

            if(isNeedResetReceivedMessages) {
                processClearIncomingMessages();
            }

            if(isNeedResetSentMessages) {
                processClearSentMessages();
            }

            if(isNeedResetLists) {
                processClearLists();
            }

            if(isNeedResetChats) {
                processClearChat();
            }

            if(isNeedResetScheduledMessages) {
                processClearScheduleMessages();
            }
        }
    }

    /**
     * Each clear helper wipes its table through getWritableDbIgnoreLocker and then sends one
     * broadcast naming what was cleared.
     */
    private void processClearChat()
    {
        ChatsDbHelper.deleteAllChats(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
        Broadcaster.sendLocalBroadCast("chats_cleared");
    }

    private void processClearChatMessages()
    {
        ChatMessagesHelper.deleteAllChatMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
        Broadcaster.sendLocalBroadCast("chat_messages_cleared");
    }

    private void processClearContacts() {
        ContactHelper.deleteAllContacts(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        Broadcaster.sendLocalBroadCast("contacts_cleared");
    }

    private void processClearCustomFields() {
        GeneralCustomFieldsHelper.deleteAllGeneralCustomFields(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        Broadcaster.sendLocalBroadCast("custom_fields_cleared");
    }

    /**
     * Received data spans two tables, replies and messages, and both are wiped before the single
     * received_cleared broadcast.
     */
    private void processClearIncomingMessages()
    {
        RepliesDbHelper.deleteAllReplies(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
        MessagesDbHelper.deleteAllMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
        Broadcaster.sendLocalBroadCast("received_cleared");
    }

    private void processClearLists() {
        ListsHelper.deleteAllLists(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        Broadcaster.sendLocalBroadCast("lists_cleared");
    }

    private void processClearScheduleMessages() {
        ScheduledDbHelper.deleteAllScheduled(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
        Broadcaster.sendLocalBroadCast("scheduled_cleared");
    }

    private void processClearSentMessages()
    {
        HistoryMessageHelper.deleteAllSentMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
        Broadcaster.sendLocalBroadCast("message_cleared");
    }

    private void processClearTemplates() {
        TemplatesDbHelper.deleteAllTemplates(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        Broadcaster.sendLocalBroadCast("templates_cleared");
    }
}
