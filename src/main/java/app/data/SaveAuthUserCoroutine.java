/*
 * Suspend lambda applied to a MutablePreferences that writes the given AuthUser, encoded to a
 * string, under AuthRepository.PREF_USER_KEY. create copies user into a fresh instance bound to
 * the preferences. invoke runs that instance's body at once and returns Unit, and the body never
 * suspends.
 */
package app.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import app.auth2.AppServices;
import com.obbefen.app.core.entity.AuthUser;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Preferences edit block that stores the serialized {@link AuthUser}.
 */
public final class SaveAuthUserCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object prefs;
    /**
     * Set at construction and passed on to each instance that create makes.
     */
    public final AuthUser user;

    public SaveAuthUserCoroutine(AuthUser user, Continuation completion) {
        super(2, completion);
        this.user = user;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveAuthUserCoroutine mutate = (SaveAuthUserCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mutate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveAuthUserCoroutine mutate = new SaveAuthUserCoroutine(this.user, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        MutablePreferences prefs = (MutablePreferences) this.prefs;
        // Encoding happens before any write, so a throw from encodeToString leaves prefs
        // unchanged.
        String authUserStr = AppServices.getSettings().encodeToString(AuthUser.Companion.serializer(), this.user);
        // Overwrites any user string saved earlier under this key.
        prefs.set(AuthRepository.PREF_USER_KEY, authUserStr);
        return Unit.INSTANCE;
    }
}
