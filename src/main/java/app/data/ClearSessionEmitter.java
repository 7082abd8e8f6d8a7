/*
 * Edits DataStore preferences to delete the entry under AuthRepository.PREF_TOKEN_KEY. Each invoke
 * goes through create, which binds the MutablePreferences argument to flowCollector on a new
 * instance, and then runs invokeSuspend once; the removal completes without suspending.
 */
package app.data;

import kotlin.ResultKt;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearSessionEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object flowCollector;

    /**
     * i becomes the lambda arity; create always supplies 2.
     */
    public ClearSessionEmitter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearSessionEmitter clearSessionEmitter = new ClearSessionEmitter(2, continuation);
        clearSessionEmitter.flowCollector = obj;
        return clearSessionEmitter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        ClearSessionEmitter clearSessionEmitter = (ClearSessionEmitter) create((MutablePreferences) mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body directly and returns Unit whatever it produced.
        clearSessionEmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in obj is thrown here, so the key stays in place when the caller failed.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.flowCollector).remove(AuthRepository.PREF_TOKEN_KEY);
        return Unit.INSTANCE;
    }
}
