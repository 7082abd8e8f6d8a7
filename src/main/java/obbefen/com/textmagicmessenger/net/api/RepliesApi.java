/*
 * Queues four reply requests as AbstractBgTask instances on the shared API call queue and reports
 * each outcome through a TypicalServerCallback: delete all replies, delete a list of replies,
 * fetch one reply, and check whether a reply exists. Each static method builds an anonymous task
 * from the caller's RestClient, subscription id, call reference and callback. Where the request
 * has an input, the method stores it with setRequestData and then enqueues the task with addTask.
 * The task's run() reads the client and input back, calls TMReplyList or TMReply, and packs the
 * result or any caught failure into a ResultBundle. onRequestFinished sends a bundle to either
 * throwWithSuccessFinished or throwWithErrorFinished; none of these methods returns a result to
 * its caller directly.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMReply;
import com.obbefen.sdk.resource.instance.TMReplyList;

import java.util.List;

import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class RepliesApi {

    /**
     * Deletes every reply with one TMReplyList.deleteAllRecords call. It needs no request data, so
     * unlike the other methods here it never calls setRequestData.
     */
    public static void deleteAllReplies(int subscriptionId, int callReference, RestClient restClient,
                                     TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, Void> queueTask = new AbstractBgTask<Boolean, Object, Void>(
                restClient, subscriptionId, callReference, 800, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> resultBundle) {

                String errorMessage = resultBundle.message;
                int errorCode = resultBundle.statusCode;
                // A bundle counts as failed when it carries a message or a non-zero status code.
                // For example, run's success bundle (result, null, 0) reaches
                // throwWithSuccessFinished even when result is false. The Throwable branch's
                // (false, message, -1) goes to throwWithErrorFinished because -1 is non-zero.
                if (errorMessage != null || errorCode != 0) {
                    throwWithErrorFinished(errorMessage, errorCode);
                } else {
                    throwWithSuccessFinished(resultBundle.data);
                }
            }

            @Override
            public ResultBundle<Boolean> run() {

                RestClient restClient = getRestClient();
                // Without a client no request is attempted, and the generic-state bundle from
                // CommonApi is returned instead.
                if (restClient == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMReplyList replyList = new TMReplyList(restClient);
                try {
                    // The boolean from deleteAllRecords is passed on unchanged as data, with a
                    // null message and status 0 marking the bundle as a success.
                    boolean result = replyList.deleteAllRecords();
                    return new ResultBundle<Boolean>(result, null, 0);
                } catch (RestException e) {
                    Log.e("RepliesApi", "deleteAllReplies", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("RepliesApi", "deleteAllReplies", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    Log.e("RepliesApi", "deleteAllReplies", t);
                    return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(queueTask);
    }

    /**
     * Deletes the replies named by the given integer list with a single deleteRecords call.
     */
    public static void deleteReplies(int subscriptionId, int callReference, List<Integer> replies, RestClient restClient,
                                        TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, List<Integer>> queueTask = new AbstractBgTask<Boolean, Object, List<Integer>>(
                restClient, subscriptionId, callReference, 801, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> resultBundle) {

                String errorMessage = resultBundle.message;
                int errorCode = resultBundle.statusCode;
                if (errorMessage != null || errorCode != 0) {
                    throwWithErrorFinished(errorMessage, errorCode);
                } else {
                    throwWithSuccessFinished(resultBundle.data);
                }
            }

            @Override
            public ResultBundle<Boolean> run() {

                RestClient restClient = getRestClient();
                // This local shadows the method parameter, so run works only with what was stored
                // through setRequestData.
                List<Integer> replies = getRequestData();
                // A null or empty list is rejected before any network call and yields the
                // generic-state bundle instead of reaching deleteRecords.
                if (restClient == null || replies == null || replies.size() < 1) {
                    return CommonApi.createBundleForGenericState();
                }

                TMReplyList replyList = new TMReplyList(restClient);
                try {
                    boolean result = replyList.deleteRecords(replies);
                    return new ResultBundle<Boolean>(result, null, 0);
                } catch (RestException e) {
                    Log.e("RepliesApi", "deleteReplies", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("RepliesApi", "deleteReplies", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    Log.e("RepliesApi", "deleteReplies", t);
                    return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                }
            }
        };
        // The list is stored before addTask so the task already holds its input when it is queued;
        // run reads it back through getRequestData.
        queueTask.setRequestData(replies);
        QueueThread.getApiCallQueue().addTask(queueTask);
    }

    /**
     * Fetches one reply by id and delivers the TMReply object itself as the result.
     */
    public static void getReply(int subscriptionId, int callReference, Integer replyId, RestClient restClient,
                                     TypicalServerCallback<TMReply> serverCallback) {
        AbstractBgTask<TMReply, Object, Integer> queueTask = new AbstractBgTask<TMReply, Object, Integer>(
                restClient, subscriptionId, callReference, 803, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<TMReply> resultBundle) {

                TMReply resultObject = resultBundle.data;
                // Unlike the Boolean tasks, this check judges success by whether data is present
                // rather than by message and status. Any bundle without a TMReply goes to
                // throwWithErrorFinished with whatever message and code it holds.
                if (resultObject != null) {
                    throwWithSuccessFinished(resultObject);
                } else {
                    throwWithErrorFinished(resultBundle.message, resultBundle.statusCode);
                }
            }

            @Override
            public ResultBundle<TMReply> run() {

                RestClient restClient = getRestClient();
                Integer replyId = getRequestData();
                if (restClient == null || replyId == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMReply tmReply = new TMReply(restClient);
                try {
                    boolean result = tmReply.get(replyId);
                    // The same tmReply instance that get was called on is returned as data. A
                    // false return becomes the undefined-error bundle, so that object is not
                    // handed on.
                    if (result) {
                        return new ResultBundle<TMReply>(tmReply, null, 0);
                    } else {
                        return CommonApi.createBundleForUndefinedErrorState();
                    }
                } catch (RestException e) {
                    Log.e("RepliesApi", "getReply", e);
                    return CommonApi.createBundleFromException(e);
                } catch (ResponseParsingException e) {
                    Log.e("RepliesApi", "getReply", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("RepliesApi", "getReply", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    // Errors and other Throwables map to the undefined-error bundle here, not to a
                    // bundle built from the Throwable's message.
                    Log.e("RepliesApi", "getReply", t);
                    return CommonApi.createBundleForUndefinedErrorState();
                }
            }
        };
        queueTask.setRequestData(replyId);
        QueueThread.getApiCallQueue().addTask(queueTask);
    }

    /**
     * Checks whether a reply exists by running the same get as getReply but passing on only its
     * boolean outcome.
     */
    public static void isReplyAvailable(int subscriptionId, int callReference, Integer replyId, RestClient restClient,
                                     TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, Integer> queueTask = new AbstractBgTask<Boolean, Object, Integer>(
                restClient, subscriptionId, callReference, 802, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> resultBundle) {

                String errorMessage = resultBundle.message;
                int errorCode = resultBundle.statusCode;
                if (errorMessage != null || errorCode != 0) {
                    throwWithErrorFinished(errorMessage, errorCode);
                } else {
                    throwWithSuccessFinished(resultBundle.data);
                }
            }

            @Override
            public ResultBundle<Boolean> run() {

                RestClient restClient = getRestClient();
                Integer replyId = getRequestData();
                if (restClient == null || replyId == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMReply tmReply = new TMReply(restClient);
                try {
                    // A false from get is reported as successful data false with status 0, so a
                    // missing reply reaches throwWithSuccessFinished. Only failures such as the
                    // Throwable branch's -1 status take the error path.
                    boolean result = tmReply.get(replyId);
                    return new ResultBundle<Boolean>(result, null, 0);
                } catch (RestException e) {
                    Log.e("RepliesApi", "isReplyAvailable", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("RepliesApi", "isReplyAvailable", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    Log.e("RepliesApi", "isReplyAvailable", t);
                    return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                }
            }
        };
        queueTask.setRequestData(replyId);
        QueueThread.getApiCallQueue().addTask(queueTask);
    }
}
