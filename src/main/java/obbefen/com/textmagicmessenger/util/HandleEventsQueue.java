/*
 * A single background thread, started by its constructor, that runs EventTasks one at a time in
 * FIFO order. getInstance reuses the shared thread until an interrupt during take has ended it,
 * and then starts a new one. Before queuing, cache-clear and list-state events drop one matching
 * queued task. After each task shorter than 20 ms, the loop sleeps.
 */
package obbefen.com.textmagicmessenger.util;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

public class HandleEventsQueue extends Thread {

    public static HandleEventsQueue instance;

    private static final long MINIMUM_QUEUE_DELAY = 20;

    /**
     * Set only by the worker thread, when an interrupt arrives during take.
     */
    private boolean mIsFinished = false;

    private final LinkedBlockingQueue<EventTask> mTasksQueue = new LinkedBlockingQueue<>();


    public HandleEventsQueue(String name) {
        super(name);
        start();
    }

    public static synchronized HandleEventsQueue getInstance() {
        if (instance == null || instance.isFinished()) {
            instance = new HandleEventsQueue("Event BG Thread Queue");
        }

        return instance;
    }

    public synchronized void addTask(EventTask task) {
        try {

            checkTask(task);
            mTasksQueue.put(task);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the three listed types, removes at most the first queued task with the same getEventInfo
     * key; addTask then still appends the new task at the tail. Example: queue [A:x, B, A:x] plus
     * A:x becomes [B, A:x, A:x].
     */
    public synchronized void checkTask(EventTask task){
        String eventType = task.getEventType();

        if (eventType.equals("listCacheClear") || eventType.equals("listStateChanged") ||
                eventType.equals("contactCacheClear")) {
            for (EventTask mTask : mTasksQueue) {
                if (mTask.getEventInfo().equals(task.getEventInfo())) {
                    mTasksQueue.remove(mTask);
                    return;
                }
            }
        }
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    @Override
    public void run() {
        setPriority(Thread.MAX_PRIORITY);

        while (true) {
            try {

                final long startTime = System.currentTimeMillis();
                EventTask task =  mTasksQueue.take();
                if(task != null) task.run();

                // The sleep is always the full 20 ms, not the remainder: a 5 ms task is followed
                // by 20 ms, for 25 ms in all.
                if ((System.currentTimeMillis() - startTime) < MINIMUM_QUEUE_DELAY) {
                    try {
                        Thread.sleep(MINIMUM_QUEUE_DELAY);
                    } catch (InterruptedException e) {
                        Log.e("HandleEventsQueue", "cannot sleep for delay between tasks", e);
                    }
                }

                if (mTasksQueue.size() == 0) {
                    DebugLogger.v("HandleEventsQueue", "finished queue of tasks");
                }

                // Yield the thread to prioritize other processes' work first
                Thread.yield();

            } catch (InterruptedException e) {
                Log.e("HandleEventsQueue", "InterruptedException", e);
                mIsFinished = true;
                return;
            }

        }
    }
}
