/*
 * Suspending mapper that turns each Message into its MessageUiState through MessageMapper. Each
 * element gets a fresh instance from create holding that message, and invokeSuspend converts it.
 */
package app.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.messages.MessageUiState;

import app.messages3.MessageMapper;

/** Maps each message to its UI state. */
public final class MapMessageToUiState extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object message;

    /**
     * The int is passed to the base class as the arity; create always passes 2, matching the
     * element and the continuation that invoke takes.
     */
    public MapMessageToUiState(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Message, or the cast throws.
        return ((MapMessageToUiState) create((Message) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MapMessageToUiState mapMessageToUiState = new MapMessageToUiState(2, continuation);
        mapMessageToUiState.message = obj;
        return mapMessageToUiState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Message message = (Message) this.message;
        MessageUiState.Companion.getClass();
        return MessageMapper.toUiState(message);
    }
}
