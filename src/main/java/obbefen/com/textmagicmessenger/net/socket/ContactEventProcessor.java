/*
 * Applies contact events received over the socket to the local database, keeps chats, messages and
 * other contact-linked tables in step, and announces changes by local broadcasts.
 * processActionType switches on the action name. Single-contact cases parse the JSON payload,
 * Deleted and CacheClear work from id arrays, WipeEnd clears the whole database on a background
 * thread, and ImportEnd resets contact data and ends import monitoring. Whichever branch ran, the
 * method then drops cached contact pages and favorites and broadcasts fav_clr and contacts_clr.
 * The static helpers hold the shared delete-and-notify steps, and processClearContactsEvent is
 * public so it can be called without an event.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.CustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.HistoryMessageHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.MessagesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.NotesHelper;
import obbefen.com.textmagicmessenger.db.helper.RepliesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ScheduledDbHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.ContactPageDbHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.FavoriteEntityDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class ContactEventProcessor extends EventProcessor {

    /**
     * Action names are matched verbatim; an unknown name reaches default, and the cleanup after
     * the switch still runs.
     */
    public static final String Added = "Added";
    public static final String StateChanged = "StateChanged";
    public static final String Deleted = "Deleted";
    public static final String CacheClear = "CacheClear";
    public static final String ImportEnd = "ImportEnd";
    public static final String WipeEnd = "WipeEnd";

    public ContactEventProcessor(String actionType, JSONObject eventObject) {
        super(actionType, eventObject);
    }

    @Override
    public void processActionType() {
        switch (actionType) {
            // Added and StateChanged share parsing and storage; they differ only in which
            // broadcasts follow.
            case Added:
            case StateChanged: {
                JSONObject contactObject = getEventObject();
                if (contactObject != null) {
                    try {
                        TMContact newContact = new TMContact(contactObject.toString());
                        Integer contactId = newContact.getId();
                        // Only positive ids are stored. For StateChanged with a non-positive id, a
                        // bare c_changed is still sent without an id, while Added sends nothing.
                        if (contactId > 0) {
                            // Update chats first
                            ChatsDbHelper.updateChatsByContactInfo(newContact);
                            ContactHelper.createOrUpdateContactData(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), newContact);
                            // Added broadcasts l_contacts, while StateChanged sends c_changed
                            // carrying the contact id.
                            if (actionType.equals(Added)) {
                                Broadcaster.sendLocalBroadCast("l_contacts");
                            } else {
                                Broadcaster.sendLocalBroadCast("c_changed", newContact.getId());
                            }
                            // All message, scheduled, sent-history and reply rows are wiped on
                            // every add or change, not only rows for this contact, before the
                            // remaining broadcasts go out.
                            clearAllMessages();
                            Broadcaster.sendLocalBroadCast("sch_ch");
                            Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                            if (actionType.equals(Added)) {
                                Broadcaster.sendLocalBroadCast("l_lists");
                                Broadcaster.sendLocalBroadCast("list");
                            }
                            Broadcaster.sendLocalBroadCast("r_ch");
                            Broadcaster.sendLocalBroadCast("m_changed");
                        } else {
                            if (actionType.equals(StateChanged)) {
                                Broadcaster.sendLocalBroadCast("c_changed");
                            }
                        }
                    } catch (ResponseParsingException e) {
                        // A parse failure is only logged; nothing is written or broadcast for this
                        // event, though the cleanup after the switch still runs.
                        Log.e(ContactEventProcessor.class.getSimpleName(), "processActionType Added", e);
                    }
                }
                break;
            }
            case Deleted: {
                // A null id array skips the whole case, but the cleanup after the switch still
                // runs.
                Integer[] contactsIds = getEventIds();
                if (contactsIds != null) {
                    boolean isChatReloadFromDbChats = false;
                    // Contact details are cleared from chats one id at a time before the contacts
                    // are deleted. The chat reload is sent only if at least one chat actually
                    // changed.
                    for (Integer id : contactsIds) {
                        boolean chatsUpdated = ChatsDbHelper.clearContactInfoInChats(id);
                        if (chatsUpdated) {//update chats first
                            isChatReloadFromDbChats = true;
                        }
                    }
                    ContactHelper.deleteContactsWithDependencies(contactsIds);
                    if (isChatReloadFromDbChats) {
                        Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                    }
                    // A non-null but empty array skips the message wipe, yet the contact and list
                    // broadcasts below are still sent.
                    if (contactsIds.length > 0) {
                        clearAllMessages();
                        Broadcaster.sendLocalBroadCast("m_changed");
                        notifyReceivedScheduledLoadFromDb();
                    }
                    Broadcaster.sendLocalBroadCast("l_contacts");
                    Broadcaster.sendLocalBroadCast("l_lists");
                    Broadcaster.sendLocalBroadCast("list");
                }
                break;
            }
            case WipeEnd: {
                // The wipe runs on a separate PriorityThread. forceStopWipeContacts is posted to
                // the main looper only after clearDataBaseSync returns, so the monitor stops on
                // the main thread once the data is gone. The cleanup after the switch does not
                // wait for this thread.
                new PriorityThread(new Runnable() {
                    @Override
                    public void run() {
                        DataBaseHelper.getInstance().clearDataBaseSync();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                WipeDataMonitor.get().forceStopWipeContacts();
                            }
                        });
                    }
                }).start();
                break;
            }
            case ImportEnd: {
                // Only the event id decides success; the failed and added values are forwarded to
                // the monitor exactly as read.
                Integer id = getEventId();
                Integer failed = getEventInteger("failed");
                Integer added = getEventInteger("added");
                if (id != null) {
                    // A finished import clears all local contacts, custom fields, notes and lists
                    // before import monitoring stops.
                    processClearContactsEvent();
                    DataMonitor.get().stopMonitorContactsImport(id, failed, added);
                } else {
                    Log.e(ContactEventProcessor.class.getSimpleName(), "ImportEnd failed eventObject: " + eventObject);
                    App.showNewToast(R.string.contacts_import_failed);
                }
                break;
            }
            case CacheClear: {
                Integer[] idsList = getEventIds();
                // As with chat cache clearing, 1 to 99 ids are reconciled with the server, while
                // null, empty or 100-plus ids clear all contact data instead.
                if (idsList != null && idsList.length > 0 && idsList.length < 100) {
                    // This list starts with every requested id, and each id the server returns is
                    // removed, so what remains are contacts missing from the server. For example,
                    // requesting 5, 7 and 9 and receiving 5 and 9 leaves [7] for deletion.
                    ArrayList<Integer> contactsIdsToDelete = new ArrayList<>(Arrays.asList(idsList));
                    try {
                        RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                        ListResource<TMContact, RestClient> listChatsResource = new TMContactList(restClient, 100);
                        listChatsResource.setSearchIds(idsList);
                        try {
                            Iterator<TMContact> contactsList = listChatsResource.getCurrentPageIterator();
                            ArrayList<TMContact> arrayList = new ArrayList<>();
                            while (contactsList.hasNext()) {
                                arrayList.add(contactsList.next());
                            }
                            for (int i = 0; i < arrayList.size(); i++) {
                                TMContact contact = arrayList.get(i);
                                Integer id = contact.getId();
                                for (Integer contactIdClear : contactsIdsToDelete) {
                                    if (id.equals(contactIdClear)) {
                                        // Because id is an Integer, this calls remove(Object),
                                        // which drops the first equal element rather than removing
                                        // by index.
                                        contactsIdsToDelete.remove(id);
                                        ChatsDbHelper.updateChatsByContactInfo(contact);
                                        // Stop iterating: the list was just modified
                                        break;
                                    }
                                }
                            }
                            if (arrayList.size() > 0) {
                                Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                                // Returned contacts are written in one batch, and only when the
                                // server returned at least one.
                                ContactHelper.createOrUpdateContacts(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), arrayList);
                            }
                            // Leftover ids are deleted with their dependencies, and only
                            // afterwards are their chats stripped of contact info, the reverse of
                            // the order used in Deleted.
                            if (contactsIdsToDelete.size() > 0) {
                                Integer[] idsListToDeleteArr = contactsIdsToDelete.toArray(new Integer[contactsIdsToDelete.size()]);
                                ContactHelper.deleteContactsWithDependencies(idsListToDeleteArr);
                                Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                                for (int i = 0; i < contactsIdsToDelete.size(); i++) {
                                    ChatsDbHelper.clearContactInfoInChats(contactsIdsToDelete.get(i));
                                }
                            }
                            // Every requested id is announced as cleared, including those just
                            // refreshed, not only the deleted ones.
                            clearCacheBehavior(idsList);
                        } catch (RestException e) {
                            // On a REST failure only the log records it; no clear is announced.
                            Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                        }
                    } catch (InvalidUserSessionException e) {
                        Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                        SessionModule.clearSessionDataAndNavigateToLogin();
                    } catch (Exception e) {
                        // Other exceptions are likewise only logged, with no clear broadcast.
                        Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                    }
                } else {
                    processClearContactsEvent();
                }
                break;
            }
            default: {
                break;
            }
        }
        // This runs after every branch that completes, including default and the branches that did
        // nothing, because no case returns: cached contact pages and favorite entities are dropped
        // each time.
        ContactPageDbHelper.deleteAllPages();
        FavoriteEntityDbHelper.deleteAllFavoriteEntities();
        Broadcaster.sendLocalBroadCast("fav_clr");
        Broadcaster.sendLocalBroadCast("contacts_clr");
    }

    /**
     * Wipes contacts, custom fields, notes and lists, then sends contacts_cleared without ids and
     * lists_cleared. ImportEnd and out-of-range CacheClear both use it.
     */
    public static void processClearContactsEvent() {
        ContactHelper.deleteAllContacts(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        CustomFieldsHelper.deleteAllCustomFields(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        NotesHelper.deleteAllNotes(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        ListsHelper.deleteAllLists(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        clearCacheBehavior(null);
    }

    /**
     * Being static synchronized, calls to this method or notifyReceivedScheduledLoadFromDb wait on
     * the class lock, so two callers never interleave these four deletes. All four share one
     * database handle fetched once.
     */
    private static synchronized void clearAllMessages() {
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
        MessagesDbHelper.deleteAllMessages(database, true);
        ScheduledDbHelper.deleteAllScheduled(database, true);
        HistoryMessageHelper.deleteAllSentMessages(database, true);
        RepliesDbHelper.deleteAllReplies(database, true);
    }

    private static synchronized void notifyReceivedScheduledLoadFromDb() {
        Broadcaster.sendLocalBroadCast("sch_ch");
        Broadcaster.sendLocalBroadCast("r_ch");
    }

    /**
     * Unlike the chat version, a non-null empty array is still packed into the intent; the id
     * extra is left out only for null.
     */
    private static void clearCacheBehavior(Integer[] clearedIDs) {
        Intent intent = new Intent("contacts_cleared");
        if (clearedIDs != null) {
            Broadcaster.packRecordsIds(intent, clearedIDs);
        }
        Broadcaster.sendLocalBroadCast(intent);
        Broadcaster.sendLocalBroadCast("lists_cleared");
    }
}
