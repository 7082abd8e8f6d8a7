/*
 * Deletes chat messages on a background queue. The static method packs the three id lists, the
 * password and the chat id into a DeleteChatMessages object. It wraps that in an anonymous
 * AbstractBgTask, attaches it as request data and enqueues the task on the API call queue. The
 * task's run() makes the SDK call and turns the response or any exception into a ResultBundle,
 * which onRequestFinished hands to the default completion handling and so to the callback.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMChatMessageList;
import com.obbefen.sdk.response.RestResponse;

import java.util.List;

import obbefen.com.textmagicmessenger.common.CommonFunctions;
import obbefen.com.textmagicmessenger.net.models.DeleteChatMessages;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class ChatMessageApi {

    public static void deleteChatMessages(int ownerId, int sessionId, List<Integer> inboundsIds, List<Integer> sentIds, List<Integer> callsIds,
                                          String password, int chatId, RestClient restClient, TypicalServerCallback<Boolean> serverCallback) {
        DeleteChatMessages requestData = new DeleteChatMessages(inboundsIds, sentIds, callsIds, password, chatId);
        // The task's result type is Boolean and its request data type is DeleteChatMessages;
        // ownerId and sessionId go to the task constructor along with the callback.
        AbstractBgTask<Boolean, Object, DeleteChatMessages> bgTaskDeleteChatMessage =
                new AbstractBgTask<Boolean, Object, DeleteChatMessages>(restClient, ownerId, sessionId, 400, serverCallback) {

                    @Override
                    public void onRequestFinished(ResultBundle<Boolean> requestResult) {
                        callDefaultRequestFinished(requestResult);
                    }

                    @Override
                    public ResultBundle<Boolean> run() {
                        RestClient restClient = getRestClient();
                        DeleteChatMessages requestData = getRequestData();
                        // Without a client or request data no request is made, and the
                        // generic-state bundle (null data, code -1) is returned instead.
                        if (restClient != null && requestData != null) {
                            TMChatMessageList tmDeleting = new TMChatMessageList(restClient, requestData.getChatId());
                            try {
                                RestResponse restResponse;
                                // A null or empty password selects the overload without a
                                // password; otherwise only the MD5 hash of the password is sent.
                                if (!TextUtils.isEmpty(requestData.getPassword())) {
                                    restResponse = tmDeleting.deleteMessages(requestData.getInboundIds(), requestData.getSentIds(), requestData.getCallIds(),
                                            CommonFunctions.md5(requestData.getPassword()));
                                } else {
                                    restResponse = tmDeleting.deleteMessages(requestData.getInboundIds(), requestData.getSentIds(), requestData.getCallIds());
                                }
                                // handleRestResponse yields true with code 0 on success, and false
                                // with the response body and HTTP status on an API error.
                                return CommonApi.handleRestResponse(restResponse);
                            } catch (RestException e) {
                                Log.e("UserApi", "deleteChatMessages", e);
                                ResultBundle<Boolean> errorBundle = CommonApi.createBundleFromException(e);
                                return errorBundle;
                            } catch (Exception e) {
                                Log.e("UserApi", "deleteChatMessages", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Throwable e) {
                                Log.e("UserApi", "deleteChatMessages", e);
                                return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                            }

                        } else {
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        // Set before enqueueing so run() can read it back through getRequestData().
        bgTaskDeleteChatMessage.setRequestData(requestData);
        QueueThread.getApiCallQueue().addTask(bgTaskDeleteChatMessage);

    }

}
