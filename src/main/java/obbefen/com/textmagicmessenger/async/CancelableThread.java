/*
 * Thread wrapper that keeps its CancelableRunnable so that cancel can stop result delivery; the
 * runnable is also handed to the superclass as the thread's body.
 */
package obbefen.com.textmagicmessenger.async;

import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class CancelableThread<T> extends PriorityThread {

    private CancelableRunnable<T> runnable;

    public CancelableThread(CancelableRunnable<T> runnable) {
        super(runnable);
        this.runnable = runnable;
    }

    /**
     * Cancels the runnable only if it is not already canceled, then drops it, so repeated calls do
     * nothing.
     */
    public synchronized void cancel() {
        if (runnable != null) {
            if (!runnable.isCanceled()) {
                runnable.cancel();
            }
            runnable = null;
        }
    }
}
