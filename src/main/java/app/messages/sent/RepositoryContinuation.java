package app.messages.sent;

import app.data.SuspendingStepDispatcher;

public final class RepositoryContinuation extends ud.c_2 {
   public Object result;
   public int state;
   public final SuspendingStepDispatcher repository;

   public RepositoryContinuation(SuspendingStepDispatcher repository, sd.e_2 continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object r(Object result) {
      this.result = result;
      // The sign bit marks a resumption, so a() continues from its saved step instead of starting
      // over.
      this.state |= Integer.MIN_VALUE;
      return this.repository.a(null, this);
   }
}
