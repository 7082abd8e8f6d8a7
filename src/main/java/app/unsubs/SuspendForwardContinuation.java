/*
 * Continuation that re-enters SocketFlowLambda.invoke after a suspension: on resume it saves the
 * result, sets label's sign bit to mark a resumption, and calls invoke with null and itself.
 */
package app.unsubs;

import app.contacts.details.SocketFlowLambda;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class SuspendForwardContinuation extends ContinuationImpl {

   public Object result;
   public int label;
   public final SocketFlowLambda invoker;

   public SuspendForwardContinuation(SocketFlowLambda invoker, Continuation completion) {
      super(completion);
      this.invoker = invoker;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      label |= Integer.MIN_VALUE;
      return invoker.invoke(null, this);
   }
}
