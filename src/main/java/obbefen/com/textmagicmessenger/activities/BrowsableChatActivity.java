/*
 * Takes the URI this activity was started with, reads a phone number from it, and routes the user
 * either to that phone's chat or to the chat list. onCreate extracts the phone, shows a progress
 * screen and asks the server for the chat through ChatApi. serverCallback then opens
 * MyChatActivity for a live chat, or ChatsActivity otherwise. Without a valid session,
 * LoginActivity is started for a result, and onActivityResult retries the same lookup once login
 * succeeds.
 */
package obbefen.com.textmagicmessenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMChat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.sign.LoginActivity;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class BrowsableChatActivity extends Activity {

    /**
     * Success and error replies both end by launching another screen and finishing. Each launch is
     * guarded by isFinishing, so a late server reply does not start screens from an activity
     * already closing. A null result and a chat in Deleted status both fall back to the chat list.
     */
    private final TypicalServerCallback<TMChat> serverCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onStarted(AbstractBgTask task) {}

        @Override
        public void onSuccess(AbstractBgTask task, TMChat result) {
            if (!BrowsableChatActivity.this.isFinishing()) {
                if (result == null || result.getStatus() == TMChat.STATUS.Deleted) {
                    openChats();
                } else {
                    int chatId = result.getId();
                    startContactChat(chatId);
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            // The toast is shown even when the activity is already finishing; only the navigation
            // is skipped.
            App.showNewToast(message);
            if (!BrowsableChatActivity.this.isFinishing()) {
                openChats();
            }
        }
    };

    /**
     * The phone taken from the launch URI. It may be null or empty, in which case checkChat goes
     * straight to the chat list.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri intentData = getIntent().getData();
        String lastSegment = null;
        if (intentData != null) {
            lastSegment = intentData.getLastPathSegment();
            // When the last path segment is empty, the full URI string is split around the encoded
            // path and its last piece is used instead. String.split reads that path as a regular
            // expression.
            if (TextUtils.isEmpty(lastSegment)) {
                String encodedPathOnly = intentData.getEncodedPath();
                if (!TextUtils.isEmpty(encodedPathOnly)) {
                    String[] split = intentData.toString().split(encodedPathOnly);
                    lastSegment = split[split.length - 1];
                }
            }
        }
        setContentView(R.layout.launch);
        DrawUtil.paintProgressBar((ProgressBar) findViewById(R.id.progressBarView), Color.WHITE);
        phone = lastSegment;
        try {
            // Without a usable session, the lookup waits until LoginActivity returns to
            // onActivityResult.
            checkChat(SessionModule.getSession().getRestClientByCredentials());
        } catch (InvalidUserSessionException ignored) {
            startLogin();
        }
    }

    private void startLogin() {
        if (!isFinishing()) {
            // Request code 101 is the only one onActivityResult acts on.
            startActivityForResult(new Intent(this, LoginActivity.class), 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // A successful login retries the lookup and returns. A cancelled login, or a session
            // still invalid after login, falls through to a toast and finish.
            if (resultCode == RESULT_OK) {
                try {
                    checkChat(SessionModule.getSession().getRestClientByCredentials());
                    return;
                } catch (InvalidUserSessionException ignored) {
                }
            }
            genericErrorBehavior();
        }
    }

    private void checkChat(RestClient restClient) {
        if (TextUtils.isEmpty(phone)) {
            openChats();
        } else {
            // The same getBundleId constant fills both leading arguments, and the reply arrives in
            // serverCallback.
            ChatApi.getChatByPhone(getBundleId(), getBundleId(), phone, false, restClient, serverCallback);
        }
    }

    private void genericErrorBehavior() {
        App.showNewToast("Cannot process chat");
        finish();
    }

    private void openChats() {
        Intent threadsIntent = new Intent(this, ChatsActivity.class);
        threadsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(threadsIntent);
        finish();
    }

    private void startContactChat(int id) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, MyChatActivity.class);
            // The chat id travels under "id_key", alongside a true "recreate_task" extra.
            intent.putExtra("id_key", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("recreate_task", true);
            startActivity(intent);
            finish();
        }
    }

    public int getBundleId() {
        return 1349107740;
    }
}
