/*
 * Edits DataStore preferences to store an unread count under PreferenceKeys.KEY_UNREAD_COUNT. The
 * count is fixed at construction, and create copies it into each new instance and binds the
 * MutablePreferences being edited to flowCollector. invoke runs invokeSuspend once, which writes
 * the count without suspending.
 */
package app.data;

import kotlin.ResultKt;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UnreadCountEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object flowCollector;
    public final int count;

    public UnreadCountEmitter(int i, Continuation continuation) {
        // Arity is 2: the preferences and the continuation.
        super(2, continuation);
        this.count = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies count, so every instance made from this one writes the same number.
        UnreadCountEmitter unreadCountEmitter = new UnreadCountEmitter(this.count, continuation);
        unreadCountEmitter.flowCollector = obj;
        return unreadCountEmitter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        UnreadCountEmitter unreadCountEmitter = (UnreadCountEmitter) create((MutablePreferences) mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return is ignored, so invoke always reports Unit.
        unreadCountEmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws when obj holds a failure, so the stored count keeps its previous value.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.flowCollector).set(PreferenceKeys.KEY_UNREAD_COUNT, new Integer(this.count));
        return Unit.INSTANCE;
    }
}
