package app.unsubs;

import sd.e_2;

import ud.c_2;

/**
 * Saved state for resuming UnsubsFlowCollector.d after a suspension.
 */
public final class UnsubSuspendContinuation extends c_2 {

   public UnsubsFlowCollector savedCollector;
   public Object result;
   public int label;
   public final UnsubsFlowCollector invoker;

   public UnsubSuspendContinuation(UnsubsFlowCollector invoker, e_2 completion) {
      super(completion);
      this.invoker = invoker;
   }

   @Override
   public final Object r(Object obj) {
      result = obj;
      // Setting the sign bit marks the label as a resumption, so d() continues from its saved
      // state instead of starting over.
      label |= Integer.MIN_VALUE;
      return invoker.d(null, this);
   }
}
