/*
 * Turns one socket event about messages, replies or schedules into local database changes and
 * in-app local broadcasts. The constructor hands the action type and JSON payload to
 * EventProcessor. processActionType switches on that type, reads the payload through
 * getEventObject, getEventIds or getEventId, calls the matching db helper, then sends broadcasts
 * so screens refresh. Sent events can be held back per chat: setIsIgnoreMessageSentEventsForChat
 * marks a chat, events for marked chats are queued in shared static state, and
 * processMessageSentEventForChat later unmarks the chat and replays its queue. That static state
 * is guarded by the class lock and reset by eraseStatesForSession.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMReply;
import com.obbefen.sdk.resource.instance.TMSchedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.ReplyChatMessage;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.HistoryMessageHelper;
import obbefen.com.textmagicmessenger.db.helper.MessagesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.RepliesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ScheduledDbHelper;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.ChatMessageUtils;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * An instance handles the one action type passed to its constructor, but the held-back Sent events
 * live in static fields, so they outlive the instance and are shared by all instances.
 */
public class MessageEventProcessor extends EventProcessor {

    /**
     * action types
     */
    public final static String Incoming = "Incoming";
    /**
     * Each value equals its constant name and is compared with the event's action type in
     * processActionType; a type with no constant here reaches only the default branch and is
     * logged.
     */
    public final static String Sent = "Sent";
    public final static String Deleted = "Deleted";
    public final static String IncomingDeleted = "IncomingDeleted";
    public final static String CacheClear = "CacheClear";
    public final static String IncomingCacheClear = "IncomingCacheClear";
    public final static String ScheduleCacheClear = "ScheduleCacheClear";
    public final static String ScheduleDeleted = "ScheduleDeleted";
    public final static String StateChanged = "StateChanged";
    public final static String ScheduleAdded = "ScheduleAdded";
    public final static String ScheduleStateChanged = "ScheduleStateChanged";
    public final static String SessionDeleted = "SessionDeleted";
    public final static String WipeEnd = "WipeEnd";
    public final static String BulkEnd = "BulkEnd";

    private static final String TAG = "MessageEventProcessor";

    //states
    private static volatile boolean isIgnoreMessageSentEvents = false;
    /**
     * Sent messages held back, keyed by chat id, in arrival order. The entry for a chat is created
     * on its first held message and removed once processMessageSentEventForChat replays it.
     */
    private static final HashMap<Integer, List<TMMessage>> tempMessageSentList = new HashMap<>();
    /**
     * Chat ids whose Sent events are currently queued instead of applied; because it is a set,
     * marking a chat twice is undone by a single release.
     */
    private static final Set<Integer> ignoredChatsSet = new HashSet<>();

    //constructor
    public MessageEventProcessor(String actionType, JSONObject eventPayload) {
        super(actionType, eventPayload);
    }

