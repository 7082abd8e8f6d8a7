/*
 * Carries the result and label for ChatViewModel.findChat: r records the result, sets the sign bit
 * of label and calls findChat again with itself, returning what findChat returns.
 */
package app.messages.details;

public final class UiStateContinuation extends ud.c_2 {
   public ChatViewModel L$0;
   public Object result;
   public int label;
   public final ChatViewModel this$0;

   public UiStateContinuation(ChatViewModel owner, sd.e_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object r(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.findChat(this);
   }
}
