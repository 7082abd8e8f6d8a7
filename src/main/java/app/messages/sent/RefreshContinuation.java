package app.messages.sent;

import app.data.SuspendingStepDispatcher;

public final class RefreshContinuation extends ud.c_2 {
   public Object result;
   public int state;
   public final SuspendingStepDispatcher repository;

   public RefreshContinuation(SuspendingStepDispatcher repository, sd.e_2 continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object r(Object result) {
      this.result = result;
      // Setting the sign bit signals a resumption, so a() continues where it left off instead of
      // restarting.
      this.state |= Integer.MIN_VALUE;
      return this.repository.a(null, this);
   }
}
