/*
 * LiveData that delivers each value once: setValue raises a pending flag and the wrapping observer
 * clears it, so a value is not delivered again after a configuration change or to an observer
 * added later.
 */
package app.auth2;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent extends MutableLiveData {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer observer) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, value -> {
            // compareAndSet lets only one wrapper clear the flag, so when several observers are
            // registered, only the first to run receives the value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public final void setValue(Object value) {
        pending.set(true);
        super.setValue(value);
    }
}
