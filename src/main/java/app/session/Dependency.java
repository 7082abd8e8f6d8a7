/*
 * Pairs a mutex with an optional subscriber under value equality: two instances are equal when
 * both fields are equal. The subscriber starts null and is a public mutable field, so assigning it
 * changes both equality and hash.
 */
package app.session;

import app.database.Subscriber;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexImpl;
import kotlin.jvm.internal.Intrinsics;

public final class Dependency {

    public final Mutex mutex;

    public Subscriber subscriber;

    public Dependency(MutexImpl mutex) {
        super();

        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Dependency) {
                Dependency dependency = (Dependency)other;
                if (Intrinsics.areEqual(this.mutex, dependency.mutex) && Intrinsics.areEqual(this.subscriber, dependency.subscriber)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Example: a mutex hash of 5 and no subscriber gives 5 * 31 + 0 = 155; assigning a
        // subscriber later changes this value for the same instance.
        return this.mutex.hashCode() * 31 + (this.subscriber == null ? 0 : this.subscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ')';
    }
}