    @Override
    public void processActionType() {
        switch (actionType) {
            case Incoming:
                JSONObject jsonObjectReply = getEventObject();
                if (jsonObjectReply != null) {
                    Log.w(TAG, "Incoming: " + jsonObjectReply);
                    try {
                        // The same JSON is parsed twice: into a MyChatMessage whose time is
                        // normalised for the broadcast, and into a TMReply that is stored.
                        MyChatMessage chatMessage = ChatMessageUtils.from(ReplyChatMessage.fromJson(jsonObjectReply.toString()));
                        chatMessage.setMessageTime(ChatMessageUtils.fixDateTimeFormat(chatMessage.getMessageTime()));
                        TMReply reply = new TMReply(jsonObjectReply.toString());
                        // The insert result picks the broadcasts. MESSAGE marks chats changed and
                        // sends the reply to chat screens, FULL reloads chats from the database
                        // through broadcastUpdateChats, and ERROR sends only generic refresh
                        // broadcasts without the reply payload.
                        switch (MessagesDbHelper.insertIncomingMessageReply(reply)) {
                            case  MESSAGE:
                                App.triggerUpdateUnreadTotalCount();
                                Broadcaster.sendLocalBroadCast("ch_changed");
                                notifyChatMessagesAfterIncoming(reply.getChatId(), chatMessage);
                                Broadcaster.sendLocalBroadCast("l_received");
                                break;
                            case   FULL:
                                broadcastUpdateChats(true, reply.getChatId(), chatMessage);
                                Broadcaster.sendLocalBroadCast("l_received");
                                break;
                            case ERROR:
                                App.triggerUpdateUnreadTotalCount();
                                Broadcaster.sendLocalBroadCast("ch_changed");
                                Broadcaster.sendLocalBroadCast("chat_mes_upd");
                                Broadcaster.sendLocalBroadCast("r_ch");
                                break;
                        }
                    } catch (ResponseParsingException e) {
                        // The unread total is still recounted when the reply cannot be parsed.
                        App.triggerUpdateUnreadTotalCount();
                        Log.e(TAG, "Incoming cannot parse ", e);
                    }
                } else {
                    Log.w(TAG, "Incoming: jsonObjectReply is null");
                }
                break;
            case Sent:
                JSONObject jsonObjectMessage = getEventObject();
                if (jsonObjectMessage != null) {
                    try {
                        TMMessage message = new TMMessage(jsonObjectMessage.toString());
                        // The ignore check and the queuing must be atomic against
                        // setIsIgnoreMessageSentEventsForChat and processMessageSentEventForChat,
                        // which lock the same class object. Otherwise an event could be queued
                        // just after its chat's queue was replayed, and that replay would never
                        // see it.
                        synchronized (MessageEventProcessor.class) {
                            // Both conditions are needed. With chats 5 and 7 marked, a Sent event
                            // for chat 9 is applied at once, while one for chat 5 is queued.
                            if (isIgnoreMessageSentEvents && ignoredChatsSet.contains(message.getChatId())) {
                                Log.i(TAG, "catched: "+jsonObjectMessage.toString());
                                putSentMssageToStack(message);
                            } else {
                                Log.i(TAG, "not catched: "+jsonObjectMessage.toString());
                                processSentMessageEvent(message);
                            }
                        }
                    } catch (ResponseParsingException e) {
                        Log.e(TAG, "Sent cannot parse " + e.getServerResponse());
                    }
                }
                break;
            case Deleted:
                Integer[] messagesIds = getEventIds();
                // Deleted removes outgoing messages and IncomingDeleted removes incoming ones.
                // Both then reload the chat list and report the touched chats, passing the message
                // kind so the chat ids are looked up for the right direction.
                MessagesDbHelper.deleteMessagesByMessagesIds(Arrays.asList(messagesIds));
                Broadcaster.sendLocalBroadCast("m_changed");
                reloadChatsByMessagesIds(messagesIds, ChatMessagesHelper.Messages.OUTCOMING);
                break;
            case IncomingDeleted:
                Integer[] messagesIds2 = getEventIds();
                MessagesDbHelper.deleteIncomingMessagesByMessagesIds(Arrays.asList(messagesIds2));
                Broadcaster.sendLocalBroadCast("l_received");
                reloadChatsByMessagesIds(messagesIds2, ChatMessagesHelper.Messages.INCOMING);
                break;
            case CacheClear:
                Integer[] messageIds = getEventIds();
                // When ids are given, only those messages are cleared and the ids go out with the
                // broadcast. A null or empty list clears all sent history, chats, chat messages
                // and messages.
                if (messageIds!=null && messageIds.length>0) {
                    MessagesDbHelper.deleteMessagesByMessagesIds(Arrays.asList(messageIds));
                    Intent messageClearedIntent = new Intent("message_cleared");
                    Broadcaster.packRecordsIds(messageClearedIntent, messageIds);
                    Broadcaster.sendLocalBroadCast(messageClearedIntent);
                } else {
                    HistoryMessageHelper.deleteAllSentMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    ChatsDbHelper.deleteAllChats(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    ChatMessagesHelper.deleteAllChatMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    MessagesDbHelper.deleteAllMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    Broadcaster.sendLocalBroadCast("message_cleared");
                }
                // Sent after either branch, so chat screens drop their messages whether a few or
                // all of them were cleared.
                Broadcaster.sendLocalBroadCast("chat_messages_cleared");
                break;
            case IncomingCacheClear:
                Integer[] incomingMessagesIds = getEventIds();
                // Follows the same rule as CacheClear but for replies. The full clear removes
                // replies, chats and chat messages, and this case sends no chat_messages_cleared.
                if (incomingMessagesIds!=null && incomingMessagesIds.length>0) {
                    MessagesDbHelper.deleteIncomingMessagesByMessagesIds(Arrays.asList(incomingMessagesIds));
                    Intent receivedClearedIntent = new Intent("received_cleared");
                    Broadcaster.packRecordsIds(receivedClearedIntent, incomingMessagesIds);
                    Broadcaster.sendLocalBroadCast(receivedClearedIntent);
                } else {
                    RepliesDbHelper.deleteAllReplies(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    ChatsDbHelper.deleteAllChats(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    ChatMessagesHelper.deleteAllChatMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    Broadcaster.sendLocalBroadCast("received_cleared");
                }
                break;
            case ScheduleCacheClear:
                Integer[] scIds = getEventIds();
                // A null or empty id list removes every scheduled item; otherwise only the listed
                // items are removed and their ids travel with the broadcast.
                if (scIds != null && scIds.length > 0) {
                    ScheduledDbHelper.deleteSchedulesByIds(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), scIds);
                    Intent scheduledClearedIntent = new Intent("scheduled_cleared");
                    Broadcaster.packRecordsIds(scheduledClearedIntent, scIds);
                    Broadcaster.sendLocalBroadCast(scheduledClearedIntent);
                } else {
                    ScheduledDbHelper.deleteAllScheduled(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    Broadcaster.sendLocalBroadCast("scheduled_cleared");
                }
                break;
            case ScheduleDeleted:
                Integer[] schedulesToDelete = getEventIds();
                ScheduledDbHelper.deleteSchedulesByIds(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), schedulesToDelete);
                Broadcaster.sendLocalBroadCast("l_scheduled");
                break;
            case ScheduleAdded:
            // Both action types take the same path, so a new schedule and a state change of an
            // existing one are each stored by a single createOrUpdate call.
            case ScheduleStateChanged:
                JSONObject jsonObjectSchedule = getEventObject();
                if (jsonObjectSchedule != null) {
                    try {
                        TMSchedule tmSchedule = new TMSchedule(jsonObjectSchedule.toString());
                        ScheduledDbHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), tmSchedule);
                        Broadcaster.sendLocalBroadCast("l_scheduled");
                    } catch (ResponseParsingException e) {
                        Log.e(TAG, "ScheduleStateChanged cannot parse " + e.getServerResponse());
                    }
                }
                break;
            case SessionDeleted:
                Integer[] messagesSessionIds = getEventIds();
                MessagesDbHelper.deleteMessagesByEventMessageSessionDeleted(Arrays.asList(messagesSessionIds));
                // The chat list is reloaded from the database and a bare l_chat_messages is sent;
                // the -1 chat id is not used when postNotification is false.
                broadcastUpdateChats(false, -1);
                Broadcaster.sendLocalBroadCast("m_changed");
                Broadcaster.sendLocalBroadCast("chats_cleared");
                break;
            case StateChanged:
                JSONObject jsonObjectStateChanged = getEventObject();
                if (jsonObjectStateChanged != null) {
                    Log.w(TAG, "StateChanged: jsonObjectReply: " + jsonObjectStateChanged);
                    try {
                        TMMessage message = new TMMessage(jsonObjectStateChanged.toString());
                        message.setChatId(-1);
                        Integer msgId = message.getId();
                        // Stays -1 when the payload has no sessionId or getInt cannot convert it.
                        // That exception is swallowed, so a bad session id never blocks the status
                        // update.
                        int sessionId = -1;
                        if (jsonObjectStateChanged.has("sessionId")) {
                            try {
                                sessionId = jsonObjectStateChanged.getInt("sessionId");
                            } catch (Throwable t) {
                            }
                        }
                        Intent intent;
                        // All three results send the status event with the id, session id and
                        // status. ERROR then refreshes through chat_mes_upd, MESSAGE marks chats
                        // changed, and FULL reloads chats from the database; the last two ask
                        // screens to refresh that message id.
                        switch (MessagesDbHelper.insertOrUpdateSentMessage(message)) {
                            case ERROR:
                                Log.i(TAG, "ERROR: " + message.getId());
                                Broadcaster.sendLocalBroadCast("ch_changed");
                                sendMessageStatusChangedEvent(msgId, sessionId, message.getStatus());
                                intent = new Intent("chat_mes_upd");
                                intent.putExtra("m_id", message.getId());
                                Broadcaster.sendLocalBroadCast(intent);
                                break;
                            case MESSAGE:
                                Log.i(TAG, "MESSAGE: " + msgId);
                                Broadcaster.sendLocalBroadCast("ch_changed");
                                sendMessageStatusChangedEvent(msgId, sessionId, message.getStatus());
                                intent = new Intent("l_chat_messages");
                                intent.putExtra("m_id", msgId);
                                Broadcaster.sendLocalBroadCast(intent);
                                break;
                            case FULL:
                                Log.i(TAG, "FULL: " + message.getId());
                                Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                                sendMessageStatusChangedEvent(msgId, sessionId, message.getStatus());
                                intent = new Intent("l_chat_messages");
                                intent.putExtra("m_id", message.getId());
                                Broadcaster.sendLocalBroadCast(intent);
                                break;
                        }
                    } catch (ResponseParsingException e) {
                        Log.e(TAG, "StateChanged cannot parse " + e.getServerResponse());
                    }
                    // Logged even when parsing failed, so each non-null StateChanged payload
                    // leaves a finish line in the log.
                    Log.i(TAG, "Finished: " + jsonObjectStateChanged.toString());
                } else {
                    Log.e(TAG, "StateChanged jsonObjectMessage == NULL");
                }
                break;
            case WipeEnd:
                // The wipe runs on a separate PriorityThread so the event handler returns at once;
                // wipeDatabase sets the order of the steps that follow.
                new PriorityThread(new Runnable() {
                    @Override
                    public void run() {
                        runDatabaseWipe(MessageEventProcessor.this);
                    }
                }).start();
                break;
            case BulkEnd:
                Integer bulkId = getEventId();
                // Nothing is broadcast when the payload holds no bulk id.
                if (bulkId!=null) Broadcaster.sendLocalBroadCast("messageBulkEnd", bulkId);
                break;
            default:
                Log.w(TAG, "unknown case: " + actionType);
                break;
        }
    }

