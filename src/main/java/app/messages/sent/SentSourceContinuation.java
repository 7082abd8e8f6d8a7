/*
 * Continuation for MessagePagingSource. On each r call it keeps the result in input, sets the top
 * bit of labelIndex and re-enters owner.d with itself.
 */
package app.messages.sent;

public final class SentSourceContinuation extends ud.c_2 {
   public MessagePagingSource sourceCopy;
   public Object input;
   public int labelIndex;
   public final MessagePagingSource owner;

   public SentSourceContinuation(MessagePagingSource owner, sd.e_2 continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object r(Object result) {
      this.input = result;
      this.labelIndex |= Integer.MIN_VALUE;
      return this.owner.d(null, this);
   }
}
