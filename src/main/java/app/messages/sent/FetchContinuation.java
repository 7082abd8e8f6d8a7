/*
 * Continuation that keeps the latest result and a state word, and that re-enters
 * SuspendingStepDispatcher.a with itself each time r is called.
 */
package app.messages.sent;

import app.data.SuspendingStepDispatcher;

public final class FetchContinuation extends ud.c_2 {
   public Object result;
   public int state;
   public final SuspendingStepDispatcher repository;

   public FetchContinuation(SuspendingStepDispatcher repository, sd.e_2 continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object r(Object result) {
      this.result = result;
      // Only the top bit is set; the lower bits of state keep their values when this object is
      // handed back to a.
      this.state |= Integer.MIN_VALUE;
      return this.repository.a(null, this);
   }
}
