/*
 * Base class for a background task that a worker thread runs through perform() and that reports to
 * a BgTaskListener on the main thread. perform() posts a start event, calls the subclass's run(),
 * then hands the ResultBundle to the subclass's onRequestFinished; callDefaultRequestFinished
 * turns a bundle into a success or error event. Every event travels as a Message to uiHandler on
 * the main looper, where terminal events (cancel, error, success) destroy the task unless it is
 * reusable. Cancelling only sets a flag that perform() and the throwWith methods check, and the
 * parent, bundle and action ids let QueueThread find tasks to cancel.
 */
package obbefen.com.textmagicmessenger.net.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obbefen.sdk.RestClient;

public abstract class AbstractBgTask<ResultData, Progress, RequestData> {

    /**
     * Identity used by equals, so two tasks are equal exactly when their ids match; constructors
     * that take no id use 0 (NO_ID).
     */
    private final int mId;
    /**
     * Grouping keys QueueThread compares when cancelling; an action id of 0 passed there matches
     * every action.
     */
    private final int parentId;
    private final int bundleId;
    private final int actionId;

    private RequestData requestData;

    /**
     * Set from other threads through forceCancel and read by the worker between the phases of
     * perform, hence volatile.
     */
    public volatile boolean mIsCanceled;
    /**
     * Written only by perform: mIsRunning covers start through onRequestFinished, mIsPerforming
     * stays set until just before mIsPerformed becomes true.
     */
    public boolean mIsRunning;
    public boolean mIsPerforming;
    public volatile boolean mIsPerformed;

    public static final int NO_ID = 0;

    private static final String ERROR_MESSAGE_KEY = "error";
    private static final String ERROR_CODE_KEY = "code";

    /**
     * Outcome of run(); callDefaultRequestFinished treats a null message together with status code
     * 0 as success and anything else as an error.
     */
    public static class ResultBundle<Data> {
        public final Data data;

        public final String message;

        public final int statusCode;

        public ResultBundle(Data data, String message, int statusCode) {
            this.data = data;
            this.message = message;
            this.statusCode = statusCode;
        }
    }

    /**
     * Delivers every listener callback on the main thread. The listener is read when a message is
     * handled, so one detached or destroyed after posting receives nothing. Start and progress
     * return early because the task is still running; cancel, error and success end the task and
     * destroy it unless isReusable() is true.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (uiTaskListener == null) {
                return false;
            }
            switch (msg.what) {
                case BgTaskListener.CANCEL_EVENT:
                    uiTaskListener.onCancelled(AbstractBgTask.this);
                    break;
                case BgTaskListener.ERROR_EVENT:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        uiTaskListener.onError(AbstractBgTask.this, getErrorMessageFromBundle(bundle),
                                getErrorCodeFromBundle(bundle));
                    } else {
                        // An error without extras is reported with a null message and code -1.
                        Log.e("AbstractBgTask", "Invalid result bundle data");
                        uiTaskListener.onError(AbstractBgTask.this, null, -1);
                    }
                    break;
                case BgTaskListener.PROGRESS_EVENT:
                    final Progress progress = parseProgressObject(msg);
                    uiTaskListener.onProgressUpdate(AbstractBgTask.this, progress);
                    return false;
                case BgTaskListener.START_EVENT:
                    uiTaskListener.onStarted(AbstractBgTask.this);
                    return false;
                case BgTaskListener.SUCCESS_EVENT:
                    final ResultData resultData = parseFinishObject(msg);
                    uiTaskListener.onSuccess(AbstractBgTask.this, resultData);
                    break;
                default:
                    return false;
            }
            destroyIfNotUsable();
            return false;
        }
    });

    //listener on result
    public BgTaskListener<ResultData, Progress> uiTaskListener;

    /**
     * Only ever set to true, by destroy(); once set, the task posts no further events.
     */
    public volatile boolean isDestroyed;

    private RestClient restClient;

