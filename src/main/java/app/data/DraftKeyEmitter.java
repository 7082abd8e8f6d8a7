/*
 * Edits DataStore preferences to store draftKey under TokenRepository.TOKEN_KEY. The string is
 * fixed at construction, and create copies it into each new instance and binds the
 * MutablePreferences being edited to flowCollector. invoke builds that instance and runs
 * invokeSuspend once, which writes the value without suspending and returns Unit.
 */
package app.data;

import kotlin.ResultKt;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DraftKeyEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object flowCollector;
    public final String draftKey;

    public DraftKeyEmitter(String str, Continuation continuation) {
        // Arity is fixed at 2, for the preferences and the continuation.
        super(2, continuation);
        this.draftKey = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Carries draftKey over, so every instance made from this one writes the same string.
        DraftKeyEmitter draftKeyEmitter = new DraftKeyEmitter(this.draftKey, continuation);
        draftKeyEmitter.flowCollector = obj;
        return draftKeyEmitter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        DraftKeyEmitter draftKeyEmitter = (DraftKeyEmitter) create((MutablePreferences) mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return is ignored and invoke returns Unit.
        draftKeyEmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws when obj carries a failure, before anything is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.flowCollector).set(TokenRepository.TOKEN_KEY, this.draftKey);
        return Unit.INSTANCE;
    }
}
