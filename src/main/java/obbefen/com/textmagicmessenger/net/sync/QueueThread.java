/*
 * Serial task queues: each of the two singletons owns a LinkedBlockingQueue of AbstractBgTask and
 * a PriorityThread worker that takes tasks in order and calls perform() on each. Adding a task
 * calls checkWorkThread, which starts a worker if none is alive or wakes one that is idling; a
 * worker that finds the queue still empty after QUEUE_IDLE_LIFE_TIME exits and marks itself
 * finished, so the next add starts a new one. Reusable tasks are requeued after each run.
 * Cancelling removes queued tasks, calling onRemoved on them, and only flags the running task,
 * which stops at its next check.
 */
package obbefen.com.textmagicmessenger.net.sync;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

import obbefen.com.textmagicmessenger.util.DebugLogger;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class QueueThread {

    private static final String TAG = "QueueThread";

    /**
     * Two independent singletons, each with its own queue and worker, so API calls and uploads run
     * alongside each other but one at a time within a queue.
     */
    private static volatile QueueThread queueThread;
    private static volatile QueueThread uploadQueueThread;
    /**
     * How long an idle worker waits for new tasks before exiting: 10,000 ms, that is 10 seconds.
     */
    private static final long QUEUE_IDLE_LIFE_TIME = 10000; //ms

    /**
     * Monitor the idle worker waits on and checkWorkThread notifies; separate from the object lock
     * that the public methods hold.
     */
    private final Object mSync = new Object();
    private PriorityThread mThread;
    /**
     * The task now inside perform, or null; volatile because the cancel and detach methods read it
     * from other threads.
     */
    private volatile AbstractBgTask mCurrentTask;
    private final LinkedBlockingQueue<AbstractBgTask> mTasksQueue = new LinkedBlockingQueue();
    /**
     * True once the worker loop has ended or is about to; checkWorkThread then launches a new
     * worker for the next task.
     */
    private volatile boolean mIsFinished = false;

    private QueueThread() {
    }

    /**
     * Called after each enqueue with this object's lock held. Example: for the first task ever,
     * mThread is null, so a thread is started; for a task added while the worker waits, notifyAll
     * wakes it before its timeout.
     */
    private void checkWorkThread() {
        if ((mTasksQueue.size() > 0) && (mThread == null || mIsFinished)) {
            launchNewThread();
        } else {
            synchronized (mSync) {
                try {
                    mSync.notifyAll();
                } catch (Exception e) {
                    Log.e(TAG, "addTask", e);
                    launchNewThread();
                }
            }
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The loop ends when the queue is still empty after the idle wait. mIsFinished is
                // set in the same locked check so checkWorkThread knows to launch a new thread.
                while (hasPendingTasks()) {
                    synchronized (mSync) {
                        mCurrentTask = mTasksQueue.take();
                    }
                    if (mCurrentTask != null) {
                        // perform runs outside both locks, so adding or cancelling tasks is not
                        // held up by a long-running task.
                        mCurrentTask.perform();
                        // A reusable task goes back to the tail and runs again after the tasks
                        // already waiting.
                        if (mCurrentTask.isReusable()) {
                            addTask(mCurrentTask);
                        }
                    }
                    synchronized (mSync) {
                        mCurrentTask = null;
                    }
                    synchronized (mSync) {
                        // The idle wait ends on timeout or when checkWorkThread notifies; the loop
                        // condition then decides whether the worker exits.
                        if (mTasksQueue.size() == 0) {
                            try {
                                mSync.wait(QUEUE_IDLE_LIFE_TIME);
                            } catch (Exception e) {
                                Log.e(TAG, "wait", e);
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Interruption ends the worker; marking it finished lets the next add start a
                // fresh thread.
                e.printStackTrace();
                mIsFinished = true;
            }
        }
    };

    public static QueueThread getApiCallQueue() {
        QueueThread localInstance = queueThread;
        if (localInstance == null) {
            synchronized (QueueThread.class) {
                localInstance = queueThread;
                if (localInstance == null) {
                    localInstance = new QueueThread();
                    queueThread = localInstance;
                }
            }
        }
        return localInstance;
    }

    public static QueueThread getUploadDataQueue() {
        QueueThread localInstance = uploadQueueThread;
        if (localInstance == null) {
            synchronized (QueueThread.class) {
                localInstance = uploadQueueThread;
                if (localInstance == null) {
                    localInstance = new QueueThread();
                    uploadQueueThread = localInstance;
                }
            }
        }
        return localInstance;
    }


    /**
     * An actionId of 0 is a wildcard. Example: cancelTasks(5, 2) matches every cancellable task
     * with parent 5 and bundle 2, while cancelTasks(5, 2, 7) matches only those whose action is 7.
     * Non-cancellable tasks never match.
     */
    private boolean isCancelTask(AbstractBgTask task, int parentId, int bundleId, int actionId) {
        return (task.isCancellable() && task.getParentId() == parentId
                && task.getBundleId() == bundleId && (task.getActionId() == actionId || actionId == 0));
    }

    /**
     * mIsFinished is reset after the start, so checkWorkThread does not launch another worker for
     * the next task.
     */
    private synchronized void launchNewThread() {
        mThread = new PriorityThread(mRunnable);
        mThread.start();
        mIsFinished = false;
    }

    private synchronized boolean hasPendingTasks() {
        if (mTasksQueue.size() > 0) {
            return true;
        }
        mIsFinished = true;
        return false;
    }

    public synchronized void addTask(AbstractBgTask task) {
        addTask(task, false);
    }

    /**
     * With cancelDups, queued tasks with the same parent and bundle, of any action, are removed
     * and a matching running task is flagged; this happens before the new task is queued, so it is
     * not matched itself.
     */
    public synchronized void addTask(AbstractBgTask task, boolean cancelDups) {
        try {
            if (cancelDups) {
                cancelTasks(task.getParentId(), task.getBundleId());
            }
            mTasksQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        checkWorkThread();
    }

    /**
     * Same effect as addTask(task, true).
     */
    public synchronized void addTaskCancelableDuplicates(AbstractBgTask task) {
        try {
            cancelTasks(task.getParentId(), task.getBundleId());
            mTasksQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        checkWorkThread();
    }

    public synchronized void cancelAllTasks() {
        int canceledThreads = 0;
        // Removing while iterating is allowed because the LinkedBlockingQueue iterator is weakly
        // consistent and throws no ConcurrentModificationException. onRemoved destroys
        // non-reusable tasks so they never report.
        for (AbstractBgTask task : mTasksQueue) {
            task.onRemoved();
            mTasksQueue.remove(task);
            canceledThreads++;
        }
        // The running task is only flagged. It stops at its next phase check, not mid-run. The
        // worker clears mCurrentTask without this lock, so it is read once.
        AbstractBgTask currentTask = mCurrentTask;
        if (currentTask != null && currentTask.isCancellable()) {
            currentTask.cancel();
            canceledThreads++;
        }
        DebugLogger.v(TAG, "Canceled threads: " + canceledThreads);
    }

    public synchronized void cancelTask(AbstractBgTask task) {
        // onRemoved runs before the queue removal is tried, so the task is destroyed unless
        // reusable even when it is the running one or was never queued; the running task is
        // matched by id through equals.
        task.onRemoved();
        int canceledThreads = mTasksQueue.remove(task) ? 1 : 0;
        AbstractBgTask currentTask = mCurrentTask;
        if (currentTask != null && currentTask.equals(task) && currentTask.isCancellable()) {
            currentTask.cancel();
            canceledThreads++;
        }
        DebugLogger.v(TAG, "Canceled threads: " + canceledThreads);
    }

    public synchronized void cancelTasks(int parentId, int bundleId) {
        cancelTasks(parentId, bundleId, AbstractBgTask.NO_ID);
    }

    public synchronized void cancelTasks(int parentId, int bundleId, int actionId) {
        int canceledThreads = 0;
        for (AbstractBgTask task : mTasksQueue) {
            if (isCancelTask(task, parentId, bundleId, actionId)) {
                task.onRemoved();
                mTasksQueue.remove(task);
                canceledThreads++;
            }
        }
        AbstractBgTask currentTask = mCurrentTask;
        if (currentTask != null && isCancelTask(currentTask, parentId, bundleId, actionId)) {
            currentTask.cancel();
            canceledThreads++;
        }
        DebugLogger.v(TAG, "Canceled threads: " + canceledThreads);
    }

    /**
     * Matches by id through equals, so a task equal to the running one also counts as contained.
     */
    public synchronized boolean containsTask(AbstractBgTask checkTask) {
        return mTasksQueue.contains(checkTask) || checkTask.equals(mCurrentTask);
    }

    /**
     * Detaches the listener from every queued task and from the running task; messages already
     * posted for them are dropped too, because each task's handler reads its listener at delivery.
     */
    public synchronized void detachCallback(Object callback) {
        if (callback != null) {
            int detachedCallbacks = 0;
            for (AbstractBgTask task : mTasksQueue) {
                if (task.detachCallback(callback)) {
                    detachedCallbacks++;
                }
            }
            if (mCurrentTask != null) {
                mCurrentTask.detachCallback(callback);
                detachedCallbacks++;
            }
            DebugLogger.w(TAG, "detachedCount: " + detachedCallbacks);
        }
    }

    public synchronized <T> void detachCallbacks(T[] arrayOfCallbacks) {
        int detachedCallbacks = 0;
        boolean current = false;
        for (T callback : arrayOfCallbacks) {
            if (callback != null) {
                for (AbstractBgTask task : mTasksQueue) {
                    if (task.detachCallback(callback)) {
                        detachedCallbacks++;
                    }
                }

                // Once the running task has been detached from one callback, later callbacks skip
                // it, since a task holds a single listener.
                if (current == false && mCurrentTask != null) {
                    current = mCurrentTask.detachCallback(callback);
                    detachedCallbacks++;
                }
            }
        }
        DebugLogger.w(TAG, "detachedCount: " + detachedCallbacks);
    }

    /**
     * Returns a snapshot copy; changing it does not affect this queue, and the running task, if
     * any, is appended last.
     */
    public synchronized LinkedBlockingQueue<AbstractBgTask> getTasks() {
        LinkedBlockingQueue<AbstractBgTask> resultTasks = new LinkedBlockingQueue<AbstractBgTask>();
        resultTasks.addAll(mTasksQueue);
        // the queue rejects null, so only add a task that is actually running
        AbstractBgTask currentTask = mCurrentTask;
        if (currentTask != null) {
            resultTasks.add(currentTask);
        }
        return resultTasks;
    }

    /**
     * True when no worker has been started yet or the last one has ended.
     */
    public boolean isIsFinished() {
        return mThread == null || mIsFinished;
    }
}
