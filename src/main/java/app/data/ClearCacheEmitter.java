/*
 * Edits DataStore preferences to delete the entry under AuthRepository.PREF_USER_KEY. create binds
 * the MutablePreferences being edited to flowCollector, invoke makes a fresh instance for that
 * call and runs it once, and invokeSuspend does the removal without suspending.
 */
package app.data;

import kotlin.ResultKt;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearCacheEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object flowCollector;

    /**
     * i is the arity handed to SuspendLambda; create always passes 2, for the preferences and the
     * continuation.
     */
    public ClearCacheEmitter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearCacheEmitter clearCacheEmitter = new ClearCacheEmitter(2, continuation);
        clearCacheEmitter.flowCollector = obj;
        return clearCacheEmitter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        ClearCacheEmitter clearCacheEmitter = (ClearCacheEmitter) create((MutablePreferences) mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped, so invoke always reports Unit.
        clearCacheEmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when obj wraps a failure, before any key is removed.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.flowCollector).remove(AuthRepository.PREF_USER_KEY);
        return Unit.INSTANCE;
    }
}
