/*
 * A LiveData that delivers each value it is set to at most once. setValue raises a pending flag,
 * and the wrapped observer clears it atomically before passing the value on, so re-subscribing
 * later does not replay the last value.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

	private static final String TAG = "SingleLiveEvent";

	private final AtomicBoolean mPending = new AtomicBoolean(false);

	public void call() { setValue(null); }

	@Override
	public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
		if (hasActiveObservers()) {
			Log.w(TAG,
			      "Multiple observers registered but only one will be notified of changes."
			);
		}
		super.observe(owner, o -> {
			if (mPending.compareAndSet(true, false)) {
				observer.onChanged(o);
			}
		});
	}

	@Override
	public void setValue(T t) {
		mPending.set(true);
		super.setValue(t);
	}
}
