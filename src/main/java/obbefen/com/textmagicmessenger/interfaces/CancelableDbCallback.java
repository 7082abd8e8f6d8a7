package obbefen.com.textmagicmessenger.interfaces;

import obbefen.com.textmagicmessenger.db.DbCallback;

/**
 * Cancellation is one-way: no method here clears the flag once it is set.
 */
public abstract class CancelableDbCallback<Type> implements DbCallback<Type>{

    private volatile boolean isCanceled = false;

    /**
    *    Callback has been cancelled or not
    *
    *    @return true if cancelled
    * */
    public synchronized boolean isCanceled() {
        return isCanceled;
    }

    public synchronized void setCanceled() {
        isCanceled = true;
    }
}
