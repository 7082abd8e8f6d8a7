/*
 * Continuation that re-enters UnsubsFlowCollector's d after a suspension: on resume it records the
 * result, sets label's sign bit to flag a resumption, and calls d with null and itself;
 * savedCollector is not set here.
 */
package app.unsubs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class UnsubSuspendContinuation extends ContinuationImpl {

   public UnsubsFlowCollector savedCollector;
   public Object result;
   public int label;
   public final UnsubsFlowCollector invoker;

   public UnsubSuspendContinuation(UnsubsFlowCollector invoker, Continuation completion) {
      super(completion);
      this.invoker = invoker;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      label |= Integer.MIN_VALUE;
      return invoker.d(null, this);
   }
}
