/*
 * Suspend lambda of two arguments that turns a Message into a MessageUiState with
 * MessageMapper.toUiState. invoke creates a new instance carrying the message and runs its body
 * immediately with Unit. The body has no suspension point, so it returns the mapped value
 * directly.
 */
package app.messages.sent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.messages.MessageUiState;

import app.messages3.MessageMapper;

public final class MessageToUiStateMapper extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object message;

   @Override
   public final Object invoke(Object message, Object continuation) {
      return ((MessageToUiStateMapper)this.create((Message)message, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object message, Continuation continuation) {
      // The arity of 2 counts the message and the continuation. A new instance per call keeps each
      // message in its own object.
      MessageToUiStateMapper mapper = new MessageToUiStateMapper(2, continuation);
      mapper.message = message;
      return mapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The incoming result is checked first, and a failure is rethrown instead of mapped.
      ResultKt.throwOnFailure(result);
      Message message = (Message)this.message;
      MessageUiState.Companion.getClass();
      return MessageMapper.toUiState(message);
   }

   public MessageToUiStateMapper(int arity, Continuation continuation) {
      super(arity, continuation);
   }
}
