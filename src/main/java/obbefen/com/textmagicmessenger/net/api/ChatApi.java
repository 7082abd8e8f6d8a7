/*
 * Wraps chat operations of the chat REST SDK as queued tasks. Each public static method builds an
 * anonymous AbstractBgTask from the client, the where and when values, a fixed numeric task code
 * and the listener. It stores its argument with setRequestData and adds the task to the shared
 * queue from QueueThread.getApiCallQueue(). The request itself lives in run, which reads the
 * client and argument back through getRestClient and getRequestData, calls a TMChat or TMChatList
 * method, and turns the outcome or any thrown error into a ResultBundle of data, message and
 * status code. onRequestFinished then passes that bundle on; every method except getChat does this
 * through callDefaultRequestFinished.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.BaseListResource;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatList;
import com.obbefen.sdk.response.RestResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.net.models.GetChatByPhone;
import obbefen.com.textmagicmessenger.net.models.MuteChat;
import obbefen.com.textmagicmessenger.net.models.MuteChats;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * Holds only static methods and no fields, so nothing is shared or cached between calls. Every
 * method except muteChat and unsubscribe makes its own TMChat or TMChatList inside run. Those two
 * work on the TMChat object the caller passed in.
 */
public class ChatApi {
    /*
     * Get chat by id
     */
    public static void getChat(final int where,
                               final int when,
                               Integer chatId,
                               RestClient client,
                               TypicalServerCallback<TMChat> listener) {
        // Builds the task with code 200 and a finish handler of its own instead of
        // callDefaultRequestFinished. The chat id is not captured by the anonymous class; it is
        // attached afterwards through setRequestData, and run reads it back with getRequestData.
        AbstractBgTask<TMChat, Object, Integer> t = new AbstractBgTask<TMChat, Object, Integer>(client, where, when, 200, listener) {
            @Override
            public void onRequestFinished(ResultBundle<TMChat> params) {
                // Success is decided by the data alone. A bundle with null data goes to
                // throwWithErrorFinished with its message and status code, even when that code is
                // 0. throwWithSuccessFinished is only reached with a non-null chat.
                if (params.data != null) {
                    throwWithSuccessFinished(params.data);
                } else {
                    throwWithErrorFinished(params.message, params.statusCode);
                }
            }

            @Override
            public ResultBundle<TMChat> run() {
                // Both the client and the id must be present. If either is null, no TMChat is
                // created, no request is made, and CommonApi's generic-state bundle is returned.
                RestClient restClient = getRestClient();
                Integer requestData = getRequestData();
                if (restClient != null && requestData != null) {
                    // get is called on a new TMChat bound to the task's client, and its boolean
                    // reply picks the result. When get reports true, that same object becomes the
                    // bundle data with message null and status 0. When it reports false,
                    // CommonApi's undefined-error bundle is returned. Example: chatId 17 with
                    // get(17) returning true gives a bundle holding that TMChat, null, 0.
                    TMChat upsertedChat = new TMChat(restClient);
                    try {
                        if (upsertedChat.get(requestData)) {
                            return new ResultBundle<TMChat>(upsertedChat, null, 0);
                        } else {
                            return CommonApi.createBundleForUndefinedErrorState();
                        }
                    } catch (RestException e) {
                        // The REST, parsing and general exception branches all log under the
                        // ChatApi tag. They all turn the exception into a bundle through
                        // createBundleFromException, typed for TMChat.
                        Log.e("ChatApi", "getChat", e);
                        return CommonApi.<TMChat>createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("ChatApi", "getChat", e);
                        return CommonApi.<TMChat>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "getChat", e);
                        return CommonApi.<TMChat>createBundleFromException(e);
                    } catch (Throwable e) {
                        // Because Exception is caught just above, this branch only sees Errors and
                        // other throwables that are not Exceptions. It returns the undefined-error
                        // bundle without using the throwable's message.
                        Log.e("ChatApi", "getChat", e);
                        return CommonApi.<TMChat>createBundleForUndefinedErrorState();
                    }
                } else {
                    return CommonApi.<TMChat>createBundleForGenericState();
                }
            }
        };
        // The id is attached before addTask, so the stored value is already in place when the
        // queued task reads it.
        t.setRequestData(chatId);
        // Neither run nor onRequestFinished is called from this method. The caller learns the
        // outcome only through the listener the task was built with.
        QueueThread.getApiCallQueue().addTask(t);
    }


    /*
     * Upsert chat by phone
     */
    public static void getChatByPhone(final int where,
                                      final int when,
                                      String phone,
                                      RestClient client,
                                      TypicalServerCallback<TMChat> listener) {
        // Short form that passes isUseUpsert as false, so getByPhone is never asked to upsert from
        // this overload.
        getChatByPhone(where, when, phone, false, client, listener);
    }

    /**
     * The phone and upsert flag are wrapped in one GetChatByPhone before the task exists, so run
     * gets both from a single request-data object. Unlike getChat, onRequestFinished does not
     * reject null data itself; it goes straight to callDefaultRequestFinished. This matters for
     * the 404 branch below, which returns null data on purpose.
     */
    public static void getChatByPhone(final int where,
                                      final int when,
                                      String phone,
                                      boolean isUseUpsert,
                                      RestClient client,
                                      TypicalServerCallback<TMChat> listener) {

        GetChatByPhone getChatByPhone = new GetChatByPhone(phone, isUseUpsert);

        AbstractBgTask<TMChat, Object, GetChatByPhone> t = new AbstractBgTask<TMChat, Object, GetChatByPhone>(client, where, when, 202, listener) {
            @Override
            public void onRequestFinished(ResultBundle<TMChat> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<TMChat> run() {
                RestClient restClient = getRestClient();
                GetChatByPhone requestData = getRequestData();

                // Only the client and the phone inside the request data are checked. A missing
                // client or a null or empty phone (TextUtils.isEmpty covers both) returns the
                // generic-state bundle and sends nothing.
                if (restClient != null && !TextUtils.isEmpty(requestData.getPhone())) {
                    TMChat upsertedChat = new TMChat(restClient);
                    try {
                        // The flag is stored as a Boolean in GetChatByPhone and unboxed here, and
                        // the third argument is fixed at false. When getByPhone reports true, the
                        // new TMChat becomes the bundle data with status 0. A false reply gives
                        // the undefined-error bundle.
                        if (upsertedChat.getByPhone(requestData.getPhone(), requestData.getIsUseUpsert().booleanValue(), false)) {
                            return new ResultBundle<TMChat>(upsertedChat, null, 0);
                        } else {
                            return CommonApi.createBundleForUndefinedErrorState();
                        }
                    } catch (ResponseParsingException e) {
                        // Parsing failures are turned into a bundle without being logged, unlike
                        // every other branch in this method.
                        return CommonApi.<TMChat>createBundleFromException(e);
                    } catch (RestException e) {
                        // 404: no chat for this phone, return an empty result
                        if (e.getErrorCode() == 404) {
                            // This empty bundle carries no message and status 0, so it differs
                            // from the failure bundles built by createBundleFromException. Any
                            // other error code, for example 500, skips this return and is logged
                            // and converted like an ordinary failure.
                            return new ResultBundle<TMChat>(null, null, 0);
                        }
                        Log.e("ChatApi", "getChatByPhone", e);
                        return CommonApi.<TMChat>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "getChatByPhone", e);
                        return CommonApi.<TMChat>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "getChatByPhone", e);
                        // Reached only by throwables that are not Exceptions; as in getChat, the
                        // details are dropped for the undefined-error bundle.
                        return CommonApi.<TMChat>createBundleForUndefinedErrorState();
                    }
                } else {
                    return CommonApi.<TMChat>createBundleForGenericState();
                }
            }
        };
        // The GetChatByPhone built on the calling side is the object run later reads. The phone is
        // not cleaned or changed before it is sent.
        t.setRequestData(getChatByPhone);
        QueueThread.getApiCallQueue().addTask(t);
    }

    /*
     * Delete chat
     */
    public static void deleteChat(final int where,
                                  final int when,
                                  Integer chatId,
                                  RestClient client,
                                  TypicalServerCallback<Boolean> listener) {
        // Deletes one chat by id with task code 204. The TMChatList is held through its
        // BaseListResource type, since only deleteRecord is needed.
        AbstractBgTask<Boolean, Object, Integer> t = new AbstractBgTask<Boolean, Object, Integer>(client, where, when, 204, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                Integer requestData = getRequestData();

                // A null client or a null id returns the generic-state bundle before any resource
                // is created.
                if (r != null && requestData != null) {
                    BaseListResource<TMChat, RestClient> chatListResource = new TMChatList(r);
                    try {
                        // The boolean from deleteRecord becomes the bundle data with status 0. A
                        // false reply still arrives as a completed call with false data, not as an
                        // error bundle.
                        boolean result = chatListResource.deleteRecord(requestData);
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "deleteChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "deleteChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "deleteChat", e);
                        // Throwables that are not Exceptions become false data with the
                        // throwable's message and status -1, rather than a CommonApi bundle. Every
                        // Boolean task below except unsubscribe ends the same way.
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatId);
        QueueThread.getApiCallQueue().addTask(t);
    }

    /*
     * Delete chats
     */
    public static void deleteChats(final int where,
                                   final int when,
                                   List<Integer> chatIds,
                                   RestClient client,
                                   TypicalServerCallback<Boolean> listener) {

        // Bulk delete with task code 203. The whole id list is the request data, and deleteRecords
        // receives it in one call.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 203, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                List<Integer> requestData = getRequestData();

                // The list must be non-null and hold at least one id. An empty list returns the
                // generic-state bundle before a TMChatList is made, so deleteRecords is never
                // called with zero ids.
                if (r != null && requestData != null && requestData.size() > 0) {
                    BaseListResource<TMChat, RestClient> chatListResource = new TMChatList(r);
                    try {
                        // Like deleteChat, the boolean reply is passed on as data with status 0
                        // rather than being read as an error.
                        boolean result = chatListResource.deleteRecords(requestData);
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "deleteChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "deleteChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "deleteChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatIds);
        QueueThread.getApiCallQueue().addTask(t);
    }

    /*
     * Delete all chats
     */
    public static void deleteAllChats(final int where,
                                      final int when,
                                      RestClient client,
                                      TMChat.STATUS status,
                                      TypicalServerCallback<Boolean> listener) {
        // Deletes by status with task code 201. The TMChat.STATUS value is the request data, and
        // which chats it covers is left to deleteAllRecords.
        AbstractBgTask<Boolean, Object, TMChat.STATUS> t = new AbstractBgTask<Boolean, Object, TMChat.STATUS>(client, where, when, 201, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                TMChat.STATUS requestData = getRequestData();

                // A null status returns the generic-state bundle, so deleteAllRecords is only
                // reached with a real status value.
                if (r != null && requestData != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The result is the boolean from deleteAllRecords, used as is with status
                        // 0.
                        boolean result = chatList.deleteAllRecords(requestData);
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "deleteAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "deleteAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "deleteAllChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(status);
        QueueThread.getApiCallQueue().addTask(t);
    }


    //close all chats
    public static void closeAllChats(final int where,
                                     final int when,
                                     RestClient client,
                                     TypicalServerCallback<Boolean> listener) {
        // Closes every chat with task code 211. No request data is set, and run needs nothing but
        // the client.
        AbstractBgTask<Boolean, Object, Object> t = new AbstractBgTask<Boolean, Object, Object>(client, where, when, 211, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();

                // Only the client can be missing here. Without it the generic-state bundle is
                // returned.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The RestResponse from the no-argument closeChats is reduced to its
                        // inverted isError flag. Example: isError false gives data true, message
                        // null, status 0. isError true gives data false, still with status 0 and
                        // no message, so the listener sees a completed call with a false result
                        // rather than an error bundle. The other response-returning calls below
                        // follow this pattern.
                        boolean result = !chatList.closeChats().isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "closeAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "closeAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "closeAllChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(t);
    }


    public static void closeChat(final int where,
                                 final int when,
                                 Integer chatId,
                                 RestClient client,
                                 TypicalServerCallback<Boolean> listener) {
        // Closes a single chat with task code 212. The id is the request data and is passed to
        // closeChat on a fresh TMChatList.
        AbstractBgTask<Boolean, Object, Integer> t = new AbstractBgTask<Boolean, Object, Integer>(client, where, when, 212, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                Integer requestData = getRequestData();

                // The id is checked for null here, unlike the list variant below, so a missing id
                // returns the generic-state bundle.
                if (r != null && requestData != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // Same inversion as closeAllChats: data true only when closeChat's
                        // response reports no error.
                        boolean result = !chatList.closeChat(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "closeChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "closeChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "closeChat", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatId);
        QueueThread.getApiCallQueue().addTask(t);
    }


    public static void closeChats(final int where,
                                  final int when,
                                  final List<Integer> chatIds,
                                  final RestClient client,
                                  final TypicalServerCallback<Boolean> listener) {
        // Closes a chosen set of chats with task code 210. The parameters are final, but only the
        // list is used inside run, and it is read back through getRequestData rather than
        // captured.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 210, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                List<Integer> requestData = getRequestData();

                // Only the client is checked. The id list is passed to closeChats as it is, with
                // no null or empty test like the one in deleteChats.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The call binds to the list overload at compile time from the declared
                        // type of requestData. Even a null list therefore does not select the
                        // no-argument closeChats used by closeAllChats.
                        boolean result = !chatList.closeChats(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "closeChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "closeChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "closeChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatIds);
        QueueThread.getApiCallQueue().addTask(t);
    }

    //mark as unread

    public static void markAsUnReadAllChats(final int where,
                                            final int when,
                                            RestClient client,
                                            TypicalServerCallback<Boolean> listener) {
        // Marks every chat unread with task code 209. As in closeAllChats, no request data is set.
        AbstractBgTask<Boolean, Object, Object> t = new AbstractBgTask<Boolean, Object, Object>(client, where, when, 209, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The no-argument markAsUnReadChats response is reduced to its inverted
                        // isError flag, with status 0 in both cases.
                        boolean result = !chatList.markAsUnReadChats().isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "markAsReadAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "markAsReadAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "markAsReadAllChats", e);
                        // Errors that are not Exceptions give false data, the throwable's message
                        // and status -1.
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void markAsUnReadChats(final int where,
                                         final int when,
                                         final List<Integer> chatIds,
                                         final RestClient client,
                                         final TypicalServerCallback<Boolean> listener) {
        // Marks a chosen set of chats unread with task code 208. The id list is stored as request
        // data.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 208, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                List<Integer> requestData = getRequestData();

                // Only the client is checked. The list reaches markAsUnReadChats unchecked, so a
                // null or empty list is still sent.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // Binds to the list overload from the declared type, so this path never
                        // falls back to the mark-all call even for a null list.
                        boolean result = !chatList.markAsUnReadChats(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "markAsUnReadChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "markAsUnReadChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "markAsUnReadChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatIds);
        QueueThread.getApiCallQueue().addTask(t);
    }


    /*
   * Pin chat
   */
    public static void pinChat(final boolean isPinned,
                               final int where,
                               final int when,
                               Integer chatId,
                               RestClient client,
                               TypicalServerCallback<Boolean> listener) {
        // Pins or unpins one chat with task code 224. The isPinned flag is captured by the
        // anonymous task from the final parameter, while the id travels through setRequestData.
        AbstractBgTask<Boolean, Object, Integer> t = new AbstractBgTask<Boolean, Object, Integer>(client, where, when, 224, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                Integer requestData = getRequestData();

                // A null client or id returns the generic-state bundle.
                if (r != null && requestData != null) {
                    TMChatList chatListResource = new TMChatList(r);
                    try {
                        // The id and the captured flag are sent together. The response's isError
                        // flag, inverted, becomes the Boolean data.
                        boolean result = !chatListResource.pinChat(requestData, isPinned).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "pinChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "pinChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "pinChat", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatId);
        QueueThread.getApiCallQueue().addTask(t);
    }


    public static void pinChats(final boolean isPinned,
                                final int where,
                                final int when,
                                List<Integer> chatIds,
                                RestClient client,
                                TypicalServerCallback<Boolean> listener) {
        // Pins or unpins a set of chats with task code 208. As in pinChat, the flag is captured
        // and only the list is request data.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 208, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                List<Integer> requestData = getRequestData();

                // Only the client is checked. The id list goes to pinChats without a null or empty
                // test.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The outcome is the inverted isError flag of pinChats' response, with
                        // status 0 either way.
                        boolean result = !chatList.pinChats(requestData, isPinned).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "pinChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "pinChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "pinChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatIds);
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void pinAllChats(final boolean isPinned,
                                   final int where,
                                   final int when,
                                   RestClient client,
                                   TypicalServerCallback<Boolean> listener) {
        // Pins or unpins all chats with task code 208. The task is declared with a List<Integer>
        // request type, but no request data is set and run never reads any. Its only inputs are
        // the client and the captured isPinned.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 208, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The inverted isError flag of pinAllChats' response becomes the data.
                        boolean result = !chatList.pinAllChats(isPinned).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "pinChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "pinChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "pinChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(t);
    }


    //mark as read
    public static void markAsReadAllChats(final int where,
                                          final int when,
                                          RestClient client,
                                          TypicalServerCallback<Boolean> listener) {
        // Marks every chat read with task code 206. No request data is set; the client is the only
        // input.
        AbstractBgTask<Boolean, Object, Object> t = new AbstractBgTask<Boolean, Object, Object>(client, where, when, 206, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();

                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The no-argument markAsReadChats response is reduced to its inverted
                        // isError flag, status 0 either way.
                        boolean result = !chatList.markAsReadChats().isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "markAsReadAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "markAsReadAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "markAsReadAllChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void markAsReadChat(final int where,
                                      final int when,
                                      Integer chatId,
                                      RestClient client,
                                      TypicalServerCallback<Boolean> listener) {
        // Marks one chat read with task code 205. The id is request data and is required.
        AbstractBgTask<Boolean, Object, Integer> t = new AbstractBgTask<Boolean, Object, Integer>(client, where, when, 205, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                Integer requestData = getRequestData();

                // A null client or id returns the generic-state bundle before markAsReadChat is
                // reached.
                if (r != null && requestData != null) {
                    TMChatList chatListResource = new TMChatList(r);
                    try {
                        // The response's isError flag, inverted, becomes the data.
                        boolean result = !chatListResource.markAsReadChat(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "markAsReadChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "markAsReadChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "markAsReadChat", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatId);
        QueueThread.getApiCallQueue().addTask(t);
    }


    public static void markAsReadChats(final int where,
                                       final int when,
                                       final List<Integer> chatIds,
                                       final RestClient client,
                                       final TypicalServerCallback<Boolean> listener) {
        // Marks a chosen set of chats read with task code 207. The list is stored as request data.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 207, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                List<Integer> requestData = getRequestData();

                // Only the client is checked. The list goes to markAsReadChats unchecked, and the
                // list overload is chosen from its declared type.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        boolean result = !chatList.markAsReadChats(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "markAsReadChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "markAsReadChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "markAsReadChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatIds);
        QueueThread.getApiCallQueue().addTask(t);
    }

    //get unread messages count
    public static void getUnreadChatsCount(final int where,
                                           final int when,
                                           final RestClient client,
                                           final TypicalServerCallback<Integer> listener) {
        // Fetches the unread count with task code 222. The request type is Void and no request
        // data is set. The data type is Integer rather than Boolean.
        AbstractBgTask<Integer, Object, Void> t = new AbstractBgTask<Integer, Object, Void>(client, where, when, 222, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Integer> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Integer> run() {
                RestClient r = getRestClient();

                // Without a client the generic-state bundle is returned and no request is sent.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        RestResponse response = chatList.getUnreadMessagesCount();
                        // An error response is not turned into false data here. An unauthorized
                        // response maps to CommonApi's unauthorized bundle, and any other error
                        // maps to the undefined-error bundle. The count is read only from a
                        // response without error.
                        if (response.isError()) {
                            if (response.isUnAuthorized()) {
                                return CommonApi.createUnAuthorizedState();
                            } else {
                                return CommonApi.createBundleForUndefinedErrorState();
                            }
                        } else {
                            JSONObject responseJson;
                            Integer counter;
                            try {
                                // The body is parsed as a JSON object and its total field is read
                                // with getInt. A missing field, a value that cannot be read as an
                                // int, or a body that is not an object throws here. That returns
                                // data null, the exception message and status -1, without logging.
                                // Example: a body of {"total": 3} yields data 3, message null,
                                // status 0.
                                responseJson = new JSONObject(response.getJsonResponse());
                                counter = responseJson.getInt("total");
                            } catch (Exception e) {
                                return new ResultBundle<Integer>(null, e.getMessage(), -1);
                            }
                            return new ResultBundle<Integer>(counter, null, 0);
                        }
                    } catch (RestException e) {
                        Log.e("ChatApi", "getUnreadChatsCount", e);
                        return CommonApi.<Integer>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "getUnreadChatsCount", e);
                        return CommonApi.<Integer>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "getUnreadChatsCount", e);
                        // Throwables that are not Exceptions give null data, the throwable's
                        // message and status -1.
                        return new ResultBundle<Integer>(null, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Integer>createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(t);
    }


    //reopen chats
    public static void reopenAllChats(final int where,
                                      final int when,
                                      RestClient client,
                                      TypicalServerCallback<Boolean> listener) {
        // Reopens every chat with task code 215. No request data is set.
        AbstractBgTask<Boolean, Object, Object> t = new AbstractBgTask<Boolean, Object, Object>(client, where, when, 215, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();

                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The no-argument reopenChats response is reduced to its inverted isError
                        // flag.
                        boolean result = !chatList.reopenChats().isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "reopenAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "reopenAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "reopenAllChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void reopenChat(final int where,
                                  final int when,
                                  Integer chatId,
                                  RestClient client,
                                  TypicalServerCallback<Boolean> listener) {
        // Reopens one chat with task code 216. The id is request data and is required.
        AbstractBgTask<Boolean, Object, Integer> t = new AbstractBgTask<Boolean, Object, Integer>(client, where, when, 216, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                Integer requestData = getRequestData();

                // A null client or id returns the generic-state bundle.
                if (r != null && requestData != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The response's inverted isError flag becomes the data, with status 0
                        // whether it is true or false.
                        boolean result = !chatList.reopenChat(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "reopenChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "reopenChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "reopenChat", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatId);
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void reopenChats(final int where,
                                   final int when,
                                   final List<Integer> chatIds,
                                   RestClient client,
                                   TypicalServerCallback<Boolean> listener) {
        // Reopens a chosen set of chats with task code 214. The list is stored as request data.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 214, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                List<Integer> requestData = getRequestData();

                // Only the client is checked. The list reaches reopenChats unchecked, and its
                // declared type picks the list overload.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        boolean result = !chatList.reopenChats(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "reopenChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "reopenChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "reopenChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatIds);
        QueueThread.getApiCallQueue().addTask(t);
    }


    public static void muteAllChats(final int where,
                                    final int when,
                                    Integer forHours,
                                    RestClient client,
                                    TypicalServerCallback<Boolean> listener) {
        // Mutes every chat with task code 219. The hour count is the request data. The Integer
        // overload of muteChats with no id list is the one used.
        AbstractBgTask<Boolean, Object, Integer> t = new AbstractBgTask<Boolean, Object, Integer>(client, where, when, 219, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                Integer requestData = getRequestData();

                // The client is tested first. The value -1 is refused: it returns the
                // generic-state bundle and sends nothing. Example: forHours 8 calls muteChats(8)
                // on a fresh TMChatList, while forHours -1 stops at this check.
                if (r != null && requestData.intValue() != -1) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The inverted isError flag of the response becomes the data.
                        boolean result = !chatList.muteChats(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "muteAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "muteAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "muteAllChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(forHours);
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void muteChat(final int where,
                                final int when,
                                TMChat chat,
                                boolean mute,
                                int forHours,
                                RestClient client,
                                TypicalServerCallback<Boolean> listener) {
        // The chat, the mute flag and the hour count are packed into one MuteChat before the task
        // exists, so run receives all three from a single request-data object. The flag and hours
        // arrive as primitives.
        MuteChat requestData = new MuteChat(chat, mute, forHours);
        AbstractBgTask<Boolean, Object, MuteChat> t = new AbstractBgTask<Boolean, Object, MuteChat>(client, where, when, 217, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                boolean result;
                RestClient r = getRestClient();
                MuteChat requestData = getRequestData();

                // The request data and the chat inside it must both be present, along with the
                // client. Otherwise the generic-state bundle is returned.
                if (r != null && requestData != null && requestData.getChat() != null) {
                    TMChat chat = requestData.getChat();
                    // The chat taken from the request data gets the task's client through
                    // setRestClient before muteChat is called. The request therefore goes through
                    // the client given to this method.
                    chat.setRestClient(r);
                    try {
                        // muteChat returns a boolean directly rather than a RestResponse. Its
                        // value becomes the data as is, without the isError inversion used by the
                        // list calls.
                        result = chat.muteChat(requestData.getMute(), requestData.getForHours());
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "muteChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "muteChat", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "muteChat", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(requestData);
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void muteChats(final int where,
                                 final int when,
                                 List<Integer> chatIds,
                                 int forHours,
                                 RestClient client,
                                 TypicalServerCallback<Boolean> listener) {
        // The id list and the hour count are wrapped in one MuteChats so run can read both from
        // the single request-data slot. Task code 218.
        MuteChats requestData = new MuteChats(chatIds, forHours);
        AbstractBgTask<Boolean, Object, MuteChats> t = new AbstractBgTask<Boolean, Object, MuteChats>(client, where, when, 218, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                MuteChats requestData = getRequestData();

                // Only the wrapper and the client are checked. The id list inside the wrapper is
                // passed on unchecked.
                if (r != null && requestData != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // Both fields of the wrapper go to the list overload of muteChats. Its
                        // response's isError flag is inverted into the data.
                        boolean result = !chatList.muteChats(requestData.getChatIds(), requestData.getForHours()).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "muteChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "muteChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "muteChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(requestData);
        QueueThread.getApiCallQueue().addTask(t);
    }

    public static void unMuteChats(final int where,
                                   final int when,
                                   final List<Integer> chatIds,
                                   RestClient client,
                                   TypicalServerCallback<Boolean> listener) {
        // Unmutes a chosen set of chats with task code 220. The list is stored as request data.
        AbstractBgTask<Boolean, Object, List<Integer>> t = new AbstractBgTask<Boolean, Object, List<Integer>>(client, where, when, 220, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                List<Integer> requestData = getRequestData();

                // Only the client is checked. The list goes to unMuteChats as it is, and its
                // declared type picks the list overload.
                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The inverted isError flag of the response becomes the data, status 0
                        // either way.
                        boolean result = !chatList.unMuteChats(requestData).isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "unMuteChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "unMuteChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "unMuteChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chatIds);
        QueueThread.getApiCallQueue().addTask(t);
    }


    public static void unMuteAllChats(final int where,
                                      final int when,
                                      RestClient client,
                                      TypicalServerCallback<Boolean> listener) {
        // Unmutes every chat with task code 221. The request type is Void, no data is set, and the
        // client is the only input.
        AbstractBgTask<Boolean, Object, Void> t = new AbstractBgTask<Boolean, Object, Void>(client, where, when, 221, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();

                if (r != null) {
                    TMChatList chatList = new TMChatList(r);
                    try {
                        // The no-argument unMuteChats response is reduced to its inverted isError
                        // flag.
                        boolean result = !chatList.unMuteChats().isError();
                        return new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("ChatApi", "unMuteAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "unMuteAllChats", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "unMuteAllChats", e);
                        return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(t);
    }


    /*
     * Unsubscribe
     */
    public static void unsubscribe(final int where,
                                   final int when,
                                   TMChat chat,
                                   boolean isBlockIncoming,
                                   RestClient client,
                                   TypicalServerCallback<Boolean> listener) {
        // Unsubscribes the chat passed in, with task code 223. The TMChat itself is the request
        // data, and isBlockIncoming is captured from the parameter.
        AbstractBgTask<Boolean, Object, TMChat> t = new AbstractBgTask<Boolean, Object, TMChat>(client, where, when, 223, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                TMChat requestData = getRequestData();

                // The client is only checked for null. Unlike muteChat, run does not call
                // setRestClient on the chat, and r is not otherwise used.
                if (r != null && requestData != null) {
                    try {
                        RestResponse response = requestData.unsubscribe(isBlockIncoming);
                        // A response without error becomes data true. An error response becomes
                        // the undefined-error bundle rather than false data.
                        if (!response.isError()) {
                            return new ResultBundle<Boolean>(true, null, 0);
                        } else {
                            return CommonApi.<Boolean>createBundleForUndefinedErrorState();
                        }
                    } catch (RestException e) {
                        // As in getChatByPhone, a 404 returns null data, no message and status 0
                        // instead of an error bundle. Other codes are logged and converted by
                        // createBundleFromException.
                        if (e.getErrorCode() == 404) {
                            return new ResultBundle<Boolean>(null, null, 0);
                        }
                        Log.e("ChatApi", "getChatByPhone", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("ChatApi", "getChatByPhone", e);
                        return CommonApi.<Boolean>createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("ChatApi", "getChatByPhone", e);
                        // Throwables that are not Exceptions get the undefined-error bundle, as in
                        // getChat, rather than the false, message, -1 form used by the other
                        // Boolean tasks.
                        return CommonApi.<Boolean>createBundleForUndefinedErrorState();
                    }
                } else {
                    return CommonApi.<Boolean>createBundleForGenericState();
                }
            }
        };
        t.setRequestData(chat);
        QueueThread.getApiCallQueue().addTask(t);
    }

    /**
     * Finds chats whose recipients match a phone number and reopens those with status Closed, with
     * task code 213. The phone parameter and the rest are final, but run uses only the cleaned
     * number stored as request data.
     */
    public static void openChatsByPhoneNumber(final int where,
                                              final int when,
                                              final String phone,
                                              final RestClient client,
                                              final TypicalServerCallback<Boolean> listener) {

        // The number is cleaned with AppUtil.clearNumber and null is turned into an empty string
        // on the calling side, before the task is queued. This way run only has to test for
        // emptiness.
        String phoneNumber = AppUtil.nullToEmpty(AppUtil.clearNumber(phone));

        AbstractBgTask<Boolean, Object, String> t = new AbstractBgTask<Boolean, Object, String>(client, where, when, 213, listener) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> params) {
                callDefaultRequestFinished(params);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient r = getRestClient();
                String requestPhone = getRequestData();

                // Emptiness is tested before the client. An empty number returns data false, no
                // message and status 0 even when the client is null. A non-empty number with no
                // client returns the generic-state bundle.
                if (!TextUtils.isEmpty(requestPhone)) {
                    if (r != null) {
                        // The resource is set up as a recipient search for the number, sorted
                        // descending by pin and message time. The 100 is passed to the TMChatList
                        // constructor as is. The order does not change the outcome, since every
                        // result is scanned.
                        TMChatList chatList = new TMChatList(r, 100);
                        chatList.setSearchRecipients(true);
                        chatList.addSearchQuery(requestPhone);
                        chatList.setSortDirection(OrderDirection.DESCENDING);
                        chatList.orderByPinAndMessageTime();

                        // The iterator is drained completely into a list first. Every matching
                        // chat is fetched before any status is examined or any reopen request is
                        // made.
                        Iterator<TMChat> ci = chatList.iterator();
                        List<TMChat> list = new ArrayList<>();

                        try {
                            boolean result;
                            while (ci.hasNext()) {
                                list.add(ci.next());
                            }

                            // Only chats whose status is Closed contribute their ids. Example:
                            // three matches, one not Closed and two Closed with ids 42 and 57,
                            // give idList [42, 57] and a single reopenChats call. If none is
                            // Closed, no reopen request is sent.
                            if (list.size() > 0) {
                                Iterator<TMChat> chatIterator = list.iterator();
                                List<Integer> idList = new ArrayList<Integer>();
                                while (chatIterator.hasNext()) {
                                    TMChat current = chatIterator.next();
                                    if (current.getStatus() == TMChat.STATUS.Closed) {
                                        idList.add(current.getId());
                                    }
                                }

                                if (idList.size() > 0) {
                                    // The RestResponse from reopenChats is not read. Here true
                                    // means a reopen request was sent for at least one closed
                                    // chat.
                                    chatList.reopenChats(idList);
                                    result = true;
                                } else {
                                    // Matches were found but none was Closed, so false is returned
                                    // with status 0 and no request is made.
                                    result = false;
                                }

                            } else {
                                // No matches at all also gives false with status 0. This is the
                                // same bundle as a search that found only chats that were not
                                // Closed.
                                result = false;
                            }

                            // Every non-throwing path ends here with status 0. The Boolean alone
                            // tells the caller whether anything was reopened.
                            return new ResultBundle<Boolean>(result, null, 0);
                        } catch (RestException e) {
                            Log.e("ChatApi", "openChatsByPhoneNumber", e);
                            return CommonApi.<Boolean>createBundleFromException(e);
                        } catch (Exception e) {
                            Log.e("ChatApi", "openChatsByPhoneNumber", e);
                            return CommonApi.<Boolean>createBundleFromException(e);
                        } catch (Throwable e) {
                            Log.e("ChatApi", "openChatsByPhoneNumber", e);
                            // Errors that are not Exceptions give false data, the throwable's
                            // message and status -1, like the other Boolean tasks.
                            return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                        }
                    } else {
                        return CommonApi.<Boolean>createBundleForGenericState();
                    }
                } else {
                    return new ResultBundle<Boolean>(false, null, 0);
                }

            }
        };
        // The cleaned number, not the raw phone argument, becomes the request data that run
        // searches for.
        t.setRequestData(phoneNumber);
        QueueThread.getApiCallQueue().addTask(t);
    }


}
