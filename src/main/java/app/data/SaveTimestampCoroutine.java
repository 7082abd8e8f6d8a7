/*
 * Suspend lambda applied to a MutablePreferences that stores timestamp as a Long under
 * PreferenceKeys.KEY_LAST_APP_VERSION_DIALOG. create carries the value into a fresh instance bound
 * to the preferences. invoke runs the body, which never suspends, and returns Unit.
 */
package app.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
/**
 * Preferences edit block that stores {@code timestamp}.
 */
public final class SaveTimestampCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Copied unchanged into every instance that create builds. No range is checked, so zero or
     * negative values are stored as given.
     */
    public final long timestamp;
    public Object prefs;

    public SaveTimestampCoroutine(long j, Continuation continuation) {
        super(2, continuation);
        this.timestamp = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveTimestampCoroutine mutate = (SaveTimestampCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mutate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveTimestampCoroutine mutate = new SaveTimestampCoroutine(this.timestamp, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        ((MutablePreferences) this.prefs).set(PreferenceKeys.KEY_LAST_APP_VERSION_DIALOG, Long.valueOf(this.timestamp));
        return Unit.INSTANCE;
    }
}
