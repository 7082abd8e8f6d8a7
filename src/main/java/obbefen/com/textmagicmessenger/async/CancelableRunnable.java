/*
 * Base for background work that hands one result to a ResultCallback on the main thread unless it
 * was canceled first. The worker calls throwCallback, and both cancel and delivery end in destroy,
 * which drops the callback. Every accessor is synchronized on the instance, so the worker thread
 * and the main thread see the same flag and callback.
 */
package obbefen.com.textmagicmessenger.async;

import android.os.Handler;
import android.os.Looper;

import obbefen.com.textmagicmessenger.interfaces.ResultCallback;

public abstract class CancelableRunnable<T> implements Runnable {

    private volatile ResultCallback<T> resultCallback;
    private volatile boolean isCanceled = false;

    public CancelableRunnable(ResultCallback<T> resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Sets the flag before dropping the callback, so a task already posted by throwCallback sees
     * the cancellation when it runs.
     */
    public synchronized void cancel() {
        isCanceled = true;
        destroy();
    }

    public synchronized void clearCallback() {
        resultCallback = null;
    }

    public synchronized void destroy() {
        clearCallback();
    }

    public final synchronized ResultCallback<T> getResultCallback() {
        return resultCallback;
    }

    public final synchronized boolean isCallbackAvailable() {
        return resultCallback != null;
    }

    public synchronized boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Checks cancellation here and again inside the posted task, because cancel may run between
     * the post and the main-thread run. After delivery, destroy clears the callback, so a later
     * call finds none and posts nothing. If the work is not canceled but has no callback, nothing
     * happens.
     */
    public synchronized void throwCallback(T result) {
        if (!isCanceled()) {
            if (isCallbackAvailable()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ResultCallback<T> callback = getResultCallback();
                        if (!isCanceled() && (callback != null)) {
                            callback.onResult(result);
                        }
                        destroy();
                    }
                });
            }
        } else {
            destroy();
        }
    }
}
