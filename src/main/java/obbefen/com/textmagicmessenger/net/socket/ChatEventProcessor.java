/*
 * Applies chat events received over the socket to the local chat database, then uses local
 * broadcasts to tell views what to reload. The constructor hands the action name and JSON payload
 * to EventProcessor, and processActionType switches on that name. Most cases change stored rows by
 * the event's ids. Muted, Unmuted and CacheClear first fetch current chat records through a REST
 * client built from the session credentials. Every CacheClear outcome ends in
 * processClearCacheBehavior, which also refreshes the unread total.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.content.Intent;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.UnMuteManager;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class ChatEventProcessor extends EventProcessor {

    /**
     * Action names are matched verbatim by the switch in processActionType; any other name reaches
     * default and changes nothing.
     */
    public static final String Created = "Created";
    public static final String Deleted = "Deleted";
    public static final String Reopened = "Reopened";
    public static final String Closed = "Closed";
    public static final String MarkedAsRead = "MarkedAsRead";
    public static final String Muted = "Muted";
    public static final String Unmuted = "Unmuted";
    public static final String Pinned = "Pinned";
    public static final String Unpinned = "Unpinned";
    public static final String CacheClear = "CacheClear";

    public ChatEventProcessor(String actionType, JSONObject eventObject) {
        super(actionType, eventObject);
    }

    @Override
    public void processActionType() {
        // A switch on a String compares with equals, so matching is case-sensitive, and a null
        // actionType throws here before any case runs.
        switch (actionType) {
            case Pinned: {
                // When the helper reports the pin as applied, views reload from local rows; when
                // it returns false, the broadcast asks for a reload from the server instead.
                boolean chatsPinned = ChatsDbHelper.pinChats(Arrays.asList(getEventIds()));
                if (chatsPinned) {
                    Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                } else {
                    Broadcaster.sendLocalBroadCast("ch_reload_from_server");
                }
                break;
            }
            case Unpinned: {
                // This uses the same fallback as Pinned: a local reload on success, a server
                // reload on false.
                boolean chatsUnpinned = ChatsDbHelper.unpinChats(Arrays.asList(getEventIds()));
                if (chatsUnpinned) {
                    Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                } else {
                    Broadcaster.sendLocalBroadCast("ch_reload_from_server");
                }
                break;
            }
            case MarkedAsRead: {
                // This helper takes the id array directly, unlike the pin helpers, which take a
                // List. The unread total is recomputed whichever broadcast was chosen.
                boolean markChatsAsReadByIds = ChatsDbHelper.markChatsAsReadByIds(getEventIds());
                if (markChatsAsReadByIds) {
                    Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                } else {
                    Broadcaster.sendLocalBroadCast("ch_reload_from_server");
                }
                App.triggerUpdateUnreadTotalCount();
                break;
            }
            case Created: {
                // Created carries the full chat JSON rather than only ids; a null payload is only
                // logged, and nothing is stored.
                JSONObject chatObject = getEventObject();
                if (chatObject != null) {
                    try {
                        Log.e(ChatEventProcessor.class.getSimpleName(), "actionType Created");
                        // The payload is parsed from its string form. Malformed JSON raises
                        // ResponseParsingException, which is logged with the server response and
                        // leaves the database untouched.
                        TMChat newChat = new TMChat(chatObject.toString());
                        Integer chatId = newChat.getId();
                        // Ids of zero or below are logged as invalid and skipped, with no write
                        // and no broadcast.
                        if (chatId > 0) {
                            // The stored chat always has its unread count set to 0, whatever the
                            // payload held.
                            newChat.setUnread(0);
                            ChatsDbHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), newChat);
                            App.triggerUpdateUnreadTotalCount();
                            // After the single write, four views are told to reload: the chat list
                            // plus the contact and list views.
                            Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                            Broadcaster.sendLocalBroadCast("l_contacts");
                            Broadcaster.sendLocalBroadCast("l_lists");
                            Broadcaster.sendLocalBroadCast("list");
                        } else {
                            Log.e(ChatEventProcessor.class.getSimpleName(), "Chat id is Invalid");
                        }
                    } catch (ResponseParsingException e) {
                        Log.e(ChatEventProcessor.class.getSimpleName(), Created + " cannot parse " + e.getServerResponse());
                    }

                } else {
                    Log.e(ChatEventProcessor.class.getSimpleName(), "actionType Created but jsonObjectMessage is null");
                }
                break;
            }
            case Reopened: {
                // Reopened and Closed only switch the listed chats to Active or Closed locally; no
                // server call is made.
                ChatsDbHelper.changeChatsStatusByIds(getEventIds(), TMChat.STATUS.Active);
                App.triggerUpdateUnreadTotalCount();
                Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                break;
            }
            case Closed: {
                ChatsDbHelper.changeChatsStatusByIds(getEventIds(), TMChat.STATUS.Closed);
                App.triggerUpdateUnreadTotalCount();
                Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                break;
            }
            case Deleted: {
                // Chats are removed together with their dependent rows, then chat, received and
                // message views are asked to refresh.
                ChatsDbHelper.deleteChatsByChatsIdsWithAllDependencies(getEventIds());
                App.triggerUpdateUnreadTotalCount();
                Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                Broadcaster.sendLocalBroadCast("l_received");
                Broadcaster.sendLocalBroadCast("m_changed");
                break;
            }
            case Muted:
            case Unmuted: {
                // Muted and Unmuted share one path and differ only in the alarm step at the end. A
                // null or empty id array skips everything, including the broadcast.
                Integer[] idsList = getEventIds();
                if (idsList != null && idsList.length > 0) {
                    try {
                        // This throws InvalidUserSessionException when there is no usable session;
                        // that case clears the session data and sends the user to login.
                        RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                        ListResource<TMChat, RestClient> listResource = new TMChatList(restClient);
                        listResource.setSearchIds(idsList);
                        try {
                            // Only the current page of results is read, so chats beyond the first
                            // page under the default page size are not fetched.
                            Iterator<TMChat> chatsIterator = listResource.getCurrentPageIterator();
                            ArrayList<TMChat> chatsArrayList = new ArrayList<>();
                            while (chatsIterator.hasNext()) {
                                TMChat chat = chatsIterator.next();
                                chatsArrayList.add(chat);
                            }
                            if (chatsArrayList.size() > 0) {
                                // Fetched rows are written before the broadcast so that the reload
                                // sees them; an empty result skips the write but still broadcasts.
                                ChatsDbHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), chatsArrayList);
                            }
                            Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                            // For each fetched chat, a mute alarm is scheduled from its data when
                            // muted, or cancelled for the current user session when unmuted.
                            // Requested ids the server did not return get neither.
                            for (TMChat chat : chatsArrayList) {
                                if (actionType.equals(Muted)) {
                                    UnMuteManager.getManager().setAlarmTime(chat);
                                } else {
                                    UnMuteManager.getManager().cancelChatMuteAlarm(chat.getId(), SessionModule.getSession().getUserSessionId());
                                }
                            }
                        } catch (RestException e) {
                            // A REST failure is only logged: no rows are written, no broadcast is
                            // sent and no alarm changes.
                            Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                        }
                    } catch (InvalidUserSessionException e) {
                        Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                        SessionModule.clearSessionDataAndNavigateToLogin();
                    } catch (Throwable e) {
                        // Any other throwable, including runtime errors from parsing or the
                        // database, is logged and not rethrown.
                        Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                    }
                }
                break;
            }
            case CacheClear: {
                Log.w(ChatEventProcessor.class.getSimpleName(), CacheClear);
                Integer[] idsList = getEventIds();
                // Between 1 and 99 ids are refreshed one by one. A null or empty array, or 100 or
                // more ids, takes the else branch and deletes every chat. For example, 3 ids fetch
                // 3 chats, while 150 ids wipe the whole chat table.
                if (idsList != null && idsList.length > 0 && idsList.length < 100) {
                    try {
                        RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                        // A page size of 100 is large enough to hold every requested id in the
                        // single current page read below.
                        ListResource<TMChat, RestClient> listResource = new TMChatList(restClient, 100);
                        listResource.setSearchIds(idsList);
                        try {
                            Iterator<TMChat> chatsIterator = listResource.getCurrentPageIterator();
                            ArrayList<TMChat> chatsArrayList = new ArrayList<>();
                            while (chatsIterator.hasNext()) {
                                chatsArrayList.add(chatsIterator.next());
                            }
                            boolean isUpdated = false;
                            if (chatsArrayList.size() > 0) {
                                // The ids are passed on only when updateChats reports success, so
                                // receivers get either the exact refreshed ids or none.
                                isUpdated = ChatsDbHelper.updateChats(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), chatsArrayList);
                            }
                            if (isUpdated) {
                                processClearCacheBehavior(idsList);
                            } else {
                                processClearCacheBehavior(null);
                            }
                        } catch (RestException e) {
                            Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                            Log.e(ChatEventProcessor.class.getSimpleName(), getErrorMessageForInvalidCacheClearUpdate());
                            // Even after a REST failure, the clear is still announced, without
                            // ids.
                            processClearCacheBehavior(null);
                        }
                    } catch (InvalidUserSessionException e) {
                        Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                        SessionModule.clearSessionDataAndNavigateToLogin();
                    } catch (Throwable e) {
                        Log.e(ChatEventProcessor.class.getSimpleName(), "processActionType", e);
                        // Unlike Muted and Unmuted, a generic failure here still announces the
                        // clear, without ids.
                        processClearCacheBehavior(null);
                        Log.e(ChatEventProcessor.class.getSimpleName(), getErrorMessageForInvalidCacheClearUpdate());
                    }
                } else {
                    // When ids are missing or too many, every local chat is deleted and the clear
                    // is announced without ids.
                    ChatsDbHelper.deleteAllChats(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    processClearCacheBehavior(null);
                    Log.w(ChatEventProcessor.class.getSimpleName(), "cache cleared and deleteAllChats");
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * This log text is shared by the paths where the selective chat refresh did not complete.
     */
    private String getErrorMessageForInvalidCacheClearUpdate() {
        return "Didn't updated fully chats by chat cache clear";
    }

    /**
     * It first recomputes the unread total. It then sends chats_cleared, carrying the ids only
     * when the array is non-null and non-empty, and always follows with message_cleared and
     * received_cleared.
     */
    private void processClearCacheBehavior(Integer[] clearedIDs) {
        App.triggerUpdateUnreadTotalCount();
        Intent intent = new Intent("chats_cleared");
        if (clearedIDs != null && clearedIDs.length > 0) {
            Broadcaster.packRecordsIds(intent, clearedIDs);
        }
        Broadcaster.sendLocalBroadCast(intent);
        Broadcaster.sendLocalBroadCast("message_cleared");
        Broadcaster.sendLocalBroadCast("received_cleared");
    }
}
