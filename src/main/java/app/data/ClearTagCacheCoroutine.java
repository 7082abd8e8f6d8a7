/*
 * Suspend lambda applied to a MutablePreferences that deletes the entry under
 * PreferenceKeys.KEY_MESSAGE_DRAFT, the same key SaveMessageDraftCoroutine writes. invoke makes a
 * fresh instance through create and runs its body at once, and that body never suspends.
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
 * Preferences edit block that removes the stored message draft.
 */
public final class ClearTagCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Bound by create to the preferences being edited. invokeSuspend casts it, so any other type
     * throws ClassCastException.
     */
    public Object prefs;

    public ClearTagCacheCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearTagCacheCoroutine mutate = (ClearTagCacheCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mutate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearTagCacheCoroutine mutate = new ClearTagCacheCoroutine(2, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if o holds a failure, before the preferences are touched.
        ResultKt.throwOnFailure(o);
        ((MutablePreferences) this.prefs).remove(PreferenceKeys.KEY_MESSAGE_DRAFT);
        return Unit.INSTANCE;
    }
}
