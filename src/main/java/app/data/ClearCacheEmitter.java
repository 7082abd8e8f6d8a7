package app.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearCacheEmitter extends SuspendLambda implements Function2 {
    public Object flowCollector;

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
        clearCacheEmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ((MutablePreferences) this.flowCollector).remove(AuthRepository.PREF_USER_KEY);
        return Unit.INSTANCE;
    }
}
