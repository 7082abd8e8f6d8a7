/*
 * A Thread that sets its priority from the device's core count when it is built. When started, it
 * retries once after a garbage collection if the first start failed with OutOfMemoryError. Any
 * failure that is not recovered is logged and sent to the crash log.
 */
package obbefen.com.textmagicmessenger.util.data;

import android.util.Log;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.Constants;

public class PriorityThread extends Thread {

    private static final int PROCESSORS_FOR_ADVANCED_PRIORITY = 2;

    private static final int PROCESSORS_FOR_NORM_PRIORITY = 1;

    private static final int ADVANCED_PRIORITY = 7;

    public  PriorityThread(Runnable runnable) {
        super(runnable);
        try {
            // Priority is traced by core count: 1 core gives MAX_PRIORITY / 2 = 10 / 2 = 5, 2
            // cores give 7, and any other count, 0 included, gives 10.
            switch (Constants.NUMBER_OF_CORES) {
                case PROCESSORS_FOR_NORM_PRIORITY:
                    setPriority(MAX_PRIORITY / 2);
                    break;
                case PROCESSORS_FOR_ADVANCED_PRIORITY:
                    setPriority(ADVANCED_PRIORITY);
                    break;
                default:
                    setPriority(MAX_PRIORITY);
                    break;
            }
        } catch (Throwable e) {
            Log.e(PriorityThread.class.getSimpleName(), "Cannot modify thread priority", e);
        }
    }

    @Override
    public synchronized void start() {
        try {
            super.start();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                System.gc();
                // A thread can be started only once, so the retry runs only while its state is
                // still NEW.
                if (getState() == State.NEW) {
                    try {
                        super.start();
                        return;
                    } catch (Throwable th) {
                        Log.e(PriorityThread.class.getSimpleName(), "Cannot restart thread", th);
                    }
                }
            } else {
                Log.e(PriorityThread.class.getSimpleName(), "Cannot start thread", e);
            }
            // Reached after every failure except a successful retry, which returns early.
            App.logToCrashlytics(e);
        }
    }
}
