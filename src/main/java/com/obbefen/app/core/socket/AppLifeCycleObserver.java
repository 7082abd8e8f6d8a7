/*
 * Turns androidx lifecycle events into three callbacks. The final onStateChanged sends ON_START to
 * onStart, ON_STOP to onStop and ON_DESTROY to onDestroy, and ignores every other event.
 * Subclasses must supply start and stop, while destroy defaults to doing nothing.
 */
package com.obbefen.app.core.socket;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class AppLifeCycleObserver implements LifecycleEventObserver {
    /**
     * Optional hook that does nothing by default; only subclasses that care about ON_DESTROY
     * override it.
     */
    public void onDestroy(LifecycleOwner owner) {
    }

    public abstract void onStart(LifecycleOwner owner);

    public abstract void onStop(LifecycleOwner owner);

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                onStart(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_DESTROY:
                onDestroy(source);
                break;
            default:
                break;
        }
    }
}
