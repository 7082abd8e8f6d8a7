/*
 * Pairs a ContactRepository with a coroutine dispatcher. The short constructor supplies
 * Dispatchers.getDefault() and passes priority to the full constructor as a branch selector. All
 * three branches there fail on a null dispatcher and otherwise store both values, so the selector
 * has no effect on the result.
 */
package dispatch;

import app.data.ContactRepository;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ScopedDispatcher {

    public final ContactRepository scope;

    public final CoroutineDispatcher dispatcher;

    public ScopedDispatcher(ContactRepository repository, int priority) {
        // Any priority other than 1 or 2 folds into 0; for example 7 becomes 0 and 2 stays 2.
        this(repository, Dispatchers.getDefault(), priority == 1 ? 1 : priority == 2 ? 2 : 0);
    }

    public ScopedDispatcher(ContactRepository repository, CoroutineDispatcher dispatcher, int i) {
        switch (i) {
            case 1: {
                Intrinsics.checkNotNull(dispatcher, "defaultDispatcher");
                this.scope = repository;
                this.dispatcher = dispatcher;
                break;
            }
            case 2: {
                Intrinsics.checkNotNull(dispatcher, "defaultDispatcher");
                this.scope = repository;
                this.dispatcher = dispatcher;
                break;
            }
            default: {
                Intrinsics.checkNotNull(dispatcher, "defaultDispatcher");
                this.scope = repository;
                this.dispatcher = dispatcher;
            }
        }
    }
}