    /**
     * Constructors without an id pass 0, so all such tasks compare equal to one another in equals
     * and therefore in QueueThread's remove, contains and cancelTask.
     */
    public AbstractBgTask(RestClient restClient, int parentId, int bundleId, int actionId,
                          BgTaskListener<ResultData, Progress> callback) {
        this(NO_ID, parentId, bundleId, actionId, restClient);
        this.uiTaskListener = callback;
    }

    public AbstractBgTask(int parentId, int bundleId, int actionId, RestClient restClient) {
        this(0, parentId, bundleId, actionId, restClient);
    }

    public AbstractBgTask(int id, int parentId, int bundleId, int actionId,
                          RestClient restClient,
                          BgTaskListener<ResultData, Progress> callback) {
        this(id, parentId, bundleId, actionId, restClient);
        this.uiTaskListener = callback;
    }

    public AbstractBgTask(int id, int parentId, int bundleId, int actionId, RestClient restClient) {
        this.parentId = parentId;
        this.bundleId = bundleId;
        this.actionId = actionId;
        mIsCanceled = false;
        mIsRunning = false;
        mIsPerforming = false;
        mIsPerformed = false;
        mId = id;
        this.restClient = restClient;
    }

    /**
     * Does the actual work on the worker thread; perform calls it only while the task is neither
     * cancelled nor destroyed.
     */
    public abstract ResultBundle<ResultData> run();

    /**
     * Releases the listener, request data and RestClient so the task keeps no references after its
     * final event; getRestClient() returns null afterwards.
     */
    private synchronized void destroy() {
        isDestroyed = true;
        uiTaskListener = null;
        requestData = null;
        restClient = null;
    }

    private void destroyIfNotUsable() {
        if (!isReusable()) {
            destroy();
        }
    }

    private int getErrorCodeFromBundle(Bundle bundle) {
        return bundle.getInt(ERROR_CODE_KEY);
    }

    private String getErrorMessageFromBundle(Bundle bundle) {
        return bundle.getString(ERROR_MESSAGE_KEY);
    }

    private boolean isValidActiveTask() {
        return !isCancelled() && !isDestroyed;
    }

    public RequestData getRequestData() {
        return requestData;
    }

    public final RestClient getRestClient() {
        return restClient;
    }

    private ResultData parseFinishObject(Message msg) {
        return (ResultData) msg.obj;
    }

    private Progress parseProgressObject(Message msg) {
        return (Progress) msg.obj;
    }

    /**
     * Removes any not-yet-handled message of the same kind first, so only the latest one is
     * delivered. Example: two progress updates posted before the main thread gets to them arrive
     * as one, carrying the second value; a cancel posted twice arrives once.
     */
    private Message prepareMessageFromUIHandler(int msgWhat) {
        uiHandler.removeMessages(msgWhat);
        return uiHandler.obtainMessage(msgWhat);
    }

    private synchronized void putErrorDataToBundle(Bundle bundle, String errorMessage,
                                                   int errorCode) {
        bundle.putString(ERROR_MESSAGE_KEY, errorMessage);
        bundle.putInt(ERROR_CODE_KEY, errorCode);
    }

    /**
     * Example: ResultBundle(data, null, 0) posts success; ResultBundle(null, "msg", 0) and
     * ResultBundle(data, null, 404) both post an error with that message and code.
     */
    public final void callDefaultRequestFinished(ResultBundle<ResultData> resultBundle) {
        if (resultBundle.message == null && resultBundle.statusCode == 0) {
            throwWithSuccessFinished(resultBundle.data);
        } else {
            throwWithErrorFinished(resultBundle.message, resultBundle.statusCode);
        }
    }

    public void cancel() {
        if (isCancellable()) {
            forceCancel();
        }
    }

