package app.unsubs;

import app.contacts.details.SocketFlowLambda;

import sd.e_2;

import ud.c_2;

/**
 * Saved state for resuming SocketFlowLambda.invoke after a suspension.
 */
public final class SuspendForwardContinuation extends c_2 {

   public Object result;
   public int label;
   public final SocketFlowLambda invoker;

   public SuspendForwardContinuation(SocketFlowLambda invoker, e_2 completion) {
      super(completion);
      this.invoker = invoker;
   }

   @Override
   public final Object r(Object obj) {
      result = obj;
      // The sign bit marks a resumption, so invoke continues from its saved state.
      label |= Integer.MIN_VALUE;
      return invoker.invoke(null, this);
   }
}