    /**
     * Static bridge so the anonymous Runnable calls wipeDatabase on the given instance.
     */
    private static void runDatabaseWipe(MessageEventProcessor messageEventProcessor) {
        messageEventProcessor.wipeDatabase();
    }

    private void broadcastUpdateChats(boolean postNotification, Integer chatId) {
        broadcastUpdateChats(postNotification, chatId, null);
    }

    /**
     * Always recounts unread messages and reloads chats from the database. With postNotification
     * true it sends the incoming-reply intent for chatId with the optional message; with false it
     * sends a bare l_chat_messages and chatId is unused.
     */
    private void broadcastUpdateChats(boolean postNotification, Integer chatId, MyChatMessage chatMessage) {
        App.triggerUpdateUnreadTotalCount();
        Broadcaster.sendLocalBroadCast("ch_reload_from_db");
        if (postNotification) {
            notifyChatMessagesAfterIncoming(chatId, chatMessage);
        } else {
            Broadcaster.sendLocalBroadCast("l_chat_messages");
        }
    }

    /**
     * Drops every mark and every queued Sent message without replaying them. After this call each
     * Sent event is applied immediately until a chat is marked again.
     */
    public static synchronized void eraseStatesForSession() {
        isIgnoreMessageSentEvents = false;
        ignoredChatsSet.clear();
        tempMessageSentList.clear();
    }

