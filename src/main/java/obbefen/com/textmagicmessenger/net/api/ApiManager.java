/*
 * Static entry points that forward cancel and detach requests to the shared queues obtained from
 * QueueThread, so callers never hold a queue themselves.
 */
package obbefen.com.textmagicmessenger.net.api;

import obbefen.com.textmagicmessenger.net.sync.QueueThread;

public class ApiManager {

    public static void cancelAllTasks() {
        QueueThread.getApiCallQueue().cancelAllTasks();
    }

    public static void cancelApiTask(int ownerId, int sessionId) {
        QueueThread.getApiCallQueue().cancelTasks(ownerId, sessionId);
    }

    public static void cancelApiTask(int ownerId, int sessionId, int mCallSourceCode) {
        QueueThread.getApiCallQueue().cancelTasks(ownerId, sessionId, mCallSourceCode);
    }

    /**
     * Hands the whole varargs array to the queue in one call; with no arguments an empty array is
     * passed.
     */
    public static <K> void detachApiCallbacks(K... $this) {
        QueueThread.getApiCallQueue().detachCallbacks($this);
    }

    public static void detachApiCallback(Object $this) {
        QueueThread.getApiCallQueue().detachCallback($this);
    }

    /**
     * Unlike the other methods, this targets the upload data queue, not the API call queue.
     */
    public static void detachUploadCallback(Object $this) {
        QueueThread.getUploadDataQueue().detachCallback($this);
    }
}
