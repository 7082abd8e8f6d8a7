package obbefen.com.textmagicmessenger.core.util;

import android.util.Log;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.w_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each setValue is delivered once. The first observer wrapper to run clears mPending, and any
 * other observer then gets nothing.
 */
public class SingleLiveEvent<T> extends e0_2<T> {

	private static final String TAG = "SingleLiveEvent";

	private final AtomicBoolean mPending = new AtomicBoolean(false);

	/**
	 * Observers receive null.
	 */
	public void call() { setValue(null); }

	@Override
	public void observe(w_2 owner, final f0_2<? super T> observer) {
		if (hasActiveObservers()) {
			Log.w(TAG,
			      "Multiple observers registered but only one will be notified of changes."
			);
		}
		super.observe(owner, o -> {
			if (mPending.compareAndSet(true, false)) {
				observer.c(o);
			}
		});
	}

	@Override
	public void setValue(T t) {
		// Must be set before super.setValue so the observer wrappers see the flag as true.
		mPending.set(true);
		super.setValue(t);
	}
}
