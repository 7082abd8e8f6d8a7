/*
 * Callbacks an AbstractBgTask delivers on the main thread; the constants are the Message.what
 * codes its handler switches on, and interface fields are implicitly public static final either
 * way.
 */
package obbefen.com.textmagicmessenger.net.sync;

public interface BgTaskListener<T, Progress> {

    int CANCEL_EVENT = 1;
    int START_EVENT = 2;
    int SUCCESS_EVENT = 3;
    public static final int ERROR_EVENT = 4;
    public static final int PROGRESS_EVENT = 5;

    void onCancelled(AbstractBgTask task);

    void onError(AbstractBgTask task, String message, int statusCode);

    void onProgressUpdate(AbstractBgTask task, Progress progress);

    void onStarted(AbstractBgTask task);

    void onSuccess(AbstractBgTask task, T result);
}