    private void wipeDatabase() {
        // The clear runs synchronously on the worker thread, so forceStopWipeMessages is posted to
        // the main looper only after the database is cleared, and it runs on the main thread.
        DataBaseHelper.getInstance().clearDataBaseSync();
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                WipeDataMonitor.get().forceStopWipeMessages();
            }
        });
    }

    /**
     * Overload for callers with no parsed message; the intent then carries no message JSON.
     */
    private void notifyChatMessagesAfterIncoming(Integer chatId) {
        notifyChatMessagesAfterIncoming(chatId, null);
    }

    /**
     * The intent flags an incoming reply and names the chat in record_id. When a message is given,
     * it is also serialised to JSON with Gson under extra_my_chat_message.
     */
    private void notifyChatMessagesAfterIncoming(Integer chatId, MyChatMessage chatMessage) {
        Intent intent = new Intent("l_chat_messages");
        intent.putExtra("incoming_received", true);
        intent.putExtra("record_id", chatId);
        if (chatMessage != null) {
            intent.putExtra("extra_my_chat_message", new Gson().toJson(chatMessage, MyChatMessage.class));
        }
        Broadcaster.sendLocalBroadCast(intent);
    }

    /**
     * Releases a chat and replays its queue in arrival order. The global flag drops only when no
     * chat stays marked: with chats 5 and 7 marked, releasing 5 leaves the flag true and chat 7's
     * events still queued. A chat that has no queue is simply unmarked.
     */
    public static synchronized void processMessageSentEventForChat(Integer chatId) {
        ignoredChatsSet.remove(chatId);
        if (ignoredChatsSet.isEmpty()) isIgnoreMessageSentEvents = false;
        List<TMMessage> messages = tempMessageSentList.get(chatId);
        if (messages != null && messages.size() > 0) {
            // The replay happens while the class lock is still held, so a new Sent event for this
            // chat cannot be applied before the queued ones. processSentMessageEvent takes the
            // same lock again, which Java's reentrant monitors allow.
            for (int i = 0; i < messages.size(); i++) {
                processSentMessageEvent(messages.get(i));
            }
            tempMessageSentList.remove(chatId);
        }
    }

    private static synchronized void processSentMessageEvent(TMMessage message) {
        //check whether the sent message already exists as a local chat message
        ChatMessagesHelper chatMessagesHelper = new ChatMessagesHelper(message.getChatId());
        // If a chat message row with this id already exists in the chat, it is updated in place
        // and the chat row is refreshed from the message. Otherwise the message goes through
        // insertOrUpdateSentMessage.
        TMBaseMessage tempMessage = chatMessagesHelper.getChatMessage(message.getId());
        if (tempMessage != null) {
            boolean executed = chatMessagesHelper.update(message.getTMChatMessage(), tempMessage.getId());
            boolean createdNewChat = ChatsDbHelper.updateFromMessage(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), message);
            Log.i(TAG, executed ? "temp chat message found and updated from socket!" : "temp chat message found but not updated from socket!");
            try {
                // The 100 ms pause keeps the class lock, so queued replays and other Sent events
                // wait behind it.
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            // If updating the chat created a new chat row, the reload is requested from the
            // database; otherwise it is requested from the server.
            Broadcaster.sendLocalBroadCast(createdNewChat ? "ch_reload_from_db" : "ch_reload_from_server");
            Intent intentUpdateMessageByID = new Intent("l_chat_messages");
            intentUpdateMessageByID.putExtra("m_id", message.getId());
            Broadcaster.sendLocalBroadCast(intentUpdateMessageByID);
            Broadcaster.sendLocalBroadCast("m_changed");
        } else {
            // Every result sends m_changed. MESSAGE and FULL refresh the chat message list and
            // differ only in marking chats changed versus reloading them from the database; ERROR
            // sends chat_mes_upd instead.
            switch (MessagesDbHelper.insertOrUpdateSentMessage(message)) {
                case MESSAGE:
                    Broadcaster.sendLocalBroadCast("ch_changed");
                    Broadcaster.sendLocalBroadCast("l_chat_messages");
                    Broadcaster.sendLocalBroadCast("m_changed");
                    Log.i(TAG, "insertOrUpdateSentMessage MESSAGE");
                    break;
                case FULL:
                    Broadcaster.sendLocalBroadCast("ch_reload_from_db");
                    Broadcaster.sendLocalBroadCast("l_chat_messages");
                    Broadcaster.sendLocalBroadCast("m_changed");
                    Log.i(TAG, "insertOrUpdateSentMessage FULL");
                    break;
                case ERROR:
                    Broadcaster.sendLocalBroadCast("ch_changed");
                    Broadcaster.sendLocalBroadCast("chat_mes_upd");
                    Broadcaster.sendLocalBroadCast("m_changed");
                    Log.e(TAG, "insertOrUpdateSentMessage ERROR");
                    break;
            }
        }
    }

    private static synchronized void putSentMssageToStack(TMMessage message) {
        // The list for a chat is created on its first held message. Duplicates are kept, so a
        // message queued twice is replayed twice.
        List<TMMessage> messages = tempMessageSentList.get(message.getChatId());
        if (messages == null) {
            messages = new ArrayList<>();
            tempMessageSentList.put(message.getChatId(), messages);
        }
        messages.add(message);
    }

    /**
     * Chats are reloaded first. Then the chats holding these message ids are looked up: if any are
     * found, their ids go out with chats_cleared; otherwise a bare chats_cleared is sent.
     */
    private void reloadChatsByMessagesIds(Integer[] messagesIds, ChatMessagesHelper.Messages messages) {
        broadcastUpdateChats(false, -1);
        Integer[] chatsIds = ChatMessagesHelper.getChatsIds(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), messagesIds, messages);
        if (chatsIds != null && chatsIds.length > 0 ) {
            Intent intent = new Intent("chats_cleared");
            Broadcaster.packRecordsIds(intent, chatsIds);
            Broadcaster.sendLocalBroadCast(intent);
        } else {
            Broadcaster.sendLocalBroadCast("chats_cleared");
        }
    }

    /**
     * The extras record_id, m_st_id and s_id carry the message id, the new status and the session
     * id; the session id is -1 when the event had none.
     */
    private void sendMessageStatusChangedEvent(Integer messageId, Integer sessionId, String state) {
        Intent intent = new Intent("m_changed");
        intent.putExtra("record_id", messageId);
        intent.putExtra("m_st_id", state);
        intent.putExtra("s_id", sessionId);
        Broadcaster.sendLocalBroadCast(intent);
    }

    /**
     * Marking is cumulative: each call adds one chat and sets the flag. Sent events for that chat
     * are then queued until processMessageSentEventForChat or eraseStatesForSession runs.
     */
    public static synchronized void setIsIgnoreMessageSentEventsForChat(Integer chatId) {
        ignoredChatsSet.add(chatId);
        isIgnoreMessageSentEvents = true;
        Log.w(TAG, "added ignore sent event:" + chatId);
    }
}
