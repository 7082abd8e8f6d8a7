/*
 * Maps each broadcast action string to a small index, then dispatches on that index to update the
 * owning chat messages fragment. Chat-info reloads and full message reloads go through the
 * fragment's background run-queue handlers. Status updates, unread counts, reloads after clearing,
 * chat reloads and closing the screen call the fragment directly. The fragment passed to the
 * constructor is the only state it touches.
 */
package obbefen.com.textmagicmessenger.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

class ChatBackgroundReceiver extends BroadcastReceiver {

    public final MyChatMessagesFragment fragment;

    public ChatBackgroundReceiver(MyChatMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The index starts at -1, so an action not listed below matches no case in the second
        // switch and nothing happens.
        byte actionIndex = -1;
        // A broadcast with no action throws NullPointerException here instead of reaching the
        // string switch.
        Objects.requireNonNull(action);
        switch (action) {
            case "messageWipeEnd":
                actionIndex = 5;
                break;
            case "ch_reload_from_db":
                actionIndex = 0;
                break;
            case "l_contacts":
                actionIndex = 1;
                break;
            case "changed_unread_chat_count_from_notif":
                actionIndex = 2;
                break;
            case "m_changed":
                actionIndex = 3;
                break;
            case "chat_messages_cleared":
                actionIndex = 4;
                break;
            case "l_chat_messages":
                actionIndex = 7;
                break;
            case "chats_cleared":
                actionIndex = 8;
                break;
            case "chat_mes_upd":
                actionIndex = 6;
                break;
            case "c_changed":
                actionIndex = 9;
                break;
            case "ch_changed":
                actionIndex = 10;
        }

        // Several actions share one index group: reload-from-db, contacts, c_changed and
        // ch_changed (0, 1, 9, 10) all queue only a chat-info reload.
        switch (actionIndex) {
            case 0:
            case 1:
            case 9:
            case 10:
                fragment.backgroundScheduleUpdateChatInfoHandler
                        .addToRunQueue(() -> fragment.loadOnlyChatInfo());
                break;
            case 2:
                fragment.tryUpdateChatUnreadCountManually(intent);
                break;
            case 3:
                // Only the record id and status id reach the view model, and only when the intent
                // carries a record_id extra.
                if (intent.hasExtra("record_id")) {
                    int recordId = intent.getIntExtra("record_id", -1);
                    String statusId = intent.getStringExtra("m_st_id");
                    intent.getIntExtra("s_id", -1);
                    fragment.viewModel.updateMessageStatus(recordId, statusId);
                }
                break;
            case 4:
                // A clear broadcast that arrives while a load is running is ignored rather than
                // starting a second reload from page 1.
                if (!fragment.isDataLoading()) {
                    fragment.loadMessagesFromServer(1, true);
                }
                break;
            case 5:
                fragment.finishActivity();
                break;
            case 6:
                // The loading and alive checks run when the queued task executes, not when the
                // broadcast arrives.
                fragment.backgroundReloadChatMessagesHandler.addToRunQueue(() -> {
                    if (!fragment.isDataLoading() && fragment.isAliveActivity()) {
                        fragment.resetSelectionAndUpdateBar();
                        fragment.loadMessagesFromServer(1, true);
                    }
                });
                break;
            case 7:
                fragment.backgroundScheduleUpdateMessagesHandler
                        .addToRunQueue(() -> fragment.processReloadChatMessagesFromDbInBg(intent));
                break;
            case 8:
                // chats_cleared reloads the chat from the server at once, using the fragment's
                // shared chat-info callback.
                fragment.loadChatFromServer(fragment.loadOnlyChatInfoServerCallback);
                break;
            default:
        }
    }
}
