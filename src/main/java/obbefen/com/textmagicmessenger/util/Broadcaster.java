/*
 * Static helpers for the app's broadcast traffic. Receivers are registered either on
 * LocalBroadcastManager, which delivers only inside this process, or on the application Context,
 * which can deliver system broadcasts. Send helpers put values into intent extras, and the
 * matching read helpers take them back out with fixed fallback values. The send and read helpers
 * only work as a pair if both sides use the same extra keys: "record_id", "sender_hashcode",
 * "records_ids", "unread_mess_upd" and "obj_key". A receiver must be unregistered through the same
 * channel it was registered on. Exceptions from registering and unregistering are logged and
 * swallowed, so these calls never throw them to the caller.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import obbefen.com.textmagicmessenger.App;

public class Broadcaster {

    /**
     * Returns a new array on each call, so a caller can change its copy without affecting later
     * callers. It is meant to be passed to registerReceiver(BroadcastReceiver, String[]).
     */
    public static String[] getForegroundChatFilterArray() {
        return new String[]{"m_changed", "ch_reload_from_db", "l_contacts", "ch_changed", "chat_messages_cleared",
                "chats_cleared", "c_changed", "l_chat_messages", "chat_mes_upd", "ch_reload_from_server",
                "changed_unread_chat_count_from_notif", "messageWipeEnd", "net_restored", "retry_load"};
    }

    /**
     * Get single/multi chat record ids from intent.
     */
    public static Integer[] getIntentRecordsIds(Intent intent) {
        // Stays null when the intent is null or has no "records_ids" extra, so callers must handle
        // null.
        Integer[] recordIds = null;

        if (intent != null && intent.hasExtra("records_ids")) {
            // Reads back the Integer[] that packRecordsIds stored under the same key.
            recordIds = (Integer[]) intent.getSerializableExtra("records_ids");
        }

        return recordIds;
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            // Any exception is logged under the "Broadcaster" tag and dropped, so the caller keeps
            // running without a registered receiver.
            LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Log.e("Broadcaster", "registerReceiver", e);
        }
    }

    public static void registerReceiver(BroadcastReceiver receiver, String[] actionNames) {
        // A null or empty action list registers nothing and reports no error.
        if (actionNames != null && actionNames.length > 0) {
            IntentFilter intentFilter = new IntentFilter();

            for (String action : actionNames) {
                intentFilter.addAction(action);
            }

            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Single-action shortcut. It builds a one-action filter and goes through the local-broadcast
     * path.
     */
    public static void registerReceiver(BroadcastReceiver receiver, String actionName) {
        registerReceiver(receiver, new IntentFilter(actionName));
    }

    public static void registerCloseChatReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, "close_chat");
    }

    public static void registerSystemReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            // Registers on the application Context rather than LocalBroadcastManager, so the
            // receiver must later be removed with unregisterSystemReceiver.
            App.getContext().registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Log.e("Broadcaster", "registerSystemReceiver", e);
        }
    }

    public static void registerSystemReceiver(BroadcastReceiver receiver, String actionName) {
        registerSystemReceiver(receiver, new IntentFilter(actionName));
    }

    /**
     * Same null/empty rule as the local array overload: with no actions, nothing is registered.
     */
    public static void registerSystemReceiver(BroadcastReceiver receiver, String[] actionNames) {
        if (actionNames != null && actionNames.length > 0) {
            IntentFilter intentFilter = new IntentFilter();

            for (String action : actionNames) {
                intentFilter.addAction(action);
            }

            registerSystemReceiver(receiver, intentFilter);
        }
    }

    /**
     * Receivers added with registerCloseChatReceiver get this intent. It carries no extras.
     */
    public static void sendCloseChatBroadcastMessage() {
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("close_chat"));
    }

    /**
     * The action name and the count's extra key are the same string. getUnreadCountForChat reads
     * both extras back.
     */
    public static void sendLocalBroadcastNotificationForUnreadChat(Integer recordId, Integer unreadMessCount) {
        Intent intent = new Intent("changed_unread_chat_count_from_notif");
        intent.putExtra("record_id", recordId);
        intent.putExtra("changed_unread_chat_count_from_notif", unreadMessCount);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    public static Integer getUnreadCountForChat(Intent intent, Integer chatRecordId) {
        Integer unreadCount;
        // Falls back to -1 when the intent has no "record_id" extra.
        Integer recordId = intent.getIntExtra("record_id", -1);

        // Compares Integer values. A null chatRecordId never matches, so the result is -1. For
        // example, an intent with record_id 5 gives the stored count when chatRecordId is 5, and
        // -1 when chatRecordId is 7.
        if (recordId.equals(chatRecordId)) {
            unreadCount = intent.getIntExtra("changed_unread_chat_count_from_notif", -1);
        } else {
            unreadCount = -1;
        }

        return unreadCount;
    }

    /**
     * The action name and the extra key are both "unread_mess_upd". getUnreadMessageCount reads
     * the extra back.
     */
    public static void sendUnreadMessageCount(int unreadCount) {
        Intent intent = new Intent("unread_mess_upd");
        intent.putExtra("unread_mess_upd", unreadCount);
        sendLocalBroadCast(intent);
    }

    public static int getUnreadMessageCount(Intent intent) {
        // Defaults to 0, not -1, when the intent is null or the extra is missing.
        int unreadCount = 0;

        if (intent != null) {
            unreadCount = intent.getIntExtra("unread_mess_upd", unreadCount);
        }

        return unreadCount;
    }

    /**
     * The permissions array goes under "obj_key". unpackDisallowPermissions returns it, or null
     * when it is absent.
     */
    public static void sendDisallowPermissions(String[] permissions) {
        Intent intent = new Intent("perm_state");
        intent.putExtra("obj_key", permissions);

        Broadcaster.sendLocalBroadCast(intent);
    }

    public static String[] unpackDisallowPermissions(Intent intent) {
        String[] permissions = null;

        if (intent != null) {
            permissions = intent.getStringArrayExtra("obj_key");
        }

        return permissions;
    }

    public static void sendLocalBroadCast(String actionName) {
        sendLocalBroadCast(new Intent(actionName));
    }

    public static void sendLocalBroadCast(String actionName, Integer objectRecordId) {
        Intent intent = new Intent(actionName);
        intent.putExtra("record_id", objectRecordId);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    /**
     * Adds the sender's hash code next to the record id, so a receiver can identify the sender
     * through getSenderHashCode.
     */
    public static void sendLocalBroadCast(String actionName, Integer objectRecordId, int senderHasCode) {
        Intent intent = new Intent(actionName);
        intent.putExtra("record_id", objectRecordId);
        intent.putExtra("sender_hashcode", senderHasCode);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    public static void sendLocalBroadCastHasCode(String actionName, int hasCode) {
        Intent intent = new Intent(actionName);
        intent.putExtra("sender_hashcode", hasCode);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    public static void sendLocalBroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    /**
     * Does nothing for a null intent. The array is stored under the key that getIntentRecordsIds
     * reads.
     */
    public static void packRecordsIds(Intent intent, Integer[] multiRecordIds) {
        if (intent != null) {
            intent.putExtra("records_ids", multiRecordIds);
        }
    }

    /**
     * Returns -1 when the intent is null or carries no "sender_hashcode".
     */
    public static int getSenderHashCode(Intent intent) {
        int hashCode = -1;

        if (intent != null) {
            hashCode = intent.getIntExtra("sender_hashcode", hashCode);
        }

        return hashCode;
    }

    /**
     * Reads the same "record_id" extra that the sendLocalBroadCast overloads write, with -1 as the
     * fallback.
     */
    public static int getSenderRecordId(Intent intent) {
        int senderId = -1;

        if (intent != null) {
            senderId = intent.getIntExtra("record_id", senderId);
        }

        return senderId;
    }

    /**
     * Failures are logged at info level rather than thrown, so calling this during teardown cannot
     * crash the caller.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getContext());
            localBroadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.i("Broadcaster", "unregisterReceiver", e);
        }
    }

    public static void unregisterSystemReceiver(BroadcastReceiver receiver) {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered. That exception is caught and logged here.
            App.getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.i("Broadcaster", "unregisterSystemReceiver", e);
        }
    }
}
