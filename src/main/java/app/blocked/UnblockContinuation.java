/*
 * Continuation frame for ContactPagingSource.load that saves the resumed result and re-enters load
 * with itself.
 */
package app.blocked;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UnblockContinuation extends ContinuationImpl {
   /**
    * Slot that load uses to keep a value across a suspension.
    */
   public ContactPagingSource L$0;
   public Object result;
   public final ContactPagingSource this$0;
   public int label;

   public UnblockContinuation(ContactPagingSource source, Continuation completion) {
      super(completion);
      this.this$0 = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.load(null, this);
   }
}
