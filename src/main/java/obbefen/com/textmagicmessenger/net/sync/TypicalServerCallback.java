/*
 * Listener base that ignores progress and cancellation; subclasses handle start, success and
 * error.
 */
package obbefen.com.textmagicmessenger.net.sync;

public abstract class TypicalServerCallback<T> implements BgTaskListener<T, Object> {

    @Override
    public void onProgressUpdate(AbstractBgTask task, Object progress) {}

    @Override
    public void onCancelled(AbstractBgTask task) {}
}
