/*
 * Throttles repeated requests on a Handler. Each addToRunQueue first drops everything still
 * pending, then runs the task at once if the last immediate run was more than queueDelay ago, or
 * otherwise after queueDelay. Only immediate runs update the timestamp. The timestamp starts at
 * zero, so the first call always runs immediately.
 */
package obbefen.com.textmagicmessenger.util;

import android.os.Handler;

public class ScheduleHandler {

    public static final long DEFAULT_QUERY_DELAY = 2000L;
    public static final long MINIMAL_QUERY_DELAY = 1000L;
    public static final long LONG_QUERY_DELAY = 3000L;
    /**
     * Bound to the Looper of the thread that constructs this object, so every task runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    private final long queueDelay;
    private volatile long lastUpdateMessagesStatusesCountTaskTime;

    public ScheduleHandler() {
        this.queueDelay = DEFAULT_QUERY_DELAY;
    }

    /**
     * Delays are clamped to at least MINIMAL_QUERY_DELAY: 3000 stays 3000, and 1000 or less
     * becomes 1000.
     */
    private ScheduleHandler(long queueDelay) {
        if (queueDelay > MINIMAL_QUERY_DELAY) {
            this.queueDelay = queueDelay;
        } else {
            this.queueDelay = MINIMAL_QUERY_DELAY;
        }
    }

    public static ScheduleHandler withLongDelay() {
        return new ScheduleHandler(LONG_QUERY_DELAY);
    }

    public static ScheduleHandler withMinimalDelay() {
        return new ScheduleHandler(MINIMAL_QUERY_DELAY);
    }

    public synchronized final void addToRunQueue(Runnable task){
        // Example with 2000 ms: after a run at t=10000, a call at t=11000 waits until 13000. A
        // further call at 12500 removes that and waits until 14500. Every pending callback and
        // message of this handler is removed.
        handler.removeCallbacksAndMessages(null);
        if (isAcceptableQuery()) {
            lastUpdateMessagesStatusesCountTaskTime = System.currentTimeMillis();
            handler.post(task);
        } else {
            handler.postDelayed(task, queueDelay);
        }
    }

    public synchronized void clearHandlerQuery(){
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized final boolean isAcceptableQuery() {
        return lastUpdateMessagesStatusesCountTaskTime + queueDelay < System.currentTimeMillis();
    }
}
