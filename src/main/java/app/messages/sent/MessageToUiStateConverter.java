/*
 * Suspend lambda of two arguments that maps a Message to a MessageUiState through
 * MessageMapper.toUiState. invoke builds a fresh copy holding the message through create and runs
 * it at once with Unit. The body never suspends, so the mapped value is returned directly.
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

public final class MessageToUiStateConverter extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object message;

   @Override
   public final Object invoke(Object message, Object continuation) {
      return ((MessageToUiStateConverter)this.create((Message)message, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object message, Continuation continuation) {
      // Arity 2 covers the message plus the continuation that invoke receives. Each invoke gets
      // its own instance, so the message field is never shared between calls.
      MessageToUiStateConverter converter = new MessageToUiStateConverter(2, continuation);
      converter.message = message;
      return converter;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure carried in the resumed result is rethrown before any mapping happens.
      ResultKt.throwOnFailure(result);
      Message message = (Message)this.message;
      MessageUiState.Companion.getClass();
      return MessageMapper.toUiState(message);
   }

   public MessageToUiStateConverter(int arity, Continuation continuation) {
      super(arity, continuation);
   }
}
