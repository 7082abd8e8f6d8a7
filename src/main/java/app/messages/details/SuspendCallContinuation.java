/*
 * Carries the result and label for a DispatchingCollector.collect call: r stores the incoming
 * result, sets the top bit of label and calls collect again with null and this object, returning
 * what collect returns.
 */
package app.messages.details;

import app.dispatch4.DispatchingCollector;

public final class SuspendCallContinuation extends ud.c_2 {
   public Object result;
   public int label;
   public final DispatchingCollector this$0;

   public SuspendCallContinuation(DispatchingCollector owner, sd.e_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object r(Object result) {
      this.result = result;
      // OR with Integer.MIN_VALUE sets bit 31 and keeps the lower bits, so a label of 1 becomes
      // -2147483647.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.collect(null, this);
   }
}
