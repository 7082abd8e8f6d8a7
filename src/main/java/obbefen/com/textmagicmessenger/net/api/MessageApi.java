/*
 * Runs the REST SDK's message, session, bulk, pricing, preview, delete and attachment-upload calls
 * as queued background tasks and reports each outcome through a callback. Most public methods
 * build an anonymous AbstractBgTask, store their input with setRequestData and hand the task to
 * QueueThread.getApiCallQueue(). The task's run performs the SDK call and turns its result, or any
 * caught throwable, into a ResultBundle of data, message and status code. onRequestFinished then
 * passes that bundle on as success or error. The id and id-list deleteSession overloads only wrap
 * their input in a TMSession and delegate to the TMSession overload.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.ProgressCallback;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.BaseListResource;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMBulk;
import com.obbefen.sdk.resource.instance.TMHistoryMessage;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMMessageList;
import com.obbefen.sdk.resource.instance.TMMessagePreviewResult;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMMessageSessionStats;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMSession;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.BgTaskListener;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

/**
 * Has no fields and only static methods, so calls share no state here beyond the queue returned by
 * QueueThread.getApiCallQueue(); every method returns void right after queuing, and its result
 * reaches the caller only through the callback or listener.
 */
public class MessageApi {
    //region get requests
    public static void getMessage(int taskId, int taskGroup, Integer messageId, RestClient restClient, TypicalServerCallback<TMMessage> callback) {
        // The client, task id, group, constant and callback go straight to the AbstractBgTask
        // constructor; each method passes its own constant, and only the two price methods share
        // one value.
        AbstractBgTask<TMMessage, Object, Integer> task = new AbstractBgTask<TMMessage, Object, Integer>
                (restClient, taskId, taskGroup, 700, callback) {

            @Override
            public void onRequestFinished(ResultBundle<TMMessage> result) {
                // Non-null data means run produced a message and goes to the success path; any
                // other bundle is reported as an error with the message and status code it
                // carries.
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMMessage> run() {
                ResultBundle<TMMessage> newMessageResultBundle = null;
                // run does not use the method's restClient parameter directly; it reads back the
                // client that was given to the constructor.
                RestClient restClient = getRestClient();
                Integer messageId = getRequestData();
                // If the client or the id is null, no request is made and the generic-state bundle
                // is returned instead.
                if (restClient != null && messageId != null) {
                    // The TMMessage is created empty and get fills it in place, so the same object
                    // becomes the bundle's data once get returns true.
                    TMMessage newMessage = new TMMessage(restClient);
                    try {
                        boolean result_operation = newMessage.get(messageId);
                        // A get that returns false without throwing becomes the undefined-error
                        // bundle, so callers never receive an unfilled message as a success.
                        if (result_operation)
                            newMessageResultBundle = new ResultBundle<TMMessage>(newMessage, null, 0);
                        else
                            newMessageResultBundle = CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        // Every branch logs with tag MessageApi and the method name, then converts
                        // the exception; the specific SDK exceptions are caught before Exception,
                        // as Java requires for subclasses.
                        Log.e("MessageApi", "getMessage", e);
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "getMessage", e);
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "getMessage", e);
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "getMessage", e);
                        // Only throwables that are not Exceptions, such as Errors, reach this
                        // branch; it returns the undefined-error bundle and does not build a
                        // bundle from the throwable.
                        newMessageResultBundle = CommonApi.createBundleForUndefinedErrorState();
                    }
                } else {
                    newMessageResultBundle = CommonApi.createBundleForGenericState();
                }
                return newMessageResultBundle;

            }
        };

        // The id is stored on the task before it is queued, so it is in place when run reads it
        // back with getRequestData.
        task.setRequestData(messageId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Makes the same get call as getMessage, but delivers get's boolean result instead of the
     * fetched message.
     */
    public static void isMessageAvailable(int taskId, int taskGroup, Integer messageId, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Integer> task = new AbstractBgTask<Boolean, Object, Integer>
                (restClient, taskId, taskGroup, 712, callback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<Boolean> run() {
                ResultBundle<Boolean> isAvailable = null;
                RestClient restClient = getRestClient();
                Integer messageId = getRequestData();
                if (restClient != null && messageId != null) {
                    TMMessage newMessage = new TMMessage(restClient);
                    try {
                        // The boolean becomes the data as it is. A false is a non-null Boolean, so
                        // onRequestFinished reports it through the success path, and the caller
                        // sees false as a value, not as an error.
                        boolean result = newMessage.get(messageId);
                        isAvailable = new ResultBundle<Boolean>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "isMessageAvailable", e);
                        isAvailable = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "isMessageAvailable", e);
                        isAvailable = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "isMessageAvailable", e);
                        isAvailable = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "isMessageAvailable", e);
                        isAvailable = CommonApi.createBundleForUndefinedErrorState();
                    }
                } else {
                    isAvailable = CommonApi.createBundleForGenericState();
                }
                return isAvailable;
            }
        };
        task.setRequestData(messageId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Fetches one session by id into a new TMSession, using the same success and failure mapping
     * as getMessage.
     */
    public static void getSession(int taskId, int taskGroup, Integer sessionId, RestClient restClient, TypicalServerCallback<TMSession> callback) {
        AbstractBgTask<TMSession, Object, Integer> task = new AbstractBgTask<TMSession, Object, Integer>
                (restClient, taskId, taskGroup, 701, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMSession> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMSession> run() {
                ResultBundle<TMSession> result = null;
                RestClient restClient = getRestClient();
                // Despite its name, this local holds the session id passed to setRequestData
                // below.
                Integer messageId = getRequestData();
                if (restClient != null && messageId != null) {
                    // get fills this TMSession in place; it becomes the data only if get returns
                    // true, and a false becomes the undefined-error bundle.
                    TMSession newMessage = new TMSession(restClient);
                    try {
                        boolean result_operation = newMessage.get(messageId);
                        if (result_operation)
                            result = new ResultBundle<TMSession>(newMessage, null, 0);
                        else
                            result = CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e("MessageApi", "getSession", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "getSession", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "getSession", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "getSession", e);
                        result = CommonApi.createBundleForUndefinedErrorState();
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        task.setRequestData(sessionId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Fetches statistics for one session; the id goes into the stats object's constructor, not
     * into the fetch call.
     */
    public static void getSessionStats(int taskId, int taskGroup, Integer sessionId, RestClient restClient, TypicalServerCallback<TMMessageSessionStats> callback) {
        AbstractBgTask<TMMessageSessionStats, Object, Integer> task = new AbstractBgTask<TMMessageSessionStats, Object, Integer>
                (restClient, taskId, taskGroup, 707, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMMessageSessionStats> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMMessageSessionStats> run() {
                ResultBundle<TMMessageSessionStats> result = null;
                RestClient restClient = getRestClient();
                Integer sessionId = getRequestData();
                if (restClient != null && sessionId != null) {
                    // The session id is bound here, so getStats takes no arguments and fills this
                    // object when it returns true.
                    TMMessageSessionStats stats = new TMMessageSessionStats(restClient, sessionId);
                    try {
                        boolean isReceivedStats = stats.getStats();
                        // A false from getStats without an exception yields the undefined-error
                        // bundle rather than an empty stats object.
                        if (isReceivedStats)
                            result = new ResultBundle<TMMessageSessionStats>(stats, null, 0);
                        else
                            result = CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e("MessageApi", "getSessionStats", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "getSessionStats", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "getSessionStats", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "getSessionStats", e);
                        result = CommonApi.createBundleForUndefinedErrorState();
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        task.setRequestData(sessionId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Fetches one bulk record by id into a new TMBulk, mapping a false get to the undefined-error
     * bundle as the other fetches do.
     */
    public static void getBulk(int taskId, int taskGroup, Integer bulkId, RestClient restClient, TypicalServerCallback<TMBulk> callback) {
        AbstractBgTask<TMBulk, Object, Integer> task = new AbstractBgTask<TMBulk, Object, Integer>(restClient, taskId, taskGroup, 711, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMBulk> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMBulk> run() {
                ResultBundle<TMBulk> result = null;
                RestClient restClient = getRestClient();
                Integer bulkId = getRequestData();
                // A null client or id skips the request and yields the generic-state bundle.
                if (restClient != null && bulkId != null) {
                    TMBulk newTMBulk = new TMBulk(restClient);
                    try {
                        boolean result_operation = newTMBulk.get(bulkId);
                        if (result_operation)
                            result = new ResultBundle<TMBulk>(newTMBulk, null, 0);
                        else
                            result = CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e("MessageApi", "getBulk", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "getBulk", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "getBulk", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "getBulk", e);
                        result = CommonApi.createBundleForUndefinedErrorState();
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        task.setRequestData(bulkId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    //endregion

    public static void sendMessage(int taskId, int taskGroup, TMNewMessage newMessage, RestClient restClient, TypicalServerCallback<TMSentChatMessage> callback) {
        // Sends a caller-built TMNewMessage and delivers the TMSentChatMessage that the SDK
        // returns.
        AbstractBgTask<TMSentChatMessage, Object, TMNewMessage> task = new AbstractBgTask<TMSentChatMessage, Object, TMNewMessage>
                (restClient, taskId, taskGroup, 710, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMSentChatMessage> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMSentChatMessage> run() {
                ResultBundle<TMSentChatMessage> newMessageResultBundle = null;
                RestClient restClient = getRestClient();
                TMNewMessage messageToSend = getRequestData();
                if (messageToSend != null && restClient != null) {
                    // The task's client is attached to the caller's message object before sending,
                    // because sendNewMessage runs through that object.
                    messageToSend.setRestClient(restClient);
                    try {
                        // The returned object is wrapped with status 0 without a null check; if it
                        // were null, onRequestFinished would report an error with a null message
                        // and status 0.
                        TMSentChatMessage sentChatMessage = messageToSend.sendNewMessage();
                        newMessageResultBundle = new ResultBundle<TMSentChatMessage>(sentChatMessage, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "sendMessage", e);
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "sendMessage", e);
                        // On a parse failure the raw server response becomes the error message,
                        // with status -1, instead of using CommonApi's conversion.
                        newMessageResultBundle = new ResultBundle<TMSentChatMessage>(null, e.getServerResponse(), -1);
                    } catch (Throwable e) {
                        // With no Exception catch here, this branch takes every other failure,
                        // runtime exceptions included; the message is e.getMessage(), which can be
                        // null.
                        Log.e("MessageApi", "sendMessage", e);
                        newMessageResultBundle = new ResultBundle<TMSentChatMessage>(null, e.getMessage(), -1);
                    }

                } else {
                    newMessageResultBundle = CommonApi.createBundleForGenericState();
                }
                return newMessageResultBundle;
            }
        };
        task.setRequestData(newMessage);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Asks the server for the price of a caller-built message and delivers a TMMessagePrice.
     */
    public static void getMessagePrice(int taskId, int taskGroup, TMNewMessage newMessage, RestClient restClient, TypicalServerCallback<TMMessagePrice> callback) {
        AbstractBgTask<TMMessagePrice, Object, TMNewMessage> task = new AbstractBgTask<TMMessagePrice, Object, TMNewMessage>
                (restClient, taskId, taskGroup, 709, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMMessagePrice> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMMessagePrice> run() {
                ResultBundle<TMMessagePrice> newMessageResultBundle = null;
                RestClient restClient = getRestClient();
                TMNewMessage messageToSend = getRequestData();
                if (messageToSend != null && restClient != null) {
                    messageToSend.setRestClient(restClient);
                    // setIncludeBlocked is applied to the message before getPrice; the MMS variant
                    // below sends no such flag.
                    messageToSend.setIncludeBlocked();
                    try {
                        TMMessagePrice price = messageToSend.getPrice();
                        // A null price without an exception becomes a bundle with no data, no
                        // message and status -1, which reaches the callback as an error.
                        if (price != null)
                            newMessageResultBundle = new ResultBundle<TMMessagePrice>(price, null, 0);
                        else
                            newMessageResultBundle = new ResultBundle<TMMessagePrice>(null, null, -1);
                    } catch (RestException e) {
                        Log.e("MessageApi", "getMessagePrice", e);
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "getMessagePrice", e);
                        // A parse failure carries the server's raw response as the error message,
                        // with status -1.
                        newMessageResultBundle = new ResultBundle<TMMessagePrice>(null, e.getServerResponse(), -1);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "getMessagePrice", e);
                        newMessageResultBundle = new ResultBundle<TMMessagePrice>(null, e.getMessage(), -1);
                    }
                } else {
                    newMessageResultBundle = CommonApi.createBundleForGenericState();
                }
                return newMessageResultBundle;
            }
        };
        task.setRequestData(newMessage);
        // Both price methods queue through addTaskCancelableDuplicates, while every other method
        // here uses addTask.
        QueueThread.getApiCallQueue().addTaskCancelableDuplicates(task);
    }

    /**
     * Gets the MMS price for a caller-built message through getMmsPrice, using the same constant,
     * queue call and result mapping as getMessagePrice.
     */
    public static void getMmsMessagePrice(int taskId, int taskGroup, TMNewMessage newMessage, RestClient restClient, TypicalServerCallback<TMMessagePrice> callback) {
        AbstractBgTask<TMMessagePrice, Object, TMNewMessage> task = new AbstractBgTask<TMMessagePrice, Object, TMNewMessage>
                (restClient, taskId, taskGroup, 709, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMMessagePrice> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMMessagePrice> run() {
                ResultBundle<TMMessagePrice> newMessageResultBundle = null;
                RestClient restClient = getRestClient();
                TMNewMessage messageToSend = getRequestData();
                if (messageToSend != null && restClient != null) {
                    // Only the client is attached here, with no setIncludeBlocked call before
                    // pricing.
                    messageToSend.setRestClient(restClient);
                    try {
                        TMMessagePrice price = messageToSend.getMmsPrice();
                        // As in getMessagePrice, a null price becomes an error bundle with a null
                        // message and status -1.
                        if (price != null)
                            newMessageResultBundle = new ResultBundle<TMMessagePrice>(price, null, 0);
                        else
                            newMessageResultBundle = new ResultBundle<TMMessagePrice>(null, null, -1);
                    } catch (RestException e) {
                        Log.e("MessageApi", "getMessagePrice", e);
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "getMessagePrice", e);
                        newMessageResultBundle = new ResultBundle<TMMessagePrice>(null, e.getServerResponse(), -1);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "getMessagePrice", e);
                        newMessageResultBundle = new ResultBundle<TMMessagePrice>(null, e.getMessage(), -1);
                    }
                } else {
                    newMessageResultBundle = CommonApi.createBundleForGenericState();
                }
                return newMessageResultBundle;
            }
        };
        task.setRequestData(newMessage);
        QueueThread.getApiCallQueue().addTaskCancelableDuplicates(task);
    }

    /**
     * Requests a server-side preview of a caller-built message and delivers the parsed
     * TMMessagePreviewResult.
     */
    public static void getMessagePreview(int taskId, int taskGroup, TMNewMessage newMessage, RestClient restClient, TypicalServerCallback<TMMessagePreviewResult> callback) {
        AbstractBgTask<TMMessagePreviewResult, Object, TMNewMessage> task = new AbstractBgTask<TMMessagePreviewResult, Object, TMNewMessage>
                (restClient, taskId, taskGroup, 713, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMMessagePreviewResult> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMMessagePreviewResult> run() {
                ResultBundle<TMMessagePreviewResult> newMessageResultBundle = null;
                RestClient restClient = getRestClient();
                TMNewMessage messageToSend = getRequestData();
                if (messageToSend != null && restClient != null) {
                    messageToSend.setRestClient(restClient);
                    RestResponse response = null;
                    try {
                        // messagePreview returns the raw RestResponse rather than a parsed object,
                        // so this task checks for an error response and parses the body itself.
                        response = messageToSend.messagePreview();
                        if (!response.isError()) {
                            // getResponseData takes the target class, and its result is cast to
                            // the preview type.
                            TMMessagePreviewResult previewResult = (TMMessagePreviewResult) response.getResponseData(TMMessagePreviewResult.class);
                            newMessageResultBundle = new ResultBundle<>(previewResult, null, 0);
                        } else {
                            // An error response keeps its HTTP status and has no message; for
                            // example, a 422 response reaches the callback as an error with a null
                            // message and status 422.
                            newMessageResultBundle = new ResultBundle<>(null, null, response.getHttpStatus());
                        }

                    } catch (RestException e) {
                        Log.e("MessageApi", "getMessagePreview", e);
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("MessageApi", "getMessagePreview", e);
                        newMessageResultBundle = new ResultBundle<>(null, e.getServerResponse(), -1);
                    } catch (Throwable e) {
                        // Runtime exceptions also end up here because there is no Exception catch;
                        // a null response, for instance, would throw NullPointerException at
                        // isError and be reported with that exception's message and status -1.
                        Log.e("MessageApi", "getMessagePreview", e);
                        newMessageResultBundle = new ResultBundle<>(null, e.getMessage(), -1);
                    }
                } else {
                    newMessageResultBundle = CommonApi.createBundleForGenericState();
                }
                return newMessageResultBundle;
            }
        };
        task.setRequestData(newMessage);
        QueueThread.getApiCallQueue().addTask(task);
    }

    //region delete sessions and messages

    public static void deleteMessage(int taskId, int taskGroup, TMMessage message, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        // Deletes one caller-supplied message through its own delete call and delivers the
        // resulting boolean.
        AbstractBgTask<Boolean, Object, TMMessage> task = new AbstractBgTask<Boolean, Object, TMMessage>
                (restClient, taskId, taskGroup, 704, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                // Every delete task hands its Boolean bundle to callDefaultRequestFinished instead
                // of the null-data check the fetch tasks use.
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                ResultBundle<Boolean> result = null;
                RestClient restClient = getRestClient();
                TMMessage message = getRequestData();
                if (restClient != null && message != null) {
                    // The task's client is attached to the caller's message, because delete runs
                    // through that object.
                    message.setRestClient(restClient);
                    try {
                        boolean result_status = message.delete();
                        // delete's boolean is the data, so a false comes back as a value with
                        // status 0 and not as an exception.
                        result = new ResultBundle<Boolean>(result_status, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "deleteMessage", e);
                        // With no ResponseParsingException catch here, parse failures fall through
                        // to the Exception branch below.
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "deleteMessage", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "deleteMessage", e);
                        // Non-Exception throwables produce data false with the throwable's message
                        // and status -1, so the data is not null here, unlike the fetch tasks.
                        result = new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        task.setRequestData(message);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes all messages through TMMessage.deleteAllMessages; it has no request data, so only
     * the client is checked.
     */
    public static void deleteAllMessages(int taskId, int taskGroup, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Void> task = new AbstractBgTask<Boolean, Object, Void>
                (restClient, taskId, taskGroup, 708, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                ResultBundle<Boolean> result = null;
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    // A fresh TMMessage with no id is enough, because deleteAllMessages works on
                    // all messages, not on this object's record.
                    TMMessage message = new TMMessage(restClient);
                    try {
                        boolean result_status = message.deleteAllMessages();
                        result = new ResultBundle<Boolean>(result_status, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "deleteAllMessages", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "deleteAllMessages", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "deleteAllMessages", e);
                        result = new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        // The input type is Void, so no setRequestData call comes before queuing.
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes several messages by id in one deleteRecords call on a TMMessageList.
     */
    public static void deleteMessages(int taskId, int taskGroup, List<Integer> messageIds, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, List<Integer>> task = new AbstractBgTask<Boolean, Object, List<Integer>>
                (restClient, taskId, taskGroup, 705, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                ResultBundle<Boolean> result = null;
                RestClient restClient = getRestClient();
                List<Integer> messageIds = getRequestData();
                // An empty list is treated like a null one: no request is made and the
                // generic-state bundle is returned, so an empty selection never reaches the
                // server.
                if (restClient != null && messageIds != null && messageIds.size() > 0) {
                    // The list resource is typed as BaseListResource because deleteRecords is
                    // called through that type, with the whole id list at once.
                    BaseListResource baseListResource = new TMMessageList(restClient);
                    try {
                        boolean result_status = baseListResource.deleteRecords(messageIds);
                        result = new ResultBundle<Boolean>(result_status, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "deleteMessages", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "deleteMessages", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "deleteMessages", e);
                        result = new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        task.setRequestData(messageIds);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Wraps a single session id in a new TMSession via setId and delegates, so that delete goes
     * through the TMSession overload.
     */
    public static void deleteSession(int taskId, int taskGroup, int sessionId, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        TMSession tmSession = new TMSession(restClient);
        tmSession.setId(sessionId);
        deleteSession(taskId, taskGroup, tmSession, restClient, callback);
    }

    /**
     * Deletes the session or sessions described by the given TMSession, whether it was built from
     * one id or from a list of ids.
     */
    public static void deleteSession(int taskId, int taskGroup, TMSession sessionToRemove, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMSession> task = new AbstractBgTask<Boolean, Object, TMSession>
                (restClient, taskId, taskGroup, 702, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                ResultBundle<Boolean> result = null;
                RestClient restClient = getRestClient();
                TMSession sessionToRemove = getRequestData();
                if (restClient != null && sessionToRemove != null) {
                    // The task's client is attached again here, even to sessions the other
                    // overloads already created with that client, so caller-built sessions always
                    // get one before delete.
                    sessionToRemove.setRestClient(restClient);
                    try {
                        // delete's boolean becomes the data, so a false result is reported as a
                        // value with status 0.
                        boolean result_status = sessionToRemove.delete();
                        result = new ResultBundle<Boolean>(result_status, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "deleteSession", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "deleteSession", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "deleteSession", e);
                        result = new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        task.setRequestData(sessionToRemove);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Wraps a list of session ids via setIDs and delegates; there is no empty-list check here,
     * unlike deleteMessages, so the list goes on as given.
     */
    public static void deleteSession(int taskId, int taskGroup, List<Integer> sessionIds, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        TMSession tmSession = new TMSession(restClient);
        tmSession.setIDs(sessionIds);
        deleteSession(taskId, taskGroup, tmSession, restClient, callback);
    }

    /**
     * Deletes one caller-supplied history message through its own delete call, with the same
     * Boolean mapping as deleteMessage.
     */
    public static void deleteHistoryMessage(int taskId, int taskGroup, TMHistoryMessage deleteHistoryMessage, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMHistoryMessage> task = new AbstractBgTask<Boolean, Object, TMHistoryMessage>
                (restClient, taskId, taskGroup, 703, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                ResultBundle<Boolean> result = null;
                RestClient currentRestClient = getRestClient();
                TMHistoryMessage deleteHistoryMessage = getRequestData();
                // A null client or message yields the generic-state bundle and no request.
                if (currentRestClient != null && deleteHistoryMessage != null) {
                    deleteHistoryMessage.setRestClient(currentRestClient);
                    try {
                        boolean result_status = deleteHistoryMessage.delete();
                        result = new ResultBundle<Boolean>(result_status, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "deleteHistoryMessage", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "deleteHistoryMessage", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "deleteHistoryMessage", e);
                        // Non-Exception throwables give data false with the throwable's message
                        // and status -1.
                        result = new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        task.setRequestData(deleteHistoryMessage);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes every record through TMMessageList.deleteAllRecords, a different SDK path from
     * deleteAllMessages, which uses TMMessage.
     */
    public static void deleteAllSentMessages(int taskId, int taskGroup, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Void> task = new AbstractBgTask<Boolean, Object, Void>
                (restClient, taskId, taskGroup, 706, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                ResultBundle<Boolean> result = null;
                RestClient currentRestClient = getRestClient();
                if (currentRestClient != null) {
                    // No ids are needed, because deleteAllRecords covers every record of the list
                    // resource.
                    BaseListResource listResource = new TMMessageList(currentRestClient);
                    try {
                        boolean result_status = listResource.deleteAllRecords();
                        result = new ResultBundle<Boolean>(result_status, null, 0);
                    } catch (RestException e) {
                        Log.e("MessageApi", "deleteAllSentMessages", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("MessageApi", "deleteAllSentMessages", e);
                        result = CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("MessageApi", "deleteAllSentMessages", e);
                        result = new ResultBundle<Boolean>(false, e.getMessage(), -1);
                    }
                } else {
                    result = CommonApi.createBundleForGenericState();
                }
                return result;
            }
        };
        // There is no request data, so the task is queued right after it is built.
        QueueThread.getApiCallQueue().addTask(task);

    }
    //endregion

    //region mms attachment

    public static void uploadMmsAttachment(int taskId, int taskGroup, final File fileToUpload, RestClient restClient, BgTaskListener<TMMmsAttachmentInfo, Float> listener) {
        // Uploads a file as an MMS attachment, reports upload progress as Float values to the
        // listener and delivers the server's TMMmsAttachmentInfo.
        AbstractBgTask<TMMmsAttachmentInfo, Float, File> task = new AbstractBgTask<TMMmsAttachmentInfo, Float, File>
                (restClient, taskId, taskGroup, 1205, listener) {
            @Override
            public void onRequestFinished(ResultBundle<TMMmsAttachmentInfo> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<TMMmsAttachmentInfo> run() {
                ResultBundle<TMMmsAttachmentInfo> newMessageResultBundle = null;
                RestClient restClient = getRestClient();
                File fileToUpload = getRequestData();
                // Unlike the request methods above, a missing client or file yields the
                // undefined-error bundle here, not the generic-state bundle.
                if (restClient != null && fileToUpload != null) {
                    TMNewMessage message = new TMNewMessage(restClient);
                    try {
                        // The SDK's progress callback forwards each float straight to
                        // onProgressUpdate, which is how the listener's Float progress type
                        // receives upload progress.
                        RestResponse uploadFileResponse = message.uploadMmsAttachment(fileToUpload, new ProgressCallback() {
                            @Override
                            public void progressLoaded(float status) {
                                onProgressUpdate(status);
                            }
                        });
                        // An error response is returned, not thrown, so
                        // RestException.parseResponse builds an exception object from it only to
                        // read its code, errors and original response.
                        if (uploadFileResponse.isError()) {
                            RestException e = RestException.parseResponse(uploadFileResponse);
                            // A diagnostic exception is passed to App.logToCrashlytics and not
                            // thrown; it records the error code, request path, file length in
                            // bytes from File.length and the raw response.
                            App.logToCrashlytics(new Exception("Exception Error from server. " +
                                    "Status code: " + e.getErrorCode() +
                                    ", Request: \"/mms/attachment\"" +
                                    ", File size: " + fileToUpload.length() +
                                    ", Response: " + e.getOriginResponse()));
                            // The caller gets the errors joined into one string as the message and
                            // the server's error code as the status.
                            newMessageResultBundle = new ResultBundle<TMMmsAttachmentInfo>(null, e.getErrorsInString(), e.getErrorCode());
                        } else {
                            final TMMmsAttachmentInfo attachmentInfo =
                                    (TMMmsAttachmentInfo) uploadFileResponse.getResponseData(TMMmsAttachmentInfo.class);
                            if (attachmentInfo != null) {
                                // After a successful parse the task thread sleeps for 1000 ms
                                // before returning, so the success callback comes at least one
                                // second after the upload finishes; an interruption throws
                                // InterruptedException, which the Exception branch below catches.
                                Thread.sleep(1000);
                                newMessageResultBundle = new ResultBundle<TMMmsAttachmentInfo>(attachmentInfo, null, 0);
                            } else newMessageResultBundle = CommonApi.createBundleForUndefinedErrorState();
                        }
                    } catch (RestException e) {
                        // These branches catch only Exceptions and do not call Log.e, unlike the
                        // request methods above; Errors are not caught here.
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    }
                } else newMessageResultBundle = CommonApi.createBundleForUndefinedErrorState();
                // A response with no parsed attachment info, as well as missing input, reaches
                // this return as the undefined-error bundle.
                return newMessageResultBundle;
            }
        };
        task.setRequestData(fileToUpload);
        QueueThread.getApiCallQueue().addTask(task);
    }

    //endregion

    public static void uploadAttachment(int taskId, int taskGroup, final File fileToUpload, RestClient restClient, BgTaskListener<String, Float> listener) {
        // Uploads a file as a general attachment, reports Float progress and delivers a string
        // built from the returned attachment's href.
        AbstractBgTask<String, Float, File> task = new AbstractBgTask<String, Float, File>
                (restClient, taskId, taskGroup, 1204, listener) {
            @Override
            public void onRequestFinished(ResultBundle<String> result) {
                if (result.data != null)
                    throwWithSuccessFinished(result.data);
                else
                    throwWithErrorFinished(result.message, result.statusCode);
            }

            @Override
            public ResultBundle<String> run() {
                ResultBundle<String> newMessageResultBundle = null;
                RestClient restClient = getRestClient();
                File fileToUpload = getRequestData();
                if (restClient != null && fileToUpload != null) {
                    TMNewMessage message = new TMNewMessage(restClient);
                    try {
                        // Progress goes straight from the SDK callback to onProgressUpdate, as in
                        // the MMS upload.
                        RestResponse uploadFileResponse = message.uploadAttachment(fileToUpload, new ProgressCallback() {
                            @Override
                            public void progressLoaded(float status) {
                                onProgressUpdate(status);
                            }
                        });
                        // An error response is turned into a RestException only to read its errors
                        // and code; unlike the MMS upload, nothing is logged here.
                        if (uploadFileResponse.isError()) {
                            RestException e = RestException.parseResponse(uploadFileResponse);
                            newMessageResultBundle = new ResultBundle<String>(null, e.getErrorsInString(), e.getErrorCode());
                        } else {
                            final TMAttachmentInfo attachmentInfo =
                                    (TMAttachmentInfo) uploadFileResponse.getResponseData(TMAttachmentInfo.class);
                            // On success the href is passed through
                            // InstanceResource.getFullAvatarLink, and that string, not the
                            // attachment object, becomes the data.
                            if (attachmentInfo != null)
                                newMessageResultBundle = new ResultBundle<String>(InstanceResource.getFullAvatarLink(attachmentInfo.getHref()), null, 0);
                            else newMessageResultBundle = CommonApi.createBundleForUndefinedErrorState();
                        }
                    } catch (RestException e) {
                        // As in the MMS upload, only Exceptions are caught, and each is converted
                        // by CommonApi.createBundleFromException without logging.
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        newMessageResultBundle = CommonApi.createBundleFromException(e);
                    }
                } else newMessageResultBundle = CommonApi.createBundleForUndefinedErrorState();
                return newMessageResultBundle;
            }
        };
        // The file is stored on the task before queuing; run uses the stored value, not the final
        // parameter.
        task.setRequestData(fileToUpload);
        QueueThread.getApiCallQueue().addTask(task);
    }
}