    /**
     * @return True - if callback was successfully detached, otherwise - returns false
     */
    public final synchronized boolean detachCallback(Object callback) {
        // Compared with equals, so only this listener or one equal to it is detached; messages
        // already posted are then dropped by uiHandler.
        if (uiTaskListener != null && uiTaskListener.equals(callback)) {
            this.uiTaskListener = null;
            return true;
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by id only; the concrete subclass plays no part.
        return (o instanceof AbstractBgTask) && ((AbstractBgTask) o).getId() == this.getId();
    }

    public synchronized void forceCancel() {
        mIsCanceled = true;
    }

    public int getActionId() {
        return actionId;
    }

    public int getBundleId() {
        return bundleId;
    }

    public int getId() {
        return mId;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Subclasses can override this to opt out of cancel() and of QueueThread's matching;
     * forceCancel ignores it.
     */
    public boolean isCancellable() {
        return true;
    }

    public boolean isCancelled() {
        return mIsCanceled;
    }

    public boolean isPerforming() {
        return mIsPerforming;
    }

    /**
     * A reusable task is not destroyed after its final event, and QueueThread puts it back in the
     * queue after each perform.
     */
    public boolean isReusable() {
        return false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public final void onCancelled() {
        if (uiTaskListener != null && !isDestroyed) {
            prepareMessageFromUIHandler(BgTaskListener.CANCEL_EVENT).sendToTarget();
        }
    }

    public final void onProgressUpdate(Progress progress) {
        if (uiTaskListener != null) {
            final Message mess = prepareMessageFromUIHandler(BgTaskListener.PROGRESS_EVENT);
            mess.obj = progress;
            mess.sendToTarget();
        }
    }

    /**
     * Called by QueueThread when the task is taken out of the queue; a non-reusable task is
     * destroyed so it never reports.
     */
    public void onRemoved() {
        destroyIfNotUsable();
    }

    public abstract void onRequestFinished(ResultBundle<ResultData> resultBundle);

    public final void onStarted() {
        if (uiTaskListener != null) {
            prepareMessageFromUIHandler(BgTaskListener.START_EVENT).sendToTarget();
        }
    }

    /**
     * Runs on the worker thread. Each phase rechecks cancellation and destruction, so a cancel
     * that arrives mid-way skips the remaining phases. Neither flag is ever cleared, so if run()
     * was skipped the third check fails too and onRequestFinished never receives the null bundle.
     */
    public void perform() {
        ResultBundle<ResultData> resultBundle;
        mIsRunning = true;
        mIsPerforming = true;
        if (isValidActiveTask()) {
            onStarted();
        }

        if (isValidActiveTask()) {
            resultBundle = run();
        } else {
            resultBundle = null;
        }

        if (isValidActiveTask()) {
            onRequestFinished(resultBundle);
        }

        mIsRunning = false;
        // A cancelled task that is still alive gets one cancel event; if throwWith...Finished
        // already posted one that is still pending, prepareMessageFromUIHandler replaces it rather
        // than adding a second.
        if (isCancelled() && !isDestroyed) {
            onCancelled();
        }
        mIsPerforming = false;
        mIsPerformed = true;
    }

    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }

    /**
     * Posts an error unless the task is destroyed; a cancelled task reports cancellation instead.
     */
    public final void throwWithErrorFinished(String message, int statusCode) {
        if (isDestroyed) {
            return;
        }

        if (isCancelled()) {
            onCancelled();
        } else if (uiTaskListener != null) {
            Message msg = prepareMessageFromUIHandler(BgTaskListener.ERROR_EVENT);
            final Bundle bundle = new Bundle();
            putErrorDataToBundle(bundle, message, statusCode);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Posts success with arg unless the task is destroyed; a cancelled task reports cancellation
     * instead.
     */
    public final void throwWithSuccessFinished(ResultData arg) {
        if (isDestroyed) {
            return;
        }

        if (isCancelled()) {
            onCancelled();
        } else if (uiTaskListener != null) {
            Message msg = prepareMessageFromUIHandler(BgTaskListener.SUCCESS_EVENT);
            msg.obj = arg;
            msg.sendToTarget();
        }
    }
}
