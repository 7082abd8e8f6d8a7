/*
 * Carries the result and label for SenderSourcePagingSource.load: r keeps the result, sets the
 * sign bit of label and calls load again with null and itself, returning what load returns.
 */
package app.usecase;

public final class HelperContinuation extends ud.c_2 {
   public SenderSourcePagingSource L$0;
   public Object result;
   public int label;
   public final SenderSourcePagingSource this$0;

   public HelperContinuation(SenderSourcePagingSource owner, sd.e_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object r(Object result) {
      this.result = result;
      // Bits below 31 survive the OR, so a label of 2 becomes -2147483646.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.load(null, this);
   }
}
