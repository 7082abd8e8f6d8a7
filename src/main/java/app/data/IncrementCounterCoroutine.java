/*
 * Suspend lambda applied to a MutablePreferences that adds one to the integer under
 * PreferenceKeys.KEY_REPLIES_COUNT, writing only while the new value stays within max. create
 * copies max into a fresh instance bound to the preferences, and invoke runs that instance's body,
 * which never suspends.
 */
package app.data;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
/**
 * Preferences edit block that increments the stored counter while it stays within {@code max}.
 */
public final class IncrementCounterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Inclusive cap: a new value equal to max is still written.
     */
    public final int max;
    public Object prefs;

    public IncrementCounterCoroutine(int max, Continuation completion) {
        super(2, completion);
        this.max = max;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IncrementCounterCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IncrementCounterCoroutine mutate = new IncrementCounterCoroutine(this.max, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        MutablePreferences prefs = (MutablePreferences) this.prefs;
        Preferences.Key<Integer> keyReplies = PreferenceKeys.KEY_REPLIES_COUNT;

        Integer stored = (Integer) prefs.get(keyReplies);
        // A missing entry counts as 0, so the first run stores 1. With max 3 and 3 already stored,
        // the new value 4 fails the check and 3 stays.
        int counter = (stored != null ? stored.intValue() : 0) + 1;
        if (counter <= this.max) {
            prefs.set(keyReplies, Integer.valueOf(counter));
        }

        return Unit.INSTANCE;
    }
}
