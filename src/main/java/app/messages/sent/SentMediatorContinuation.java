/*
 * Continuation for SentMessageMediator. r stores the result in input, sets only the top bit of
 * labelIndex, and calls owner.K with null arguments and itself.
 */
package app.messages.sent;

public final class SentMediatorContinuation extends ud.c_2 {
   public SentMessageMediator mediator;
   public Object spilled;
   public Object input;
   public int labelIndex;
   public final SentMessageMediator owner;

   public SentMediatorContinuation(SentMessageMediator owner, sd.e_2 continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object r(Object result) {
      this.input = result;
      this.labelIndex |= Integer.MIN_VALUE;
      return this.owner.K(null, null, this);
   }
}
