/*
 * Handles broadcasts while the chat screen is in front, switching directly on the action string.
 * Nothing happens when the action is null or the fragment has no active activity. Some actions are
 * queued on the fragment's foreground run-queue handlers; others call the fragment at once.
 * Compared with the background receiver, it also handles retry, network-restored and
 * reload-from-server actions, and it reacts to chats_cleared only when the cleared ids include
 * this chat.
 */
package obbefen.com.textmagicmessenger.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import obbefen.com.textmagicmessenger.util.Broadcaster;

class ChatForegroundReceiver extends BroadcastReceiver {

    public final MyChatMessagesFragment fragment;

    public ChatForegroundReceiver(MyChatMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("MyChatMessagesFragment", "foregroundReceiver action:" + action);
        if (action != null) {
            // Without an active activity every action is dropped, so no UI work is started for a
            // screen that is gone.
            if (fragment.getActiveActivity() == null) {
                return;
            }

            switch (action) {
                case "messageWipeEnd":
                    fragment.finishActivity();
                    break;
                case "ch_reload_from_db":
                case "l_contacts":
                    fragment.foregroundScheduleUpdateChatInfoHandler
                            .addToRunQueue(() -> fragment.loadOnlyChatInfo());
                    break;
                case "retry_load":
                case "net_restored":
                    // Read state is sent first; the reload from page 1 then starts only if no load
                    // is already running.
                    fragment.markAsReadManually();
                    if (!fragment.isDataLoading()) {
                        fragment.resetSelectionAndUpdateBar();
                        fragment.loadMessagesFromServer(1, true);
                    }
                    break;
                case "chat_messages_cleared":
                    if (!fragment.isDataLoading()) {
                        fragment.resetSelectionAndUpdateBar();
                        fragment.loadMessagesFromServer(1, true);
                    }
                    break;
                case "changed_unread_chat_count_from_notif":
                    fragment.tryUpdateChatUnreadCountManually(intent);
                    break;
                case "c_changed":
                    // Unlike the background path, c_changed reloads chat info immediately instead
                    // of queuing it.
                    fragment.loadOnlyChatInfo();
                    break;
                case "m_changed":
                    if (intent.hasExtra("record_id")) {
                        int recordId = intent.getIntExtra("record_id", -1);
                        String statusId = intent.getStringExtra("m_st_id");
                        intent.getIntExtra("s_id", -1);
                        fragment.viewModel.updateMessageStatus(recordId, statusId);
                    }
                    break;
                case "ch_changed":
                    fragment.foregroundReloadChatInfoFromServerHandler
                            .addToRunQueue(() -> fragment.loadChatFromServer(fragment.loadOnlyChatInfoServerCallback));
                    break;
                case "chats_cleared":
                    // Each id is the record id of one cleared chat.
                    Integer[] recordIds = Broadcaster.getIntentRecordsIds(intent);
                    // A broadcast with no ids (null or empty) is treated as clearing every chat,
                    // so the reload below runs. Otherwise the loop returns when no id matches
                    // fragment.chatId. For example, with ids [4, 9] and chatId 9 it breaks at
                    // index 1 and reloads. With chatId 7 the index reaches 2 and the method
                    // returns.
                    if (recordIds != null && recordIds.length > 0) {
                        int count = recordIds.length;
                        int index = 0;

                        // only react when the cleared chats include this one
                        while (true) {
                            if (index >= count) {
                                return;
                            }

                            if (!recordIds[index].equals(fragment.chatId)) {
                                ++index;
                                continue;
                            }
                            break;
                        }
                    }

                    fragment.loadChatFromServer(fragment.loadOnlyChatInfoServerCallback);
                    break;
                case "chat_mes_upd":
                    // Chat info is queued on its handler, while the message reload below starts
                    // right away.
                    fragment.foregroundLoadChatInfoFromServerHandler
                            .addToRunQueue(() -> fragment.loadChatInfo());
                    // the messages are reloaded as well
                    if (!fragment.isDataLoading()) {
                        fragment.resetSelectionAndUpdateBar();
                        fragment.loadMessagesFromServer(1, true);
                    }
                    break;
                case "l_chat_messages":
                    fragment.foregroundScheduleUpdateMessagesHandler
                            .addToRunQueue(() -> fragment.processReloadChatMessagesFromDb(intent));
                    break;
                case "ch_reload_from_server":
                    fragment.loadChatFromServer(fragment.loadOnlyChatInfoServerCallback);
                    break;
                default:
            }
        }
    }
}
