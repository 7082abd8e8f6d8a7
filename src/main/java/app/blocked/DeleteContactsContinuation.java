/*
 * Continuation frame for SwitchCollector.emit that stores the resumed result and re-enters emit
 * with itself.
 */
package app.blocked;

import app.callbacks.SwitchCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContactsContinuation extends ContinuationImpl {
   public Object result;
   public final SwitchCollector this$0;
   public int label;

   public DeleteContactsContinuation(SwitchCollector collector, Continuation completion) {
      super(completion);
      this.this$0 = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks a resumption, so emit reuses this frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
