/*
 * Edits DataStore preferences to store an AuthToken as a string under
 * AuthRepository.PREF_TOKEN_KEY. The token is fixed at construction and copied by create into each
 * new instance, along with the MutablePreferences being edited. invoke makes that instance and
 * runs invokeSuspend once, which encodes the token and writes it without suspending.
 */
package app.data;

import kotlin.ResultKt;
import androidx.datastore.preferences.core.MutablePreferences;
import app.auth2.AppServices;
import com.obbefen.app.core.entity.AuthToken;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TokenPersistEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object flowCollector;
    public final AuthToken token;

    public TokenPersistEmitter(AuthToken authToken, Continuation continuation) {
        // Arity is 2, matching the preferences and continuation parameters.
        super(2, continuation);
        this.token = authToken;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passes the same token on, so every instance made from this one writes the same value.
        TokenPersistEmitter tokenPersistEmitter = new TokenPersistEmitter(this.token, continuation);
        tokenPersistEmitter.flowCollector = obj;
        return tokenPersistEmitter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        TokenPersistEmitter tokenPersistEmitter = (TokenPersistEmitter) create((MutablePreferences) mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return is dropped and invoke always returns Unit.
        tokenPersistEmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in obj is thrown here, so nothing is encoded or written after a failed caller.
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.flowCollector;
        // Encodes the token with the AuthToken serializer through the settings object from
        // AppServices.getSettings(); reading it back needs the same serializer.
        String encodedToken = AppServices.getSettings().encodeToString(AuthToken.Companion.serializer(), this.token);
        // Writing under this key replaces any token stored there before.
        mutablePreferences.set(AuthRepository.PREF_TOKEN_KEY, encodedToken);
        return Unit.INSTANCE;
    }
}
