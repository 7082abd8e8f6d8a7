/*
 * Bridges the chat-message API and the local message table. Reads pass straight through as futures
 * or a paging source. Delete, send and schedule block on the API call and return a Result holding
 * an id, or -1 with the exception. Sending keeps the local copy in step: the row stored under a
 * temporary uuid gets the server id or a failure status, and on success the full message is
 * fetched in the background and written over it.
 */
package obbefen.com.textmagicmessenger.core.repository;

import androidx.paging.PagingSource;

import java.util.List;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.api.ApiService;
import obbefen.com.textmagicmessenger.core.db.AppDatabase;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.entity.Result;
import obbefen.com.textmagicmessenger.core.entity.SendChatMessage;
import obbefen.com.textmagicmessenger.core.util.CoreMessageUtils;
import obbefen.com.textmagicmessenger.core.util.MyExecutors;
import obbefen.com.textmagicmessenger.core.util.Utils;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class ChatRepository {
    private static final String TAG = "ChatMessageRepository";
    /**
     * Same double-checked singleton as the other repositories: the first caller's dependencies are
     * kept for the life of the process.
     */
    private static volatile ChatRepository INSTANCE;
    private final ApiService apiService;
    private final AppDatabase db;
    private final MyExecutors myExecutors;

    private ChatRepository(ApiService apiService, AppDatabase db, MyExecutors myExecutors) {
        this.apiService = apiService;
        this.db = db;
        this.myExecutors = myExecutors;
    }

    private ApiService getApiService() {
        return apiService;
    }

    private AppDatabase getDb() {
        return db;
    }

    public static ChatRepository getInstance(ApiService apiService, AppDatabase db, MyExecutors myExecutors) {
        if (INSTANCE == null) {
            synchronized (ChatRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new ChatRepository(apiService, db, myExecutors);
            }
        }
        return INSTANCE;
    }

    /**
     * Fetches the message by id, then on the network executor stamps it with the chat id and
     * direction "o", binds its media and updates the local row. Failures are dropped, so the row
     * keeps what the send step wrote.
     */
    private void silentUpdateChatMessage(String login, String password, int messageId, int chatId) {
        ListenableFuture<MyChatMessage> resp = getChatMessage(login, password, messageId);

        FutureCallback<MyChatMessage> callback = new FutureCallback<MyChatMessage>() {
            @Override
            public void onSuccess(MyChatMessage myChatMessage) {
                myChatMessage.setChatId(chatId);
                myChatMessage.setDirection("o");
                MyChatMessage.bindMedia(myChatMessage);
                updateChatMessage(myChatMessage);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        };
        Executor networkExecutor = myExecutors.getNetworkIO();

        Futures.addCallback(resp, callback, networkExecutor);
    }

    private void updateChatMessage(MyChatMessage myChatMessage) {
        getDb().chatMessageDao().update(myChatMessage);
    }

    private void updateMessageStatus(String uuid, String status) {
        getDb().chatMessageDao().updateMessageStatus(uuid, status);
    }

    public PagingSource<Integer, MyChatMessage> getLocalChatMessages(int chatId) {
        return getDb().chatMessageDao().pagingSource(chatId);
    }

    /**
     * Splits the messages into call, outgoing and incoming id lists, joins each into one string,
     * and blocks on the server delete; local rows are removed only after that succeeds. allChat is
     * sent as 1 or 0 and also decides whether the whole chat or just the given messages are
     * deleted locally.
     */
    public Result<Integer> deleteChatMessages(String login, String password, int chatId, List<MyChatMessage> messages, boolean allChat) {
        List<Integer> callIds = CoreMessageUtils.getCallIds(messages);
        List<Integer> outIds = CoreMessageUtils.getOutGoingIds(messages);
        List<Integer> incomingIds = CoreMessageUtils.getIncomingIds(messages);

        String stringCallIds = Utils.join(callIds);
        String stringOutIds = Utils.join(outIds);
        String stringIncomingIds = Utils.join(incomingIds);

        try {
            getApiService().deleteChatMessages(
                    login,
                    password,
                    chatId,
                    stringCallIds,
                    stringOutIds,
                    stringIncomingIds,
                    allChat ? 1 : 0
            ).get();

            // The returned value is the DAO's local result, not a message id; any exception, from
            // the server call or the local delete, yields -1 and ERROR.
            int id = allChat ? deleteLocalChatMessages(chatId) : deleteLocalChatMessages(messages);
            return new Result<>(id, Result.Status.SUCCESS);
        } catch (Exception ex) {
            return new Result<>(-1, Result.Status.ERROR, ex);
        }
    }

    public int deleteLocalChatMessages(int chatId) {
        return getDb().chatMessageDao().deleteAll(chatId);
    }

    public int deleteLocalChatMessages(List<MyChatMessage> messages) {
        return getDb().chatMessageDao().deleteAll(messages);
    }

    public ListenableFuture<MyChatMessage> getChatMessage(String login, String password, int messageId) {
        return getApiService().getChatMessage(login, password, messageId);
    }

    public ListenableFuture<PagingDataResp<MyChatMessage>> getChatMessages(String login, String password, int chatId, int page, int limit) {
        return getApiService().getChatMessages(login, password, chatId, page, limit);
    }

    public void insertChatMessage(MyChatMessage myChatMessage) {
        getDb().chatMessageDao().insert(myChatMessage);
    }

    /**
     * Mutates every message in the caller's list, setting the chat id and binding media, before
     * one insertAll call.
     */
    public void insertChatMessages(int chatId, List<MyChatMessage> myChatMessages) {
        for (MyChatMessage m : myChatMessages) {
            m.setChatId(chatId);
            MyChatMessage.bindMedia(m);
        }
        getDb().chatMessageDao().insertAll(myChatMessages);
    }

    public void runInDbTransaction(Runnable runnable) {
        getDb().runInTransaction(runnable);
    }

    /**
     * Sends the same request as sendChatMessage plus the sending date/time and timezone, but
     * touches no local row and starts no follow-up fetch. The data is the server id, or -1 on
     * failure.
     */
    public Result<Integer> scheduleChatMessage(String basicAuth, String apiVersion, SendChatMessage msg) {
        Result<Integer> result;
        String text = msg.getText();
        String from = msg.getFrom();
        List<String> phones = msg.getPhones();
        List<Integer> contacts = msg.getContacts();
        String resources = msg.getResources();
        String destination = msg.getDestination();
        String d = msg.getSendingDateTime();
        String tz = msg.getSendingTimezone();
        try {
            MyChatMessage m = getApiService().sendChatMessage(basicAuth, apiVersion, from, text, phones, contacts, resources, destination, d, tz).get();

            result = new Result<>(m.getId(), Result.Status.SUCCESS);
        } catch (Exception ex) {
            result = new Result<>(-1, Result.Status.ERROR, ex);
        }
        return result;
    }

    /**
     * Blocks on the send. On success, the row under the temp uuid gets the server id and status
     * "a", and silentUpdateChatMessage then refreshes it asynchronously. On any failure, the row's
     * status becomes "j" and the result carries -1.
     */
    public Result<Integer> sendChatMessage(String basicAuth, String apiVersion, SendChatMessage msg) {
        Result<Integer> result;
        String text = msg.getText();
        String from = msg.getFrom();
        List<String> phones = msg.getPhones();
        List<Integer> contacts = msg.getContacts();
        String resources = msg.getResources();
        String destination = msg.getDestination();
        try {
            MyChatMessage m = getApiService().sendChatMessage(basicAuth, apiVersion, from, text, phones, contacts, resources, destination).get();

            updateMessageId(msg.getTempUuid(), m.getId(), "a");
            result = new Result<>(m.getId(), Result.Status.SUCCESS);
        } catch (Exception ex) {
            updateMessageStatus(msg.getTempUuid(), "j");
            result = new Result<>(-1, Result.Status.ERROR, ex);
        }
        // This sits outside the try, so a failure while starting the refresh never reaches the
        // catch and never marks the row "j" after a completed send.
        if (Result.Status.SUCCESS == result.status)
            silentUpdateChatMessage(basicAuth, apiVersion, result.data, msg.getChatId());
        return result;
    }

    public void updateMessageId(String tempUuid, int msgId, String status) {
        getDb().chatMessageDao().updateByUuid(tempUuid, msgId, status);
    }

    /**
     * The private uuid overload writes on the caller's thread; this one queues the update on the
     * disk IO executor and returns before it is applied.
     */
    public void updateMessageStatus(int msgId, String status) {
        myExecutors.getDiskIO().execute(
                () -> getDb().chatMessageDao().updateMessageStatus(msgId, status)
        );
    }
}
