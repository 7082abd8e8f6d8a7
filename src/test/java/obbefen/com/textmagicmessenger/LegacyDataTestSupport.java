package obbefen.com.textmagicmessenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

/**
 * Waits for the older version's background tasks: they run on their queue thread and report on
 * the main looper, which the test drives.
 */
final class LegacyDataTestSupport {

    /**
     * What a task reported: its data, or its error message and code.
     */
    static final class Outcome<T> extends TypicalServerCallback<T> {
        final AtomicReference<T> data = new AtomicReference<>();
        volatile String error;
        volatile int code;
        volatile boolean done;

        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, T result) {
            data.set(result);
            done = true;
        }

        @Override
        public void onError(AbstractBgTask task, String message, int statusCode) {
            error = message;
            code = statusCode;
            done = true;
        }

        Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            if (!done) {
                throw new AssertionError("the task did not report");
            }
            return this;
        }
    }

    private LegacyDataTestSupport() {
    }
}
